/*
 * Drives the app from the splash screen through a scripted list of user actions and prints what
 * each screen shows. The system property "acciones" holds the actions, separated by semicolons.
 * After each action, asentar lets pending work finish and follows any activity the current one
 * started. Then the visible texts of the showing dialog and of the activity are printed. hacer
 * turns each action into a permission answer, a field entry, a list pick or a tap.
 */
package tracking.systems.mexico

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servidor.ServidorTracking
import tracking.systems.mexico.splashModule.view.SplashActivity

/** The start command's host (see the README): the phone's part only; the app's own classes do the rest. */
@RunWith(RobolectricTestRunner::class)
class Inicio {
    /**
     * Replaced each time asentar follows a started activity, so hacer and raices always act on the
     * newest screen.
     */
    private lateinit var actividad: Activity

    /**
     * A showing dialog comes first, so its texts print before those of the screen behind it.
     */
    private fun raices() = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView,
        actividad.window.decorView)

    /**
     * Views that are not VISIBLE print nothing, and bare EditTexts are skipped so a field's text
     * appears only once, inside its TextInputLayout entry. For example, hint "Usuario" with text
     * "demo" and no error gives "[Usuario: demo]", and each adapter item prints as "- item".
     */
    private fun textos(v: View): List<String> = when {
        v.visibility != View.VISIBLE || v is EditText -> listOf()
        v is TextInputLayout -> listOf("[${v.hint}: ${v.editText?.text}${v.error?.let { " ($it)" } ?: ""}]")
        v is AdapterView<*> -> (0 until v.count).map { "- ${v.getItemAtPosition(it)}" }
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        else -> vistas(v).filter { it.parent == v }.flatMap { textos(it) }
    }

    /** Lets the app work, then opens the activity that it started, if any (not the system's permission request). */
    private fun asentar() {
        // Thirty rounds of idling the main looper, each followed by a 50 ms sleep, give background
        // work about 1.5 s to post its results back.
        repeat(30) { esperar { true }; Thread.sleep(50) }
        // An intent with no explicit component ends the recursion here.
        val intent = shadowOf(actividad).nextStartedActivity?.takeIf { it.component != null } ?: return
        @Suppress("UNCHECKED_CAST")
        actividad = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        // Recurses so that a chain of started activities is followed to the last one.
        asentar()
    }

    private fun hacer(accion: String) {
        val pedido = shadowOf(actividad).lastRequestedPermission
        // permitir or denegar answers the last permission request, giving every permission it
        // asked for the same result.
        if (accion == "permitir" || accion == "denegar") return actividad.onRequestPermissionsResult(pedido.requestCode,
            pedido.requestedPermissions, IntArray(pedido.requestedPermissions.size) {
                if (accion == "permitir") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        // In "hint=value" the part before = picks the field to fill. Without =, the whole action
        // is tried as a field hint to tap, then as a list item, then as a visible text.
        val pista = accion.substringBefore("=")
        val vistas = raices().flatMap { vistas(it) }.filter { it.isShown }
        vistas.filterIsInstance<TextInputLayout>().firstOrNull { it.hint == pista }?.editText?.let {
            return if ("=" in accion) it.setText(accion.substringAfter("=")) else it.performClick().let {}
        }
        for (l in vistas.filterIsInstance<AdapterView<*>>()) (0 until l.count)
            .firstOrNull { l.getItemAtPosition(it).toString() == accion }?.let { return l.performItemClick(null, it, 0).let {} }
        val vista = vistas.first { (it as? TextView)?.text?.toString() == accion }
        // Climbs from the matching text to its first clickable ancestor, because the text view
        // itself may not be clickable; if none is clickable, first throws.
        generateSequence(vista) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    @Test
    fun iniciar() {
        val servidor = ServidorTracking().iniciar()
        actividad = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (listOf("") + System.getProperty("acciones").orEmpty().split(";").filter { it.isNotBlank() }).forEach {
            if (it.isNotEmpty()) println("> $it").also { _ -> hacer(it) }
            asentar()
            println("== ${actividad.javaClass.simpleName}: ${raices().flatMap { r -> textos(r) }.joinToString(" | ")}")
        }
        servidor.detener()
    }
}
