/*
 * Shows the posts that the service returns for one thread id and one quoted post id, as a
 * full-screen dialog over a dimmed layer. The posts are listed in a RecyclerView whose adapter is
 * wrapped by a header adapter. The first loaded post also fills a sticky section above the list,
 * which a scroll listener slides in and out; its measured height is the offset used when the list
 * jumps to its last item. Every cell and the sticky section are filled by one shared routine. That
 * routine picks web-view or simple-view rendering, collapses long content after a height check run
 * over layout passes, and wires the go-to, quote and report menu. State survives recreation
 * through a bundle kept in a view model, and leaving the screen is done by posting EventBus
 * messages.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.post.PostInfoView;
import soldelia.forum.app.post.PostWebView;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TAuthor;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.PostImageGridListView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.ui.simple_webview.SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.post.PostWebViewUtil;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.AuthenticationFun;

public class QuotedByListNewFragment extends FullScreenDialogFragment {
    private static final String TAG = "QuotedByListNewFragment";
    /**
     * Argument keys written by newInstance and read in onViewCreated; the fragment gets its thread
     * id and quoted post id only through them.
     */
    public static final String KEY_BUNDLE_TID = "KEY_BUNDLE_TID";
    public static final String KEY_BUNDLE_QUOTE_PID = "KEY_BUNDLE_QUOTE_PID";

    /**
     * Keys of the bundle that onSaveInstanceState hands to saveBundleViewModel and that
     * restoreSavedInstance reads back.
     */
    public static final String KEY_SAVE_QUOTE_LIST = "KEY_SAVE_QUOTE_LIST";
    public static final String KEY_SAVE_TID = "KEY_SAVE_TID";
    public static final String KEY_SAVE_QUOTE_PID = "KEY_SAVE_QUOTE_PID";
    public static final String KEY_SAVE_PAGE = "KEY_SAVE_PAGE";
    public static final String KEY_SAVE_PID_TO_REPLY = "KEY_SAVE_PID_TO_REPLY";

    public static final String KEY_BUNDLE_GA_FROM = "KEY_BUNDLE_GA_FROM";

    /**
     * Inner, not static, so binding can call the fragment's decoQuotedPostView; it renders the
     * list reference it was given, which notifyUpdateAdapter passes as mListQuoted itself.
     */
    public class QuotedListAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Stored as passed in, so the adapter reads the same list object the fragment appends to.
         */
        private final ArrayList<TPost> mPostList;
        private final Context context;

        public QuotedListAdapter(Context context, ArrayList<TPost> postList) {
            this.context = context;
            mPostList = postList;
        }

        @Override
        public QuotedByListNewFragment.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            return new QuotedByListNewFragment.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_quote_list, parent, false));
        }

        @Override
        public void onBindViewHolder (QuotedByListNewFragment.ViewHolder holder, final int position) {
            // Guards stop binding when the list is missing or empty, or when the entry at this
            // position is null, leaving the recycled cell as it was.
            if (holder == null) return;
            if (mPostList == null || mPostList.isEmpty()) return;
            final TPost post = mPostList.get(position);
            if (post == null) {
                return;
            }

            // The cell is decorated with skipHeightCheck false, so long-content measuring can
            // start for it; position 0 takes the header-style branch of decoQuotedPostView.
            decoQuotedPostView(ViewHolder.cellQuoteListOf(holder), post, position, false);
        }

        @Override
        public int getItemCount () {
            return mPostList != null ? mPostList.size() : 0;
        }
    }

    /**
     * Looks up the cellQuoteList view once when the holder is created, so binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View cellQuoteList;
        public ViewHolder(View v) {
            super(v);
            cellQuoteList = v.findViewById(R.id.cellQuoteList);
        }

        public static View cellQuoteListOf(ViewHolder rcv) {
            return rcv.cellQuoteList;
        }
    }

    /**
     * Pinned view above the list that repeats the first quoted post; the scroll listener toggles
     * it, and onDestroyView destroys its web view.
     */
    private View mStickyPostSection;
    private HeaderViewAdpater mHeaderViewAdpater;
    private LinearLayoutManager mLayoutManager;

    /**
     * The only shown way to fill the argument bundle; a fragment built without it starts with null
     * tid and quotePid unless saved state supplies them.
     */
    public static QuotedByListNewFragment newInstance(String tid, String pid) {
        QuotedByListNewFragment fragment = new QuotedByListNewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BUNDLE_QUOTE_PID, pid);
        args.putString(KEY_BUNDLE_TID, tid);
        fragment.setArguments(args);
        return fragment;
    }

    private String tid;
    private String quotePid;
    private PagingRecyclerView rvQuotedList;

    private ArrayList<TPost> mListQuoted = new ArrayList<>();
    private QuotedListAdapter mQuotedListAdapter;
    private TNavigation mNavigation;
    /**
     * -1 means no fetch has started; reload sets it to 1, and onViewCreated fetches only while it
     * is negative and the list is empty.
     */
    private int page = -1;
    private TThread mThreadInfo;
    /**
     * Captured from the list's first element only while still null, so later loads, including a
     * reload, keep the first post captured.
     */
    private TPost mFirstQuotedPost;

    /**
     * Fills the sticky section with the first post, makes it visible, then waits for layout passes
     * until its content takes no more than two lines. Only then is the height recorded and the
     * list scrolled to its end.
     */
    private void addHeaderPostSectionView(HeaderViewAdpater mHeaderViewAdpater){
        if(getActivity() == null) return;

        decoFirstQuotedPostView(mStickyPostSection, false);

        if(mStickyPostSection != null){
            mStickyPostSection.setVisibility(View.VISIBLE);

            // The listener stays registered over several passes. When a pass sees more than two
            // lines, it clamps the text to two lines and waits for the next pass. When a pass sees
            // two lines or fewer, it removes itself and stores the height from that pass. For
            // example, five lines first, then two lines, gives the height of the two-line layout.
            mStickyPostSection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean isLongContent = false;

                private void removeOnGlobalLayoutListener(){
                    if(mStickyPostSection != null && mStickyPostSection.getViewTreeObserver() != null){
                        mStickyPostSection.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // A detached fragment has nothing left to measure, so the listener removes
                    // itself instead of firing on every later layout.
                    if(getActivity() == null){
                        removeOnGlobalLayoutListener();
                        return;
                    }

                    if(mStickyPostSection != null){
                        int measuredHeight = mStickyPostSection.getMeasuredHeight();
                        // A zero height means the section has not been laid out yet, so this pass
                        // is ignored and the next one is awaited.
                        if (measuredHeight > 0) {
                            final SimpleWebView tvContent = (SimpleWebView) mStickyPostSection.findViewById(R.id.tvContent);
                            if (tvContent != null && tvContent.getLineCount() > 2) {
                                tvContent.setSingleLine(false);
                                tvContent.setEllipsize(TextUtils.TruncateAt.END);
                                tvContent.setMaxLines(2);
                            } else {
                                removeOnGlobalLayoutListener();
                                // The height is stored before scrollToBottom because that method
                                // uses it as the scroll offset.
                                mStickyFirstQuotedPostSectionHeight = measuredHeight;
                                scrollToBottom();
                            }
                            TUtil.log(TAG, "addHeaderPostSectionView mStickyPostSection " + "cellHeight: " + measuredHeight + " content size: " + tvContent.getText().length() + " [Lines: " + tvContent.getLineCount() +"]");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Taking focus on the root and hiding the keyboard keep any input field behind the dialog
        // from holding the soft keyboard.
        view.requestFocus();
        TUtil.hideKeyboard(requireActivity());

        // Arguments are read first so that restoreSavedInstance, run next, can overwrite them with
        // saved values; each saved key is applied only when present.
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_BUNDLE_TID)) {
                tid = getArguments().getString(KEY_BUNDLE_TID);
            }
            if (getArguments().containsKey(KEY_BUNDLE_QUOTE_PID)) {
                quotePid = getArguments().getString(KEY_BUNDLE_QUOTE_PID);
            }
        }

        initBundleViewModel(this);
        restoreSavedInstance(getSavedBundleFromViewModel());

        rvQuotedList = (PagingRecyclerView) view.findViewById(R.id.rvQuotedList);
        mStickyPostSection = view.findViewById(R.id.stickyFirstQuotedPostSection);
        // Touch and scroll listeners are attached before any data arrives, so they also cover the
        // first layout pass that reload or notifyUpdateAdapter triggers.
        rvQuotedList.addOnItemTouchListener(mRecyclerItemClickListener);
        rvQuotedList.addOnScrollListener(mStickyPostSectionsOnScrollListener);

        // A fresh fragment fetches page 1. A recreated one whose saved page is at least 1 rebuilds
        // the adapter from the restored list without a new request, even when that list is empty.
        if (mListQuoted.isEmpty() && page < 0) {
            reload();
        }
        else {
            notifyUpdateAdapter();
        }

        dimLayer = view.findViewById(R.id.dimLayer);
        // Tapping the dim area outside the content closes the dialog through exit.
        dimLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) return;

                exit();
            }
        });

        showDimBackground();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quoted_by_list_sp37, container, false);
    }

    /**
     * Web views are destroyed before super.onDestroyView: first the sticky section's, then the
     * ones in holders still attached. findViewHolderForAdapterPosition returns null for positions
     * without a laid-out holder, and those are skipped. rvQuotedList is set whenever an adapter
     * exists, because notifyUpdateAdapter only builds one after checking it.
     */
    @Override
    public void onDestroyView() {
        if (mStickyPostSection != null) {
            PostWebView postWebView = (PostWebView) mStickyPostSection.findViewById(R.id.postWebView);
            PostWebViewUtil.destroyWebView(postWebView);
        }

        if (mQuotedListAdapter != null) {
            for (int i = mQuotedListAdapter.getItemCount() - 1; i >= 0 ; i--) {
                QuotedByListNewFragment.ViewHolder holder = (ViewHolder) rvQuotedList.findViewHolderForAdapterPosition(i);
                if (holder == null) continue;
                PostWebView postWebView = (PostWebView) holder.itemView.findViewById(R.id.postWebView);
                PostWebViewUtil.destroyWebView(postWebView);
            }
        }

        // Undoes the sticky registration made in onStart or onResume, so a destroyed view receives
        // no events.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Only consumes the sticky event, so it is not delivered again on the next registration; the
     * list is not refreshed here.
     */
    public void onEventMainThread(RefreshQuoteList dummy) {
        TUtil.log(TAG, "onEventMainThread(RefreshFromInboxDetail)");
        EventBus.getDefault().removeStickyEvent(dummy);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onStart and onResume both register, guarded by isRegistered, because EventBus rejects
        // registering the same subscriber twice; registerSticky also delivers the latest sticky
        // events at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * State goes into a separate bundle handed to the view model rather than into outState; the
     * whole quoted list is stored as a Serializable.
     */
    @Override
    public void onSaveInstanceState (@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle savedInstance = new Bundle();
        savedInstance.putSerializable(KEY_SAVE_QUOTE_LIST, mListQuoted);
        savedInstance.putString(KEY_SAVE_TID, tid);
        savedInstance.putString(KEY_SAVE_QUOTE_PID, quotePid);
        savedInstance.putInt(KEY_SAVE_PAGE, page);
        savedInstance.putString(KEY_SAVE_PID_TO_REPLY, pid_to_reply);
        saveBundleViewModel(savedInstance);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * Scrolls so the last item of the inner adapter sits at the top with an offset equal to the
     * sticky section's height. For example, 8 items and a 240 px section give position 7 at 240
     * px. With no items nothing scrolls, and the log shows -1.
     */
    public void scrollToBottom() {
        if (mQuotedListAdapter == null || mLayoutManager == null) return;
        int unit = -1;
        int floor = mQuotedListAdapter.getItemCount();

        if (floor > 0) {
            unit  = floor - 1;
            mLayoutManager.scrollToPositionWithOffset(unit, mStickyFirstQuotedPostSectionHeight);
        }
        TUtil.log(TAG, "scrollToBottom() scroll to floor: " + unit + " (data size: " + floor + ")");
    }

    /**
     * Kept across recreation under KEY_SAVE_PID_TO_REPLY; starts as an empty string.
     */
    private String pid_to_reply = "";

    /**
     * Runs after a reply is posted. It shows a success toast, then adds one to the quoted count of
     * the first post whose pid matches msg.quotePid. For example, "3" becomes "4". The match stops
     * the loop, and the adapter is refreshed only when both it and the list view exist.
     */
    public void onEventMainThread(PostListBaseFragment.RefreshListByPageActionMsg msg) {
        TUtil.logError (TAG,"onEventMainThread(RefreshListByPageActionMsg)");
        if (getActivity() == null) return;

        if (msg != null) {

            Toast.makeText(getActivity(), getResources().getString(R.string.xd_createPost_success), Toast.LENGTH_SHORT).show();

            if(mListQuoted != null) {
                for (int i = 0; i < mListQuoted.size(); i++) {
                    if (msg.quotePid != null && msg.quotePid.equals(mListQuoted.get(i).getPid())) {
                        String quoteCount = String.valueOf(NumberUtil.parseInt(mListQuoted.get(i).getQuotedCount()) + 1);
                        mListQuoted.get(i).setQuotedCount(quoteCount);
                        if (mQuotedListAdapter != null && rvQuotedList != null) {
                            mQuotedListAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * In portrait the listener is paused through stopClickAfterWhile, otherwise it is reset at
     * once; a click always returns false.
     */
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true , new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            if (DeviceUtil.isPortraitMode(getActivity())) {
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
            }
            else {
                mRecyclerItemClickListener.reset();
            }

            if (mListQuoted != null) {
                int size = mListQuoted.size();
            }

            return false;
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            // Long press returns true only when the fragment has no activity; otherwise it returns
            // false like a click.
            if (getActivity() == null) {
                return true;
            }
            return false;
        }
    });

    /**
     * Two layers for the dim fade: fully transparent and a half-transparent grey. The one
     * TransitionDrawable is reused every time the background is shown.
     */
    ColorDrawable[] color = {new ColorDrawable(0), new ColorDrawable(Color.parseColor("#88808080"))};
    TransitionDrawable trans = new TransitionDrawable(color);

    private void showDimBackground() {
        if(getActivity() == null || getView() == null || dimLayer == null) return;
        // The dim layer appears 400 ms after the view is created and then fades in over 300 ms.
        // The runnable checks again because the fragment may have been detached during the delay.
        dimLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null || getView() == null || dimLayer == null ) return;
                dimLayer.setVisibility(View.VISIBLE);
                dimLayer.setBackgroundDrawable(trans);
                trans.startTransition(300);
            }
        }, 400);
    }
    /**
     * Hides the layer at once without running the transition backwards; exit calls it before
     * asking for removal.
     */
    private void hideDimBackground()
    {
        dimLayer.setVisibility(View.GONE);
    }

    private String getLogTag() {
        return TAG;
    }

    private View dimLayer;

    /**
     * Starts over with a new list object and no adapter. notifyUpdateAdapter then builds an
     * adapter around the new list, not the old one.
     */
    private void reload() {
        mListQuoted = new ArrayList<>();
        mQuotedListAdapter = null;
        page = 1;
        getQuotedList_nextPage();
    }

    /**
     * Requests the posts for tid and quotePid, passing page as a string. A usable response stores
     * the thread and its navigation, which the permission checks and logging read. It then appends
     * the posts, rebuilds the adapter and scrolls to the end.
     */
    private void getQuotedList_nextPage() {
        if(getActivity() == null) return;

        TUtil.log(TAG, "getQuotedList_nextPage" + " page " + page);
        TPhoneService.newInstance(getActivity()).getPostList_withQuotePid(
                new Response.Listener<TPostListWrapper>() {
                    @Override public void onResponse(TPostListWrapper daoList) {
                        if(getActivity() == null) return;
                        // With no response or no post list, only the paging view's loading state
                        // ends; the adapter and stored thread info stay as they were.
                        if (daoList == null || daoList.getPost() == null) {
                            rvQuotedList.completeLoadingPage();
                            return;
                        }
                        else if (daoList.getPost() != null) {
                            if (daoList.getThread() != null) {
                                setThreadInfo(daoList.getThread());
                                if (daoList.getThread().getNavigation() != null) {
                                    setNavigation(daoList.getThread().getNavigation());
                                }
                            }
                        }

                        // Posts are appended to the shared list before notifyUpdateAdapter, so the
                        // rebuilt adapter and mFirstQuotedPost see them.
                        mListQuoted.addAll(daoList.getPost());
                        notifyUpdateAdapter();
                        scrollToBottom();

                        GAHelper.log_quote_list_Screen_View (getActivity(), GAHelper.getGa_from(), tid, quotePid);
                    }
                }, new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        return super.handleErrorResponse(error);
                    }
                }, tid, page + "", "", "999", "", "", "", quotePid, "list");
    }

    /**
     * Rebuilds the layout manager and adapter on every call instead of notifying the old ones.
     * Attaching the wrapped adapter is deferred until the root view has a width, because
     * decoQuotedPostView uses that width to lay out HTML content.
     */
    private void notifyUpdateAdapter() {
        if(getActivity() == null || getView() == null || rvQuotedList == null || mListQuoted == null) {
            return;
        }

        int listQuotedSize = mListQuoted.size();
        // The first post is captured here, before any decoration, because the sticky section in
        // wrapHeaderAdapter is filled from it.
        if(mFirstQuotedPost == null && listQuotedSize > 0){
            mFirstQuotedPost = mListQuoted.get(0);
        }
        TUtil.log(TAG, "notifyUpdateAdapter original list size: " + listQuotedSize + ", remain size:  " + mListQuoted.size());

        mLayoutManager = new LinearLayoutManager(getActivity());
        rvQuotedList.setLayoutManager(mLayoutManager);

        mQuotedListAdapter = new QuotedListAdapter(getActivity(), mListQuoted);

        if(getView() != null){
            if(getView().getWidth() == 0){
                // The listener removes itself on the first pass with a positive width, so the
                // adapter is wrapped and attached only once.
                getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(getView() != null && getView().getWidth() > 0){
                            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            wrapHeaderAdapter(mQuotedListAdapter);
                        }
                    }
                });
            } else {
                wrapHeaderAdapter(mQuotedListAdapter);
            }
        }
    }

    /**
     * 0 until addHeaderPostSectionView measures the sticky section; scrollToBottom uses it as an
     * offset and the scroll listener as a threshold.
     */
    private int mStickyFirstQuotedPostSectionHeight = 0;
    /**
     * Keeps a running sum of vertical scroll in scrolledY, starting at -1. Moves of less than 5 px
     * either way change nothing. Scrolling down hides the section, scrolling up shows it, and near
     * the first item it is shown or hidden without animation. For example, with a 240 px section,
     * first item visible and scrolledY at 100 after dy 10, the section is set GONE at once.
     */
    private final RecyclerView.OnScrollListener mStickyPostSectionsOnScrollListener = new RecyclerView.OnScrollListener() {
        private int scrolledY = -1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(mStickyPostSection == null){
                return;
            }
            scrolledY += dy;
            int firstVisibleItem = RecyclerViewPositionHelper.createHelper(recyclerView).findFirstVisibleItemPosition();
            // RecyclerView reports a scroll of 0 after a layout. While nothing has been summed
            // yet, this sets the starting state: hidden when the first item is at the top, visible
            // otherwise.
            if(scrolledY == -1 && dy == 0){
                if(firstVisibleItem == 0){
                    mStickyPostSection.setVisibility(View.GONE);
                }else {
                    mStickyPostSection.setVisibility(View.VISIBLE);
                }
            }
            // Scrolling down while the first item still shows drops any running animation. It
            // hides the section at once only while the summed scroll is below the section's
            // height.
            if (dy >= 5) {
                if(firstVisibleItem == 0){
                    mStickyPostSection.clearAnimation();
                    if(mStickyFirstQuotedPostSectionHeight > 0
                            && scrolledY < mStickyFirstQuotedPostSectionHeight) {
                        mStickyPostSection.setVisibility(View.GONE);
                    }
                } else {
                    hideStickyPostSection();
                }
            } else if (dy <= -5) {
                if(firstVisibleItem == 0){
                    // Reaching the very top resets the sum to 0 and hides the section, because the
                    // first item itself then shows the same post; this reads the first child, so
                    // it needs at least one laid-out child.
                    if(recyclerView.getChildAt(0).getTop() == 0){
                        scrolledY = 0;
                        mStickyPostSection.setVisibility(View.GONE);
                    }
                    mStickyPostSection.clearAnimation();
                } else {
                    showStickyPostSection();
                }
            }

            TUtil.logError(getLogTag(), "mStickyPostSectionsOnScrollListener mStickyFirstQuotedPostSectionHeight: " + mStickyFirstQuotedPostSectionHeight + ", firstVisibleItem #" + firstVisibleItem + ", 1st Cell TOP: " + recyclerView.getChildAt(0).getTop() + ", scrolledY: " + scrolledY + ", dy: " + dy);
        }
    };

    /**
     * Returns early when the section is already GONE, so repeated scroll events do not restart the
     * animation. The view is set GONE after the same 200 ms the slide-up runs, so it disappears as
     * the animation ends.
     */
    private void hideStickyPostSection() {
        if(mStickyPostSection == null
            || mStickyPostSection.getVisibility() == View.GONE
            || getActivity() == null){
            return;
        }

        TUtil.log(TAG, "hideStickyPostSection");
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        animation.setDuration(200);
        mStickyPostSection.startAnimation(animation);
        mStickyPostSection.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStickyPostSection.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Returns early when already visible. The view becomes visible at once and slides down over
     * 300 ms.
     */
    private void showStickyPostSection(){
        if(mStickyPostSection == null
                || mStickyPostSection.getVisibility() == View.VISIBLE
                || getActivity() == null){
            return;
        }

        TUtil.log(TAG, "showStickyPostSection");
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        animation.setDuration(300);
        mStickyPostSection.startAnimation(animation);
        mStickyPostSection.setVisibility(View.VISIBLE);
    }

    /**
     * The sticky section is decorated and its measuring listener attached before the wrapped
     * adapter is set, so it can be measured in the same layout pass as the list.
     */
    private void wrapHeaderAdapter(QuotedListAdapter quotedListAdapter) {
        mHeaderViewAdpater = new HeaderViewAdpater(quotedListAdapter);
        addHeaderPostSectionView(mHeaderViewAdpater);
        rvQuotedList.setAdapter(mHeaderViewAdpater);
    }

    /**
     * Decorates the sticky section as position 0, so it gets the header-style branch with the
     * quote icons and the author count.
     */
    private void decoFirstQuotedPostView(View stickyPostSection, boolean skipHeightCheck) {
        if(getActivity() == null || mFirstQuotedPost == null || stickyPostSection == null) return;
        decoQuotedPostView(stickyPostSection, mFirstQuotedPost, 0, skipHeightCheck);
    }

    /**
     * Shared by list cells and the sticky section. Every lookup may come back null on either
     * layout, so the count and menu block runs only when all seven of its views were found.
     * Decoration order: violation bar, avatar, post info, counts and menu, content, images.
     */
    private void decoQuotedPostView(View quotedPostSection, TPost post, int position, boolean skipHeightCheck) {
        if (getActivity() == null || getView() == null || quotedPostSection == null || post == null) return;
        decoViolation(quotedPostSection, post);

        PostInfoView postInfoView = quotedPostSection.findViewById(R.id.postInfoView);
        AvatarView avatarView = quotedPostSection.findViewById(R.id.avatarView);
        TextView tvAuthor_count = quotedPostSection.findViewById(R.id.tvAuthor_count);
        TextView tvQuoted_count = quotedPostSection.findViewById(R.id.tvQuoted_count);
        PostImageGridListView imgList = quotedPostSection.findViewById(R.id.imgList);
        View line_divider = quotedPostSection.findViewById(R.id.line_divider);
        ViewGroup wrapperAuthorDivider = quotedPostSection.findViewById(R.id.wrapperAuthorDivider);
        ImageView btnPullDownRight = quotedPostSection.findViewById(R.id.btnPullDownRight);
        IconView imgQuoteOpen = quotedPostSection.findViewById(R.id.imgQuoteOpen);
        IconView imgQuoteClose = quotedPostSection.findViewById(R.id.imgQuoteClose);
        SimpleWebView tvContent = quotedPostSection.findViewById(R.id.tvContent);
        PostWebView postWebView = quotedPostSection.findViewById(R.id.postWebView);
        View tvContentExpand = quotedPostSection.findViewById(R.id.tvContentExpand);

        decoImgAvatar(avatarView, post);
        updatePostInfo(postInfoView, post, position);

        if (wrapperAuthorDivider != null && tvAuthor_count != null && line_divider != null && tvQuoted_count != null && btnPullDownRight != null && imgQuoteOpen != null && imgQuoteClose != null) {
            if(position == 0) {
                // Position 0 shows the post's quoted count in the author divider. A count of 0 or
                // less hides the divider, and "5" shows it with 5 in the text.
                String authorCount = post.getQuotedCount();
                if (NumberUtil.parseInt(authorCount) <= 0) {
                    wrapperAuthorDivider.setVisibility(View.GONE);
                } else {
                    tvAuthor_count.setText(getResources().getString(R.string.xd_quotedList_numOfQuoted, authorCount));
                    wrapperAuthorDivider.setVisibility(View.VISIBLE);
                }
                line_divider.setVisibility(View.GONE);
                tvQuoted_count.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the button's space, so the row lines up with
                // cells that do show it.
                btnPullDownRight.setVisibility(View.INVISIBLE);
                btnPullDownRight.setOnClickListener(null);
                imgQuoteOpen.setVisibility(View.VISIBLE);
                imgQuoteClose.setVisibility(View.VISIBLE);

            } else {
                wrapperAuthorDivider.setVisibility(View.GONE);
                line_divider.setVisibility(View.VISIBLE);
                imgQuoteOpen.setVisibility(View.GONE);
                imgQuoteClose.setVisibility(View.GONE);

                // A quoted count above 0 shows the "quoted by" label with the raw count string;
                // otherwise the label is hidden.
                int quoteCount = NumberUtil.parseInt(post.getQuotedCount());
                if (quoteCount > 0) {
                    tvQuoted_count.setVisibility(View.VISIBLE);
                    tvQuoted_count.setText(getResources().getString(R.string.xd_quotedList_quotedBy, post.getQuotedCount()));
                } else {
                    tvQuoted_count.setVisibility(View.GONE);
                }

                // A value of "0" hides the menu button and clears its listener. Any other value,
                // null included, shows the button and opens showPopUpMenu for this post.
                boolean allowPostActions = "0".equals(post.getAllowPostActions());
                if (allowPostActions) {
                    btnPullDownRight.setVisibility(View.INVISIBLE);
                    btnPullDownRight.setOnClickListener(null);
                } else {
                    btnPullDownRight.setVisibility(View.VISIBLE);

                    btnPullDownRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopUpMenu(v, post);
                        }
                    });
                }
            }
        }

        // With the web-view setting on, the whole post goes to PostWebView and the simple view is
        // hidden; the height check below applies only to the simple view.
        if(PostWebViewManager.getAllowPostWebView(getContext())) {
            tvContent.setVisibility(View.GONE);
            postWebView.displayContent(getThreadInfo(), post, true, null, false);
            postWebView.setVisibility(View.VISIBLE);

        } else if (tvContent != null) {
            postWebView.setVisibility(View.GONE);
            boolean isLongContentExpanded = "1".equals(post.getIsLongContentExpanded());
            int checkHeightState = post.getCheckHeightState();

            if (Feature.ENABLE_POWER_SAVE_MODE) {
                tvContent.setAnimationDrawableEnabled(!SettingManager.getPowerSaveMode());
            }

            // A valid violation message replaces the content. Image tags are stripped because
            // imgList shows the images separately.
            String postContent = AppUtil.isValidStr(post.getViolationMessage()) ? post.getViolationMessage() : post.getContent();
            String content = PostImageGridListView.getHtmlContentWithoutImages(postContent);
            int viewWidth = getView() != null ? getView().getWidth() : DeviceUtil.getScreenWidthDp(BaseApplication.getAppContext());

            // Posts already marked long (state 1) and not yet expanded are not loaded here;
            // handleShouldCheckHeightCaseIfApplicable loads them after setting the collapsed
            // height.
            if(checkHeightState != 1 || isLongContentExpanded) {
                tvContent.loadData(content, viewWidth, false);
            }

            /**回文章頁*/
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the text posts a sticky RefreshByPidMsg with this pid, which the
                    // post list can pick up after this dialog is removed by exit.
                    EventBus.getDefault().postSticky(new PostListBaseFragment.RefreshByPidMsg(post.getPid()));
                    exit();
                }
            });
            tvContent.setTid(tid);

            // Runs after the content is loaded, so a layout listener it attaches measures the
            // rendered text.
            handleShouldCheckHeightCaseIfApplicable(tvContent, tvContentExpand, post, viewWidth, skipHeightCheck);

            tvContent.setVisibility(View.VISIBLE);
        }

        if(imgList != null) {
            imgList.setData(post);
            // Tapping an image opens the viewer with every image URL of the grid and the tapped
            // index; long-press does nothing.
            imgList.setCallbacks(new PostImageGridListView.Callbacks() {
                @Override
                public void onItemClicked(PostImageGridListView gridView, int indicator, String imgUrl) {
                    gotoImageViewer(gridView.getAllImageUrls(), indicator, post.getPid());
                }
                @Override
                public void onItemLongClicked(PostImageGridListView gridView, int indicator, String imgUrl) {
                }
            });
        }
    }

    /**
     * Check states kept on the post are 0 (not measured), 1 (long) and 2 (normal), and measuring
     * applies only when the post's check-height flag is "1". An unexpanded long post is collapsed
     * and loaded right away. An unmeasured one gets a layout listener that decides the state.
     */
    private void handleShouldCheckHeightCaseIfApplicable(final SimpleWebView tvContent, final View tvContentExpand, final TPost post, final int viewWidth, boolean skipHeightCheck){
        if(skipHeightCheck || tvContent == null || tvContentExpand == null || post == null) {
            return;
        }

        final boolean shouldCheckHeight = "1".equals(post.getCheckHeight());
        final boolean isLongContentExpanded = "1".equals(post.getIsLongContentExpanded());
        final int checkHeightState = post.getCheckHeightState();

        if (shouldCheckHeight && checkHeightState == 1 && !isLongContentExpanded) {
            decoLongContentViews(tvContent, tvContentExpand, post);

            String postContent = AppUtil.isValidStr(post.getViolationMessage()) ? post.getViolationMessage() : post.getContent();
            String content = PostImageGridListView.getHtmlContentWithoutImages(postContent);
            tvContent.loadData(content, viewWidth, false);
        }
        else if (shouldCheckHeight && checkHeightState == 0) {
            // Each layout pass reads the flags again and stops once the post is expanded, has a
            // state, or no longer asks for a check. A height at or above CONTENT_HEIGHT_LIMIT that
            // is not below earlier passes marks the post long. A height that repeats the last pass
            // and the maximum counts toward stability; four equal passes in a row (counts 0,1,2,3)
            // mark it normal. Any change resets the count.
            Reference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef = new WeakReference<>(new ViewTreeObserver.OnGlobalLayoutListener() {
                private int lastHeight = -1;
                private int maxHeight = -1;
                private int maxMeasureCount = 0;

                private void removeOnGlobalLayoutListener(){
                    if (tvContent == null) {
                        return;
                    }
                    tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                @Override
                public void onGlobalLayout() {
                    if (tvContent == null || post == null) {
                        removeOnGlobalLayoutListener();
                        return;
                    }
                    boolean shouldCheckHeight = "1".equals(post.getCheckHeight());
                    boolean isLongContentExpanded = "1".equals(post.getIsLongContentExpanded());
                    int checkHeightState = post.getCheckHeightState();

                    if (!shouldCheckHeight || isLongContentExpanded || checkHeightState > 0) {
                        removeOnGlobalLayoutListener();
                        return;
                    }


                    int measuredHeight = tvContent.getMeasuredHeight();

                    TUtil.log(getLogTag(), "tvContent post #" + post.getNumber() + " OnGlobalLayoutListener START: measuredHeight: " + measuredHeight + ", maxHeight: " + maxHeight + ", lastHeight: " + lastHeight + " [maxMeasureCount: " + maxMeasureCount + ", shouldCheckHeight: " + shouldCheckHeight + ", checkHeightState: " + checkHeightState + "]", shouldCheckHeight);

                    // The count grows only when this height equals both the previous and the
                    // largest seen. The first pass compares against -1, so it always starts the
                    // count at 0.
                    if(lastHeight == measuredHeight && maxHeight == measuredHeight) {
                        maxMeasureCount ++;
                    } else {
                        maxMeasureCount = 0;
                    }

                    if (shouldCheckHeight && !isLongContentExpanded && measuredHeight >= CONTENT_HEIGHT_LIMIT &&
                        (lastHeight <= measuredHeight && maxHeight <= measuredHeight)
                    ){
                        /**
                         * Mark as Long Content
                         */
                        removeOnGlobalLayoutListener();
                        // The state is stored on the post object, so rebinding the same post skips
                        // measuring and goes straight to the collapsed or normal path.
                        post.setCheckHeightState(1);
                        TUtil.log(getLogTag(), "tvContent post #" + post.getNumber() + " OnGlobalLayoutListener >>> Mark as Long Content!!! [maxMeasureCount: " + maxMeasureCount + "]", shouldCheckHeight);

                        decoLongContentViews(tvContent, tvContentExpand, post);

                    }
                    /**
                     * Check Post Height State finished.
                     */
                    else if (maxMeasureCount > 2) {
                        removeOnGlobalLayoutListener();
                        post.setCheckHeightState(2);

                        TUtil.log(getLogTag(), "tvContent post #" + post.getNumber() + " OnGlobalLayoutListener >>> Normal View!!! [maxMeasureCount: " + maxMeasureCount + "]", false);

                        maxMeasureCount = 0;
                    }
                    /**
                     * Review again
                     */
                    else {
                        // Neither outcome yet: the maximum and last heights are updated so the
                        // next pass can compare against them.
                        maxHeight = Math.max(measuredHeight, maxHeight);
                        lastHeight = measuredHeight;
                        TUtil.log(getLogTag(), "tvContent post #" + post.getNumber() + " OnGlobalLayoutListener END: measuredHeight: " + measuredHeight + ", maxHeight: " + maxHeight + ", lastHeight: " + lastHeight + "  [maxMeasureCount: " + maxMeasureCount + ", shouldCheckHeight: " + shouldCheckHeight + ", checkHeightState: " + checkHeightState + "]", shouldCheckHeight);
                    }
                }
            });
            // The listener is attached to the content view's observer and removes itself from the
            // same observer once it has decided.
            tvContent.getViewTreeObserver().addOnGlobalLayoutListener(listenerRef.get());
        }
    }

    /**
     * Height at or above which measured content counts as long; read from ConfigSettingManager.
     */
    final int CONTENT_HEIGHT_LIMIT = ConfigSettingManager.POST_HEIGHT_LIMIT;
    /**
     * Height cap applied to collapsed long content until the reader expands it.
     */
    final int CONTENT_MAX_HEIGHT_DISPLAY = ConfigSettingManager.POST_HEIGHT_MAX_HEIGHT;

    /**
     * Collapses long content: animated drawables are disabled, the height is capped, and the
     * expand view is shown. A "show" event is logged each time this runs.
     */
    private void decoLongContentViews(SimpleWebView tvContent, View tvContentExpand, TPost post) {
        if(tvContent == null || tvContentExpand == null || post == null) return;

        tvContent.setAnimationDrawableEnabled(false);
        tvContent.setMaxHeight(CONTENT_MAX_HEIGHT_DISPLAY);
        tvContentExpand.setVisibility(View.VISIBLE);
        tvContentExpand.setOnClickListener(v -> onLongContentClick(post, tvContent, tvContentExpand, v));
        generalLog_PostLongContentAction("post_long_content_show", post, "quoted_list");
        TUtil.log(TAG, "  >> decoLongContentViews post #" + post.getNumber());
    }

    /**
     * Expanding sets the post's expanded flag to "1", so later binds load full content and skip
     * the height check, and lifts the height cap to Integer.MAX_VALUE. Animated drawables come
     * back unless the power-save feature exists and the setting is on.
     */
    private void onLongContentClick(TPost post, SimpleWebView tvContent, View tvContentExpand, View llPost) {
        if(post != null) {
            post.setIsLongContentExpanded("1");
        }
        if(tvContent != null) {
            tvContent.setMaxHeight(Integer.MAX_VALUE);
            tvContent.setAnimationDrawableEnabled(!Feature.ENABLE_POWER_SAVE_MODE ? true : !SettingManager.getPowerSaveMode());
        }
        if(tvContentExpand != null) {
            tvContentExpand.setVisibility(View.GONE);
        }
        generalLog_PostLongContentAction("post_long_content_click", post, "quoted_list");
    }

    /**
     * Nothing is logged without a context or thread info. A missing navigation or forum logs an
     * empty fid, and Null2Str is applied to every value placed in the bundle.
     */
    private void generalLog_PostLongContentAction(String action, TPost post, String from) {
        if (getContext() == null || getThreadInfo() == null || action == null || post == null || from == null) return;

        String fid = getNavigation() != null && getNavigation().getForum() != null ? getNavigation().getForum().getFid() : "";
        String tid = getThreadInfo().getTid();
        String pid = post.getPid();

        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(action));
        bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
        bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tid));
        bundle.putString("tr_data", TUtil.Null2Str(from));
        bundle.putString("tr_data2", TUtil.Null2Str(pid));
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(bundle);
    }

    /**
     * Skipped when the post has no author; the avatar gets the author's uid, thumbnail and badge.
     */
    private void decoImgAvatar(AvatarView imgAvatar, TPost post) {
        if(getActivity() == null || imgAvatar == null || post == null || post.getAuthor() == null) return;
        TAuthor author = post.getAuthor();
        imgAvatar.setUid(author.getUid(), null, null);
        imgAvatar.setUrlAndBadge(author.getAvatarThumb(), author.getBadge(), author.getBadgeUrl());
    }

    /**
     * The user group is always hidden in this list; thread info may still be null before the first
     * response.
     */
    private void updatePostInfo(PostInfoView postInfoView, TPost post, final Integer position) {
        postInfoView.setHideUserGroup(true);
        postInfoView.setThreadAndPost(getThreadInfo(), post);
    }

    /**
     * Posts that PostListUtil marks as minimized show a bar with the post number, author name and
     * a hidden or blocked label in place of their content. The bar's listener is cleared first
     * because cells are reused. The bar toggles the content only when the post is openable or the
     * user is an admin.
     */
    private void decoViolation(View quotedPostSection, final TPost post) {
        LinearLayout postWebViewViolationWrap = quotedPostSection.findViewById(R.id.postWebViewViolationWrap);
        TextView postWebViewViolationPostNo = quotedPostSection.findViewById(R.id.postWebViewViolationPostNo);
        TextView postWebViewViolationPostInfo = quotedPostSection.findViewById(R.id.postWebViewViolationPostInfo);
        TextView postWebViewViolationIndicator = quotedPostSection.findViewById(R.id.postWebViewViolationIndicator);
        IconView postWebViewViolationIcon = quotedPostSection.findViewById(R.id.postWebViewViolationIcon);
        LinearLayout postWebViewWrap = quotedPostSection.findViewById(R.id.postWebViewWrap);

        postWebViewViolationWrap.setOnClickListener(null);

        if (!PostListUtil.shouldPostBeMinimized(post)) {
            postWebViewViolationWrap.setVisibility(View.GONE);
            postWebViewWrap.setVisibility(View.VISIBLE);
            return;
        } else {

            postWebViewWrap.setVisibility(View.GONE);

            postWebViewViolationPostNo.setText("#" + post.getNumber());

            TAuthor postAuthor = post.getAuthor();
            postWebViewViolationPostInfo.setText(postAuthor.getUsername());

            boolean postOpenable = PostListUtil.isPostOpenable(post) || MyInfoManager.getAdmin();

            postWebViewViolationWrap.setClickable(postOpenable);

            postWebViewViolationIndicator.setText(
                getString(PostListUtil.isPostAuthorBlockedByMe(post) ? R.string.xd_postlist_userBlacklist_blocked : R.string.xd_postlist_violationPost_hidden)
            );

            // Openable posts get a closed-state icon from one of two icon sets chosen by an app
            // check; other posts get no icon.
            if (postOpenable) {
                postWebViewViolationIcon.updateIcon(getContext(), AppUtil.isUwantsApp() ? R.drawable.collapsed_yes : R.drawable.icon_down);
            } else {
                postWebViewViolationIcon.updateIcon(null);
            }

            postWebViewViolationWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postOpenable) return;

                    // If the content was visible, the tap hides it and shows the closed icon;
                    // otherwise it shows the content and the open icon.
                    boolean collapsed = postWebViewWrap.getVisibility() == View.VISIBLE;

                    postWebViewWrap.setVisibility(collapsed ? View.GONE : View.VISIBLE);

                    postWebViewViolationIcon.updateIcon(
                        getContext(), AppUtil.isUwantsApp() ? (collapsed ? R.drawable.collapsed_yes : R.drawable.collapsed_no) : (collapsed ? R.drawable.icon_down : R.drawable.icon_up)
                    );
                }
            });

            postWebViewViolationWrap.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a popup beside the menu button with up to three actions. Go-to is shown whenever its
     * views exist. Quote requires the allow-post-actions value not "0", the post not banned ("1"),
     * the author group not "4" or "5", and an app check on the author's forum ban; the thread must
     * also allow replies and not be closed. Report is shown only when allow-post-actions is not
     * "0".
     */
    private void showPopUpMenu(View v, TPost post) {
        if(getActivity() == null) return;

        boolean allowPostActions = post != null && "0".equals(post.getAllowPostActions());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View  popupview = inflater.inflate(R.layout.cell_quote_list_popup_right, null, false);
        final PopupWindow popup = new PopupWindow(popupview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT , true);
        // A background drawable is set so the focusable popup also closes on outside touches on
        // platform versions that need one.
        popup.setBackgroundDrawable (new BitmapDrawable());
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        if(popupview != null && post != null){

            View loGotoPid = popupview.findViewById(R.id.loGotoPid);
            View btnGotoPid = popupview.findViewById(R.id.btnGotoPid);
            if (loGotoPid != null && btnGotoPid != null) {
                btnGotoPid.setOnClickListener(new OnPopupMenuItemClickListener(post, popup));
                loGotoPid.setVisibility(View.VISIBLE);
            }

            boolean allowQuote = !("0".equals(post.getAllowPostActions()) || "1".equals(post.getBanPost()) || "4".equals(post.getAuthor().getGroupid()) || "5".equals(post.getAuthor().getGroupid()) || (AppUtil.isUwantsApp() && "1".equals(post.getAuthorFIdBanned())));
            allowQuote = allowQuote && isReplyAllowed() && !isThreadClosed() ;

            View loQuote = popupview.findViewById(R.id.loQuote);
            View btnQuote = popupview.findViewById(R.id.btnQuote);
            if (loQuote != null && btnQuote != null) {
                if (allowQuote) {
                    btnQuote.setOnClickListener(new OnPopupMenuItemClickListener(post, popup));
                    loQuote.setVisibility(View.VISIBLE);

                } else {
                    btnQuote.setOnClickListener(null);
                    loQuote.setVisibility(View.GONE);
                }
            }


            View loReportThisUser = popupview.findViewById(R.id.loReportThisUser);
            TextView btnReportThisUser = popupview.findViewById(R.id.btnReportThisUser);

            if(loReportThisUser != null && btnReportThisUser != null) {

                btnReportThisUser.setOnClickListener(null);
                loReportThisUser.setVisibility(View.GONE);

                if(allowPostActions == false) {
                    btnReportThisUser.setOnClickListener(new OnPopupMenuItemClickListener(post, popup));
                    loReportThisUser.setVisibility(View.VISIBLE);
                }
            }
        }

        View contentView = popup.getContentView();
        // Measuring with zero specs (unspecified) gives the popup's natural size before it is
        // shown, which the placement below needs.
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        int[] viewLocation = new int[2];
        v.getLocationInWindow(viewLocation);
        // The popup opens upward when the button's window y plus the popup height reaches the
        // screen height. For example, screen 1920, y 1700, popup 300 gives 2000, so the pointer
        // goes to the bottom.
        boolean isPointerAtBottom = DeviceUtil.getScreenHeightPx(getActivity()) <= (viewLocation[1] + measuredHeight);

        View viewIvPointer = contentView.findViewById(R.id.ivPointer);
        LinearLayout.LayoutParams layoutParams;

        if(viewIvPointer != null){
            // (100 - 50) percent of the button height minus half the pointer height centers the
            // pointer on the button; a 96 px button and a 24 px pointer give a 36 px margin.
            final int distanceFromTop = ((100 - 50) * v.getHeight() / 100) - (viewIvPointer.getMeasuredHeight() / 2);
            layoutParams = (LinearLayout.LayoutParams) viewIvPointer.getLayoutParams();
            layoutParams.gravity = isPointerAtBottom ? Gravity.BOTTOM : Gravity.TOP;
            if(!isPointerAtBottom){
                layoutParams.topMargin = distanceFromTop;
            } else {
                layoutParams.bottomMargin = distanceFromTop;
            }
            viewIvPointer.setLayoutParams(layoutParams);
        }

        // The x offset of minus the popup width places the popup to the left of the button. The y
        // offset aligns the popup's top with the button's top, or its bottom with the button's
        // bottom when opening upward.
        popup.showAsDropDown(v, -contentView.getMeasuredWidth(), isPointerAtBottom ? -contentView.getMeasuredHeight() : -v.getHeight());
    }

    /**
     * Dismisses the popup first, catching any exception or error from dismiss so the chosen action
     * still runs. Then it dispatches on the clicked view's id.
     */
    public class OnPopupMenuItemClickListener implements View.OnClickListener {
        private final TPost post;
        private final PopupWindow popup;
        public OnPopupMenuItemClickListener(TPost post, PopupWindow popup) {
            this.post = post;
            this.popup = popup;
        }
        @Override
        public void onClick(View v) {
            if(popup != null){
                try {
                    popup.dismiss();
                } catch (Exception e){
                    TUtil.printException(e);
                } catch (Error error){
                    TUtil.printError(error);
                }
            }

            int viewId = v.getId();

            if (viewId == R.id.btnQuote) {
                gotoPostQuote(post, getString(R.string.xd_ga_quote_list_more_quote_btn));

            }

            else if(viewId  == R.id.btnReportThisUser) {
                gotoReportPost(post);
            }

            else if(viewId  == R.id.btnGotoPid) {
                gotoPostListByTargetPid(post);
            }
        }
    }

    /**
     * Posts a sticky message of the type that matches the rendering mode, ScrollToPostMsg for web
     * view or RefreshByPidMsg otherwise, then closes this dialog.
     */
    private void gotoPostListByTargetPid(TPost post){
        if(post != null){
            String pid = post.getPid();
            EventBus.getDefault().postSticky(PostWebViewManager.getAllowPostWebView(getContext()) ? new PostWebViewListFragment.Companion.ScrollToPostMsg(pid, null, null): new PostListBaseFragment.RefreshByPidMsg(pid));
            exit();
        }
    }

    /**
     * Sticky event type that onEventMainThread only removes; its pid is not read in this class.
     */
    public static class RefreshQuoteList {
        private final String pid;

        public RefreshQuoteList(String pid) {
            this.pid = pid;
        }
    }

    /**
     * A null bundle changes nothing. The list is cast from the Serializable stored under
     * KEY_SAVE_QUOTE_LIST.
     */
    private void restoreSavedInstance(Bundle savedInstance) {
        if(savedInstance != null){
            if(savedInstance.containsKey(KEY_SAVE_QUOTE_LIST)) {
                mListQuoted = (ArrayList<TPost>) savedInstance.getSerializable(KEY_SAVE_QUOTE_LIST);
            }
            if(savedInstance.containsKey(KEY_SAVE_TID)) {
                tid = savedInstance.getString(KEY_SAVE_TID);
            }
            if(savedInstance.containsKey(KEY_SAVE_QUOTE_PID)) {
                quotePid = savedInstance.getString(KEY_SAVE_QUOTE_PID);
            }
            if(savedInstance.containsKey(KEY_SAVE_PAGE)) {
                page = savedInstance.getInt(KEY_SAVE_PAGE);
            }
            if(savedInstance.containsKey(KEY_SAVE_PID_TO_REPLY)) {
                pid_to_reply = savedInstance.getString(KEY_SAVE_PID_TO_REPLY);
            }
        }
    }

    /**
     * Hides the dim layer at once, then posts a non-sticky removal message; this class does not
     * remove the fragment itself.
     */
    private void exit()
    {
        hideDimBackground();
        EventBus.getDefault().post(new ContentActivity.RemovePostFragmentActionMsg(null));
    }

    /**
     * Runs every reply check first, then launches the reply screen with action code 4 through the
     * activity, so the result returns to the activity under REQUEST_POST_REPLY_REFRESH_ACTION.
     * Navigation with a forum must already be loaded; if fid, tid or pid is empty, nothing is
     * launched.
     */
    private void gotoPostQuote(TPost post, final String gaFromValue) {
        if (getActivity() == null) return;
        if (checkIfPostReplyAllowed(getString(R.string.xd_ga_quotePostForm), post, getString(R.string.xd_ga_quote_list_more_quote_btn)) == false) {
            return;
        }
        String fid = TUtil.Null2Str(getNavigation().getForum().getFid());
        String tid = this.tid;
        String pid = post.getPid();

        if (AppUtil.isValidStr(fid) && AppUtil.isValidStr(tid) && AppUtil.isValidStr(pid)) {
            Bundle bundle = new Bundle();
            bundle.putString("fid", fid);
            bundle.putString("tid", tid);
            bundle.putString("pid", pid);
            bundle.putInt("BUNDLE_KEY_POST_ACTION", 4);
            bundle.putString("BUNDLE_KEY_GA_FROM", gaFromValue);
            final  Intent intent = new Intent(getActivity(), PostReplyActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, IConstant.REQUEST_POST_REPLY_REFRESH_ACTION);
        }
    }



    /**
     * Needs a valid user for the action and navigation with both group and forum; gid and fid are
     * converted with Null2Str before the report screen opens.
     */
    public void gotoReportPost(final TPost post) {
        if (getActivity() != null) {
            if (checkIfReportPostAllowed(getString(R.string.xd_ga_postList) + " - report" , post) == false) {
                return;
            }

            String gid = TUtil.Null2Str(getNavigation().getGroup().getGid());
            String fid = TUtil.Null2Str(getNavigation().getForum().getFid());
            NaviManager.reportPost(getActivity(), tid, post.getPid(), post.getAuthor().getUsername(), gid, fid);
        }
    }

    /**
     * selectedIdx must be a valid index into imgUrls. CLEAR_TOP with SINGLE_TOP reuses a viewer
     * already on top instead of stacking another.
     */
    public void gotoImageViewer(ArrayList<String> imgUrls, int selectedIdx, String pid)
    {
        if(getActivity() == null) return;
        Intent iv = new Intent(getActivity(), ImageViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARGS_IMAGE_URLS", imgUrls);
        bundle.putString("ARGS_SELECTED_IMG", imgUrls.get(selectedIdx));
        iv.putExtras(bundle);
        iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NaviManager.startActivity(getActivity(), iv);
    }


    /**
     * Checks run in this order and stop at the first failure, each showing its own message. The
     * order is user validity (which also logs a warning), closed thread, blocked replies, a ban in
     * this forum, and the thread's allowreply flag.
     */
    public boolean checkIfPostReplyAllowed(final String ga_label, final TPost post, final String ga_from) {
        if (getActivity() == null || getContext() == null) return false;

        final Intent intent = new Intent();
        AuthenticationFun.LoginDoneMsg loginDoneMsg = new AuthenticationFun.LoginDoneMsg(ga_label, ga_from, post, 0);
        intent.putExtra("actionMsg", loginDoneMsg);
        if (AuthenticationFun.isValidUserForAction(getActivity(), ga_from, intent) == false) {
            generalLog_NewThreadOrPostWarning(AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_MEMBER_NOT_VERIFIED);
            return false;
        }

        if (isThreadClosed()) {
            AppUtil.showDlg(getActivity(), getString(R.string.xd_postList_thread_closed_alert));
            return false;
        }

        // The blocking author's own message is preferred when the author blocked the user and the
        // message is valid; otherwise the localized default text is shown.
        if (isBlockReply()) {
            String reason = null;
            if (isPostAuthorBlockedMe(post) && AppUtil.isValidStr(post.getBlockQuoteMessage())) {
                reason = post.getBlockQuoteMessage();
            } else {
                reason = ConfigSettingManager.getLocalization(getActivity()).xd_postlist_userBlacklist_blockReply;
            }

            AppUtil.showDlg(getActivity(), reason);
            return false;
        }

        if (getNavigation() != null && getNavigation().getForum() != null) {
            MyInfoManager.getInstance(getContext());
            TMember member = MyInfoManager.getMemberInfo();
            if (member != null && member.isBanned(getNavigation().getForum().getFid())) {
                ForumUserRightManager.showUserDisabledReply(getActivity());
                return false;
            }
        }

        if (getThreadInfo() != null) {
            // Any allowreply other than "1", null included, opens the reply permission dialog,
            // which reads the navigation's forum id.
            if (!"1".equals(getThreadInfo().getAllowreply())) {
                ForumUserRightManager.showUserRightDialog(getActivity()
                        , getNavigation().getForum().getFid()
                        , ForumUserRightManager.PermType.REPLY
                        , tid);
                return false;
            }
        }
        return true;
    }

    /**
     * Only the user check applies to reporting; the label doubles as the source value passed
     * along.
     */
    public boolean checkIfReportPostAllowed(final String ga_label, final TPost post) {
        if (getActivity() == null) return false;

        final Intent intent = new Intent();
        AuthenticationFun.LoginDoneMsg loginDoneMsg = new AuthenticationFun.LoginDoneMsg(ga_label, ga_label, post, 0);
        intent.putExtra("actionMsg", loginDoneMsg);
        if (AuthenticationFun.isValidUserForAction(getActivity(), ga_label, intent) == false) {
            return false;
        }
        return true;
    }

    public TNavigation getNavigation() {
        return mNavigation;
    }

    public TThread getThreadInfo() {
        return mThreadInfo;
    }

    public boolean isPostAuthorBlockedMe(@NonNull TPost post) {
        return PostListUtil.isPostAuthorBlockedMe(post);
    }

    /**
     * Answered by PostListUtil from mThreadInfo, which stays null until the first successful
     * response.
     */
    public boolean isBlockReply() {
        return PostListUtil.isBlockReply(mThreadInfo);
    }

    public boolean isReplyAllowed() {
        return PostListUtil.isReplyAllowed(mThreadInfo);
    }

    public boolean isThreadClosed() {
        return PostListUtil.isThreadClosed(mThreadInfo);
    }

    /**
     * Reads the forum id from navigation, so navigation and its forum must be set before a warning
     * is logged.
     */
    public void generalLog_NewThreadOrPostWarning(String type, String warnReason) {
        String fid = TUtil.Null2Str(getNavigation().getForum().getFid());

        ABTestManager.addGeneralLog_NewThreadOrPostWarning(getActivity(), type, warnReason, fid, this.tid);
    }

    public void setNavigation(TNavigation navigation) {
        mNavigation = navigation;
    }

    public void setThreadInfo(TThread threadInfo) {
        mThreadInfo = threadInfo;
    }

    /**
     * Static bridge that lets code holding only the fragment and the views trigger the same expand
     * path as tapping the expand view.
     */
    public static void invokeLongContentClick(QuotedByListNewFragment fragment, TPost post, SimpleWebView tvContent, View tvContentExpand, View llPost) {
        fragment.onLongContentClick(post, tvContent, tvContentExpand, llPost);
    }
}
