/*
 * Shows a simulated forum thread for the earn-points tutorial. Instead of fetching pages from a
 * server, loadDataByPage parses a bundled JSON post list from assets. It fills the thread and
 * first post with the logged-in member and the Tutor_NewPost from the arguments, and once a quick
 * reply has been sent it inserts that reply as a fourth post. The posts go into the inherited page
 * map mDataset, and PostListAdapter reads them through HeaderPostListAdapter, which adds a refresh
 * footer. The quick-reply bar auto-types a fixed reply one character every 100 ms; sending it
 * reloads the list with the reply and calls the tutorial manager's finish API.
 */
package soldelia.forum.app;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TAuthor;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.BubbleTextGetter;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.LlmFastScroller;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.PostPageControlView;
import soldelia.forum.ui.SnappingLinearLayoutManager;
import soldelia.forum.ui.VoteView;
import soldelia.forum.ui.simple_webview.MyImageGetter;
import soldelia.forum.ui.simple_webview.SimpleWebView;
import soldelia.forum.util.AdhocFix;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.EarnPointsTutorialManager;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.PullDownMenuHelper;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.VisitedThreadManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.AuthenticationFun;

public class EarnPointsTutorial_PostlistFragment extends PostListBaseFragment {

	private final int adCount = 0;
	private static final String TAG = "EarnPointsTutorial_PostlistFragment";
	/**
	 * Set in loadDataByPage to the uid of the thread author, which by then has been replaced with
	 * the logged-in member's uid.
	 */
	private String mAuthorId = null;
	/**
	 * True from onCreateView until the first onStop, so onResume re-notifies the adapters only
	 * when the user comes back from another screen.
	 */
	private boolean isFragFirstCreated = false;
	/**
	 * Reset to -1 by refreshPostListByPage before each page reload.
	 */
	private int mLastFooterAdPos = -1;
	/**
	 * One-based floor number to bring into view once data is loaded; -1 or 0 means none.
	 * checkIfScrollToSelectedFloor consumes it and sets it back to -1, so floor 5 scrolls to
	 * adapter position 4.
	 */
	private int mSelectedFloor = -1;
	private final String KEY_SCROLLED_Y = "KEY_SCROLLED_Y";
	/**
	 * Running sum of vertical scroll deltas from onScrolled, saved in onSaveInstanceState and
	 * restored in onActivityCreated.
	 */
	private int scrolledY = -1;
	HeaderPostListAdapter mHeaderViewAdpater;
	PostListAdapter mListAdapter;
	LinearLayoutManager mLayoutManager;
	AppToolbar mToolbar;
	SwipeRefreshLayout mSwipeLayout;
	private View mProgressView;
	private ViewGroup mOverlaySubject;
	private PullDownMenuHelper mPullDownMenu;
	private PostListLastReadPositionManager mPostListLastReadPositionManager;
	View mMenuFav;
	View mMenuShare;
	/**
	 * Work to run after a login completes, chosen by addPendingAction from the login message's
	 * action; a later login with another known action replaces it.
	 */
	private Runnable mPendingActionRunnable;
	private final int overlaySubHeight = 0;
	// keyboard
	QuickReplyView mFooterQuickReply;
	View mBtnReplyNew;
	View mBtnReplySend;
	EditText mEtInputReply;
	/**
	 * True once auto-typing has been started for the current input. setQuickReplyView clears it
	 * whenever it finds the input empty, so reopening an empty bar types the reply again.
	 */
	private boolean isAutoFilled = false;
	/**
	 * Last submitted quick-reply text. loadDataByPage stores any non-null quote here and falls
	 * back to it when called with null, so every later reload also shows the inserted reply post.
	 */
	private String mReplyQuote = null;
	/**
	 * Count of reply characters already shown by autoTyping; setQuickReplyView restarts it at 1
	 * before each typing run.
	 */
	private int auto_index = 1;
	private final int THRESHOLD_DISABLE_TOUCH_AFTER_CLICK = 3000;
	private ImageView imgReply, bubbleReply;
	private CoordinatorLayout root;
	/**
	 * Hands the current input to the full reply screen and empties the bar, but only when
	 * checkIfPostReplyAllowed accepts the "post_reply" action, the same name the login handler
	 * below recognises.
	 */
	private final View.OnClickListener mBtnReplyNewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The permission check runs before the activity check, so it is evaluated even while
			// the fragment is detached.
			if (checkIfPostReplyAllowed("post_reply", null)) {
				if(getActivity() == null)
					return;
				
				if(mEtInputReply != null)
				{
					gotoPostReply(mEtInputReply.getText().toString());
					mEtInputReply.setText("");
				}
			}
		}
	};
	/**
	 * Sends the quick reply only when the input has non-blank text after trimming; otherwise a
	 * dialog asks the user to enter a message.
	 */
	private final View.OnClickListener mBtnReplySendOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(getActivity() == null)
				return;
			
			if ( checkIfPostReplyAllowed("quick_reply_send", null) ) {
				if (mEtInputReply != null && mEtInputReply.getText().toString().trim().length() > 0) {
					fireSubmitQuickReply();
				}else{
					AppUtil.showDlg(getActivity(), getString(R.string.xd_quickReply_pleaseEnterMessage));
				}
			}
		}
	};


	/**
	 * Pull-to-refresh only stops the spinner and hides the progress view through
	 * setRefreshing(false); the list is not reloaded from here.
	 */
	SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener(){

		@Override
		public void onRefresh() {
			setRefreshing(false);
		}
	};



	/** FAB page control */
	private View mFabPageControl;
	/**
	 * Views of the small floating page indicator; its translationY is 0 while on screen and
	 * non-zero while parked below the view.
	 */
	private TextView mTvFabCurrentPage, mTvFabTotalPage;
	/**
	 * Time of the latest fling, in milliseconds. Each HideFabPageControlRunnable compares its own
	 * timestamp against it so that only the newest scheduled hide fires.
	 */
	private long mFabPageControlLastShowTs = 0L;
	private PostPageControlView mLoPageControl;

	private GestureDetectorCompat mGestureDetector;
	/**
	 * A fling slides the page indicator into view and schedules it to hide 3 seconds later; each
	 * new fling pushes that hide back.
	 */
	private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// [Hack] Do not show PostPageControlView if QuickReply is present, to avoid event conflict.  
			if ( isQuickReplyViewShowing() )
				return super.onFling(e1, e2, velocityX, velocityY);
			
			// Recorded on every fling, even when the indicator is already visible, so hide
			// runnables posted earlier carry older timestamps and do nothing.
			mFabPageControlLastShowTs = Calendar.getInstance().getTimeInMillis();
			// Animates only when the full page control is hidden and the indicator is parked off
			// screen. The total shown is (total - 1) / page size + 1; for example, with a page
			// size of 20, 41 posts give 3 pages.
			if ( mLoPageControl.isShown() == false && mFabPageControl.getTranslationY() != 0f ) {
				mTvFabCurrentPage.setText(String.valueOf(getCurrentPage() + 1));
				mTvFabTotalPage.setText(String.valueOf((getTotalPosts() - 1) / NUM_POSTS_PER_PAGE + 1));
	
				mFabPageControl.animate().
						translationY(0f).
						setInterpolator(new AnticipateOvershootInterpolator()).
						setDuration(250).
						setListener(null).
						start();
			}
			// The runnable captures this fling's timestamp; after 3 seconds it hides the indicator
			// only if no later fling has updated mFabPageControlLastShowTs.
			mFabPageControl.postDelayed(new HideFabPageControlRunnable(mFabPageControlLastShowTs), 3000);
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	};


	/**
	 * Tracks the first and last visible adapter positions while scrolling, and when scrolling
	 * stops it loads the pages that contain them.
	 */
	RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		RecyclerViewPositionHelper mRecyclerViewHelper;
		private boolean listIndexChanged = false;
		private int previousLastListIndex = 0;
		private int previousFirstVisibleItem = 0;
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx,int dy){
			super.onScrolled(recyclerView,dx,dy);
			if (getActivity() == null)
				return;

			// Recreated on each scroll callback from the RecyclerView that is passed in, separate
			// from the fragment's cached helper.
			mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
			final int visibleItemCount = recyclerView.getChildCount();
			final int totalItemCount = mRecyclerViewHelper.getItemCount();
			final int currentFirstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
			final int currentLastListIndex = mRecyclerViewHelper.findLastVisibleItemPosition();

			// Either end of the visible range moving marks the range as changed; the page loads
			// then wait for the idle state instead of running on every pixel of scroll.
			if(previousLastListIndex != currentLastListIndex){
				previousLastListIndex = currentLastListIndex;
				listIndexChanged = true;
			}
			if(previousFirstVisibleItem != currentFirstVisibleItem){
				previousFirstVisibleItem = currentFirstVisibleItem;
				listIndexChanged = true;
			}

			// Keeps the full page control and the floating indicator on the page of the last
			// visible post while scrolling; the indicator shows it one-based.
			mLoPageControl.setup(getCurrentPage(), -1);
			mTvFabCurrentPage.setText(String.valueOf(getCurrentPage() + 1));
			scrolledY += dy;
		}

		@Override
		public void onScrollStateChanged (RecyclerView recyclerView, int newState){
			super.onScrollStateChanged(recyclerView, newState);
			// Runs once per change of the visible range. The flag is cleared first, so later idle
			// events without movement cause no reload.
			if(listIndexChanged && newState == RecyclerView.SCROLL_STATE_IDLE){
				listIndexChanged = false;
				final int firstVisiblePage = PostListUtil.getTargetPageByPosition(previousFirstVisibleItem);
				final int lastVisiblePage = PostListUtil.getTargetPageByPosition(previousLastListIndex);

				// Positions that map to page 0 or below are skipped; the last page is requested
				// before the first.
				if(lastVisiblePage>0) loadDataByPage(lastVisiblePage);
				if(firstVisiblePage>0) loadDataByPage(firstVisiblePage);

			}
		}



	};

	/**
	 * Post position the fast-scroller thumb was dragged to, or -1 when no drag target is pending.
	 */
	private int mFastScrollerTargetPosition = -1;
	/**
	 * While the fast-scroller handle is dragged, the reply bubble is hidden. On release the page
	 * under the final position is loaded and the bubble returns, except while the quick reply is
	 * open or admin selection mode is on.
	 */
	LlmFastScroller.FastScrollerListener mFastScrollerListener = new LlmFastScroller.FastScrollerListener() {
		@Override
		public void onProgressChanged(LlmFastScroller fastScroller, int postPosition) {
			mFastScrollerTargetPosition = postPosition;
		}

		@Override
		public void onStartTrackingTouch(LlmFastScroller fastScroller) {
			if ( isQuickReplyViewShowing() == false && isAdminSelectionMode() == false ) {
				animateFabQuickReplyView(false);
			}
		}

		@Override
		public void onStopTrackingTouch(LlmFastScroller fastScroller) {
			// The drag target is clamped to the last post. For example, with 4 posts and a target
			// of 10, min(10, 3) = 3 selects the page of position 3; with no posts the clamp value
			// is 1.
			if ( mFastScrollerTargetPosition >= 0 ) {
				int lastPos = getTotalPosts() > 0 ? getTotalPosts() - 1 : 1;
				int targetPage = PostListUtil.getTargetPageByPosition(Math.min(mFastScrollerTargetPosition, lastPos));
				loadDataByPage(targetPage);
				mFastScrollerTargetPosition = -1;
			}
			
			if ( isQuickReplyViewShowing() == false && isAdminSelectionMode() == false ) {
				animateFabQuickReplyView(true);
			}
		}
	};


	private ImageView mBtnFollow;
	private VoteView mVoteView;

	/**
	 * Current bookmark icon state; it changes only in setBtnFavoriteSelected and only when the
	 * toolbar has the favorite item.
	 */
	private boolean isBtnFavoriteSelected = false;
	private final boolean isFavoriteCallInProgress = false;
	private final boolean isAdminRateListCallInProgress = false;
	private BottomSheet mBottomSheet;

	// [Apps: AdHoc] 教學關卡 =======================================================================
	private static final String KEY_TUTOR_NEWPOST = "KEY_TUTOR_NEWPOST";
	/**
	 * Title and content for the simulated first post, read from the arguments in onViewCreated;
	 * null when the fragment was built from a thread selection.
	 */
	private Tutor_NewPost newPost;
	boolean isTutorialPostListChecked = false;
	boolean isTutorialQuickReplyChecked = false;

	/**
	 * Removed from the view's callbacks in onDestroyView; its body does nothing.
	 */
	final Runnable mStartTutorialForPostListRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};

	// ==============================================================================================
	Handler handler = new Handler();
	/**
	 * Types the tutorial reply into the input one character per tick, 100 ms apart. While typing,
	 * the input is unfocusable so the user cannot edit it. For a 5-character reply, ticks with
	 * auto_index 1 to 5 show 1 to 5 characters, and the sixth tick restores focus and puts the
	 * cursor at the end.
	 */
	Runnable autoTyping = new Runnable() {

		@Override
		public void run() {
		
				TUtil.log(TAG,"autoTyping runnable");
				String quickReplyString = getString(R.string.xd_earnPoints_userQuickReply);
				if(auto_index <= quickReplyString.length()){
					if(mEtInputReply!=null) {
						// Text is written only while isAutoFilled is true, but auto_index still
						// advances, so the run always finishes after length + 1 ticks.
						mEtInputReply.clearFocus();
						mEtInputReply.setFocusable(false);
						if(isAutoFilled)
							mEtInputReply.setText(quickReplyString.substring(0,auto_index));
					}

					auto_index++;
					handler.postDelayed(autoTyping, 100);
				}else{
					// The final requestFocus fires the input's focus listener, which calls
					// setQuickReplyView(true) again. Because the input is no longer empty,
					// isAutoFilled stays true and typing does not restart.
					handler.removeCallbacks(autoTyping);
					if(mEtInputReply!=null) {
						mEtInputReply.setFocusableInTouchMode(true);
						mEtInputReply.setFocusable(true);
						mEtInputReply.requestFocus();
						mEtInputReply.setCursorVisible(true);
						mEtInputReply.setSelection(mEtInputReply.getText().length());
					}
				}
		}
	};

	/**
	 * Turns the action named in a login-done message into a runnable stored in
	 * mPendingActionRunnable. Actions it does not recognise leave the previous runnable in place.
	 * Quote and report actions are kept only when the message data is a TPost. Each runnable
	 * checks getView() again, because it may run after the view has been destroyed.
	 */
	private void addPendingAction(@NonNull AuthenticationFun.LoginDoneMsg msg) {
		if ( msg == null )
			return;

		TUtil.log(TAG, "addPendingAction(" + msg.action + ")");
		String action = TUtil.Null2Str(msg.action);
		if ( action.equals("bookmark") ) {
			mPendingActionRunnable = new Runnable() {
				@Override
				public void run() {
					if ( getView() != null )
						toggleBtnFavorite();
				}
			};
		} else if ( action.equals("join_vote") ) {
			mPendingActionRunnable = new Runnable() {
				@Override
				public void run() {
					if ( getView() == null ||
							mVoteView == null )
						return;

					// Voting starts 300 ms later and checks the view and vote widget again at that
					// point, since either may be gone by then.
					mVoteView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if ( getView() != null &&
									mVoteView != null )
								mVoteView.startVote();
						}
					}, 300);
				}
			};
		} else if ( action.equals(getString(R.string.xd_ga_quickReply)) ) {
			mPendingActionRunnable = new Runnable() {
				@Override
				public void run() {
				}
			};
		} else if ( action.equals(getString(R.string.xd_ga_quotePostForm)) ) {
			if ( msg.data != null &&
					msg.data instanceof TPost ) {
				final TPost post = (TPost) msg.data;
				mPendingActionRunnable = new Runnable() {
					@Override
					public void run() {
						if ( getView() != null )
							gotoPostQuote(post);
					}
				};
			}
		} else if ( action.equals(getString(R.string.xd_ga_reportPostForm)) ) {
			if ( msg.data != null &&
					msg.data instanceof TPost ) {
				final TPost post = (TPost) msg.data;
				mPendingActionRunnable = new Runnable() {
					@Override
					public void run() {
						if ( getView() != null )
							gotoReportPost(post);
					}
				};
			}
		} else if ( action.equals("follow_user_profile_postlist") ) {
			mPendingActionRunnable = new Runnable() {
				@Override
				public void run() {
					if ( getView() != null &&
							mBtnFollow != null )
						mBtnFollow.performClick();
				}
			};
		}
	}

	/**
	 * Shows or hides the reply bubble through animateView; imgReply is used only as the non-null
	 * target that animateView requires.
	 */
	private void animateFabQuickReplyView(boolean isShowing) {

		if(isShowing){
			animateView(imgReply,true);
		}else{
			animateView(imgReply,false);
		}
	}

	/**
	 * Showing makes the bubble visible only when the reply input exists and is empty, so the
	 * bubble never covers a draft. Hiding always sets it to GONE, and it does nothing when view is
	 * null.
	 */
	private void animateView(View view,boolean showBubble){
		if(view == null)
			return;

		if ( showBubble )
		{
			if(bubbleReply!=null)
				if(mEtInputReply!=null)
					if((mEtInputReply.getText().toString()).isEmpty()){
						bubbleReply.setVisibility(View.VISIBLE);
				}
		} else {
			if (bubbleReply != null) {
				bubbleReply.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fades the floating page indicator out if no newer fling has happened since this runnable was
	 * posted. At the end of the fade it moves the indicator below the fragment's bottom edge and
	 * restores alpha 1, leaving the non-zero translationY that the fling handler checks before
	 * sliding it back in.
	 */
	public class HideFabPageControlRunnable implements Runnable {
		private final long ts;

		public HideFabPageControlRunnable(long ts) {
			this.ts = ts;
		}

		@Override
		public void run() {
			if ( mFabPageControl != null &&
					getView() != null &&
					ts >= mFabPageControlLastShowTs ) {
				mFabPageControl.animate().
						alpha(0).
						setDuration(300).
						setInterpolator(new AccelerateInterpolator()).
						setListener(new UserProfileFragment.SimpleAnimatorListener() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								if (getView() == null)
								{
									TUtil.log(TAG, "mFabPageControl getView=null" );
									return;
								}

								// The offset getView().getBottom() - getTop() moves the indicator
								// just below the view's bottom edge, so it stays hidden even
								// though alpha is back to 1.
								mFabPageControl.setTranslationY(getView().getBottom() - mFabPageControl.getTop());
								mFabPageControl.setAlpha(1);
							}
						}).
						start();
			}
		}
	}

	/**
	 * Builds the floating subject header once. It inflates cell_post_subject into overlaySubject
	 * and fills it through setupSubjectView, then hides the in-list subject view passed in and
	 * shows the overlay. Later calls reuse the existing overlay. checkIfScrollToSelectedFloor
	 * offsets its scrolling by the overlay's height while the overlay is visible.
	 */
	private void decoSubjectHeader(ViewGroup rootSubject) {
		TUtil.log(TAG, String.format("decoSubjectHeader mSelectedFloor: %s, mThreadInfo: %s, rootSubject@%s",
				mSelectedFloor, mThreadInfo,
				rootSubject != null ? rootSubject.hashCode() : null));

		if ( getActivity() == null ||
				getView() == null ||
				mThreadInfo == null )
			return;

		if ( mOverlaySubject == null ) {
			mOverlaySubject = (ViewGroup) getView().findViewById(R.id.overlaySubject);
			mOverlaySubject.removeAllViews();

			View lo = LayoutInflater.from(getActivity()).inflate(R.layout.cell_post_subject, null);
			mOverlaySubject.addView(lo);
			setupSubjectView(lo, true);
		}
		if ( mOverlaySubject == null ) {
			TUtil.logError(TAG, "decoSubjectHeader mOverlaySubject is NULL");
			return;
		}

		if ( rootSubject != null )
		{
			rootSubject.setVisibility(View.GONE);
		}
		TUtil.log(TAG, "decoSubjectHeader update2");
		mOverlaySubject.setVisibility(View.VISIBLE);
	}

	/**
	 * Zero-based page of the last visible item, clamped to the last post so the footer row does
	 * not count as an extra page. With a page size of 20, position 45 and 30 posts give min(45,
	 * 29) = 29, and 29 / 20 = 1.
	 */
	private int getCurrentPage() {
		final int pos = Math.min(getRecyclerViewHelper().findLastVisibleItemPosition(), Math.max(getTotalPosts() - 1, 0));
		return pos / NUM_POSTS_PER_PAGE;
	}

	private View getListFooterViewRefresh() {
		// Inflated with lvPost as parent only to get layout parameters; the header adapter
		// attaches it as the list footer, and its refresh button gets no listener here.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_post_list_footer_refresh, lvPost, false);
		View btnReplyRefresh = v.findViewById(R.id.btnFooterRefresh);

		return v;
	}

	private RecyclerViewPositionHelper mRecyclerViewHelper;
	/**
	 * Lazily bound to lvPost on first use, so it must not be called before lvPost is assigned in
	 * onViewCreated.
	 */
	private synchronized RecyclerViewPositionHelper getRecyclerViewHelper(){
		if(mRecyclerViewHelper == null)
			mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(this.lvPost);
		return mRecyclerViewHelper;
	}

	/**
	 * Scrolls to the first post of a zero-based page, or to the last post when that page lies past
	 * the end, then loads it. With a page size of 20, page 2 gives dataSize 41. With 30 posts, min
	 * is 30 and position 29 is shown. If that page has not been retrieved yet, mSelectedFloor is
	 * set so the scroll happens again after loading.
	 */
	private void gotoPage(int targetPage) {
		if ( mListAdapter == null ||
				mLayoutManager == null )
			return;

		final int dataSize = (targetPage * NUM_POSTS_PER_PAGE) + 1;
		final int min = Math.min(getTotalPosts(), dataSize);
		int pos = -1;
		if ( min > 0 )
		{
			pos = min - 1;
			mLayoutManager.scrollToPositionWithOffset(pos, 0);
		}


		// The page to load is worked out again from the clamped position rather than taken from
		// the argument, and anything at or below 0 becomes page 1.
		targetPage = PostListUtil.getTargetPageByPosition(pos);
		if ( targetPage <= 0 )
			targetPage = 1;

		if ( retrievedPages.contains(targetPage) == false &&
				min > 0 ) {
			mSelectedFloor = min;

			TUtil.log(TAG, "scrollToBottom() retrievedPages(" + targetPage + ") not found, set selected floor: " + mSelectedFloor + ")");
		}

		loadDataByPage(targetPage);

		TUtil.log(TAG, "scrollToBottom() scroll to floor: " + pos + " (data size: " + dataSize + ", total posts: " + getTotalPosts() + ", targetPage: " + targetPage + ")");
	}

	/**
	 * Collapses the page control with a circular reveal whose radius shrinks from its width to 0.
	 * The circle is centred on the left edge at half height, and the control becomes GONE when the
	 * animation ends. Returns false without animating when the control is not shown.
	 */
	private boolean hidePageControl() {
		if ( mLoPageControl.isShown() == false )
			return false;
		
		TUtil.hideKeyboard(getActivity());

		int x = 0;
		int y = mLoPageControl.getBottom() - mLoPageControl.getHeight() / 2;
		float startRadius = mLoPageControl.getWidth();
		float endRadius = 0;
		SupportAnimator animator =
				ViewAnimationUtils.createCircularReveal(mLoPageControl, x, y, startRadius, endRadius);
		animator.addListener(new SupportAnimator.SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd() {
				super.onAnimationEnd();
				mLoPageControl.setVisibility(View.GONE);
			}
		});
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(250);
		animator.start();
		return true;
	}

	/**
	 * Closes the keyboard before letting the quick-reply view handle its own back action, which
	 * dismisses the bar.
	 */
	private void hideQuickReplyAndKeyboard() {
		if (getActivity() == null || mFooterQuickReply == null)
			return;

		TUtil.closeKeyboard(getActivity(), mFooterQuickReply);
		mFooterQuickReply.onBackPressed();
	}

	private boolean isBtnFavoriteSelected() {
		return isBtnFavoriteSelected;
	}

	private boolean isQuickReplyViewShowing() {
		return mFooterQuickReply != null ? mFooterQuickReply.isShowing() : false;
	}

	// Read the tutorial post list JSON from assets
	private TPostListWrapper loadTutorPost_fromAsset(Context context) {
		String json = null;
		try {
			InputStream is = context.getAssets().open("earnpoints_tutorial_postlist.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}

		Gson gson = new Gson();
		TPostListWrapper wrapper = gson.fromJson(json, TPostListWrapper.class);
		return wrapper;
	}

	/**
	 * Builds the fragment with the thread selection stored in its arguments under
	 * BUNDLE_KEY_THREAD_SELECTION.
	 */
	public static EarnPointsTutorial_PostlistFragment newInstance(ContentActivity.ThreadSelection threadSelection) {
		EarnPointsTutorial_PostlistFragment fragment = new EarnPointsTutorial_PostlistFragment();

		Bundle args = new Bundle();
		args.putSerializable("BUNDLE_KEY_THREAD_SELECTION", threadSelection);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the tutorial fragment with the simulated post's title and content; onViewCreated
	 * reads it back under KEY_TUTOR_NEWPOST.
	 */
	public static EarnPointsTutorial_PostlistFragment newInstance(Tutor_NewPost tutor_newPost) {
		EarnPointsTutorial_PostlistFragment fragment = new EarnPointsTutorial_PostlistFragment();

		Bundle args = new Bundle();
		args.putSerializable(KEY_TUTOR_NEWPOST, tutor_newPost);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Opens the ban-reason screen 250 ms later for the post's author, passing the username, the
	 * current admin and the post-list source label. It checks the activity and the post's author
	 * again when the delay ends.
	 */
	private void openBanMemberReasonPage(final TPost post) {
		if (getView() == null )
			return;

		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null || post == null || post.getAuthor() == null)
					return;

				Intent intent = new Intent(getActivity(), AdminBanMemberReasonActivity.class);
				intent.putExtra("ARGS_USERNAME", post.getAuthor().getUsername());
				intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
				intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
				startActivity(intent);
			}
		}, 250);
	}

	/**
	 * While the full page control is showing, updates it 500 ms later with the zero-based current
	 * and last page. With a page size of 20 and 41 posts, the last page is (41 - 1) / 20 = 2,
	 * logged as 3.
	 */
	private void refreshPageControl() {
		if ( mLoPageControl != null &&
				mLoPageControl.isShown() ) {
			mLoPageControl.postDelayed(new Runnable() {
				@Override
				public void run() {
					if ( getView() == null ||
							mLoPageControl == null )
						return;

					int currentPage = getCurrentPage();
					int totalPages = (getTotalPosts() - 1) / NUM_POSTS_PER_PAGE;

					if ( currentPage >= 0 && totalPages >= 0 ) {
						mLoPageControl.setup(currentPage, totalPages);
						TUtil.log(TAG, "refreshPageControl() currentPage: " + (currentPage + 1) + ", totalPages: " + (totalPages + 1));
					}
				}
			}, 500);
		}
	}

	/**
	 * Swaps the bookmark icon between filled and outline and records the state; if the toolbar or
	 * its favorite item is missing, the flag is left unchanged.
	 */
	private void setBtnFavoriteSelected(boolean isSelected) {
		if ( mToolbar == null ||
				mToolbar.getToolbarMenu() == null )
			return;

		MenuItem miFavorite = mToolbar.getToolbarMenu().findItem(R.id.action_favorite);
		if ( miFavorite != null ) {
			if ( isSelected == true ) {
				isBtnFavoriteSelected = true;
				miFavorite.setIcon(R.drawable.icon_bookmark_fill);
			} else {
				isBtnFavoriteSelected = false;
				miFavorite.setIcon(R.drawable.icon_bookmark);
			}
		}
	}

	/**
	 * Opens or closes the quick-reply bar. Opening hides the bubble and shows the keyboard after
	 * 200 ms. If the input is empty, it also starts auto-typing 500 ms later and marks the reply
	 * as filled in the tutorial manager's analytics parameters. Closing hides the bar and keyboard
	 * and brings the bubble back after 200 ms.
	 */
	private void setQuickReplyView(boolean isVisible) {
		TUtil.log(TAG, "setQuickReplyView(" + isVisible + ")");

		if ( getActivity() == null )
			return;

		// The forum id from the navigation data is given to the quick-reply view for analytics
		// before any show or hide.
		if ( getNavigation() != null )
			mFooterQuickReply.setGa_fid(getNavigation().getForum().getFid());

		if ( isVisible ) {
			animateFabQuickReplyView(false);
			mFooterQuickReply.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mFooterQuickReply.showKeyBoard();
				}
			}, 200);

			// Auto-type the tutorial reply into an empty input
			if(mEtInputReply != null){
				if(mEtInputReply.getText().toString().isEmpty()) {
					isAutoFilled = false;
				}
				// When the bar is reopened with text still present and isAutoFilled already true,
				// nothing is re-marked or retyped; an empty input has just reset the flag to false
				// above.
				if(!isAutoFilled) {
					isAutoFilled = true;
					EarnPointsTutorialManager.getInstance(getActivity()).getGaParam().setIsReplyFilled("y");

					auto_index = 1;
					if (mEtInputReply.getText().toString().isEmpty())
						handler.postDelayed(autoTyping, 500);
				}
			}
		} else {
			hideQuickReplyAndKeyboard();
			mFooterQuickReply.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					animateFabQuickReplyView(true);
				}
			}, 200);
		}
	}

	/**
	 * Changes the swipe spinner only when its state really differs, and always hides the
	 * full-screen progress view, whatever the argument.
	 */
	private void setRefreshing(boolean refreshing) {
		if ( mSwipeLayout != null )
		{
			if ( refreshing ) {
				if ( mSwipeLayout.isRefreshing() == false )
					mSwipeLayout.setRefreshing(true);
			} else {
				if ( mSwipeLayout.isRefreshing() )
					mSwipeLayout.setRefreshing(false);
			}
		}

		if ( mProgressView != null )
			mProgressView.setVisibility(View.GONE);
	}

	/** To update toolbar title. */
	private void setTitle(String title) {
		if ( mToolbar != null )
			mToolbar.updateTitle(title);
	}

	/**
	 * Wires the quick-reply buttons and the list's touch handling; it dereferences the reply
	 * views, so onViewCreated calls it only after fetching them. Touches go to the fling detector,
	 * and a tap that moves less than 10 px on both axes closes the quick reply. The handler
	 * returns false, so the list still scrolls normally.
	 */
	private void setupQuickReplyViews() {
		mBtnReplyNew.setOnClickListener(mBtnReplyNewOnClickListener);
		mBtnReplySend.setOnClickListener(mBtnReplySendOnClickListener);
		lvPost.setOnTouchListener(new View.OnTouchListener() {
			float minDistance = 10;
			float downX = -1.0F, downY = -1.0F, upX = -1.0F, upY = -1.0F;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						upX = event.getX();
						upY = event.getY();
						float deltaX = downX - upX;
						float deltaY = downY - upY;

						// A tap on the list closes the quick reply
						if ( Math.abs(deltaX) < minDistance && Math.abs(deltaY) < minDistance ) {
							hideQuickReplyAndKeyboard();
						}
						break;
					default:
						break;
				}
				return false;
			}
		});
		// A dismissed bar is treated as a close request, except in admin selection mode where the
		// bubble must stay hidden.
		mFooterQuickReply.setOnViewDismissListener(new QuickReplyView.OnViewDismissListener() {
			@Override
			public void onViewDismiss(QuickReplyView viewQuickReply) {
				TUtil.logError(TAG, "setQuickReplyView() onViewDismiss");

				if ( isAdminSelectionMode() == true )
					return;

				setQuickReplyView(false);
			}
		});

		// The emoticon button and the view found under the btnReplyNew id both get their click
		// listeners cleared here.
		ImageView mBtnAddEmoticon = (ImageView) mFooterQuickReply.findViewById(R.id.btnAddEmoticon);
		ImageView mBtnAddPicture = (ImageView) mFooterQuickReply.findViewById(R.id.btnReplyNew);

		mBtnAddEmoticon.setOnClickListener(null);
		mBtnAddPicture.setOnClickListener(null);
	}

	/**
	 * Fills a subject header from mThreadInfo. It records the thread as visited and prefixes the
	 * subject with the type template when the type value is valid. It formats the view, reply,
	 * share and bookmark counts, and hides count rows whose formatted text is "0". The summary row
	 * and its divider disappear only when all four formatted counts are "0", and the admin row is
	 * always hidden.
	 */
	private void setupSubjectView(View rootSubject, boolean isInvisible) {
		String subject = "", views = "", replies = "", bookmarks = "", shares = "";
		if ( mThreadInfo != null )
		{
			// [Subject: Last Reading records]
			VisitedThreadManager.addVisitedThread(mThreadInfo);
			VisitedThreadManager.updateExistingVisitedThread(mThreadInfo.getTid(), mThreadInfo);

			String typeTitle = "";
			String typeValue = "";
			if(mThreadInfo.getType() != null)
				if (AppUtil.isValidStr(mThreadInfo.getType().getValue()))
					typeValue = mThreadInfo.getType().getValue();

			if ( AppUtil.isValidStr(typeValue)) {
				typeTitle = getString(R.string.xd_postList_typeTemplate, typeValue);
			}
			subject = new StringBuilder(typeTitle).append(TUtil.Null2Str(mThreadInfo.getSubject())).toString();

			views = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getViews());
			replies = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getReplies());
			shares = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getNumOfShares());
			bookmarks = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getNumOfBookmarks());
		}

		// The overlay copy is inflated with isInvisible true, so it starts INVISIBLE until
		// decoSubjectHeader shows the overlay.
		if ( isInvisible )
			rootSubject.setVisibility(View.INVISIBLE);
		else
			rootSubject.setVisibility(View.VISIBLE);


		// Suicide banner according to the thread's suicide stats
		SuicideBanner suicideBanner = (SuicideBanner)rootSubject.findViewById(R.id.suicideBanner);
		suicideBanner.handleSuicideBanner(mThreadInfo.getSuicideStats().isRelated(),mThreadInfo.getSuicideStats().getHotline());

		TextView mTvSubject = (TextView) rootSubject.findViewById(R.id.tvSubject);
		TextView mTvViews = (TextView) rootSubject.findViewById(R.id.tvViews);
		TextView mTvReplies = (TextView) rootSubject.findViewById(R.id.tvReplies);
		TextView mTvShares = (TextView) rootSubject.findViewById(R.id.tvShares);
		TextView mTvBookmarks = (TextView) rootSubject.findViewById(R.id.tvBookmarks);
		View mLyViews = (LinearLayout) rootSubject.findViewById(R.id.lyViews);
		View mLyReplies = (LinearLayout) rootSubject.findViewById(R.id.lyReplies);
		View mLyBookmarks = (LinearLayout) rootSubject.findViewById(R.id.lyBookmarks);
		View mLyShares = (LinearLayout) rootSubject.findViewById(R.id.lyShares);
		View loSummary = rootSubject.findViewById(R.id.lySummary);
		View loLine = rootSubject.findViewById(R.id.lineView);

		if ( mTvSubject == null )
			return;

		mTvSubject.setText(subject);
		mTvViews.setText(views);
		mTvReplies.setText(replies);
		mTvShares.setText(shares);
		mTvBookmarks.setText(bookmarks);

		//Hide views
		if(views.equals("0"))
			mLyViews.setVisibility(View.GONE);
		else
			mLyViews.setVisibility(View.VISIBLE);

		if(replies.equals("0"))
			mLyReplies.setVisibility(View.GONE);
		else
			mLyReplies.setVisibility(View.VISIBLE);

		// Bookmarks and shares are always hidden
		mLyBookmarks.setVisibility(View.GONE);
		mLyShares.setVisibility(View.GONE);
		// If all views are "0",
		if ( views.equals("0") && replies.equals("0")
				&& bookmarks.equals("0") && shares.equals("0")) {
			loLine.setVisibility(View.GONE);
			loSummary.setVisibility(View.GONE);
		}else{
			loLine.setVisibility(View.VISIBLE);
			loSummary.setVisibility(View.VISIBLE);
		}

		// [Admin]
		View loAdmin = rootSubject.findViewById(R.id.loAdmin);
		TextView mBtnAdmin = (TextView) rootSubject.findViewById(R.id.btnAdmin);
		loAdmin.setVisibility(View.GONE);
	}

	/**
	 * Looks the toolbar up in the fragment's view, so it can run only once the view exists. The
	 * menu without the profile entry is used inside SimpleContentActivity. The item click callback
	 * performs no action.
	 */
	private void setupToolbar() {
		mToolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
		if (getActivity() != null && mToolbar != null) {
			// Toolbar menu is different between ContentActivity and SimpleContentActivity
			mToolbar.addMenu(getActivity() instanceof SimpleContentActivity
							? R.menu.viewthread_no_profile : R.menu.viewthread,
					itemId -> null);
			updateToolbarMenuIcon();
		}
	}

	/**
	 * One second later shows an indefinite snackbar offering to jump to the new reply; choosing
	 * yes selects floorNo, or -1 when it is 0 or below, and scrolls there. The snackbar is
	 * dismissed 3 seconds after showing if it is still visible.
	 */
	private void showAlertMsgForPostReply(final int pageNo, final int floorNo){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if(getView() != null){
					Snackbar snackBar = Snackbar.make(lvPost, getString(R.string.xd_createPost_postSuccessLandToReply), Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.xd_general_yes, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									mSelectedFloor = floorNo<=0?-1:floorNo;
									checkIfScrollToSelectedFloor();
								}
							})
							.setActionTextColor(Color.WHITE);
					snackBar.show();

					getView().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getView() != null) {
								if (snackBar != null && snackBar.isShown()) {
									snackBar.dismiss();
								}
							}
						}
					}, 3000);
				}
			}
		},1000);
	}

	private void toggleBtnFavorite() {
		// Stops when checkIfBookmarkAllowed refuses the "bookmark" action, the same name the login
		// handler recognises for a later retry.
		if ( checkIfBookmarkAllowed("bookmark") == false )
			return;

		if ( getNavigation() != null )
		{
			String catName = ForumsManager.getGidLongName(getNavigation().getGroup().getGid());
			String boardName = ForumsManager.getFidName(getNavigation().getForum().getFid());
		}

		if ( isBtnFavoriteSelected() )
		{
			getNavigation();
		}
	}

	/**
	 * Sets the navigation icon for two-pane, simple-activity or drawer layouts. It then makes the
	 * favorite, more and app-menu items visible and hides the admin confirm item, whatever the
	 * selection mode.
	 */
	private void updateToolbarMenuIcon() {
		TUtil.log(TAG, "updateToolbarMenuIcon() isAdminSelectionMode: " + isAdminSelectionMode());

		/** Toolbar Buttons */
		if ( mToolbar != null ) {
			MenuItem miFavorite    = mToolbar.getToolbarMenu().findItem(R.id.action_favorite);
			MenuItem miSearchClose = mToolbar.getToolbarMenu().findItem(R.id.action_more);
			MenuItem miShare       = mToolbar.getToolbarMenu().findItem(R.id.action_app_menu);
			MenuItem miDone        = mToolbar.getToolbarMenu().findItem(R.id.action_admin_confirm);

			if(isTwoPane())
				mToolbar.updateNavIcon(R.drawable.extend);
			else
				mToolbar.updateNavIcon((getActivity() instanceof SimpleContentActivity) ? R.drawable.icon_left : R.drawable.icon_side_menu);

			if ( miFavorite != null )
				miFavorite.setVisible(true);

			if ( miSearchClose != null )
				miSearchClose.setVisible(true);

			if ( miShare != null )
				miShare.setVisible(true);

			if ( miDone != null )
				miDone.setVisible(false);
		}
	}

	/**
	 * Scrolls so the post at floor mSelectedFloor sits at the top. It does nothing when no floor
	 * is selected or the floor is beyond the adapter's item count. Without a visible overlay
	 * header it scrolls at once. With one it waits for layout and offsets the post by the
	 * overlay's height minus the divider size, so the post is not hidden under the header.
	 */
	public void checkIfScrollToSelectedFloor() {
		TUtil.log(TAG, "checkIfScrollToSelectedFloor() scroll to floor: " + mSelectedFloor + " (pos: " + (mSelectedFloor-1) + ")");

		if (mListAdapter == null ||
				mLayoutManager == null ||
				getActivity() == null)
			return;

		final int pos = mListAdapter.getItemCount();
		if (mSelectedFloor <= 0 ||
				pos <= 0 ||
				mSelectedFloor > pos)
			return;

		int currPos = mSelectedFloor - 1;
		if (mOverlaySubject == null || mOverlaySubject.getVisibility() != View.VISIBLE)
		{
			mLayoutManager.scrollToPositionWithOffset(currPos, 0);
			mSelectedFloor = -1;
			return;
		}

		// Wait for the overlay subject to be laid out, then offset the floor by its height
		mOverlaySubject.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private void removeOnGlobalLayoutListener() {
				if (mOverlaySubject != null &&
						mOverlaySubject.getViewTreeObserver() != null)
					mOverlaySubject.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			@Override
			public void onGlobalLayout() {
				if (getActivity() == null) {
					removeOnGlobalLayoutListener();
					return;
				}

				int subjectHeight = mOverlaySubject.getMeasuredHeight();
				if ( subjectHeight > 0 )
				{
					removeOnGlobalLayoutListener();
				}
				else
					subjectHeight = 0;
				mLayoutManager.scrollToPositionWithOffset(currPos, subjectHeight - (int)getResources().getDimension(R.dimen.home_cell_divider));
				mSelectedFloor = -1;
			}
		});
	}


	/**
	 * Submits the tutorial reply. scrollToBottom must get the trimmed text before the input is
	 * cleared, because it reloads the list with that text inserted as a new post. Afterwards the
	 * bar is closed, the input emptied and the tutorial manager's finish call is made with the
	 * root coordinator layout.
	 */
	public void fireSubmitQuickReply() {
		if(getActivity() == null)
			return;

		if(mEtInputReply == null)
			return;
		TUtil.log(TAG, "fireSubmitQuickReply()");

		scrollToBottom(mEtInputReply.getText().toString().trim());

		if(getView() == null || getActivity() == null)
			return;

		root = (CoordinatorLayout)getView().findViewById(R.id.rootPostList);

		hideQuickReplyAndKeyboard();

		if(mEtInputReply != null) {
			mEtInputReply.setText("");

		}

		EarnPointsTutorialManager.getInstance(getActivity()).fireFinishApi(getActivity(),this.root);
	}

	public void loadDataByPage(int targetPage) {
		loadDataByPage(targetPage, null, null);
	}

	public void loadDataByPid(String pid) {
		// Page -1 keeps the pid load out of retrievingPages; loadDataByPage then turns the pid
		// into a selected floor.
		loadDataByPage(-1, pid, null);
	}

	/**
	 * Restores scrolledY and posts the admin selection mode again as a sticky event after a state
	 * restore. It then chooses where to start: a pid in the thread selection wins and returns
	 * early. Otherwise a saved last-read position p becomes floor p + 1, and page 1 is loaded.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if ( savedInstanceState != null )
		{
			EventBus.getDefault().postSticky(new EnableAdminSelectionViewModeActionMsg(isAdminSelectionMode()));
			if ( savedInstanceState.containsKey(KEY_SCROLLED_Y) ) {
				scrolledY = savedInstanceState.getInt(KEY_SCROLLED_Y);
			}
		}

		// Created here, after onViewCreated has installed the list touch listener; that listener
		// uses the detector only once touches arrive.
		mGestureDetector = new GestureDetectorCompat(getActivity(), mGestureListener);

		/** Create last read position manager */
		mPostListLastReadPositionManager = PostListLastReadPositionManager.newInstance(getActivity());
		if ( mThreadSelection != null &&
				mLastReadPos < 0 ) {
			if ( mThreadSelection.pid != null ) {
				loadDataByPid(mThreadSelection.pid);
				return;
			}

			if (mPostListLastReadPositionManager != null) {
				mLastReadPos = mPostListLastReadPositionManager.load(getTid());
				if (mLastReadPos >= 0) {
					mSelectedFloor = mLastReadPos + 1;
				}
			}
		}
		loadDataByPage(1);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isFragFirstCreated = true;
		return inflater.inflate(R.layout.fragment_earn_points_tutorial_postlist, container, false);
	}

	@Override
	public void onDestroy() {
		//Clear the html image Cache at MyImageGetter.
		MyImageGetter.clearCache();
		super.onDestroy();
	}

	/**
	 * Stops pending tutorial callbacks, including the auto-typing loop, so they do not touch views
	 * after destruction. It then unregisters from both event buses that onStart registered with
	 * and resets the toolbar colours.
	 */
	@Override
	public void onDestroyView() {
		// [Apps] 教學關卡 ==========================================================================
		if ( getView() != null )
			getView().removeCallbacks(mStartTutorialForPostListRunnable);
		handler.removeCallbacks(autoTyping);
		// =========================================================================================

		EventBus.getDefault().unregister(this);
		SettingManager.getTextSizeChangedEventBus().unregister(this);

		AppUtil.setToolbarAndStatusBarBgColor(getActivity(), mToolbar, false);
		AppUtil.restartClick();
		super.onDestroyView();
	}

	/**
	 * Consumes the sticky reload request. With the snackbar option, the page is reloaded without
	 * selecting a floor and the user is offered the jump. Otherwise the given floor is selected
	 * directly during the reload.
	 */
	public void onEventMainThread(RefreshListByPageActionMsg msg) {
		TUtil.logError(TAG, "onEventMainThread(RefreshListByPageActionMsg)");
		EventBus.getDefault().removeStickyEvent(msg);

		if ( msg != null )
		{
			if(msg.showSnackBar) {
				refreshPostListByPage(msg.page, -1);
				showAlertMsgForPostReply(msg.page, msg.floor);
			}else{
				refreshPostListByPage(msg.page, msg.floor);
			}
		}
	}

	/**
	 * Handles the first back press in order: leaving admin selection mode, closing the quick
	 * reply, dismissing the bottom sheet, then letting the vote view leave select mode. It returns
	 * false when none of them took the press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK &&
				event.getRepeatCount() == 0 )
		{
			TUtil.logError(TAG, "onKeyDown BACK");

			if ( isAdminSelectionMode() ) {
				EventBus.getDefault().post(new EnableAdminSelectionViewModeActionMsg(false));
				return true;
			}

			if ( mFooterQuickReply.onBackPressed() )
				return true;

			if ( mBottomSheet != null &&
					mBottomSheet.isShown() ) {
				mBottomSheet.dismiss();
				return true;
			}

			if ( mVoteView != null ) {
				return mVoteView.exitSelectMode();
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mPullDownMenu!=null && mPullDownMenu.isShowing())
			mPullDownMenu.dismiss();

	}

	/**
	 * Caches the toolbar's favorite and more item views when they can be found. A sticky reload
	 * request for this thread is dropped without reloading. When returning from another screen,
	 * both adapters are re-notified so changed settings or data are redrawn.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if ( mToolbar != null ) {
			MenuItem miFavorite = mToolbar.getToolbarMenu().findItem(R.id.action_favorite);
			if ( miFavorite != null ) {
				View v = mToolbar.findViewById(miFavorite.getItemId());
				if ( v != null )
					mMenuFav = v;
			}

			MenuItem miShare    = mToolbar.getToolbarMenu().findItem(R.id.action_more);
			if ( miShare != null ) {
				View v = mToolbar.findViewById(miShare.getItemId());
				if ( v != null )
					mMenuShare = v;
			}
		}


		RefreshListByPageActionMsg msg = EventBus.getDefault().getStickyEvent(RefreshListByPageActionMsg.class);
		if ( msg != null &&
				msg.tid != null &&
				msg.tid.equals(getTid()) )
		{
			TUtil.log(TAG, "onResume() EventBus StickyEvent found: RefreshListByPageActionMsg");
			EventBus.getDefault().removeStickyEvent(msg);
		}

		if ( isFragFirstCreated == false )
		{// scroll or other actions performed, return from other pages
			if ( mListAdapter != null )
				mListAdapter.notifyDataSetChanged();
			if ( mHeaderViewAdpater != null )
				mHeaderViewAdpater.notifyDataSetChanged();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_SCROLLED_Y, scrolledY);
	}

	/**
	 * Sticky registration delivers events posted while the fragment was stopped. The isRegistered
	 * checks stop a second onStart from registering twice.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if ( EventBus.getDefault().isRegistered(this) == false )
			EventBus.getDefault().registerSticky(this);
		if ( SettingManager.getTextSizeChangedEventBus().isRegistered(this) == false )
			SettingManager.getTextSizeChangedEventBus().register(this);
	}

	/**
	 * Saves the first visible position as this thread's last-read position, which
	 * onActivityCreated turns back into a floor. For a bookmarked thread with posts, it records
	 * total minus one as the reply count, so 4 posts give 3 replies.
	 */
	@Override
	public void onStop() {
		if ( mPostListLastReadPositionManager != null &&
				lvPost != null &&
				lvPost.getLayoutManager() != null )
		{
			int lastReadPos = getRecyclerViewHelper().findFirstVisibleItemPosition();
			mPostListLastReadPositionManager.save(getTid(), lastReadPos);
			TUtil.logError(TAG, "onStop lastReadPos: " + mLastReadPos);
		}
		super.onStop();
		isFragFirstCreated = false;

		if(getThreadInfo() != null){
			if("1".equals(getThreadInfo().getIsBookmarked())){
				NotificationCenterManager myManager = NotificationCenterManager.newInstance(getActivity());
				if(getTid() != null && myManager != null && getTotalPosts() > 0)
					myManager.updateTotalRepliesByTid(getTid(), getTotalPosts()-1);
			}
		}
	}

	/**
	 * Wires the view tree in a required order. The tutorial post and reply views are read before
	 * setupQuickReplyViews, which dereferences them. The list gets its layout manager, fast
	 * scroller and header adapter; an existing PostListAdapter is reused so loaded data survives
	 * view recreation. The floating page indicator's click does nothing.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		new AdhocFix().fixPostListFragmentAnimation(getView());
		if(getArguments() != null && getArguments().containsKey(KEY_TUTOR_NEWPOST)) {
			newPost = (Tutor_NewPost) getArguments().getSerializable(KEY_TUTOR_NEWPOST);
		}
		//ProgressView
		mProgressView = view.findViewById(R.id.progressView);

		imgReply = view.findViewById(R.id.imgReply);
		bubbleReply = view.findViewById(R.id.bubble_reply);
		// The reply image stays GONE; only the bubble opens the quick-reply bar.
		imgReply.setVisibility(View.GONE);
		bubbleReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setQuickReplyView(true);
			}
		});

		/** Toolbar */
		setupToolbar();
		mSwipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_layout);
		mSwipeLayout.setOnRefreshListener(mOnRefreshListener);

		lvPost = (PagingRecyclerView) view.findViewById(R.id.lvPost);
		lvPost.addOnScrollListener(mOnScrollListener);
		AppUtil.fixNestedScrolling(lvPost, mSwipeLayout, null);
		mLayoutManager = new SnappingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		lvPost.setLayoutManager(mLayoutManager);
		LlmFastScroller mFastScroller = (LlmFastScroller) view.findViewById(R.id.fastscroller);
		mFastScroller.setAutoHideHandle(false);
		mFastScroller.setRecyclerView(lvPost);
		mFastScroller.setFastScrollerListener(mFastScrollerListener);

		if ( mListAdapter == null )
			mListAdapter = new PostListAdapter();
		// The header adapter is rebuilt on every view creation around the shared list adapter,
		// with the refresh footer appended after the posts.
		mHeaderViewAdpater = new HeaderPostListAdapter(mListAdapter);
		View footer = getListFooterViewRefresh();
		if(footer!=null)
			mHeaderViewAdpater.addFooterView(footer);
		lvPost.setAdapter(mHeaderViewAdpater);

		/** Init QuickReplyView */
		mFooterQuickReply = (QuickReplyView)view.findViewById(R.id.footerQuickReply);
		if ( mFooterQuickReply != null )
		{
			mEtInputReply = mFooterQuickReply.getInput();
			mBtnReplyNew = mFooterQuickReply.getBtnReplyNew();
			mBtnReplySend = mFooterQuickReply.getBtnReplySend();

			if ( mEtInputReply != null )
			{
				mEtInputReply.setHint(getString(R.string.xd_earnPoints_quickReply_placeholder));
				// Focusing the input, including the requestFocus at the end of auto-typing, opens
				// the quick-reply bar.
				mEtInputReply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setQuickReplyView(true);
						}
					}
				});
			}
		}
		setupQuickReplyViews();

		if ( mPullDownMenu != null &&
				mPullDownMenu.isShowing() ) {
			mPullDownMenu.dismiss();
		}
		// Any pull-down menu left from an earlier view is dismissed and forgotten, since its
		// anchor view no longer exists.
		mPullDownMenu = null;

		EventBus.getDefault().post(new ContentActivity.ScreenName("PostList"));

		/** PageControl */
		mFabPageControl = getView().findViewById(R.id.fabPageControl);
		mTvFabCurrentPage = (TextView) getView().findViewById(R.id.tvCurrentPage);
		mTvFabTotalPage = (TextView) getView().findViewById(R.id.tvTotalPage);
		mLoPageControl = (PostPageControlView) getView().findViewById(R.id.loPageControl);
		mFabPageControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No page control action in the tutorial
			}
		});
	}

	/**
	 * Drops every loaded and in-flight page and all adapter data, selects floor 1 and reloads page
	 * 1. The centre progress view is shown only when the swipe spinner is not already showing.
	 */
	public void refreshPostList() {
		retrievedPages.clear();
		retrievingPages.clear();
		mListAdapter.clear();
		mSelectedFloor = 1;
		mVoteView = null;
		if (!mSwipeLayout.isRefreshing())
			mProgressView.setVisibility(View.VISIBLE);
		loadDataByPage(1);
	}

	/**
	 * Reloads one page and optionally selects a floor. Page 1 with floor 1 becomes a full refresh.
	 * Floors of 0 or below select nothing. The page is removed from retrievedPages first so it
	 * counts as not yet loaded while the reload runs.
	 */
	public void refreshPostListByPage(int pageNo, int floorNo) {
		if ( pageNo <= 0 )
			return;

		mLastFooterAdPos = -1;
		if (pageNo == 1 && floorNo == 1) {
			refreshPostList();
			return;
		}
		mSelectedFloor = floorNo<=0?-1:floorNo;
		retrievedPages.remove(pageNo);
		loadDataByPage(pageNo);
	}

	/**
	 * Jumps to the last post, taking the larger of the total and the adapter count. If that post's
	 * page has not been loaded, its floor is selected for after the reload. It always loads page
	 * 1, passing quoteContent, which loadDataByPage keeps as the reply to insert.
	 */
	public void scrollToBottom(String quoteContent) {
		if (mListAdapter == null || mLayoutManager == null)
			return;

		final int size = mListAdapter.getItemCount();
		int pos = Math.max(getTotalPosts(), size);
		int listIndex = -1;
		if ( pos > 0 )
		{
			listIndex = pos - 1;
			mLayoutManager.scrollToPositionWithOffset(listIndex, 0);
		}

		int targetPage = PostListUtil.getTargetPageByPosition(listIndex);
		if ( targetPage <= 0 )
			targetPage = 1;

		if ( retrievedPages.contains(targetPage) == false &&
				pos > 0 ) {
			mSelectedFloor = pos;

			TUtil.log(TAG, "scrollToBottom() retrievedPages(" + targetPage + ") not found, set selected floor: " + mSelectedFloor + ")");
		}
		loadDataByPage(1, null, quoteContent);
		TUtil.log(TAG, "scrollToBottom() scroll to floor: " + listIndex + " (data size: " + size + ", total posts: " + getTotalPosts() + ", targetPage: " + targetPage + ")");

	}

	/**
	 * Jumps instantly to position 1 and, 100 ms later, smooth-scrolls to position 0, so the
	 * animated part covers only one item; then page 1 is reloaded.
	 */
	public void scrollToTop() {
		if (mListAdapter == null || mLayoutManager == null)
			return;

		final int size = mListAdapter.getItemCount();
		int pos = 1;

		mLayoutManager.scrollToPositionWithOffset(pos, 0);

		lvPost.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLayoutManager.smoothScrollToPosition(lvPost, null, 0);
			}
		}, 100);
		loadDataByPage(1);
		TUtil.log(TAG, "scrollToTop() scroll to floor: 0 (data size: " + size + ", total posts: " + getTotalPosts() + ", targetPage: 1)");

	}


	/**
	 * Builds the tutorial thread from the asset on each call. It puts the logged-in member in
	 * place of the thread and first-post authors, sets the first post's subject and content from
	 * Tutor_NewPost, and dates the first three posts to now. When a quote is present, it is
	 * inserted as a fourth post. The list is stored under the JSON page number, and images go
	 * under the same page. Finally it applies pid or floor scrolling, marks the page as retrieved,
	 * stops the spinner and refreshes the page control.
	 */
	public void loadDataByPage(final int page, final String pid, String quote) {
		TUtil.log(TAG, "loadDataByPage(" + page + ") pid: " + pid);

		// A null quote falls back to the stored reply. So once a reply has been sent, scrolling or
		// paging reloads keep showing it, and only a non-null quote replaces it.
		if ( quote != null )
			mReplyQuote = quote;
		else
			quote = mReplyQuote;

		if ( page > 0 )
			retrievingPages.add(page);
		String authorId = null;
		if (page > 0)
			authorId = String.valueOf(page);
		
		// [Apps] Load the tutorial posts from assets
		TPostListWrapper tWrapper = null;
		if ( getActivity() != null )
			tWrapper = loadTutorPost_fromAsset(getActivity());
		
		TThread interestedData = null;
		int targetPage = -1;
		if ( tWrapper != null)
		{
			interestedData = tWrapper.getThread();
			if ( interestedData != null ) {
				MyInfoManager.getInstance(getActivity());
				TMember loginMember = MyInfoManager.getMemberInfo();
				if ( loginMember == null )
					loginMember = MyInfoManager.getMemberInfo();
				// Without stored member info, an empty TMember is used, so the author fields are
				// set from its empty values.
				if ( loginMember == null )
					loginMember = new TMember();

				// [Apps] Take the member info from the login
				interestedData.getAuthor().setUsername(loginMember.getUsername());
				interestedData.getAuthor().setUid(loginMember.getUid());
				interestedData.getAuthor().setAvatar(loginMember.getAvatar());
				interestedData.getAuthor().setGroupid(loginMember.getGroupid());
				interestedData.getAuthor().setGrouptitle(loginMember.getGrouptitle());

				// [Apps] 取代 New Post tittle & Date
				interestedData.setDatelineStr(TUtil.getViewDayWithTime(getActivity(), System.currentTimeMillis(), true));
				interestedData.setSubject(newPost!=null?newPost.getTitle():"New Post");

				// [Apps] 第一層樓
				final ArrayList<TPost> postList = tWrapper.getPost();
				if (AppUtil.isValidList(postList)) {

					// The reply is inserted at index 3, which requires at least three posts in the
					// asset. The thread counts then become 4 posts and 3 replies, so the adapter's
					// item count grows to 4.
					if(quote != null){ // case 有回覆的時候加入資料
						TPost post = new TPost();
						TAuthor author = new TAuthor();

						author.setUsername(loginMember.getUsername());
						author.setUid(loginMember.getUid());
						author.setAvatarFull(loginMember.getAvatar());
						author.setAvatarThumb(loginMember.getAvatar());
						author.setGroupid(loginMember.getGroupid());
						author.setGrouptitle(loginMember.getGrouptitle());

						post.setPid("123");
						post.setNumber("4");
						post.setAuthor(author);
						post.setDatelineStr(TUtil.getViewDayWithTime(getActivity(), System.currentTimeMillis(), true));
						post.setContent(quote);
						postList.add(3,post);

						interestedData.setTotal("4");
						interestedData.setReturned("4");
						interestedData.setTo("4");
						interestedData.setReplies("3");

					}
					postList.get(0).getAuthor().setUsername(loginMember.getUsername());
					postList.get(0).getAuthor().setUid(loginMember.getUid());
					postList.get(0).getAuthor().setAvatarFull(loginMember.getAvatar());
					postList.get(0).getAuthor().setAvatarThumb(loginMember.getAvatar());
					postList.get(0).getAuthor().setGroupid(loginMember.getGroupid());
					postList.get(0).getAuthor().setGrouptitle(loginMember.getGrouptitle());

					postList.get(0).setDatelineStr(TUtil.getViewDayWithTime(getActivity(), System.currentTimeMillis(), true));
					postList.get(0).setSubject(newPost!=null?newPost.getTitle():"New Post");
					postList.get(0).setContent(newPost!=null?newPost.getContent():"New Content");

					postList.get(1).setDatelineStr(TUtil.getViewDayWithTime(getActivity(), System.currentTimeMillis(), true));
					postList.get(1).setContent(newPost!=null?String.format(getString(R.string.xd_earnPoints_firstReply), loginMember.getUsername()):"New Content");

					postList.get(2).setDatelineStr(TUtil.getViewDayWithTime(getActivity(), System.currentTimeMillis(), true));
					postList.get(2).setContent(newPost!=null?getString(R.string.xd_earnPoints_secondReply):"New Content");

					// The page key for mDataset and the image map comes from the thread's page
					// field in the JSON, not from the requested page.
					targetPage = NumberUtil.parseInt(interestedData.getPage());
					mAuthorId = interestedData.getAuthor().getUid();
					setThreadInfo(interestedData);
					setNavigation(interestedData.getNavigation());
					setBtnFavoriteSelected("1".equals(interestedData.getIsBookmarked()));

					int totalPosts = NumberUtil.parseInt(interestedData.getTotal());

					TUtil.log(TAG, "apicall totalPosts  : "+totalPosts);
					TUtil.log(TAG, "apicall post list size   : "+postList.size());
					// A non-positive total leaves the previous total in place; the adapter's add
					// below also lets the total only grow.
					if (totalPosts > 0) {
						setTotalPosts(totalPosts);
					}

					if ( !isAdminSelectionMode() && getNavigation() != null ) {
						TForum forum = getNavigation().getForum();
						if (forum != null)
							setTitle(TUtil.Null2Str(forum.getName()));
					}

					/** Update adapter */
					if ( mListAdapter != null ) {
						// Store all retrieved data
						mListAdapter.add(getTotalPosts(), targetPage, postList);
					}
				} else {
					TUtil.logError(TAG, "loadDataByPage(-1) getPostList EMPTY!!!");
				}

				ArrayList<TImage> imageList = tWrapper.getImage();
				if ( AppUtil.isValidList(imageList) ) {
					mPostListImageMap.put(targetPage, imageList);
				} else {
					TUtil.logError(TAG, "loadDataByPage(" + targetPage + ") getImage list EMPTY!!!");
				}

				/** Process pid scrolling */
				int newSelectedFloor = PostListUtil.getFloorByPidAndList(pid, postList);
				if ( newSelectedFloor > 0 ) {
					mSelectedFloor = newSelectedFloor;

					TUtil.log(TAG, "loadDataByPage() pid[" + pid + "] -> floor: " + newSelectedFloor);
				}

				if ( mSelectedFloor > 1 &&
						mOverlaySubject == null ) {
					decoSubjectHeader(null);
				}
				checkIfScrollToSelectedFloor();
			}
		}

		// Only the page number parsed from the data is moved to retrievedPages; when parsing gives
		// 0 or below, neither set changes here.
		if ( targetPage > 0 )
		{
			retrievingPages.remove(targetPage);
			retrievedPages.add(targetPage);
		}

		setRefreshing(false);
		refreshPageControl();
	}

	/**
	 * Handles a completed login. Sticky messages for the actions this screen starts are consumed
	 * so they are not redelivered. The page of the first visible post is reloaded, falling back to
	 * page 1, and the follow-up for the action is queued.
	 */
	public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
		if ( getActivity() == null ||
				msg == null )
			return;

		String action = TUtil.Null2Str(msg.action);
		if ( action.equals("bookmark")               ||
				action.equals("post_reply")          ||
				action.equals("quick_reply_send")    ||
				action.equals("join_vote")           ||
				action.equals(getString(R.string.xd_ga_quotePostForm))    ||
				action.equals(getString(R.string.xd_ga_quickReply))       ||
				action.equals(getString(R.string.xd_ga_reportPostForm))   ||
				action.contains(getString(R.string.xd_ga_postList)) ||
				action.contains("follow_user_profile_postlist") )
		{
			EventBus.getDefault().removeStickyEvent(msg);
		}

		int currentPage = -1;
		if ( lvPost != null )
			currentPage = PostListUtil.getTargetPageByPosition(getRecyclerViewHelper().findFirstVisibleItemPosition());
		if ( currentPage <= 0 )
			currentPage = 1;

		TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) from: " + action + ", refreshPostListByPage(" + currentPage + ")");
		refreshPostListByPage(currentPage, -1);
		addPendingAction(msg);


	}

	/**
	 * Applies a bookmark change only when it concerns this fragment's thread.
	 */
	public void onEventMainThread(ContentActivity.FavoriteChangeMsg msg) {
		if ( msg != null &&
				getTid() != null &&
				getTid().equals(msg.tid) ) {
			setBtnFavoriteSelected(msg.isFavorite);
		}
	}

	/**
	 * Redraws the list only for the post-content text size; other text size changes are ignored.
	 */
	public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg){
		if (msg!=null && (msg.getTextSizeType() == TextSizeType.PostContent)) {
			mHeaderViewAdpater.notifyDataSetChanged();
		}
	}

	/**
	 * Adds or removes a post in the admin selection. Any entry with the same pid is removed first,
	 * so a post is never listed twice. The loop breaks right after removing, before the iteration
	 * continues over the changed list. The title then shows the new selection count.
	 */
	public void onEventMainThread(AddRemoveAdminSelectedPostActionMsg msg) {
		/** Consume the sticky event */
		EventBus.getDefault().removeStickyEvent(msg);

		if ( msg == null ||
				msg.post == null )
			return;

		for( TPost post : mAdminPostSelectedList )
		{
			if ( post != null &&
					msg.post.getPid().equals(post.getPid()) ) {
				mAdminPostSelectedList.remove(post);
				break;
			}
		}
		if ( msg.isAdded )
			mAdminPostSelectedList.add(msg.post);
		updateToolbarMenuIcon();
		setTitle(new StringBuilder(getString(R.string.xd_postList_ban_post)).append(" ").append(getString(R.string.xd_admin_num_selected_item, mAdminPostSelectedList.size())).toString());

		if ( mHeaderViewAdpater != null )
			mHeaderViewAdpater.notifyDataSetChanged();

		TUtil.log(TAG, "onEventMainThread(AddRemoveAdminSelectedPostActionMsg) " + (msg.isAdded ? "added" : "removed") + " selected post for Admin function use! Post #" + msg.post.getNumber());

		ArrayList<String> pidList = new ArrayList<>();
		for ( TPost post : mAdminPostSelectedList ) {
			pidList.add(post.getPid());
		}
		TUtil.logError(TAG, String.format("AddRemoveAdminSelectedPostActionMsg >>> size: %s, pid: %s", mAdminPostSelectedList.size(), pidList));
	}

	/**
	 * Switches admin selection mode. Enabling sets view mode 1, titles the toolbar with the
	 * selection count and hides the reply bubble. Disabling sets view mode 0, restores the forum
	 * name, clears the selection and shows the bubble. In two-pane layouts the dim-layer event
	 * goes out 300 ms later.
	 */
	public void onEventMainThread(EnableAdminSelectionViewModeActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(EnableAdminSelectionViewModeActionMsg)");
		EventBus.getDefault().removeStickyEvent(msg);

		if ( msg != null )
		{
			final boolean isEnabled = msg.enable;
			String subject = "";
			if ( isEnabled )
			{
				setViewMode(1);
				subject = new StringBuilder(getString(R.string.xd_postList_ban_post)).append(" ").append(getString(R.string.xd_admin_num_selected_item, mAdminPostSelectedList.size())).toString();

				animateFabQuickReplyView(false);
			} else {
				setViewMode(0);
				if ( getNavigation() != null )
				{
					TForum forum = getNavigation().getForum();
					if (forum != null)
						subject = TUtil.Null2Str(forum.getName());
				}
				mAdminPostSelectedList.clear();

				animateFabQuickReplyView(true);
			}

			AppUtil.setToolbarAndStatusBarBgColor(getActivity(), mToolbar, isEnabled);
			setTitle(subject);
			updateToolbarMenuIcon();
			if ( mHeaderViewAdpater != null )
				mHeaderViewAdpater.notifyDataSetChanged();

			decoSubjectHeader(null);

			if ( isTwoPane() &&
					getView() != null )
			{
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						EventBus.getDefault().post(new ContentActivity.AdminDimLayerActionMsg(isEnabled));
					}
				}, 300);
			}


		}
	}

	/**
	 * Back from 1st password verification page.
	 */
	public void onEventMainThread(EventBusMsg.AdminPasswordVerifiedDoneActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(AdminPasswordVerifiedDoneActionMsg) action: "+msg.action);
		EventBus.getDefault().removeStickyEvent(msg);

		if ( getActivity() == null )
			return;

		// The admin session is refreshed before the action is dispatched; unknown actions, and
		// actions without a TPost as data, do nothing.
		ForumAdminUtil.updateAdminSession();

		if ( "adminBanPost".equals(msg.action) )
		{
			if ( msg.data != null &&
					msg.data instanceof TPost ) {
				TPost post = (TPost) msg.data;
				startAdminSelectionMode(post);
			}
		} else if ( "adminThread".equals(msg.action) )
		{
			// Nothing to do for thread admin here
		} else if ( "adminBanMember".equals(msg.action) )
		{
			if ( msg.data != null &&
					msg.data instanceof TPost ) {
				TPost post = (TPost) msg.data;
				startAdminBanMember(post);
			}
		} else if ( "adminRatePost".equals(msg.action) )
		{
			if ( msg.data != null &&
					msg.data instanceof TPost ) {
				TPost post = (TPost) msg.data;
				startAdminRatePost(post);
			}
		}
	}

	/**
	 * Admin flow finished!
	 */
	public void onEventMainThread(EventBusMsg.AdminReasonDoneActionMsg msg) {
		// After a ban, rate or member action, the fragment leaves admin mode and, 500 ms later,
		// clears all loaded data and reloads the page of the first visible post. Removing the
		// thread instead asks the activity, after 500 ms, to remove this content.
		TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) action: "+msg.action + ", from: " + msg.from);
		EventBus.getDefault().removeStickyEvent(msg);

		if ( getActivity() == null )
			return;

		if ( "adminBanPost".equals(msg.action) ||
				"adminRatePost".equals(msg.action) ||
				"adminBanMember".equals(msg.action) ) {
			ForumAdminUtil.updateAdminSession();
			EventBus.getDefault().post(new EnableAdminSelectionViewModeActionMsg(false));

			if ( lvPost != null ) {
				lvPost.postDelayed(new Runnable() {
					@Override
					public void run() {
						if ( getView() == null ||
								lvPost == null )
							return;

						int targetPage = PostListUtil.getTargetPageByPosition(getRecyclerViewHelper().findFirstVisibleItemPosition());
						if ( targetPage <= 0 )
							targetPage = 1;

						TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) refreshPostListByPage(" + targetPage + ")");
						retrievedPages.clear();
						retrievingPages.clear();
						mListAdapter.clear();
						mVoteView = null;
						refreshPostListByPage(targetPage, -1);
					}
				}, 500);
			}
		} else if ( "adminRemoveThread".equals(msg.action) ) {
			if ( getView() == null )
				return;

			getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if ( getActivity() == null ||
							getView() == null )
						return;

					EventBus.getDefault().post(new ContentActivity.RemovePostFragmentActionMsg(null));
					TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) ADMIN_ACTION_REMOVE_THREAD, Runnable sends event to remove post content!");
				}
			}, 500);
		}
	}

	/**
	 * Page control actions
	 */
	public void onEventMainThread(PostPageControlView.PostPageControlMsg msg) {
		if ( msg == null )
			return;

		switch(msg.type )
		{
			case 0: // go to top
				if ( getRecyclerViewHelper().findFirstVisibleItemPosition() > 0 )
					scrollToTop();
				break;
			case 2: // previous page
				gotoPage(getCurrentPage() - 1);
				break;
			case 3: // next page
				gotoPage(getCurrentPage() + 1);
				break;
			case 4: // cancel
				hidePageControl();
				break;
			case 5: // apply the entered page
				gotoPage(msg.page);
				break;
		}

		mLoPageControl.setup(getCurrentPage(), -1);
		mTvFabCurrentPage.setText(String.valueOf(getCurrentPage() + 1));
	}

	/**
	 * Back from Admin Member Ban page.
	 */
	public void onEventMainThread(AdminBanMemberActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(AdminBanMemberActionMsg)");
		if ( msg != null &&
				msg.post != null ) {
			openBanMemberReasonPage(msg.post);
		}
	}

	public void onEventMainThread(AdminRatePostActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(AdminRatePostActionMsg)");
	}

	public void onEventMainThread(RefreshFollowBtn msg){
		// The sticky event is removed by class, then the follow flag of the author of position 0
		// is set to "1" or "0".
		EventBus.getDefault().removeStickyEvent(RefreshFollowBtn.class);
		TUtil.log(TAG, "onEventMainThread(RefreshFollowBtn) msg.isFollowed "+msg.isFollowed);

		PostListUtil.getPostByPosition(0, mTotalPosts, mDataset).getAuthor().setHasFollow(msg.isFollowed ? "1" : "0");

		mHeaderViewAdpater.notifyDataSetChanged();
	}

	/** RecyclerViewAdapter */
	public class PostListAdapter
			extends RecyclerView.Adapter<ViewHolder>
			implements BubbleTextGetter {
		/**
		 * Not read anywhere in this adapter.
		 */
		private final int NUM_CELL_VIEWS_TO_CACHE = 10;


		/**
		 * The adapter keeps no list of its own. Its item count is mTotalPosts, and each position
		 * is looked up in the page map mDataset through PostListUtil.getPostByPosition, so
		 * positions whose page has not been loaded bind as empty cells.
		 */
		public PostListAdapter() {
			super();
		}

		/**
		 * Chooses the avatar by position. Positions 1 and 2 use bundled profile images for the two
		 * scripted replies, an author without an avatar gets the default circle, and any other
		 * author is loaded by Glide and cropped into a circle. The Glide callback stops if the
		 * fragment has detached by the time the bitmap arrives.
		 */
		private void decoImgUser(ViewHolder holder, TPost post, int position)
		{
			if ( getActivity() == null )
				return;

			String avatarUrl =  post.getAuthor().getAvatarThumb();
			if (position == 1) {// first reply: local avatar image
				holder.imgUser.setImageBitmap(ImageUtil.getBitmapFromResources(
						getActivity().getApplicationContext(), R.drawable.earnpoints_profile_momo, false));
			} else if (position == 2) {// second reply: local avatar image
				holder.imgUser.setImageBitmap(ImageUtil.getBitmapFromResources(
						getActivity().getApplicationContext(), R.drawable.earnpoints_profile_ching, false));
			} else if ( UserAvatarUploadManager.checkIfUserHasNoAvatar(avatarUrl) ) {//no Avatar, get the default list image
				holder.imgUser.setImageBitmap(ImageUtil.getBitmapFromResources(
						getActivity().getApplicationContext(), R.drawable.noavatar_circle, false));
			} else {
				RequestBuilder<Bitmap> builder = Glide.with(getActivity().getApplicationContext()).
						asBitmap().
						load(post.getAuthor().getAvatarThumb()).
						centerCrop().
						placeholder(R.drawable.noavatar_circle);
				builder.into(new BitmapImageViewTarget(holder.imgUser) {
					@Override
					protected void setResource(Bitmap resource) {
						if ( resource == null ||
								getActivity() == null ||
								getResources() == null )
							return;

						RoundedBitmapDrawable bitmap = RoundedBitmapDrawableFactory.create(getResources(), resource);
						bitmap.setCircular(true);
						holder.imgUser.setImageDrawable(bitmap);
					}
				});
			}
		}

		/**
		 * Clears what a recycled holder kept from its previous post: the image, web content,
		 * pull-down listener, poll views and admin selection overlay.
		 */
		private void resetViewHolder(ViewHolder holder) {
			TUtil.recycleImageView(holder.imgUser);
			if ( holder.tvContent != null )
				holder.tvContent.loadData("");
			if ( holder.btnPullDownRight != null )
				holder.btnPullDownRight.setOnClickListener(null);

			if ( holder.pollingContainer != null )
				holder.pollingContainer.removeAllViews();

			if ( holder.wrapperAdminSelectionContainer != null ) {
				holder.wrapperAdminSelectionContainer.setVisibility(View.GONE);
			}
		}

		/**
		 * Stores a page's posts under its page number, replacing any earlier list for that page.
		 * The total only grows, so 4 after an inserted reply stays 4 even if a later load reports
		 * fewer.
		 */
		public void add(int totalCount, int targetPage, ArrayList<TPost> list) {
			TUtil.log(TAG, "list adapter page: " + targetPage + ", items size: " + ((list != null) ? list.size() : null) + ", total: " + totalCount);

			if (totalCount > mTotalPosts)
				mTotalPosts = totalCount;

			/** Store all retrieved data */
			mDataset.put(targetPage, list);

			if ( mHeaderViewAdpater != null )
				mHeaderViewAdpater.notifyDataSetChanged();
		}

		public void clear(){
			mDataset.clear();

			if ( mHeaderViewAdpater != null ) {
				mHeaderViewAdpater.notifyDataSetChanged();
			}
		}

		@Override
		public int getItemCount() {
			return mTotalPosts;
		}

		/**
		 * Type 2 is the first post, 1 any other loaded post, and 0 a position whose page is not in
		 * mDataset, which gets the dummy cell.
		 */
		@Override
		public int getItemViewType(int position) {
			TPost post = PostListUtil.getPostByPosition(position, mTotalPosts, mDataset);

			if (post != null) {
				if (position == 0) {
					return 2;
				} else {
					return 1;
				}
			}
			else {
				return 0;
			}
		}

		@Override
		public String getTextToShowInBubble(int pos) {
			return String.valueOf(pos + 1);
		}

		/**
		 * Binds a loaded post: the floor label is position + 1, the thread-author badge shows when
		 * PostListUtil.isAuthor matches, and a tap on the content closes the quick reply. Empty
		 * positions keep only their divider setup; the top row gets the thick divider and all
		 * others the thin one.
		 */
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			TUtil.log(TAG, "onBindViewHolder(" + position + ")");

			if ( getActivity() == null ||
					isAdded() == false )
				return;
			
			resetViewHolder(holder);

			View loPostInfo = holder.postInfoView;
			TPost post = PostListUtil.getPostByPosition(position, mTotalPosts, mDataset);
			if (post != null) {
				holder.btnPullDownRight.setVisibility(View.VISIBLE);
				holder.wrapperAdminSelectionContainer.setVisibility(View.GONE);
				holder.wrapperAdminSelectionContainer.setOnClickListener(null);

				if (loPostInfo != null) {
					((TextView)loPostInfo.findViewById(R.id.postNo)).setText(String.format("#%d", position+1));
					loPostInfo.findViewById(R.id.postUserThreadAuthor).setVisibility(PostListUtil.isAuthor(getThreadInfo(), post.getAuthor()) ? View.VISIBLE : View.GONE);
					((TextView) loPostInfo.findViewById(R.id.postUserGroup)).setText(post.getAuthor().getGrouptitle());
					((TextView) loPostInfo.findViewById(R.id.postUserName)).setText(post.getAuthor().getUsername());
				}

				/** decoImgUser */
				decoImgUser(holder, post, position);

				holder.tvContent.setOnSingleTapUpListener(new SimpleWebView.OnSingleTapUpListener()
				{
					@Override
					public boolean onSingleTapUp()
					{
						hideQuickReplyAndKeyboard();
						return true;
					}
				});
				if ( getView() != null )
					getView().getWidth();
				else
					DeviceUtil.getScreenWidthDp(BaseApplication.getAppContext());

				holder.tvContent.setText(post.getContent());
				holder.tvContent.setTextSize(SettingManager.getTextSizePostContent());

				((TextView) loPostInfo.findViewById(R.id.postTime)).setText(post.getDatelineStr());

				holder.pollingContainer.setVisibility(View.GONE);
			}

			if ( holder.dividerThick != null &&
					holder.dividerThin != null ) {
				if ( position == 0 ) {
					holder.dividerThick.setVisibility(View.VISIBLE);
					holder.dividerThin.setVisibility(View.GONE);
				} else {
					holder.dividerThick.setVisibility(View.GONE);
					holder.dividerThin.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View itemView = null;
			// Types 1 and 2 share the full post layout; the first post differs only in how it is
			// bound.
			if (viewType == 1 || viewType == 2) {
				itemView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.cell_post, parent, false);
			} else {
				itemView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.cell_post_dummy, parent, false);
			}

			ViewHolder vh = new ViewHolder(itemView);
			return vh;
		}

	}

	/**
	 * Reuses the shared post-list view holder so both adapters can bind the same cell layout
	 * fields.
	 */
	public class ViewHolder extends soldelia.forum.app.PostListAdapter.ViewHolder {
		public ViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * Event telling the post list whether the first post's author is now followed.
	 */
	public static class RefreshFollowBtn{
		private final boolean isFollowed;

		public RefreshFollowBtn(boolean isFollowed){
			this.isFollowed = isFollowed;
		}
	}

	/**
	 * Wraps the post adapter with the footer and labels the fast-scroll bubble with min(pos + 1,
	 * total). With 4 posts, the footer at position 4 still shows 4.
	 */
	public class HeaderPostListAdapter extends HeaderViewAdpater implements BubbleTextGetter {

		public HeaderPostListAdapter( RecyclerView.Adapter mListAdapter){
			super(mListAdapter);
		}
		@Override
		public String getTextToShowInBubble(int pos) {
			return String.valueOf(Math.min(pos + 1, getTotalPosts()));
		}

	}

	/**
	 * Serializable title and content for the simulated first post, carried in the fragment
	 * arguments; the title also becomes the thread subject.
	 */
	public static class Tutor_NewPost implements Serializable{
		private String title;
		private String content;

		public Tutor_NewPost(String title, String content){
			this.title = title;
			this.content = content;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}
}
