/*
 * Shared helpers for the Robolectric tests. They wait on the main looper, walk view trees, tap and
 * pick by visible text, find the screen now shown by navigation and its dialogs, and save a
 * logged-in user. Each action is followed by esperar, so queued main-thread work and posted
 * LiveData values arrive before the next assertion. ConServidor starts the server before each test
 * and stops it afterwards.
 */
package tracking.systems.mexico

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import servidor.ServidorTracking
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.entities.UserDaoEntity

/**
 * Robolectric's application for the running test, cast to the app class so tests can reach its
 * componente.
 */
val app get() = RuntimeEnvironment.getApplication() as TrackingApp

/** Runs the main looper until the condition holds. */
fun esperar(condicion: () -> Boolean) {
    // A ten-second limit, so a condition that never holds fails the test with
    // IllegalStateException instead of hanging.
    val limite = System.currentTimeMillis() + 10_000
    while (true) {
        // Runs every task already queued on the main looper before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (condicion()) return
        check(System.currentTimeMillis() < limite) { "la condición no se cumplió a tiempo" }
        Thread.sleep(20)
    }
}

/**
 * Depth-first and parent before children; a view that is not a ViewGroup yields just itself.
 */
fun vistas(raiz: View): List<View> = listOf(raiz) + ((raiz as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { vistas(g.getChildAt(it)) } } ?: listOf())

/** Taps the view that shows texto, as a user does. */
fun tocar(raiz: View, texto: String) = vistas(raiz).first { (it as? TextView)?.text?.toString() == texto }.performClick()

fun elegir(lista: () -> ListView?, texto: String) {
    // Waits until the item appears, because the list may fill after the screen opens, then clicks
    // it by position.
    esperar { lista()?.let { l -> (0 until l.count).any { l.getItemAtPosition(it).toString() == texto } } == true }
    val l = lista()!!
    l.performItemClick(null, (0 until l.count).first { l.getItemAtPosition(it).toString() == texto }, 0)
    esperar { true }
}

/** The activity that this one started, once it finishes. */
fun Activity.siguiente(): String? {
    // Waits for this activity to finish first, so the started activity is read only once this one
    // has moved on.
    esperar { isFinishing }
    return shadowOf(this).nextStartedActivity?.component?.className
}

fun FragmentActivity.pantalla(): Fragment =
    (supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

fun FragmentActivity.toca(texto: String) {
    tocar(pantalla().requireView(), texto)
    esperar { true }
}

fun FragmentActivity.elige(texto: String) = elegir({ pantalla().view as? ListView }, texto)

/** The dialog of the dialog fragment with that tag, once it shows. */
fun FragmentActivity.dialogo(tag: String): Dialog {
    esperar { (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
    return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
}

fun FragmentActivity.aceptar(tag: String) {
    (dialogo(tag) as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // Waits until the dialog fragment is removed, so the next step sees the screen behind it.
    esperar { supportFragmentManager.findFragmentByTag(tag) == null }
}

/** A user who accepted the terms and logged in, as login leaves them. */
fun sesionIniciada(usuario: String, password: String, sesionActiva: Boolean = true) = runBlocking {
    // Writes straight to the stores without going through the login screen, and ignores the
    // callbacks.
    app.componente.mainLoginRepository.aceptarTerminos()
    app.componente.userDataSource.addUser(UserDaoEntity(usuario, password)) {}
    app.componente.huellaDataSource.addHuella(HuellaDaoEntity(usuario, sesionActiva)) {}
}

/** Tests with the stand-in server running. */
abstract class ConServidor {
    private lateinit var servidor: ServidorTracking

    @Before
    fun iniciarServidor() {
        servidor = ServidorTracking().iniciar()
    }

    @After
    fun detenerServidor() = servidor.detener()
}
