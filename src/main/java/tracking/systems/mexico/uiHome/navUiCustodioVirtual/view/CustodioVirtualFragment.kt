/*
 * Root menu of this section. "Viajes" opens the trips menu and "Cotizar viaje" opens the trip
 * quoter, both by id and without arguments.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import tracking.systems.mexico.R
import tracking.systems.mexico.common.utils.CommonUtils

class CustodioVirtualFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        CommonUtils.menu(requireContext(),
            "Viajes" to { _ -> findNavController().navigate(R.id.viajesFragment) },
            "Cotizar viaje" to { _ -> findNavController().navigate(R.id.cotizadorViajesFragment) })
}
