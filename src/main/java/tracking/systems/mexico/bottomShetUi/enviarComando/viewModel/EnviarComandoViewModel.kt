/*
 * Reads the command list from the repository once, at construction. It exposes that list as
 * LiveData that nothing changes afterwards.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import tracking.systems.mexico.bottomShetUi.enviarComando.model.EnviarComandoRepository

class EnviarComandoViewModel @Inject constructor(repository: EnviarComandoRepository) : ViewModel() {
    val comandos: LiveData<List<String>> = MutableLiveData(repository.getComandos())
}
