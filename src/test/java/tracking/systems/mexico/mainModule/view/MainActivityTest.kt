/*
 * Exercises the main screen against the running server. The tests cover loading units and the
 * balance, keeping stored units next to fetched ones, a service alert passed in the intent, the
 * service error when no user is saved, logging out, and saving the fingerprint flags through
 * MainViewModel. Waits are used wherever the screen fills from the network or the database.
 */
package tracking.systems.mexico.mainModule.view

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import tracking.systems.mexico.*
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.dialogsUI.serviceAlerts.view.ServiceAlertFragment
import tracking.systems.mexico.mainLoginModule.view.LoginActivity
import tracking.systems.mexico.mainModule.viewModel.MainViewModel

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ConServidor() {

    /**
     * The intent can be overridden so a test can add extras such as listAlerta.
     */
    private fun main(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Returns the adapter's items in order, so they can be compared directly with the expected
     * labels.
     */
    private fun unidades(main: MainActivity) = main.findViewById<ListView>(R.id.lstUnidades)!!.adapter
        .let { adapter -> (0 until adapter.count).map { adapter.getItem(it) } }

    private fun texto(main: MainActivity, id: Int) = main.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun alIniciarRefrescaLasUnidadesYMuestraLaElegidaEnElMapa() {
        sesionIniciada("demo", "demo123")
        val main = main()
        esperar { unidades(main) == listOf("ECO-01", "ECO-02") }
        esperar { texto(main, R.id.txtMensaje) == "Sin adeudo: $0.00" }

        val lista = main.findViewById<ListView>(R.id.lstUnidades)!!
        // Position 1 is ECO-02, the second unit loaded above.
        lista.performItemClick(null, 1, 0)
        esperar { texto(main, R.id.txtUnidad).startsWith("ECO-02 en 19.39100, -99.28370") }
    }

    @Test
    fun conCodigo109SeSumanLasUnidadesYLaAlertaConSIMuestraElAdeudo() {
        sesionIniciada("flota", "flota123")
        // One unit is stored before the screen starts, and the expected list still holds it next
        // to the fetched ECO-10 and ECO-11.
        runBlocking { app.componente.unidadesDataSource.addAllUnidades(listOf(UnidadesDaoEntity(movil = "ECO-10"))) {} }
        // An alert of three strings ending in "SI"; the test expects a ServiceAlertFragment tagged
        // "Dialog" and the debt amount in the message line.
        val main = main(Intent(app, MainActivity::class.java)
            .putStringArrayListExtra("listAlerta", arrayListOf("Adeudo", "Tienes un saldo vencido", "SI")))
        esperar { unidades(main) == listOf("ECO-10", "ECO-10", "ECO-11") }
        esperar { texto(main, R.id.txtMensaje) == "Adeudo pendiente: $1250.50" }
        assertTrue(main.supportFragmentManager.findFragmentByTag("Dialog") is ServiceAlertFragment)
    }

    @Test
    fun sinUsuarioGuardadoMuestraElErrorDeServicio() {
        val main = main()
        esperar { texto(main, R.id.txtMensaje) == app.getString(R.string.error_servicio) }
        // loaded must settle to false rather than stay unset.
        esperar { ViewModelProvider(main)[MainViewModel::class.java].loaded.value == false }
    }

    /**
     * Returns the single stored fingerprint record; single fails if there is none or more than
     * one.
     */
    private fun huella() = runBlocking { var h = HuellaDaoEntity(); app.componente.huellaDataSource.allHuellas { h = it.single() }; h }

    @Test
    fun cerrarSesionApagaLaSesionDelUsuarioYLlevaALogin() {
        sesionIniciada("demo", "demo123")
        val main = main()
        esperar { unidades(main).isNotEmpty() }
        // A default RoboMenuItem is passed, and the test expects it to end the session.
        main.onOptionsItemSelected(RoboMenuItem())

        assertEquals(LoginActivity::class.java.name, main.siguiente())
        esperar { !huella().sesionActiva }
    }

    @Test
    fun lasBanderasDeHuellaSeGuardanYSePublican() {
        sesionIniciada("demo", "demo123")
        // Created directly from the app's factory, so no activity is needed.
        val viewModel = app.componente.fabricaViewModel.create(MainViewModel::class.java)
        viewModel.updateHuellaUser("valida", "demo")
        viewModel.updateHuellaQueHayDeNuevo(true, "demo")
        // Both updates must land before the whole record is compared.
        esperar { huella() == HuellaDaoEntity("demo", true, "valida", true) }
        viewModel.updateHuella("todas")
        esperar { huella().huellaValido == "todas" && viewModel.getHuella.value?.user == "demo" }
    }
}
