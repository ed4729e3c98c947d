/*
 * Runs a verification step before an admin function. It shows UserInfoUpdateVerifyFragment,
 * labelled with the admin button text, and waits for UserInfoUpdateVerifiedDoneActionMsg on
 * EventBus while started. When that message carries an authentication-pending value, the value is
 * returned to the caller as an OK result. The action event from the intent's actionMsg extra, or a
 * default done event, is then posted sticky.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.util.TUtil;

public class AdminPasswordVerifyActivity extends BaseFragmentActivity {
    private static final String TAG = AdminPasswordVerifyActivity.class.getSimpleName();

    private Object mActionMsg;

    /**
     * The result is set before finishing so the caller receives it with the returned intent.
     */
    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        supportFinishAfterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);

        mActionMsg = getIntent().getSerializableExtra("actionMsg");

        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, UserInfoUpdateVerifyFragment.newInstance(getString(R.string.xd_admin_function_button)))
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventBusMsg.UserInfoUpdateVerifiedDoneActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(UserInfoUpdateVerifiedDoneActionMsg)");

        if (msg != null && msg.authenticationPending != null) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_AUTHENTICATION_PENDING", msg.authenticationPending);
            finishWithResult(Activity.RESULT_OK, intent);
        } else {
            // Without a pending value nothing is returned or posted, and the activity stays open.
            return;
        }

        if (mActionMsg == null) {
            mActionMsg = new EventBusMsg.AdminPasswordVerifiedDoneActionMsg(TAG);
        }

        // Posted sticky, so a subscriber that registers after this activity closes still receives
        // it.
        EventBus.getDefault().postSticky(mActionMsg);
    }
}
