/*
 * Hosts IAPSubscriptionFragment in the container view under a fixed tag, so that back presses can
 * find it again. The activity is registered with the default EventBus only while it is started,
 * from onStart to onStop.
 */
package soldelia.forum.app

import android.os.Bundle

import androidx.fragment.app.Fragment

import de.greenrobot.event.EventBus

class IAPSubscriptionActivity: BaseFragmentActivity() {

    companion object {
        val TAG: String = IAPSubscriptionActivity::class.java.simpleName
    }

    private val FRAGMENT_TAG_IAP_SUBSCRIPTION: String = "iap_subscription"

    override fun onBackPressed() {
        super.onBackPressed()

        // This runs after the default back handling. The tag lookup and type check mean the "back"
        // log is sent only when an IAPSubscriptionFragment is found.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_IAP_SUBSCRIPTION)
        if (fragment != null && fragment is IAPSubscriptionFragment) {
            fragment.generalLogEvent(null, "back")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)

        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the tagged fragment, and a second replace would swap it for a new instance.
        if (savedInstanceState == null) {
            val iapSubscriptionFragment = IAPSubscriptionFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, iapSubscriptionFragment, FRAGMENT_TAG_IAP_SUBSCRIPTION)
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this@IAPSubscriptionActivity)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this@IAPSubscriptionActivity)
    }
}
