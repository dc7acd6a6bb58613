/*
 * A route from custodio/rutas, with origin and destination descriptions and coordinates held as
 * strings. It travels to UbicacionRutaFragment as a JSON parcel. Gson matches field names to keys
 * exactly, so renaming a field such as destinolongitud changes which key is read.
 */
package tracking.systems.mexico.common.entities.dameRutas

import tracking.systems.mexico.common.entities.ParcelableJson
import tracking.systems.mexico.common.entities.creadorJson

data class Rutas(
    val idRuta: String,
    val descripcion: String,
    val origenDescripcion: String,
    val origenLatitud: String,
    val origenLongitud: String,
    val destinoDescripcion: String,
    val destinoLatitud: String,
    val destinolongitud: String
) : ParcelableJson {
    companion object {
        @JvmField
        val CREATOR = creadorJson<Rutas>()
    }
}
