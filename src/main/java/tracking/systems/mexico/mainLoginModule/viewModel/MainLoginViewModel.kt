/*
 * Backs the login and terms screens. It exposes the stored terms flag and runs login and unit
 * clearing on the IO dispatcher, posting each outcome to LiveData.
 */
package tracking.systems.mexico.mainLoginModule.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.systems.mexico.R
import tracking.systems.mexico.common.entities.loginOvision.AuthObj
import tracking.systems.mexico.mainLoginModule.model.MainLoginRepository

class MainLoginViewModel @Inject constructor(private val repository: MainLoginRepository) : ViewModel() {

    /**
     * Emits a single TerminosPreferences once it is first observed.
     */
    val initialSetupEvent = liveData { emit(repository.fetchInitialPreferences()) }

    private val _login = MutableLiveData<AuthObj>()
    val login: LiveData<AuthObj> = _login
    private val _error = MutableLiveData<Int?>()
    val error: LiveData<Int?> = _error

    suspend fun aceptarTerminos() = repository.aceptarTerminos()

    fun deleteAllUnidades() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteAllUnidades {}
        }
    }

    fun postLogin(user: String, password: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is needed because this runs on the IO dispatcher. Resetting error to
                // null means an observer that attaches later does not see a stale message again.
                _login.postValue(repository.loginUser(user, password))
                _error.postValue(null)
            } catch (e: Exception) {
                // Any exception becomes the error_servicio string id, and login keeps its previous
                // value.
                _error.postValue(R.string.error_servicio)
                Log.e("SRV", "postLogin: ${e.message}")
            }
        }
    }
}
