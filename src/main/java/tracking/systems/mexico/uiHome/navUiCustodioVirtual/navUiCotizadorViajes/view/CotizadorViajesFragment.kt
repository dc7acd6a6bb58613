/*
 * Collects the quote inputs on a button menu built by CommonUtils.menu and keeps them in one
 * CostoViajeFragmentArgs. The route and unit type come back from other screens as fragment
 * results, and the date and hour come from picker dialogs. Each choice also relabels its button.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import java.util.Date
import tracking.systems.mexico.R
import tracking.systems.mexico.common.datePiker.DatePikerFragment
import tracking.systems.mexico.common.datePiker.TimePickerFragment
import tracking.systems.mexico.common.entities.dameRutas.Rutas
import tracking.systems.mexico.common.entities.dameVehiculos.Tipo
import tracking.systems.mexico.common.utils.CommonUtils
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view.CostoViajeFragmentArgs

/** The trip quote: route, unit type, start date and hour, then CostoViajeFragment in confirm mode (flag true). */
class CotizadorViajesFragment : Fragment() {

    /**
     * A field of the fragment, not of its view, so choices survive the trip to the picking
     * screens; it is never written to savedInstanceState.
     */
    private val args = CostoViajeFragmentArgs(flag = true)

    /**
     * The menu's buttons follow this pair order, which boton(0) and boton(1) rely on. A rebuilt
     * view shows the stored choices as labels.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        CommonUtils.menu(requireContext(),
            (args.ruta?.descripcion ?: "Ruta") to { _ -> findNavController().navigate(R.id.rutasActivasFragment) },
            (args.tipoUnidad?.descripcion ?: "Tipo de unidad") to { _ ->
                findNavController().navigate(R.id.detalleUnidadFragment)
            },
            args.fechaInicio.ifEmpty { "Fecha de inicio" } to { boton ->
                DatePikerFragment(1, Date().time) { day, month, year ->
                    args.fechaInicio = "%d-%02d-%02d".format(year, month + 1, day)
                    // month + 1 and %02d give a two-digit month and day; for example, day 5 and
                    // month 0 end in -01-05.
                    boton.text = args.fechaInicio
                }.show(requireActivity().supportFragmentManager, "datePicker")
            },
            args.horaInicio.ifEmpty { "Hora de inicio" } to { boton ->
                TimePickerFragment(1, Date()) {
                    // The picker's string is stored as given, without reformatting.
                    args.horaInicio = it
                    boton.text = it
                }.show(requireActivity().supportFragmentManager, "time")
            },
            "Cotizar" to { boton ->
                if (args.ruta != null && args.tipoUnidad != null && args.fechaInicio.isNotEmpty() &&
                    args.horaInicio.isNotEmpty()) findNavController().navigate(R.id.costoViajeFragment, args.toBundle())
                else boton.error = getString(R.string.txt_campo_requerido)
            })

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A picker answers once this screen's view is back: its button shows the choice from then on.
        setFragmentResultListener("rutasSeleccion") { _, bundle ->
            args.ruta = bundle.getParcelable<Rutas>("ruta")
            // A bundle without "ruta" sets the route to null and clears the button's text.
            boton(0).text = args.ruta?.descripcion
        }
        setFragmentResultListener("tipoUnidad") { _, bundle ->
            args.tipoUnidad = bundle.getParcelable<Tipo>("tipo")
            // A bundle without "tipo" sets the unit type to null and clears the button's text.
            boton(1).text = args.tipoUnidad?.descripcion
        }
    }

    /**
     * Assumes the menu root is a ViewGroup whose children are Buttons in pair order; any other
     * layout throws a ClassCastException.
     */
    private fun boton(i: Int) = (requireView() as ViewGroup).getChildAt(i) as Button
}
