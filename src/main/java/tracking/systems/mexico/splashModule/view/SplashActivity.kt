/*
 * Entry screen that holds the system splash, shows a permission notice, and then sends the user to
 * the terms, login or main screen. onCreate fills the permission list first, so it is ready before
 * any observer fires. The initial setup event stores terms acceptance and asks SplashViewModel for
 * all huellas. When they arrive, load runs at once if every permission is enabled. Otherwise the
 * missing permissions are requested, and load runs from the permission result.
 */
package tracking.systems.mexico.splashModule.view

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.animation.AnticipateInterpolator
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.DialogFragment
import dagger.hilt.android.AndroidEntryPoint
import tracking.systems.mexico.R
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.utils.UiPermission
import tracking.systems.mexico.mainLoginModule.view.LoginActivity
import tracking.systems.mexico.mainLoginModule.viewModel.MainLoginViewModel
import tracking.systems.mexico.mainModule.view.MainActivity
import tracking.systems.mexico.mainTerminosModule.view.TerminosActivity
import tracking.systems.mexico.splashModule.viewModel.SplashViewModel
import javax.inject.Inject
import kotlin.properties.Delegates

@AndroidEntryPoint
class SplashActivity: Hilt_SplashActivity() {

    /**
     * Reading this before initialSetupEvent assigns it throws IllegalStateException; setupObserve
     * assigns it just before getAllHuellas is called, which is what leads to load.
     */
    private var terminos by Delegates.notNull<Boolean>()

    private val permissions = arrayListOf<String>()
    private var huellaDao: List<HuellaDaoEntity> = ArrayList<HuellaDaoEntity>()

    private val vmDataStore by viewModels<MainLoginViewModel>()

    @Inject
    lateinit var uiPermission: UiPermission

    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's own
     * permission request.
     */
    private val multiplePermission = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        val splash = installSplashScreen()
        super.onCreate(savedInstanceState)

        onDialogPermissions()

        // The condition always returns true, so the splash stays visible until one of the
        // navigation paths finishes this activity.
        splash.setKeepOnScreenCondition { true }

        setupPermission()
        setupObserve()
        setupSplash(splash)

    }

    private fun setupPermission(){

        // The two ranges cover every SDK level, so exactly one permission is added: storage up to
        // API 32, or notifications from API 33, where notifications became a runtime permission.
        if (Build.VERSION.SDK_INT <= 32){
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }

    }

    private fun setupObserve(){

        val vmSplash by viewModels<SplashViewModel>()

        vmDataStore.apply {
            initialSetupEvent.observe(this@SplashActivity) {
                terminos = it.aceptaTerminos
                vmSplash.getAllHuellas()
            }
        }

        vmSplash.apply {
            getHuella.observe(this@SplashActivity){
                huellaDao = it!!

                // This callback needs both the permission list from setupPermission and terminos
                // from the setup event above.
                if (uiPermission.isPermissionEnabled(permissions)){
                    load()
                }else{
                    updatePermission()
                }

            }

        }

    }

    private fun updatePermission(){

        // checkPermissions returns the subset still to request; an empty result means no system
        // prompt appears and no result callback follows.
        val permission = uiPermission.checkPermissions(permissions)
        if (permission.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permission.toTypedArray(), multiplePermission)
            return
        }

    }

    private fun onDialogPermissions(){

        val dialog = AlertDialog.Builder(this)
            .setTitle("Solicitud de permisos")
            .setMessage("Es necesario aceptar los siguientes permisos para el correcto funcionamiento" +
                    "de Tracking")
            .setPositiveButton(R.string.acept) { _, _ -> }
        dialog.create().show()

    }

    private fun load(){

        // For example, with terms accepted and two huellas where only the second has sesionActiva
        // set, the user goes to MainActivity. With an empty list, or none active, the user goes to
        // login.
        if (terminos){
            if (!huellaDao.isEmpty()){
                if(huellaDao.firstOrNull { it.sesionActiva } != null){
                    onStartMainActivity()
                }else{
                    onStartLogin()
                }
            }else{
                onStartLogin()
            }
        }else{
            // finishAffinity here and in the other navigation methods clears this task, so Back
            // does not return to the splash.
            startActivity(Intent(this, TerminosActivity::class.java))
            finishAffinity()
        }

    }

    /**
     * The fixed "Dialog" tag makes a second call a no-op while a dialog with that tag is still
     * attached.
     */
    fun showPlaceDialog(dialogFragment: DialogFragment) {

        // Check that we don't have a previous version of the dialog shown
        if (supportFragmentManager.findFragmentByTag("Dialog") == null) {
            dialogFragment.show(
                supportFragmentManager.beginTransaction(),
                "Dialog"
            )
        }
    }

    private fun onStartLogin(){

        // Stored unidades are cleared every time the login route is taken.
        vmDataStore.deleteAllUnidades()

        startActivity(Intent(this, LoginActivity::class.java))
        finishAffinity()
    }

    private fun onStartMainActivity(){

        startActivity(Intent(this, MainActivity::class.java))
        finishAffinity()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            multiplePermission -> {
                // An empty grantResults array, as when the request is cancelled, skips load
                // entirely.
                if (grantResults.isNotEmpty()) {
                    var allAllowed = true
                    // Logs each granted permission name in order and stops at the first denial.
                    for (x in grantResults.indices) {
                        if (grantResults[x] != PackageManager.PERMISSION_GRANTED) {
                            allAllowed = false
                            break
                        } else {
                            Log.e("TAG", permissions[x])
                        }
                    }

                    // Both outcomes call load, so a denial does not block navigation.
                    if (allAllowed) {
                        load()
                    }else{
                        load()
                    }
                }
            }
        }

    }

    private fun setupSplash(screenSplash: SplashScreen){

        // The exit animation is only set up on API 31 and above.
        if (Build.VERSION.SDK_INT >= 31) {

            screenSplash.setOnExitAnimationListener { splashScreenView ->

                val iconView = splashScreenView.iconView
                // Shrinks the icon from its current height to 0 over 2000 ms; the anticipate
                // interpolator makes it grow slightly before collapsing.
                val iconAnimation = ValueAnimator.ofInt(iconView.height, 0).setDuration(2000L)
                iconAnimation.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    iconView.layoutParams.width = value
                    iconView.layoutParams.height = value
                    iconView.requestLayout()
                    // The splash view is removed only once the size reaches exactly 0, at the end
                    // of the animation.
                    if (value == 0) {
                        splashScreenView.remove()
                    }
                }

                val iconAnimSet = AnimatorSet()
                iconAnimSet.interpolator = AnticipateInterpolator()
                iconAnimSet.play(iconAnimation)
                iconAnimSet.start()
            }
        }

    }

}
