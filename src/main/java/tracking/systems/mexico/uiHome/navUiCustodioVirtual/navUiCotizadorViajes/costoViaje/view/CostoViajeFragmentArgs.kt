package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import tracking.systems.mexico.R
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
) : NavArgs {

    fun toBundle() = bundleOf("flag" to flag, "unidad" to unidad, "ruta" to ruta, "cliente" to cliente,
        "conductor" to conductor, "tipoUnidad" to tipoUnidad, "fechaInicio" to fechaInicio, "fechaFin" to fechaFin,
        "horaInicio" to horaInicio, "horaFin" to horaFin, "comentario" to comentario, "claveViaje" to claveViaje)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = CostoViajeFragmentArgs(bundle.getBoolean("flag"),
            bundle.getParcelable("unidad"), bundle.getParcelable("ruta"), bundle.getParcelable("cliente"),
            bundle.getParcelable("conductor"), bundle.getParcelable("tipoUnidad"), bundle.getString("fechaInicio", ""),
            bundle.getString("fechaFin", ""), bundle.getString("horaInicio", ""), bundle.getString("horaFin", ""),
            bundle.getString("comentario", ""), bundle.getString("claveViaje", ""))
    }
}

/** CostoViajeFragment's actions, in place of the class that Safe Args would generate. */
class CostoViajeFragmentDirections private constructor() {

    class ActionCostoViajeToPuntos(var flag: Int = 0) : NavDirections {
        override val actionId = R.id.puntosFragment
        override val arguments get() = bundleOf("flag" to flag)
    }

    class ActionCostoViajeToNuevoViaje : NuevoViajeFragmentArgs(), NavDirections {
        override val actionId = R.id.nuevoViajeFragment
        override val arguments get() = toBundle()
    }

    companion object {
        fun actionCostoViajeToPuntos() = ActionCostoViajeToPuntos()

        fun actionCostoViajeToNuevoViaje() = ActionCostoViajeToNuevoViaje()
    }
}
