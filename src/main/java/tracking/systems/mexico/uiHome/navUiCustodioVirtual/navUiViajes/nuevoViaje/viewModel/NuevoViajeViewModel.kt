/*
 * Sends a new trip to the repository off the main thread and publishes the server's answer through
 * registraViaje. Failures do not propagate: any exception is logged and becomes a
 * RespuestaServicio with code 500 and CostoViewModel's error title and message. A value is
 * therefore posted for every call, whether it succeeds or fails.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.systems.mexico.common.entities.RespuestaServicio
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.model.ViajesRepository
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.viewModel.CostoViewModel

class NuevoViajeViewModel @Inject constructor(private val repository: ViajesRepository) : ViewModel() {
    /**
     * Only this class writes to the mutable holder, and screens observe it through the read-only
     * registraViaje.
     */
    private val _registraViaje = MutableLiveData<RespuestaServicio>()
    val registraViaje: LiveData<RespuestaServicio> = _registraViaje

    /** Registers a quoted trip; the arguments follow the order of CostoViewModel.postViaje. */
    fun postResgistraViaje(vararg viaje: String) {
        // Runs on Dispatchers.IO inside viewModelScope, so the work is cancelled when the view
        // model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Uses postValue rather than setValue because this code runs off the main thread.
                _registraViaje.postValue(repository.postViaje(*viaje))
            } catch (e: Exception) {
                _registraViaje.postValue(
                    RespuestaServicio(500, CostoViewModel.ERROR_TITULO, CostoViewModel.ERROR_MENSAJE))
                Log.e("SRV", "postResgistraViaje: ${e.message}")
            }
        }
    }
}
