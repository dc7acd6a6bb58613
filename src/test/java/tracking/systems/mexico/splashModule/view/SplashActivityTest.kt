/*
 * Checks where the splash screen sends the user. On first run it asks for the notification
 * permission and goes to terms. An active session goes to main, and an inactive one goes to login
 * and clears the stored units. siguientePantalla grants the permission up front, so those tests
 * skip the request.
 */
package tracking.systems.mexico.splashModule.view

import android.Manifest
import android.content.pm.PackageManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tracking.systems.mexico.*
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.mainLoginModule.view.LoginActivity
import tracking.systems.mexico.mainModule.view.MainActivity
import tracking.systems.mexico.mainTerminosModule.view.TerminosActivity

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun siguientePantalla(): String? {
        // Granted before the activity is built, so the permission request does not hold up the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get().siguiente()
    }

    @Test
    fun primerArranquePideElPermisoYLlevaATerminos() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("Solicitud de permisos", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // The request may come after setup returns, so the test waits for it.
        esperar { shadowOf(splash).lastRequestedPermission != null }
        val pedido = shadowOf(splash).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), pedido.requestedPermissions.toList())

        // Even a denied permission leads on to the terms screen.
        splash.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(TerminosActivity::class.java.name, splash.siguiente())
    }

    @Test
    fun conSesionActivaLlevaAMain() {
        sesionIniciada("demo", "demo123")
        assertEquals(MainActivity::class.java.name, siguientePantalla())
    }

    @Test
    fun sinSesionActivaBorraLasUnidadesYLlevaALogin() {
        sesionIniciada("demo", "demo123", sesionActiva = false)
        val unidades = app.componente.unidadesDataSource
        runBlocking { unidades.addAllUnidades(listOf(UnidadesDaoEntity(movil = "ECO-01"))) {} }

        assertEquals(LoginActivity::class.java.name, siguientePantalla())
        // The units are cleared asynchronously, and each poll reads the callback's result inside
        // runBlocking.
        esperar { runBlocking { var vacia = false; unidades.getAllUnidades { vacia = it.isEmpty() }; vacia } }
    }
}
