/*
 * Main screen: it lists the units, shows debts, errors and the chosen unit's map position in two
 * text views, and offers sign-out from the options menu. The view model drives all of it. The
 * observers registered in onCreate receive units, messages and alerts, and postGetLastLocation
 * starts the loading with the intent's alert list.
 */
package tracking.systems.mexico.mainModule.view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import tracking.systems.mexico.R
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.componente
import tracking.systems.mexico.dialogsUI.serviceAlerts.view.ServiceAlertFragment
import tracking.systems.mexico.mainLoginModule.view.LoginActivity
import tracking.systems.mexico.mainModule.viewModel.MainViewModel

/** The units, their messages and the virtual custody; an intent may bring "listAlerta" (title, message, "SI"). */
class MainActivity : AppCompatActivity() {

    private val viewModel by viewModels<MainViewModel> { componente.fabricaViewModel }
    /**
     * Kept in the adapter's order, so a clicked row position indexes the matching unit.
     */
    private var unidades = listOf<UnidadesDaoEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val txtMensaje = findViewById<TextView>(R.id.txtMensaje)!!
        val txtUnidad = findViewById<TextView>(R.id.txtUnidad)!!
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        // Null when the activity is started without this extra.
        val listAlerta = intent.getStringArrayListExtra("listAlerta")

        findViewById<ListView>(R.id.lstUnidades)!!.apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, i, _ -> viewModel.getUnidadMapa(unidades[i]) }
        }

        viewModel.apply {
            loaded.observe(this@MainActivity) { if (it) txtMensaje.text = getString(R.string.txt_unidades) + "…" }
            getAllUnidades.observe(this@MainActivity) {
                // A null list clears the rows instead of keeping the old ones.
                unidades = it ?: listOf()
                adapter.clear()
                adapter.addAll(unidades.map { unidad -> unidad.movil })
            }
            error.observe(this@MainActivity) { error -> error?.let { txtMensaje.setText(it) } }
            msgInternet.observe(this@MainActivity) { error -> error?.let { txtMensaje.setText(it) } }
            getAdeudo.observe(this@MainActivity) { txtMensaje.text = getString(R.string.txt_adeudo, it.mensaje, it.adeudo) }
            showAduedo.observe(this@MainActivity) {
                // Reads entries 0 and 1, so showAduedo must become true only when the intent
                // carried at least two entries; otherwise this throws.
                if (it) showPlaceDialog(ServiceAlertFragment(listAlerta!![0], listAlerta[1], getString(R.string.aceptar)))
            }
            mapaUnidad.observe(this@MainActivity) { unidad ->
                txtUnidad.text = unidad?.run { getString(R.string.txt_unidad_mapa, movil, latitud, longitud, fecha) }
            }
            postGetLastLocation(listAlerta)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // There is a single item, so onOptionsItemSelected treats any selection as sign-out.
        menu.add(R.string.cerrar_sesion)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Marks the huella inactive only when a user is loaded; sign-out goes ahead either way.
        viewModel.getAllUsers.value?.let { viewModel.updateHuellaFalse(it.user) }
        startActivity(Intent(this, LoginActivity::class.java))
        // Drops the task's activities, so Back cannot reach this screen after sign-out.
        finishAffinity()
        return true
    }

    fun showPlaceDialog(dialogFragment: DialogFragment) {
        // Check that we don't have a previous version of the dialog shown
        if (supportFragmentManager.findFragmentByTag("Dialog") == null) {
            dialogFragment.show(supportFragmentManager.beginTransaction(), "Dialog")
        }
    }
}
