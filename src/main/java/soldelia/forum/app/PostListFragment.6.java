package soldelia.forum.app;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.volley.VolleyError;
import com.soldelia.pns.utils.PermissionFun;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.dto.TExtendReadingWrapper;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TTypes;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.ExtendedReadingSuggestionView;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.behavior.NeoBottomSheetBehavior;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FAHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;
import unnamed.PostListRunnable;
import unnamed.TextHelpers;

public class PostListFragment extends PostListBaseFragment
{
	private static final String TAG;
	private static long mERSLastShownTime;

	View furtherActionView;

	private BottomSheet mBottomSheet;
	private NeoBottomSheetBehavior mBottomSheetBehaviorExtendedReadingSuggestion;
	private View mBottomSheetERSLoHandler;
	private View mBottomSheetExtendedReadingSuggestion;
	private View mBtnFollow;

	View mBtnReplyNew, mBtnReplySend;
	NeoEditText_SimpleWebView mEtInputReply;

	private ExtendedReadingSuggestionView mExtendedReadingSuggestionView;

	LinearLayout mFooterQuickReplyContainer;
	protected ForumDetailsManager mForumDetailsManager;
	LinearLayoutManager mLayoutManager;

	private boolean isFirstDataApiCall = true;
	private int lastScrolledY;

	boolean is_generalLog_ExtendedThreadList_done;

	private ArrayList<TThread> mExtendedReadingList, mExtendedReadingRelatedList;
	private String mABTestDiscussExpt18Variant;
	private Handler mHandler;
	private boolean isBtnFavoriteSelected;

	long lastClickPostQuote;

	Runnable mPrepareExitSplashAdRunnable;

	private boolean isEnabledExtendedReadingSuggestionPopup;
	private final long mERSCoolDownTime;

	/**
	 * Logs the extended thread list once the further action view is attached to the window.
	 */
	private synchronized void handleABTest_generalLog_Extended_ThreadList ()
	{
		// Skipped once the done flag is set or the fragment has lost its activity or view.
		if (is_generalLog_ExtendedThreadList_done || getActivity() == null || getView() == null) return;

		if (furtherActionView != null && ViewCompat.isAttachedToWindow(furtherActionView))
		{
			generalLog_ExtendedThreadList(null);
		}
	}

	private synchronized void handleActionPmSend (final TPost quotePost, String section)
	{
		if (getActivity() == null || getView() == null || quotePost == null) return;

		// The 3000 ms window uses the same timestamp as quoting, so a PM send also blocks a quote
		// for 3 s, and the reverse. An ignored click does not restart the window.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickPostQuote < 3000L)
		{
			TUtil.logError(TAG, "handleActionPmSend, crazy click detected! Ignore action!");
			return;
		}

		lastClickPostQuote = currentTime;

		gotoPmSend(quotePost, section);
	}

	private synchronized void handleActionPostQuote (final TPost quotePost, String section)
	{
		if (getActivity() == null || getView() == null || quotePost == null) return;

		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickPostQuote < 3000L)
		{
			TUtil.logError(TAG, "handleActionPostQuote, crazy click detected! Ignore action!");
			return;
		}

		// The timestamp is stored before the reply check, so a rejected attempt still blocks the
		// next 3 s.
		lastClickPostQuote = currentTime;

		// Check if post reply allowed here.
		if (!checkIfPostReplyAllowed(getString(R.string.xd_ga_quotePostForm), quotePost, section)) return;

