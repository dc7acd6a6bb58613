/*
 * Shows the trips menu with a single entry, "Nuevo viaje". It opens the new-trip screen with
 * default NuevoViajeFragmentArgs: flag false, no route, type or quote, and an empty start date and
 * time.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import tracking.systems.mexico.R
import tracking.systems.mexico.common.utils.CommonUtils
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view.NuevoViajeFragmentArgs

class ViajesFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        CommonUtils.menu(requireContext(), "Nuevo viaje" to { _ ->
            findNavController().navigate(R.id.nuevoViajeFragment, NuevoViajeFragmentArgs().toBundle())
        })
}
