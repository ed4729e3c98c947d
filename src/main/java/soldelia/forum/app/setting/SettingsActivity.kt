/*
 * Hosts the settings screens in one container. On first creation it adds SettingsFragment. Later
 * it stacks the TNC rules, privacy or custom privacy page on top when the matching message class
 * is posted on the default EventBus. The activity listens on the bus only between onStart and
 * onStop, so a message posted while it is stopped opens nothing here. Each pushed page goes on the
 * back stack with slide animations, so Back pops it and shows the page beneath.
 */
package soldelia.forum.app.setting

import android.os.Bundle

import de.greenrobot.event.EventBus

import soldelia.forum.app.R
import soldelia.forum.app.SettingsPrivacyCustomFragment
import soldelia.forum.app.SettingsPrivacyFragment
import soldelia.forum.app.SettingsTncRulesFragment
import soldelia.forum.app.common.AppFragmentActivity
import soldelia.forum.app.settings.SettingsFragment

class SettingsActivity : AppFragmentActivity() {

    /**
     * These nested classes carry no data; the message type alone picks which handler below runs
     * and which page it opens.
     */
    companion object {
        class GoToTncRulesActionMsg
        class GoToPrivacyPageActionMsg
        class GoToPrivacyCustomPageActionMsg
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)

        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.setReorderingAllowed(true)

        // On recreation the fragment manager restores the earlier fragments itself, so adding here
        // again would stack a second SettingsFragment; in that case the transaction is committed
        // empty.
        if (savedInstanceState == null) {
            fragmentTransaction.add(
                R.id.container,
                SettingsFragment::class.java,
                null,
                TAG
            )
        }
        fragmentTransaction.commit()
    }

    fun onEventMainThread(msg: GoToTncRulesActionMsg?) {
        // EventBus picks the handler by parameter type and calls it on the main thread; a null
        // message returns without touching the fragment stack.
        msg ?: return
        // Using add rather than replace keeps the page beneath alive under the new one. The four
        // animations apply to enter, exit, pop enter and pop exit, in that order.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left_partial,
                R.anim.slide_in_left_partial, R.anim.slide_out_right
            )
            .add(R.id.container, SettingsTncRulesFragment.newInstance(), SettingsTncRulesFragment::class.java.name)
            .addToBackStack(null)
            .commit()
    }

    public override fun onStart() {
        super.onStart()
        // Registration here pairs with unregistration in onStop, so the handlers run only while
        // the activity is started.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(msg: GoToPrivacyPageActionMsg?) {
        msg ?: return
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left_partial,
                R.anim.slide_in_left_partial, R.anim.slide_out_right
            )
            .add(R.id.container, SettingsPrivacyFragment.newInstance(), SettingsPrivacyFragment::class.java.name)
            .addToBackStack(null)
            .commit()
    }

    fun onEventMainThread(msg: GoToPrivacyCustomPageActionMsg?) {
        msg ?: return
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left_partial,
                R.anim.slide_in_left_partial, R.anim.slide_out_right
            )
            .add(R.id.container, SettingsPrivacyCustomFragment.newInstance(), SettingsPrivacyCustomFragment::class.java.name)
            .addToBackStack(null)
            .commit()
    }


}
