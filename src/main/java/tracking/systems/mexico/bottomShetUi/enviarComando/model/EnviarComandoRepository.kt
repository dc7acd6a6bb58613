/*
 * Passes CommandosModel's fixed command list through to EnviarComandoViewModel and adds nothing of
 * its own.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.model

import javax.inject.Inject
import tracking.systems.mexico.common.model.CommandosModel

class EnviarComandoRepository @Inject constructor(private val comando: CommandosModel) {
    fun getComandos() = comando.getComandos()
}
