/*
 * Covers the terms and login screens against the running server. Accepting the terms saves the
 * flag and opens login, and a good login saves the user and an active session, then opens the main
 * screen. Bad input leaves nothing saved. Each test builds a fresh activity and reads the stores
 * through the app component.
 */
package tracking.systems.mexico.mainLoginModule.view

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tracking.systems.mexico.*
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.mainModule.view.MainActivity
import tracking.systems.mexico.mainTerminosModule.view.TerminosActivity

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : ConServidor() {

    @Test
    fun aceptarTerminosGuardaLaBanderaYLlevaALogin() {
        val terminos = Robolectric.buildActivity(TerminosActivity::class.java).setup().get()
        tocar(terminos.window.decorView, "Aceptar")
        assertEquals(LoginActivity::class.java.name, terminos.siguiente())
        // The flag is read straight from the saved preferences, not through the screen.
        assertTrue(runBlocking { app.componente.mainLoginRepository.fetchInitialPreferences().aceptaTerminos })
    }

    /**
     * Fills both fields by id and taps the button by its label. The activity is returned so
     * callers can read its errors or follow it to the next screen.
     */
    private fun login(usuario: String, password: String) = Robolectric.buildActivity(LoginActivity::class.java).setup().get().apply {
        findViewById<TextInputLayout>(R.id.tilUsuario)!!.editText!!.setText(usuario)
        findViewById<TextInputLayout>(R.id.tilPassword)!!.editText!!.setText(password)
        tocar(window.decorView, "Iniciar sesión")
    }

    @Test
    fun loginGuardaUsuarioYSesionYLlevaAMain() {
        assertEquals(MainActivity::class.java.name, login("demo", "demo123").siguiente())
        runBlocking {
            app.componente.userDataSource.allUser { assertEquals("demo123", it.single().password) }
            app.componente.huellaDataSource.allHuellas { assertEquals(HuellaDaoEntity("demo", true), it.single()) }
        }
    }

    @Test
    fun loginRechazadoMuestraElErrorYCampoVacioNoSeEnvia() {
        // An empty password is caught on the screen itself, so the field error is there without
        // waiting for the server.
        assertEquals("Campo requerido", login("demo", "").findViewById<TextInputLayout>(R.id.tilPassword)!!.error)
        val error = login("demo", "mala").findViewById<TextView>(R.id.txtError)!!
        // The server's rejection arrives asynchronously, so the test waits for the error text.
        esperar { error.text.toString() == "Usuario o contraseña incorrectos" }
        // Neither failed attempt may leave a stored user.
        runBlocking { app.componente.userDataSource.allUser { assertTrue(it.isEmpty()) } }
    }
}
