/*
 * Loads all stored huella records on the IO dispatcher and posts them to getHuella for the splash
 * screen.
 */
package tracking.systems.mexico.splashModule.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.splashModule.model.SplashRepository

class SplashViewModel @Inject constructor(private val repository: SplashRepository) : ViewModel() {
    private val _getHuella = MutableLiveData<List<HuellaDaoEntity>?>()
    val getHuella: LiveData<List<HuellaDaoEntity>?> = _getHuella

    fun getAllHuellas() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this coroutine runs on the IO dispatcher; several quick
            // posts reach observers only as the last one.
            repository.getAllHuellas { _getHuella.postValue(it) }
        }
    }
}