		if (Feature.ENABLE_QUICK_REPLY_QUOTE)
		{
			// Quick quote init!
			if (!AppUtil.isValidStr(quotePost.getFid())
					&& getNavigation() != null
					&& getNavigation().getForum() != null)
			{
				quotePost.setFid(getNavigation().getForum().getFid());
			}

			// Show the selected quote message in the quick reply view.
			showAppBarAndFooter(true);
			mFooterQuickReply.showQuoteMessage(quotePost, section);

			generalLog_PostQuoteEntryClicked(section);

			// Hide ERS.
			EventBus.getDefault().post(new HideExtendedReadingSuggestionViewsActionMsg("handleActionPostQuote"));
		} else
		{
			gotoPostQuote(quotePost, section);
		}
	}

	private void handleAdminMoveThreadPage (TThread thread)
	{
		if (getActivity() == null || thread == null) return;

		boolean isFocusThread = ForumAdminUtil.isFocusThread(thread);
		boolean isMarketingPush = ForumAdminUtil.isMarketingPush(thread);
		// In the discuss app every thread goes to the move reason page, whatever its focus or
		// marketing flags.
		if (AppUtil.isDiscussApp())
		{
			hideAdminControlPanel();
			openMoveReasonPage();
		} else
			if (!isFocusThread && !isMarketingPush)
			{
				hideAdminControlPanel();
				openRemoveReasonPage();
			} else
			{
				hideAdminControlPanel();
				openMoveFocusPage();
			}
	}

	/**
	 * Logs the click on an extended reading thread and opens that thread.
	 */
	private void handleClicksOnExtendedReading (int position, List<? extends TThread> list, String extraDes)
	{
		// Out-of-range positions and an empty list are ignored, so list.get cannot throw.
		if (getActivity() == null || list == null || position < 0 || position >= list.size())
		{
			TUtil.logError(TAG, "handleClicksOnExtendedReading invalid list data or position, ignore action!");
			return;
		}

		// An open quote is closed before leaving the page.
		if (mFooterQuickReply != null && mFooterQuickReply.getQuotePost() != null)
		{
			mFooterQuickReply.closeQuote();
		}

		TThread thread = list.get(position);
		if (thread == null) return;

		// The thread carries the session code and referrer into the next page, so they must be set
		// before navigating.
		thread.setAB_sessionCode(getABTestExtendedThreadListSessionCode());
		thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_POSTLIST);

		String fid = thread.getFid();
		String fidName = ForumsManager.getFidName(thread.getFid());
		String gid = ForumsManager.getGidByFid(fid);
		String gidName = ForumsManager.getGidNameByFid(fid);
		String tid = thread.getTid();
		String subject = thread.getSubject();
		GAHelper.log_click_on_extended_reading_thread(getActivity(), fid, fidName, gid, gidName, tid, subject);

		Bundle b = new Bundle();
		b.putString(AB_GeneralLog.PARAM_TR_GID, gid);
		b.putString(AB_GeneralLog.PARAM_TR_FID, fid);
		b.putString(AB_GeneralLog.PARAM_TR_TID, tid);
		b.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_POSTLIST);
		b.putString(AB_GeneralLog.PARAM_TR_CP, AB_GeneralLog.getClickPos(position));

		String des = getABValueDesForViewThreadFromExtendedReading(thread);
		if (AppUtil.isValidStr(extraDes))
		{
			// Extra descriptions are joined with "|", e.g. "des" and "x" give "des|x".
			des = String.format("%1$s|%2$s", des, extraDes);
		}
		// Only the uwants app with an image AB value gets the formatted suffix appended without a
		// separator.
		String trDes = AppUtil.isUwantsApp() && thread.getImageAB() != null
				? String.format("%1$s%2$s", des, String.format(AB_GeneralLog.VALUE_TR_ABP, thread.getImageAB()))
				: des;
		b.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(trDes));
		ABTestManager.getInstance(getActivity()).generalLog_ViewThread(b);

		NaviManager.viewExtendedReadingThreads(getActivity(), thread);
	}

	private void handleExtendingReadingList (TExtendReadingWrapper wrapper)
	{
		if (wrapper == null || getActivity() == null) return;

		if (wrapper.getListExtendedReading() != null && wrapper.getListExtendedReading().size() > 0)
		{
			// Items are appended and never cleared here, so repeated wrappers accumulate.
			mExtendedReadingList.addAll(wrapper.getListExtendedReading());
			TUtil.logError("getListExtendedReading added data size: " + mExtendedReadingList.size());
		}

		if (AppUtil.isDiscussApp())
		{
			// The related list fills only in the discuss app for variant C or D; for other
			// variants it stays as it was.
			if ((ABTest_Discuss.AB_18_C.equals(mABTestDiscussExpt18Variant)
					|| ABTest_Discuss.AB_18_D.equals(mABTestDiscussExpt18Variant))
					&& wrapper.getListRelatedExtendedReading() != null
					&& wrapper.getListRelatedExtendedReading().size() > 0)
			{
				mExtendedReadingRelatedList.addAll(wrapper.getListRelatedExtendedReading());
				TUtil.logError("getListRelatedExtendedReading added data size: " + mExtendedReadingRelatedList.size());
			}
		}

		updateExtendedReadingListViews();
		// Views are updated first; the log then fires only if the further action view is already
		// attached.
		handleABTest_generalLog_Extended_ThreadList();
	}

	/**
	 * Dismisses the admin control panel; returns true if it was showing.
	 */
	private boolean hideAdminControlPanel ()
	{
		if (mBottomSheet != null && mBottomSheet.isShown())
		{
			mBottomSheet.dismiss();
			// Clearing the field makes a second call return false instead of dismissing again.
			mBottomSheet = null;
			return true;
		}

		return false;
	}

	/**
	 * Responsible for hiding the extended reading suggestion bottom sheet panel.
	 */
	private void hideBottomSheetExtendedReadingSuggestion ()
	{
		if (isAdded()
				&& getView() != null
				&& mBottomSheetBehaviorExtendedReadingSuggestion != null)
		{
			// Posted to the view's queue so it runs on the UI thread after the current pass.
			getView().post(new PostListRunnable(this, 5));
		}
	}

	private boolean hidePageControl ()
	{
		return hidePageControl(true, true);
	}

	private void hideQuickReplyAndKeyboard ()
	{
		if (getActivity() != null)
		{
			if (mFooterQuickReply != null)
			{
				TUtil.closeKeyboard(getActivity(), mFooterQuickReply);
				mFooterQuickReply.hideAllKeyboards();
			}
		}
	}

	/**
	 * Static accessors let PostListRunnable and other outside helpers reach private state.
	 */
	public static View getBottomSheetERSLoHandler (PostListFragment thisFragment)
	{
		return thisFragment.mBottomSheetERSLoHandler;
	}

	public static void relayGeneralLogExtendedThreadList (PostListFragment thisFragment, String feature)
	{
		thisFragment.generalLog_ExtendedThreadList(feature);
	}

	private void initABTest ()
	{
		if (getActivity() == null) return;

		if (AppUtil.isDiscussApp())
		{
			mABTestDiscussExpt18Variant = ABTestManager.getInstance(getActivity()).getShowPattern(ABTest_Discuss.EXPT18);
			CommonHelpers.logJoined("initABTest mABTestDiscussExpt18Variant [", mABTestDiscussExpt18Variant, "]", "FA");
		}
	}

	private void initBottomSheetExtendedReadingSuggestion ()
	{
		if (!isAdded() || getView() == null) return;
		mBottomSheetExtendedReadingSuggestion = getView().findViewById(R.id.bottom_sheet_extended_reading_suggestion);
		if (mBottomSheetExtendedReadingSuggestion != null)
		{
			mBottomSheetExtendedReadingSuggestion.setVisibility(View.GONE);
		}
	}

	private void initDmpExtrasForGTM ()
	{
		// Without navigation or thread info, the previous DMP extras are left unchanged.
		if (getContext() == null
				|| getNavigation() == null
				|| mThreadInfo == null)
		{
			return;
		}

		final HashMap<String, String> dmpExtras = new HashMap<>();

		// Forum names; with a parent forum, the parent is the fid and the current forum the sub fid.
		String gidName = null;
		String fidName = null;
		String subFidName = null;
		final TNavigation navi = getNavigation();
		if (navi != null)
		{
			if (navi.getGroup() != null)
			{
				TUtil.Null2Str(navi.getGroup().getGid());
				gidName = TUtil.Null2Str(navi.getGroup().getName());
			}

			if (navi.getForum() != null)
			{
				TUtil.Null2Str(navi.getForum().getFid());
				fidName = TUtil.Null2Str(navi.getForum().getName());
			}

			if (navi.getFup() != null
					&& AppUtil.isValidStr(navi.getFup().getFid())
					&& AppUtil.isValidStr(navi.getFup().getName()))
			{
				TUtil.Null2Str(navi.getFup().getFid());
				String fupName = TUtil.Null2Str(navi.getFup().getName());
				subFidName = fidName;
				fidName = fupName;
			}
		}

		// Types
		String typesValue = "";
		if (mThreadInfo != null)
		{
			if (mThreadInfo.getTypes() != null && mThreadInfo.getTypes().size() > 0)
			{
				int typesCount = mThreadInfo.getTypes().size();
				// Each valid value is followed by a comma, e.g. "A,B,".
				for (int i = 0; i < typesCount; i++)
				{
					TTypes type = (TTypes) mThreadInfo.getTypes().get(i);
					if (type != null && AppUtil.isValidStr(type.getValue()))
					{
						typesValue = CommonHelpers.newBuilder(typesValue).append("" + type.getValue() + ",").toString();
					}
				}

				if (typesValue != null && typesValue.length() > 0)
				{
					typesValue = TextHelpers.substringFromEnd(typesValue, 1, 0);
				}
			} else
				if (mThreadInfo.getType() != null && AppUtil.isValidStr(mThreadInfo.getType().getValue()))
				{
					typesValue = mThreadInfo.getType().getValue();
				}
		}

		// Attach the extras
		if (AppUtil.isValidStr(gidName))
		{
			// Group names have their ":: " and " ::" markers removed, e.g. ":: News" becomes
			// "News".
			dmpExtras.put("dmp_gid_name", FAHelper.convertBehaviorValueForDmpLotame(gidName.replace(":: ", "").replace(" ::", "")));
		}
		if (AppUtil.isValidStr(fidName))
		{
			dmpExtras.put("dmp_fid_name", FAHelper.convertBehaviorValueForDmpLotame(fidName));
		}
		if (AppUtil.isValidStr(subFidName))
		{
			dmpExtras.put("dmp_subfid_name", FAHelper.convertBehaviorValueForDmpLotame(subFidName));
		}
		if (AppUtil.isValidStr(typesValue))
		{
			dmpExtras.put("dmp_types", FAHelper.convertBehaviorValueForDmpLotame(typesValue));
		}
		// Always sent, as "1" or "0".
		dmpExtras.put("dmp_isfirstapicall", isFirstDataApiCall ? "1" : "0");

		GAHelper.setPostListDmpExtras(dmpExtras);
	}

	private void initEnabledExtendedReadingSuggestionPopup ()
	{
		if (getActivity() == null) return;

		// Both the remote feature flag and the user's setting must be on.
		isEnabledExtendedReadingSuggestionPopup = FeatureManager.shouldFeatureOn(getActivity(), "extendedreading_popup") && SettingManager.getExtendedReadings();
	}

	private void initPrepareExitSplashAd ()
	{
		// Only the first data load schedules the exit ad, and only when the handler exists.
		if (isFirstDataApiCall)
		{
			if (!Feature.ENABLE_POST_LIST_EXIT_SPLASH_AD)
			{
				TUtil.logError(TAG, "initPrepareExitSplashAd This feature is not enabled!");
				return;
			}
			// The ad screen time is in seconds; the delay is kept shorter than it. Above 10000 ms
			// it is cut by 5000 (20 s gives 15000 ms); otherwise it is divided by 1.2 (6 s gives
			// 5000 ms).
			int adCountdownTime = NWAdManager.getInstance(getActivity()).getAdPostListScreenTime() * 1000;
			if (adCountdownTime > 10000)
			{
				adCountdownTime -= 5000;
			} else
			{
				adCountdownTime = Math.round(adCountdownTime / 1.2f);
			}

			if (mHandler != null)
			{
				// Remove old runnable first.
				if (mPrepareExitSplashAdRunnable != null)
				{
					mHandler.removeCallbacks(mPrepareExitSplashAdRunnable);
				}

				// Add the new one.
				mPrepareExitSplashAdRunnable = new PostListRunnable(this, 7);
				mHandler.postDelayed(mPrepareExitSplashAdRunnable, adCountdownTime);
			}
		}
	}

	private void initQuickReplyView ()
	{
		if (mFooterQuickReplyContainer != null)
		{
			// A cached view may still sit in an older layout, so it is detached before being added
			// here. It also gets the current activity.
			mFooterQuickReply = (QuickReplyView) BaseFragment.getViewCache().get(getViewCacheKeyForFooterQuickReply());
			if (mFooterQuickReply != null)
			{
				AppUtil.detachParent(mFooterQuickReply);
				CommonHelpers.logJoined("\t>>> ViewCache found! [", getViewCacheKeyForFooterQuickReply(), "]", TAG);

				mFooterQuickReply.setActivity(getActivity());
			} else
			{
				mFooterQuickReply = new QuickReplyView(getActivity());
				mFooterQuickReply.setId(R.id.footerQuickReply);
				// New views are cached under the same key for the next fragment instance.
				BaseFragment.addViewCache(getViewCacheKeyForFooterQuickReply(), mFooterQuickReply);
			}

			if (mFooterQuickReply != null)
			{
				mEtInputReply = mFooterQuickReply.getInput();
				mBtnReplyNew = mFooterQuickReply.getBtnReplyNew();
				mBtnReplySend = mFooterQuickReply.getBtnReplySend();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// The container holds at most one child, so a re-init does not add the view twice.
				if (mFooterQuickReplyContainer.getChildCount() < 1)
				{
					mFooterQuickReplyContainer.addView(mFooterQuickReply, params);
				}

				mFooterQuickReply.detectSoftKeyboardVisibility();
				mFooterQuickReply.hideForumRuleReminderBar();
				mFooterQuickReply.setCustomEditTextInputOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch (View v, MotionEvent event)
					{
						TUtil.logError(PostListFragment.getLogTag(), "FooterQuickReply input OnClick!");
						// Masking drops the pointer index bits, so multi-touch ups still match
						// ACTION_UP.
						final int actionMask = event.getAction() & MotionEvent.ACTION_MASK;

						if (actionMask == MotionEvent.ACTION_UP)
						{
							mFooterQuickReply.setInputClickedRequest(true);
						}

						// Forum details load lazily on the first touch and only with a valid fid;
						// later touches reuse the loaded details.
						if (mForumDetailsManager == null)
						{
							if (getNavigation() != null
									&& getNavigation().getForum() != null
									&& AppUtil.isValidStr(getNavigation().getForum().getFid()))
							{
								mForumDetailsManager = ForumDetailsManager.newInstance(getActivity(),
										getNavigation().getForum().getFid(),
										new ForumDetailsManager.Callbacks()
										{
											@Override
											public void onInitDone (boolean isLoadDataSuccessful, TForum forum, VolleyError error)
											{
												// A failed load shows no rules reminder.
												if (!isLoadDataSuccessful)
												{
													return;
												}

												triggerForumRulesReminderBar(PostListFragment.this, forum);
											}
										});
							}
						} else
							if (mForumDetailsManager.getForumDetails() != null && mForumDetailsManager.getForumDetails() != null)
							{
								triggerForumRulesReminderBar(PostListFragment.this, mForumDetailsManager.getForumDetails());
							}
						// Returning false lets the edit text still handle the touch and show the
						// keyboard.
						return false;
					}
				});


				mFooterQuickReply.setFeatureGifKeyboardEnabled(FeatureManager.shouldFeatureOn(getContext(), "gif_keyboard"));
			}
		}
		setQuickReplyView(true, true);
	}

	private boolean isAuthorOfThisThread ()
	{
		if (mThreadInfo != null
				&& UserManager.isLoggedIn()
				&& AppUtil.isValidStr(UserManager.getUid())
				&& mThreadInfo.getAuthor() != null
				&& mThreadInfo.getAuthor().getUid() != null)
		{
			return UserManager.getUid().equals(mThreadInfo.getAuthor().getUid());
		} else
		{
			return false;
		}
	}

	private boolean isBtnFavoriteSelected ()
	{
		return isBtnFavoriteSelected;
	}

	private boolean isEnabledExtendedReadingSuggestionPopup ()
	{
		return isEnabledExtendedReadingSuggestionPopup;
	}

	private boolean isEnabledSubscriptionChannel ()
	{
		// True when notifications are permitted, or when power save mode is on and that feature is
		// enabled.
		return (getContext() != null && PermissionFun.checkNotificationPermission(getContext()))
				|| (Feature.ENABLE_POWER_SAVE_MODE && SettingManager.getPowerSaveMode());
	}

	private boolean isExtendedReadingSuggestionCoolDownReady ()
	{
		// -1 marks "never shown", so the first popup is never held back. The timestamp is static,
		// so the cooldown is shared by every instance of this fragment.
		boolean isReady = mERSLastShownTime == -1L || (System.currentTimeMillis() - mERSLastShownTime) >= mERSCoolDownTime;
		if (isReady)
		{
			TUtil.logError(TAG, "isExtendedReadingSuggestionCoolDownReady? YES");
		}
		return isReady;
	}

	public static View getBtnFollow (PostListFragment thisFragment)
	{
		return thisFragment.mBtnFollow;
	}

	public static int relayGetCurrentPage (PostListFragment thisFragment)
	{
		return thisFragment.getCurrentPage();
	}

	public static ArrayList getExtendedReadingList (PostListFragment thisFragment)
	{
		return thisFragment.mExtendedReadingList;
	}

	public static RecyclerViewPositionHelper relayGetRecyclerViewHelper (PostListFragment thisFragment)
	{
		return thisFragment.getRecyclerViewHelper();
	}

	public static ExtendedReadingSuggestionView getExtendedReadingSuggestionView (PostListFragment thisFragment)
	{
		return thisFragment.mExtendedReadingSuggestionView;
	}

	public static void relayHandleABTestGeneralLogExtendedThreadList (PostListFragment thisFragment)
	{
		thisFragment.handleABTest_generalLog_Extended_ThreadList();
	}

	private void showExtendedReadingSuggestionInternal ()
	{
		// The shown time is recorded before showing, so the cooldown starts even if a later step
		// fails.
		showAppBarAndFooter(false);
		updateERSLastShownTime();
		mExtendedReadingSuggestionView.show();
		generalLog_ExtendedThreadList(AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE);
		scheduleToDismissExtendedReadingSuggestionViews(false /* onPause */);
	}

	private void scrollToSelectedFloorInternal (int selectedFloor)
	{
		AppUtil.closeWaitDialog();
		// lastScrolledY is a one-shot offset; it is reset so the next jump starts at the top of
		// the row.
		mLayoutManager.scrollToPositionWithOffset(selectedFloor, lastScrolledY);
		lastScrolledY = 0;
	}

	/**
	 * Flashes the background of the selected floor when its post carries candy.
	 */
	private void highlightSelectedFloorInternal (final int selectedFloor)
	{
		View targetView = mLayoutManager.findViewByPosition(selectedFloor);
		TPost post = PostListUtil.getPostByPosition(selectedFloor, mTotalPosts, mDataset);
		if (targetView != null && post != null && AppUtil.isValidStr(post.getCandy()))
		{
			// Fades from the candy colour to the normal background over 1500 ms after a 100 ms
			// delay.
			ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(targetView,
					"backgroundColor",
					new ArgbEvaluator(),
					getResources().getColor(R.color.candy_sec),
					getResources().getColor(R.color.primaryBackground));
			backgroundColorAnimator.setDuration(1500);
			backgroundColorAnimator.setStartDelay(100);
			backgroundColorAnimator.start();
		}
	}
}
