/*
 * Hosts the forum's main screen, built from a drawer layout with a left and a right menu drawer, a
 * navigation container and a post container. The post container shows the post list of a selected
 * thread. If the layout contains loTwoPanel, both containers sit side by side and the post
 * container can be widened by animating a padding view; otherwise the two containers take turns
 * being visible. onCreate picks the first navigation fragment and thread from intent extras, a
 * deep link or saved state, then calls replaceNavigationFragment and replacePostFragment. EventBus
 * messages, registered sticky in onStart/onResume and unregistered in onPause, drive later
 * changes. onBackPressed works through a chain of cases and ends in a press-back-twice-to-quit
 * check.
 */
package soldelia.forum.app;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.snackbar.Snackbar;
import com.soldelia.pns.utils.IntentKey;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.AdDataLogger;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.workers.SendLogWorker;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.menu.forums.ForumsMenuFragment;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.notification.utils.NotificationIntentKey;
import soldelia.forum.comm.UserAgentManager;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.ThreadsBankViewModel;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.interfaces.FragmentContainer;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppStartMeasureHelper;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.BadgeManager;
import soldelia.forum.util.ConnectivityHelper;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.QRcodeCaptureUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThreadReadingProgressHelper;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.VideoHelper;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.common.UrlUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.datastore.DataStoreUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

public class ContentActivity extends BaseFragmentActivity implements DrawerLayoutManager {

    /**
     * Uses the runtime class, so subclasses such as SimpleContentActivity log under their own
     * name.
     */
    private final String TAG = getClass().getSimpleName();

	/**
	 * Extra holding the Fragment class for the navigation container; read in onCreate and written
	 * again in onSaveInstanceState under the same key.
	 */
	public static final String ARGS_INIT_NAVI_FRAGMENT_CLASS = "ARGS_INIT_NAVI_FRAGMENT_CLASS";

	/**
	 * Argument bundle handed to NavigationFragment.newInstance along with the class above.
	 */
	public static final String ARGS_INIT_NAVI_FRAGMENT_EXTRAS = "ARGS_INIT_NAVI_FRAGMENT_EXTRAS";

	/**
	 * When true, onCreate does not fill the navigation container and always shows the post
	 * fragment, and replacePostFragment keeps the post list off the back stack.
	 */
	public static final String ARGS_INIT_DIRECT_VIEW_THREAD = "ARGS_INIT_DIRECT_VIEW_THREAD";

	public static final String ARGS_INIT_THREAD_SELECTION = "ARGS_THREAD_SELECTION";

	/**
	 * Launch-type extra read by setGaLaunchType; the value "nav" also makes wechatUrlHandler mark
	 * the launch as coming from WeChat.
	 */
	public static final String ARGS_LAUNCH_TYPE = "ARGS_LAUNCH_TYPE";

    public static final String ARGS_NO_MENU = "ARGS_NO_MENU";

	/**
	 * Extras used by onNewIntent when no URL was handled; DL_THREAD_SELECTION is also a fallback
	 * in onCreate when ARGS_INIT_THREAD_SELECTION is absent.
	 */
	public static final String DL_FORUM_SELECTION = "DL_FORUM_SELECTION";

	public static final String DL_THREAD_SELECTION = "DL_THREAD_SELECTION";

	/**
	 * When true, onCreate skips launch logging and clears BaseFragmentActivity's static app-config
	 * flags instead.
	 */
	public static final String ARGS_RECREATE_ACTIVITY = "ARGS_RECREATE_ACTIVITY";

	/**
	 * Falls back to getDefaultFragment() in onCreate when neither extras nor saved state supply a
	 * class.
	 */
	private Class<? extends Fragment> mInitNaviFragment;

	private Bundle mInitNaviFragmentExtras;

	/**
	 * Thread currently meant for the post container; onBackPressed clears it once the container is
	 * empty, and it is saved as "SAVED_THREAD_SELECTION".
	 */
	private ThreadSelection mThreadSelection;

	private boolean mDirectViewThread = false;

    protected DrawerLayout mDrawerLayout;

	/**
	 * Spacer whose width decides how much room the post container gets in two-panel layouts;
	 * changePostContainerSize animates it.
	 */
	private View mPostContainerPadding;

	/**
	 * Overlay toggled by AdminDimLayerActionMsg; while it is visible, taps on the padding do not
	 * collapse the post container.
	 */
	private View mAdminDimLayer;

	/**
	 * Set to true when the padding shrinks (post container widened) and to false when it grows
	 * back; the flag changes at the start of the animation, not at its end.
	 */
	private boolean mIsPostContainerExpanded = false;

	/**
	 * Time of the last back press that reached tryQuitApp; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mLastTendQuitAppTs = 0;

	private final long QUIT_APP_BACK_INTERVAL = 5000;

	public static final String ACTION_TO_CONTENT = "ACTION_TO_CONTENT";

	public static final String ARGS_EXTRA_SHOULD_SHOW_HEADER_TITLE = "ARGS_EXTRA_SHOULD_SHOW_HEADER_TITLE";
	public static final String ARGS_EXTRA_AVATAR_OVERLAY = "ARGS_EXTRA_AVATAR";
	public static final String ARGS_EXTRA_CUSTOM_THREAD_TITLE = "ARGS_EXTRA_CUSTOM_THREAD_TITLE";

	public static final String ARGS_EXTRA_FORUM_SELECTION = "ARGS_EXTRA_FORUM_SELECTION";
	public static final String ARGS_EXTRA_THREAD_LIST = "ARGS_EXTRA_THREAD_LIST";
	public static final String ARGS_EXTRA_THREAD_LIST_POS = "ARGS_EXTRA_THREAD_LIST_POS";
	public static final String ARGS_EXTRA_FROM = "ARGS_EXTRA_FROM";
	public static final String ARGS_EXTRA_FROM_FID = "ARGS_EXTRA_FROM_FID";
	public static final String ARGS_EXTRA_FROM_TID = "ARGS_EXTRA_FROM_TID";
	public static final String ARGS_EXTRA_FROM_SRCHFID = "ARGS_EXTRA_FROM_SRCHFID";
	public static final String ARGS_EXTRA_REFERER_FROM = "ARGS_EXTRA_REFERER_FROM";
	public static final String ARGS_EXTRA_REFERER_FID = "ARGS_EXTRA_REFERER_FID";
	public static final String ARGS_EXTRA_REFERER_SRCHTXT = "ARGS_EXTRA_REFERER_SRCHTXT";
	public static final String ARGS_EXTRA_ORDERBY = "ARGS_EXTRA_ORDERBY";
	public static final String ARGS_EXTRA_KEYWORD = "ARGS_EXTRA_KEYWORD";

	public static final String ARGS_EXTRA_UID = "ARGS_EXTRA_UID";

	/**
	 * Intent key for extended reading; the saved-state copy uses SAVED_KEY_IS_EXTENED_READING.
	 */
	public static final String KEY_IS_EXTENED_READING = "KEY_IS_EXTENED_READING";

	public static final String SAVED_KEY_IS_EXTENED_READING = "SAVED_KEY_IS_EXTENED_READING";

	/**
	 * In two-panel mode this lets replaceNavigationFragment swap an existing navigation fragment;
	 * it also keeps post lists off the back stack.
	 */
	private boolean isExtendedReading = false;

	/**
	 * Set when the intent carries a launch type; the next replacePostFragment with a thread leaves
	 * the navigation container visible on phones once, then clears it.
	 */
	private boolean isFirstNaviContainerInit = false;

	/**
	 * Shown while connectivity is lost; while it is visible, showNoNetworkIndicator shows nothing.
	 */
	private Snackbar mGlobalNoNetworkSnackBar;

	/**
	 * Per-request error bar built from a VolleyError; reused while visible instead of being
	 * rebuilt.
	 */
	private Snackbar mApiNoNetworkSnackBar;

	/**
	 * Process-wide analytics ids kept through the static setters below; onBackPressed sends gid
	 * and fid with the thread-list read-start log.
	 */
	private static String ga_fid;

	private static String ga_isSub;

	private static String ga_gid;

	public static String getGa_fid() {
		return ga_fid;
	}

	public static void setGa_fid(String ga_fid) {
		ContentActivity.ga_fid = ga_fid;
	}

	public static String getGa_isSub() {
		return ga_isSub;
	}

	public static void setGa_isSub(String ga_isSub) {
		ContentActivity.ga_isSub = ga_isSub;
	}

	public static String getGa_gid() {
		return ga_gid;
	}

	public static void setGa_gid(String ga_gid) {
		ContentActivity.ga_gid = ga_gid;
	}

	/**
	 * replacePostFragment sets this to true when it shows a thread and to false when it clears
	 * one; in two-panel mode, onBackPressed uses it to swallow one back press on the homepage
	 * instead of offering to quit.
	 */
	private boolean shouldSkipFirstTryQuitCheckForTwoPanel = false;

