/*
 * Carries the new-trip screen's inputs as one Bundle entry and names the screens it can open next.
 * toBundle stores the whole object under the key "args", and fromBundle reads that same key back,
 * so both sides must agree on it. Every action carries no arguments except the one to the cost
 * screen, which reuses CostoViajeFragmentArgs.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import tracking.systems.mexico.R
import tracking.systems.mexico.common.entities.ParcelableJson
import tracking.systems.mexico.common.entities.creadorJson
import tracking.systems.mexico.common.entities.cotizajeViaje.Cotizacion
import tracking.systems.mexico.common.entities.dameRutas.Rutas
import tracking.systems.mexico.common.entities.dameVehiculos.Tipo
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view.CostoViajeFragmentArgs

/** NuevoViajeFragment's arguments, in place of the class that Safe Args would generate. */
open class NuevoViajeFragmentArgs(
    var flag: Boolean = false,
    var ruta: Rutas? = null,
    var tipo: Tipo? = null,
    var fechaInicio: String = "",
    var horaInicio: String = "",
    var cotizacion: Cotizacion? = null
) : NavArgs, ParcelableJson {

    /**
     * The object goes in as a single Parcelable value under "args", not as one key per field.
     */
    fun toBundle() = bundleOf("args" to this)

    companion object {
        // Parcelable reading looks up a static CREATOR field, and @JvmField exposes it as a real
        // field rather than behind a getter.
        @JvmField
        val CREATOR = creadorJson<NuevoViajeFragmentArgs>()

        // A bundle without "args" fails here with NullPointerException instead of falling back to
        // the default field values.
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = bundle.getParcelable<NuevoViajeFragmentArgs>("args")!!
    }
}

/** NuevoViajeFragment's actions, in place of the class that Safe Args would generate. */
class NuevoViajeFragmentDirections private constructor() {

    /**
     * Inherits the fields and toBundle of CostoViajeFragmentArgs, so callers set the cost screen's
     * arguments on this object before navigating.
     */
    class ActionNuevoViajeToCostoViaje : CostoViajeFragmentArgs(), NavDirections {
        override val actionId = R.id.costoViajeFragment
        /**
         * Computed on every read, so fields changed after construction still reach the navigation
         * bundle.
         */
        override val arguments get() = toBundle()
    }

    companion object {
        fun actionNuevoViajeFragmentToDetalleUnidadFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.detalleUnidadFragment)

        fun actionNuevoViajeFragmentToRutasActivasFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.rutasActivasFragment)

        fun actionNuevoViajeFragmentToClientesFragment(): NavDirections = ActionOnlyNavDirections(R.id.clientesFragment)

        fun actionNuevoViajeFragmentToOperadorFragment(): NavDirections = ActionOnlyNavDirections(R.id.operadorFragment)

        fun actionNuevoViajeToCostoViaje() = ActionNuevoViajeToCostoViaje()
    }
}
