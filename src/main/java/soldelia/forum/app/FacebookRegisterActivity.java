/*
 * Hosts FacebookRegisterFragment and, when a FacebookRegisterDoneActionMsg arrives on the
 * EventBus, logs in through MemberManager with the Facebook email and token it carries, then
 * finishes with the starting intent as result data. The last AutoLogin received is kept so a
 * failed login can be retried from an error dialog; success finishes with RESULT_OK, and invalid
 * data or a cancel finishes with RESULT_CANCELED.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import soldelia.forum.dto.AutoLogin;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

public class FacebookRegisterActivity extends BaseFragmentActivity implements MemberManager.Callbacks {

    private static final String TAG = "FacebookRegisterActivity";
    private AutoLogin autoLogin;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the base class's onCreate already runs with both
        // switched off.
        this.disableAppConfigCheck();
        this.disableForceTriggerAutoLogin();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);

        // Only a fresh start adds the fragment; after recreation the fragment manager restores it,
        // and replacing it again would discard that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, FacebookRegisterFragment.newInstance(getIntent()))
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so messages posted while the activity is stopped are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void finishWithResult(int result){
        setResult(result, getIntent());
        supportFinishAfterTransition();
    }

    protected void fireMemberLogin(AutoLogin autoLogin) {
        TUtil.log(TAG, "fireMemberLogin()");
        // A null login is ignored without finishing, which leaves the screen open.
        if (autoLogin == null) return;
        TUtil.logError(TAG, "fireMemberLogin() autoLogin:>" + GsonHelper.getGson().toJson(autoLogin));

        // Both values pass through Null2Str before the isValidStr checks; if either check fails,
        // the activity finishes cancelled without sending a login request.
        String email = TUtil.Null2Str(autoLogin.getFbEMail());
        String token = TUtil.Null2Str(autoLogin.getFbToken());
        if (AppUtil.isValidStr(email) && AppUtil.isValidStr(token)) {
            // The wait dialog opened here is closed in onLoginFinished, which MemberManager calls
            // because this activity is passed as the callback.
            AppUtil.showWaitDialog(FacebookRegisterActivity.this);
            MemberManager.getInstance(FacebookRegisterActivity.this).loginByFacebook(FacebookRegisterActivity.this, email, token, FacebookRegisterActivity.this);
        }
        else {
            TUtil.logError(TAG, "fireMemberLogin() invalid login data");
            finishWithResult(RESULT_CANCELED);
        }
    }


    @Override public void onLoginFinished(boolean zSuccess, VolleyError error) {
        TUtil.log(TAG, "onLoginFinished success: " + zSuccess);
        AppUtil.closeWaitDialog();
        // On failure, retry reruns fireMemberLogin with the stored autoLogin, repeating validation
        // and the request, while cancel shows a toast and finishes cancelled.
        if (!zSuccess) {
            String errorMsg = VolleyErrorHelper.getMessage(error, FacebookRegisterActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(FacebookRegisterActivity.this);
            builder.setMessage(errorMsg);
            builder.setPositiveButton(R.string.xd_general_retry,
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            if (autoLogin != null) fireMemberLogin(autoLogin);
                        }
                    });
            builder.setNegativeButton(R.string.xd_general_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(FacebookRegisterActivity.this, R.string.xd_login_loginFailAndRetry, Toast.LENGTH_LONG).show();
                            finishWithResult(RESULT_CANCELED);
                        }
                    });
            builder.show();
        }
        else {
            finishWithResult(RESULT_OK);
        }
    }
    @Override public void onLogoutFinished(boolean zSuccess, VolleyError error) {}

    // Event / message --------------------------------------------------------------------------------------------

    public void onEventMainThread(FacebookRegisterDoneActionMsg msg) {
        // EventBus calls this on the main thread for each message posted while registered; storing
        // autoLogin lets the retry button reuse it.
        TUtil.log(TAG, "onEventMainThread(FacebookRegisterDoneActionMsg) SUCCESS");
        if (msg != null && msg.autoLogin != null) {
            autoLogin = msg.autoLogin;
            fireMemberLogin(autoLogin);
        }
    }

    // message obj
    public static class FacebookRegisterDoneActionMsg {
        /**
         * A null value makes onEventMainThread ignore the message.
         */
        public AutoLogin autoLogin;
        public FacebookRegisterDoneActionMsg(AutoLogin autoLogin) {
            this.autoLogin = autoLogin;
        }
    }

}
