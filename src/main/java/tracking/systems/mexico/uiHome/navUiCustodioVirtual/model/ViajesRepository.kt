/*
 * Builds the JSON requests for the virtual-custody service. Every call carries the user name plus
 * its own fields, and getRoute goes to the service unchanged.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.model

import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import tracking.systems.mexico.common.dataAccess.interfaz.TrackingServiceCustodio
import tracking.systems.mexico.common.dataAccess.source.UserDataSource

/** The virtual-custody trips of the last stored user: pickers' lists, quote, route line and trip. */
class ViajesRepository @Inject constructor(
    private val service: TrackingServiceCustodio,
    private val dataSource: UserDataSource
) {

    /** A trip's fields, in the order in which the view models hand them over. */
    private val camposViaje = listOf("movil", "claveViaje", "claveRuta", "descripcionRuta", "descripcionOrigen",
        "latitudOrigen", "longitudOrigen", "descripcionDestino", "latitudDestino", "longitudDestino", "cliente",
        "transportista", "conductor", "telefonoConductor", "tipoUnidad", "inicioViaje", "finViaje",
        "arriboTentativo", "distanciaTotal", "tiempoTotal", "comentario", "creditos")

    private suspend fun cuerpo(campos: List<Pair<String, Any>>): okhttp3.RequestBody {
        var usuario = ""
        dataSource.allUser { if (it.isNotEmpty()) usuario = it.last().user }
        // Uses the last user in the stored list, and usuario stays empty when none is stored. The
        // campos pairs are added after usuario, so a field also named usuario would replace it.
        return JSONObject(mapOf("usuario" to usuario) + campos).toString()
            .toRequestBody("application/json".toMediaTypeOrNull())
    }

    suspend fun getRutas() = service.postRutas(cuerpo(listOf()))

    suspend fun getVehiculos() = service.postVehiculos(cuerpo(listOf()))

    suspend fun getClientes() = service.postClientes(cuerpo(listOf()))

    suspend fun getConductores() = service.postConductores(cuerpo(listOf()))

    suspend fun postCotiza(vararg campos: Pair<String, Any>) = service.postCotiza(cuerpo(campos.toList()))

    /**
     * zip pairs names with values by position and stops at the shorter list. For example, three
     * values send only movil, claveViaje and claveRuta, and values beyond the twenty-two names are
     * ignored.
     */
    suspend fun postViaje(vararg valores: String) = service.postViaje(cuerpo(camposViaje.zip(valores)))

    suspend fun getRoute(from: String, to: String) = service.getTrazo(from, to)
}
