package tracking.systems.mexico.bottomShetUi

import tracking.systems.mexico.mainTerminosModule.view.TerminosActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tracking.systems.mexico.app
import tracking.systems.mexico.bottomShetUi.confirmarCVV.view.ConfirmarCvvFragment
import tracking.systems.mexico.bottomShetUi.direccionRuta.view.UbicacionRutaFragment
import tracking.systems.mexico.bottomShetUi.enviarComando.view.EnviarComandoFragment
import tracking.systems.mexico.componente
import tracking.systems.mexico.esperar

@RunWith(RobolectricTestRunner::class)
class HojasTest {

    @Test
    fun lasHojasSeInyectanAlAdjuntarse() {
        val actividad = Robolectric.buildActivity(TerminosActivity::class.java).setup().get()
        val comando = EnviarComandoFragment()
        val cvv = ConfirmarCvvFragment()
        comando.show(actividad.supportFragmentManager, "comando")
        cvv.show(actividad.supportFragmentManager, "cvv")
        UbicacionRutaFragment().show(actividad.supportFragmentManager, "ruta")
        esperar { (comando.view as? RecyclerView)?.adapter?.itemCount == 3 }

        assertSame(app.componente.functionUtils, comando.utils)
        assertSame(app.componente.uiUtils, cvv.uiUtils)
        assertEquals("Bloqueo de motor", comando.mAdapter.currentList.first())
    }
}
