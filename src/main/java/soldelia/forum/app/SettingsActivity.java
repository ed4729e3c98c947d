/*
 * Hosts the settings screens in one container. On creation it places the main settings fragment.
 * While started, it listens on the default EventBus for navigation messages and stacks the
 * matching notification, do-not-disturb time picker or rules fragment on top, each with a
 * back-stack entry. Phones are locked to portrait, while tablets get a density adjustment instead.
 * A successful result for request code 208 is turned into a sticky logout message.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class SettingsActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the auto-login change is made before the base class's own
        // creation steps execute.
        disableForceTriggerAutoLogin();
        super.onCreate(savedInstanceState);

        if (! DeviceUtil.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            DeviceUtil.fixScreenDensityIfPossible(this);

        setContentView(R.layout.activity_settings);
        // After a configuration change the fragment manager restores the earlier fragment into
        // R.id.content, so the settings fragment is added only when the container is empty; adding
        // it unconditionally would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null)
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, SettingsFragment.newInstance(), SettingsFragment.class.getName())
                .commit();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The activity is subscribed only between onStart and onStop, so navigation messages
        // posted while it is stopped are not handled here. onEventMainThread handlers are
        // delivered on the UI thread, where the fragment transactions must run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static class GoToSettingsNotificationActionMsg {}
    /**
     * Uses add rather than replace, so the settings fragment stays underneath. addToBackStack lets
     * the back button pop this fragment with the second pair of slide animations.
     */
    public void onEventMainThread(GoToSettingsNotificationActionMsg msg) {
        if (msg == null || getSupportFragmentManager() == null)
            return;

        getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left_partial, R.anim.slide_in_left_partial, R.anim.slide_out_right)
            .add(R.id.content, SettingsNotificationFragment.newInstance(), SettingsNotificationFragment.class.getName())
            .addToBackStack(null)
            .commit();
    }

    /**
     * Carries the start and end times handed to DNDTimePickerFragment.newInstance; the no-argument
     * constructor leaves both null.
     */
    public static class GoToDNDTimPickerActionMsg {
        String fromTime;
        String toTime;
        public GoToDNDTimPickerActionMsg() {

        }
        public GoToDNDTimPickerActionMsg(String fromTime, String toTime) {
            this.fromTime = fromTime;
            this.toTime = toTime;
        }
    }
    public void onEventMainThread(GoToDNDTimPickerActionMsg msg) {
        if (msg == null || getSupportFragmentManager() == null)
            return;

        getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left_partial, R.anim.slide_in_left_partial, R.anim.slide_out_right)
            .add(R.id.content, DNDTimePickerFragment.newInstance(msg.fromTime, msg.toTime), DNDTimePickerFragment.class.getName())
            .addToBackStack(null)
            .commit();
    }

    public static class GoToTncRulesActionMsg {}
    public void onEventMainThread(GoToTncRulesActionMsg msg) {
        if (msg == null || getSupportFragmentManager() == null)
            return;

        getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left_partial, R.anim.slide_in_left_partial, R.anim.slide_out_right)
            .add(R.id.content, SettingsTncRulesFragment.newInstance(), SettingsTncRulesFragment.class.getName())
            .addToBackStack(null)
            .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TUtil.log("SettingActivity", String.format("onActivityResult() requestCode: %s, resultCode: %s", requestCode, resultCode));
        // For request 208 with RESULT_OK, a sticky MemberLogoutActionMsg is posted, so a
        // subscriber that registers later still receives it. Any other result for 208 has no
        // break, falls through to the default branch and reaches the superclass handling.
        switch (requestCode) {
            // change password request
            case 208:
                if (resultCode == Activity.RESULT_OK) {
                    TUtil.log("SettingActivity", "onActivityResult(): requestCode: REQUEST_CHANGE_PASSWORD");
                    EventBus.getDefault().postSticky(new SettingsFragment.MemberLogoutActionMsg());
                    break;
                }

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
