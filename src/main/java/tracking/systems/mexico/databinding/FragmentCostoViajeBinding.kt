/*
 * Holds the views of fragment_costo_viaje and acts on each of its three variables as soon as it is
 * set. Setting viewModel subscribes to cotiza and fills the map description block with a
 * successful quote. Setting listener wires the next button, and setting ruta writes the route
 * text. setVariable routes BR ids to these setters. lifecycleOwner must already be set when
 * viewModel is assigned, because the observer registers with it immediately.
 */
package tracking.systems.mexico.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.google.android.gms.maps.MapView
import tracking.systems.mexico.BR
import tracking.systems.mexico.R
import tracking.systems.mexico.common.entities.dameRutas.Rutas
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view.adapters.OnClickListener
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.viewModel.CostoViewModel

/** Binding of fragment_costo_viaje, as the data-binding compiler writes it: its views and variables. */
class FragmentCostoViajeBinding(root: View) : ViewDataBinding(root) {
    val txtRuta: TextView = root.vista(R.id.txtRuta)
    val mapDescription = LayoutMapDescriptionBinding(root.vista(R.id.mapDescription))
    val mapView: MapView = root.vista(R.id.mapView)
    val btnSiguiente: Button = root.vista(R.id.btnSiguiente)

    var viewModel: CostoViewModel? = null
        set(value) {
            field = value
            // Only code 200 reaches mostrar, with cotizacion asserted non-null; any other code
            // leaves the earlier text. Each assignment adds another observer.
            value?.cotiza?.observe(lifecycleOwner!!) { if (it.code == 200) mapDescription.mostrar(it.cotizacion!!) }
        }

    var listener: OnClickListener? = null
        set(value) {
            field = value
            // The click uses the value captured here; a null listener leaves a click handler that
            // does nothing.
            btnSiguiente.setOnClickListener { value?.onClick(it) }
        }

    var ruta: Rutas? = null
        set(value) {
            field = value
            // A route "Norte" from "A" to "B" shows "Norte" on one line and "A → B" on the next; a
            // null ruta clears the text.
            txtRuta.text = value?.run { "$descripcion\n$origenDescripcion → $destinoDescripcion" }
        }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            // A value of the wrong type throws ClassCastException; an unknown id returns false so
            // the caller knows it was not handled.
            BR.viewModel -> viewModel = value as CostoViewModel?
            BR.listener -> listener = value as OnClickListener?
            BR.ruta -> ruta = value as Rutas?
            else -> return false
        }
        return true
    }
}

class LayoutMapDescriptionBinding(val root: View) {
    val fechaInicio: TextView = root.vista(R.id.fechaInicio)
    val txtCreditos: TextView = root.vista(R.id.txtCreditos)
    val txtArribo: TextView = root.vista(R.id.txtArribo)
    val txtDistancia: TextView = root.vista(R.id.txtDistancia)

    /**
     * Fills the credit, arrival and distance texts from formatted string resources and leaves
     * fechaInicio untouched.
     */
    fun mostrar(cotizacion: tracking.systems.mexico.common.entities.cotizajeViaje.Cotizacion) {
        val res = root.resources
        txtCreditos.text = res.getString(R.string.txt_creditos, cotizacion.creditos, cotizacion.creditosDisponibles)
        txtArribo.text = res.getString(R.string.txt_arribo, cotizacion.fechaArribo)
        txtDistancia.text = res.getString(R.string.txt_distancia, cotizacion.distanciaRuta, cotizacion.minutosDuracion)
    }
}
