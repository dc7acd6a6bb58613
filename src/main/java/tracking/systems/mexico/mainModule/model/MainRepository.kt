/*
 * Gathers the main module's data access in one injected class: a stored date preference in
 * DataStore, local data sources for users, huella records and unidades, and two remote services.
 * Most remote calls start from the last stored user, whose credentials become a JSON login body.
 * getLocation then wraps the returned token, sign and expiration date into a second request for
 * the last location. Data-source results reach callers through callbacks, while remote and
 * preference results are returned directly.
 */
package tracking.systems.mexico.mainModule.model

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.google.gson.Gson

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.flow.first

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import tracking.systems.mexico.BuildConfig
import tracking.systems.mexico.TrackingApp
import tracking.systems.mexico.common.dataAccess.interfaz.TrackingService
import tracking.systems.mexico.common.dataAccess.interfaz.TrackingServiceAdeudoLogin
import tracking.systems.mexico.common.dataAccess.source.HuellaDataSource
import tracking.systems.mexico.common.dataAccess.source.UnidadesDataSource
import tracking.systems.mexico.common.dataAccess.source.UserDataSource
import tracking.systems.mexico.common.entities.FechaPreferences
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.entities.UserDaoEntity
import tracking.systems.mexico.common.entities.dameUnidades.AuthObjEntity
import tracking.systems.mexico.common.entities.dameUnidades.Err
import tracking.systems.mexico.common.entities.dameUnidades.GetLocationEntity
import tracking.systems.mexico.common.entities.loginOvision.AuthObj
import tracking.systems.mexico.common.entities.loginTracking.WbsTracking
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.common.utils.Constants

class MainRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val service: TrackingService,
    private val dataSource: UserDataSource,
    private val dataStore: DataStore<Preferences>,
    private val serviceAdeudo : TrackingServiceAdeudoLogin,
    private val dataSourceHuella: HuellaDataSource,
    private val unidadesDataSource: UnidadesDataSource
) {

    /**
     * Reads one snapshot of the preferences with first(), so it returns once instead of observing
     * later changes.
     */
    suspend fun fetchInitialPreferences() =
        mapFechaPreferences(dataStore.data.first().toPreferences())

    /**
     * A missing key or any failure while reading falls back to the current time, so callers always
     * get a usable timestamp.
     */
    private fun mapFechaPreferences(preferences: Preferences): FechaPreferences {
        try {
            val lastDestination = preferences.get(Constants.K_LAST_DATE_fecha) ?: Date().time
            return FechaPreferences(lastDestination)
        } catch (e: Exception){
            return FechaPreferences(Date().time)
        }

    }

    suspend fun updateLastDestination(lastDestination: Long) {
        dataStore.edit { preferences ->
            preferences[Constants.K_LAST_DATE_fecha] = lastDestination
        }
    }

    suspend fun getLocation(): GetLocationEntity {

        var requestBody : RequestBody? = null

        dataSource.allUser { all ->

            if(all.isNotEmpty()){

                // The last stored user is the one treated as current, here and in setupUser and
                // getUser.
                val user = all.last().user
                val password= all.last().password

                requestBody = postLoginUser(user,password)

            }
        }

        val login = service.postloginUser(requestBody!!)

        login.let {
            // The login response's expiration date, sign and token go back to the service inside
            // an AuthObj with an empty Err.
            val objeto = AuthObjEntity(AuthObj(Err(), it.expirationDate, it.sign, it.token))

            val json: String = Gson().toJson(objeto)
            // Gson escapes '=' in the token; restore the plain character
            requestBody = json.replace("\\u003d", "=").toRequestBody("application/json".toMediaTypeOrNull())

            return service.postGetLastLocation(requestBody!!)
        }

    }

    /**
     * Sends the same body that postLoginUser builds, with intLang as the string "1". If no user is
     * stored, setupUser returns an empty UserDaoEntity and its fields are sent as they are.
     */
    suspend fun loginUser(): AuthObj {

        val user = setupUser()

        JSONObject().apply {
            put("strLogin", user.user)
            put("strPassword", user.password)
            put("intLang", "1")
        }.toString().apply {
            toRequestBody("application/json".toMediaTypeOrNull()).let {

                return service.postloginUser(it)

            }
        }

    }

    fun postLoginUser(user: String?, password: String?): RequestBody {

        JSONObject().apply {
            put("strLogin", user)
            put("strPassword", password)
            put("intLang", "1")
        }.toString().apply {
            toRequestBody("application/json".toMediaTypeOrNull()).let { return it }
        }
    }

    /**
     * last() throws NoSuchElementException when no user is stored, so callers need at least one
     * saved user.
     */
    suspend fun getUser(callback: (UserDaoEntity) -> Unit) {
        dataSource.allUser {
            return@allUser callback(it.last())
        }
    }

    /**
     * Returns a default UserDaoEntity when the list is empty rather than failing. This relies on
     * allUser calling back before it returns.
     */
    private suspend fun setupUser() : UserDaoEntity {

        var userResponse: UserDaoEntity = UserDaoEntity()

        dataSource.allUser { all ->
            if(all.isNotEmpty()){
                userResponse= all.last()
            }
        }

        return userResponse

    }

    suspend fun getAllHuella(callback: (HuellaDaoEntity) -> Unit) {

        val user = setupUser()

        // Picks the first huella whose user equals the current login. With no match, the caller
        // gets a default HuellaDaoEntity, never null.
        dataSourceHuella.allHuellas { huellaDao ->
            callback(huellaDao.firstOrNull { it.user == user.user } ?: HuellaDaoEntity())
        }
    }

    suspend fun updateHuella(huellaValido: String, callback: (Int) -> Unit){
        dataSourceHuella.updateHuella(huellaValido) { callback(it) }
    }

    suspend fun updatehuellaFalse(usuario: String,  callback: (Int) -> Unit) {
        dataSourceHuella.updateHuellaFalse(usuario) { callback(it) }
    }

    suspend fun updateQueHayDeNuevo(queHayDeNuevo: Boolean, usuario: String, callback: (Int) -> Unit){
        dataSourceHuella.updateQueHayDeNuevo(queHayDeNuevo,usuario) { callback(it) }
    }

    suspend fun updateHuellaUser(huellaValido: String,usuario: String, callback: (Int) -> Unit){
        dataSourceHuella.updateHuellaUser(huellaValido,usuario) { callback(it) }
    }


    // Login del api adeudo para el tracking app
    suspend fun loginTrackingApp() : WbsTracking {

        val user = setupUser()
        val jsonpeticion = JSONObject().apply {
            put("Username", "TRACKING_APP")
            put("Password", "YOUR_API_PASSWORD")
            put("function", "login")
            put("usuario", user.user)
            put("password", user.password)
            put("sistema_operativo", "A")
            put("version", BuildConfig.VERSION_NAME)
            // Casting the application context needs the application class to be TrackingApp, or a
            // ClassCastException is thrown.
            put("push_token",(context.applicationContext as TrackingApp).tokenFirebase)
        }
        val requestBody = jsonpeticion.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return serviceAdeudo.postLoginTrackingApp(requestBody)

    }

    suspend fun getAllUnidades(callback: (List<UnidadesDaoEntity>) -> Unit){

        // Passes the data source's list straight to the caller's callback without filtering by
        // user.
        unidadesDataSource.getAllUnidades { unidades -> callback(unidades) }

    }

}
