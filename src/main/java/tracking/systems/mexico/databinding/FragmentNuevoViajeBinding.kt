/*
 * Binds the new-trip form to code by looking up every view once, by id, when the binding is built.
 * Three data-binding variables arrive through setVariable or their setters: the view model, a
 * click listener and the route flag. Setting the listener puts the same handler on every tappable
 * field and on the next button, so a later listener replaces the earlier one on all of them.
 */
package tracking.systems.mexico.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import tracking.systems.mexico.BR
import tracking.systems.mexico.R
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view.adapters.OnClickListener
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.viewModel.NuevoViajeViewModel

/**
 * Asserts that the view exists, so a layout without any of these ids throws a NullPointerException
 * as soon as the binding is constructed.
 */
internal fun <T : View> View.vista(id: Int): T = findViewById<T>(id)!!

/** Binding of fragment_nuevo_viaje, as the data-binding compiler writes it: its views and variables. */
class FragmentNuevoViajeBinding(root: View) : ViewDataBinding(root) {
    /**
     * All view fields are resolved eagerly in the constructor, so root must already hold the
     * inflated hierarchy.
     */
    val tilNoViaje: TextInputLayout = root.vista(R.id.tilNoViaje)
    val edtNoViaje: EditText = root.vista(R.id.edtNoViaje)
    val tilUnidad: TextInputLayout = root.vista(R.id.tilUnidad)
    val edtUnidad: EditText = root.vista(R.id.edtUnidad)
    val tilTipoUnidad: TextInputLayout = root.vista(R.id.tilTipoUnidad)
    val edtTipoUnidad: EditText = root.vista(R.id.edtTipoUnidad)
    val mcvRuta: MaterialCardView = root.vista(R.id.mcvRuta)
    val tvCardRuta: TextView = root.vista(R.id.tvCardRuta)
    val view: View = root.vista(R.id.view)
    val txtSeleccionOrigen: TextView = root.vista(R.id.txtSeleccionOrigen)
    val txtSeleccionDestino: TextView = root.vista(R.id.txtSeleccionDestino)
    val imgArrow: ImageView = root.vista(R.id.imgArrow)
    val tilNameRuta: TextInputLayout = root.vista(R.id.tilNameRuta)
    val edtNameRuta: EditText = root.vista(R.id.edtNameRuta)
    val tilFechaInicio: TextInputLayout = root.vista(R.id.tilFechaInicio)
    val edtFechaInicio: EditText = root.vista(R.id.edtFechaInicio)
    val tilHoraInicio: TextInputLayout = root.vista(R.id.tilHoraInicio)
    val edtHoraInicio: EditText = root.vista(R.id.edtHoraInicio)
    val tilFechaFin: TextInputLayout = root.vista(R.id.tilFechaFin)
    val edtFechaFin: EditText = root.vista(R.id.edtFechaFin)
    val tilHoraFin: TextInputLayout = root.vista(R.id.tilHoraFin)
    val edtHoraFin: EditText = root.vista(R.id.edtHoraFin)
    val tilCliente: TextInputLayout = root.vista(R.id.tilCliente)
    val edtCliente: EditText = root.vista(R.id.edtCliente)
    val tilOperador: TextInputLayout = root.vista(R.id.tilOperador)
    val edtOperador: EditText = root.vista(R.id.edtOperador)
    val tilComentario: TextInputLayout = root.vista(R.id.tilComentario)
    val tietComentario: EditText = root.vista(R.id.tietComentario)
    val btnSiguiente: Button = root.vista(R.id.btnSiguiente)

    var viewModel: NuevoViajeViewModel? = null

    var listener: OnClickListener? = null
        set(value) {
            field = value
            // The lambda captures value, so setting null still leaves handlers on these ten views,
            // and those handlers do nothing when tapped.
            listOf(edtUnidad, edtTipoUnidad, mcvRuta, edtFechaInicio, edtHoraInicio, edtFechaFin, edtHoraFin,
                edtCliente, edtOperador, btnSiguiente).forEach { it.setOnClickListener { v -> value?.onClick(v) } }
        }

    /** Whether a route is chosen: its origin and destination show only then. */
    var cambiarRuta = false
        set(value) {
            field = value
            // GONE, not INVISIBLE, so the hidden labels take no space in the layout.
            val visibility = if (value) View.VISIBLE else View.GONE
            txtSeleccionOrigen.visibility = visibility
            txtSeleccionDestino.visibility = visibility
        }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            // Each cast checks the type, so a value of another type throws; cambiarRuta's cast to
            // a non-null Boolean also throws on null.
            BR.viewModel -> viewModel = value as NuevoViajeViewModel?
            BR.listener -> listener = value as OnClickListener?
            BR.cambiarRuta -> cambiarRuta = value as Boolean
            else -> return false
        }
        // True tells the data-binding runtime the id was handled; unknown ids return false above.
        return true
    }
}
