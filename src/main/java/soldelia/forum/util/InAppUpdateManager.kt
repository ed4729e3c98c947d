/*
 * Runs a Google Play flexible in-app update through one shared companion instance.
 * initAppUpdateManager asks Play for update info. If a flexible update is available, it registers
 * an install-state listener and starts the update flow through the caller's result launcher. When
 * the download reaches DOWNLOADED, a snackbar offers to install it and the listener removes
 * itself. handleAppUpdateResult turns the launcher's result code into a log entry or a toast, and
 * checkAppUpdateDownloaded offers the install again for a download that already finished.
 */
package soldelia.forum.util

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.BaseApplication
import soldelia.forum.app.R

class InAppUpdateManager {
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Set to true only in initAppUpdateManager and cleared nowhere here, reset included, so later
     * init calls on this instance return at once.
     */
    var initedAppUpdate = false
    private var listener: InstallStateUpdatedListener? = null

    /**
     * Created lazily from the application context and then cached, so repeated calls share one
     * manager until reset sets it back to null.
     */
    fun getAppUpdateManager(context: Context): AppUpdateManager {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(context.applicationContext)
        }
        return appUpdateManager!!
    }

    /**
     * Removes the listener only from the cached manager. If that manager is already null, the safe
     * call does nothing and the listener field is kept.
     */
    fun unregisterListener() {
        if (listener != null) {
            appUpdateManager?.unregisterListener(listener!!)
        }
    }

    /**
     * Unregistering must come before the manager is nulled, or the listener could not be removed
     * from the manager it was registered with.
     */
    fun reset() {
        unregisterListener()
        appUpdateManager = null
        listener = null
    }

    /**
     * Returns its argument so the listener can be stored and passed to registerListener in a
     * single expression, as handleUpdateInfo does.
     */
    fun setListener(listener: InstallStateUpdatedListener): InstallStateUpdatedListener {
        this.listener = listener
        return listener
    }

    companion object {
        private val instance = InAppUpdateManager()

        @JvmStatic
        fun resetAppUpdateManager() {
            instance.reset()
        }

        @JvmStatic
        fun initAppUpdateManager(
            context: Context,
            activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
            view: View,
        ) {
            if (instance.initedAppUpdate) return
            try {
                // The flag is set before the asynchronous request, so a second call while the
                // first task is still pending does not start another check.
                instance.initedAppUpdate = true
                val appUpdateManager = instance.getAppUpdateManager(context)
                // Task that resolves to the current update info.
                val appUpdateInfoTask = appUpdateManager.appUpdateInfo

                val magicCallback: (AppUpdateInfo) -> Unit = { appUpdateInfo ->
                    handleUpdateInfo(
                        appUpdateManager,
                        activityResultLauncher,
                        view,
                        appUpdateInfo
                    )
                }
                appUpdateInfoTask.addOnSuccessListener(magicCallback)
            } catch (e: Exception) {
                // A synchronous failure drops the cached manager and the launcher. initedAppUpdate
                // stays true, so no retry happens through this method.
                instance.reset()
                activityResultLauncher.unregister()
            }
        }

        private fun handleUpdateInfo(
            appUpdateManager: AppUpdateManager,
            activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
            coordinatorLayout: View,
            appUpdateInfo: AppUpdateInfo,
        ) {
            // Checks that the platform will allow the specified type of update.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                // Listener for flexible update (for download progress handling)
                appUpdateManager.registerListener(instance.setListener(InstallStateUpdatedListener { state ->
                    // Check if the update has been downloaded
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        // Update has been downloaded, now we can notify the user
                        showAskForInstallSnackbar(coordinatorLayout, appUpdateManager)
                        // After the first DOWNLOADED event the listener is removed, so later state
                        // updates do not show further snackbars.
                        instance.unregisterListener()
                    }
                }))
                // Uses the FLEXIBLE type so that it matches the type checked by
                // isUpdateTypeAllowed above.
                val appUpdateOptions = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activityResultLauncher,
                    appUpdateOptions,
                )
                logAppUpdate("aur_show")
            } else {
                // No flow will use the launcher when no update is available or flexible updates
                // are not allowed, so both it and the cached manager are released.
                instance.reset()
                activityResultLauncher.unregister()
            }
        }

        @JvmStatic
        fun handleAppUpdateResult(context: Context, result: ActivityResult) {
            // RESULT_OK logs "aur_update" and RESULT_CANCELED logs "aur_cancel". The in-app-update
            // failure code only shows a toast, and any other code is ignored.
            if (result.resultCode == RESULT_OK) {
                logAppUpdate("aur_update")
            } else if (result.resultCode == RESULT_CANCELED) {
                logAppUpdate("aur_cancel")
            } else if (result.resultCode == com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                Toast.makeText(context, R.string.xd_general_update_download_failed, LENGTH_LONG)
                    .show()
            }
        }

        @JvmStatic
        fun checkAppUpdateDownloaded(context: Context, view: View) {
            // Reads installStatus from fresh update info rather than from the listener. This
            // covers a download that finished while no listener was registered.
            val appUpdateManager = instance.getAppUpdateManager(context)
            // Task that resolves to the current update info.
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo

            val magicCallback: (AppUpdateInfo) -> Unit =
                { appUpdateInfo ->
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        showAskForInstallSnackbar(view, appUpdateManager)
                    }
                }
            appUpdateInfoTask.addOnSuccessListener(magicCallback)
        }

        private fun showAskForInstallSnackbar(
            coordinatorLayout: View,
            appUpdateManager: AppUpdateManager,
        ) {
            // LENGTH_INDEFINITE keeps the prompt on screen until the user taps the action or it is
            // dismissed. The action asks Play to install the downloaded update.
            Snackbar.make(
                coordinatorLayout,
                R.string.xd_general_update_downloaded,
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                setAction(R.string.xd_general_updateNow) {
                    appUpdateManager.completeUpdate()
                }
                setActionTextColor(Color.WHITE)
                show()
            }
        }

        @JvmStatic
        fun logAppUpdate(action: String) {
            // An empty action is dropped before any tracking bundle is built.
            if (action.isEmpty()) return
            val abTestManager = ABTestManager.getInstance(BaseApplication.getAppContext())
            val bundle = Bundle()
            // The action name is sent as the single PARAM_TR_DES value of a generic tracking
            // event.
            bundle.putString(AB_GeneralLog.PARAM_TR_DES, action)
            abTestManager.generalLog_GenericTracking(bundle)
        }
    }
}
