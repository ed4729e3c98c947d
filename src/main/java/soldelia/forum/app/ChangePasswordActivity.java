package soldelia.forum.app;

import soldelia.forum.util.MemberManager;
import kotlin.Unit;
import soldelia.forum.dto.AutoLogin;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationUpdateUserLogoutMode;
import soldelia.forum.util.user.UserManager;

/**
 * Hosts the password flow. With an existing password it verifies first and then changes it,
 * otherwise it requests a set-password code.
 */
public class ChangePasswordActivity extends BaseFragmentActivity
{
    public static final String BUNDLE_KEY_HAS_PASSWORD = "BUNDLE_KEY_HAS_PASSWORD";

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();

    // - Data Model
    private String mCustomTitle;

    @Override
    public void onBackPressed()
    {
        // Back finishes the whole activity instead of popping the back stack, so an added
        // ChangePasswordFragment is closed along with it.
        finish();
    }

    /**
     * Job steps launcher
     */
    private void gotoChangePassword()
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, UserInfoUpdateVerifyFragment.newInstance(mCustomTitle))
                .commit();
    }

    public void gotoSetPassword()
    {
        TUtil.log(TAG, "gotoSetPassword()");

        // The code-entry fragment is shown only when UserManager invokes this callback, and the
        // container stays empty until then.
        UserManager.getInstance().getSetPasswordCodeInfoUpdateUwants(() -> launchSetPasswordVercode(this));
    }

    private void gotoSetPasswordVercode()
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, SetPasswordStep2Fragment.newInstance())
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);

        // Logic
        boolean hasPassword = getIntent().getBooleanExtra(BUNDLE_KEY_HAS_PASSWORD, false);

        // With a password: change it.
        // Else: set a new one.
        mCustomTitle = getString(hasPassword ? R.string.xd_change_password_title : R.string.xd_change_password_setPasswordTitle);

        // Finalize actions.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
        {
            // Runs only on first creation. After re-creation the fragment manager restores the
            // existing fragment, and adding another would stack a duplicate.
            AutoLogin autoLogin = (AutoLogin) getIntent().getSerializableExtra("BUNDLE_KEY_AUTOLOGIN");
            if (autoLogin != null)
            {
                // A member logged in with saved credentials (quick-generated) sets the password for
                // that login.
                boolean skipRelogin = getIntent().getBooleanExtra("BUNDLE_KEY_SKIP_RELOGIN", false);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, SetPasswordForQuickGenFragment.newInstance(autoLogin, mCustomTitle, skipRelogin))
                        .commit();
            }
            else if (hasPassword)
            {
                gotoChangePassword();
            }
            else
            {
                gotoSetPassword();
            }
        }
    }


    ///////////////////
    // Event Handler //
    ///////////////////
    public void onEventMainThread(EventBusMsg.UserInfoUpdateVerifiedDoneActionMsg message)
    {
        // The message is sticky, so it is removed before the fragment is added. Otherwise
        // re-registering in onStart would deliver it again and add a second
        // ChangePasswordFragment.
        TUtil.log(TAG, "onEventMainThread(UserInfoUpdateVerifiedDoneActionMsg)");

        // Clean up sticky event.
        EventBus.getDefault().removeStickyEvent(message);

        // Handle the response message ASAP.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left_partial, R.anim.slide_in_left_partial, R.anim.slide_out_right)
                .add(R.id.container, ChangePasswordFragment.newInstance(message.authenticationPending), ChangePasswordFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }



    //////////////////////////
    // EventBus Subscribers //
    //////////////////////////
    @Override
    public void onStart()
    {
        super.onStart();
        // Events arrive only between onStart and onStop. A sticky event posted while stopped is
        // delivered on the next registration.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The set-password code was sent: the code-entry step opens.
     */
    public static Unit launchSetPasswordVercode(ChangePasswordActivity activity) {
        activity.gotoSetPasswordVercode();
        return null;
    }

    /**
     * Posted by SetPasswordForQuickGenFragment once the generated password was replaced.
     * autoLogin carries the new password.
     */
    public static class SetPasswordDoneActionMsg {
        public final AutoLogin autoLogin;
        public final boolean isReloginNeeded;

        public SetPasswordDoneActionMsg(AutoLogin autoLogin, boolean isReloginNeeded) {
            this.autoLogin = autoLogin;
            this.isReloginNeeded = isReloginNeeded;
        }
    }

    /**
     * The password of the saved login was set: the member logs in again with it when asked to,
     * else (asked from Log out) is logged out as Log out's Confirm does, and the screen closes.
     */
    public void onEventMainThread(SetPasswordDoneActionMsg message)
    {
        TUtil.log(TAG, "onEventMainThread(SetPasswordDoneActionMsg) isReloginNeeded: " + message.isReloginNeeded);
        if (!message.isReloginNeeded)
        {
            UserManager.removeLegacyAuthData(this);
            UserManager.getInstance().updateUser(true, AuthenticationUpdateUserLogoutMode.REDIRECT_TO_HOME, true);
            finish();
            return;
        }
        if (message.autoLogin != null)
        {
            MemberManager.getInstance(getApplicationContext()).autologin(this, message.autoLogin, null);
        }
        // The member info, reloaded in the background as at start-up, no longer says quick-generated.
        UserManager.getInstance().checkAuthStatus();
        finish();
    }
}
