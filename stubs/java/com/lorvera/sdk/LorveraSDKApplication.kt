// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.LorveraSDKApplication (outside code, not served):
// the SDK's start-up hook: keeps the device description and whether the app is in the foreground.
// Nothing is sent.
package com.lorvera.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.lorvera.sdk.model.DeviceInfo

class LorveraSDKApplication {

    fun onCreate(context: Context) {
        val app = context.applicationContext as? Application ?: return
        deviceInfo = DeviceInfo(app)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) { startedActivities++ }
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) { if (startedActivities > 0) startedActivities-- }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        private var startedActivities = 0

        @JvmStatic
        var deviceInfo: DeviceInfo? = null
            private set

        @JvmStatic
        fun isAppActive(): Boolean = startedActivities > 0
    }
}
