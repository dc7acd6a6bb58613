/*
 * A vehicle type from custodio/vehiculos, with a numeric id and a descripcion, parcelled as JSON.
 */
package tracking.systems.mexico.common.entities.dameVehiculos

import tracking.systems.mexico.common.entities.ParcelableJson
import tracking.systems.mexico.common.entities.creadorJson

data class Tipo(val id: Int, val descripcion: String) : ParcelableJson {
    companion object {
        @JvmField
        val CREATOR = creadorJson<Tipo>()
    }
}
