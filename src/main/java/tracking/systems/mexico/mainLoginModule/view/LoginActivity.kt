/*
 * Login screen: it checks both fields, sends the credentials through MainLoginViewModel and opens
 * MainActivity once the service answers with code "0". Otherwise it shows the service's message or
 * a local error string.
 */
package tracking.systems.mexico.mainLoginModule.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import tracking.systems.mexico.R
import tracking.systems.mexico.componente
import tracking.systems.mexico.mainLoginModule.viewModel.MainLoginViewModel
import tracking.systems.mexico.mainModule.view.MainActivity

class LoginActivity : AppCompatActivity() {

    private val viewModel by viewModels<MainLoginViewModel> { componente.fabricaViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val tilUsuario = findViewById<TextInputLayout>(R.id.tilUsuario)!!
        val tilPassword = findViewById<TextInputLayout>(R.id.tilPassword)!!
        val txtError = findViewById<TextView>(R.id.txtError)!!

        findViewById<TextView>(R.id.btnLogin)!!.setOnClickListener {
            if (componente.uiUtils.validateFields(tilUsuario, tilPassword)) {
                txtError.text = ""
                // Only the user name is trimmed; the password is sent exactly as typed.
                viewModel.postLogin(tilUsuario.editText!!.text.toString().trim(), tilPassword.editText!!.text.toString())
            }
        }

        viewModel.login.observe(this) {
            if (it.err.code == "0") {
                startActivity(Intent(this, MainActivity::class.java))
                // finishAffinity closes this screen and the activities beneath it, so Back cannot
                // return to the login.
                finishAffinity()
            } else txtError.text = it.err.message
        }
        // A null error, posted after every answer, leaves the current text in place.
        viewModel.error.observe(this) { error -> error?.let { txtError.setText(it) } }
    }
}
