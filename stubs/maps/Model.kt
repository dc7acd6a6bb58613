// Stand-in for the Google Maps SDK's model classes (com.google.android.gms.maps.model): plain holders of
// what the app sets, with only the members the app calls. See Maps.kt beside this file.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

data class LatLng(val latitude: Double, val longitude: Double)

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    class Builder {
        private val puntos = mutableListOf<LatLng>()

        fun include(punto: LatLng) = apply { puntos += punto }

        /**
         * Plain minima and maxima: unlike the SDK's builder, points on either side of the 180th
         * meridian are not wrapped into the narrower box.
         */
        fun build() = LatLngBounds(
            LatLng(puntos.minOf { it.latitude }, puntos.minOf { it.longitude }),
            LatLng(puntos.maxOf { it.latitude }, puntos.maxOf { it.longitude })
        )
    }
}

class BitmapDescriptor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(bitmap)
}

class MarkerOptions {
    var position: LatLng? = null
    var icon: BitmapDescriptor? = null

    fun position(latLng: LatLng) = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor) = apply { icon = descriptor }
}

class Marker(val options: MarkerOptions)

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = 0

    fun add(punto: LatLng) = apply { points += punto }

    fun color(color: Int) = apply { this.color = color }
}

class Polyline(val options: PolylineOptions, private val mapa: MutableList<Polyline>) {
    fun remove() {
        mapa -= this
    }
}
