package tracking.systems.mexico.mainModule.view

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import tracking.systems.mexico.ConServidor
import tracking.systems.mexico.R
import tracking.systems.mexico.app
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.componente
import tracking.systems.mexico.dialogsUI.serviceAlerts.view.ServiceAlertFragment
import tracking.systems.mexico.esperar
import tracking.systems.mexico.mainLoginModule.view.LoginActivity
import tracking.systems.mexico.mainModule.viewModel.MainViewModel
import tracking.systems.mexico.sesionIniciada

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ConServidor() {

    private fun main(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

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
        lista.performItemClick(null, 1, 0)
        esperar { texto(main, R.id.txtUnidad).startsWith("ECO-02 en 19.39100, -99.28370") }
    }

    @Test
    fun conCodigo109LasUnidadesNuevasSeSumanALasGuardadas() {
        sesionIniciada("flota", "flota123")
        runBlocking { app.componente.unidadesDataSource.addAllUnidades(listOf(UnidadesDaoEntity(movil = "ECO-10"))) {} }
        val main = main()
        esperar { unidades(main) == listOf("ECO-10", "ECO-10", "ECO-11") }
        esperar { texto(main, R.id.txtMensaje) == "Adeudo pendiente: $1250.50" }
    }

    @Test
    fun sinUsuarioGuardadoMuestraElErrorDeServicio() {
        val main = main()
        esperar { texto(main, R.id.txtMensaje) == app.getString(R.string.error_servicio) }
    }

    @Test
    fun laAlertaConSIMuestraElAdeudo() {
        sesionIniciada("flota", "flota123")
        val main = main(Intent(app, MainActivity::class.java)
            .putStringArrayListExtra("listAlerta", arrayListOf("Adeudo", "Tienes un saldo vencido", "SI")))
        esperar { main.supportFragmentManager.findFragmentByTag("Dialog") is ServiceAlertFragment }
    }

    @Test
    fun cerrarSesionApagaLaSesionDelUsuarioYLlevaALogin() {
        sesionIniciada("demo", "demo123")
        val main = main()
        esperar { unidades(main).isNotEmpty() }
        main.onOptionsItemSelected(RoboMenuItem())

        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        esperar { runBlocking { var activa = true; app.componente.huellaDataSource.allHuellas { activa = it.single().sesionActiva }; !activa } }
    }

    @Test
    fun lasBanderasDeHuellaSeGuardanYSePublican() {
        sesionIniciada("demo", "demo123")
        val viewModel = app.componente.fabricaViewModel.create(MainViewModel::class.java)
        viewModel.updateHuellaUser("valida", "demo")
        viewModel.updateHuellaQueHayDeNuevo(true, "demo")
        esperar { runBlocking { var huella = HuellaDaoEntity(); app.componente.huellaDataSource.allHuellas { huella = it.single() }; huella == HuellaDaoEntity("demo", true, "valida", true) } }
        viewModel.updateHuella("todas")
        esperar { runBlocking { var huella = ""; app.componente.huellaDataSource.allHuellas { huella = it.single().huellaValido }; huella == "todas" } }
        esperar { viewModel.getHuella.value?.user == "demo" }
    }
}
