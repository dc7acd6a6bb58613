package tracking.systems.mexico.common.model

import javax.inject.Inject

/** The commands that can be sent to a unit. */
class CommandosModel @Inject constructor() {
    fun getComandos() = listOf("Bloqueo de motor", "Desbloqueo de motor", "Solicitar ubicación")
}
