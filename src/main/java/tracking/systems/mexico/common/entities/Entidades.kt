/*
 * Small records: preference snapshots, the trip-service answer, and the Room entities of the
 * usuarios and huellas tables. Both entities are keyed by the user string, so each table holds one
 * row per user.
 */
package tracking.systems.mexico.common.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

data class FechaPreferences(val fecha: Long)

data class TerminosPreferences(val aceptaTerminos: Boolean)

/** Answer of the trip services: code 200 is success, any other code a refusal. */
data class RespuestaServicio(val code: Int, val title: String, val body: String)

@Entity(tableName = "usuarios")
data class UserDaoEntity(
    @PrimaryKey var user: String = "",
    var password: String = ""
)

@Entity(tableName = "huellas")
data class HuellaDaoEntity(
    @PrimaryKey var user: String = "",
    var sesionActiva: Boolean = false,
    var huellaValido: String = "",
    var queHayDeNuevo: Boolean = false
)
