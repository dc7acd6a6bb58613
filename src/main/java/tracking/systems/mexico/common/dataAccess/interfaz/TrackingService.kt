/*
 * Declares the three Retrofit interfaces that ComponenteApp turns into clients. Every call is a
 * suspend function: Retrofit runs it asynchronously and throws HttpException on a non-2xx status
 * instead of returning a body. Requests are sent as prebuilt RequestBody objects, and Gson decodes
 * the answers into the entity classes.
 */
package tracking.systems.mexico.common.dataAccess.interfaz

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import tracking.systems.mexico.common.entities.RespuestaServicio
import tracking.systems.mexico.common.entities.cotizajeViaje.CotizaRespuesta
import tracking.systems.mexico.common.entities.dameClienteCustodio.Clientes
import tracking.systems.mexico.common.entities.dameConductoresCustodio.Conductores
import tracking.systems.mexico.common.entities.dameRutas.Rutas
import tracking.systems.mexico.common.entities.dameUnidades.GetLocationEntity
import tracking.systems.mexico.common.entities.dameVehiculos.Tipo
import tracking.systems.mexico.common.entities.loginOvision.AuthObj
import tracking.systems.mexico.common.entities.loginTracking.WbsTracking
import tracking.systems.mexico.common.entities.trazo.Trazo

interface TrackingService {
    /**
     * Paths have no leading slash, so they are appended to the base URL's path rather than
     * replacing it.
     */
    @POST("ovision/login")
    suspend fun postloginUser(@Body body: RequestBody): AuthObj

    @POST("ovision/ultimaUbicacion")
    suspend fun postGetLastLocation(@Body body: RequestBody): GetLocationEntity
}

interface TrackingServiceAdeudoLogin {
    @POST("login")
    suspend fun postLoginTrackingApp(@Body body: RequestBody): WbsTracking
}

interface TrackingServiceCustodio {
    @POST("custodio/rutas")
    suspend fun postRutas(@Body body: RequestBody): List<Rutas>

    @POST("custodio/vehiculos")
    suspend fun postVehiculos(@Body body: RequestBody): List<Tipo>

    @POST("custodio/clientes")
    suspend fun postClientes(@Body body: RequestBody): List<Clientes>

    @POST("custodio/conductores")
    suspend fun postConductores(@Body body: RequestBody): List<Conductores>

    @POST("custodio/cotiza")
    suspend fun postCotiza(@Body body: RequestBody): CotizaRespuesta

    @POST("custodio/viaje")
    suspend fun postViaje(@Body body: RequestBody): RespuestaServicio

    /**
     * The only GET. Retrofit encodes inicio and fin as URL query parameters, and the GeoJSON
     * answer is read into Trazo.
     */
    @GET("custodio/trazo")
    suspend fun getTrazo(@Query("inicio") inicio: String, @Query("fin") fin: String): Trazo
}
