/*
 * Runs the cost screen's three service calls on the IO dispatcher: the quote, saving the trip and
 * the route line. Each result goes to its own LiveData. Quote and trip failures post a fallback
 * answer with code 500 and the fixed message, while a failed route posts nothing.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.systems.mexico.common.entities.RespuestaServicio
import tracking.systems.mexico.common.entities.cotizajeViaje.CotizaRespuesta
import tracking.systems.mexico.common.entities.trazo.Trazo
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.model.ViajesRepository

class CostoViewModel @Inject constructor(private val repository: ViajesRepository) : ViewModel() {
    private val _cotiza = MutableLiveData<CotizaRespuesta>()
    val cotiza: LiveData<CotizaRespuesta> = _cotiza
    private val _code = MutableLiveData<RespuestaServicio>()
    val code: LiveData<RespuestaServicio> = _code
    private val _trazo = MutableLiveData<Trazo>()
    val trazo: LiveData<Trazo> = _trazo

    fun postCotiza(latitudOrigen: Double, longitudOrigen: Double, latitudDestino: Double, longitudDestino: Double,
                   fechaOrigen: String, horaOrigen: String, idTipoUnidad: Int) {
        // Each call is a separate coroutine, so two quotes in flight may finish in either order,
        // and the last one posted wins.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The coordinates stay Double and idTipoUnidad stays Int, so the JSON carries them
                // as numbers, while the date and hour go as strings.
                _cotiza.postValue(repository.postCotiza("latitudOrigen" to latitudOrigen,
                    "longitudOrigen" to longitudOrigen, "latitudDestino" to latitudDestino,
                    "longitudDestino" to longitudDestino, "fechaOrigen" to fechaOrigen, "horaOrigen" to horaOrigen,
                    "idTipoUnidad" to idTipoUnidad))
            } catch (e: Exception) {
                // Observers always receive an answer; a thrown request shows up as code 500 with
                // the constant title and message.
                _cotiza.postValue(CotizaRespuesta(500, null, ERROR_TITULO, ERROR_MENSAJE))
                Log.e("SRV", "postCotiza: ${e.message}")
            }
        }
    }

    /**
     * Every value is a String, coordinates and credits included, so all of them reach the JSON as
     * text.
     */
    fun postViaje(movil: String, claveViaje: String, claveRuta: String, descripcionRuta: String,
                  descripcionOrigen: String, latitudOrigen: String, longitudOrigen: String,
                  descripcionDestino: String, latitudDestino: String, longitudDestino: String, cliente: String,
                  transportista: String, conductor: String, telefonoConductor: String, tipoUnidad: String,
                  inicioViaje: String, finViaje: String, arriboTentativo: String, distanciaTotal: String,
                  tiempoTotal: String, comentario: String, creditos: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Arguments follow the repository's field list exactly; reordering either side
                // sends values under the wrong names.
                _code.postValue(repository.postViaje(movil, claveViaje, claveRuta, descripcionRuta,
                    descripcionOrigen, latitudOrigen, longitudOrigen, descripcionDestino, latitudDestino,
                    longitudDestino, cliente, transportista, conductor, telefonoConductor, tipoUnidad, inicioViaje,
                    finViaje, arriboTentativo, distanciaTotal, tiempoTotal, comentario, creditos))
            } catch (e: Exception) {
                _code.postValue(RespuestaServicio(500, ERROR_TITULO, ERROR_MENSAJE))
                Log.e("SRV", "postViaje: ${e.message}")
            }
        }
    }

    /** from and to are "longitude,latitude"; a failed request leaves the map without a line. */
    fun getRoute(from: String, to: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // On failure nothing is posted, so an observer keeps the previous line, or none.
                _trazo.postValue(repository.getRoute(from, to))
            } catch (e: Exception) {
                Log.e("SRV", "getRoute: ${e.message}")
            }
        }
    }

    companion object {
        /**
         * Used by both fallback answers, so the screen shows one wording for any failure.
         */
        const val ERROR_TITULO = "Error de servicio"
        const val ERROR_MENSAJE = "No fue posible comunicarse con el servidor"
    }
}
