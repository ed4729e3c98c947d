/*
 * Hosts the user profile screen: launch extras decide whether it shows the signed-in user's own
 * profile fragment or another member's, and while started it listens on the EventBus to swap in
 * achievement or ban-forum fragments over the profile. Results from registration, username update
 * and request 102 become sticky bus messages that make the profile and side menu reload, and a
 * login-done message carried back in a result is re-posted on the bus after a delay.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import soldelia.forum.dto.TMember;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.user.AuthenticationFun;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;

public class UserProfileActivity extends BaseFragmentActivity {

	private final String TAG = getClass().getSimpleName();

	public static final String ARGS_UID = "ARGS_UID";
	public static final String ARGS_INIT_AVATAR = "ARGS_INIT_AVATAR";
	public static final String ARGS_USER_NAME = "ARGS_USER_NAME";
	public static final String ARGS_IS_MY_INFO = "ARGS_IS_MY_INFO";
	public static final String ARGS_FOLLOW_FID = "ARGS_FOLLOW_FID";
	public static final String ARGS_FOLLOW_TID = "ARGS_FOLLOW_TID";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TextHelpers.logConcatInts("onActivityResult() requestCode: ", requestCode, ", resultCode: ", resultCode, TAG);

		// 201: REQUEST_REG, 210: REQUEST_USERNAME_UPDATE
		if ((requestCode == IConstant.REQUEST_REG || requestCode == IConstant.REQUEST_USERNAME_UPDATE)
				&& resultCode == Activity.RESULT_OK ) {

			TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE");

			// Sticky posts stay on the bus, so a profile or menu subscriber that registers only
			// after this activity resumes still receives the reload.
			EventBus.getDefault().postSticky(new UserProfileFragment.UserProfileReloadMsg());
			EventBus.getDefault().postSticky(new MenuFragment.MenuUpdateMsg());

			// Only a LoginDoneMsg stored under "actionMsg" is forwarded; it is posted 1500 ms
			// later through a Handler on the current thread's looper, and as a plain post it
			// reaches only subscribers registered at that moment.
			final Object dataObj = data.getSerializableExtra("actionMsg");
			CommonHelpers.logBuilderBoolean(new StringBuilder("onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE data.getExtras()!=null "), (data.getExtras() != null), TAG);
			if (dataObj != null && dataObj instanceof AuthenticationFun.LoginDoneMsg) {
				TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE");

				android.os.Handler h = new android.os.Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (UserProfileActivity.this != null) {
							TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE, INTENT_KEY_ACTION_MSG found: " + GsonHelper.getGson().toJson(dataObj));
							EventBus.getDefault().post(dataObj);
						}
					}
				}, 1500);
			}
		} else if (requestCode == 102
				&& resultCode == Activity.RESULT_OK ) {

			// A successful result for request 102 refreshes the avatar and the menu through the
			// same sticky mechanism.
			EventBus.getDefault().postSticky(new UserProfileFragment.RefreshAvatar());
			EventBus.getDefault().postSticky(new MenuFragment.MenuUpdateMsg());

		} else {
			// Every other request, and a non-OK result for the two requests above, goes to the
			// superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// While a tutorial showcase is visible, back dismisses all of its views and the activity
		// stays open.
		TutorialShowcaseManager tutorialShowcaseManager = TutorialShowcaseManager.getInstance(this);
		if (tutorialShowcaseManager != null && tutorialShowcaseManager.isTutorialShowing()) {
			tutorialShowcaseManager.dismissAllShowcaseViews();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);

		String initAvatarImgUrl = null;
		String uid = null;
		String userName = null;
		boolean myInfo = true;
		String followFid = null;
		String followTid = null;

		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		if (args != null) {
			initAvatarImgUrl = args.getString(ARGS_INIT_AVATAR);
			uid = args.getString(ARGS_UID) != null ? args.getString(ARGS_UID) : null;
			userName = args.getString(ARGS_USER_NAME) != null ? args.getString(ARGS_USER_NAME) : null;
			myInfo = args.getBoolean(ARGS_IS_MY_INFO, false);
			followFid = args.getString(ARGS_FOLLOW_FID, null);
			followTid = args.getString(ARGS_FOLLOW_TID, null);
		}

		// After recreation the fragment manager has already restored the profile fragment into
		// R.id.content, so a new one is created only on first launch.
		Fragment prevFragment = getSupportFragmentManager().findFragmentById(R.id.content);
		if (prevFragment == null) {
			// The own profile needs only the initial avatar URL; another member's profile also
			// takes uid, user name and the follow fid/tid.
			Fragment fragment = myInfo ? UserProfileFragment.newInstance(initAvatarImgUrl) : UserProfileFragment.newInstance(uid, userName, initAvatarImgUrl, followFid, followTid);
			getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, UserProfileFragment.class.getName()).commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration spans onStart to onStop, so the onEventMainThread handlers below run only
		// while the activity is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers to onEventMainThread methods on the main thread, which lets the handler
	 * commit a fragment transaction directly.
	 */
	public void onEventMainThread(GoToAchievementActionMsg action) {
		if (action != null) {
			if (getSupportFragmentManager() != null) {
				// The four animations are enter, exit, pop-enter and pop-exit; adding to the back
				// stack lets back return to the profile fragment it replaces.
				getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(
								R.anim.slide_in_right,
								R.anim.slide_out_left_partial,
								R.anim.slide_in_left_partial,
								R.anim.slide_out_right)
						.replace(
								R.id.content,
								AchievementFragment.newInstance(action.uid, -1, action.ga_from),
								AchievementFragment.class.getName()
						)
						.addToBackStack(null)
						.commit();
			}
		}
	}

	public void onEventMainThread(GoToBanMemberFidsActionMsg action) {
		if (action != null) {
			if (getSupportFragmentManager() != null) {
				getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(
								R.anim.slide_in_right,
								R.anim.slide_out_left_partial,
								R.anim.slide_in_left_partial,
								R.anim.slide_out_right)
						.replace(
								R.id.content,
								BanMemberFidsFragment.newInstance(action.memberInfo, action.ga_from),
								BanMemberFidsFragment.class.getName()
						)
						.addToBackStack(null)
						.commit();
			}
		}
	}

	/**
	 * Posted by other screens to open the ban-forum list; its package-private fields are read
	 * directly by the handler above.
	 */
	public static class GoToBanMemberFidsActionMsg {
		TMember memberInfo;
		String ga_from;

		public GoToBanMemberFidsActionMsg(TMember memberInfo, String faFrom) {
			this.memberInfo = memberInfo;
			this.ga_from = faFrom;
		}
	}

	/**
	 * Posted to open the achievement page for a uid; the no-argument constructor leaves uid and
	 * ga_from null.
	 */
	public static class GoToAchievementActionMsg {
		String uid;
		String ga_from;

		public GoToAchievementActionMsg() {}

		public GoToAchievementActionMsg(String uid, String faFrom) {
			this.uid = uid;
			this.ga_from = faFrom;
		}
	}
}
