/*
 * Carries the trip form between the quote, cost and new-trip screens. The whole args object
 * travels as one Parcelable under the "args" key, written with the project's JSON creator. The
 * directions build the bundles that Navigation hands to each destination.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import tracking.systems.mexico.R
import tracking.systems.mexico.common.entities.ParcelableJson
import tracking.systems.mexico.common.entities.creadorJson
import tracking.systems.mexico.common.entities.dameClienteCustodio.Clientes
import tracking.systems.mexico.common.entities.dameConductoresCustodio.Conductores
import tracking.systems.mexico.common.entities.dameRutas.Rutas
import tracking.systems.mexico.common.entities.dameVehiculos.Tipo
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view.NuevoViajeFragmentArgs

/** CostoViajeFragment's arguments, in place of the class that Safe Args would generate. */
open class CostoViajeFragmentArgs(
    var flag: Boolean = false,
    var unidad: UnidadesDaoEntity? = null,
    var ruta: Rutas? = null,
    var cliente: Clientes? = null,
    var conductor: Conductores? = null,
    var tipoUnidad: Tipo? = null,
    var fechaInicio: String = "",
    var fechaFin: String = "",
    var horaInicio: String = "",
    var horaFin: String = "",
    var comentario: String = "",
    var claveViaje: String = ""
) : NavArgs, ParcelableJson {

    /**
     * fromBundle reads the same "args" key, so the two must stay in step.
     */
    fun toBundle() = bundleOf("args" to this)

    companion object {
        // @JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
        @JvmField
        val CREATOR = creadorJson<CostoViajeFragmentArgs>()

        // Throws when the bundle has no "args" entry.
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = bundle.getParcelable<CostoViajeFragmentArgs>("args")!!
    }
}

/** CostoViajeFragment's actions, in place of the class that Safe Args would generate. */
class CostoViajeFragmentDirections private constructor() {

    /**
     * flag travels under its own key, not inside an args object.
     */
    class ActionCostoViajeToPuntos(var flag: Int = 0) : NavDirections {
        /**
         * A destination id serves as the actionId, so the graph needs no declared action.
         */
        override val actionId = R.id.puntosFragment
        override val arguments get() = bundleOf("flag" to flag)
    }

    /**
     * Inherits NuevoViajeFragmentArgs so its fields can be set before navigating; arguments packs
     * them with that class's toBundle.
     */
    class ActionCostoViajeToNuevoViaje : NuevoViajeFragmentArgs(), NavDirections {
        override val actionId = R.id.nuevoViajeFragment
        override val arguments get() = toBundle()
    }

    companion object {
        fun actionCostoViajeToPuntos() = ActionCostoViajeToPuntos()

        fun actionCostoViajeToNuevoViaje() = ActionCostoViajeToNuevoViaje()
    }
}
