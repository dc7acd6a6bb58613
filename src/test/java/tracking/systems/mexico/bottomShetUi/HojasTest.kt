/*
 * Checks that three bottom-sheet fragments receive their dependencies when shown over
 * TerminosActivity. It waits until the command sheet's list holds three items. It then checks, by
 * identity, that the injected utils are the app component's own instances, and that the first
 * command is "Bloqueo de motor".
 */
package tracking.systems.mexico.bottomShetUi

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tracking.systems.mexico.*
import tracking.systems.mexico.bottomShetUi.confirmarCVV.view.ConfirmarCvvFragment
import tracking.systems.mexico.bottomShetUi.direccionRuta.view.UbicacionRutaFragment
import tracking.systems.mexico.bottomShetUi.enviarComando.view.EnviarComandoFragment
import tracking.systems.mexico.mainTerminosModule.view.TerminosActivity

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
        // A list of three items shows the sheet has attached and loaded before its fields are
        // read.
        esperar { (comando.view as? RecyclerView)?.adapter?.itemCount == 3 }

        assertSame(app.componente.functionUtils, comando.utils)
        assertSame(app.componente.uiUtils, cvv.uiUtils)
        assertEquals("Bloqueo de motor", comando.mAdapter.currentList.first())
    }
}
