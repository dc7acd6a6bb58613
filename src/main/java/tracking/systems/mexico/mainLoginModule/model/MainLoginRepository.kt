/*
 * Handles the login screen's data work: the terms-accepted flag in DataStore, clearing stored
 * units, and the login call. A login goes to the service with a body that MainRepository prepares.
 * On success, the credentials go to the local user source and a session flag goes to the huella
 * source.
 */
package tracking.systems.mexico.mainLoginModule.model

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import tracking.systems.mexico.common.dataAccess.interfaz.TrackingService
import tracking.systems.mexico.common.dataAccess.source.HuellaDataSource
import tracking.systems.mexico.common.dataAccess.source.UnidadesDataSource
import tracking.systems.mexico.common.dataAccess.source.UserDataSource
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.entities.TerminosPreferences
import tracking.systems.mexico.common.entities.UserDaoEntity
import tracking.systems.mexico.common.entities.loginOvision.AuthObj
import tracking.systems.mexico.common.utils.Constants
import tracking.systems.mexico.mainModule.model.MainRepository

class MainLoginRepository @Inject constructor(
    private val service: TrackingService,
    private val mainRepository: MainRepository,
    private val dataStore: DataStore<Preferences>,
    private val dataSource: UserDataSource,
    private val dataSourceHuella: HuellaDataSource,
    private val unidadesDataSource: UnidadesDataSource
) {

    /**
     * Reads one snapshot of the preferences; a key that was never written counts as not accepted.
     */
    suspend fun fetchInitialPreferences() =
        TerminosPreferences(dataStore.data.first()[Constants.K_ACEPTA_TERMINOS] ?: false)

    suspend fun aceptarTerminos() {
        dataStore.edit { it[Constants.K_ACEPTA_TERMINOS] = true }
    }

    suspend fun deleteAllUnidades(callback: (Int) -> Unit) = unidadesDataSource.deleteAllUnidades(callback)

    /**
     * Logs in with the body that MainRepository builds. Error code "0" is a granted login: the user is stored
     * and the user's huella marks an active session, keeping its other flags.
     */
    suspend fun loginUser(user: String, password: String): AuthObj {
        // The code is compared as a string. Any answer other than "0" is returned unchanged and
        // nothing is stored locally.
        val authObj = service.postloginUser(mainRepository.postLoginUser(user, password))
        if (authObj.err.code == "0") {
            // The credentials are stored as given; the empty callback ignores the result.
            dataSource.addUser(UserDaoEntity(user, password)) {}
            var huella = HuellaDaoEntity(user)
            // The first stored huella with this user replaces the fresh one; if none is found, the
            // fresh HuellaDaoEntity(user) is saved.
            dataSourceHuella.allHuellas { all -> huella = all.firstOrNull { it.user == user } ?: huella }
            dataSourceHuella.addHuella(huella.copy(sesionActiva = true)) {}
        }
        return authObj
    }
}
