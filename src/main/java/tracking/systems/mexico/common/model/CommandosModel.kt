/*
 * Supplies the fixed list of three command names that the send-command sheet shows.
 */
package tracking.systems.mexico.common.model

import javax.inject.Inject

class CommandosModel @Inject constructor() {
    fun getComandos() = listOf("Bloqueo de motor", "Desbloqueo de motor", "Solicitar ubicación")
}
