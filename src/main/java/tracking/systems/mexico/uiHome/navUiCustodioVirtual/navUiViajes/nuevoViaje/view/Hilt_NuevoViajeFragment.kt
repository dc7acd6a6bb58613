/*
 * Gives NuevoViajeFragment its uiUtils from the app component when it attaches, and makes every
 * view model it requests come from the component's factory.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view

import android.content.Context
import androidx.fragment.app.Fragment
import tracking.systems.mexico.componente

/** Base that Hilt would generate: injects NuevoViajeFragment's fields and hands out the app's view models. */
abstract class Hilt_NuevoViajeFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as NuevoViajeFragment).uiUtils = context.componente.uiUtils
    }

    /**
     * Read on each access through requireContext, so asking for a view model before the fragment
     * attaches throws IllegalStateException.
     */
    override val defaultViewModelProviderFactory get() = requireContext().componente.fabricaViewModel
}
