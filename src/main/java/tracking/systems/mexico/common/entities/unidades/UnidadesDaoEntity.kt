/*
 * A unit's position, stored in the unidades table and also parcelled as JSON. id defaults to 0,
 * which Room treats as unset, so a list read from the service is given fresh keys on insert.
 */
package tracking.systems.mexico.common.entities.unidades

import androidx.room.Entity
import androidx.room.PrimaryKey
import tracking.systems.mexico.common.entities.ParcelableJson
import tracking.systems.mexico.common.entities.creadorJson

@Entity(tableName = "unidades")
data class UnidadesDaoEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var movil: String = "",
    var latitud: Double = 0.0,
    var longitud: Double = 0.0,
    var fecha: String = ""
) : ParcelableJson {
    companion object {
        @JvmField
        val CREATOR = creadorJson<UnidadesDaoEntity>()
    }
}
