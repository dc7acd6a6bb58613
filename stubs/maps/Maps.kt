// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Google Play services that no
// machine here has. It draws no map: MapView hands a GoogleMap to onMapReady, and the GoogleMap keeps the
// markers, polylines and camera it is given so that they can be read back. Only the members the app calls.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

class GoogleMap {
    val marcadores = mutableListOf<Marker>()
    val polilineas = mutableListOf<Polyline>()
    var camara: CameraUpdate? = null

    fun addMarker(options: MarkerOptions) = Marker(options).also { marcadores += it }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options, polilineas).also { polilineas += it }

    fun animateCamera(update: CameraUpdate) {
        camara = update
    }
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val mapa = GoogleMap()

    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(mapa) }
    }

    /**
     * These lifecycle calls are empty here; in the SDK they forward the host's lifecycle, which
     * the map needs in order to render.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onLowMemory() {}
    fun onDestroy() {}
}

class SupportMapFragment : Fragment() {
    private val mapa = GoogleMap()

    fun getMapAsync(callback: OnMapReadyCallback) {
        // With no view yet, the callback is dropped and never runs, whereas the SDK keeps it until
        // the map is ready.
        view?.post { callback.onMapReady(mapa) }
    }
}

data class CameraUpdate(val bounds: LatLngBounds, val width: Int, val height: Int, val padding: Int)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate(bounds, width, height, padding)
}
