/*
 * Shows the notification settings fragment inside the main container. If the app is already
 * running, the fragment is added at once. Otherwise the managers are initialised and a chain of
 * observers runs in order: settings ready, then data store ready, then the user is observed, and
 * only then is the fragment created. Each stage removes its own observers once it has handled a
 * true value. A wait dialog stays up from onCreate until the data store stage completes.
 */
package soldelia.forum.app

import android.os.Bundle
import soldelia.forum.app.common.AppFragmentActivity
import soldelia.forum.app.notification.Notification
import soldelia.forum.app.setting.SettingsNotificationFragment
import soldelia.forum.comm.UserAgentManager
import soldelia.forum.dto.TMember
import soldelia.forum.util.AppUtil
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.setting.SettingManager
import soldelia.forum.util.user.UserManager

class SettingsNotificationActivity : AppFragmentActivity() {

    /**
     * Every helper takes the activity explicitly, so the observer lambdas hand the activity in
     * rather than capturing it in a member function.
     */
    companion object {
        @JvmStatic
        @Suppress("UnusedPrivateMember")
        private fun onUserChanged(
            activity: SettingsNotificationActivity,
            um: UserManager.Companion,
            user: TMember?
        ) {
            activity.createFragment()
            // Dropping the user observers after the first callback means the fragment is added
            // only once, even if the user changes again later.
            um.instance?.user?.removeObservers(activity)
        }

        @JvmStatic
        @Suppress("UnusedPrivateMember")
        private fun onSettingInited(
            sm: SettingManager.Companion,
            activity: SettingsNotificationActivity,
            isLoaded: Boolean
        ) {
            // A false value is ignored and the observer stays registered, so the chain continues
            // on a later true.
            if (!isLoaded) {
                return
            }
            // The data store observer is registered only after settings are ready, which keeps the
            // stages in order.
            DataStoreManager.observableInited?.observe(activity) {
                onDataStoreInited(activity, DataStoreManager, it)
            }
            sm.observableInited?.removeObservers(activity)
        }

        @JvmStatic
        @Suppress("UnusedPrivateMember")
        private fun onDataStoreInited(
            activity: SettingsNotificationActivity,
            dsm: DataStoreManager.Companion,
            isLoaded: Boolean
        ) {
            // As with settings, only a true value moves the chain forward to the user stage.
            if (!isLoaded) {
                return
            }
            UserManager.registerUserObserver(activity) {
                onUserChanged(activity, UserManager, it)
            }
            // The wait dialog shown in onCreate ends here, before the fragment itself appears.
            AppUtil.closeWaitDialog()
            UserManager.instance?.checkAuthStatus()
            dsm.observableInited?.removeObservers(activity)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lore_main)

        // A non-null result means the fragment manager restored the fragment after recreation, so
        // nothing is added and no init runs.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            if (Notification.instance.isAppRunning) {
                createFragment()
            } else {
                NWUuidManager.getAdTrackingId(this)
                UserAgentManager.init(this)
                UserManager.init(this)
                DataStoreManager.init(this)
                SettingManager.init(this)
                AppUtil.showWaitDialog(this)
                SettingManager.observableInited
                    ?.observe(this) {
                        onSettingInited(SettingManager, this, it)
                    }
            }
        }
    }

    private fun createFragment() {
        // The four animations are enter, exit, pop enter and pop exit, in that order.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left_partial,
                R.anim.slide_in_left_partial,
                R.anim.slide_out_right)
            .add(R.id.container, SettingsNotificationFragment(),
                SettingsNotificationFragment::class.java.name)
            .commit()
    }
}
