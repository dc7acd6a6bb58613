/*
 * Creates the ComponenteApp in onCreate, before any activity or fragment can reach it through
 * Context.componente, and then has it inject the app.
 */
package tracking.systems.mexico

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class TrackingApp : Application() {

    /** Push token sent with the tracking-app login; stays empty while no push service has given one. */
    var tokenFirebase: String = ""

    lateinit var componente: ComponenteApp

    override fun onCreate() {
        super.onCreate()
        componente = ComponenteApp(this)
        componente.injectTrackingApp(this)
    }
}
