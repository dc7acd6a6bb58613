package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view

import android.app.AlertDialog
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tracking.systems.mexico.ConServidor
import tracking.systems.mexico.R
import tracking.systems.mexico.aceptar
import tracking.systems.mexico.app
import tracking.systems.mexico.databinding.FragmentNuevoViajeBinding
import tracking.systems.mexico.dialogo
import tracking.systems.mexico.elegir
import tracking.systems.mexico.esperar
import tracking.systems.mexico.mainModule.view.MainActivity
import tracking.systems.mexico.pantalla
import tracking.systems.mexico.sesionIniciada
import tracking.systems.mexico.tocar
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view.CostoViajeFragmentArgs

@RunWith(RobolectricTestRunner::class)
class NuevoViajeFragmentTest : ConServidor() {

    private lateinit var main: MainActivity

    /** The new trip form, reached from the app's navigation. */
    private fun formulario(): FragmentNuevoViajeBinding {
        sesionIniciada("demo", "demo123")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tocar(main.pantalla().requireView(), "Viajes")
        esperar { true }
        tocar(main.pantalla().requireView(), "Nuevo viaje")
        esperar { main.pantalla() is NuevoViajeFragment }
        return FragmentNuevoViajeBinding(main.pantalla().requireView())
    }

    /** Opens the picker behind that field, chooses texto and comes back to a fresh form. */
    private fun elegirEn(campo: (FragmentNuevoViajeBinding) -> android.view.View, texto: String) {
        campo(FragmentNuevoViajeBinding(main.pantalla().requireView())).performClick()
        elegir({ main.pantalla().view as? ListView }, texto)
        esperar { main.pantalla() is NuevoViajeFragment }
    }

    @Test
    fun elFormularioLlenoConSusSelectoresLlevaACostoViaje() {
        formulario().edtNoViaje.setText("V-100")
        FragmentNuevoViajeBinding(main.pantalla().requireView()).edtUnidad.performClick()
        elegir({ (main.supportFragmentManager.findFragmentByTag("Dialog")?.let { main.dialogo("Dialog") } as? AlertDialog)?.listView }, "ECO-01")
        elegirEn({ it.edtTipoUnidad }, "Tractocamión")
        elegirEn({ it.mcvRuta }, "CDMX - Puebla")
        elegirEn({ it.edtCliente }, "Abarrotes del Centro")
        elegirEn({ it.edtOperador }, "Juan Pérez López")
        FragmentNuevoViajeBinding(main.pantalla().requireView()).apply {
            assertEquals("Zócalo, Ciudad de México", txtSeleccionOrigen.text.toString())
            edtFechaInicio.performClick(); main.aceptar("datePicker")
            edtHoraInicio.performClick(); main.aceptar("time")
            edtFechaFin.performClick(); main.aceptar("datePicker")
            edtHoraFin.performClick(); main.aceptar("time")
            tietComentario.setText("Carga seca")
            btnSiguiente.performClick()
        }
        esperar { main.pantalla().findNavController().currentDestination?.id == R.id.costoViajeFragment }

        val args = CostoViajeFragmentArgs.fromBundle(main.pantalla().requireArguments())
        assertEquals(listOf("ECO-01", "1", 1, "10", "51", "V-100", "Carga seca", false),
            listOf(args.unidad?.movil, args.ruta?.idRuta, args.tipoUnidad?.id, args.cliente?.idCliente,
                args.conductor?.idConductor, args.claveViaje, args.comentario, args.flag))
        assertEquals(args.fechaInicio, args.fechaFin)
        assert(args.fechaInicio.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) && args.horaFin.matches(Regex("\\d{2}:\\d{2}")))
    }

    @Test
    fun camposVaciosSeMarcanYSinRutaLaTarjetaSePoneRoja() {
        formulario().btnSiguiente.performClick()
        assertEquals("Campo requerido", FragmentNuevoViajeBinding(main.pantalla().requireView()).tilNoViaje.error)

        FragmentNuevoViajeBinding(main.pantalla().requireView()).apply {
            listOf(edtNoViaje, edtUnidad, edtTipoUnidad, edtFechaInicio, edtHoraInicio, edtFechaFin, edtHoraFin,
                edtCliente, edtOperador, tietComentario).forEach { it.setText("x") }
            btnSiguiente.performClick()
            assertEquals(null, tilNoViaje.error)
            assertEquals(app.getString(R.string.txt_ruta_es_requerido), tvCardRuta.text.toString())
            assertEquals(ContextCompat.getColor(app, R.color.colorRed), tvCardRuta.currentTextColor)
        }
        assertEquals(R.id.nuevoViajeFragment, main.pantalla().findNavController().currentDestination?.id)
    }
}
