/*
 * Exercises the trip-cost screen against the running server. The tests cover the quote and its map
 * route, a rejected quote, too few credits, registering a trip, rejecting a repeated key, and the
 * whole flow from the quoter. Most tests reach the screen by navigating straight to it with
 * hand-built CostoViajeFragmentArgs, and the last goes through the pickers instead. User demo has
 * credits enough, and flota does not.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view

import android.app.AlertDialog
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tracking.systems.mexico.*
import tracking.systems.mexico.common.entities.dameRutas.Rutas
import tracking.systems.mexico.common.entities.dameVehiculos.Tipo
import tracking.systems.mexico.databinding.FragmentCostoViajeBinding
import tracking.systems.mexico.databinding.FragmentNuevoViajeBinding
import tracking.systems.mexico.mainModule.view.MainActivity

@RunWith(RobolectricTestRunner::class)
class CostoViajeFragmentTest : ConServidor() {

    private lateinit var main: MainActivity
    /**
     * Its first latitude, 19.4326, is what the map test expects at the start of the drawn line.
     */
    private val ruta = Rutas("1", "CDMX - Puebla", "Zócalo", "19.4326", "-99.1332", "Puebla", "19.0414", "-98.2063")

    private fun titulo() = shadowOf(main.dialogo("Dialog") as AlertDialog).title.toString()

    private fun destino() = main.pantalla().findNavController().currentDestination?.id

    /**
     * The password is the user name followed by 123; for example, demo gives demo123.
     */
    private fun inicio(usuario: String, boton: String) {
        sesionIniciada(usuario, "${usuario}123")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.toca(boton)
    }

    /** The quote on screen, once it has been answered. */
    private fun cotizado() = FragmentCostoViajeBinding(main.pantalla().requireView())
        .also { esperar { it.mapDescription.txtCreditos.text.isNotEmpty() } }

    /** The quote of trip V-1 on route 1, reached from the trips screen. */
    private fun costo(usuario: String, tipo: Int = 1) {
        // Type 1 gets a normal quote, while the test with type 9 expects a rejection.
        inicio(usuario, "Viajes")
        // Navigates by id with a bundle, skipping the new-trip form.
        main.pantalla().findNavController().navigate(R.id.costoViajeFragment, CostoViajeFragmentArgs(ruta = ruta,
            tipoUnidad = Tipo(tipo, ""), fechaInicio = "2030-01-10", horaInicio = "08:30", claveViaje = "V-1").toBundle())
        esperar { main.pantalla() is CostoViajeFragment }
    }

    @Test
    fun cotizaYTrazaLaRutaEnElMapa() {
        costo("demo")
        val costo = cotizado()
        assertEquals("Créditos: 42 de 500 disponibles", costo.mapDescription.txtCreditos.text.toString())
        // From a 2030-01-10 08:30 start, the expected arrival of 10:44:00 is 2 h 14 min later.
        assertEquals("Arribo: 2030-01-10 10:44:00", costo.mapDescription.txtArribo.text.toString())
        var mapa: GoogleMap? = null
        costo.mapView.getMapAsync { mapa = it }
        // Waits for a single route line, then expects two markers and a line that begins at the
        // route's first latitude.
        esperar { mapa?.polilineas?.size == 1 }
        assertEquals(2, mapa!!.marcadores.size)
        assertEquals(19.4326, mapa!!.polilineas.single().options.points.first().latitude, 1e-9)
    }

    @Test
    fun unaCotizacionRechazadaMuestraElAviso() {
        costo("demo", tipo = 9)
        assertEquals("Tipo de unidad no válido", titulo())
        // Pressing next after the rejection must leave the cost screen in place.
        FragmentCostoViajeBinding(main.pantalla().requireView()).btnSiguiente.performClick()
        assertEquals(R.id.costoViajeFragment, destino())
    }

    @Test
    fun sinCreditosSuficientesOfreceAbonarPuntos() {
        costo("flota")
        cotizado().btnSiguiente.performClick()
        main.dialogo("Dialog").findViewById<View>(R.id.btnYes)!!.performClick()
        esperar { destino() == R.id.puntosFragment }
        // btnYes accepts the offer, and flag 2 opens PuntosFragment in its add-points mode.
        assertEquals(2, main.pantalla().requireArguments().getInt("flag"))
    }

    @Test
    fun registraElViajeYUnaClaveRepetidaSeRechaza() {
        costo("demo")
        cotizado().btnSiguiente.performClick()
        main.aceptar("Dialog")
        // After a trip is registered, the app returns to the trips screen.
        esperar { destino() == R.id.viajesFragment }

        // The same key, V-1, is sent again; the server answers "Viaje duplicado" and the screen
        // stays where it is.
        costo("demo")
        cotizado().btnSiguiente.performClick()
        assertEquals("Viaje duplicado", titulo())
        main.aceptar("Dialog")
        assertEquals(R.id.costoViajeFragment, destino())
    }

    @Test
    fun cotizarYConfirmarRegistraElViajeConSuRuta() {
        inicio("demo", "Cotizar viaje")
        // Route and type are chosen on picker screens, and the date and time dialogs are accepted
        // with their defaults.
        main.toca("Ruta")
        main.elige("CDMX - Puebla")
        main.toca("Tipo de unidad")
        main.elige("Tractocamión")
        main.toca("Fecha de inicio"); main.aceptar("datePicker")
        main.toca("Hora de inicio"); main.aceptar("time")
        main.toca("Cotizar")
        esperar { main.pantalla() is CostoViajeFragment }
        cotizado().btnSiguiente.performClick()
        esperar { destino() == R.id.nuevoViajeFragment }

        FragmentNuevoViajeBinding(main.pantalla().requireView()).apply {
            // Reached from the quoter, the form has the unit type locked and its button reads
            // Guardar.
            assertEquals(listOf(false, "Guardar"), listOf(edtTipoUnidad.isEnabled, btnSiguiente.text.toString()))
            // Every text field gets the same value, so the form passes its required-field checks.
            listOf(edtNoViaje, edtUnidad, edtNameRuta, edtCliente, edtOperador, tietComentario).forEach { it.setText("C-1") }
            btnSiguiente.performClick()
        }
        assertEquals("Viaje registrado", titulo())
        main.aceptar("Dialog")
        // Registering from this path ends on the section's root menu rather than on the trips
        // list.
        esperar { destino() == R.id.custodioVirtualFragment }
    }
}
