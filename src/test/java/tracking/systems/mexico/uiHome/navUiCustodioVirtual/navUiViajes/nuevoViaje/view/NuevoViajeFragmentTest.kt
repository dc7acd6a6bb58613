/*
 * Exercises the new-trip form. Filling every field through its pickers and dialogs must lead to
 * the cost screen with the chosen ids. Empty fields must be flagged, and a missing route must turn
 * the route card red. Each picker shows a list on its own screen, and the test waits for the form
 * to return before going on.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view

import android.app.AlertDialog
import android.view.View
import androidx.core.content.ContextCompat
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tracking.systems.mexico.*
import tracking.systems.mexico.databinding.FragmentNuevoViajeBinding
import tracking.systems.mexico.mainModule.view.MainActivity
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view.CostoViajeFragmentArgs

@RunWith(RobolectricTestRunner::class)
class NuevoViajeFragmentTest : ConServidor() {

    private lateinit var main: MainActivity

    /**
     * Binds whatever view the current screen has, so it is called again after every navigation.
     */
    private fun form() = FragmentNuevoViajeBinding(main.pantalla().requireView())

    /** The new trip form, reached from the app's navigation. */
    private fun formulario(): FragmentNuevoViajeBinding {
        sesionIniciada("demo", "demo123")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.toca("Viajes")
        main.toca("Nuevo viaje")
        return form()
    }

    /** Opens the picker behind that field and chooses texto. */
    private fun elegirEn(campo: (FragmentNuevoViajeBinding) -> View, texto: String) {
        // Tapping the field opens a list screen, and the wait for NuevoViajeFragment makes sure
        // the form is back before the next step.
        campo(form()).performClick()
        main.elige(texto)
        esperar { main.pantalla() is NuevoViajeFragment }
    }

    @Test
    fun elFormularioLlenoConSusSelectoresLlevaACostoViaje() {
        formulario().edtNoViaje.setText("V-100")
        form().edtUnidad.performClick()
        // The unit field opens a dialog tagged "Dialog" that holds a list, not a separate screen.
        elegir({ (main.dialogo("Dialog") as AlertDialog).listView }, "ECO-01")
        elegirEn({ it.edtTipoUnidad }, "Tractocamión")
        elegirEn({ it.mcvRuta }, "CDMX - Puebla")
        elegirEn({ it.edtCliente }, "Abarrotes del Centro")
        elegirEn({ it.edtOperador }, "Juan Pérez López")
        form().apply {
            // Choosing the route fills the origin text from it.
            assertEquals("Zócalo, Ciudad de México", txtSeleccionOrigen.text.toString())
            edtFechaInicio.performClick(); main.aceptar("datePicker")
            edtHoraInicio.performClick(); main.aceptar("time")
            // Accepting the pickers' defaults makes the end date equal the start date, as the
            // later assertion checks.
            edtFechaFin.performClick(); main.aceptar("datePicker")
            edtHoraFin.performClick(); main.aceptar("time")
            tietComentario.setText("Carga seca")
            btnSiguiente.performClick()
        }
        esperar { main.pantalla() !is NuevoViajeFragment }

        val args = CostoViajeFragmentArgs.fromBundle(main.pantalla().requireArguments())
        // These are the ids the server returns for the choices: route 1, type 1, client 10 and
        // driver 51, and the flag stays false on this path.
        assertEquals(listOf("ECO-01", "1", 1, "10", "51", "V-100", "Carga seca", false),
            listOf(args.unidad?.movil, args.ruta?.idRuta, args.tipoUnidad?.id, args.cliente?.idCliente,
                args.conductor?.idConductor, args.claveViaje, args.comentario, args.flag))
        // Only the yyyy-MM-dd shape is checked, because the test does not fix the picked date.
        assertTrue(args.fechaFin == args.fechaInicio && args.fechaInicio.matches(Regex("\\d{4}-\\d\\d-\\d\\d")))
    }

    @Test
    fun camposVaciosSeMarcanYSinRutaLaTarjetaSePoneRoja() {
        formulario().btnSiguiente.performClick()
        form().apply {
            // Only the first field's error is checked.
            assertEquals("Campo requerido", tilNoViaje.error)
            listOf(edtNoViaje, edtUnidad, edtTipoUnidad, edtFechaInicio, edtHoraInicio, edtFechaFin, edtHoraFin,
                edtCliente, edtOperador, tietComentario).forEach { it.setText("x") }
            btnSiguiente.performClick()
            // With every text field filled the error clears, leaving the route as the only missing
            // input.
            assertEquals(null, tilNoViaje.error)
            assertEquals(app.getString(R.string.txt_ruta_es_requerido), tvCardRuta.text.toString())
            assertEquals(ContextCompat.getColor(app, R.color.colorRed), tvCardRuta.currentTextColor)
        }
        // The missing route alone keeps the form from navigating.
        assertTrue(main.pantalla() is NuevoViajeFragment)
    }
}
