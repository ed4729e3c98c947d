/*
 * Hosts the login and register screen. On first creation it puts a LoReMainFragment into the
 * container, passing the launch intent's "ga_from" and reason extras. onActivityResult handles
 * results from the registration and forgotten-password flows. Closing the screen, by back press or
 * after registration, returns the launch intent with RESULT_OK or RESULT_CANCELED.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.UserManager;

import unnamed.TextHelpers;

public class LoReMainActivity extends BaseFragmentActivity {

	private static final String TAG = LoReMainActivity.class.getSimpleName();
	
	private void finishWithResult(int result) {
		// The original launch intent is handed back as the result data, so the caller gets its own
		// extras back along with the code.
		setResult(result, getIntent());
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TextHelpers.logTwoIntMessage("onActivityResult() requestCode: ", requestCode, ", resultCode: ", resultCode, TAG);
		if (requestCode == IConstant.REQUEST_REG) {
			TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG");
			// Any registration result closes this screen. Success is judged by the current login
			// state, not by resultCode.
			finishWithResult(UserManager.isLoggedIn() ? RESULT_OK : RESULT_CANCELED);
		} else if (requestCode == IConstant.REQUEST_FORGET_PASSWORD && resultCode == RESULT_OK) {
			TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_FORGET_PASSWORD");
			if (data != null) {
				AuthenticationPending authenticationPending = (AuthenticationPending) data.getSerializableExtra("INTENT_KEY_AUTHENTICATION_PENDING");
				if (authenticationPending != null) {
					// A sticky post keeps the message, so the login fragment still receives it if
					// it registers with EventBus after this call.
					EventBus.getDefault().postSticky(new LoReLoginFragment.PreloadLoginDataActionMsg(authenticationPending));
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data); 
		}
	}

	@Override
	public void onBackPressed() {
		// Back always cancels the whole screen rather than popping child fragments.
		finishWithResult(RESULT_CANCELED);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		disableAppConfigCheck();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lore_main);

		// On recreation the fragment manager restores the existing fragment, so a new one is added
		// only on first creation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, LoReMainFragment.newInstance(getIntent().getStringExtra("ga_from"),
							getIntent().getStringExtra(LoReMainFragment.BUNDLE_KEY_REASON),
							getIntent().getExtras()))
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
}
