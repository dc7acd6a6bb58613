/*
 * Builds the app's single object graph once per process: a Room database, a preferences DataStore,
 * three Retrofit services, the data sources over the DAOs, the UI helpers and the repositories.
 * Properties are initialized top to bottom, so each one can use those declared above it. Fragments
 * fill their @Inject fields by calling the inject methods from onAttach through
 * Context.componente. View models come from fabricaViewModel, which looks up a provider by the
 * requested class's name. Everything here lives as long as the TrackingApp that holds it, so all
 * screens share the same repositories and data sources.
 */
package tracking.systems.mexico

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tracking.systems.mexico.bottomShetUi.confirmarCVV.view.ConfirmarCvvFragment
import tracking.systems.mexico.bottomShetUi.confirmarCVV.view.ConfirmarCvvFragment_GeneratedInjector
import tracking.systems.mexico.bottomShetUi.confirmarCVV.view.ConfirmarCvvFragment_MembersInjector
import tracking.systems.mexico.bottomShetUi.direccionRuta.view.UbicacionRutaFragment
import tracking.systems.mexico.bottomShetUi.direccionRuta.view.UbicacionRutaFragment_GeneratedInjector
import tracking.systems.mexico.bottomShetUi.enviarComando.model.EnviarComandoRepository_Factory
import tracking.systems.mexico.bottomShetUi.enviarComando.view.EnviarComandoFragment
import tracking.systems.mexico.bottomShetUi.enviarComando.view.EnviarComandoFragment_GeneratedInjector
import tracking.systems.mexico.bottomShetUi.enviarComando.view.EnviarComandoFragment_MembersInjector
import tracking.systems.mexico.bottomShetUi.enviarComando.view.adapter.EnviarComandoAdapter_Factory
import tracking.systems.mexico.bottomShetUi.enviarComando.view.adapter.EnviarComandoDiffUtil_Factory
import tracking.systems.mexico.bottomShetUi.enviarComando.viewModel.EnviarComandoViewModel_Factory
import tracking.systems.mexico.bottomShetUi.enviarComando.viewModel.EnviarComandoViewModel_HiltModules_KeyModule_ProvideFactory
import tracking.systems.mexico.common.dataAccess.dao.TrackingDatabase
import tracking.systems.mexico.common.dataAccess.interfaz.TrackingService
import tracking.systems.mexico.common.dataAccess.interfaz.TrackingServiceAdeudoLogin
import tracking.systems.mexico.common.dataAccess.interfaz.TrackingServiceCustodio
import tracking.systems.mexico.common.dataAccess.source.HuellaDataSource
import tracking.systems.mexico.common.dataAccess.source.UnidadesDataSource
import tracking.systems.mexico.common.dataAccess.source.UserDataSource
import tracking.systems.mexico.common.model.CommandosModel
import tracking.systems.mexico.common.utils.FunctionUtils
import tracking.systems.mexico.common.utils.UiPermission
import tracking.systems.mexico.common.utils.UiUtils
import tracking.systems.mexico.mainLoginModule.model.MainLoginRepository
import tracking.systems.mexico.mainLoginModule.viewModel.MainLoginViewModel
import tracking.systems.mexico.mainModule.model.MainRepository
import tracking.systems.mexico.mainModule.viewModel.MainViewModel
import tracking.systems.mexico.splashModule.model.SplashRepository
import tracking.systems.mexico.splashModule.viewModel.SplashViewModel
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.model.ViajesRepository
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.viewModel.CostoViewModel
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.viewModel.NuevoViajeViewModel

/**
 * The app's singletons, by hand in place of Hilt's generated component: injects through the checked-in members
 * injectors and factories, and builds every view model by its class name.
 */
