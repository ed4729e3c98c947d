/*
 * Base activity that turns on edge-to-edge drawing, then sets either tablet screen density or
 * portrait orientation, registers itself with UserManager and logs the user and app start. On
 * resume it either re-registers itself or restarts the app.
 */
package soldelia.forum.app.common

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import soldelia.forum.ads.NWAdManager
import soldelia.forum.app.OpeningActivity
import soldelia.forum.util.AppUtil
import soldelia.forum.util.CrashlyticsHelper
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.user.UserManager

open class AppFragmentActivity: AppCompatActivity() {

    val TAG: String
        get() = this.javaClass.simpleName

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; it returns without effect when AuthenticationFun reports the
        // activity invalid.
        AppFragment.enableEdgeToEdge(this)
        super.onCreate(savedInstanceState)

        if (DeviceUtil.isTablet(this)) {
            DeviceUtil.fixScreenDensityIfPossible(this)
        } else if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        UserManager.updateCurrentActivity(this)

        CrashlyticsHelper.logUser(UserManager.getUser())

        // UUID Manager
        CrashlyticsHelper.logAppStart(NWUuidManager.getUUID(this))
    }

    public override fun onResume() {
        super.onResume()

        // OpeningActivity is exempt; any other activity resumed while the app is not inited and no
        // ad-manager restart is flagged restarts the app with its own intent.
        if (this is OpeningActivity ||
            AppUtil.isAppInited() || NWAdManager.getInstance(this).isAppRestart) {
            UserManager.updateCurrentActivity(this)
        } else {
            AppUtil.restartApp(this, intent)
        }
    }
}
