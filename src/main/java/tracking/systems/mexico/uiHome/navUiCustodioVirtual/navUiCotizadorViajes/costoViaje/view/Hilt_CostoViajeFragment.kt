/*
 * Sets CostoViajeFragment's utils right after super.onAttach, so they are ready before onCreate,
 * and lets its view models come from the app's factory.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view

import android.content.Context
import androidx.fragment.app.Fragment
import tracking.systems.mexico.componente

/** Base that Hilt would generate: injects CostoViajeFragment's fields and hands out the app's view models. */
abstract class Hilt_CostoViajeFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as CostoViajeFragment).utils = context.componente.functionUtils
    }

    override val defaultViewModelProviderFactory get() = requireContext().componente.fabricaViewModel
}