class ComponenteApp(private val app: TrackingApp) : TrackingApp_GeneratedInjector,
    ConfirmarCvvFragment_GeneratedInjector, UbicacionRutaFragment_GeneratedInjector,
    EnviarComandoFragment_GeneratedInjector {

    /**
     * Room opens the file lazily on the first DAO call and refuses queries on the main thread by
     * default, so the data sources run every call on Dispatchers.IO.
     */
    private val baseDatos = Room.databaseBuilder(app, TrackingDatabase::class.java, "tracking.db").build()
    /**
     * DataStore allows one active instance per file in a process, so every repository must reuse
     * this instance for "tracking" rather than create its own.
     */
    private val dataStore = PreferenceDataStoreFactory.create { app.preferencesDataStoreFile("tracking") }

    /**
     * Retrofit's baseUrl throws IllegalArgumentException if the resource is not a valid URL or its
     * path does not end in "/". Since this runs inside TrackingApp.onCreate, a bad URL stops the
     * app at launch.
     */
    private fun retrofit(url: Int) = Retrofit.Builder().baseUrl(app.getString(url))
        .addConverterFactory(GsonConverterFactory.create()).build()

    /**
     * url_tracking backs both TrackingService and TrackingServiceCustodio, each through its own
     * Retrofit instance; url_adeudo backs only TrackingServiceAdeudoLogin.
     */
    private val service = retrofit(R.string.url_tracking).create(TrackingService::class.java)
    private val serviceAdeudo = retrofit(R.string.url_adeudo).create(TrackingServiceAdeudoLogin::class.java)
    private val serviceCustodio = retrofit(R.string.url_tracking).create(TrackingServiceCustodio::class.java)

    val userDataSource = UserDataSource(baseDatos.userDao())
    val huellaDataSource = HuellaDataSource(baseDatos.huellaDao())
    val unidadesDataSource = UnidadesDataSource(baseDatos.unidadesDao())
    val uiPermission = UiPermission(app)
    val uiUtils = UiUtils(app)
    val functionUtils = FunctionUtils(app)
    private val commandosModel = CommandosModel()

    internal val mainRepository = MainRepository(app, service, userDataSource, dataStore, serviceAdeudo,
        huellaDataSource, unidadesDataSource)
    /**
     * Needs mainRepository, so it must stay declared below it.
     */
    internal val mainLoginRepository = MainLoginRepository(service, mainRepository, dataStore,
        userDataSource, huellaDataSource, unidadesDataSource)
    val viajesRepository = ViajesRepository(serviceCustodio, userDataSource)

    /**
     * Keys are fully qualified class names, matching modelClass.name in fabricaViewModel, so the
     * key from provide() must equal EnviarComandoViewModel's class name for that view model to be
     * found. Each get() builds a new view model around the shared repositories; SplashRepository
     * is the exception and is built anew on every get().
     */
    private val viewModels: Map<String, Provider<out ViewModel>> = mapOf(
        EnviarComandoViewModel_HiltModules_KeyModule_ProvideFactory.provide() to
            EnviarComandoViewModel_Factory.create(EnviarComandoRepository_Factory.create { commandosModel }),
        MainViewModel::class.java.name to Provider { MainViewModel(mainRepository, unidadesDataSource) },
        MainLoginViewModel::class.java.name to Provider { MainLoginViewModel(mainLoginRepository) },
        SplashViewModel::class.java.name to Provider { SplashViewModel(SplashRepository(huellaDataSource)) },
        CostoViewModel::class.java.name to Provider { CostoViewModel(viajesRepository) },
        NuevoViajeViewModel::class.java.name to Provider { NuevoViajeViewModel(viajesRepository) }
    )

    /**
     * ViewModelProvider calls create only when the owner's store has no instance yet, so each
     * provider runs once per owner. A class with no entry makes getValue throw
     * NoSuchElementException. The unchecked cast relies on each key naming the class its provider
     * builds.
     */
    val fabricaViewModel = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) = viewModels.getValue(modelClass.name).get() as T
    }

    /**
     * TrackingApp has nothing to inject, though TrackingApp still calls this after building the
     * component.
     */
    override fun injectTrackingApp(trackingApp: TrackingApp) {}

    /**
     * Fills the fragment's uiUtils with the shared instance through a provider lambda.
     */
    override fun injectConfirmarCvvFragment(confirmarCvvFragment: ConfirmarCvvFragment) =
        ConfirmarCvvFragment_MembersInjector.create { uiUtils }.injectMembers(confirmarCvvFragment)

    override fun injectUbicacionRutaFragment(ubicacionRutaFragment: UbicacionRutaFragment) {}

    /**
     * A new adapter factory, with its own diff-callback factory, is set up on each call, while
     * functionUtils is the shared instance.
     */
    override fun injectEnviarComandoFragment(enviarComandoFragment: EnviarComandoFragment) =
        EnviarComandoFragment_MembersInjector.create(
            EnviarComandoAdapter_Factory.create(EnviarComandoDiffUtil_Factory.create())
        ) { functionUtils }.injectMembers(enviarComandoFragment)
}

/**
 * Works from any Context of this app because it goes through applicationContext. componente is set
 * only in TrackingApp.onCreate, so reading it earlier throws UninitializedPropertyAccessException.
 */
val Context.componente get() = (applicationContext as TrackingApp).componente
