/*
 * Gives SplashActivity its uiPermission before AppCompatActivity's onCreate runs, and makes the
 * app's factory the default for its view models.
 */
package tracking.systems.mexico.splashModule.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import tracking.systems.mexico.componente

/** Base that Hilt would generate: injects SplashActivity's fields and hands out the app's view models. */
abstract class Hilt_SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (this as SplashActivity).uiPermission = componente.uiPermission
        super.onCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory get() = componente.fabricaViewModel
}
