/*
 * Terms screen: the accept button saves the flag through MainLoginViewModel, then moves on to the
 * login.
 */
package tracking.systems.mexico.mainTerminosModule.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import tracking.systems.mexico.R
import tracking.systems.mexico.componente
import tracking.systems.mexico.mainLoginModule.view.LoginActivity
import tracking.systems.mexico.mainLoginModule.viewModel.MainLoginViewModel

class TerminosActivity : AppCompatActivity() {

    private val vmDataStore by viewModels<MainLoginViewModel> { componente.fabricaViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminos)

        findViewById<Button>(R.id.btnAceptar)!!.setOnClickListener {
            // The coroutine waits for the DataStore write before starting LoginActivity, so the
            // flag is saved before this screen finishes and leaves the back stack.
            lifecycleScope.launch {
                vmDataStore.aceptarTerminos()
                startActivity(Intent(this@TerminosActivity, LoginActivity::class.java))
                finish()
            }
        }
    }
}
