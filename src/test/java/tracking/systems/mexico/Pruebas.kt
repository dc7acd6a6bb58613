package tracking.systems.mexico

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import servidor.ServidorTracking
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.entities.UserDaoEntity

val app get() = RuntimeEnvironment.getApplication() as TrackingApp

/** Runs the main looper until the condition holds: the app works on other threads too. */
fun esperar(condicion: () -> Boolean) {
    val limite = System.currentTimeMillis() + 10_000
    while (!condicion()) {
        check(System.currentTimeMillis() < limite) { "la condición no se cumplió a tiempo" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** A user who accepted the terms and logged in, as login leaves them. */
fun sesionIniciada(usuario: String, password: String, sesionActiva: Boolean = true) = runBlocking {
    app.componente.mainLoginRepository.aceptarTerminos()
    app.componente.userDataSource.addUser(UserDaoEntity(usuario, password)) {}
    app.componente.huellaDataSource.addHuella(HuellaDaoEntity(usuario, sesionActiva)) {}
}

/** Tests that talk to the stand-in server, which runs on this machine for each test. */
abstract class ConServidor {
    private lateinit var servidor: ServidorTracking

    @Before
    fun iniciarServidor() {
        servidor = ServidorTracking().iniciar()
    }

    @After
    fun detenerServidor() = servidor.detener()
}
