/*
 * Shows a member's permission page in an in-app browser fragment, with a mobile-site URL built
 * from the member's credits and group id and, in forum mode, a forum id as well. onCreate reads
 * the page mode, fid and member from the extras and builds the page only when the container is
 * still empty.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import soldelia.forum.dto.TMember;
import soldelia.forum.util.AppUtil;

import unnamed.CommonHelpers;

public class UserRightActivity extends BaseFragmentActivity {
	private static final String TAG = UserRightActivity.class.getSimpleName();

	public static final String ARGS_PAGE_MODE = "ARGS_PAGE_MODE";
	public static final String ARGS_FID = "ARGS_FID";
	public static final String ARGS_MEMBER = "ARGS_MEMBER";

	/**
	 * Stays 0 when the extra is missing, which matches neither PAGE_MEMBER nor PAGE_FID, so no URL
	 * is built.
	 */
	private int mPageMode;
	public static final int PAGE_MEMBER = 1;
	public static final int PAGE_FID = 2;

	private String mCustomTitle;
	private String mFid;
	private TMember mMemberInfo;

	private void gotoViewUserRight() {
		String url = null;
		if (mMemberInfo != null) {
			if (mPageMode == PAGE_MEMBER) {
				// Example: credits 350 and group id 10 give the query
				// "action=user_right&userMark=350&groupId=10&from=apps".
				url = String.format("https://" + AppUtil.getMsiteServer() + "/index.php?action=user_right&userMark=%1$s&groupId=%2$s&from=apps",
						mMemberInfo.getCredits(), mMemberInfo.getGroupid());
			} else if (mPageMode == PAGE_FID && AppUtil.isValidStr(mFid)) {
				// Forum mode also needs a valid fid; without one, url stays null just as it does
				// when mMemberInfo is null.
				url = String.format("https://" + AppUtil.getMsiteServer() + "/index.php?action=user_right&fid=%1$s&userMark=%2$s&groupId=%3$s&from=apps",
						mFid, mMemberInfo.getCredits(), mMemberInfo.getGroupid());
			}
		}

		CommonHelpers.logConcat2("gotoViewUserRight() url:>", url, TAG);
		// Without a URL the activity starts finishing through the transition-aware finish.
		if (url == null) {
			Log.e(TAG, "gotoViewUserRight() no URL defined... exit this page");
			supportFinishAfterTransition();
		}

		InAppBrowerFragment frag = InAppBrowerFragment.newInstance(url, mCustomTitle, true);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lore_main);
		mCustomTitle = getString(R.string.xd_profile_memberPermission);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mPageMode = extras.getInt(ARGS_PAGE_MODE);
			mFid = extras.getString(ARGS_FID);
			mMemberInfo = (TMember) extras.getSerializable(ARGS_MEMBER);
		}

		// A fragment restored after recreation is kept, so the page is not loaded twice.
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
		if (frag == null) {
			gotoViewUserRight();
		}
	}
}
