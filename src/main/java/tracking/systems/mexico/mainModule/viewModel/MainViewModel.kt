/*
 * Loads and refreshes the data for the main screen and publishes every result through LiveData.
 * Each private MutableLiveData is paired with a read-only view for the UI. postGetLastLocation
 * runs a chain on the IO dispatcher. It reads the stored user and sets showAduedo from the alert
 * list. It then fetches the location payload, replaces the stored units and republishes them, and
 * finally logs the user in. Several steps write to error, so the last post wins. Huella data is
 * loaded once when the ViewModel is created, and the update methods write it back without
 * reporting any result.
 */
package tracking.systems.mexico.mainModule.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.systems.mexico.R
import tracking.systems.mexico.common.dataAccess.source.UnidadesDataSource
import tracking.systems.mexico.common.entities.FechaPreferences
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.entities.UserDaoEntity
import tracking.systems.mexico.common.entities.dameUnidades.GetLocationEntity
import tracking.systems.mexico.common.entities.loginOvision.AuthObj
import tracking.systems.mexico.common.entities.loginTracking.WbsTracking
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.mainModule.model.MainRepository

class MainViewModel @Inject constructor(
    private val repository: MainRepository, private val unidadesDataSource: UnidadesDataSource,

    ) : ViewModel() {
    private val _getLoginOvision = MutableLiveData<AuthObj>()
    val getLoginOvision: LiveData<AuthObj> = _getLoginOvision
    private val _getAdeudo = MutableLiveData<WbsTracking>()
    val getAdeudo: LiveData<WbsTracking> = _getAdeudo
    private val _showAduedo = MutableLiveData<Boolean>()
    val showAduedo: LiveData<Boolean> = _showAduedo
    internal val _getAllUsers = MutableLiveData<UserDaoEntity>()
    val getAllUsers: LiveData<UserDaoEntity> = _getAllUsers
    private val _error = MutableLiveData<Int?>()
    val error: LiveData<Int?> = _error
    private val _msgInternet = MutableLiveData<Int?>()
    val msgInternet: LiveData<Int?> = _msgInternet
    internal val _getHuella = MutableLiveData<HuellaDaoEntity>()
    val getHuella: LiveData<HuellaDaoEntity> = _getHuella
    internal val _getAllUnidades = MutableLiveData<List<UnidadesDaoEntity>?>()
    val getAllUnidades: LiveData<List<UnidadesDaoEntity>?> = _getAllUnidades
    /**
     * Set to true when postGetLastLocation starts. It is set back to false after the units are
     * reloaded, or when the chain throws.
     */
    val loaded = MutableLiveData<Boolean>()
    private val _initialSetupEvent = MutableLiveData<FechaPreferences>()
    val initialSetupEvent: LiveData<FechaPreferences> = _initialSetupEvent

    private val _mapaUnidad = MutableLiveData<UnidadesDaoEntity?>()
    val mapaUnidad: LiveData<UnidadesDaoEntity?> = _mapaUnidad

    /**
     * The huella row is requested at construction, so getHuella can be filled before any screen
     * call.
     */
    init {
        getAllHuella()
    }

    /**
     * viewModelScope runs on the main dispatcher by default, so value can be set directly instead
     * of through postValue.
     */
    fun getUnidadMapa(unidad: UnidadesDaoEntity) {
        viewModelScope.launch {
            _mapaUnidad.value = unidad
        }
    }

    /**
     * postLoginTrackingApp launches its own coroutine, so it is not awaited and its failures go to
     * error rather than this catch. postLoginUser runs in finally, so a login is attempted whether
     * the chain succeeds or fails.
     */
    fun postGetLastLocation(listAlerta: ArrayList<String>?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                loaded.postValue(true)
                getAllUser(listAlerta)
                postLoginTrackingApp()
                _initialSetupEvent.postValue(repository.fetchInitialPreferences())
                _msgInternet.postValue(null)
            } catch (e: Exception) {
                loaded.postValue(false)
                _msgInternet.postValue(R.string.error_servicio)
                Log.e("GAPPS", "postGetLastLocatione: ${e.message}")
            } finally {
                postLoginUser()

            }

        }
    }

    private suspend fun updateLastDestination() {
        // Stores the current time in epoch milliseconds.
        repository.updateLastDestination(Date().time)
    }

    /**
     * Failures are posted to error and not rethrown, so calling this from a finally block cannot
     * raise a new exception.
     */
    private suspend fun postLoginUser() {
            try {
                _getLoginOvision.postValue(repository.loginUser())

            }catch (e: Exception){
                _error.postValue(R.string.error_servicio)
                Log.e("SRV", "postLoginUser: ${e.message}" )
            }

    }

    /**
     * Only the first entry of dataList is inserted. An empty dataList throws
     * NoSuchElementException, which the caller swallows. Of the returned ids only the last is
     * checked, and a negative id marks failure.
     */
    private suspend fun insertAllUnidades(resultServer: GetLocationEntity) {
        unidadesDataSource.addAllUnidades(resultServer.dataList.first().getUnidades()) { id ->
            if (id.last() < 0) {
                _error.postValue(R.string.error_servicio)
                Log.e("GAPPS", "postGetLastLocation: Error AddAllUnidades")
            } else {
                _error.postValue(null)
            }
        }
    }

    /**
     * A negative count marks failure. A successful delete leaves error unchanged.
     */
    suspend fun deleteAllUnidades() {
        unidadesDataSource.deleteAllUnidades { cantidad ->
            if (cantidad < 0) {
                _error.postValue(R.string.error_servicio)
            }
        }
    }



    private fun getAllHuella() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getAllHuella { huella -> _getHuella.postValue(huella)
                Log.i("SRV", "getAllHuellasMain: $huella") }

        }
    }

    /**
     * usuario is assigned only inside the getUser callback. If that callback has not run yet, the
     * log shows a default UserDaoEntity.
     */
    private suspend fun getAllUser(listAlerta: ArrayList<String>?) {
        var usuario = UserDaoEntity()
        repository.getUser { allUser ->
            usuario = allUser
            _getAllUsers.postValue(allUser)
        }
        try {
            Log.i("SRV", "getAllUserMain: ${usuario}")
                // A null listAlerta, or one with fewer than three entries, throws here and is
                // caught below, which leaves showAduedo unchanged. Only the exact string "SI"
                // shows it; any other value hides it and triggers a login.
                if (listAlerta!![2] == "SI") {
                    _showAduedo.postValue(true)
                } else {
                    _showAduedo.postValue(false)
                    postLoginUser()
                }


        } catch (e: Exception) {
            Log.e("SRV", "getAllUser: ErrorLogin", )
        } finally {
            // Runs even when the alert check failed. An exception from getLocation reaches the
            // caller's catch, which clears loaded.
            val location = repository.getLocation()
            val validaDestino = location.err.code
            // Any code other than "109" replaces the stored units and refreshes the last destination
            if (validaDestino != "109") {
                deleteAllUnidades()
                updateLastDestination()
                _msgInternet.postValue(null)
            }
            Log.i("SRV", "postGetLastLocationt: $location")
            // Insert failures are ignored, but the finally still republishes the stored units and
            // clears loaded.
            try {
                insertAllUnidades(location)
            } catch (e: Exception) {
            } finally {
                getAllUnidades()
                loaded.postValue(false)
            }

        }

    }

    /**
     * This method and the three update methods below pass an empty callback, so the UI receives no
     * result or error from them.
     */
    fun updateHuella(huellaValido: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateHuella(huellaValido) {}
        }
    }

    fun updateHuellaQueHayDeNuevo(queHayDeNuevo: Boolean, usuario: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateQueHayDeNuevo(queHayDeNuevo, usuario) {}
        }
    }

    fun updateHuellaFalse(usuario: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updatehuellaFalse(usuario) {}
        }
    }

    fun updateHuellaUser(huellaValido: String, usuario: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateHuellaUser(huellaValido, usuario) {}
        }
    }

    /**
     * The launch returns at once, so callers continue before the server answers. A success clears
     * error, which can hide an error posted earlier by another step.
     */
    fun postLoginTrackingApp() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val resultServer = repository.loginTrackingApp()
                _getAdeudo.postValue(resultServer)
                _error.postValue(null)
            } catch (e: Exception) {
                _error.postValue(R.string.error_servicio)
                Log.e("SRV", "postLoginTrackingApp:", e)
            }
        }
    }
    /**
     * Posts the list exactly as the repository returns it, which may be null.
     */
    private fun getAllUnidades() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getAllUnidades { unidades ->

                _getAllUnidades.postValue(unidades)
            }
        }
    }
}