	/**
	 * Called by tryQuitApp just before finishing: sends a read-stop log for the homepage tab that
	 * is on screen and clears the tab logs. It returns early if the navigation container is empty,
	 * its active fragment is not a HomepageFragment, or the tab type is empty. It assumes the
	 * navigation container holds a NavigationFragment.
	 */
	private void AB_generalLogWhenQuitApp() {
		TUtil.log("general", "Log when Quit App ...");
		BaseFragment bf = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.navi_container);
		if (bf != null) {
			NavigationFragment navi_f = (NavigationFragment) bf;
			Fragment f = navi_f.getActiveFragment();
			if (f instanceof HomepageFragment) {
				HomepageFragment homepageFragment = (HomepageFragment) f;
				if (null != homepageFragment) {
					String curTab = TUtil.Null2Str(homepageFragment.getCurTabType());
					if (TextUtils.isEmpty(curTab)) return;
					Bundle bundle = new Bundle();
					bundle.putString(AB_GeneralLog.FID, curTab);
					ABTestManager.getInstance(this).generalLog_ReadStop(curTab, bundle);
					ABTestManager.getInstance(this).delAllHomepageTabsLog();
					TUtil.log("general", " Cur Tab Type >>> " + homepageFragment.getCurTabType());
				}
			}
		}
	}

	/**
	 * Attached to the padding only while the post container is expanded, so a tap on the dimmed
	 * strip collapses it again.
	 */
	private final View.OnClickListener mPostContainerResizeOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mAdminDimLayer != null && mAdminDimLayer.getVisibility() == View.VISIBLE) {
				TUtil.logError(TAG, "mPostContainerResizeOnClickListener admin dim layer is active, ignore action.");
				return;
			}

			toggleExpandPostContainer();
		}

	};

	/**
	 * The direction is chosen by comparing the current width with the target: a narrower padding
	 * means the post container widens, so the strip is dimmed and made clickable; a wider one
	 * undoes both. It then animates the width over 200 ms. It does nothing if the view is missing
	 * or already at targetWidth.
	 */
	private void changePostContainerSize(int targetWidth) {
		if (mPostContainerPadding != null && mPostContainerPadding.getWidth() != targetWidth) {
			if (mPostContainerPadding.getWidth() > targetWidth) {
			    mIsPostContainerExpanded = true;
				mPostContainerPadding.setBackgroundResource(R.color.dim);
				mPostContainerPadding.setClickable(true);
				mPostContainerPadding.setOnClickListener(mPostContainerResizeOnClickListener);
			} else {
                mIsPostContainerExpanded = false;
				mPostContainerPadding.setBackgroundResource(android.R.color.transparent);
				mPostContainerPadding.setOnClickListener(null);
				mPostContainerPadding.setClickable(false);
			}

			ValueAnimator va = ValueAnimator.ofInt(mPostContainerPadding.getWidth(), targetWidth);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame writes the animated int into the layout params and reapplies them
					// to trigger a relayout.
					ViewGroup.LayoutParams layoutParams = mPostContainerPadding.getLayoutParams();
					layoutParams.width = (int) animation.getAnimatedValue();
					mPostContainerPadding.setLayoutParams(layoutParams);
				}

			});
			va.setDuration(200);
			va.setInterpolator(new AccelerateDecelerateInterpolator());
			va.start();
		}
	}

	@Override
	@SuppressLint("RtlHardcoded")
	public void closeLeftMenu() {
		if (mDrawerLayout == null) return;
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	@Override
	public void closeMenu() {
		closeLeftMenu();
		closeRightMenu();
	}

	/**
	 * Unlike closeLeftMenu, this needs mDrawerLayout to be set; it also dismisses any tutorial
	 * showcase that is on screen.
	 */
	@Override
	@SuppressLint("RtlHardcoded")
	public void closeRightMenu() {
		TutorialShowcaseManager.getInstance(this).dismissAllShowcaseViews();
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

	/**
	 * Event carrying a view mode: TEXT_MODE is 0 and GALLERY_MODE is 1.
	 */
	public static class ViewModeMsg {

		public final static int TEXT_MODE = 0;

		public final static int GALLERY_MODE = 1;

		public int viewMode;

		public ViewModeMsg(int mode) {
			this.viewMode = mode;
		}

	}

	/**
	 * Serializable so it can travel in intent extras and saved state; it is also posted as a
	 * sticky EventBus event that onEventMainThread(ThreadSelection) consumes.
	 */
	public static class ThreadSelection implements Serializable {

		private static final long serialVersionUID = -5574658824309934954L;

		TThread thread;

		int position;

		String utm_param;

		String pid;

		String quotepid;

		String page;

		String authorid;

		public ThreadSelection(int position, TThread thread, String page, String pid, String quotepid, String authorid, String utmparam){
			this.position = position;
			this.thread = thread;
			this.pid = pid;
			this.utm_param = utmparam;
			this.quotepid = quotepid;
			this.page = page;
			this.authorid = authorid;
		}

		/**
		 * Delegates with a null pid, so utm_param becomes "" and page, quotepid and authorid stay
		 * null.
		 */
		public ThreadSelection(int position, TThread thread) {
			this(position, thread, null);
		}

		/**
		 * Unlike the full constructor, this one sets utm_param to an empty string.
		 */
		public ThreadSelection(int position, TThread thread, String pid){
			this.utm_param = "";
			this.position = position;
			this.thread = thread;
			this.pid = pid;
		}

		public TThread getThread() {
			return thread;
		}
	}

	/**
	 * Carries a forum and an optional title; onCreate and replacePostFragment build it with a null
	 * title when pointing the navigation container at a forum's thread list.
	 */
	public static class ForumSelection implements Serializable {

		private static final long serialVersionUID = -4173495564441582815L;

		TForum forum;

		String title;

		public ForumSelection(TForum forum, String title){
			this.forum = forum;
			this.title = title;
		}

		public TForum getForum() {
			return forum;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Only open == true has an effect: handleEventMenuMsg opens the left drawer; false is ignored.
	 */
	public static class MenuMsg {

		public boolean open;

		public MenuMsg(boolean open){
			this.open = open;
		}

	}

	/**
	 * The handler waits 500 ms and only follows the URL if the activity is not finishing.
	 */
	public static class RedirectUrlActionMsg {

		public String url;

		public RedirectUrlActionMsg(String url) {
			this.url = url;
		}

	}

	/**
	 * The handler ignores messages whose error is null.
	 */
	public static class ShowNoNetworkIndicatorActionMsg {

		public String apiUrl;

		public int statusCode;

		public VolleyError error;

		public ShowNoNetworkIndicatorActionMsg(String apiUrl, int statusCode, VolleyError error) {
			this.apiUrl = apiUrl;
			this.statusCode = statusCode;
			this.error = error;
		}

	}

	/**
	 * The handler empties the post container and shows the navigation container.
	 */
	public static class GotoHomePageMsg {

	}

	public static class RemovePostFragmentActionMsg {

		public VolleyError error;

		public RemovePostFragmentActionMsg(VolleyError error) {
			this.error = error;
		}

	}

	/**
	 * Shows or hides mAdminDimLayer through setAdminDimLayer.
	 */
	public static class AdminDimLayerActionMsg {

		public Boolean show;

		public AdminDimLayerActionMsg(Boolean show) {
			this.show = show;
		}

	}

	/**
	 * Posting this toggles the post container width through toggleExpandPostContainer.
	 */
	public static class PostContainerExpandActionMsg {

		public Boolean open;

		public PostContainerExpandActionMsg(Boolean open) {
			this.open = open;
		}

	}

	/**
	 * isNew selects the red-dot icon for the app-menu toolbar item.
	 */
	public static class RefreshAppMenuIconActionMsg implements Serializable {

		public boolean isNew;

		public RefreshAppMenuIconActionMsg(boolean isNew) {
			this.isNew = isNew;
		}

	}

	public static class ViewUserRecentTopics {

		String uid;

		public ViewUserRecentTopics(String uid) {
			this.uid = uid;
		}

	}

	public static class FavoriteChangeMsg {

		public String tid;

		public boolean isFavorite;

		public FavoriteChangeMsg(String tid, boolean isFavorite) {
			this.tid = tid;
			this.isFavorite = isFavorite;
		}
	}

	/**
	 * The handler copies screenName into the activity's public screenName field.
	 */
	public static class ScreenName {
		String screenName;

		public ScreenName(String screenName) {
			this.screenName = screenName;
		}

	}

	protected Toolbar mToolBar;

	public String screenName = null;

	/**
	 * Set on STATE_DRAGGING and read in onDrawerOpened, so only a left drawer opened by swiping is
	 * logged as "slide"; reset on every open and close.
	 */
	private Boolean isMenuDragging = false;

	/**
	 * Fixed in onCreate by whether the inflated layout contains loTwoPanel.
	 */
	private boolean mTwoPanel;

	/**
	 * True when any fragment occupies the post container, whatever its type.
	 */
	public synchronized boolean isPostContainerOccupied() {
		FragmentManager fm = getSupportFragmentManager();
		return fm != null && fm.findFragmentById(R.id.post_container) != null;
	}

	public boolean isPostContainerExpanded() {
		return mIsPostContainerExpanded;
	}

	public boolean isExtendReading() {
		return isExtendedReading;
	}

	public boolean isTwoPanel() {
		return mTwoPanel;
	}

	/**
	 * onCreate uses this when no navigation fragment class is provided.
	 */
	public Class<? extends Fragment> getDefaultFragment() {
		return HomepageFragment.class;
	}

	/**
	 * Feature-flag lookup for the "postlist_back_nav" key.
	 */
	public boolean isFeaturePostListBackNavEnabled() {
		return FeatureManager.shouldFeatureOn(this, "postlist_back_nav");
	}

	/**
	 * The interface's generic menu calls all map to the left drawer.
	 */
	@Override
	public boolean isMenuOpened() {
		return isLeftMenuOpened();
	}

	@Override
	public void openMenu() {
		openLeftMenu();
	}

	@Override
	public void toggleMenu() {
		toggleLeftMenu();
	}

	@Override
	public DrawerLayout getMenuView() {
		return mDrawerLayout;
	}

	public void handleEventMenuMsg(MenuMsg msg) {
		if (msg != null) {
			if (msg.open) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		}
	}

	/**
	 * Both drawer containers must exist, and the fragments are only added while the left container
	 * is empty, so calling this again adds no duplicates. The left fragment type depends on
	 * AppUtil.isUwantsApp(). commitAllowingStateLoss lets it run even after state has been saved.
	 */
	public void handleSetupMenu() {
		if (findViewById(R.id.drawer) != null && findViewById(R.id.drawer_right) != null) {
			if (getSupportFragmentManager().findFragmentById(R.id.drawer) == null) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.drawer, AppUtil.isUwantsApp() ? LeftForumTreeFragment.newInstance() : new ForumsMenuFragment(), AppUtil.isUwantsApp() ? LeftForumTreeFragment.class.getName() : ForumsMenuFragment.class.getName())
						.replace(R.id.drawer_right, MenuFragment.newInstance(), MenuFragment.class.getName()).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * The keyboard is closed first so it does not stay over the opened drawer.
	 */
	public void handleToogleLeftMenu() {
		TUtil.closeKeyboard(this, mDrawerLayout);
		if (isLeftMenuOpened()) {
			closeLeftMenu();
		} else {
			openLeftMenu();
		}
	}

	public void handleToogleRightMenu() {
		TUtil.closeKeyboard(this, mDrawerLayout);
		if (isRightMenuOpened()) {
			closeRightMenu();
		} else {
			openRightMenu();
		}
	}

	@Override
	@SuppressLint("RtlHardcoded")
	public boolean isLeftMenuOpened() {
		if (mDrawerLayout == null) return false;
		return mDrawerLayout.isDrawerOpen(Gravity.LEFT);
	}

	@Override
	@SuppressLint("RtlHardcoded")
	public boolean isRightMenuOpened() {
		if (mDrawerLayout == null) return false;
		return mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
	}

	/**
	 * Reports the view's enabled flag set by setEnableMenu, not the drawer lock modes.
	 */
	@Override
	public boolean isMenuEnabled() {
		return mDrawerLayout.isEnabled();
	}

	@Override
	@SuppressLint("RtlHardcoded")
	public void openLeftMenu() {
		if (mDrawerLayout == null) return;
		mDrawerLayout.openDrawer(Gravity.LEFT);
		mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

	@Override
	@SuppressLint("RtlHardcoded")
	public void openRightMenu() {
		mDrawerLayout.openDrawer(Gravity.RIGHT);
		mDrawerLayout.closeDrawer(Gravity.LEFT);
		EventBus.getDefault().postSticky(new MenuFragment.ShowTutorialActionMsg());
	}

	/**
	 * If the navigation container is already filled, it is only replaced in extended reading on
	 * two-panel layouts; otherwise the existing fragment stays, for example one restored after
	 * recreation. The class is always wrapped in a NavigationFragment.
	 */
	public void replaceNavigationFragment(Class<? extends Fragment> c, Bundle extras) {

		TUtil.log(TAG, "replaceNavigationFragment ");
		if (getSupportFragmentManager().findFragmentById(R.id.navi_container) != null) {
			if (!isExtendedReading || !isTwoPanel()) {
				return;
			}
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.navi_container, NavigationFragment.newInstance(c, extras)).commit();

	}

	/**
	 * onCreate calls this only on a fresh start, not on restore.
	 */
	public void resumeAnyPendingUrlIfApplicable() {
		NaviManager.resumePendingUrlAction(this);
	}

	/**
	 * Disabling locks both drawers closed, so they cannot be swiped open; enabling unlocks both.
	 */
	@Override
	public void setEnableMenu(boolean enable) {
		if (mDrawerLayout == null) return;
		mDrawerLayout.setEnabled(enable);
		int mode = enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
		// Only on a change: the keyboard's layout listener calls this on every layout pass.
		if (mDrawerLayout.getDrawerLockMode(Gravity.LEFT) != mode || mDrawerLayout.getDrawerLockMode(Gravity.RIGHT) != mode)
			mDrawerLayout.setDrawerLockMode(mode);
	}

	/**
	 * Locks or unlocks only the right drawer. onCreate locks it closed, so the user cannot swipe
	 * it open, though openRightMenu still can open it. The drawer listener unlocks it once it is
	 * open and locks it again on any close.
	 */
	@Override
	public void setEnableRightMenu(boolean enable) {
	    View drawerRightView = findViewById(R.id.drawer_right);
	    if (drawerRightView != null) {
            mDrawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerRightView);
        }
	}

	public void setupMenu() {
		handleSetupMenu();
	}

	/**
	 * Inflates the toolbar menu and routes item clicks; does nothing when the layout has no
	 * toolbar.
	 */
	public void setupToolbar() {
		mToolBar = findViewById(R.id.toolbar);
		if (mToolBar != null) {
			mToolBar.inflateMenu(R.menu.content_act);
			mToolBar.setOnMenuItemClickListener(mOnMenuItemClickListener);
		}
	}

	protected Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = item -> onMenuItemClick(item);

	/**
	 * The app-menu item refreshes MenuFragment before toggling the right drawer; false is returned
	 * for every item.
	 */
	private boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_app_menu) {
			EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
			toggleRightMenu();
		}
		return false;
	}

	/**
	 * Toggles the padding between the default width and 40% of it. For example, with
	 * navi_container_width = 300 px, offset = 180, so a width of 300 goes to 120 and any other
	 * width (120, or a mid-animation value) goes back to 300. It only runs while the post
	 * container is occupied and the padding has been laid out with a width above 0.
	 */
	public void toggleExpandPostContainer() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm != null && fm.findFragmentById(R.id.post_container) != null) {
			int defWidth = getResources().getDimensionPixelSize(R.dimen.navi_container_width);
			int offset = Float.valueOf(defWidth * 0.6f).intValue();
			if (mPostContainerPadding != null && mPostContainerPadding.getWidth() > 0) {
				int width = mPostContainerPadding.getWidth() == defWidth ? defWidth - offset : defWidth;
				changePostContainerSize(width);
			}
		}
	}

	@Override
	public void toggleLeftMenu() {
		handleToogleLeftMenu();
	}

	@Override
	public void toggleRightMenu() {
		handleToogleRightMenu();
	}

	/**
	 * Handles two intents. An actionKillApp extra set to true records isForceToKillApp, so
	 * onDestroy kills the process, and finishes at once. The server-maintenance action cancels any
	 * pending maintenance runnable and schedules a new one 300 ms later, so only the latest intent
	 * is shown. A true result tells onCreate and onNewIntent to stop processing the intent.
	 */
	public synchronized boolean checkFromServerMaintenance(Intent intent) {
		boolean isHandled = false;
		if (intent != null && (isForceToKillApp = intent.getBooleanExtra("actionKillApp", false))) {
			// Force to kill app here!
			TUtil.logError(TAG, ">>>>> kill app process now!");
			supportFinishAfterTransition();
			return true;
		}
		if (intent != null && intent.getAction() != null) {
			if ("INTENT_ACTION_SERVER_MAINTENANCE".equals(intent.getAction())) {
				isHandled = true;
				isServerUnderMaintenance = true;
				if (mServerMaintenanceActionRunnable != null) {
					mHandler.removeCallbacks(mServerMaintenanceActionRunnable);
				}
				mServerMaintenanceActionRunnable = new ServerMaintenanceActionRunnable(intent);
				mHandler.postDelayed(mServerMaintenanceActionRunnable, 300);
				TUtil.log(">>> checkFromServerMaintenance(): scheduled to show server maintenance!");
			}
		}
		return isHandled;
	}

	private ServerMaintenanceActionRunnable mServerMaintenanceActionRunnable = null;
	boolean isForceToKillApp = false;

	/**
	 * Skipped if the activity is finishing by the time it runs. After showing the maintenance
	 * screen it replaces the activity's intent with an empty one, so code reading getIntent later,
	 * such as onMemberLoaded, finds neither the action nor its extras.
	 */
	public class ServerMaintenanceActionRunnable implements Runnable {

		private final Intent intent;

		public ServerMaintenanceActionRunnable(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			if (!isFinishing()) {
				NaviManager.viewServerMaintenance(ContentActivity.this, intent);
	    		isServerUnderMaintenance = true;
				setIntent(new Intent());
				TUtil.log(">>> checkFromServerMaintenance(): ServerMaintenanceActionRunnable done!");
			}
		}
	}

	/**
	 * Returns null when the post container is empty or holds another fragment type, and "" for a
	 * QuotedByListNewFragment without thread info.
	 */
	public String getCurrentTid() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.post_container);
		String tid = null;
		if (f != null) {
			if (f instanceof PostListBaseFragment) {
				PostListBaseFragment plf = (PostListBaseFragment) f;
				tid = plf.getTid();
			} else if (f instanceof QuotedByListNewFragment) {
				QuotedByListNewFragment qblf = (QuotedByListNewFragment) f;
				TThread threadInfo = qblf.getThreadInfo();
				tid = threadInfo != null ? threadInfo.getTid() : "";
			}
		}
		TUtil.log(TAG,"getCurrentTid() tid: " + tid);
		return tid;
	}

	/**
	 * Returns without showing anything in SimpleContentActivity, when the "cookieconsent_popup"
	 * feature is off, or once the user has confirmed. A container that already has children is
	 * left alone, so repeated checks add no second copy.
	 */
	private void checkIfShowingCookieConsentMessageIsRequired() {
		if (this instanceof SimpleContentActivity) {
			return;
		}

		// Feature: cookie consent popup
		boolean isFeatureAvailable = FeatureManager.shouldFeatureOn(this, "cookieconsent_popup");
		if (!isFeatureAvailable) {
			TUtil.logError(TAG, "checkIfShowingCookieConsentMessageIsRequired() This feature is not applicable!");
			return;
		}

		boolean isConfirmed = DataStoreManager.getCookieConfirmed();
		if (isConfirmed) {
			TUtil.logError(TAG, "checkIfShowingCookieConsentMessageIsRequired() User was confirmed the consent message!");
			return;
		}

		ViewGroup container = findViewById(R.id.consent_message_container);
		if (container != null && container.getChildCount() == 0) {
			View v = View.inflate(this, R.layout.view_cookie_consent_message, null);
			View btnConsent = v.findViewById(R.id.btnConsent);
			if (btnConsent != null) {
				btnConsent.setOnClickListener(clicked -> setCookieConfirmedAndHide(v, clicked));
				AppFragment.applyInsetsBottom(v, false);
			}

			TextView tvConsent = v.findViewById(R.id.tvConsent);
			String message = getString(R.string.xd_general_cookie_consent_message);
			final SpannableString ss = new SpannableString(message);
			final String terms = getString(R.string.xd_general_cookie_consent_message_tnc);
			// The *_length values are really end offsets: for example, a terms text of length 5
			// found at index 22 spans 22 to 27. The message string must contain both link texts
			// for these offsets to be valid.
			final int tnc_index = message.indexOf(terms);
			final int tnc_length = tnc_index + terms.length();
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					ContentActivity activity = ContentActivity.this;
					if (activity != null) {
						TUtil.closeKeyboard(activity, widget);
						String targetUrl = IForumConstant.getLegalUrl();
						NaviManager.viewInAppBrowser(ContentActivity.this, targetUrl);
					}
				}
			}, tnc_index, tnc_length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), tnc_index, tnc_length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			final String privacy = getString(R.string.xd_general_cookie_consent_message_privacy);
			final int privacy_index = message.indexOf(privacy);
			final int privacy_length = privacy_index + privacy.length();
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					ContentActivity activity = ContentActivity.this;
					if (activity != null) {
						TUtil.closeKeyboard(activity, widget);
						String targetUrl = IForumConstant.getPrivacyUrl();
						NaviManager.viewInAppBrowser(ContentActivity.this, targetUrl);
					}
				}
			}, privacy_index, privacy_length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), privacy_index, privacy_length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			tvConsent.setText(ss);
			// LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
			// only look colored.
			tvConsent.setMovementMethod(LinkMovementMethod.getInstance());
			container.addView(v);
			TUtil.log(TAG, "checkIfShowingCookieConsentMessageIsRequired() shown!");
		}
	}

	/**
	 * The first argument is the inflated consent view and the second is the tapped button. Only
	 * the message view is hidden; it stays in the container, so the container's child count stays
	 * above zero and the check in this activity does not add it again.
	 */
	private static void setCookieConfirmedAndHide(View consentContainerView, View v) {
		if (v != null && v.getContext() != null) {
			DataStoreManager.setCookieConfirmed(true);
			ABTestManager.getInstance(v.getContext()).generalLog_InformedConsentTracking(null);
			if (consentContainerView != null) {
				consentContainerView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Widens the edge swipe zone of both drawers to 15% of the screen width (for example 1080 px
	 * gives 162 px) by reading DrawerLayout's private mLeftDragger and mRightDragger fields
	 * through reflection. It runs on every layout change of the drawer layout; if the fields
	 * cannot be read, the default edge size stays. The layout arguments only match the listener
	 * signature.
	 */
	private void updateDrawerEdgeSize(View drawerView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		try {
			Field drawerLeftDraggerF = mDrawerLayout.getClass().getDeclaredField("mLeftDragger");
			Field drawerRightDraggerF = mDrawerLayout.getClass().getDeclaredField("mRightDragger");
			drawerLeftDraggerF.setAccessible(true);
			drawerRightDraggerF.setAccessible(true);
			ViewDragHelper drawerLeftDragger = (ViewDragHelper) drawerLeftDraggerF.get(mDrawerLayout);
			ViewDragHelper drawerRightDragger = (ViewDragHelper) drawerRightDraggerF.get(mDrawerLayout);
			if (drawerLeftDragger != null) drawerLeftDragger.setEdgeSize((int) Math.round(DeviceUtil.getScreenWidthPx(this) * 0.15));
			if (drawerRightDragger != null) drawerRightDragger.setEdgeSize((int) Math.round(DeviceUtil.getScreenWidthPx(this) * 0.15));
		} catch (NoSuchFieldException | IllegalAccessException e) {
		}
	}

	/**
	 * Observer callback registered in onPostCreate; returns kotlin Unit as the observer's function
	 * type requires. After the member-related refreshes, it takes the launch intent, clones it and
	 * replaces it with an empty one, so its deep link is handed to NaviManager.handleUrl on the
	 * first member load and not on later ones.
	 */
	private Unit onMemberLoaded(TMember member) {
		if (ForumsManager.getInstance() != null) {
			ForumsManager.getInstance().handleGidsChange();
		}

		// Writes the stored ad config back through its own setter.
		DataStoreManager.setAdConfig(DataStoreManager.getAdConfig());

		Notification.getInstance().fetchPlayerIdAndRequestPermission();
		// The loaded member's pending account steps (binding alerts, choosing a username).
		if (member != null && AppUtil.isDiscussApp()) AuthenticationFun.handleValidAuthStatus(this);
		UserManager.setAfterRegister(false); // the steps after a sign-up show once, on the home screen's first member load

		Intent intent = (Intent) getIntent().clone();
		setIntent(new Intent());
		String deepLink = processDeepLinkUrl(intent.getDataString());
		// Falls back to the "DEEP_LINKING_URL" extra when the data URI gives no valid string.
		deepLink = AppUtil.isValidStr(deepLink) ? deepLink : wechatUrlHandler(intent);
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		String NID = intent.getStringExtra(IntentKey.NotificationID.getValue());
		if (AppUtil.isValidStr(NID)) {
			extras.putString(IntentKey.NotificationID.getValue(), NID);
		}
		NaviManager.handleUrl(this, deepLink, extras, false);
		return null;
	}

	private void runCookieConsentCheck() {
		checkIfShowingCookieConsentMessageIsRequired();
	}

	/**
	 * Observes work tagged SendLogWorker.TAG for as long as this activity's lifecycle lasts; each
	 * update goes to logWorkStatus.
	 */
	private void checkWorkManagerStatus() {
		AdDataLogger.checkJobSchedulerPendingJobs("AppOnPostCreate");

		final LiveData<List<WorkInfo>> statuses = WorkManager.getInstance().getWorkInfosByTagLiveData(SendLogWorker.TAG);
		if (statuses != null) {
			statuses.observe(this, ContentActivity::logWorkStatus);
		}
	}

	/**
	 * Maps GAHelper's launch type to a referrer code. A type containing "nav" gives "u"/"u_n"; a
	 * type containing "push", or equal to "return_notification", gives "p" with the type formatted
	 * into des. Anything else gives "w" if it contains "wechat" (case-insensitive), or "d" with
	 * the URL if the URL is valid. For example, "external" with no URL leaves both empty. An empty
	 * des is sent through Null2Str(null).
	 */
	private synchronized void generalLog_AppStart(String url) {
		if (this instanceof SimpleContentActivity) {
			return;
		}
		TUtil.log(TAG, "alex >>>> generalLog_AppStart launchType " + GAHelper.getLaunchType() + " , url " + url + " ");
		String ref = "";
		String des = "";
		if (GAHelper.getLaunchType().contains("nav")) {
			ref = "u";
			des = "u_n";
		} else if (!GAHelper.getLaunchType().contains("push") && !GAHelper.getLaunchType().equals("return_notification")) {
			if (GAHelper.getLaunchType().toLowerCase().contains("wechat")) {
				ref = "w";
			} else if (AppUtil.isValidStr(url)) {
				ref = "d";
				des = String.format(AB_GeneralLog.VALUE_TR_DES_D, url);
			}
		} else {
			ref = "p";
			des = String.format(AB_GeneralLog.VALUE_TR_DES_P, GAHelper.getLaunchType());
		}
		TUtil.log(TAG, "alex >>>> generalLog_AppStart ref " + ref + " , des " + des + "  ");
		Bundle bundle = new Bundle();
		bundle.putString(AB_GeneralLog.PARAM_TR_REF, ref);
		bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(AppUtil.isValidStr(des) ? des : null));
		ABTestManager.getInstance(this).generalLog_AppStart(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The user agent is initialised before super.onCreate; if none is stored, the WebView
		// default is fetched and saved through both DataStoreUtil and DataStoreManager.
		UserAgentManager.init(this);
		if (UserAgentManager.getUserAgent().isEmpty()) {
			String userAgent = WebSettings.getDefaultUserAgent(this);
			DataStoreUtil.edit(this, DataStoreUtil.INSTANCE.getPrefKeyUserAgent(), userAgent);
			DataStoreManager.setUserAgent(userAgent);
		}

		/*
			App starts timestamp measurement
		 */
		if (!(this instanceof SimpleContentActivity)) {
			AppStartMeasureHelper.logTimeForAppLaunched();
		}

		super.onCreate(savedInstanceState);

		DataStoreManager.getInited();

		// Each creation starts from "nav"; the deep-link and extras branches below may overwrite
		// it.
		GAHelper.setLaunchType("nav");

		setContentView(R.layout.activity_content);

		// A kill or maintenance intent stops onCreate here, after setContentView but before any
		// view lookups or fragment setup.
		if (checkFromServerMaintenance(getIntent())) {
			return;
		}

		mTwoPanel = findViewById(R.id.loTwoPanel) != null;

		mDrawerLayout = findViewById(R.id.drawer_layout);
		if (mDrawerLayout != null) {
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            mDrawerLayout.setDrawerListener(mDrawerListener);
            View.OnLayoutChangeListener listener = this::updateDrawerEdgeSize;
            mDrawerLayout.addOnLayoutChangeListener(listener);
		}
		// The right drawer starts locked closed; see setEnableRightMenu.
		setEnableRightMenu(false);

		mPostContainerPadding = findViewById(R.id.post_container_padding);
		mAdminDimLayer = findViewById(R.id.admin_dim_layer);

		if (mTwoPanel && AppUtil.isUwantsApp()) {
			ImageView ivPostContainerBg = findViewById(R.id.img_post_container_bg);
			if (ivPostContainerBg != null) {
				ivPostContainerBg.setImageBitmap(ImageUtil.getBitmapFromResources(this, R.drawable.logo_notification, false));
			}
		}

		// Three branches follow: launched with a deep link, restored from saved state without one,
		// and a fresh launch without one.
		String deepLink = processDeepLinkUrl(getIntent().getDataString());
		deepLink = AppUtil.isValidStr(deepLink) ? deepLink : wechatUrlHandler(getIntent());
		if (AppUtil.isValidStr(deepLink)) {
			// Only links that are not deep links (UrlUtil.isDeepLink false) reset the threads-bank
			// view model with null.
			if (UrlUtil.isDeepLink(deepLink)) {
				TUtil.log(TAG, "onCreate handle deep link: " + deepLink);
			} else {
				// Update threads bank
				ViewModelProvider vmProvider = new ViewModelProvider(this);
				ThreadsBankViewModel viewModel = vmProvider.get(ThreadsBankViewModel.class);
				if (viewModel != null) {
					viewModel.update(null);
				}
			}

			// A "from" extra names the analytics source; without it the launch counts as external.
			if (getIntent().getExtras() != null && getIntent().getExtras().getString("from") != null) {
				GAHelper.setGa_from(getIntent().getExtras().getString("from"));
			} else {
				GAHelper.setLaunchType("external");
				GAHelper.setGa_from("external");
			}

			syncNotificationReadStatusByPushMessageId(getIntent());

			// containsKey guards keep earlier values when a key is missing; a thread selection
			// under ARGS_INIT_THREAD_SELECTION wins over DL_THREAD_SELECTION.
			if (getIntent().getExtras() != null) {
				Bundle extras = getIntent().getExtras();
				if (extras.containsKey(ContentActivity.ARGS_INIT_NAVI_FRAGMENT_CLASS)) {
					mInitNaviFragment = (Class<? extends Fragment>) extras.getSerializable(ContentActivity.ARGS_INIT_NAVI_FRAGMENT_CLASS);
				}
                if (extras.containsKey(ContentActivity.ARGS_INIT_NAVI_FRAGMENT_EXTRAS)) {
                    mInitNaviFragmentExtras = extras.getBundle(ContentActivity.ARGS_INIT_NAVI_FRAGMENT_EXTRAS);
                }
				if (extras.containsKey(ContentActivity.ARGS_INIT_THREAD_SELECTION)) {
					mThreadSelection = (ThreadSelection) extras.getSerializable(ContentActivity.ARGS_INIT_THREAD_SELECTION);
				}
				if (mThreadSelection == null && extras.containsKey(ContentActivity.DL_THREAD_SELECTION)) {
					mThreadSelection = (ThreadSelection) extras.getSerializable(ContentActivity.DL_THREAD_SELECTION);
				}
                if (extras.containsKey(ContentActivity.ARGS_INIT_DIRECT_VIEW_THREAD)) {
					mDirectViewThread = extras.getBoolean(ContentActivity.ARGS_INIT_DIRECT_VIEW_THREAD);
				}
				if (extras.containsKey(KEY_IS_EXTENED_READING)) {
					isExtendedReading = extras.getBoolean(KEY_IS_EXTENED_READING, false);
				}
			}

			// A restored activity already has its drawer fragments in the fragment manager.
			if (savedInstanceState == null) {
				setupMenu();
			}
		} else if (savedInstanceState != null) {
			// Reads the keys written by onSaveInstanceState.
			mInitNaviFragment = (Class<? extends Fragment>) savedInstanceState.getSerializable(ARGS_INIT_NAVI_FRAGMENT_CLASS);
            mInitNaviFragmentExtras = savedInstanceState.getBundle(ARGS_INIT_NAVI_FRAGMENT_EXTRAS);
            mThreadSelection = (ThreadSelection) savedInstanceState.getSerializable("SAVED_THREAD_SELECTION");
			isExtendedReading = savedInstanceState.getBoolean(SAVED_KEY_IS_EXTENED_READING);
		} else {
            // Empty analytics values default to "nav".
            if (GAHelper.getLaunchType() == null || GAHelper.getLaunchType().isEmpty()) {
				GAHelper.setLaunchType("nav");
            }
            if (GAHelper.getGa_from() == null || GAHelper.getGa_from().isEmpty()) {
                GAHelper.setGa_from("nav");
            }
			if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                // Missing keys simply give null or false here.
                mInitNaviFragment = (Class<? extends Fragment>) extras.getSerializable(ContentActivity.ARGS_INIT_NAVI_FRAGMENT_CLASS);
                mInitNaviFragmentExtras = extras.getBundle(ContentActivity.ARGS_INIT_NAVI_FRAGMENT_EXTRAS);
                mThreadSelection = (ThreadSelection) extras.getSerializable(ContentActivity.ARGS_INIT_THREAD_SELECTION);
                mDirectViewThread = extras.getBoolean(ContentActivity.ARGS_INIT_DIRECT_VIEW_THREAD);
				isExtendedReading = extras.getBoolean(KEY_IS_EXTENED_READING, false);
			}
			setupMenu();
		}
		// Runs for all three branches whenever the intent has extras. On a recreate it resets the
		// static config flags and skips launch logging. Otherwise, a launch-type extra wins;
		// without one, a non-"nav" type set earlier (such as "external" or "wechat") is kept, and
		// "nav" gets a default "from".
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
            String launchType = setGaLaunchType(extras);
            TUtil.log(TAG, "oncreate launchtype " + launchType);
            TUtil.log(TAG, "oncreate GAHelper.getLaunchType() " + GAHelper.getLaunchType());
            if (launchType != null) {
            	isFirstNaviContainerInit = true;
			}
            boolean isRecreate = extras.getBoolean(ARGS_RECREATE_ACTIVITY, false);
			TUtil.log(TAG, "oncreate isRecreate " + isRecreate);
			if (!isRecreate) {
				if (!"nav".equals(GAHelper.getLaunchType()) && launchType == null) {
					GAHelper.setLaunchType(GAHelper.getLaunchType());
				} else if (launchType == null) {
					GAHelper.setLaunchType("nav");
					if (GAHelper.getGa_from() == null) {
						GAHelper.setGa_from("nav");
					}
				} else {
					GAHelper.setLaunchType(launchType);
				}
				logGaLaunchEvent();
			} else {
				BaseFragmentActivity.isAppConfigChecked = false;
				BaseFragmentActivity.isAppConfigChecking = false;
            }
			// Homepage switches requested by the intent; see handleIntentActionToContent.
			if (extras.containsKey(ContentActivity.ACTION_TO_CONTENT)) {
				String actionTo = extras.getString(ContentActivity.ACTION_TO_CONTENT);
				handleIntentActionToContent(actionTo, extras);
			}
			// In two-panel extended reading, a forum selection makes the navigation container open
			// that forum's ThreadFragment; the title is dropped.
			if (isTwoPanel() && isExtendReading() && extras.containsKey(ContentActivity.ARGS_EXTRA_FORUM_SELECTION)) {
				ForumSelection fs = (ForumSelection) extras.get(ContentActivity.ARGS_EXTRA_FORUM_SELECTION);
				Bundle newExtras = new Bundle();
				newExtras.putSerializable(ContentActivity.ARGS_EXTRA_FORUM_SELECTION, new ForumSelection(fs.forum, null));
				mInitNaviFragment = ThreadFragment.class;
				mInitNaviFragmentExtras = newExtras;
			}
		} else {
			logGaLaunchEvent();
		}
        if (mInitNaviFragment == null) {
            mInitNaviFragment = getDefaultFragment();
        }
		// Direct view leaves the navigation container untouched and always places the post
		// fragment, even on restore. Otherwise the post fragment is only placed on a fresh start,
		// because a restored fragment manager already holds it. A null selection then only adjusts
		// container visibility.
		if (!mDirectViewThread) {
            replaceNavigationFragment(mInitNaviFragment, mInitNaviFragmentExtras);
        }
        if (mDirectViewThread || savedInstanceState == null) {
            replacePostFragment(mThreadSelection, getIntent().getExtras());
        }
		generalLog_AppStart(deepLink);
		setupToolbar();
		if (savedInstanceState == null) {
			resumeAnyPendingUrlIfApplicable();
		}
	}

	@Override
	public void onBackPressed() {
		// A content view hidden by other screens is made visible again on any back press.
		View content = findViewById(R.id.content);
		if (content != null && findViewById(R.id.content).getVisibility() == View.GONE) {
			findViewById(R.id.content).setVisibility(View.VISIBLE);
		}

		// Each of the following cases consumes the back press and returns: tutorial, open drawers,
		// a playing video.
		TutorialShowcaseManager tutorialManager = TutorialShowcaseManager.getInstance(this);
		if (tutorialManager != null && tutorialManager.isTutorialShowing()) {
			tutorialManager.dismissAllShowcaseViews();
			return;
		}

		if (isLeftMenuOpened() || isRightMenuOpened()) {
			closeMenu();
			return;
		}

		if (VideoHelper.getInstance().closeVideoView()) return;

		FragmentManager fm = getSupportFragmentManager();
		BaseFragment naviF = (BaseFragment) fm.findFragmentById(R.id.navi_container);
		Fragment postContainerF = fm.findFragmentById(R.id.post_container);

		// These fragments sit over the post list; replacePostFragment(null) pops one back-stack
		// entry or removes the fragment.
		if (postContainerF instanceof QuotedByListNewFragment || postContainerF instanceof PostListControlPanelFragment
				|| postContainerF instanceof TutorialBaseFragment) {
			replacePostFragment(null);
			return;
		}

		// UserNameTagFragment is added to the back stack by the GoToTagUserFragmentMsg handler, so
		// the default handling pops it.
		if (postContainerF instanceof UserNameTagFragment) {
			super.onBackPressed();
			return;
		}

		if (VideoHelper.getInstance().closeVideoView()) return;

		// A widened post container is narrowed first instead of navigating back.
		if (mIsPostContainerExpanded) {
			toggleExpandPostContainer();
			return;
		}

		boolean isQuitting;
		try {
			boolean isSimpleActivity = this instanceof SimpleContentActivity;
			// && binds tighter than ||, so on two-panel layouts the block is entered directly. On
			// phones it also needs the grouped condition, a navigation fragment with a screen
			// name, and popBackStackImmediate to find nothing to pop. That pop only runs when the
			// earlier parts hold, and when it succeeds it is itself the back action, so isQuitting
			// becomes false.
			if (mTwoPanel || (isSimpleActivity && isExtendedReading
					&& (postContainerF == null || postContainerF.getFragmentManager().getBackStackEntryCount() == 0)
					|| !isSimpleActivity || !isExtendedReading) && naviF != null
					&& naviF.getScreenName() != null && !fm.popBackStackImmediate()) {
				// On two-panel layouts the post container is emptied by popping once, or by
				// removing its fragment if nothing was popped.
				if (mTwoPanel && postContainerF != null && !fm.popBackStackImmediate()) {
					fm.beginTransaction().remove(postContainerF).commitAllowingStateLoss();
					TUtil.log(TAG, "onbackpress remove(postContainer commitAllowingStateLoss");
				}
				Fragment naviContainerF = fm.findFragmentById(R.id.navi_container);
				if (naviContainerF instanceof FragmentContainer) {
					FragmentContainer container = (FragmentContainer) naviContainerF;
					// Read as (post fragment present on a phone) || onPopBackStack(): a phone with
					// a post fragment never quits here, and in other cases the navigation
					// container's own stack gets the back press first.
					if (postContainerF != null && !mTwoPanel || container.onPopBackStack()) {
						isQuitting = false;
					} else {
						// Skips the quit check once after a thread was shown, if the homepage is
						// active; the flag is cleared so the next press can quit.
						if (mTwoPanel && shouldSkipFirstTryQuitCheckForTwoPanel
								&& naviContainerF instanceof NavigationFragment
								&& ((NavigationFragment) naviContainerF).getActiveFragment() != null
								&& ((NavigationFragment) naviContainerF).getActiveFragment() instanceof HomepageFragment) {
							shouldSkipFirstTryQuitCheckForTwoPanel = false;
							return;
						}
						tryQuitApp();
						isQuitting = true;
					}
				} else {
					tryQuitApp();
					isQuitting = true;
				}
			} else {
				isQuitting = false;
			}
		} catch (Exception e) {
			TUtil.printException(e);
			isQuitting = false;
		}

		// On phones with a post fragment, the containers' visibility follows the post fragment's
		// manager: with back-stack entries the post container stays in front; then the post
		// fragment is popped or removed.
		if (naviF != null && naviF.getScreenName() != null && postContainerF != null && !mTwoPanel) {
			boolean hasBackStack = postContainerF.getFragmentManager() != null
					&& postContainerF.getFragmentManager().getBackStackEntryCount() > 0;
			findViewById(R.id.navi_container).setVisibility(hasBackStack ? View.GONE : View.VISIBLE);
			findViewById(R.id.post_container).setVisibility(hasBackStack ? View.VISIBLE : View.GONE);
			replacePostFragment(null);
		}

		// Finishes when the navigation container no longer has an active fragment.
		Fragment naviContainerF = fm.findFragmentById(R.id.navi_container);
		if (naviContainerF instanceof FragmentContainer && ((FragmentContainer) naviContainerF).getActiveFragment() == null) {
			supportFinishAfterTransition();
		}

		if (postContainerF == null) {
			mThreadSelection = null;
		}

		// Back on a thread list: the source resets to "nav", the thread fragment logs its screen
		// view, and a read-start is sent with the static gid/fid.
		if (naviF != null && getString(R.string.xd_ga_threadList).equals(naviF.getScreenName())) {
			GAHelper.setGa_from("nav");
			EventBus.getDefault().post(new ThreadFragment.ThreadFragmentLogGaScreenView(GAHelper.getGa_from()));
			Bundle bundle = new Bundle();
			bundle.putString(AB_GeneralLog.GID, getGa_gid());
			bundle.putString(AB_GeneralLog.FID, getGa_fid());
			ABTestManager.getInstance(this).generalLog_ReadStart(AB_GeneralLog.LOC_THREADLIST, bundle);
		}

		// Back on the homepage, while not quitting: a read-start is logged for the visible tab;
		// this assumes the navigation fragment is a NavigationFragment.
		if (naviF != null && !isQuitting && getString(R.string.xd_ga_screen_home).equals(naviF.getScreenName())) {
			Fragment activeFragment = ((NavigationFragment) naviF).getActiveFragment();
			if (activeFragment instanceof HomepageFragment) {
				HomepageFragment homepageFragment = (HomepageFragment) activeFragment;
				if (homepageFragment != null) {
					ABTestManager.getInstance(this).generalLog_ReadStart(TUtil.Null2Str(homepageFragment.getCurTabType()), null);
				}
				TUtil.log("general", " Cur Tab Type >>> " + homepageFragment.getCurTabType());
			}
		}
	}

	/**
	 * Destroys the splash ad and clears Glide's memory cache. The shared fragment view cache is
	 * cleared only for the main activity, not for SimpleContentActivity. The process is killed
	 * only after super.onDestroy, and only when checkFromServerMaintenance saw actionKillApp.
	 */
	@Override
	public void onDestroy() {
		TUtil.log(TAG, "onDestroy() @" + hashCode());

		NWAdManager.getInstance(this).destroyCurrentSplashAd();

		if (!(this instanceof SimpleContentActivity)) {
			BaseFragment.clearViewCache();
		}

		Glide.get(this).clearMemory();

		super.onDestroy();

		if (isForceToKillApp) {
			TUtil.logError(TAG, "onDestroy() isForceToKillApp done");
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Returns url unchanged; every deep-link source in this class passes through it.
	 */
	private String processDeepLinkUrl(@Nullable String url) {
                return url;
	}

	/**
	 * The sticky copy is removed at once, because registerSticky runs again on each onStart and
	 * would deliver it a second time. A thread carrying a URL goes to NaviManager, with referer
	 * extras when a referer is set; otherwise it is stored and shown.
	 */
	public void onEventMainThread(ThreadSelection msg) {
		TUtil.log(TAG, "onEventMainThread(ThreadSelection)");

		EventBus.getDefault().removeStickyEvent(msg);

		if (msg.thread != null && AppUtil.isValidStr(msg.thread.getUrl())) {
			TUtil.log(TAG, "onEventMainThread(ThreadSelection) redirect to url:>" + msg.thread.getUrl());
            Bundle extras;
			if (msg.thread.getRefererFrom() != null) {
                extras = new Bundle();
                extras.putString(ContentActivity.ARGS_EXTRA_REFERER_FROM, msg.thread.getRefererFrom());
                extras.putString(ContentActivity.ARGS_EXTRA_REFERER_FID, msg.thread.getRefererFid());
                extras.putString(ContentActivity.ARGS_EXTRA_REFERER_SRCHTXT, msg.thread.getRefererSrchtxt());
            } else {
                extras = null;
            }
			NaviManager.handleUrl(this, msg.thread.getUrl(), extras, false);
			return;
		}

        mThreadSelection = msg;

		replacePostFragment(msg);
	}

	/**
	 * Selecting a forum clears whatever the post container holds.
	 */
	public void onEventMainThread(ForumSelection forumSelection) {
		TUtil.log(TAG, "onEventMainThread(ForumSelection)");

		EventBus.getDefault().removeStickyEvent(forumSelection);

		replacePostFragment(null);
	}

	public void onEventMainThread(PostContainerExpandActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(PostContainerExpandActionMsg)");

		toggleExpandPostContainer();
	}

	public void onEventMainThread(RemovePostFragmentActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(RemovePostFragmentActionMsg)");

		replacePostFragment(null);
	}

	public void onEventMainThread(MenuMsg msg) {
		TUtil.log(TAG, "onEventMainThread(MenuMsg)");

		handleEventMenuMsg(msg);
	}

	public void onEventMainThread(final RedirectUrlActionMsg actionMsg) {
		TUtil.log(TAG, "onEventMainThread(RedirectUrlActionMsg)");

		// The sticky copy is removed before the null checks, so even an empty message is not
		// delivered again.
		EventBus.getDefault().removeStickyEvent(actionMsg);

		if (actionMsg == null || actionMsg.url == null) return;

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    NaviManager.handleUrl(ContentActivity.this, actionMsg.url, null, false);
                }
            }
        }, 500);
	}

	public void onEventMainThread(ShowNoNetworkIndicatorActionMsg msg) {
		if (msg == null || msg.error == null) return;
		TUtil.log(TAG, "onEventMainThread(ShowNoNetworkIndicatorActionMsg)"
				+ " [statusCode: " + msg.statusCode + "] apiUrl:>" + msg.apiUrl);

		showNoNetworkIndicator(Snackbar.LENGTH_LONG, msg.error);
	}

	/**
	 * Pops one back-stack entry, or removes the post fragment if nothing was popped, then puts the
	 * navigation container in front.
	 */
	public void onEventMainThread(GotoHomePageMsg msg) {
		TUtil.log(TAG, "onEventMainThread(GotoHomePageMsg)");

		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.post_container) != null) {
			if (!fm.popBackStackImmediate()) {
				fm.beginTransaction().remove(fm.findFragmentById(R.id.post_container)).commit();
			}
		}
		findViewById(R.id.post_container).setVisibility(View.GONE);
		findViewById(R.id.navi_container).setVisibility(View.VISIBLE);
	}

	public void onEventMainThread(AdminDimLayerActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(AdminDimLayerActionMsg) show:" + msg.show);

		setAdminDimLayer(msg.show);
	}

	/**
	 * When the post container is expanded, the padding is already dimmed, so the layer uses a
	 * transparent background to avoid dimming twice.
	 */
	private void setAdminDimLayer(boolean show) {
		if (mAdminDimLayer != null) {
			mAdminDimLayer.setVisibility(show ? View.VISIBLE : View.GONE);
			mAdminDimLayer.setBackgroundResource(mIsPostContainerExpanded ? R.color.transparent : R.color.dim);
		}
	}

	public void onEventMainThread(ScreenName sn) {
		TUtil.log(TAG, "onEventMainThread(ScreenName)");
		if (sn != null) {
			screenName = sn.screenName;
		}
	}

	public void onEventMainThread(RefreshAppMenuIconActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(RefreshAppMenuIconActionMsg)");
		if (msg != null) {
			updateAppMenuIcon(msg.isNew);
		}
	}

	/**
	 * Does nothing before setupToolbar has found a toolbar; the badge is set up with the current
	 * analytics screen name.
	 */
	public void updateAppMenuIcon(boolean isNew) {
		if (mToolBar != null) {
			MenuItem mi = mToolBar.getMenu().findItem(R.id.action_app_menu);
			if (mi != null) {
				TUtil.log(TAG, ">>> menu item found! isNew: " + isNew);
				mi.setIcon(isNew ? R.drawable.profile_reddot : R.drawable.icon_my);
				BadgeManager.inApp_setupBadge(this, mi, getGAScreenName());
			}
		}
	}

	/**
	 * Each handled request code has its own branch. A reply-refresh message is always posted
	 * sticky; if it targets another thread, that thread is opened too, so its post list can pick
	 * the message up. Username updates refresh the menu after 500 ms and forward any actionMsg
	 * after 1500 ms. New posts open the created thread after 500 ms. Shortcut changes refresh the
	 * personalised and forum-tree views.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TUtil.logError(TAG, String.format("onActivityResult() requestCode: %d, resultCode: %d", requestCode, resultCode));
		if (requestCode == IConstant.REQUEST_POST_REPLY_REFRESH_ACTION && resultCode == Activity.RESULT_OK) {
			TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_POST_REPLY_REFRESH_ACTION");
			if (data != null && data.getSerializableExtra("actionMsg") != null
					&& (data.getSerializableExtra("actionMsg") instanceof PostListBaseFragment.RefreshListByPageActionMsg)) {
				PostListBaseFragment.RefreshListByPageActionMsg actionMsg = (PostListBaseFragment.RefreshListByPageActionMsg) data.getSerializableExtra("actionMsg");
				String tid = getCurrentTid();
				if (tid != null && tid.equals(actionMsg.tid)) {
					EventBus.getDefault().postSticky(actionMsg);
					TUtil.logError(TAG, String.format("onActivityResult() updated post list, tid: %s, page: %d, floor: %d",
							actionMsg.tid, actionMsg.page, actionMsg.floor));
				} else {
					EventBus.getDefault().postSticky(actionMsg);

					TThread threadInfo = new TThread();
					threadInfo.setTid(actionMsg.tid);
					NaviManager.viewThread(this, threadInfo);

					TUtil.logError(TAG, String.format("onActivityResult() goto new post list, tid: %s", actionMsg.tid));
				}
			}
		} else if (requestCode == IConstant.REQUEST_USERNAME_UPDATE && resultCode == Activity.RESULT_OK) {
			TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_USERNAME_UPDATE");
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
				}
			}, 500);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (data != null) {
						Serializable msg = data.getSerializableExtra("actionMsg");
						if (msg != null) {
							TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_USERNAME_UPDATE, INTENT_KEY_ACTION_MSG found: " + GsonHelper.getGson().toJson(msg));
							EventBus.getDefault().post(msg);
						}
					}
				}
			}, 1500);
		} else if (requestCode == IConstant.REQUEST_POST_CREATE && resultCode == Activity.RESULT_OK) {
			TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_POST_CREATE");
			if (data != null) {
				final TThread thread = (TThread) data.getSerializableExtra("BUNDLE_KEY_THREAD_CREATED");
				if (thread != null && thread.getTid() != null) {
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								NaviManager.viewThread(ContentActivity.this, thread);
							} catch (Exception e) {
								TUtil.printException(e);
							}
						}
					}, 500);
				}
			}
		} else if (requestCode == IConstant.REQUEST_MY_SHORTCUT && resultCode == Activity.RESULT_OK) {
			TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_MY_SHORTCUT");

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						HomePersonalizeFragment.RefreshPersonalizeViewsActionMsg actionMsg = new HomePersonalizeFragment.RefreshPersonalizeViewsActionMsg(TAG);
						EventBus.getDefault().post(actionMsg);

						LeftForumTreeFragment.RefreshForumTreeViewsActionMsg treeActionMsg = new LeftForumTreeFragment.RefreshForumTreeViewsActionMsg(TAG);
						EventBus.getDefault().post(treeActionMsg);
					} catch (Exception e) {
						TUtil.printException(e);
					}
				}
			}, 500);
		} else if (requestCode == IConstant.REQUEST_PM_LIST) {
			TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_PM_LIST");
			if (UserManager.isLoggedIn()) MyInfoManager.getInstance(this).reload(null, TAG);
		} else if (requestCode == IConstant.REQUEST_QR_CODE_SCAN) {
			boolean canHandle = false;
			String barcodeResult = null;
			// When data is present it must carry a "Barcode" parcelable; only a non-null display
			// value is passed to the QR handler.
			if (resultCode == CommonStatusCodes.SUCCESS) {
				canHandle = true;
				if (data != null) {
					Barcode barcode = data.getParcelableExtra("Barcode");
					barcodeResult = barcode.displayValue;
				} else {
					barcodeResult = null;
					Log.w(TAG, "No barcode captured, intent data is null");
				}
			}
			if (canHandle && barcodeResult != null) {
				TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_QR_CODE_SCAN, Barcode read: " + barcodeResult);
				QRcodeCaptureUtil.newInstance().handleScannedResult(this, barcodeResult);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Order: the maintenance/kill check first, then the launch type, which overwrites both the
	 * type and "from" only when an extra provides it. A deep link (UrlUtil.isDeepLink) is only
	 * stored as the activity intent. Otherwise a WeChat-style URL is handled at once; failing
	 * that, the data URL is handled with a push referrer. If there is no URL, or handleUrl returns
	 * false, the DL forum selection, the DL thread selection and then ARGS_INIT_THREAD_SELECTION
	 * are tried, in that priority.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (checkFromServerMaintenance(intent)) return;

		if (intent.getExtras() != null) {
			String launchType = setGaLaunchType(intent.getExtras());
			if (launchType != null) {
				GAHelper.setLaunchType(launchType);
				GAHelper.setGa_from(launchType);
			} else {
				GAHelper.setLaunchType(GAHelper.getLaunchType());
				GAHelper.setGa_from(GAHelper.getGa_from());
			}
		}

		String deepLink = processDeepLinkUrl(intent.getDataString());
		intent.getStringExtra("deep_linking_url".toUpperCase());

		if (UrlUtil.isDeepLink(deepLink)) {
			TUtil.log(TAG, "onNewIntent handle deep link: " + deepLink);
			setIntent(intent);
			return;
		}

		if (!AppUtil.isValidStr(deepLink)) {
			deepLink = wechatUrlHandler(intent);
			if (deepLink != null) {
				NaviManager.handleUrl(this, deepLink, null, false);
				return;
			}
		}

		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		extras.putString("BUNDLE_KEY_AB_TR_REF", AB_GeneralLog.VALUE_TR_REF_PUSH);

		String NID = intent.getStringExtra(IntentKey.NotificationID.getValue());
		if (NID != null) {
			extras.putString(IntentKey.NotificationID.getValue(), NID);
		}
		// Short-circuit: handleUrl only runs for a valid link, and the notification read status is
		// synced only when it succeeds.
		if (!AppUtil.isValidStr(deepLink) || !NaviManager.handleUrl(this, deepLink, extras, false)) {
		    if (intent.getExtras() == null) return;
			Bundle extras2 = intent.getExtras();
			if (extras2.containsKey(DL_FORUM_SELECTION)) {
				ForumSelection fs = (ForumSelection) extras2.getSerializable(DL_FORUM_SELECTION);
				EventBus.getDefault().postSticky(fs);
			} else if (extras2.containsKey(DL_THREAD_SELECTION)) {
				ThreadSelection tSel = (ThreadSelection) extras2.getSerializable(DL_THREAD_SELECTION);
				replacePostFragment(tSel);
            } else if (extras2.containsKey(ARGS_INIT_THREAD_SELECTION)) {
                ThreadSelection tSel = (ThreadSelection) extras2.getSerializable(ARGS_INIT_THREAD_SELECTION);
                replacePostFragment(tSel);
            }
			if (extras2.containsKey(ACTION_TO_CONTENT)) {
				String actionTo = extras2.getString(ACTION_TO_CONTENT);
				handleIntentActionToContent(actionTo, extras2);
			}
		} else {
			syncNotificationReadStatusByPushMessageId(intent);
		}
	}

	/**
	 * Side effect: a launch-type extra of "nav" marks the launch as "wechat" from "external".
	 * Returns the "DEEP_LINKING_URL" extra, or null when there is no intent or no such extra.
	 */
	private String wechatUrlHandler(@Nullable Intent intent) {
		String url = null;
		if (intent != null) {
			if (intent.getExtras() != null && "nav".equals(intent.getExtras().getString(ContentActivity.ARGS_LAUNCH_TYPE))) {
				GAHelper.setLaunchType("wechat");
				GAHelper.setGa_from("external");
			}
			url = intent.getStringExtra("deep_linking_url".toUpperCase());
		}
		return url;
	}

	/**
	 * The keys pair with the saved-state branch of onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		outState.putSerializable("SAVED_THREAD_SELECTION", mThreadSelection);
        outState.putSerializable(ARGS_INIT_NAVI_FRAGMENT_CLASS, mInitNaviFragment);
        outState.putBundle(ARGS_INIT_NAVI_FRAGMENT_EXTRAS, mInitNaviFragmentExtras);
        outState.putBoolean("SAVED_INIT_DIRECT_VIEW_THREAD", mDirectViewThread);
        outState.putString("launchType", GAHelper.getLaunchType());
        outState.putBoolean(SAVED_KEY_IS_EXTENED_READING, isExtendedReading);
	}

	/**
	 * Reading progress is flushed before super.onPause. The connectivity helper is dropped and
	 * onResume rebuilds it. Unregistering here pairs with onStart and onResume: since onPause
	 * always comes before onStop, onStart finds the activity unregistered, and onResume only needs
	 * to register after a pause without a stop.
	 */
	@Override
	public void onPause() {
		ThreadReadingProgressHelper.newInstance(this).sendTheRest();
		super.onPause();

		if (mConnectivityHelper != null) mConnectivityHelper.reset();
		mConnectivityHelper = null;

		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only the main activity times the homepage start and observes member loads. The
	 * cookie-consent check is posted 2000 ms later through the base class's handler.
	 */
	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {
		if (!(this instanceof SimpleContentActivity)) {
			AppStartMeasureHelper.logTimeForHomepageStarted();
			UserManager.registerUserObserver(this, this::onMemberLoaded);
		}
		super.onPostCreate(savedInstanceState);
		checkWorkManagerStatus();
		if (mHandler != null) {
			mHandler.postDelayed(this::runCookieConsentCheck, 2000);
		}
	}

	// Cancels send-log works that have already succeeded
	/* ---- Entry points for the listener and runnable classes that act on this activity. ---- */

	public static void handleLayoutChange(ContentActivity activity, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Forwards to the private edge-size update with the listener arguments unchanged.
		activity.updateDrawerEdgeSize(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
	}

	/**
	 * Casts the raw list without checking it and passes it to logWorkStatus.
	 */
	@SuppressWarnings("unchecked")
	public static void handleListChanged(List workInfos) {
		logWorkStatus((List<WorkInfo>) workInfos);
	}

	public static Unit onMemberInfoLoaded(ContentActivity activity, TMember member) {
		return activity.onMemberLoaded(member);
	}

	/** The check posted 2 s after start: whether the cookie-consent message must be shown. */
	public static void runPendingTask(ContentActivity activity) {
		activity.runCookieConsentCheck();
	}

	/**
	 * A null or empty list returns without logging; any entry means work under the tag already
	 * exists, so a warning is logged before each entry is checked by index and only SUCCEEDED ones
	 * are cancelled by id.
	 */
	private static void logWorkStatus(List<WorkInfo> workInfos) {
		if (workInfos == null || workInfos.size() == 0) {
			return;
		}
		Log.w(SendLogWorker.TAG, "Work already exists for tag[" + SendLogWorker.TAG + "]");
		for (int i = 0; i < workInfos.size(); i++) {
			if (workInfos.get(i).getState() == WorkInfo.State.SUCCEEDED) {
				WorkManager.getInstance().cancelWorkById(workInfos.get(i).getId());
			}
		}
	}

	/**
	 * Adds rather than replaces, placing the tag screen over the post list and on the back stack,
	 * so the UserNameTagFragment branch of onBackPressed pops it. The four animations are enter,
	 * exit, pop-enter and pop-exit.
	 */
	public void onEventMainThread(PostReactBaseFragment.GoToTagUserFragmentMsg msg){
		final String TAG = "ContentActivity";
		TUtil.log(TAG,"onEventMainThread(GoToTagUserFragmentMsg msg : "+ GsonHelper.getGson().toJson(msg));

		if(msg != null && getSupportFragmentManager() != null){
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left_partial, R.anim.slide_in_left_partial, R.anim.slide_out_right)
					.add(R.id.post_container, UserNameTagFragment.newInstance(msg), UserNameTagFragment.class.getName()).addToBackStack(null).commit();
		}
	}

	/**
	 * Registers only if onStart has not already done so. The helper set to null in onPause is
	 * recreated and the listener attached again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().registerSticky(this);
		}

		if (mConnectivityHelper == null) {
			mConnectivityHelper = new ConnectivityHelper(this);
		}

		mConnectivityHelper.setNetworkStateListener(mNetworkStateListener);

        Notification.getInstance().checkEnabledNotificationDiff();
	}

	@Override
	public void onStart() {
		super.onStart();

		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
        super.onStop();
	}

	private void replacePostFragment(ThreadSelection tSel) {
		replacePostFragment(tSel, null);
	}

	/**
	 * First narrows an expanded post list, starts the exit splash ad, and pops or removes the
	 * current post fragment. With a thread, on two-panel layouts the navigation container may be
	 * pointed at the thread's forum, then a new PostListFragment takes the container. Without a
	 * thread, only phone visibility is adjusted according to the old fragment's type.
	 */
	private void replacePostFragment(ThreadSelection tSel, Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		if (fm == null) return;

		Fragment postContainerF = fm.findFragmentById(R.id.post_container);

		if (mIsPostContainerExpanded && postContainerF instanceof PostListFragment) {
			toggleExpandPostContainer();
		}

		if (postContainerF != null) {
			if (postContainerF instanceof PostListFragment) {
				PostListFragment plf = (PostListFragment) postContainerF;
				plf.startExitSplashAd();
				Log.w(TAG, "startExitSplashAd from replacePostFragment");
			}

			if (!mTwoPanel) {
				findViewById(R.id.navi_container).setVisibility(View.VISIBLE);
			}
			if (!fm.popBackStackImmediate()) {
				fm.beginTransaction().remove(fm.findFragmentById(R.id.post_container)).commit();
			}
		}
		if (tSel != null) {
			// Both retargeting branches still go through replaceNavigationFragment's own guard, so
			// an existing navigation fragment is only swapped in extended reading.
			if (bundle != null && bundle.containsKey(ARGS_INIT_THREAD_SELECTION)
					&& isTwoPanel() && isExtendReading()) {
				bundle = new Bundle();
				TForum sourceForum = ForumsManager.getRawForumFid(tSel.thread.getFid(), false);
				ForumSelection sourceForumSelection = new ForumSelection(sourceForum, null);
				bundle.putSerializable(ContentActivity.ARGS_EXTRA_FORUM_SELECTION, sourceForumSelection);
				replaceNavigationFragment(ThreadFragment.class, bundle);
			} else if (bundle != null && bundle.containsKey(ARGS_INIT_THREAD_SELECTION)
					&& isTwoPanel() && bundle.containsKey(ARGS_EXTRA_FROM_FID)) {
				String forum = bundle.getString(ARGS_EXTRA_FROM_FID);
				if (forum != null) {
					bundle = new Bundle();
					TForum sourceForum = ForumsManager.getRawForumFid(forum, false);
					ForumSelection sourceForumSelection = new ForumSelection(sourceForum, null);
					bundle.putSerializable(ContentActivity.ARGS_EXTRA_FORUM_SELECTION, sourceForumSelection);
					replaceNavigationFragment(ThreadFragment.class, bundle);
				}
			}
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.post_container, PostListFragment.newInstance(tSel), PostListFragment.class.getName());
			// Direct views and extended reading keep the post list off the back stack, so back
			// does not pop it.
			if (!mDirectViewThread && !isExtendReading()) {
				transaction.addToBackStack(null);
			}
			transaction.commit();
			if (!mTwoPanel) {
				if (isFirstNaviContainerInit) {
					findViewById(R.id.navi_container).setVisibility(View.VISIBLE);
					isFirstNaviContainerInit = false;
				} else {
					findViewById(R.id.navi_container).setVisibility(View.GONE);
				}
				findViewById(R.id.post_container).setVisibility(View.VISIBLE);
			}
			shouldSkipFirstTryQuitCheckForTwoPanel = true;
		} else {
			if (!mTwoPanel) {
                boolean isPostListFragment = postContainerF instanceof PostListFragment;
				if (postContainerF instanceof PostListControlPanelFragment) {
					findViewById(R.id.navi_container).setVisibility(View.GONE);
					findViewById(R.id.post_container).setVisibility(View.VISIBLE);
				}
                if (isPostListFragment) {
                    findViewById(R.id.navi_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.post_container).setVisibility(View.VISIBLE);
                }
                if (postContainerF instanceof PostListControlPanelFragment) {
                    findViewById(R.id.navi_container).setVisibility(View.GONE);
                    findViewById(R.id.post_container).setVisibility(View.VISIBLE);
                }
			}
			shouldSkipFirstTryQuitCheckForTwoPanel = false;
		}
	}

    /**
     * Compares the simple class name of the post container's fragment; false when the container is
     * empty or fm is null.
     */
    public static boolean isFragmentOnTop(FragmentManager fm, String simpleCls) {
    	TUtil.log("ContentActivity", "isFragmentOnTop fragmentSimpleName "+ simpleCls);
        if (fm == null) return false;
        Fragment postContainerF = fm.findFragmentById(R.id.post_container);
        TUtil.log("ContentActivity","isFragmentOnTop postContainerF.getClass().getSimpleName() "+ simpleCls + " \n");
        if (postContainerF != null && postContainerF.getClass().getSimpleName().equals(simpleCls)) return true;

        return false;
    }

	/**
	 * Shows nothing while the global no-network bar is visible. A visible API bar is shown again
	 * as it is; otherwise a new one is built from the error message, with an OK action that
	 * dismisses it.
	 */
	public void showNoNetworkIndicator(int duration, VolleyError error) {
		if (mGlobalNoNetworkSnackBar != null && mGlobalNoNetworkSnackBar.isShown()) return;
		if (mApiNoNetworkSnackBar == null || !mApiNoNetworkSnackBar.isShown()) {
			mApiNoNetworkSnackBar = Snackbar.make(mDrawerLayout, VolleyErrorHelper.getMessage(error, this), duration);
			mApiNoNetworkSnackBar.setAction(R.string.xd_general_ok, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mApiNoNetworkSnackBar.dismiss();
				}
			}).setActionTextColor(Color.WHITE);
		}
		mApiNoNetworkSnackBar.show();
	}

    /**
     * Only reads the ARGS_LAUNCH_TYPE extra, returning null when it is missing; callers decide
     * whether to store it.
     */
    private String setGaLaunchType(Bundle extras) {
        return extras.getString(ARGS_LAUNCH_TYPE);
    }

    public void logGaLaunchEvent() {
		GAHelper.log_AppLaunch_event(this, GAHelper.getLaunchType());
    }

    /**
     * With both containers filled, the post fragment's screen name wins ("quote_list" for a
     * QuotedByListNewFragment that is not a BaseFragment). With only navigation, its screen name
     * is used. Otherwise the last stored screenName, possibly from a ScreenName event, is
     * returned.
     */
    public String getGAScreenName() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment postContainerF = fm.findFragmentById(R.id.post_container);
        BaseFragment navFragment = (BaseFragment) fm.findFragmentById(R.id.navi_container);
        if (postContainerF != null && navFragment != null) {
            if (postContainerF instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) postContainerF;
                screenName = baseFragment.getScreenName();
            } else if (postContainerF instanceof QuotedByListNewFragment) {
                screenName = "quote_list";
            }
        } else if (navFragment != null) {
            screenName = navFragment.getScreenName();
        }
        return screenName;
    }

	/**
	 * Runs only for intents with a valid push message id: it logs the view-thread event, then
	 * marks the notification-center message read.
	 */
	private void syncNotificationReadStatusByPushMessageId(@NonNull Intent intent) {
		if (intent == null) return;

		String pushMessageId = intent.getStringExtra(NotificationIntentKey.BUNDLE_KEY_PUSH_MESSAGE_ID.getValue());
		TUtil.log(TAG, "syncNotificationReadStatusByPushMessageId() pushMessageId: " + pushMessageId);
		if (AppUtil.isValidStr(pushMessageId)) {
			generalLog_ViewThread(intent);
			NotificationCenterManager mgr = NotificationCenterManager.newInstance(this.getApplicationContext());
			mgr.syncMessageReadByPushMessageId(pushMessageId);
		}
	}

	/**
	 * Gated by a feature flag and applies only to uwants.com viewthread.php links. tid, fid and
	 * gid come from the query when present and are sent through Null2Str, with the push referrer.
	 */
	private void generalLog_ViewThread(Intent intent) {
		if (getApplicationContext() == null || intent == null || !Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) return;
		Uri data = Uri.parse(intent.getDataString());
		if (data == null) return;
		String host = data.getHost();
		String path = data.getPath();
		String query = data.getQuery();

		if (host != null && path != null &&
				host.contains("uwants.com") &&
				path.contains("viewthread.php")) {
			String tid = null;
			String fid = null;
			String gid = null;

			BaseBundle bundleQuery = AppUtil.getQueryParams(query);
			if (bundleQuery != null) {
				if (bundleQuery.containsKey("tid")) tid = bundleQuery.getString("tid");
				if (bundleQuery.containsKey("fid")) fid = bundleQuery.getString("fid");
				if (bundleQuery.containsKey("gid")) gid = bundleQuery.getString("gid");
			}

			Bundle bundle = new Bundle();
			bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
			bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
			bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tid));
			bundle.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_PUSH);
			bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(null));
			ABTestManager.getInstance(this).generalLog_ViewThread(bundle);
		}
	}

	/**
	 * KEY_CUSTOM and KEY_HOTTOPIC switch the homepage directly. KEY_TO_RANK first posts the
	 * forum's rank view mode as a sticky message when a forum selection is present. Any other
	 * value does nothing.
	 */
	private void handleIntentActionToContent(String actionTo, Bundle extras) {
		TUtil.log(TAG, "handleIntentActionToContent(" + actionTo + ") [from: " + GAHelper.getLaunchType() + "]");
		switch (actionTo) {
			case "KEY_CUSTOM":
			case "KEY_HOTTOPIC":
				toHomepage(actionTo);
				break;
			case "KEY_TO_RANK":
				String forumJson;
				if (extras != null && extras.containsKey(ContentActivity.ARGS_EXTRA_FORUM_SELECTION)) {
					String utm_param = "";
					ForumSelection forumSelection = (ForumSelection) extras.getSerializable(ContentActivity.ARGS_EXTRA_FORUM_SELECTION);
					if (forumSelection != null && forumSelection.getForum() != null) {
						if (extras.containsKey("BUNDLE_KEY_UTM_PARAM")) utm_param = extras.getString("BUNDLE_KEY_UTM_PARAM");
						EventBus.getDefault().postSticky(new RankingFragment.SwitchViewModeActionMsg(forumSelection.getForum().getRankViewMode()));
						forumJson = GsonHelper.getGson().toJson(forumSelection);
						TUtil.log(TAG, "KEY_TO_RANK forumSelection: " + forumJson + ", utm_param: " + utm_param);
					}
				}
				toHomepage(actionTo);
				break;
		}
	}

	/**
	 * Posted to the handler so it runs after the current work, such as the rest of onCreate. The
	 * non-sticky GotoHomePageMsg reaches this activity only if it is registered by then; the tab
	 * switch is sticky, so HomepageFragment gets it even if it registers later.
	 */
	private void toHomepage(String toPage) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new GotoHomePageMsg());
				EventBus.getDefault().postSticky(new HomepageFragment.SwitchToHottpic(toPage));
			}
		});
	}

	private ConnectivityHelper mConnectivityHelper;

	/**
	 * The first AVAILABLE report after registration is treated as the initial state and is not
	 * broadcast.
	 */
	private boolean isInitNetworkStateDone = false;

	/**
	 * AVAILABLE dismisses the global bar and broadcasts a "network back" message after the first
	 * report. UNAVALABLE shows an indefinite bar, closes any wait dialog and broadcasts the loss.
	 * Exceptions are only logged.
	 */
	private final ConnectivityHelper.NetworkStateListener mNetworkStateListener = new ConnectivityHelper.NetworkStateListener() {

		@Override
		public void onNetworkStateChanged(ConnectivityHelper.NetworkState state) {
			try {
				if (state == ConnectivityHelper.NetworkState.AVAILABLE) {
					if (mGlobalNoNetworkSnackBar != null) {
						mGlobalNoNetworkSnackBar.dismiss();
					}
					if (!isInitNetworkStateDone) {
						isInitNetworkStateDone = true;
					} else {
						EventBus.getDefault().post(new EventBusMsg.NetworkStateMsg(true));
					}
				} else if (state == ConnectivityHelper.NetworkState.UNAVALABLE) {
					if (mGlobalNoNetworkSnackBar == null || !mGlobalNoNetworkSnackBar.isShown()) {
						mGlobalNoNetworkSnackBar =
								Snackbar.make(mDrawerLayout, R.string.xd_general_noNetwork, Snackbar.LENGTH_INDEFINITE);
						mGlobalNoNetworkSnackBar.setAction(R.string.xd_general_ok, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								mGlobalNoNetworkSnackBar.dismiss();
							}
						}).setActionTextColor(Color.WHITE);
					}
					mGlobalNoNetworkSnackBar.show();
					AppUtil.closeWaitDialog();
					EventBus.getDefault().post(new EventBusMsg.NetworkStateMsg(false));
				}
			} catch (Exception e) {
				TUtil.printException(e);
			}
		}
	};

    DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
			// Only a left drawer opened by dragging is logged, with the screen name or, failing
			// that, the GA source.
			if (isMenuDragging && drawerView.getId() == R.id.drawer) {
                if (getGAScreenName() != null) {
                    GAHelper.log_leftMenuOpen_event(getApplication(), getGAScreenName(), "slide");
                } else {
                    GAHelper.log_leftMenuOpen_event(getApplication(), GAHelper.getGa_from(), "slide");
                }
            }
			// Unlocking while the right drawer is open lets the user swipe it closed;
			// onDrawerClosed locks it again.
			if (drawerView.getId() == R.id.drawer_right) {
				setEnableRightMenu(true);
			}
            isMenuDragging = false;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            isMenuDragging = false;
            setEnableRightMenu(false);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            String state = "unknown!";
            switch (newState) {
                case DrawerLayout.STATE_DRAGGING:
                    state = "STATE_DRAGGING";
                    isMenuDragging = true;
                    break;
                case DrawerLayout.STATE_SETTLING:
                    state = "STATE_SETTLING";
                    break;
                case DrawerLayout.STATE_IDLE:
                    state = "STATE_IDLE";
                    break;
            }
            TUtil.log("state: " + state);
        }

    };

	/**
	 * A second press within 5000 ms finishes the activity. For example, presses at 10000 and 13000
	 * ms: the first shows the toast, and the second sees 3000 < 5000 and quits. The timestamp is
	 * updated on every call, so each toast restarts the window.
	 */
	public void tryQuitApp() {
		long ts = Calendar.getInstance().getTimeInMillis();
		if (ts - mLastTendQuitAppTs < QUIT_APP_BACK_INTERVAL) {
			AB_generalLogWhenQuitApp();
			supportFinishAfterTransition();
		} else {
			Toast.makeText(this, R.string.xd_home_back_will_quit, Toast.LENGTH_SHORT).show();
		}
		mLastTendQuitAppTs = ts;
	}

}
