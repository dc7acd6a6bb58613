/*
 * A bottom sheet made of a single TextView that reads the Rutas parcelled in its arguments under
 * "ruta" and shows "origin → destination". It injects nothing, yet still calls the component from
 * onAttach.
 */
package tracking.systems.mexico.bottomShetUi.direccionRuta.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tracking.systems.mexico.common.entities.dameRutas.Rutas
import tracking.systems.mexico.componente

/** Shows where the route of the argument "ruta" starts and ends. */
class UbicacionRutaFragment : BottomSheetDialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.componente.injectUbicacionRutaFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply {
            @Suppress("DEPRECATION")
            text = arguments?.getParcelable<Rutas>("ruta")?.run { "$origenDescripcion → $destinoDescripcion" }
        }
}
