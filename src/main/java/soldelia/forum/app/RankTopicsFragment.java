/*
 * Shows a ranked list of forum topics in a paging RecyclerView and reports row clicks as thread
 * selections over EventBus. The first setup runs once through updateFragmentView, which calls
 * setupViews. setupViews either requests the rank list through TPhoneService or reuses topics
 * restored from saved state or passed in the arguments. Each loaded topic's subject gets its group
 * name as a prefix, then the list is shown through a ThreadAdapter wrapped in a HeaderViewAdpater.
 * The fragment fields threads, pendingTid, utmParam, selectedPosition and nearListEnd are shared
 * by the load callback, the click handler, the scroll listener and the sticky
 * RefreshRankListActionMsg handler. Most of them are written to the saved-state bundle so a
 * recreated fragment can restore them.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.collection.LruCache;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TRankTopicsWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.interfaces.SelectableAdapter;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.ItemClickSupport;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.ForumTreeManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.SettingManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

@Deprecated
public class RankTopicsFragment extends HomeListBaseFragment {
    /**
     * Used as the tag for log output and as the source name in the
     * HomepageTabsLinkClickedActionMsg posted on clicks.
     */
    final static String LOG_TAG = "RankTopicsFragment";
    public static final String KEY_TO_RANK = "KEY_TO_RANK";

    private View progressView;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    PagingRecyclerView threadRecyclerView;
    /**
     * The same ArrayList instance is handed to ThreadAdapter, so the clear and addAll in
     * loadRankList change the adapter's data directly.
     */
    ArrayList<TThread> threads;
    ThreadAdapter threadAdapter;
    HeaderViewAdpater headerViewAdapter;
    /**
     * Always the HeaderViewAdpater that wraps threadAdapter; it is the adapter actually set on the
     * RecyclerView.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    private ContentActivity.ForumSelection forumSelection;
    private String fid;
    private String customThreadTitle;

    private ThreadFragment.DividerItemDecoration dividerItemDecoration;
    private View facebookLikeView;
    /**
     * Index of the first visible row, captured in onStop and restored from the bundle; setupViews
     * scrolls here when no pendingTid is waiting.
     */
    private int savedListPosition = -1;

    /**
     * Index into threads of the highlighted row, not counting header rows; -1 means nothing is
     * selected.
     */
    int selectedPosition = -1;
    /**
     * Tid of a topic to scroll to once it appears in threads; scrollToPendingTid clears it only
     * after a match.
     */
    String pendingTid = null;

    private Toolbar toolbar;
    private String ranking = null;
    /**
     * Becomes false when the forum selection has no title; the toolbar is then hidden and
     * onActivityCreated does not start updateFragmentView.
     */
    private boolean showAppBar = true;

    /**
     * With a null selection no arguments are set, so onViewCreated skips its arguments branch and
     * starts with no forum, fid or pendingTid.
     */
    public static RankTopicsFragment newInstance(ContentActivity.ForumSelection forumSelection) {
        RankTopicsFragment rankTopicsFragment = new RankTopicsFragment();
        if (forumSelection != null) {
            Bundle args = new Bundle();
            args.putSerializable("ARGS_EXTRA_FORUM_SELECTION", forumSelection);
            rankTopicsFragment.setArguments(args);
        }
        return rankTopicsFragment;
    }

    public ContentActivity.ForumSelection getCurrentForumSelection() {
        return forumSelection;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setIsContentViewInitialized(false);
        return inflater.inflate(R.layout.fragment_rank_topics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state takes priority over the arguments, so a recreated fragment keeps its
        // restored list, selection and campaign tag instead of starting again from the arguments.
        if (savedInstanceState != null) {
            threads = (ArrayList<TThread>) savedInstanceState.getSerializable("SAVED_THREAD_LIST");
            savedListPosition = savedInstanceState.getInt("SAVED_THREAD_LIST_POS", 0);
            customThreadTitle = savedInstanceState.getString("ARGS_EXTRA_CUSTOM_THREAD_TITLE");
            forumSelection = (ContentActivity.ForumSelection)savedInstanceState.getSerializable("SAVED_FORUM_SELECTION");
            if (forumSelection != null) {
                fid = forumSelection.getForum().getFid();
            }
            selectedPosition = savedInstanceState.getInt("SAVED_LIST_SELECTION");
            utmParam = savedInstanceState.getString("SAVED_UTM_PARAM");
            nearListEnd = savedInstanceState.getBoolean("SAVED_SHOULD_FACEBOOK_SETUP");
        } else if (getArguments() != null) {
            this.forumSelection = (ContentActivity.ForumSelection)getArguments().getSerializable("ARGS_EXTRA_FORUM_SELECTION");
            if (forumSelection != null) {
                fid = forumSelection.getForum().getFid();
                pendingTid = forumSelection.getForum().getTid();
                ranking = forumSelection.getForum().getRanking();
            }
            // A thread list in the arguments is copied into a new ArrayList and used as is; fid is
            // cleared because the list does not come from that forum selection.
            List<TThread> threadList = (List<TThread>) getArguments().getSerializable("ARGS_EXTRA_THREAD_LIST");
            if (threadList != null) {
                threads = new ArrayList<TThread>(threadList);
                savedListPosition = getArguments().getInt("ARGS_EXTRA_THREAD_LIST_POS", 0);
                fid = null;
            }
            customThreadTitle = getArguments().getString("ARGS_EXTRA_CUSTOM_THREAD_TITLE");
            // Without this key utmParam keeps its field default of an empty string, which
            // loadIfUtmPending treats as nothing pending.
            if (getArguments().containsKey("BUNDLE_KEY_UTM_PARAM")) {
                utmParam = getArguments().getString("BUNDLE_KEY_UTM_PARAM");
            }
        }

        if (this.forumSelection != null && this.forumSelection.getTitle() == null) {
            showAppBar = false;
        }
        String format = "onViewCreated savedInstanceState, mThreads size: %s, mSavedPos: %s, isShowAppBar: %s";
        String.format(format, (threads != null) ? threads.size() : 0, savedListPosition, showAppBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers a RefreshRankListActionMsg posted before this fragment
        // started; the handler removes the sticky event so it runs only once.
        EventBus.getDefault().registerSticky(this);

        // onStart can run many times but this bus is unregistered only in onDestroy, so the check
        // prevents registering a second time.
        if (!SettingManager.getTextSizeEventBus().isRegistered(this)) {
            SettingManager.getTextSizeEventBus().register(this);
        }
    }

    @Override
    public void onStop() {
        if (threadRecyclerView != null && threadRecyclerView.getLayoutManager() != null) {
            // The first visible position is stored before the fragment stops, so setupViews can
            // scroll back to it when views are built again.
            savedListPosition = RecyclerViewPositionHelper.createHelper(threadRecyclerView).findFirstVisibleItemPosition();
            new StringBuilder("onStop lastReadPos: ").append(savedListPosition);
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here must match the ones read in the saved-state branch of
        // onViewCreated.
        super.onSaveInstanceState(outState);
        outState.putSerializable("SAVED_THREAD_LIST", threads);
        outState.putInt("SAVED_THREAD_LIST_POS", savedListPosition);
        outState.putSerializable("SAVED_FORUM_SELECTION", forumSelection);
        outState.putString("ARGS_EXTRA_CUSTOM_THREAD_TITLE", customThreadTitle);
        outState.putInt("SAVED_LIST_SELECTION", selectedPosition);
        outState.putString("SAVED_UTM_PARAM", utmParam);
        outState.putBoolean("SAVED_SHOULD_FACEBOOK_SETUP", nearListEnd);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (getActivity() != null && toolbar != null) {
            if (!showAppBar) {
                Log.w(LOG_TAG, "setupToolbar() hide AppBar!");
                toolbar.setVisibility(View.GONE);
            } else {
                // The title is cleared first so the layout's default is never shown; a custom
                // title wins over the forum name, and without either the title stays empty.
                toolbar.setTitle("");
                if (customThreadTitle != null) {
                    toolbar.setTitle(customThreadTitle);
                } else if (forumSelection != null && forumSelection.getForum() != null && forumSelection.getForum().getName() != null) {
                    toolbar.setTitle(forumSelection.getForum().getName());
                }

                toolbar.setNavigationIcon(R.drawable.gid);
                toolbar.setNavigationOnClickListener(navigationClickListener);
                toolbar.setOnMenuItemClickListener(menuItemClickListener);
            }
        }

        if (showAppBar) {
            updateFragmentView();
        }
    }

    /**
     * Offset 0 puts the row at the top edge. Before setupViews has created a layout manager, the
     * call does nothing.
     */
    final void scrollToPosition(int position) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
            llm.scrollToPositionWithOffset(position, 0);
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            glm.scrollToPositionWithOffset(position, 0);
        }
    }

    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while detached; otherwise it posts a MenuMsg to open the left menu and
            // logs the open with "button" as the trigger.
            if (getActivity() == null) {
                return;
            }
            EventBus.getDefault().post(new ContentActivity.MenuMsg(true));

            GAHelper.log_leftMenuOpen_event(getActivity().getApplication(), getString(R.string.xd_ga_ranking), "button");
        }
    };
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the app-menu item is handled; it refreshes the menu contents before toggling
            // the right drawer. Returning false leaves the event to other handlers.
            if (item.getItemId() == R.id.action_app_menu) {
                if (getActivity() != null && getActivity() instanceof DrawerLayoutManager) {
                    EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                    ((DrawerLayoutManager)getActivity()).toggleRightMenu();
                }
            }
            return false;
        }
    };

    /**
     * Requests the ranking, then in the callback decorates subjects, refills threads, installs
     * fresh adapters, scrolls and logs analytics. The full-screen progress view is shown only when
     * the pull-to-refresh spinner is not already visible.
     */
    private void loadRankList() {
        if (!swipeRefreshLayout.isRefreshing()) {
            progressView.setVisibility(View.VISIBLE);
        }

        TPhoneService.newInstance(this).rankTopicsList(new Response.Listener<TRankTopicsWrapper>() {
            @Override
            public void onResponse(TRankTopicsWrapper response) {
                // A response that arrives after the fragment has detached is dropped before any
                // view is touched.
                if (getActivity() == null) {
                    return;
                }
                // Indicators are stopped before the empty check, so an empty response still hides
                // the spinner and only shows the no-data snackbar.
                completeRefreshing();
                if (response == null || response.getRankList() == null || response.getRankList().size() == 0) {
                    Snackbar.make(threadRecyclerView, getString(R.string.xd_general_noData), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));

                if (threads == null) {
                    threads = new ArrayList<>();
                }

                // Clearing both references makes the rebuild block below always run, so each
                // successful load installs a new adapter pair and scrolls again.
                threadAdapter = null;
                headerViewAdapter = null;

                ArrayList<TThread> rankList = response.getRankList();

                if (rankList != null && getActivity() != null) {
                    // A per-response map so each distinct gid is looked up once; containsKey also
                    // stores a null name, so an unknown gid is not looked up again. With three
                    // topics that share gid "5", ForumTreeManager is asked once.
                    HashMap<String, String> gidNameCaching = new HashMap<String, String>();
                    for (TThread accTopic : rankList) {
                        if (accTopic != null) {
                            try {
                                String subject = accTopic.getSubject();
                                String gid = accTopic.getGid();
                                String gid_name = null;

                                if (gid != null) {
                                    // Try to load from cache
                                    if (gidNameCaching.containsKey(gid)) {
                                        gid_name = gidNameCaching.get(gid);
                                    } else {
                                        gid_name = ForumTreeManager.getGroupNameByGidOrFid(getActivity(), gid);
                                        gidNameCaching.put(gid, gid_name);
                                    }
                                }

                                // The group name is formatted through a string template and put in
                                // front of the subject; topics with no gid or an unknown one keep
                                // their subject unchanged.
                                if (gid_name != null) {
                                    String gid_str = getString(R.string.xd_rankTopics_typeTemplate, gid_name);
                                    subject = gid_str + subject;
                                }
                                accTopic.setSubject(subject);
                            } catch (Exception e) {
                                TUtil.printException(e);
                            }
                        }
                    }
                }
                // Clearing and refilling the existing list keeps the reference that ThreadAdapter
                // holds.
                threads.clear();
                threads.addAll(rankList);

                if (threadAdapter == null || headerViewAdapter == null) {
                    threadAdapter = new ThreadAdapter(getActivity(), threads);
                    headerViewAdapter = new HeaderViewAdpater(threadAdapter);
                    wrappedAdapter = headerViewAdapter;
                    threadRecyclerView.setAdapter(wrappedAdapter);

                    // Defaults to the first row; scrollToPendingTid returns the matched index, or
                    // 0 when the tid is not in the new list.
                    int currPos = 0;
                    if (pendingTid != null) {
                        currPos = scrollToPendingTid();
                    } else {
                        scrollToPosition(0);
                    }

                    // Select the current thread when two panels are shown
                    if (getActivity() instanceof ContentActivity
                            && ((ContentActivity) getActivity()).isTwoPanel()
                            ) {
                        // In two-panel mode the row at currPos is selected and sent to the detail
                        // panel straight away. The empty check above means index 0 always exists
                        // here.
                        EventBus.getDefault().post(new ContentActivity.ThreadSelection(currPos, threads.get(currPos)));
                        selectedPosition = currPos;
                        headerViewAdapter.setSelection(selectedPosition);
                    }
                }

                // The campaign tag is logged once and then cleared, so later refreshes neither log
                // it again nor send it with the request.
                if (TextUtils.isEmpty(utmParam) == false) {
                    GAHelper.log_utm(getActivity(), "hotrank", utmParam);
                }
                utmParam = "";

                GAHelper.log_Home_Tab_Screen_View(getActivity(), "hotrank", HomeTabManager.getInstance(getActivity()).getTabIndexByType("hotrank"));
                // Attaches or refreshes the like footer each time a load succeeds.
                setupFacebookLike();
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                completeRefreshing();
                // The parent listener handles the error first; only when it reports the error as
                // unhandled and the fragment is still attached is a dialog shown. Returning true
                // marks the error as handled.
                if (!super.handleErrorResponse(error) && getActivity() != null) {
                    String messageToShow = VolleyErrorHelper.getMessage(error, getActivity());
                    AppUtil.showDlg(getActivity(), messageToShow);
                }
                return true;
            }
        }, null, utmParam);
    }

    /**
     * Skipped when the fragment has no activity or no view, because the refresh layout, list and
     * progress view belong to the view hierarchy.
     */
    protected void completeRefreshing() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        threadRecyclerView.completeLoadingPage();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (threadAdapter != null) {
            // evictAll goes through entryRemoved for each cached ad, so every cached ad view is
            // recycled before the list is torn down.
            threadAdapter.adCache.evictAll();
        }
        if (threadRecyclerView != null) {
            ItemClickSupport.removeFrom(threadRecyclerView);
            // Detaching the adapter releases the adapter's hold on row views when the view
            // hierarchy is destroyed.
            threadRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        SettingManager.getTextSizeEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * A full refresh is enough because onBindViewHolder reads the current subject text size on
     * every bind.
     */
    public void onEventMainThread(SettingManager.TextSizeChangedMsg msg) {
        // Notify the adapter that the text size has changed
        if (msg.type == SettingManager.TextSizeType.THREAD_LIST_SUBJECT && headerViewAdapter != null) {
            headerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override public String getScreenName() {
        return getString(R.string.xd_ga_ranking);
    }

    @Override
    public String getTabType() {
        return "hotrank";
    }

    @Override
    public int getViewMode() {
        return 1;
    }

    /**
     * Holds each row's views. Some of them are null-checked during binding because the layout
     * might not contain them.
     */
    class ThreadViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView subjectView;
        public TextView usernameView;
        public TextView viewsView;
        public ViewGroup adContainer;
        public ImageView coverView;
        public ImageView avatarView;
        public ImageView rankImageView;
        public ImageView rankTopImageView;
        public TextView rankTopTextView;

        public ThreadViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootCellRankTopics);
            subjectView = (TextView) itemView.findViewById(R.id.tvSubject);
            avatarView = (ImageView) itemView.findViewById(R.id.imgAvatar);
            usernameView = (TextView) itemView.findViewById(R.id.tvUsername);
            viewsView = (TextView) itemView.findViewById(R.id.tvViews);
            rankImageView = (ImageView) itemView.findViewById(R.id.imgRank);
            rankTopImageView = (ImageView) itemView.findViewById(R.id.imgRankTop);
            rankTopTextView = (TextView) itemView.findViewById(R.id.tvRankTop);
            coverView = (ImageView) itemView.findViewById(R.id.imgCover);
            adContainer = (ViewGroup) itemView.findViewById(R.id.wrapperAdContainer);
        }
    }

    class ThreadAdapter extends RecyclerView.Adapter
            implements SelectableAdapter, RecyclerViewOnFlingHelper.ListFlingAdapter {
        Context context;
        private List<TThread> threads;
        /**
         * ListView.INVALID_POSITION (-1) means no row is highlighted.
         */
        private int selection = ListView.INVALID_POSITION;

        /**
         * Single-entry maps from tid to a placeholder drawable index. They are added when a cover
         * fails to load, so later binds of that topic reuse the same placeholder and skip the
         * network. A lookup scans the whole list.
         */
        ArrayList<HashMap<String, Integer>> placeholderIndexes = new ArrayList<>();

        private final int cacheSize = 10;
        /**
         * Keeps up to 10 ad layouts. Whenever an entry leaves the cache, by eviction, explicit
         * removal, replacement or evictAll, its old view is handed to NWAdManager for recycling.
         */
        LruCache<Integer, LinearLayout> adCache = new LruCache<Integer, LinearLayout>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                Integer i = key;
                LinearLayout o = oldValue;
                LinearLayout n = newValue;
                if (o != null) {
                    NWAdManager.recycleAdView(o);
                    Log.e("TAd", "Rank Topic Ad LRU entryRemoved #" + i);
                }
                super.entryRemoved(evicted, i, o, n);
            }
        };

        public ThreadAdapter(Context context, List<TThread> threads) {
            // Only the application context is kept, so the adapter does not hold a reference to
            // the activity.
            this.context = context.getApplicationContext();
            this.threads = threads;
            placeholderIndexes = new ArrayList<>();
        }

        /**
         * Every row is rebound because both the old and the new highlighted rows must change.
         */
        @Override
        public void setSelection(int position) {
            selection = position;
            notifyDataSetChanged();
        }

        @Override
        public int getSelection() {
            return selection;
        }

        @Override
        public int getItemCount() {
            return threads.size();
        }

        @Override
        public void setListFling(boolean listFling) {
            // Set through the ListFlingAdapter interface and reported back by isListFling.
            this.listFling = listFling;
        }

        private boolean listFling = false;

        @Override
        public boolean isListFling() {
            return listFling;
        }

        /**
         * Binds rank badge, subject, avatar, author, view count, cover, highlight and ad for one
         * topic. It also updates nearListEnd, which the scroll listener reads.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThreadViewHolder threadHolder = (ThreadViewHolder)holder;
            if (getActivity() == null) {
                return;
            }
            // Populate the views
            TThread thread = threads.get(position);

            // Ranks are 1-based. Position 0 gives rank 1, badge ranking_01, the top image and
            // empty text. Position 4 gives rank 5, badge ranking_04, a hidden top image and the
            // text "5".
            int rankIdx = position + 1;
            switch (rankIdx) {
                case 1:
                    threadHolder.rankImageView.setImageResource(R.drawable.ranking_01);
                    break;
                case 2:
                    threadHolder.rankImageView.setImageResource(R.drawable.ranking_02);
                    break;
                case 3:
                    threadHolder.rankImageView.setImageResource(R.drawable.ranking_03);
                    break;
                default:
                    threadHolder.rankImageView.setImageResource(R.drawable.ranking_04);
                    break;
            }

            if (rankIdx == 1) {
                threadHolder.rankTopImageView.setVisibility(View.VISIBLE);
                threadHolder.rankTopTextView.setText("");
            } else {
                threadHolder.rankTopImageView.setVisibility(View.INVISIBLE);
                threadHolder.rankTopTextView.setText(String.valueOf(rankIdx));
            }

            threadHolder.subjectView.setText(thread.getSubject());
            float textSize = SettingManager.getInstance(context).getTextSize(SettingManager.TextSizeType.THREAD_LIST_SUBJECT);
            // Large text sizes get fewer lines: a size of 24 or more allows one line, so 24 gives
            // one line and 18 gives two.
            if (textSize >= 24) {
                threadHolder.subjectView.setMaxLines(1);
            } else {
                threadHolder.subjectView.setMaxLines(2);
            }
            threadHolder.subjectView.setTextSize(textSize);

            // Evaluated before the null checks below; when the topic has no author the URL is
            // null.
            String avatarURLString = (thread != null && thread.getAuthor() != null) ? thread.getAuthor().getAvatarThumb() : null;
            if (context != null && threadHolder != null && threadHolder.avatarView != null) {
                Glide.with(context)
                        .asBitmap()
                        .load(avatarURLString)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.noavatar_circle)
                        .dontAnimate()
                        .into(new BitmapImageViewTarget(threadHolder.avatarView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // A missing bitmap or resources leaves the placeholder in place;
                                // otherwise the avatar is drawn as a circle.
                                if (resource == null || context == null || context.getResources() == null) {
                                    return;
                                }

                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                threadHolder.avatarView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

            threadHolder.usernameView.setText(thread.getAuthor() != null ? thread.getAuthor().getUsername() : "");

            //
            // Displays how many views this thread has
            //
            String viewsStr = AppUtil.formatLongNumber(getActivity(), thread.getViews());
            threadHolder.viewsView.setText(viewsStr);

            // Mark the selected row
            if (threadHolder.rootView != null) {
                // Set on every bind so a recycled row does not keep the highlight of the row it
                // showed before.
                threadHolder.rootView.setSelected(position == selection);
            }

            //
            // Cover image of this thread
            //
            if (context != null && threadHolder != null && threadHolder.coverView != null) {
                String cover = null;
                //
                // Show thumbnail if user is in low data mode
                //
                if (SettingManager.getInstance(context).isLowDataMode()) {
                    cover = thread.getThumbCoverimage();
                } else {
                    cover = thread.getFullCoverImage();
                }
                // Without a usable cover URL the cover view is hidden entirely.
                if (AppUtil.isValidStr(cover)) {
                    threadHolder.coverView.setVisibility(View.VISIBLE);

                    boolean hasPlaceholder = false;
                    if (placeholderIndexes != null) {
                        for(int i = 0; i < placeholderIndexes.size(); i++) {
                            if (placeholderIndexes.get(i).containsKey(thread.getTid())) {
                                hasPlaceholder = true;
                                // A TypedArray must be recycled after use; the stored index
                                // selects the same drawable that was shown when the load first
                                // failed.
                                TypedArray imgs = context.getResources().obtainTypedArray(R.array.emptyImagePlaceHolderList);
                                threadHolder.coverView.setImageDrawable(imgs.getDrawable(placeholderIndexes.get(i).get(thread.getTid())));
                                imgs.recycle();
                                break;
                            }
                        }
                    }
                    if (hasPlaceholder == false) {
                        Glide.with(context)
                                .load(cover)
                                .centerCrop()
                                .placeholder(R.drawable.empty_image)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(new ImageViewTarget<Drawable>(threadHolder.coverView) {
                                    @Override
                                    protected void setResource(Drawable resource) {
                                        threadHolder.coverView.setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        if (context == null) {
                                            return;
                                        }
                                        TUtil.recycleImageView(threadHolder.coverView);
                                        TypedArray imgs = context.getResources().obtainTypedArray(R.array.emptyImagePlaceHolderList);
                                        int rndIdx = AppUtil.getRndIdx_PlaceHolder(getActivity());
                                        threadHolder.coverView.setImageDrawable(imgs.getDrawable(rndIdx));
                                        imgs.recycle();

                                        HashMap<String, Integer> map = new HashMap<String, Integer>();
                                        map.put(thread.getTid(), rndIdx);
                                        placeholderIndexes.add(map);
                                    }
                                });
                    }
                } else {
                    threadHolder.coverView.setVisibility(View.GONE);
                }
            }

            String userid = null;
            if (MemberManager.getInstance(getActivity()).getMember() != null) {
                userid = MemberManager.getInstance(getActivity()).getMember().getUid();
            }
            // Topics written by the signed-in member get a highlight background. Both branches set
            // a colour, so recycled rows do not keep the wrong one.
            if (userid != null && thread.getAuthor() != null && userid.equals(thread.getAuthor().getUid())) {
                threadHolder.rootView.setBackgroundColor(getResources().getColor(R.color.rank_highLight));
            }
            else {
                threadHolder.rootView.setBackgroundColor(getResources().getColor(R.color.white));
            }

            //
            // Ad
            //
            ViewGroup adContainer = threadHolder.adContainer;
            if (getActivity() != null && position >= 0 && adContainer != null) {
                if (adContainer != null) {
                    // The container is emptied and hidden before each showAd call so a recycled
                    // row never shows the previous row's ad; NWAdManager decides whether to show
                    // one for this position.
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }

                TAdParam adParam = new TAdParam();
                adParam.setAdContainer(adContainer);
                adParam.setPageClassName("RANK_TOPIC");
                adParam.setPosition(position);

                NWAdManager.getInstance(getActivity()).showAd(adParam, adCache);
            }

            // Marks the last gapFromEnd rows. With 30 topics, binding positions 20 to 29 sets the
            // flag true and any earlier position sets it false, so the value follows the most
            // recent bind.
            if (threads != null && position >= threads.size() - gapFromEnd) {
                nearListEnd = true;
            } else {
                nearListEnd = false;
            }
            TUtil.log(LOG_TAG, "bindviewholder " + nearListEnd);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout parameters but not attached; the RecyclerView
            // attaches it.
            View v = LayoutInflater.from(context).inflate(R.layout.cell_rank_topics, parent, false);
            ThreadViewHolder threadViewHolder = new ThreadViewHolder(v);
            return threadViewHolder;
        }
    }

    /**
     * Campaign tag sent with the next rank request and logged once; an empty string or null means
     * none is pending.
     */
    private String utmParam = "";
    /**
     * Written by onBindViewHolder, read by the scroll listener and kept in saved state.
     */
    private boolean nearListEnd = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); // pass on event to parent
        // The result is passed to the Facebook callback manager so its dialogs can finish their
        // own handling.
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data); // pass on event to facebook SDK
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            TUtil.log(LOG_TAG, "onActivityResult RESULT_OK ");
            if (data != null && data.getExtras() != null) {
                TUtil.log(LOG_TAG, "onActivityResult data != null ");
                //facebook
                TUtil.log(LOG_TAG, "onActivityResult facebook action ");
                // Only a result whose extras include this Facebook result bundle refreshes the
                // like footer; the remaining fields are only logged.
                Bundle results = data
                        .getExtras()
                        .getBundle(
                                "com.facebook.platform.protocol.RESULT_ARGS");
                if (results != null) {
                    TUtil.log(LOG_TAG, "onActivityResult setupFBLike");
                    setupFacebookLike();
                    TUtil.log(LOG_TAG, "onActivityResult bundle != null ");
                    boolean isliked = results.getBoolean("object_is_liked");
                    int didComplete = results.getInt("didComplete");
                    int likecount = results.getInt("like_count");
                    String likeCountStr = results.getString("like_count_string");
                    String socialSentance = results.getString("social_sentence");
                    String completionGesture = results.getString("completionGesture");
                    TUtil.log(LOG_TAG, "onActivityResult isliked " + isliked);
                    TUtil.log(LOG_TAG, "onActivityResult didComplete " + didComplete);
                    TUtil.log(LOG_TAG, "onActivityResult likecount " + likecount);
                    TUtil.log(LOG_TAG, "onActivityResult likeCountStr " + likeCountStr);
                    TUtil.log(LOG_TAG, "onActivityResult socialSentance " + socialSentance);
                    TUtil.log(LOG_TAG, "onActivityResult completionGesture " + completionGesture);
                }
            }
        }
    }

    /**
     * Searches threads in order for pendingTid. On a match it scrolls there, clears pendingTid and
     * returns the index; for example, a tid at index 3 scrolls to 3 and returns 3. Without a match
     * it returns 0 and keeps pendingTid for a later load.
     */
    final int scrollToPendingTid() {
        TUtil.log(LOG_TAG, String.format("scrollToPositionByTidIfApplicable() tid: %s", pendingTid));
        if (pendingTid != null && threads != null) {
            for (int i = 0; i < threads.size(); i++) {
                if (pendingTid != null && pendingTid.equals(threads.get(i).getTid())) {
                    scrollToPosition(i);
                    pendingTid = null;

                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Reloads only while a campaign tag is waiting, so a campaign link fetches fresh data even
     * when restored topics are already shown.
     */
    private void loadIfUtmPending() {
        if (utmParam != null && !utmParam.isEmpty()) {
            loadRankList();
        }
    }

    public void onEventMainThread(RefreshRankListActionMsg msg) {
        TUtil.log(LOG_TAG, "onEventMainThread(RefreshRankListActionMsg) msg: " + GsonHelper.getGson().toJson(msg));
        if (getActivity() == null) {
            return;
        }

        // Removing the sticky event stops the next registerSticky in onStart from delivering it
        // again.
        EventBus.getDefault().removeStickyEvent(msg);
        // A message built with the tid-only constructor leaves utmParam null, which
        // loadIfUtmPending treats as nothing pending.
        if (msg != null && msg.tid != null) {
            pendingTid = msg.tid;
            utmParam = msg.utmParam;
            // With views already set up, setupViews runs again; it reuses the current topics,
            // scrolls to the pending tid and reloads only if a campaign tag is pending.
            if (isContentViewInitialized()) {
                setupViews();
            } else if (swipeRefreshLayout != null && progressView != null) {
                loadIfUtmPending();
            }
        }
    }

    public static class RefreshRankListActionMsg implements Serializable {
        String tid;
        String utmParam;

        public RefreshRankListActionMsg(String tid, String utmParam) {
            this.tid = tid;
            this.utmParam = utmParam;
        }
        public RefreshRankListActionMsg(String tid) {
            this.tid = tid;
        }
    }

    /**
     * Number of rows from the end of the list that count as near the end for the like footer.
     */
    final static int gapFromEnd = 10;

    @Override
    public void updateFragmentView() {
        TUtil.log(LOG_TAG, String.format("%s::updateFragmentView(%s): isContentViewInitialized: %s",
                LOG_TAG, getCurrentViewPagerPage(), isContentViewInitialized()));
        // The flag is reset in onCreateView, so setup runs once for each new view hierarchy and
        // later calls are ignored.
        if (!isContentViewInitialized()) {
            String.format("%s::updateFragmentView(%s) start loading views...",
                    LOG_TAG, getCurrentViewPagerPage());
            setIsContentViewInitialized(true);
            setupViews();
        }
    }

    /**
     * Looks up the views, installs the layout, decoration, refresh and click handling, then either
     * loads or shows existing topics. It may run more than once for the same views, through
     * updateFragmentView and the refresh message.
     */
    private void setupViews() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        progressView = getView().findViewById(R.id.progressView);
        appBarLayout = (AppBarLayout) getView().findViewById(R.id.appbar);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);
        threadRecyclerView = (PagingRecyclerView) getView().findViewById(R.id.rvRankThread);

        threadRecyclerView.enablePaging(false);
        // The previous decoration is removed first so a repeated setupViews does not stack a
        // second divider.
        if (dividerItemDecoration != null) {
            threadRecyclerView.removeItemDecoration(dividerItemDecoration);
        }
        dividerItemDecoration = new ThreadFragment.DividerItemDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.divider_thread_list_gallery));
        threadRecyclerView.addItemDecoration(dividerItemDecoration);
        layoutManager = new LinearLayoutManager(getActivity());
        threadRecyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRankList();
            }
        });

        if (getActivity() != null && threadRecyclerView != null) {
            // The click mode comes from an A/B experiment.
            int clickMode = ABTest_Discuss.expt11_getClickMode(getActivity());
            NWRecyclerClickSupport.addTo(threadRecyclerView).setClickMode(clickMode).setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
                @Override
                public void onClick(ViewGroup parent, View v, int pos) {
                    if (getActivity() == null || getView() == null || headerViewAdapter == null) {
                        return;
                    }
                    // Positions are translated from the wrapped adapter to threads, and header and
                    // footer rows are ignored. With no header, a total count of 11 and one footer,
                    // position 10 gives msgIdx 10, which is above the limit of 9, so the footer
                    // tap is ignored.
                    if (pos < headerViewAdapter.getHeaderViewCount())
                        return;
                    int msgIdx = pos - headerViewAdapter.getHeaderViewCount();
                    if (msgIdx > headerViewAdapter.getItemCount() - headerViewAdapter.getFooterViewCount() - 1) {
                        return;
                    }

                    TThread thread = threads.get(msgIdx);
                    if (thread == null) {
                        return;
                    }
                    ABTestManager abMgr = ABTestManager.getInstance(getActivity());
                    if (abMgr != null && abMgr.isExptActive(ABTest_Discuss.EXPT4)) {
                        thread.setAB_homeTabIndex(getCurrentViewPagerPage());
                    }
                    TUtil.log("general", "mRecyclerItemClickListener :: RankTopicsFragment");

                    // If Single Pane, Stop Logging
                    if (getActivity() != null && getActivity() instanceof ContentActivity
                            && !((ContentActivity)getActivity()).isTwoPanel()
                            ) {
                        generalLog_ReadStop();
                    }

                    generalLog_DisplayThread(threads, 1);
                    generalLog_ViewThread(getTabType(), thread, -1);

                    // Send the selected topic.
                    ContentActivity.ThreadSelection selection = new ContentActivity.ThreadSelection(msgIdx, thread);
                    // Listeners on the bus open the chosen topic.
                    EventBus.getDefault().post(selection);

                    GAHelper.setGa_from(getString(R.string.xd_ga_ranking));

                    String gid = threads.get(msgIdx).getGid();
                    String fid = threads.get(msgIdx).getFid();
                    String tid = threads.get(msgIdx).getTid();
                    String subject = threads.get(msgIdx).getSubject();
                    String fromWhere = ForumTreeManager.getGroupNameByGidOrFid(getActivity(), gid);
                    String fromTarget = ForumTreeManager.getForumNameByFid(getActivity(), fid);
                    // The analytics label is the 1-based rank, so the row at msgIdx 0 is logged as
                    // "1".
                    String _label = (msgIdx + 1) + "";
                    GAHelper.log_click_on_ranking_item_event(getActivity(), _label, gid, fromWhere, fid, fromTarget, tid, subject);
                    EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(LOG_TAG, getCurrentViewPagerPage(), thread));
                    selectedPosition = msgIdx;
                    headerViewAdapter.setSelection(selectedPosition);
                }

                @Override
                public void onLongClick(ViewGroup parent, View view, int position) {
                }
            });
        }

        RecyclerViewOnFlingHelper.createHelper(threadRecyclerView);

        // Without topics a load starts. Otherwise the restored or passed-in list is shown straight
        // away with the saved selection, and a load runs only when a campaign tag is pending.
        if (!AppUtil.isValidList(threads)) {
            loadRankList();
            AppUtil.fixNestedScrolling(threadRecyclerView, swipeRefreshLayout, appBarLayout);
        } else {
            if (getActivity() != null) {
                threadAdapter = new ThreadAdapter(getActivity(), threads);
                headerViewAdapter = new HeaderViewAdpater(threadAdapter);
                threadAdapter.setSelection(selectedPosition);
                wrappedAdapter = headerViewAdapter;
                threadRecyclerView.setAdapter(wrappedAdapter);

                // Scroll to the pending thread or the saved position
                TUtil.log(LOG_TAG, String.format("setupWithExistingData tid: %s, savedPos: %s", pendingTid, savedListPosition));
                // A pending tid takes priority over the saved scroll position.
                if (pendingTid != null) {
                    scrollToPendingTid();
                } else {
                    scrollToPosition(savedListPosition);
                }
            }
            loadIfUtmPending();
        }

        threadRecyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Sets up the like footer once the user scrolls near the end of the list.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Movements of 4 pixels or less either way are ignored; for example, dy 3 returns and
            // dy 5 goes on to the nearListEnd check.
            if (dy > -5 && dy < 5) {
                // too slow
                return;
            }
            if (nearListEnd) {
                setupFacebookLike();
            }
        }
    };

    /**
     * The like view is inflated once and reused; FacebookHelper attaches it through the header
     * adapter given here.
     */
    final void setupFacebookLike() {
        if (facebookLikeView == null) {
            facebookLikeView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_facebook_like, threadRecyclerView, false);
        }
        FacebookHelper.setupFBLike_footerAdapter(getActivity(), this, facebookLikeView, headerViewAdapter);
    }
}
