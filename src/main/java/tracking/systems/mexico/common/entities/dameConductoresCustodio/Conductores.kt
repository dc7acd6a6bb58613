/*
 * A driver from custodio/conductores with transport, driver and phone fields, parcelled as one
 * JSON string through creadorJson.
 */
package tracking.systems.mexico.common.entities.dameConductoresCustodio

import tracking.systems.mexico.common.entities.ParcelableJson
import tracking.systems.mexico.common.entities.creadorJson

data class Conductores(
    val idTransportista: String,
    val idConductor: String,
    val telefonoConductor: String,
    val nombreConductor: String
) : ParcelableJson {
    companion object {
        @JvmField
        val CREATOR = creadorJson<Conductores>()
    }
}
