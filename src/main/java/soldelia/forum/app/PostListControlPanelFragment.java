/*
 * Shows a control panel for one forum thread: a header with author, counts and type tags, a grid
 * of actions, a moderator grid, and a keyword search inside the thread with paged results and a
 * history dropdown. Thread data comes from the arguments or the view-model bundle, or from a
 * first-page request; fillAllData then fills the header and both grids. Actions either post
 * EventBus messages to the post list and pop the back stack, or call TPhoneService with Volley
 * listeners that update shared fields such as mThread, isFavoriteCallInProgress, mListSearched and
 * mPageNum. Admin and login-gated actions pass an action name to a check, and the same names are
 * handled again in the onEventMainThread methods so the action can resume later. setViewMode
 * switches between the panel and the search-result layer.
 */
package soldelia.forum.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.app.setting.utils.SettingsNotificationStatus;
import soldelia.forum.app.sns.SNS;
import soldelia.forum.app.sns.SocialShareDialog;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TTypes;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.GridViewForScrollView;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.PostImageGridListView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListSearchHistoryManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.WaterPostFilterManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.ui.util.AnimUtil;

import org.jsoup.Jsoup;

import unnamed.TextHelpers;

/**
 * Show the control panel of the selected thread. Users now can perform the following actions:<br/>
 * <ul>
 * <li> Log the board manager operation records.</li>
 * <li> Add/Remove current thread from favorite.</li>
 * <li> Share the current thread to any SNS platform.</li>
 * <li> View members only. (Thread starter only)</li>
 * </ul>
 * 
 * Also: search in the current thread (keyword).
 * */
public class PostListControlPanelFragment extends PostListBaseFragment {
	private static final String TAG = "PostListControlPanelFragment";

	// Available actions:
	public static final String Action_Bookmark = "Action_Bookmark";
	/**
	 * Both names go to the login/permission checks (checkIfBookmarkAllowed,
	 * checkIfPostReplyAllowed) and come back in LoginDoneMsg; addPendingAction and
	 * onEventMainThread(LoginDoneMsg) compare against them, so the two ends must stay equal.
	 */
	protected static final String ACTION_CONTROL_PANEL_TAG_BOOKMARK = "ACTION_CONTROL_PANEL_TAG_BOOKMARK";
	protected static final String ACTION_POST_SEARCH_QUOTE = "ACTION_POST_SEARCH_QUOTE";

	/** Action item: Open Gallery mode. */
	public static final String Action_View_Image_Gallery = "Action_View_Image_Gallery";

	/** Action item: Share this thread. */
	public static final String Action_Share = "Action_Share";
	/**
	 * These names are stored as PanelFunction.action; inside this class only Action_Bookmark is
	 * compared (in setBtnFavoriteSelected), because grid clicks are routed by the displayed label
	 * instead.
	 */
	public static final String Action_AimAuthor = "Action_AimAuthor";
	public static final String Action_Author_Only = "Action_Author_Only";
	public static final String Action_Record = "Action_Record";
	public static final String Action_Use_Magic_Item = "Action_Use_Magic_Item";
	public static final String Action_Reply = "Action_Reply";
	public static final String Action_Report = "Action_Report";
	public static final String Action_Water_Post_Filter = "Action_Water_Post_Filter";

	// Admin actions, continued after the admin password is verified:
	public static final String Action_Control_Panel_Admin_Bump = "Action_Control_Panel_Admin_Bump";
	/**
	 * Each value is sent inside AdminPasswordVerifiedDoneActionMsg to
	 * ForumAdminUtil.checkIfAdminSessionActive and compared again in onEventMainThread, which
	 * reopens the matching page, so renaming one side alone stops that action from resuming.
	 */
	public static final String Action_Control_Panel_Admin_Close = "Action_Control_Panel_Admin_Close";
	public static final String Action_Control_Panel_Admin_Highlight = "Action_Control_Panel_Admin_Highlight";
	public static final String Action_Control_Panel_Admin_MoveAway = "Action_Control_Panel_Admin_MoveAway";
	public static final String Action_Control_Panel_Admin_MoveThread = "Action_Control_Panel_Admin_MoveThread";
	public static final String Action_Control_Panel_Admin_Remove = "Action_Control_Panel_Admin_Remove";

	/** Bundle keys */
	public static final String KEY_BUNDLE_TID= "KEY_BUNDLE_TID";
	/**
	 * KEY_BUNDLE_THREAD and KEY_BUNDLE_IMGLIST are written by newInstance and read in
	 * onViewCreated; KEY_BUNDLE_TID comes from the tid-only factory.
	 */
	public static final String KEY_BUNDLE_THREAD = "KEY_BUNDLE_THREAD";
	public static final String KEY_BUNDLE_IMGLIST = "KEY_BUNDLE_IMGLIST";
	public static final String KEY_BUNDLE_FIRST_POST = "KEY_BUNDLE_FIRST_POST";

	private IconView imgAvatar;
	private TextView tvTitle;
	/**
	 * Filled with AppUtil.formatLongNumber; bookmark and share counts are refreshed on their own
	 * by updateBookmarkCount and updateShareCount, which read mThread, so they require a non-null
	 * thread.
	 */
	private TextView tvNumView, tvNumReply, tvNumBookmark, tvNumShare;	

	private TextView tvAuthor;
	private TextView tvUserName;
	private TextView tvGroupTitle;
	private TextView tvDateTime;
	private TextView tvTid;
	private ViewGroup root;
	/**
	 * Scrolled back to the top after every header fill so a refreshed thread is shown from its
	 * start.
	 */
	private ScrollView mScrollView;

	private LinearLayout wrapperPostType;
	private GridViewForScrollView gvPanelFunction;
	/**
	 * Built by getPanelFunctionList only while empty, so later fills reuse the same items;
	 * afterwards only the bookmark entry's icon is changed in place by setBtnFavoriteSelected.
	 */
	private ArrayList<PanelFunction> mPanelFunctionList = new ArrayList<PanelFunction>();
	private PanelFunctionAdapter mPanelFunctionAdapter;

	//Admin Function
	private ViewGroup adminSection;
	private GridViewForScrollView gvAdminFunction;
	/**
	 * Filled from the inflated admin menu only while empty, so the menu variant picked at the
	 * first fill stays; updateAdminCloseThreadViews edits the close-thread entry in place.
	 */
	private final ArrayList<PanelFunction> mAdminFunctionList = new ArrayList<PanelFunction>();
	private PanelFunctionAdapter mAdminFunctionAdapter;
	/**
	 * The palette dialog currently shown; replaced on each dlgHighlight call and dismissed by a
	 * tap outside the palette or a colour pick.
	 */
	private Dialog dlgHighlight;

	/**
	 * Empty until the arguments supply a tid or a thread; used as the thread id of search requests
	 * and in log lines.
	 */
	private String mTid = "";
	/**
	 * Taken from the arguments; picks the author-only label and icon, and whether toggleAuthorOnly
	 * sends the author id or clears it.
	 */
	private boolean mAuthorOnly;

	/**
	 * While true, expandHeader shows the title at once without animation and then sets it false;
	 * onPause sets it back to true.
	 */
	private boolean isFragFirstShow = true;

	private TThread mThread;
	private ArrayList<TImage> imgList = new ArrayList<>();

	/** The first post of this thread, used for the share text. */
	private TPost mFirstPost;

	/**
	 * Read in onViewCreated from WaterPostFilterManager for this tid, where state 1 means the
	 * filter is on; picks the filter label, icon and the inverted value sent by
	 * toggleWaterPostFilter.
	 */
	private boolean isWaterPostFilterOn;
	/**
	 * Mirror of the thread's bookmark flag, refreshed by isBookmarked and setBtnFavoriteSelected.
	 */
	private boolean isBtnFavoriteSelected = false;
	/**
	 * Set before a bookmark add or delete request and cleared in both of its listeners;
	 * toggleBtnFavorite ignores taps while it is true, so only one request runs at a time.
	 */
	private boolean isFavoriteCallInProgress = false;

	// Search Views:
	private View mDimLayer;
	private View mBtnCancel;
	private CustomSearchView mSearchView;
	private SearchView.SearchAutoComplete mSearchAutoCompleteTextView;
	private RelativeLayout searchBarWrap;

	// Search Results views:
	private final int VIEW_CONTROL_PANEL = 0;
	private final int VIEW_SEARCH_RESULT = 1;

	/**
	 * Wraps the search adapter with the result-count header and the loading footer; rebuilt by
	 * wrapHeaderAdapter each time notifyAdapter runs, and told about appended pages through
	 * notifyItemRangeInserted.
	 */
	private HeaderViewAdpater mHeaderViewAdpater;
	private LinearLayoutManager mLayoutManager;
	/**
	 * The SearchPostListAdapter keeps this same list reference, so page results are cleared or
	 * appended in place rather than replaced; it is also saved and restored across recreation.
	 */
	private ArrayList<TPost> mListSearched = new ArrayList<TPost>();

	private SearchPostListAdapter mSearchPostListAdapter;
	private SearchHistoryListAdapter mSearchHistoryAutoCompleteAdapter;

	/**
	 * -1 until a response reports a total; saved with the results so a restored search can show
	 * the same count.
	 */
	private int mTotalSearched = -1;
	/**
	 * Number of the next page to request: 1 for a new search, raised by one after each successful
	 * page, and set back to 1 by reload.
	 */
	private int mPageNum = 1;

	/**
	 * Sent as text in the request and parsed to 25 for the end-of-list check in
	 * fireGetSearchPosts.
	 */
	private final String mPageSize = "25";

	/**
	 * Set by endOfListPaging; notifyAdapter and wrapHeaderAdapter read it to decide whether paging
	 * and the footer stay active.
	 */
	protected boolean mIsEndOfList = false;
	/**
	 * Id returned with search results; pages after the first send it instead of the query text.
	 */
	private String mSearchId;

	/**
	 * Guards fireGetSearchPosts against overlapping requests; every success and error path sets it
	 * back to false.
	 */
	private boolean isDataLoading = false;

	/**
	 * The trimmed query of the last accepted search, at least two characters; also used to trim
	 * and highlight each result row.
	 */
	private String mQuery;
	/**
	 * A new footer view is inflated on each wrapHeaderAdapter call; setLoadingFooterView shows it
	 * while a next page loads.
	 */
	private View mLoadingFooterView;
	private View mEmptyView;
	private PagingRecyclerView mRvSearchList;
	private View mWrapperSearchResult;

	private View mHeaderSearchResultView;
	private TextView mTvHeaderSearchResult;

	/**
	 * bgSearchBarWhite gets layout weight 0 in search mode and 1 in panel mode; the header title
	 * wrapper is collapsed and expanded with it.
	 */
	private View mBgSearchBarWhite, mWrapperHeaderTitle;

	/** Action to run once the thread data is loaded again after login. */
	private Runnable mPendingActionRunnable;
	/** True while the search result mode is being restored. */
	boolean isViewModeRestoring = false;

