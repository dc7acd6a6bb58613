package tracking.systems.mexico.mainLoginModule.view

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tracking.systems.mexico.ConServidor
import tracking.systems.mexico.R
import tracking.systems.mexico.app
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.componente
import tracking.systems.mexico.esperar
import tracking.systems.mexico.mainModule.view.MainActivity
import tracking.systems.mexico.mainTerminosModule.view.TerminosActivity

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : ConServidor() {

    @Test
    fun aceptarTerminosGuardaLaBanderaYLlevaALogin() {
        val terminos = Robolectric.buildActivity(TerminosActivity::class.java).setup().get()
        terminos.findViewById<TextView>(R.id.btnAceptar)!!.performClick()
        esperar { terminos.isFinishing }

        assertEquals(LoginActivity::class.java.name, shadowOf(terminos).nextStartedActivity.component?.className)
        assertTrue(runBlocking { app.componente.mainLoginRepository.fetchInitialPreferences().aceptaTerminos })
    }

    private fun login(usuario: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextInputLayout>(R.id.tilUsuario)!!.editText!!.setText(usuario)
        login.findViewById<TextInputLayout>(R.id.tilPassword)!!.editText!!.setText(password)
        login.findViewById<TextView>(R.id.btnLogin)!!.performClick()
        return login
    }

    @Test
    fun loginGuardaUsuarioYSesionYLlevaAMain() {
        val login = login("demo", "demo123")
        esperar { login.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        runBlocking {
            app.componente.userDataSource.allUser { assertEquals("demo123", it.single().password) }
            app.componente.huellaDataSource.allHuellas { assertEquals(HuellaDaoEntity("demo", true), it.single()) }
        }
    }

    @Test
    fun loginRechazadoMuestraElErrorYCampoVacioNoSeEnvia() {
        val vacio = login("demo", "")
        assertEquals("Campo requerido", vacio.findViewById<TextInputLayout>(R.id.tilPassword)!!.error)

        val login = login("demo", "mala")
        val error = login.findViewById<TextView>(R.id.txtError)!!
        esperar { error.text.isNotEmpty() }
        assertEquals("Usuario o contraseña incorrectos", error.text.toString())
        assertNull(shadowOf(login).nextStartedActivity)
        runBlocking { app.componente.userDataSource.allUser { assertTrue(it.isEmpty()) } }
    }
}
