/*
 * Quote answer of custodio/cotiza: a code plus an optional Cotizacion, which is parcelled as JSON.
 * FragmentCostoViajeBinding shows it only when code is 200.
 */
package tracking.systems.mexico.common.entities.cotizajeViaje

import tracking.systems.mexico.common.entities.ParcelableJson
import tracking.systems.mexico.common.entities.creadorJson

data class Cotizacion(
    val creditos: Int,
    val creditosDisponibles: Int,
    val fechaArribo: String,
    val distanciaRuta: Double,
    val minutosDuracion: Int
) : ParcelableJson {
    companion object {
        @JvmField
        val CREATOR = creadorJson<Cotizacion>()
    }
}

data class CotizaRespuesta(val code: Int, val cotizacion: Cotizacion?, val title: String, val body: String)