	/**
	 * Gives every case-insensitive, literal match of the keyword an orange foreground span on the
	 * TextView's own text and returns that same Spannable; the cast requires the text to already
	 * be a Spannable. Example: keyword "abc" on "ABC x abc" adds spans over 0–3 and 6–9, and
	 * because of Pattern.quote a keyword "a.b" matches only the text "a.b".
	 */
	public Spannable highlightSearchWord(TextView v, String _KeyWord) {
		final String KeyWord = _KeyWord;
		Pattern p = null;
		Spannable spann = (Spannable) v.getText();
		// A null or empty keyword returns the text untouched before any pattern is compiled.
		if (KeyWord == null || KeyWord.length() == 0){
			return spann;
		}
		try {
			// The keyword is matched literally.
			p = Pattern.compile(Pattern.quote(KeyWord), Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(spann);
			while (m.find()){
				// Found keyword.
				int start = m.start();
				int end = m.end();
				// The colour is looked up for each match through getActivity(), so this runs only
				// while the fragment is attached.
				int colorHighlight = getActivity().getResources().getColor(R.color.app_orange);
				ForegroundColorSpan fs = new ForegroundColorSpan(colorHighlight);
				spann.setSpan(fs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return spann;
	}

	/**
	 * Back button: leaves the search result mode first.
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press (repeat count 0) in search-result mode is consumed, returning
		// to the panel; any other key or mode returns false so the host handles it.
		boolean isConsumed = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			TUtil.logError(TAG, "onKeyDown BACK");
			if ( getViewMode() == VIEW_SEARCH_RESULT ) {
				setControlPanelMode();
				isConsumed = true;
			}
		}

		return isConsumed;
	}

	/**
	 * Adds the count header only when initSearchResultViews has inflated it; otherwise the list is
	 * shown without a header.
	 */
	private void addHeaderSearchResultView(HeaderViewAdpater headerViewAdapter) {
		if (getActivity() == null) {
			return;
		}
		if (mHeaderSearchResultView == null) {
			return;
		}
		if (mHeaderSearchResultView == null) {
			return;
		}

		headerViewAdapter.addHeaderView(mHeaderSearchResultView);
	}

	/**
	 * Stores a non-empty query through PostListSearchHistoryManager and rebuilds the dropdown
	 * adapter only when the store reports success.
	 */
	private void addHistory(String query) {
		if (getActivity() == null) {
			return;
		}
		if (query == null || query.length() == 0) {
			return;
		}

		PostListSearchHistoryManager psm = PostListSearchHistoryManager.getInstance(getActivity());
		boolean isSuccess = psm.addHistory(query);
		if (isSuccess) {
			updateHistoryView(mSearchView);
		}
	}

	/**
	 * Builds the runnable to replay after a login started by this panel; actions other than the
	 * two handled here leave any earlier runnable unchanged. onEventMainThread(LoginDoneMsg) sends
	 * the thread request before calling this, and the runnable is run by processPendingActionIfAny
	 * when that response arrives.
	 */
	private synchronized void addPendingAction(@NonNull AuthenticationFun.LoginDoneMsg msg) {
		if (msg == null) {
			return;
		}
		TUtil.log(TAG, "addPendingAction(" + msg.action + ")");
		String action = TUtil.Null2Str(msg.action);
		if (action.equals(ACTION_CONTROL_PANEL_TAG_BOOKMARK)) {
			mPendingActionRunnable = new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null || getView() == null) {
						return;
					}
					// The reloaded thread may already be bookmarked; then only the icon is synced
					// and a toast shown, since toggling here would delete the bookmark.
					if (isBookmarked()) {
						setBtnFavoriteSelected(true);
						// Already bookmarked.
						AppUtil.showToastStatusMsg(getActivity(),
								getString(R.string.xd_postlist_already_bookmarked), null);
						return;
					}
					toggleBtnFavorite();
				}
			};
		} else if (action.equals(ACTION_POST_SEARCH_QUOTE)) {
			// A quote is replayed only when the message carries a TPost; otherwise nothing is
			// queued.
			Object data = msg.data;
			if (data != null && data instanceof TPost) {
				final TPost pt = (TPost)data;
				mPendingActionRunnable = new Runnable() {
					@Override
					public void run() {
						if (getView() == null) {
							return;
						}
						gotoPostQuote(pt, getString(R.string.xd_ga_post_search_more_quote_btn));
					}
				};
			}
		}
	}

	/**
	 * Rebuilds the tag row: status tags in the fixed order focus, marketing, display order (parsed
	 * value above 0), digest, then the server type names. Example: a focused digest thread with
	 * types ["A"] gives three tags, and only the third, "A", can be ellipsized.
	 */
	private void addPostTypeTags(ArrayList<String> postTypeList) {
		if (getActivity() == null) {
			return;
		}
		if ( wrapperPostType == null || mThread == null) {
			return;
		}
		wrapperPostType.removeAllViews();
		ArrayList<String> l = new ArrayList<String>();
		boolean isFocus = ForumAdminUtil.isFocusThread(mThread);
		boolean isMarketing = ForumAdminUtil.isMarketingPush(mThread);
		boolean isDisplayOrder = (NumberUtil.parseInt(mThread.getDisplayOrder()) > 0);
		boolean isDigest = "1".equalsIgnoreCase(mThread.getDigest());

		TUtil.log(TAG, "addPostTypeTags isFocus: " + isFocus + ", isMarketing: " + isMarketing
				+ ", isDisplayOrder: " + isDisplayOrder + ", isDigest: " + isDigest);

		// Collect all type names:
		if (isFocus) {
			l.add(getResources().getString(R.string.xd_postList_controlPanel_tag_focus));
		}

		if (isMarketing) {
			l.add(getResources().getString(R.string.xd_postList_controlPanel_tag_mkt));
		}

		if (isDisplayOrder) {
			l.add(getResources().getString(R.string.xd_postList_controlPanel_tag_displayOrder));
		}

		if (isDigest) {
			l.add(getResources().getString(R.string.xd_postList_controlPanel_tag_digest));
		}
		
		if (postTypeList != null && !postTypeList.isEmpty()) {
			l.addAll(postTypeList);
		}

		// Display all type names:
		for (int i = 0; i < l.size(); i++) {
			String typeName = l.get(i);
			// Null or empty names make no view, while isLast still compares against the full
			// collected list.
			if (typeName == null || typeName.isEmpty()) {
				continue;
			}
			boolean isLast = (i == (l.size() - 1));
			wrapperPostType.addView(getPostTypeView(typeName, isLast));
		}
	}

	/**
	 * Use this function when you need to trigger refresh all views of the control panel.
	 * */
	private void fillAllData() {
		// Needs an attached activity and a thread; fillAllData is run both for thread data from
		// arguments and after the first-page response.
		if(getActivity() == null) {
			return;
		}
		if (mThread == null) {
			return;
		}

		// Loads the author avatar at 100×100 centre-crop with Glide; setResource turns the bitmap
		// into a circular drawable and sets it only while the fragment is still attached.
		if (imgAvatar != null && mThread.getAuthor() != null) {
			Glide.with(getActivity().getApplicationContext())
			.asBitmap()
			.load(mThread.getAuthor().getAvatarThumb())
			.override(100, 100)
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.placeholder(R.drawable.noavatar_circle)
			.into(new BitmapImageViewTarget(imgAvatar){
				@Override
				public void setResource(Bitmap resource) {
					if (resource != null
							&& getActivity() != null
							&& getResources() != null) {
					    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
					    roundedBitmapDrawable.setCircular(true);
					    imgAvatar.updateIcon(roundedBitmapDrawable);
					}
				}
			});
			// The profile link passes the forum id only when the navigation and its forum exist,
			// and an empty string otherwise.
			imgAvatar.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GAHelper.log_click_on_view_member_info_event(getActivity(), "Control Panel", getString(R.string.xd_ga_control_panel));
							String fid = "";
							if (mThread.getNavigation() != null
									&& mThread.getNavigation().getForum() != null) {
								fid = TUtil.Null2Str(mThread.getNavigation().getForum().getFid());
							}
							String tid = TUtil.Null2Str(mThread.getTid());
							NaviManager.viewUserProfile(getActivity(),
									mThread.getAuthor().getUid(),
									mThread.getAuthor().getAvatarThumb(),
									imgAvatar, fid, tid);
						}
					});
		}
		if(tvTid!= null){
			tvTid.setText("TID: " + mThread.getTid());
		}
		if(tvTitle!= null){
			tvTitle.setText(PostListUtil.getDisplaySubject(mThread, null));
		}
		if(tvNumView!= null){
			tvNumView.setText(AppUtil.formatLongNumber(getActivity(), mThread.getViews()));
		}
		if(tvNumReply != null){
			tvNumReply.setText(AppUtil.formatLongNumber(getActivity(), mThread.getReplies()));
		}

		updateBookmarkCount();
		updateShareCount();

		if(mThread.getAuthor() != null){
			if(tvUserName != null){
				tvUserName.setText(mThread.getAuthor().getUsername());
			}

			if(tvGroupTitle!= null){
				tvGroupTitle.setText(mThread.getAuthor().getGrouptitle());
			}

			if (tvDateTime != null) {
				tvDateTime.setText(getString(R.string.xd_postList_controlPanel_threadCreationDate,mThread.getDatelineStr()));
			}
		}
		// A new adapter is made each fill, but the item list is reused unless empty, so labels
		// fixed at the first build stay.
		mPanelFunctionAdapter = new PanelFunctionAdapter(getActivity());
		if(mPanelFunctionList == null || mPanelFunctionList.isEmpty()){
			mPanelFunctionList = getPanelFunctionList();
		}
		mPanelFunctionAdapter.setPanelFunctionList(mPanelFunctionList);
		if(gvPanelFunction != null){
			gvPanelFunction.setAdapter(mPanelFunctionAdapter);
			// Clicks are routed by the text of tvFunctionName compared with string resources, not
			// by PanelFunction.action; changing a label string changes which branch runs.
			gvPanelFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {

					// Toggle items are matched against both of their labels (hide/show-all,
					// author/all posts) because the label shows the current state.
					TextView tvFunctionName = (TextView) view.findViewById(R.id.tvFunctionName);
					String action = TUtil.Null2Str(tvFunctionName.getText().toString());
					Context ctx = adapterView.getContext();

					/** Filter water post */
					if (action.equals(ctx.getString(R.string.xd_postList_hidewater))
							|| action.equals(ctx.getString(R.string.xd_postList_hidewater_showall))) {
						toggleWaterPostFilter();
					} else
						/** View member uid (thread initiator) only. */
						if (action.equals(ctx.getString(R.string.xd_postList_controlPanel_aimAuthor))
							|| action.equals(ctx.getString(R.string.xd_postList_controlPanel_all_post))) {
						toggleAuthorOnly();
					} else
						/** Use magic item */
						if (action.equals(ctx.getString(R.string.xd_postList_controlPanel_magicItem)) ) {
						GAHelper.log_magic_item_launch_event(getActivity());
						NaviManager.gotoMagicItemListWith(getActivity(), mThread.getTid(), getNavigation(), getString(R.string.xd_ga_action_control_panel));
					} else
						/** View board operation record */
						if (action.equals(ctx.getString(R.string.xd_postList_controlPanel_record))) {
						String url = IForumConstant.getLogThreadUrl(mThread.getTid());
						CommonWebviewActivity.gotoWebviewActivity(
								getActivity(), 
								url, 
								getString(R.string.xd_postList_controlPanel_record), 
								PostListControlPanelFragment.class.getSimpleName(), 
								getString(R.string.xd_ga_post_list));
					} else
						/** View image mode */
						if (action.equals(ctx.getString(R.string.xd_postList_controlPanel_imageMode))) {
						// View mode 1 makes gotoImageViewer send the whole thread, so no URL list
						// or position is needed.
						gotoImageViewer(null, 0, 1, getString(R.string.xd_ga_control_panel), imgList);
					} else
						/** Share this thread */
						if (action.equals(ctx.getString(R.string.xd_postList_controlPanel_share))) {
						displayShareOptions();
					} else
						/** Add/Remove bookmarks */
						if (action.equals(ctx.getString(R.string.xd_postList_controlPanel_bookmark))) {
						toggleBtnFavorite();
					}
				}
			});
		}
		
		setupAdminFunction();
	}

	/**
	 * Hides the count header through updateSearchResultCount(0); the result list is emptied only
	 * once a header adapter exists.
	 */
	private void clearAllSearchViews() {
		TUtil.log(TAG, "clearAllSearchViews()");
		updateSearchResultCount(0);
		if(mHeaderViewAdpater != null){
			mListSearched.clear();
			mHeaderViewAdpater.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the stored history and, on success, rebuilds the dropdown, which then has no adapter
	 * because the list is empty.
	 */
	private void clearHistory() {
		if (getActivity() == null) {
			return;
		}

		PostListSearchHistoryManager psm = PostListSearchHistoryManager.getInstance(getActivity());
		boolean isSuccess = psm.clearAllHistory();
		if (isSuccess) {
			updateHistoryView(mSearchView);
		}
	}

	private void clearSearchViewFocus() {
		if (mSearchView != null) {
			mSearchView.clearFocus();
		}
	}

	/**
	 * Search mode: the title collapses, the dim layer covers the panel, the white bar drops its
	 * weight to 0, and the search bar takes the top insets the title had.
	 */
	private void collapseHeader() {
		if (getActivity() == null || getView() == null || mWrapperHeaderTitle == null
				|| mDimLayer == null || mBgSearchBarWhite == null){
			return;
		}
		AnimUtil.collapse(mWrapperHeaderTitle);
		mDimLayer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBgSearchBarWhite.getLayoutParams();
		params.weight = 0;
		mBgSearchBarWhite.setLayoutParams(params);
		AppFragment.applyInsetsTop(searchBarWrap);
	}

	/**
	 * Share text defaults to the thread message; when the first post has content, its HTML is
	 * reduced to plain text with Jsoup and cut to 1024 characters. Example: 1500 characters become
	 * the first 1021 plus "...", 1024 in all.
	 */
	private void displayShareOptions() {
		if(getActivity() == null){
			return;
		}

		if(mThread != null) {

			String title = mThread.getSubject();
			String text = mThread.getMessage();
			try {
				if (mFirstPost != null && AppUtil.isValidStr(mFirstPost.getContent())) {
					org.jsoup.nodes.Document doc = Jsoup.parse(mFirstPost.getContent());
					text = doc.text();
					if (text.length() > 1024) {
						text = text.substring(0, 1021) + "...";
					}
				}
			} catch (Exception e) {
				TUtil.printException(e);
			}
			// The link is built from the tid and the thread's page; mTotalPosts is taken from the
			// base class.
			String url = IForumConstant.getShareThreadUrl(mThread.getTid(), mThread.getPage());
			String imgUrl = TUtil.Null2Str(mThread.getCoverimage());

			SNS.ShareDataForPost shareDataObj = new SNS.ShareDataForPost(
					title, text, url, imgUrl, mThread.getTid(), mTotalPosts, mThread.getNavigation());
			SocialShareDialog dialog = new SocialShareDialog(getActivity());
			dialog.getSocialShareTool().setShareDataObj("post", shareDataObj);
			dialog.show();
		}
	}

	/**
	 * A full-screen transparent dialog whose tap anywhere outside the palette dismisses it; the
	 * palette is pinned to the bottom.
	 */
	private void dlgHighlight() {
		dlgHighlight = new Dialog(getActivity(), R.style.Theme_TransparentFullScreenDim);
		RelativeLayout rl = new RelativeLayout(getActivity());
		rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dlgHighlight != null) {
					dlgHighlight.dismiss();
				}
			}
		});
		RelativeLayout.LayoutParams paletteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paletteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(makeColorPalette(), paletteParams);
		dlgHighlight.setContentView(rl);
		dlgHighlight.setCancelable(true);
		dlgHighlight.show();
	}

	/**
	 * Builds the color palette for highlighting the thread; the last cell removes the highlight.
	 * */
	private View makeColorPalette() {
		// Inflated without a parent, since the caller adds it to the dialog layout with its own
		// parameters.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_sheet_color_palette, null);
		GridView gridView = (GridView) v.findViewById(R.id.gridView);
		final int[] colors = getResources().getIntArray(R.array.adminHighlightColors);
		final String[] colorNames = getResources().getStringArray(R.array.adminHighlightColorNames);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// One cell more than there are colours: with 5 colours there are 6 cells, and the
				// last, position 5, is the remove-highlight cell.
				return colors.length + 1;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				View cell;
				if (convertView == null) {
					holder = new ViewHolder();
					// The cell layout is chosen by the platform SDK level.
					int layoutRes = Build.VERSION.SDK_INT <= 26 ? R.layout.cell_admin_color_palette
							: R.layout.cell_admin_color_palette_new;
					cell = LayoutInflater.from(getActivity()).inflate(layoutRes, parent, false);
					holder.btnColor = cell.findViewById(R.id.btnColor);
					cell.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					cell = convertView;
				}
				// The last cell shows the no-highlight drawable instead of a colour.
				if (position == getCount() - 1) {
					holder.btnColor.setBackgroundResource(R.drawable.boardmaster_nohighlight);
				} else {
					holder.btnColor.setBackgroundColor(getItem(position));
				}
				return cell;
			}

			@Override
			public Integer getItem(int position) {
				// The modulo keeps the index in range for the extra cell: with 5 colours, position
				// 5 reads colors[0], a value the last cell does not display.
				return colors[position % colors.length];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			class ViewHolder {
				public View btnColor;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
				// The palette closes before the state checks, so a pick always dismisses it even
				// when the request cannot be sent.
				if (dlgHighlight != null) {
					dlgHighlight.dismiss();
				}
				if (getActivity() == null || mThread == null) {
					return;
				}
				final TNavigation navigation = mThread.getNavigation();
				if (navigation == null) {
					return;
				}
				// The wait dialog opens before the confirmation, so every exit (confirm then
				// response or error, negative button, cancel) must close it.
				AppUtil.showWaitDialog(getActivity(), R.style.FullScreenTransparentWithoutDimDialog);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The cancel text is shown when the position is the last index of colorNames, and
				// the request sends colorNames[position % colorNames.length]; with 6 names,
				// position 5 shows the cancel text and sends names[5].
				int messageRes = (position == colorNames.length - 1) ? R.string.xd_admin_cancelHighlight
						: R.string.xd_admin_confirmHighlight;
				builder.setMessage(getString(messageRes));
				builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TPhoneService service = TPhoneService.newInstance(PostListControlPanelFragment.this);
						Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>() {
							@Override
							public void onResponse(TStatusWrapper wrapper) {
								// On a response with a status, the wait dialog closes, the status
								// message shows, the admin session is refreshed, and the post list
								// is told to redraw, by a header message in web-view mode or a
								// colour refresh otherwise.
								if (getActivity() != null && wrapper != null && wrapper.getStatus() != null) {
									AppUtil.closeWaitDialog();
									AppUtil.showToastStatusMsg(getActivity(), wrapper, null);
									ForumAdminUtil.updateAdminSession();
									if (PostWebViewManager.getAllowPostWebView(getContext())) {
										EventBus.getDefault().post(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true));
									} else {
										EventBus.getDefault().post(new ThreadFragment.RefreshColorNow(mThread.getTid()));
									}
								}
							}
						};
						// NWServiceStatusError opens an error dialog and counts as handled; other
						// errors go to the default toast handling.
						ToastErrorListener errorListener = new ToastErrorListener(PostListControlPanelFragment.this.getActivity()) {
							@Override
							public boolean handleErrorResponse(VolleyError error) {
								if (PostListControlPanelFragment.this.getActivity() == null) {
									return false;
								}
								AppUtil.closeWaitDialog();
								if (error instanceof NWServiceStatusError) {
									AppUtil.showSimpleErrorDialog(PostListControlPanelFragment.this.getActivity(), error);
									return true;
								}
								return super.handleErrorResponse(error);
							}
						};
						// Reads the forum id through navigation.getForum() without a null check;
						// navigation itself was checked above.
						String fid = navigation.getForum().getFid();
						String tid = mThread.getTid();
						service.adminHighlightThread(listener, errorListener, fid, tid,
								TUtil.Null2Str(colorNames[position % colorNames.length]));
					}
				});
				builder.setNegativeButton(R.string.xd_general_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppUtil.closeWaitDialog();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						AppUtil.closeWaitDialog();
					}
				});
				builder.show();
			}
		});
		return v;
	}

	/**
	 * Stops further paging, finishes the current load and hides the footer; called for empty
	 * pages, short pages and the end-of-list error codes.
	 */
	private void endOfListPaging() {
		mIsEndOfList = true;
		if (mRvSearchList != null) {
			mRvSearchList.enablePaging(false);
			mRvSearchList.completeLoadingPage();
		}
		setLoadingFooterView(false);
	}

	/**
	 * Panel mode: on first show the title appears at once; later it expands after 100 ms together
	 * with an insets reset, and the dim layer and white-bar weight are restored right away.
	 */
	private void expandHeader() {
		if (getActivity() == null || getView() == null || mWrapperHeaderTitle == null
				|| mDimLayer == null || mBgSearchBarWhite == null) {
			return;
		}

		if (isFragFirstShow) {
			mWrapperHeaderTitle.setVisibility(View.VISIBLE);
			isFragFirstShow = false;
		} else {
			mWrapperHeaderTitle.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimUtil.expand(mWrapperHeaderTitle);
					AppFragment.resetInsetsAll(searchBarWrap);
				}
			}, 100);
		}
		mDimLayer.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mBgSearchBarWhite.getLayoutParams();
		params.weight = 1;
		mBgSearchBarWhite.setLayoutParams(params);
	}

	/**
	 * Adds this thread as a bookmark. Success shows a toast, marks it selected (count +1), may
	 * prompt for the notification setting, logs the subscription and asks for notification
	 * permission; failure reverts to unselected and shows an error dialog.
	 */
	private synchronized void fireAddFavorite() {
		TUtil.log(TAG, "fireAddFavorite()");

		// Set before the request is built so toggleBtnFavorite refuses a second tap until a
		// listener clears it; mThread must not be null here.
		isFavoriteCallInProgress = true;
		try {
			final String tid = mThread.getTid();

			Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>() {
				@Override
				public void onResponse(TStatusWrapper TObj) {
					// Cleared before the activity check so a response arriving after detach still
					// unblocks later toggles.
					isFavoriteCallInProgress = false;
					if(getActivity() == null){//Handling asynchronous task
						return;
					}
					Toast.makeText(getActivity(), R.string.xd_bookmark_addSuccess_thread, Toast.LENGTH_LONG).show();
					setBtnFavoriteSelected(true);

					Notification.checkIfEnableNotificationSettingNeeded(getContext(),
							SettingsNotificationStatus.Subscription,
							getString(R.string.xd_ga_screen_postlist));

					logFaLegacy_SubscribeContent(getActivity().getApplicationContext());
					GcmNotificationUtil.requestNotificationPermission();
				}
			};
			ToastErrorListener errorListener = new ToastErrorListener(getActivity()){
				@Override
				public boolean handleErrorResponse(VolleyError error) {
					isFavoriteCallInProgress = false;
					setBtnFavoriteSelected(false);
					AppUtil.showSimpleErrorDialog(PostListControlPanelFragment.this.getActivity(), error);
					return true;
				}
			};
			TPhoneService.newInstance(this).addMyBookmark(listener, errorListener, "thread", tid, "", "", "0");
		} catch (Exception e) {
			TUtil.printException(e);
		}
	}

	/**
	 * Mirror of fireAddFavorite for removal: the delete call takes a list, here holding only this
	 * tid; failure puts the selected state back.
	 */
	private synchronized void fireDelFavorite() {
		TUtil.log(TAG, "fireDelFavorite()");

		isFavoriteCallInProgress = true;
		try {
			ArrayList<String> tids = new ArrayList<>();
			tids.add(mThread.getTid());
			Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>() {
				@Override
				public void onResponse(TStatusWrapper TObj) {
					isFavoriteCallInProgress = false;
					if(getActivity() == null){//Handling asynchronous task
						return;
					}
					Toast.makeText(getActivity(), R.string.xd_bookmark_delSuccess_thread, Toast.LENGTH_LONG).show();
					setBtnFavoriteSelected(false);

					logFaLegacy_UnsubscribeContent(getActivity().getApplicationContext());
				}
			};
			ToastErrorListener errorListener = new ToastErrorListener(getActivity()){
				@Override
				public boolean handleErrorResponse(VolleyError error) {
					isFavoriteCallInProgress = false;
					setBtnFavoriteSelected(true);
					AppUtil.showSimpleErrorDialog(PostListControlPanelFragment.this.getActivity(), error);
					return true;
				}
			};

			TPhoneService.newInstance(this).deleteMyBookmark(listener, errorListener, "thread", tids);
		} catch (Exception e) {
			TUtil.printException(e);
		}
	}

	/**
	 * Loads one page of search results for this thread; isDataLoading stops a second call while
	 * one is in flight. Page 1 sends the query with an empty search id; later pages send an empty
	 * query with the stored id, e.g. page 3 sends only the id from the previous response.
	 */
	private synchronized void fireGetSearchPosts(String searchKeyword, String searchId) {
		if (getActivity() == null) {
			return;
		}
		if (isDataLoading) {
			return;
		}
		TUtil.log(TAG, "fireGetSearchPosts() tid[" + mTid + "]" +
				", Query[" + searchKeyword + "]" +
				", SearchId[" + searchId + "]" +
				", page: " + mPageNum);
		isDataLoading = true;
		// The query is sent for the first page only; later pages use the search id.
		final String paramQuery = (mPageNum != 1) ? "" : searchKeyword;
		final String paramSearchId = (mPageNum == 1) ? "" : searchId;

		Response.Listener<TPostListWrapper> successListener = new Response.Listener<TPostListWrapper>() {
			@Override
			public void onResponse(TPostListWrapper postListObj) {
				AppUtil.closeWaitDialog();

				// A missing or empty post list is treated as the end: paging stops and the empty
				// view shows if nothing was found so far.
				if (getActivity() == null
						|| postListObj == null 
						|| postListObj.getPost() == null 
						|| postListObj.getPost().size() == 0) {
					isDataLoading = false;
					endOfListPaging();
					showEmptyView(mListSearched);
					TUtil.logError(TAG, ">>>> END OF LIST <<<<");
					return;
				}

				// A response with posts is expected to carry its thread block, which supplies the
				// search id and the total count.
				mSearchId = postListObj.getThread().getSearchId();
				updateSearchResultCount(NumberUtil.parseInt(postListObj.getThread().getTotal()));
				// Page 1 clears and refills the same list, then notifyAdapter builds new adapters;
				// later pages append and report only the inserted range, e.g. 25 rows then 25 more
				// gives range (25, 25).
				if (mPageNum == 1) {
					if (mListSearched == null) {
						mListSearched = new ArrayList<TPost>();
					} else {
						mListSearched.clear();
					}
					mListSearched.addAll(postListObj.getPost());
					notifyAdapter();
				} else {
					int beforeCount = mListSearched.size();
					int appendCount = postListObj.getPost().size();
					mListSearched.addAll(postListObj.getPost());
					if (mHeaderViewAdpater != null) {
						mHeaderViewAdpater.notifyItemRangeInserted(beforeCount, appendCount);
					}
				}

				isDataLoading = false;
				int returned = NumberUtil.parseInt(postListObj.getThread().getReturned());
				int PAGE_SIZE = NumberUtil.parseInt(mPageSize);
				// A page shorter than 25 ends paging: 12 returned ends it, 25 keeps it on, and a
				// final page of exactly 25 leads to one more request that ends through the
				// empty-response branch.
				if (returned < PAGE_SIZE) {
					endOfListPaging();
					TUtil.logError(TAG, ">>>> END OF LIST FINALLY [returned: " + returned + "] <<<<");
				} else {
					if (mRvSearchList != null) {
                        mRvSearchList.enablePaging(true);
                        mRvSearchList.completeLoadingPage();
                    }
				}
				showEmptyView(mListSearched);
				// Raised only after a successful page, so a failed page is retried with the same
				// number.
				mPageNum = mPageNum + 1;

				// paramQuery is empty after page 1, so only the first page logs the query text.
				GAHelper.log_click_on_search_in_control_panel_event(getActivity(), mTid, paramQuery);
			}
		};

		// The default handler runs first; if it leaves the error unhandled, a status error with no
		// code, a code starting with "postlist_index_out_of_bound" or "search_nomatch" quietly
		// ends paging, and any other code opens a dialog.
		ToastErrorListener failListener = new ToastErrorListener(getActivity()){
			@Override
			public boolean handleErrorResponse(VolleyError error) {
				TUtil.logError(TAG, "fireGetSearchPosts error: " + VolleyErrorHelper.getMessage(error, getContext()));
				if (!super.handleErrorResponse(error)) {
					if (error instanceof NWServiceStatusError) {
						NWServiceStatusError sse = (NWServiceStatusError) error;
						TStatus status = sse.getTstatus();
						if (status != null) {
							String code = status.getCode();
							if (code == null
									|| code.startsWith("postlist_index_out_of_bound")
									|| code.equals("search_nomatch")) {
								endOfListPaging();
							} else {
								AppUtil.showSimpleErrorDialog(PostListControlPanelFragment.this.getActivity(), error);
							}
						}
					}
					showEmptyView(mListSearched);
				}
				// These run for every error so the wait dialog, loading flag, paging state and
				// footer are always reset, and the method reports the error as handled.
				AppUtil.closeWaitDialog();
				isDataLoading = false;
				if (mRvSearchList != null) {
					mRvSearchList.completeLoadingPage();
				}
				setLoadingFooterView(false);
				return true;
			}
		};

		TPhoneService.newInstance(getActivity()).getPostListSearch(
				successListener,
				failListener,
				mTid,
				""+mPageNum,
				mPageSize,
				paramQuery,
				paramSearchId
				);
	}

	/**
	 * Finds the text field inside the AppCompat SearchView by the library's own view id;
	 * updateHistoryView attaches the history adapter to it.
	 */
	private SearchView.SearchAutoComplete getEditTextFromSearchView(CustomSearchView searchView) {
		SearchView.SearchAutoComplete et = (SearchView.SearchAutoComplete)searchView.findViewById(androidx.appcompat.R.id.search_src_text);
		return et;
	}

	/**
	 * Retrieve the first page of the post list for the "current" thread
	 * */
	private void getFirstPagePostList(){
		// Requests the thread's first page; the response replaces mThread, fills every view, adds
		// the type tags, runs any pending login action and scrolls to the top.
		if(getActivity() == null){
			return;
		}

		Response.Listener<TPostListWrapper> listener = new Response.Listener<TPostListWrapper>() {
			@Override
			public void onResponse(TPostListWrapper tpObj) {
				if (tpObj != null) {
					// The thread is replaced by the server copy, so local flags such as the
					// bookmark state are reset to what the server reports.
					mThread = tpObj.getThread();
					setThreadInfo(mThread);
					setNavigation(mThread.getNavigation());
					// The first post is kept only for the share text in displayShareOptions.
					if (tpObj.getPost() != null && tpObj.getPost().size() > 0) {
						mFirstPost = tpObj.getPost().get(0);
					}
					fillAllData();
					if (mThread.getType() != null || mThread.getTypes() != null) {
						addPostTypeTags(getThreadTypeNames());
					}
					processPendingActionIfAny();
					if (mScrollView != null) {
						mScrollView.scrollTo(0, 0);
					}
				}
			}
		};
		// On failure only the default toast shows; the panel keeps whatever it showed before.
		ToastErrorListener listener_err = new ToastErrorListener(getActivity());
		TPhoneService.newInstance(getActivity()).getPostList(listener, listener_err, getTid(), "1", "", "1", "", null);
	}

	/**
	 * Returns null without an activity; updateHistoryView treats null like an empty history.
	 */
	private ArrayList<String> getHistoryItems() {

		if (getActivity() == null) {
			return null;
		}
		PostListSearchHistoryManager psm = PostListSearchHistoryManager.getInstance(getActivity());
		return psm.getHistoryItems();
	}

	/**
	 * Inflates a new footer while attached; otherwise returns the previous footer, which may be
	 * null.
	 */
	private View getLoadingFooterView() {
		if (getActivity() != null && getView() != null) {
			mLoadingFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_loading_footer, mRvSearchList, false);
		}
		return mLoadingFooterView;
	}

	public void setLoadingFooterView(boolean isVisible) {
		if (mLoadingFooterView != null) {
			mLoadingFooterView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Builds the panel function items for the current thread.<br>
	 * @return The {@code PanelFunction} items, or null without a context
	 */
	private ArrayList<PanelFunction> getPanelFunctionList(){
		// Without a context there is no list; fillAllData then passes null to the adapter, whose
		// count treats null as zero.
		if(getContext() == null || getResources() == null){
			return null;
		}

		// Items are added in this order: bookmark, share, author-only (feature flag), water filter
		// (thread has water posts), record (thread hasMod or hasRate is "1"), image mode (discuss
		// app), magic items (feature flag).
		ArrayList<PanelFunction> functionList = new ArrayList<PanelFunction>();

		//btnBookmark
		String functionName = getResources().getString(R.string.xd_postList_controlPanel_bookmark);
		// isBookmarked also refreshes isBtnFavoriteSelected, so the icon and the mirror field
		// agree.
		int resId = isBookmarked() ? R.drawable.icon_bookmark_fill : R.drawable.icon_bookmark;
		Drawable functionIcon = ResourcesCompat.getDrawable(getResources(), resId, null);
		functionList.add(new PanelFunction(Action_Bookmark,functionName,functionIcon));

		//btnShare;
		functionName = getResources().getString(R.string.xd_postList_controlPanel_share);
		functionIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_share, null);
		functionList.add(new PanelFunction(Action_Share,functionName,functionIcon));

		if (Feature.ENABLE_DISCUSS_CONTROL_PANEL_AUTHOR_ONLY) {
			//Author only
			functionName = getString(R.string.xd_postList_controlPanel_aimAuthor);
			// Author Only mode:
			Drawable authorOnlyIcon = null;
			// While author-only is active, the item offers "all posts" with the off icon, since
			// the label names the action a tap performs.
			if (mAuthorOnly) {
				functionName = getString(R.string.xd_postList_controlPanel_all_post);
				authorOnlyIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_author_only_off);
			} else {
				authorOnlyIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_author_only_on);
			}
			functionList.add(new PanelFunction(Action_Author_Only,functionName,authorOnlyIcon));
		}

		// Water Post Filter:
		if (PostListUtil.hasWaterPost(getThreadInfo())) {
			// The label names what a tap does: with the filter on it offers "show all", with it
			// off "hide water".
			String waterPostFilterName = getString(isWaterPostFilterOn ? R.string.xd_postList_hidewater_showall : R.string.xd_postList_hidewater);
			Drawable waterPostFilterIcon = null;
			if (isWaterPostFilterOn) {
				waterPostFilterIcon = ContextCompat.getDrawable(getContext(), R.drawable.ico_showall);
			} else {
				waterPostFilterIcon = ContextCompat.getDrawable(getContext(), R.drawable.ico_focusonly);
			}
			functionList.add(new PanelFunction(Action_Water_Post_Filter, waterPostFilterName, waterPostFilterIcon));
		}

		if(mThread != null){
			// Either flag being "1" adds the operation-record item, which opens the thread's log
			// page in a web view.
			boolean isAdmin = "1".equals(mThread.getHasMod());
			boolean isModerator = "1".equals(mThread.getHasRate());
			//Only admin / moderator will see this function.
			if(isAdmin || isModerator){
				//Record personal
				functionName = getResources().getString(R.string.xd_postList_controlPanel_record);
				functionIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_info_circled, null);
				functionList.add(new PanelFunction(Action_Record,functionName,functionIcon));
			}
		}

		if (AppUtil.isDiscussApp()) {
			if (mThread != null) {
				if (NumberUtil.parseInt(mThread.getImageModeCount()) <= 0) {
					AppUtil.isValidList(imgList);
				}
			} else {
				AppUtil.isValidList(imgList);
			}
			// In the discuss app this item is added without regard to the thread's image count.
			functionName = getResources().getString(R.string.xd_postList_controlPanel_imageMode);
			functionIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_image_view, null);
			functionList.add(new PanelFunction(Action_View_Image_Gallery,functionName,functionIcon));
		}

		if (Feature.ENABLE_STORE_MAGIC_ITEMS) {
			functionName = getResources().getString(R.string.xd_postList_controlPanel_magicItem);
			functionIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_tool, null);
			functionList.add(new PanelFunction(Action_Use_Magic_Item,functionName,functionIcon));
		}
		return functionList;
	}

	/**
	 * Convert {@code text} into a new TextView
	 * */
	private View getPostTypeView(String text, boolean isLast){
		// Sizes are in dp and turned into pixels: 12 dp text, 10 dp side padding, 2 dp top and
		// bottom padding, 2 dp side margins.
		int textSizePx = 12;
		textSizePx = DeviceUtil.dp2px(getActivity(), textSizePx);
		int padding = 10;
		padding = DeviceUtil.dp2px(getActivity(), padding);

		int paddingVert = 2;
		paddingVert = DeviceUtil.dp2px(getActivity(), paddingVert);
		int marginR = 2;
		marginR = DeviceUtil.dp2px(getActivity(), marginR);

		TextView tv = new TextView(getActivity());
		// Only the last tag is ellipsized, so it is the one shortened when the row runs out of
		// width.
		if (isLast) {
			tv.setEllipsize(TextUtils.TruncateAt.END);
		}
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setSingleLine(true);
        tv.setPadding(padding, paddingVert, padding, paddingVert);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.bg_round_small_transparent_stroke_white);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        tv.setGravity(Gravity.CENTER);
        llp.setMargins(marginR, 0, marginR, 0);

        tv.setLayoutParams(llp);
        
        return tv;
	}

	/**
	 * Looping all post type names into a {@code ArrayList<String>}.
	 * */
	private ArrayList<String> getThreadTypeNames() {
		// A non-empty types list wins, keeping only entries with a valid value; otherwise the
		// single type's value is used, and without a thread the list is empty.
		ArrayList<String> typeNames = new ArrayList<String>(0);
		if (mThread != null) {
			if (mThread.getTypes() != null && mThread.getTypes().size() > 0) {
				TTypes type = null;
				for (int i = 0, s = mThread.getTypes().size(); i < s; i++) {
					type = mThreadInfo.getTypes().get(i);
					if (type != null && AppUtil.isValidStr(type.getValue())) {
						typeNames.add(type.getValue());
					}
				}
			} else if (mThread.getType() != null) {
				typeNames.add(mThread.getType().getValue());
			}
		}
		return typeNames;
	}

	public void gotoImageViewer(ArrayList<String> imgUrls, int imgPosition,
			String from) {
		// Mode 0 shows one picture from the given URLs; imgUrls must hold the position.
		gotoImageViewer(imgUrls, imgPosition, 0, from, null);
	}

	/**
	 * Navigate to a gallery viewer. 
	 * 
	 * @param imgUrls The image URLs for mode 0.
	 * @param imgPosition The selected image in imgUrls for mode 0.
	 * @param viewMode Two modes are now available:
	 * <ul>
	 * <li> 0 - View single/selected image from imgUrls.</li>
	 * <li> 1 - The image mode of a thread.</li> 
	 * </ul>
	 * @param from
	 * @param imgThumbList Currently not used.
	 * */
	public void gotoImageViewer(ArrayList<String> imgUrls, int imgPosition, int viewMode, String from, ArrayList<TImage> imgThumbList) {

		if (getActivity()==null) {
			return;
		}
		GAHelper.setGa_from("Control Panel");

		Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
		Bundle intentParams = new Bundle();
		// Mode 0 needs a non-null imgUrls and a valid imgPosition, since the selected URL is read
		// from it; any other mode sends the thread instead.
		if (viewMode == 0) {
			//imgUrls can't be null.
			intentParams.putSerializable("ARGS_IMAGE_URLS", imgUrls);
			intentParams.putString("ARGS_SELECTED_IMG", imgUrls.get(imgPosition));
		} else {
			intentParams.putSerializable("ARGS_THREAD", getThreadInfo());
		}
		intentParams.putInt("ARGS_VIEW_MODE", viewMode);
		intent.putExtras(intentParams);
		// CLEAR_TOP with SINGLE_TOP reuses a viewer already in the task instead of stacking a
		// second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		NaviManager.startActivity(getActivity(), intent);
	}

	@Override
	public void gotoPostListByTargetPid(TPost post) {
		
		// In web-view mode the list is scrolled to the post directly; otherwise a sticky
		// refresh-by-pid message is posted so a list that subscribes later still gets it, and the
		// panel then closes.
		if (getActivity() == null || post == null) {
			return;
		}
		//Jump to the post list
		TUtil.log(TAG, "gotoPostListByTargetPid pid: " + post.getPid());
		if (PostWebViewManager.getAllowPostWebView(getContext())) {
			EventBus.getDefault().post(new PostWebViewListFragment.Companion.ScrollToPostMsg(post.getPid(), null, null));
		} else {
			EventBus.getDefault().postSticky(new RefreshByPidMsg(post.getPid()));
		}
		onBackPressed();
	}

	@Override
	public void gotoPostQuote(TPost post, String from) {
		if (getActivity() == null || post == null) {
			return;
		}
		// The same action name lets addPendingAction replay this quote after login when the check
		// stops it now.
		if (!checkIfPostReplyAllowed(ACTION_POST_SEARCH_QUOTE, post, from)) {
			return;
		}

		String fid = TUtil.Null2Str(getNavigation().getForum().getFid());
		String tid = getTid();
		String pid = post.getPid();
		// The reply page opens only when forum, thread and post ids are all non-empty;
		// getNavigation() and its forum must not be null.
		boolean isDataPass = AppUtil.isValidStr(fid) && AppUtil.isValidStr(tid) && AppUtil.isValidStr(pid);

		if (isDataPass) {
			Bundle b = new Bundle();
			b.putString("fid", fid);
			b.putString("tid", tid);
			b.putString("pid", pid);

			// Post action flag for the composing page.
			b.putInt("BUNDLE_KEY_POST_ACTION", 5);

			b.putString("BUNDLE_KEY_GA_FROM", from);

			Intent intent = new Intent(getActivity(), PostReplyActivity.class);
			intent.putExtras(b);
			// Started from the activity with the refresh request code, so the activity receives
			// the result.
			getActivity().startActivityForResult(intent, IConstant.REQUEST_POST_REPLY_REFRESH_ACTION);
		}
	}

	@Override
	public boolean handleShouldOverrideUrlLoading(String url, String extra) {
		// Always returns true: a single-post quote link is handled by PostListUtil, and any other
		// URL goes to NaviManager with the group's long name and the forum and thread ids.
		boolean isConsumed = true;
		if (!PostListUtil.showSinglePostQuote(getActivity(), getTid(), getNavigation(), url,
				new PostListBaseFragment.MyUrlHandlingMethodImpl())) {
			String gid = getNavigation().getGroup().getGid();
			String gidLongName = ForumsManager.getGidLongName(gid);
			String fid = getNavigation().getForum().getFid();
			String tid = getTid();
			NaviManager.handleUrl(getActivity(), url, null, false, "Post List",
					TextHelpers.combine(gid, gidLongName), fid, tid, null);
		}
		TUtil.logError(TAG, "handleShouldOverrideUrlLoading() isConsumed: " + isConsumed);
		return isConsumed;
	}

	private void handleAdminMoveThreadPage() {
		// Picks the move page by app and thread kind: the discuss app always moves the thread;
		// otherwise focus or marketing threads get the move-focus page and other threads the
		// remove-reason page, each with its own action name for resuming.
		if (getActivity() == null) {
			return;
		}
		if (mThread == null) {
			return;
		}

		boolean isFocus = ForumAdminUtil.isFocusThread(mThread);
		boolean isMarketing = ForumAdminUtil.isMarketingPush(mThread);
		
		if (AppUtil.isDiscussApp()) {
			if (ForumAdminUtil.checkIfAdminSessionActive(getActivity(), new EventBusMsg.AdminPasswordVerifiedDoneActionMsg(Action_Control_Panel_Admin_MoveThread))) {
				openMoveReasonPage();
			}
		} else {
			if (isFocus || isMarketing) {
				if (ForumAdminUtil.checkIfAdminSessionActive(getActivity(), new EventBusMsg.AdminPasswordVerifiedDoneActionMsg(Action_Control_Panel_Admin_MoveAway))) {
					openMoveFocusPage();
				}
			} else {
				if (ForumAdminUtil.checkIfAdminSessionActive(getActivity(), new EventBusMsg.AdminPasswordVerifiedDoneActionMsg(Action_Control_Panel_Admin_Remove))) { 
					openRemoveReasonPage();
				}
			}
		}
	}

	/**
	 * Closes only the dropdown; the search field and results stay as they are.
	 */
	private void hideSearchHistoryList() {
		TUtil.log(TAG, "hideSearchHistoryList()");
		if (mSearchAutoCompleteTextView != null) {
			mSearchAutoCompleteTextView.dismissDropDown();
		}
	}

	private void initSearchResultViews(View v) {
		if (getActivity() == null || v == null) {
			return;
		}

		// Tapping the dim layer and the cancel button both return to panel mode, which also clears
		// the search.
		mDimLayer = v.findViewById(R.id.dimLayer);
		mDimLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setControlPanelMode();
			}
		});
		mBtnCancel = v.findViewById(R.id.btnCancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setControlPanelMode();
			}
		});
		setupSearchView();
		mWrapperSearchResult = v.findViewById(R.id.wrapperSearchResult);
		mRvSearchList = (PagingRecyclerView) v.findViewById(R.id.rvList);

		mLayoutManager = new LinearLayoutManager(getActivity());
		mRvSearchList.setLayoutManager(mLayoutManager);
		// Paging stays off until the first page of results turns it on.
		mRvSearchList.enablePaging(false);
		mRvSearchList.setPagingListener(new PagingListener() {
			@Override
			public void onLoadNextPage() {
				loadNextPage();
			}
		});

		// Inflated with the list as parent but not attached; wrapHeaderAdapter adds it as the
		// header.
		mHeaderSearchResultView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_postlist_search_header, mRvSearchList, false);
		mTvHeaderSearchResult = (TextView)mHeaderSearchResultView.findViewById(R.id.tvHeaderSearchPid);
		mEmptyView = v.findViewById(R.id.empty_view);
	}

	/**
	 * Has a side effect: refreshes isBtnFavoriteSelected from the thread flag, where only "1"
	 * counts as bookmarked; no thread means false.
	 */
	private synchronized boolean isBookmarked() {
		if (mThread == null) {
			return false;
		}
		isBtnFavoriteSelected = "1".equals(mThread.getIsBookmarked());
		return isBtnFavoriteSelected;
	}

	private void loadNextPage() {
		// Shows the footer first and then requests the next page with the stored query and id; the
		// request returns early while another is loading.
		TUtil.log(TAG, "load() Query["+ mQuery + "]" +
				", SearchId[" + mSearchId + "]" +
				", page: " + mPageNum);
		setLoadingFooterView(true);
		fireGetSearchPosts(mQuery, mSearchId);
	}

	private void notifyAdapter() {
		// Each call makes a new SearchPostListAdapter over the shared list and sets paging by
		// mIsEndOfList.
		if (getActivity() == null || mRvSearchList == null) {
			return;
		}

		mSearchPostListAdapter = new SearchPostListAdapter(getActivity(), mListSearched);
		if (mIsEndOfList) {
			// After all list paging is done.
			mRvSearchList.enablePaging(false);
			mRvSearchList.completeLoadingPage();
			setLoadingFooterView(false);
		} else {
			mRvSearchList.enablePaging(true);
			mRvSearchList.completeLoadingPage();
		}

		// Add header view:
		if (getView() != null) {
			//wait for it's ready
			if (getView().getWidth() == 0) {
				// Row binding measures content with getView().getWidth(), so the adapter is
				// attached only after the first layout gives the view a width; the listener
				// removes itself then.
				getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (getView() != null && getView().getWidth() > 0) {
							getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
							wrapHeaderAdapter(mSearchPostListAdapter);
						}
					}
				});
			} else {
				wrapHeaderAdapter(mSearchPostListAdapter);
			}
		}

		// Makes the result layer visible even when the list is empty; showEmptyView then decides
		// between the list and the empty view.
		if (mWrapperSearchResult != null) {
			mWrapperSearchResult.setVisibility(View.VISIBLE);
		}
	}

	private void onBackPressed() {
		// Search focus is cleared before the activity handles Back.
		if (getActivity() != null) {
			clearSearchViewFocus();
			getActivity().onBackPressed();
		}
	}

	private void openBumpReasonPage(){
		// Opens the bump page after 250 ms; the runnable checks the activity, thread and
		// navigation again because the fragment may have gone in between. The other admin page
		// openers below follow the same pattern.
		if(getView() == null){
			return;
		}
		View v = getView();
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getActivity() == null || mThread == null || mThread.getNavigation() == null){
					return;
				}
				Intent ii = new Intent(getActivity(), AdminBumpThreadReasonActivity.class);
				ii.putExtra("ARGS_FID", mThread.getNavigation().getForum().getFid());
				ii.putExtra("ARGS_THREAD", mThread);
				ii.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
				startActivity(ii);
			}
		}, 250);
	}

	/**
	 * Same as openBumpReasonPage, and also sends the control-panel screen name as ARGS_FROM.
	 */
	private void openCloseThreadPage(){
		if(getView() == null){
			return;
		}
		View v = getView();
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getActivity() == null || mThread == null || mThread.getNavigation() == null){
					return;
				}
				Intent ii = new Intent(getActivity(), AdminCloseThreadReasonActivity.class);
				ii.putExtra("ARGS_FID", mThread.getNavigation().getForum().getFid());
				ii.putExtra("ARGS_THREAD", mThread);
				ii.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
				ii.putExtra("ARGS_FROM", PostListControlPanelFragment.this.getString(R.string.xd_ga_control_panel));
				startActivity(ii);
			}
		}, 250);
	}

	/**
	 * Used for focus and marketing threads outside the discuss app.
	 */
	private void openMoveFocusPage(){
		if(getView() == null){
			return;
		}
		View v = getView();
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getActivity() == null || mThread == null || mThread.getNavigation() == null){
					return;
				}
				Intent ii = new Intent(getActivity(), AdminMoveFocusThreadActivity.class);
				ii.putExtra("ARGS_FID", mThread.getNavigation().getForum().getFid());
				ii.putExtra("ARGS_THREAD", mThread);
				ii.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
				startActivity(ii);
			}
		}, 250);
	}

	/**
	 * Used in the discuss app for every thread.
	 */
	private void openMoveReasonPage(){
		if(getView() == null){
			return;
		}
		View v = getView();
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getActivity() == null || mThread == null || mThread.getNavigation() == null){
					return;
				}
				Intent ii = new Intent(getActivity(), AdminMoveThreadActivity.class);
				ii.putExtra("ARGS_FID", mThread.getNavigation().getForum().getFid());
				ii.putExtra("ARGS_THREAD", mThread);
				ii.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
				startActivity(ii);
			}
		}, 250);
	}

	/**
	 * Used outside the discuss app for threads that are neither focus nor marketing.
	 */
	private void openRemoveReasonPage(){
		if(getView() == null){
			return;
		}
		View v = getView();
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getActivity() == null || mThread == null || mThread.getNavigation() == null){
					return;
				}
				Intent ii = new Intent(getActivity(), AdminRmThreadReasonActivity.class);
				ii.putExtra("ARGS_FID", mThread.getNavigation().getForum().getFid());
				ii.putExtra("ARGS_THREAD", mThread);
				ii.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
				startActivity(ii);
			}
		}, 250);
	}

	private synchronized void processPendingActionIfAny() {
		// Runs the queued runnable at most once per queue and clears it; exceptions thrown by the
		// runnable are logged.
		if (getActivity() == null) {
			return;
		}
		try {
			if (mPendingActionRunnable != null) {
				mPendingActionRunnable.run();
				TUtil.log(TAG, "processPendingActionIfAny() run");
			}
			mPendingActionRunnable = null;
		} catch (Exception e) {
			TUtil.printException(e);
		}
	}

	private void reload() {
		// Runs only with a non-empty query: shows the wait dialog, drops the old search id, goes
		// back to page 1, and the listeners close the dialog.
		if (AppUtil.isValidStr(mQuery)) {
			AppUtil.showWaitDialog(getActivity());
			mSearchId = null;
			mPageNum = 1;
			fireGetSearchPosts(mQuery, null);
		}
	}

	private synchronized void restoreViewModeIfApplicable() {
		// Re-applies the current mode after the view is rebuilt; with saved results in search
		// mode, isViewModeRestoring keeps the history dropdown closed while the adapter and count
		// header are rebuilt.
		TUtil.logError(TAG, "restoreViewModeIfApplicable ViewMode["+getViewMode()+"]");
		if (getViewMode() == VIEW_SEARCH_RESULT) {
			if (mListSearched.size() > 0 ) {
				isViewModeRestoring = true;
				setViewMode(getViewMode());
				updateSearchResultCount(mTotalSearched);
				notifyAdapter();
				clearSearchViewFocus();
				hideSearchHistoryList();
				isViewModeRestoring = false;
			} else {
				setViewMode(getViewMode());
			}
		} else {
			setViewMode(getViewMode());
		}
	}

	/**
	 * Keeps the thread's bookmark flag and count, the panel icon and the other screens in step.
	 * The count moves by one only when the flag changes, so "3" becomes "4" when newly selected.
	 */
	private synchronized void setBtnFavoriteSelected(boolean isSelected) {
		// Needs the thread, the grid and the item list, and fillAllData has created
		// mPanelFunctionAdapter before this can pass.
		if (mThread == null || gvPanelFunction == null || mPanelFunctionList == null) {
			return;
		}
		for (int i = 0; i < mPanelFunctionList.size(); i++) {
			if (Action_Bookmark.equals(mPanelFunctionList.get(i).action)) {
				// The count moves only on a real change, so repeating the same state (e.g. true
				// twice) leaves it as it was.
				boolean wasSelected = "1".equals(mThread.getIsBookmarked());
				mThread.setIsBookmarked(isSelected ? "1" : "0");
				if (wasSelected != isSelected) {
					mThread.setNumOfBookmarks(String.valueOf(NumberUtil.parseInt(mThread.getNumOfBookmarks()) + (isSelected ? 1 : -1)));
				}
				int iconResId = isSelected ? R.drawable.icon_bookmark_fill : R.drawable.icon_bookmark;
				mPanelFunctionList.get(i).functionIcon = ResourcesCompat.getDrawable(getResources(), iconResId, null);
				mPanelFunctionAdapter.notifyDataSetChanged();
				updateBookmarkCount();

				// In web-view mode the list header is told to redraw so it shows the new bookmark
				// count.
				if (PostWebViewManager.getAllowPostWebView(getContext())) {
					EventBus.getDefault().post(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg());
				}
				break;
			}
		}

		// Always post the latest bookmark status.
		isBtnFavoriteSelected = isSelected;
		// Sticky, so a post-list fragment that subscribes later still gets the last state; it is
		// posted even when no bookmark item is in the list.
		EventBus.getDefault().postSticky(new PostListFragment.RefreshBookmark(isSelected));
	}

	private void setControlPanelMode() {
		this.setViewMode(VIEW_CONTROL_PANEL);
	}

	private void setSearchResultMode(boolean isSearchResultMode) {
		// The cancel button shows only in search mode.
		if (mBtnCancel != null) {
			mBtnCancel.setVisibility(isSearchResultMode ? View.VISIBLE : View.GONE);
		}

		// Leaving search mode drops focus and results and hides the result layer before the header
		// expands.
		if (!isSearchResultMode) {
			clearSearchViewFocus();
			clearAllSearchViews();
			if (mWrapperSearchResult != null) {
				mWrapperSearchResult.setVisibility(View.GONE);
			}
		}

		if (isSearchResultMode) {
			collapseHeader();
		} else {
			expandHeader();
		}
	}
	
	private void setupAdminFunction() {
		// The admin section is hidden unless the thread exists and PostListUtil.isModerator allows
		// it; adminSection must already be bound.
		if (getActivity() == null || mThread == null || !PostListUtil.isModerator(getThreadInfo())) {
			adminSection.setVisibility(View.GONE);
			return;
		}
		adminSection.setVisibility(View.VISIBLE);

		boolean isFocus = ForumAdminUtil.isFocusThread(mThread);
		boolean isMarketing = ForumAdminUtil.isMarketingPush(mThread);

		// The PopupMenu is never shown; it only gives a Menu to inflate, whose items are copied
		// into PanelFunction entries.
		PopupMenu p = new PopupMenu(getActivity(), null);
		Menu m = p.getMenu();

		// The menu resource depends on thread kind: focus, then marketing, else the default admin
		// menu.
		if (isFocus) {
			MenuInflater flater = new MenuInflater(getActivity());
			int adminMenuRes = R.menu.bs_admin_focus_thread;
			flater.inflate(adminMenuRes, m);
		} else if (isMarketing) {
			MenuInflater flater = new MenuInflater(getActivity());
			int adminMenuRes = R.menu.bs_admin_marketing_thread;
			flater.inflate(adminMenuRes, m);
		} else {
			MenuInflater flater = new MenuInflater(getActivity());
			int adminMenuRes = R.menu.bs_post_list_admin;
			flater.inflate(adminMenuRes, m);
		}
		
		// The lock item's title and icon follow the closed state: a closed thread offers unlock,
		// an open one lock.
		MenuItem menuLockThread = m.findItem(R.id.action_close_thread);
		// Menu - Lock thread:
		if (menuLockThread != null) {
			boolean isThreadClosed = PostListUtil.isThreadClosed(mThread);
			menuLockThread.setTitle(isThreadClosed ? R.string.xd_admin_unlock_thread : R.string.xd_admin_lock_thread);
			menuLockThread.setIcon(isThreadClosed ? R.drawable.ico_admin_threadunlock : R.drawable.ico_admin_threadlock);
		}
		
		// Copied only while the list is empty, so the entries from the first fill stay.
		if(mAdminFunctionList != null && mAdminFunctionList.isEmpty()) {
			for (int i = 0; i < m.size(); i++) {
				mAdminFunctionList.add(new PanelFunction(m.getItem(i).getItemId(), m.getItem(i).getIcon(), m.getItem(i).getTitle().toString()));
			}
		}
		mAdminFunctionAdapter = new PanelFunctionAdapter(getActivity());
		mAdminFunctionAdapter.setPanelFunctionList(mAdminFunctionList);
		gvAdminFunction.setAdapter(mAdminFunctionAdapter);
		gvAdminFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Action:
				if (mThread == null) {
					return;
				}
				Context ctx = adapterView.getContext();
				if (ctx == null) {
					return;
				}

				TextView tvFunctionName = (TextView) view.findViewById(R.id.tvFunctionName);
				if (tvFunctionName == null) {
					return;
				}

				// Routed by label; lock, unlock and close all lead to the close-thread page, and
				// each branch passes its own action name for resuming after verification.
				String action = TUtil.Null2Str(tvFunctionName.getText().toString());
				if(action.equals(ctx.getString(R.string.xd_admin_function_button_highlight))) {
					if (ForumAdminUtil.checkIfAdminSessionActive(getActivity(), new EventBusMsg.AdminPasswordVerifiedDoneActionMsg(Action_Control_Panel_Admin_Highlight))) {
						dlgHighlight();
					}
				} else
					if (action.equals(ctx.getString(R.string.xd_admin_movefocus_title))) {
					handleAdminMoveThreadPage();
				} else
					if (action.equals(ctx.getString(R.string.xd_admin_function_button_bumpsink))) {
					if (ForumAdminUtil.checkIfAdminSessionActive(getActivity(), new EventBusMsg.AdminPasswordVerifiedDoneActionMsg(Action_Control_Panel_Admin_Bump))) { 
						openBumpReasonPage();
					}
				} else if(action.equals(ctx.getString(R.string.xd_admin_close_thread))
						|| action.equals(ctx.getString(R.string.xd_admin_lock_thread))
						|| action.equals(ctx.getString(R.string.xd_admin_unlock_thread))) {
					if (ForumAdminUtil.checkIfAdminSessionActive(getActivity(), new EventBusMsg.AdminPasswordVerifiedDoneActionMsg(Action_Control_Panel_Admin_Close))) { 
						openCloseThreadPage();
					}
				}
			}
		});
	}

	private void setupSearchView() {
		if (getActivity() == null || getView() == null) {
			return;
		}
		// Starts expanded but unfocused, with the submit button on.
		searchBarWrap = (RelativeLayout) getView().findViewById(R.id.searchBarWrap);
		mSearchView = (CustomSearchView)getView().findViewById(R.id.searchView);
		mSearchView.setIconifiedByDefault(false);
		mSearchView.setSubmitButtonEnabled(true);
		mSearchView.setQueryHint(getString(R.string.xd_postList_controlPanel_searchHint));
		mSearchView.setFocusable(false);
		mSearchView.setIconified(false);
		mSearchView.clearFocus();

		// Max width is the screen width less the cancel button and 5 dp on each side; e.g. 1080
		// px, a 200 px button and 15 px per 5 dp give 1080 − 200 − 30 = 850 px.
		int maxSearchWidthPx = DeviceUtil.getScreenWidthPx(getActivity());
		int btnWidth = DeviceUtil.getDimenResPx(getActivity(), R.dimen.btn_cancel_search_width);
		maxSearchWidthPx -= btnWidth;
		maxSearchWidthPx -= 2 * TUtil.convertDipToPx(getActivity(), 5);
		mSearchView.setMaxWidth(maxSearchWidthPx);

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				if (getActivity() == null || getView() == null) {
					return false;
				}
				// Queries shorter than two characters after trimming are rejected with a toast and
				// do not leave focus; " a " trims to "a" and fails.
				if (query == null || query.trim().length() < 2) {
					Toast.makeText(getActivity(), getString(R.string.xd_postList_search_errQueryTooShort), Toast.LENGTH_LONG).show();
					return true;
				}
				// Focus and old results are cleared first; then the trimmed query is put back in
				// the field without submitting (false), saved to history and sent as page 1.
				clearSearchViewFocus();
				clearAllSearchViews();
				mQuery = query.trim();
				mSearchView.setQuery(mQuery, false);
				addHistory(mQuery);
				reload();

				FaLegacyHelper.logSearch(
						getActivity(),
						"content",
						mQuery);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				// Returning true consumes text changes; nothing is filtered while typing.
				return true;
			}
		});
		// Gaining focus enters search mode; losing it does not leave it, which takes Back, Cancel
		// or a tap on the dim layer.
		mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TUtil.logError(TAG, "SearchView:::setOnQueryTextFocusChangeListener hasFocus: " + hasFocus);
				if (hasFocus) {
					setViewMode(VIEW_SEARCH_RESULT);
				}
			}
		});
		updateHistoryView(mSearchView);
	}

	private void setupView(View v) {
		// Binds every view used by the fill methods; the fill methods check each one for null
		// before use.
		if (getActivity() == null || v == null) {
			return;
		}
		imgAvatar = (IconView) v.findViewById(R.id.imgAvatar);
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		tvNumView = (TextView) v.findViewById(R.id.tvNumView);
		tvNumReply = (TextView) v.findViewById(R.id.tvNumReply);
		tvNumBookmark = (TextView) v.findViewById(R.id.tvNumBookmark);
		tvNumShare = (TextView) v.findViewById(R.id.tvNumShare);
		tvAuthor = (TextView) v.findViewById(R.id.tvAuthor);
		tvUserName = (TextView) v.findViewById(R.id.tvUserName);
		tvGroupTitle = (TextView) v.findViewById(R.id.tvGroupTitle);
		tvDateTime = (TextView) v.findViewById(R.id.tvDateTime);
		tvTid = (TextView) v.findViewById(R.id.tvTid);
		root = (ViewGroup) v.findViewById(R.id.root);
		mScrollView = (ScrollView) v.findViewById(R.id.scrollView);
		wrapperPostType = (LinearLayout) v.findViewById(R.id.wrapperPostType);
		adminSection = (ViewGroup) v.findViewById(R.id.adminSection);
		gvPanelFunction = (GridViewForScrollView) v.findViewById(R.id.gvPanelFunction);
		gvAdminFunction = (GridViewForScrollView) v.findViewById(R.id.gvAdminFunction);
		if (root != null) {
			// Consume clicks on the panel itself.
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
		mWrapperHeaderTitle = v.findViewById(R.id.wrapperHeaderTitle);
		mBgSearchBarWhite = v.findViewById(R.id.bgSearchBarWhite);
		// Must run after getView() exists, since setupSearchView inside it looks views up through
		// getView().
		initSearchResultViews(v);
	}

	private void setupWithExistingThreadData() {
		// A thread from the arguments or from restored state is shown at once; with only a tid the
		// first page is requested.
		if (mThread != null) {
			// If thread is ready;
			setThreadInfo(mThread);
			setTid(mThread.getTid());
			setNavigation(mThread.getNavigation());
			fillAllData();
			if (mThread.getType() != null || mThread.getTypes() != null) {
				addPostTypeTags(getThreadTypeNames());
			}
			processPendingActionIfAny();
			if (mScrollView != null) {
				mScrollView.scrollTo(0, 0);
			}
		} else {
			getFirstPagePostList();
		}
	}

	private void showEmptyView(List<TPost> l) {
		// A null or empty list shows the empty view and hides the list; the result layer itself is
		// always made visible.
		boolean isEmpty = !AppUtil.isValidList(l);
		TUtil.logError(TAG, "showEmptyView shouldShowEmpty: " + isEmpty);
		if (mWrapperSearchResult != null) {
			mWrapperSearchResult.setVisibility(View.VISIBLE);
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		}
		if (mRvSearchList != null) {
			mRvSearchList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		}
	}

	private void showSearchHistoryList() {
		TUtil.log(TAG, "showSearchHistoryList()");
		// Opens the dropdown 350 ms later, re-checking attachment and adapter first; without
		// history there is nothing to open.
		if (mSearchAutoCompleteTextView != null && mSearchHistoryAutoCompleteAdapter != null) {
			mSearchAutoCompleteTextView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null || getView() == null) {
						return;
					}
					if (mSearchAutoCompleteTextView != null && mSearchHistoryAutoCompleteAdapter != null) {
						mSearchAutoCompleteTextView.showDropDown();
						mSearchAutoCompleteTextView.requestFocus();
					}
				}
			}, 350);
		}
	}

	private void toggleAuthorOnly() {
		if (getActivity() == null) {
			return;
		}
		// Sends the author id to turn author-only on, or an empty id (null on the non-web-view
		// path) to turn it off, then closes the panel; the thread must carry an author.
		String authorId = getThreadInfo().getAuthor().getUid();		
		if (PostWebViewManager.getAllowPostWebView(getContext())) {
			EventBus.getDefault().post(new PostWebViewListFragment.Companion.UpdateAuthorIdMsg(mAuthorOnly ? "" : authorId));
		} else {
			EventBus.getDefault().post(new RefreshListByPageActionMsg(getThreadInfo().getFid(), getTid(), "", 1, 1, mAuthorOnly ? null : authorId));
		}

		getActivity().getSupportFragmentManager().popBackStack();
	}

	private synchronized void toggleBtnFavorite() {

		// The check uses the bookmark action name so a login it starts can replay this toggle
		// through addPendingAction.
		if (!checkIfBookmarkAllowed(ACTION_CONTROL_PANEL_TAG_BOOKMARK)) {
			return;
		}

		// A tap during a running request is dropped.
		if (isFavoriteCallInProgress) {
			return;
		}

		// GA tracking:
		String groupId = null;
		String groupName = null;
		String forumId = null;
		String forumName = null;
		String targetStatus = null;
		// Navigation values are gathered only for the tracking event; without navigation they stay
		// null.
		if (getNavigation() != null) {
			groupId = getNavigation().getGroup().getGid();
			forumId = getNavigation().getForum().getFid();
			groupName = ForumsManager.getGidLongName(groupId);
			forumName = ForumsManager.getFidName(forumId);
		}

		// The current flag decides the call: bookmarked threads are removed, others added; the
		// status sent is "y" for add and "n" for removal when navigation exists.
		if (isBookmarked()) {
			fireDelFavorite();
			if (getNavigation() != null) {
				targetStatus = "n";
			}
		} else {
			fireAddFavorite();
			targetStatus = "y";
		}

		GAHelper.log_click_on_add_remove_bookmark_thread_event(getActivity(), "Control Panel", groupId, groupName, forumId, forumName, mThread.getTid(), targetStatus);
	}

	private void toggleWaterPostFilter() {

		// Tracks the change, posts the inverted filter state and closes the panel;
		// isWaterPostFilterOn is not changed here.
		if (getActivity() == null) {
			return;
		}

		if (getNavigation() != null && getThreadInfo() != null) {
			String groupId = getNavigation().getGroup().getGid();
			String forumId = getNavigation().getForum().getFid();
			String groupName = ForumsManager.getGidLongName(groupId);
			String forumName = ForumsManager.getFidName(forumId);
			String boolFilterOn = isWaterPostFilterOn ? "all" : "hide_water";
			GAHelper.log_click_on_water_post_filter_event(getActivity(), "Control Panel", groupId, groupName, forumId, forumName, getThreadInfo().getTid(), boolFilterOn);
		}

		RefreshWaterPostFilterStatus msg = new RefreshWaterPostFilterStatus(!isWaterPostFilterOn);
		EventBus.getDefault().post(msg);
		getActivity().getSupportFragmentManager().popBackStack();
	}

	private synchronized void updateAdminCloseThreadViews(boolean isLocked) {
		// Sets the closed flag, swaps the close entry's icon and title to offer the opposite
		// action, and recomputes the subject from the updated thread.
		if (mThread == null || gvAdminFunction == null || mAdminFunctionAdapter == null) {
			return;
		}
		if (mAdminFunctionList != null ) {
			for (int i = 0, size = mAdminFunctionList.size(); i < size; i++) {
				if (mAdminFunctionList.get(i).itemId == R.id.action_close_thread) {
					mThread.setClosed(isLocked ? "1" : "0");
					int iconResId = isLocked ? R.drawable.ico_admin_threadunlock : R.drawable.ico_admin_threadlock;
					String threadLockTitle = isLocked ? this.getResources().getString(R.string.xd_admin_unlock_thread) : this.getResources().getString(R.string.xd_admin_lock_thread);
					
					mAdminFunctionList.get(i).functionIcon = getResources().getDrawable(iconResId);
					mAdminFunctionList.get(i).functionName = threadLockTitle;
					mAdminFunctionAdapter.notifyDataSetChanged();
					TUtil.log(TAG, "Admin views for [close thread] updated!");
				}
			}
			
			if (tvTitle != null) {
				tvTitle.setText(PostListUtil.getDisplaySubject(mThread, null));
			}
		}
	}

	private void updateBookmarkCount() {
		// Reads mThread directly, so callers must have a thread.
		if (tvNumBookmark != null) {
			tvNumBookmark.setText(AppUtil.formatLongNumber(getActivity(), mThread.getNumOfBookmarks()));
		}
	}

	private void updateHistoryView(CustomSearchView searchView) {

		// Rebuilds the dropdown from stored history; with no history the adapter and click
		// listener are removed so nothing can open.
		if (getActivity() == null || getView() == null || searchView == null) {
			return;
		}

		ArrayList<String> historyItemList = getHistoryItems();

		mSearchAutoCompleteTextView = getEditTextFromSearchView(searchView);
		if (mSearchAutoCompleteTextView == null) {
			return;
		}

		if (historyItemList == null || historyItemList.size() < 1) {
			mSearchHistoryAutoCompleteAdapter = null;
			mSearchAutoCompleteTextView.setAdapter(null);
			mSearchAutoCompleteTextView.setOnItemClickListener(null);
			return;
		}

		// Setup adapter for the history items:
		if ((mSearchAutoCompleteTextView.getInputType() & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) {
			// No suggestion effects.
			mSearchAutoCompleteTextView.setInputType(mSearchAutoCompleteTextView.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}

		int px4Dp = TUtil.convertDipToPx(getActivity(), 4);
		mSearchAutoCompleteTextView.setDropDownVerticalOffset(px4Dp);
		mSearchAutoCompleteTextView.setDropDownAnchor(androidx.appcompat.R.id.search_mag_icon);

		// A threshold of 999 characters means typing never opens the dropdown; it opens only
		// through showDropDown.
		mSearchAutoCompleteTextView.setThreshold(999);
		// The last item clears the history.
		if (!historyItemList.get(historyItemList.size() - 1).equals(getString(R.string.xd_search_clear_history))) {
			historyItemList.add(getString(R.string.xd_search_clear_history));
		}

		mSearchHistoryAutoCompleteAdapter = new SearchHistoryListAdapter(getActivity().getApplicationContext(), historyItemList);
		mSearchAutoCompleteTextView.setAdapter(mSearchHistoryAutoCompleteAdapter);
		mSearchAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mSearchView == null || mSearchHistoryAutoCompleteAdapter == null) {
					return;
				}
				// The last row clears the history and detaches the adapter; any other row submits
				// its text through setQuery(..., true), which runs onQueryTextSubmit.
				if (position == mSearchHistoryAutoCompleteAdapter.getCount() - 1) {
					clearHistory();
					mSearchHistoryAutoCompleteAdapter = null;
					mSearchAutoCompleteTextView.setAdapter(null);
					mSearchAutoCompleteTextView.setOnItemClickListener(null);
				} else {
					String selectedStr = TUtil.Null2Str(mSearchHistoryAutoCompleteAdapter.getItem(position));
					mSearchView.setQuery(selectedStr, true);
				}
				hideSearchHistoryList();
				clearSearchViewFocus();
			}

		});
	}

	private void updateSearchResultCount(int total) {
		// The total is stored only when the header text view exists; a total of 0 or less hides
		// the text but keeps its space.
		if (getActivity() == null) {
			return;
		}
		if (mTvHeaderSearchResult != null) {
			mTotalSearched = total;
			if (total > 0) {
				// Show the number of results
				mTvHeaderSearchResult.setVisibility(View.VISIBLE);
				mTvHeaderSearchResult.setText(getString(R.string.xd_postList_search_header_result, total + ""));
			} else {
				mTvHeaderSearchResult.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void updateShareCount() {
		if (tvNumShare != null) {
			tvNumShare.setText(AppUtil.formatLongNumber(getActivity(), mThread.getNumOfShares()));
		}
	}

	private void wrapHeaderAdapter(SearchPostListAdapter adapter) {
		// Header first, then footer, then attach; an ended list hides the new footer at once.
		mHeaderViewAdpater = new HeaderViewAdpater(adapter);
		addHeaderSearchResultView(mHeaderViewAdpater);
		mHeaderViewAdpater.addFooterView(getLoadingFooterView());
		mRvSearchList.setAdapter(mHeaderViewAdpater);
		if (mIsEndOfList) {
			setLoadingFooterView(false);
		}
	}

	public class PanelFunction{
		int itemId;
		String action;
		String functionName;
		Drawable functionIcon;

		/**
		 * Admin entries carry the menu item id; panel entries use the other constructor and carry
		 * an action name.
		 */
		public PanelFunction(int itemId, Drawable icon, String name) {
			this.itemId = itemId;
			functionIcon = icon;
			functionName = name;
		}

		public PanelFunction (String action,String name,Drawable icon){
			this.action = action;
			functionName = name;
			functionIcon = icon;
		}
	}

	public class PanelFunctionAdapter extends BaseAdapter{
		private Context ctx;
		public PanelFunctionAdapter(Context c){
			// A null context leaves ctx unset, and getView would then fail on inflation.
			if(c == null){
				return;
			}else{
				ctx = c;
			}
		}
		private ArrayList<PanelFunction> panelFunctionList = new ArrayList<PanelFunction>();

		@Override
		public int getCount() {
			return (panelFunctionList != null)? panelFunctionList.size() : 0;
		}

		@Override
		public PanelFunction getItem(int index) {

			return panelFunctionList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup viewGroup) {

			// Returns null while detached.
			if(getActivity() == null){
				return null;
			}

			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.cell_postlist_control_panel, null);
			}

			PanelFunction panelItem = getItem(index);

			IconView iconView = (IconView)convertView.findViewById(R.id.imgFunctionIcon);
			iconView.updateIcon(panelItem.functionIcon);

			TextView functionNameView = (TextView)convertView.findViewById(R.id.tvFunctionName);
			functionNameView.setText(panelItem.functionName);

			return convertView;
		}

		/**
		 * Keeps the given list itself, so later changes to it appear after notifyDataSetChanged.
		 */
		public void setPanelFunctionList(ArrayList<PanelFunction> panelFunctionList) {
			this.panelFunctionList = panelFunctionList;
		}

	}

	/*
	 * Result of an admin reason page.
	 * */
	public static class AdminReasonDoneActionMsg {
		/**
		 * For "adminCloseThread", a result of "1" means the thread is now locked.
		 */
		public String result;
		public String action;
		public String from;

		public AdminReasonDoneActionMsg (String action, String result, String from){
			this.action = action;
			this.result = result;
			this.from = from;
		}
	}

	public class SearchPostListAdapter extends RecyclerView.Adapter<ViewHolder> {
		private final ArrayList<TPost> mPostList;
		private final Context context;
		/**
		 * Keeps the caller's list reference, so appends to mListSearched become new rows.
		 */
		public SearchPostListAdapter(Context ctx, ArrayList<TPost> postList) {
			super();
			context = ctx;
			mPostList = postList;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_post_search, parent, false));
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			// Row binding does nothing for a missing holder or an empty list.
			if (holder == null || mPostList == null || mPostList.isEmpty()) {
				return;
			}

			final TPost post = mPostList.get(position);
			if (post == null) {
				return;
			}

			// Adjust avatar UI
			decoImgAvatar(holder, post);

			if (holder.postInfoView != null) {
				TextView tvPostUserName = (TextView)holder.postInfoView.findViewById(R.id.postUserName);
				// post.getAuthor() is used without a null check here.
				tvPostUserName.setText(post.getAuthor().getUsername());
			}

			if (holder.tvUser != null) {
				holder.tvUser.setText(post.getAuthor().getUsername());
			}
			
			if (holder.tvTime != null) {
				holder.tvTime.setText(post.getDatelineStr());
			}

			// Opens the per-row menu with the row's position and post.
			if (holder.btnPullDownRight != null) {
				holder.btnPullDownRight.setVisibility(View.VISIBLE);
				holder.btnPullDownRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopUpMenu(v, holder, position, post);
					}
				});
			}

			if (holder.tvContent != null) {
				if (Feature.ENABLE_POWER_SAVE_MODE) {
					holder.tvContent.setAnimationDrawableEnabled(!SettingManager.getPowerSaveMode());
				}

				String html = post.getContent();
				// Images are stripped from the HTML, then AppUtil.getTrimmedContentByKeyword cuts
				// the content around the query, with the post number and 48 as arguments.
				html = PostImageGridListView.getHtmlContentWithoutImages(html);

				int contentWidth;
				// Uses the fragment view width while attached, else DeviceUtil.getScreenWidthDp.
				if (getView() != null) {
					contentWidth = getView().getWidth();
				} else {
					contentWidth = DeviceUtil.getScreenWidthDp(BaseApplication.getAppContext());
				}
				holder.tvContent.loadData(AppUtil.getTrimmedContentByKeyword(post.getNumber(), 48, html, mQuery), contentWidth, false);
				holder.tvContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoPostListByTargetPid(post);
					}
				});
				holder.tvContent.setTextSize(SettingManager.getTextSizePostContent());
				// Highlighting runs after loadData so the spans land on the loaded text.
				if (AppUtil.isValidStr(mQuery)) {
					// Highlight keyword:
					highlightSearchWord(holder.tvContent, mQuery);
				}
				// The tid and link listener let links in the row be handled by the fragment.
				holder.tvContent.setTid(getTid());
				holder.tvContent.setOnCustomLinkTouchedListener(createPostCellOnCustomLinkTouchedListener());
			}

		}

		@Override
		public int getItemCount() {
			return mPostList != null ? mPostList.size() : 0;
		}

		private void decoImgAvatar(final ViewHolder holder, final TPost post) {
			if (getActivity() == null) {
				return;
			}
			if (holder == null || holder.imgUser == null || post == null || post.getAuthor() == null) {
				return;
			}

			// A null avatar URL becomes an empty string for both the load and the profile link.
			String avatarUrl = (post.getAuthor().getAvatarThumb() == null) ? "" : post.getAuthor().getAvatarThumb();
			final String uid = post.getAuthor().getUid();
			final String finStrUrlBg = avatarUrl;
			
			Glide.with(getActivity().getApplicationContext())
			.asBitmap()
			.load(finStrUrlBg)
			.override(100, 100)
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.placeholder(R.drawable.noavatar_circle)
			.into(new BitmapImageViewTarget(holder.imgUser){
				@Override
				public void setResource(Bitmap resource) {
					if (resource != null
							&& getActivity() != null
							&& getResources() != null) {
					    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
					    roundedBitmapDrawable.setCircular(true);
						holder.imgUser.setImageDrawable(roundedBitmapDrawable);
					}
				}
			});
			
			holder.imgUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NaviManager.viewUserProfile(getActivity(), uid, finStrUrlBg, holder.imgUser);
				}
			});
		}

		/**
		 * Builds a popup with go-to-post, quote and report items and places it left of the tapped
		 * button. Quote shows only when replies are allowed, the thread is neither closed nor for
		 * buying and selling, and the post author is not blocked by me.
		 */
		private void showPopUpMenu(View viewSrc, PostListAdapter.ViewHolder holder, int position, TPost post) {
			if (getActivity() == null) {
				return;
			}

			View customView = getActivity().getLayoutInflater().inflate(R.layout.cell_post_list_search_popup_right, null);
			// Focusable and outside-touchable, so a tap outside closes it.
			PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);

			if (customView != null && post != null) {
				View loGotoPid, loQuote, loReportThisUser;
				View btnGotoPid, btnQuote;
				TextView btnReportThisUser;
				loGotoPid = customView.findViewById(R.id.loGotoPid);
				btnGotoPid = customView.findViewById(R.id.btnGotoPid);

				if (loGotoPid != null && btnGotoPid != null) {
					btnGotoPid.setOnClickListener(new OnPopupMenuItemClickListener(post, popupWindow, holder));
					loGotoPid.setVisibility(View.VISIBLE);
				}

				loQuote = customView.findViewById(R.id.loQuote);
				btnQuote = customView.findViewById(R.id.btnQuote);

				if (loQuote != null && btnQuote != null) {
					boolean showQuote = PostListUtil.isReplyAllowed(getThreadInfo());
					if (showQuote) {
						if (PostListUtil.isThreadClosed(getThreadInfo())
								|| PostListUtil.isThreadForBuySale(getThreadInfo())) {
							showQuote = false;
						}
					}
					if (showQuote) {
						if (PostListUtil.isPostAuthorBlockedByMe(post)) {
							showQuote = false;
						}
					}

					if (showQuote) {
						btnQuote.setOnClickListener(new OnPopupMenuItemClickListener(post, popupWindow, holder, getString(R.string.xd_ga_post_search_more_quote_btn)));
						loQuote.setVisibility(View.VISIBLE);
					} else {
						btnQuote.setOnClickListener(null);
						loQuote.setVisibility(View.GONE);
					}
				}

				loReportThisUser = customView.findViewById(R.id.loReportThisUser);
				btnReportThisUser = (TextView)customView.findViewById(R.id.btnReportThisUser);

				if (loReportThisUser != null && btnReportThisUser != null) {
					btnReportThisUser.setOnClickListener(new OnPopupMenuItemClickListener(post, popupWindow, holder));
					loReportThisUser.setVisibility(View.VISIBLE);
				}
			}

			// The content is measured before it is shown so its height decides above or below, and
			// showAsDropDown gets offsets of minus its width (to the left) and minus the button
			// height (top aligned with the button) or minus its own height (bottom aligned with
			// the button).
			View contentView = popupWindow.getContentView();
			int measureSpecUnspecifiedHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			contentView.measure(View.MeasureSpec.UNSPECIFIED, measureSpecUnspecifiedHeight);

			// Example: on a 2000 px screen, a button at y 1500 with 600 px of content gives 2100,
			// which does not fit, so the popup opens above with the pointer at the bottom.
			int contentHeight = contentView.getMeasuredHeight();
			int[] btnLoc = new int[2];
			viewSrc.getLocationInWindow(btnLoc);
			// Show pointer on top or bottom:
			boolean showPopupWindowBelowOfButton = DeviceUtil.getScreenHeightPx(getActivity()) > btnLoc[1] + contentHeight;
			// Determine pointer location:
			View ivPointer = contentView.findViewById(R.id.ivPointer);
			if (ivPointer != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivPointer.getLayoutParams();
				lp.gravity =  showPopupWindowBelowOfButton ? Gravity.TOP : Gravity.BOTTOM;
				// The pointer is centred on the button: a 96 px button and a 24 px pointer give 48
				// − 12 = 36 px of margin.
				int marginSrc = viewSrc.getHeight() / 2 - ivPointer.getMeasuredHeight() / 2;
				if (showPopupWindowBelowOfButton) {
					lp.topMargin = marginSrc;
				} else {
					lp.bottomMargin = marginSrc;
				}
				ivPointer.setLayoutParams(lp);
			}

			// Make the popup menu pop on the left side of the button:
			popupWindow.showAsDropDown(viewSrc, -contentView.getMeasuredWidth(), -(showPopupWindowBelowOfButton ? viewSrc.getHeight() :contentView.getMeasuredHeight()));
		}
	}

	public class SearchHistoryListAdapter extends ArrayAdapter<String> {

		public SearchHistoryListAdapter(Context context, List<String> objects) {
			// No layout resource is given because getView inflates each row itself.
			super(context, -1, objects);
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_search_history_item, null);
			}

			TextView tvItem = (TextView)convertView.findViewById(R.id.tvSearchHistoryItem);
			tvItem.setText(getItem(position));
			// The last row is the clear-history entry, drawn grey and centred.
			if (position == getCount() - 1) {
				tvItem.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.textLightGrey));
				tvItem.setGravity(Gravity.CENTER);
			} else {
				tvItem.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_darkGrey));
				tvItem.setGravity(Gravity.CENTER_VERTICAL);
			}
			return convertView;
		}

	}

	/**
	 * Adds post position, time and image grid to the post-list holder, so the shared popup code
	 * can take this holder.
	 */
	public static class ViewHolder extends PostListAdapter.ViewHolder {
		public TextView tvPostPos;
		public TextView tvTime;
		public PostImageGridListView imgList;

		public ViewHolder(View v) {
			super(v);
			tvPostPos = (TextView)v.findViewById(R.id.tvPostPos);
			tvTime = (TextView)v.findViewById(R.id.tvTime);
			imgList = (PostImageGridListView)v.findViewById(R.id.imgList);
		}
	}

	public static PostListControlPanelFragment newInstance(TThread t, ArrayList<TImage> imgList, boolean isAuthorOnly) {
		// The author-only flag, thread and image list are read in onViewCreated.
		Bundle data = new Bundle();
		data.putBoolean("KEY_BUNDLE_AUTHOR_ONLY", isAuthorOnly);
		data.putSerializable(KEY_BUNDLE_THREAD, t);
		data.putSerializable(KEY_BUNDLE_IMGLIST, imgList);
		PostListControlPanelFragment frag = new PostListControlPanelFragment();
		frag.setArguments(data);
		return frag;
	}

	@Deprecated
	public static PostListControlPanelFragment newInstance(String tid) {
		// With only a tid the thread is fetched through getFirstPagePostList.
		Bundle data = new Bundle();
		data.putString(KEY_BUNDLE_TID, tid);
		PostListControlPanelFragment frag = new PostListControlPanelFragment();
		frag.setArguments(data);
		return frag;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_postlist_control_panel, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the sticky registration in onStart; the isRegistered check there avoids
		// registering twice after the view is recreated.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventBusMsg.AdminPasswordVerifiedDoneActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(AdminPasswordVerifiedDoneActionMsg) action: " + msg.action);
		// The sticky copy is removed first so the same verification runs only once.
		EventBus.getDefault().removeStickyEvent(msg);
		if (getActivity() == null) {
			return;
		}
		ForumAdminUtil.updateAdminSession();

		// Post-level actions call the base-class starters with the post carried in the message;
		// panel actions reopen their page after 1000 ms on the view.
		if ("adminBanPost".equals(msg.action)) {
			Object data = msg.data;
			if (data != null && data instanceof TPost) {
				startAdminSelectionMode((TPost)data);
			}
		} else if (Action_Control_Panel_Admin_Highlight.equals(msg.action)) {
			if (getView() != null) {
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						dlgHighlight();
					}
				}, 1000);
			}
		} else if (Action_Control_Panel_Admin_MoveAway.equals(msg.action)) {
			if(getView() != null){
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						openMoveFocusPage();
					}
				}, 1000);
			}
		} else if (Action_Control_Panel_Admin_Remove.equals(msg.action)) {
			if (getView() != null) {
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						openRemoveReasonPage();
					}
				}, 1000);
			}
		} else if (Action_Control_Panel_Admin_MoveThread.equals(msg.action)) {
			if (getView() != null) {
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						openMoveReasonPage();
					}
				}, 1000);
			}
		} else if (Action_Control_Panel_Admin_Bump.equals(msg.action)) {
			if(getView() != null){
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						openBumpReasonPage();
					}
				}, 1000);
			}
		} else if ("adminBanMember".equals(msg.action)) {
			Object data = msg.data;
			if (data != null && data instanceof TPost) {
				startAdminBanMember((TPost)data);
			}
		} else if ("adminRatePost".equals(msg.action)) {
			Object data = msg.data;
			if (data != null && data instanceof TPost) {
				startAdminRatePost((TPost)data);
			}
		} else if (Action_Control_Panel_Admin_Close.equals(msg.action)) {
			if(getView() != null){
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						openCloseThreadPage();
					}
				}, 1000);
			}
		}
	}

	// Login complete action:
	public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
		if (getActivity() == null || msg == null) {
			return;
		}

		// Only the two actions owned by this panel remove the sticky message; others stay for
		// their own subscribers.
		String action = TUtil.Null2Str(msg.action);
		if (action.equals(ACTION_CONTROL_PANEL_TAG_BOOKMARK)
				|| action.equals(ACTION_POST_SEARCH_QUOTE)) {
			EventBus.getDefault().removeStickyEvent(msg);
		}
		TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) from: " + action);
		// The request starts before the runnable is set; the response arrives later and runs it
		// through processPendingActionIfAny.
		getFirstPagePostList();
		addPendingAction(msg);
	}

	public void onEventMainThread(AdminReasonDoneActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) action: " + msg.action + 
				", from: " + msg.from);
		// Removed before the check, so the message is handled once.
		EventBus.getDefault().removeStickyEvent(msg);
		if (getActivity() == null) {
			return;
		}

		if ("adminCloseThread".equals(msg.action)) {
			updateAdminCloseThreadViews("1".equals(msg.result));
		}
	}
	
	@Override
	public void onPause() {
		// Makes the next expandHeader show the title without animation.
		isFragFirstShow = true;
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Search state is kept in the view-model bundle rather than outState, and onViewCreated
		// reads it back through getSavedBundleFromViewModel.
		Bundle b = new Bundle();
		b.putSerializable("SAVED_SEARCH_LIST", mListSearched);
		b.putInt("SAVED_PAGE_NUM", mPageNum);
		b.putInt("SAVED_TOTAL_SEARCHED", mTotalSearched);
		b.putString("SAVED_SEARCH_ID", mSearchId);
		b.putString("SAVED_SEARCH_QUERY", mQuery);
		b.putSerializable("SAVED_IMGLIST", imgList);
		b.putSerializable("SAVED_FIRST_POST", mFirstPost);
		saveBundleViewModel(b);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().registerSticky(this);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: arguments first, then the filter state, restored state (which may replace
		// the thread), views, and finally the data fill that needs those views.
		GAHelper.log_control_panel_screen_view(getActivity());

		if (getArguments() != null) {
			if (getArguments().containsKey(KEY_BUNDLE_TID)) {
				mTid = getArguments().getString(KEY_BUNDLE_TID);
				setTid(mTid);
			}
			if (getArguments().containsKey("KEY_BUNDLE_AUTHOR_ONLY")) {
				mAuthorOnly = getArguments().getBoolean("KEY_BUNDLE_AUTHOR_ONLY");
			}
			if (getArguments().containsKey(KEY_BUNDLE_THREAD)) {
				mThread = (TThread)getArguments().getSerializable(KEY_BUNDLE_THREAD);
				if (mThread != null) {
					setThreadInfo(mThread);
					mTid = mThread.getTid();
					setTid(mThread.getTid());
					setNavigation(mThread.getNavigation());
				}
			}
			if (getArguments().containsKey(KEY_BUNDLE_IMGLIST)) {
				imgList = (ArrayList<TImage>)getArguments().getSerializable(KEY_BUNDLE_IMGLIST);
			}
		}

		// The filter state is keyed by the tid set from the arguments just above.
		isWaterPostFilterOn = 1 == WaterPostFilterManager.getInstance(getContext()).getFilterState(getTid());

		initBundleViewModel(this);
		restoreStates(getSavedBundleFromViewModel());
		// Runs after restoreStates so a restored thread and search list are in place before
		// setupWithExistingThreadData.
		setupView(view);
		setupWithExistingThreadData();

		View viewHeaderTitle = view.findViewById(R.id.wrapperHeaderTitle);
		AppFragment.applyInsetsTop(viewHeaderTitle);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		// Mode is re-applied here, once views are built and state restored.
		super.onViewStateRestored(savedInstanceState);
		restoreViewModeIfApplicable();
	}

	/**
	 * Fill layout data after restored.
	 * */
	@Override
	public void restoreStates(Bundle savedInstanceState) {
		// Each key is read only when present, so missing keys keep the current field values; a
		// restored thread replaces the one from the arguments.
		super.restoreStates(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("SAVED_THREAD")) {
				mThread = (TThread)savedInstanceState.getSerializable("SAVED_THREAD");
				setThreadInfo(mThread);
				setTid(mThread.getTid());
			}
			if (savedInstanceState.containsKey("SAVED_ISEND")) {
				mIsEndOfList = savedInstanceState.getBoolean("SAVED_ISEND");
			}
			if (savedInstanceState.containsKey("SAVED_PAGE_NUM")) {
				mPageNum = savedInstanceState.getInt("SAVED_PAGE_NUM");
			}
			if (savedInstanceState.containsKey("SAVED_SEARCH_LIST")) {
				mListSearched = (ArrayList<TPost>)savedInstanceState.getSerializable("SAVED_SEARCH_LIST");
			}
			if (savedInstanceState.containsKey("SAVED_TOTAL_SEARCHED")) {
				mTotalSearched = savedInstanceState.getInt("SAVED_TOTAL_SEARCHED");
			}
			if (savedInstanceState.containsKey("SAVED_SEARCH_ID")) {
				mSearchId = savedInstanceState.getString("SAVED_SEARCH_ID");
			}
			if (savedInstanceState.containsKey("SAVED_SEARCH_QUERY")) {
				mQuery = savedInstanceState.getString("SAVED_SEARCH_QUERY");
			}
			if (savedInstanceState.containsKey("SAVED_IMGLIST")) {
				imgList = (ArrayList<TImage>)savedInstanceState.getSerializable("SAVED_IMGLIST");
			}
			if (savedInstanceState.containsKey("SAVED_FIRST_POST")) {
				mFirstPost = (TPost)savedInstanceState.getSerializable("SAVED_FIRST_POST");
			}
		}
	}

	@Override
	public void setViewMode(int viewMode){
		TUtil.logZhTw(TAG, "setViewMode: " + viewMode);
		super.setViewMode(viewMode);
		// Search mode opens the history dropdown unless a restore is in progress.
		if (viewMode == VIEW_SEARCH_RESULT) {
			setSearchResultMode(true);
			if (!isViewModeRestoring) {
				showSearchHistoryList();
			}
		} else {
			hideSearchHistoryList();
			setSearchResultMode(false);
		}
	}

	/* ---- Entry points for PanelFunctionItemClickListener. ---- */

	public static TThread getThread(PostListControlPanelFragment fragment) {
		// These accessors return the fields themselves, not copies, so callers share and change
		// the fragment's state.
		return fragment.mThread;
	}

	public static ArrayList<TImage> getImgList(PostListControlPanelFragment fragment) {
		return fragment.imgList;
	}

	public static ArrayList<PanelFunction> getPanelFunctionItems(PostListControlPanelFragment fragment) {
		return fragment.mPanelFunctionList;
	}

	public static void refreshShareCount(PostListControlPanelFragment fragment) {
		fragment.updateShareCount();
	}

	public static void runToggleAuthorOnly(PostListControlPanelFragment fragment) {
		fragment.toggleAuthorOnly();
	}

	public static void runToggleBtnFavorite(PostListControlPanelFragment fragment) {
		fragment.toggleBtnFavorite();
	}

	public static void runToggleWaterPostFilter(PostListControlPanelFragment fragment) {
		fragment.toggleWaterPostFilter();
	}

	public static void showShareOptions(PostListControlPanelFragment fragment) {
		fragment.displayShareOptions();
	}
}
