/*
 * A client from custodio/clientes with its idCliente and nombre, parcelled as one JSON string
 * through creadorJson.
 */
package tracking.systems.mexico.common.entities.dameClienteCustodio

import tracking.systems.mexico.common.entities.ParcelableJson
import tracking.systems.mexico.common.entities.creadorJson

data class Clientes(val idCliente: String, val nombre: String) : ParcelableJson {
    companion object {
        @JvmField
        val CREATOR = creadorJson<Clientes>()
    }
}
