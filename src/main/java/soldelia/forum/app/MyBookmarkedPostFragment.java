/*
 * Shows the user's bookmarked posts, fetched with TPhoneService.getMyBookmarkList, in a paged list
 * with pull-to-refresh. It has a browse mode that opens a post's thread and a delete mode that
 * collects rows to remove. reload resets the page counter and clears mPost, then loadNextPage
 * fetches one page at a time and appends it to mPost, which the adapter reads by reference. Mode
 * switches and delete confirmation arrive as sticky EventBus messages addressed to screen or tab
 * 1, and deletion runs through MyCollectionHelper before the list reloads. The selection, post
 * list and page are kept in a view-model bundle and restored in onViewCreated, and both event
 * buses are registered in onStart and released in onDestroy.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TMyBookmarkWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.PostImageGridListView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.ui.simple_webview.SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyCollectionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.forum.BookmarkedThreadFilter;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

/**
 * Fragment listing bookmarked posts; viewMode 0 is browsing and 1 is choosing rows to delete, and
 * both the click handling and the row binding branch on it.
 */
public class MyBookmarkedPostFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance; loadNextPage checks it before showing the
     * end-of-list snackbar and before logging the GA screen view. It defaults to true.
     */
    private static boolean isAtFront = true;
    public static final String screen = "Bookmark Post List";
    /**
     * Page size, sent as a string with every bookmark list request.
     */
    private final int num = ConfigSettingManager.MY_PERPAGE;
    /**
     * Keys for the bundle kept through saveBundleViewModel and read back by restoreStates.
     */
    private final String SAVED_POST_LIST = "SAVED_POST_LIST";
    private final String SAVED_DEL_LIST = "SAVED_DEL_LIST";
    private final String SAVED_PAGE = "SAVED_PAGE";
    /**
     * Made visible only when page 1 comes back with zero posts, and hidden as soon as a page has
     * posts; it is also appended to the covered-view list handed to the ad manager.
     */
    View emptyView;
    /**
     * 0 means browse and 1 means delete selection; setViewMode attaches the delete touch listener
     * for any value other than 0.
     */
    private int viewMode = 0;
    /**
     * One-based number of the next page to request; reload sets it to 1 and it grows only after a
     * non-empty page arrives.
     */
    private int page = 1;
    private PagingRecyclerView mRvList;
    private SwipeRefreshLayout mSwipeLayout;
    private MyBookmarkedPostAdapter adapter;
    /**
     * The adapter is built over this same list object, so appending here and then calling
     * notifyItemRangeInserted is how new rows appear.
     */
    private ArrayList<TPost> mPost = new ArrayList<>(0);
    /**
     * Pid of the post most recently opened from this list; the adapter highlights its row while in
     * browse mode.
     */
    private String lastReadPid = null;
    /**
     * Adapter positions of rows marked for deletion, stored as decimal strings such as "3".
     * Because the elements are Strings, remove(index) in toggleDel removes by value, not by list
     * index.
     */
    private ArrayList<String> mDelSelectedArr = new ArrayList<>();

    public MyBookmarkedPostFragment() {

    }

    public static MyBookmarkedPostFragment newInstance() {
        MyBookmarkedPostFragment fragment = new MyBookmarkedPostFragment();

        return fragment;
    }

    public static boolean isAtFront() {
        return isAtFront;
    }

    public static void setIsAtFront(boolean isAtFront) {
        MyBookmarkedPostFragment.isAtFront = isAtFront;
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.xd_ga_bookmark_post_list);
    }

    @Override
    public ArrayList<View> getVponCoveredViews() {
        // The base call fills mVponCoveredViews; the empty view is then added before the list is
        // returned for each bound ad.
        super.getVponCoveredViews();
        mVponCoveredViews.add(emptyView);
        return mVponCoveredViews;
    }

    /**
     * position must be a valid index into imageURLs. The whole URL list and the chosen URL go to
     * the viewer, and SINGLE_TOP with CLEAR_TOP reuses a viewer already on the stack instead of
     * stacking another.
     */
    public void gotoImageViewer(ArrayList<String> imageURLs, int position, String subsetPid) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("ARGS_IMAGE_URLS", imageURLs);
        b.putString("ARGS_SELECTED_IMG", imageURLs.get(position));
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NaviManager.startActivity(getActivity(), intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmarked_post, null);
    }

    @Override
    public void onDestroy() {
        // Evicting the cache makes entryRemoved hand every cached ad container back to
        // NWAdManager.
        if (adapter != null) {
            adapter.clearAdViewCache();
        }
        super.onDestroy();
        // Unregisters from both buses that onStart registered with.
        SettingManager.getTextSizeChangedEventBus().unregister(this);
        EventBus
                .getDefault()
                .unregister(this);
    }

    /**
     * Text size changes reach this fragment through the SettingManager bus; only a thread-subject
     * size change rebinds all rows.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (msg != null && msg.getTextSizeType() == TextSizeType.ThreadSubject && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In delete mode Back returns to browse mode and is consumed; in browse mode false is
        // returned so the host handles Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewMode == 0) {
                return false;
            } else if (viewMode == 1) {
                setViewMode(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TUtil.log("onLowMemory()");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State goes into the view-model bundle rather than outState; onViewCreated reads it back
        // through restoreStates.
        super.onSaveInstanceState(outState);
        Bundle b = new Bundle();
        b.putSerializable(SAVED_DEL_LIST, mDelSelectedArr);
        b.putSerializable(SAVED_POST_LIST, mPost);
        b.putSerializable(SAVED_PAGE, page);
        saveBundleViewModel(b);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered checks keep a repeated onStart from registering the fragment twice.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            // registerSticky also delivers the latest sticky ChangeModeMsg or ConfirmDeleteMsg
            // posted while the fragment was not registered.
            EventBus
                    .getDefault()
                    .registerSticky(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State is restored before the views are built so that mPost decides below whether to
        // fetch or reuse the list.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());
        emptyView = view.findViewById(R.id.empty_view);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
        mRvList = (PagingRecyclerView) view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Replaces the listener set just above, so a swipe runs requestReload and refetches from
        // page 1.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestReload();
            }
        });
        mRvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                requestNextPage();
            }
        });
        // With no posts the list is fetched from page 1; a restored list is shown directly with
        // paging enabled so the next page is fetched on scroll.
        if (mPost == null || mPost.isEmpty()) {
            reload();
        } else {
            mRvList.enablePaging(true);
            adapter = new MyBookmarkedPostAdapter(getActivity(), mPost);
            mRvList.setAdapter(adapter);
        }
        // Reapplies the current mode so the matching touch listener is attached to the new
        // RecyclerView.
        setViewMode(viewMode);
    }

    /**
     * A null bundle keeps the field defaults; otherwise the selection, the posts and the page
     * counter are replaced by the saved values.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        mDelSelectedArr = (ArrayList<String>) savedInstanceState.getSerializable(SAVED_DEL_LIST);
        mPost = (ArrayList<TPost>) savedInstanceState.getSerializable(SAVED_POST_LIST);
        page = savedInstanceState.getInt(SAVED_PAGE);
    }

    /**
     * Only stops the refresh spinner; no data is fetched.
     */
    public void refreshPostList() {
        setRefreshing(false);
    }

    private void startRefreshing() {
        setRefreshing(true);
    }

    private void loadNextPage() {
        loadNextPage(false);
    }

    private void requestNextPage() {
        loadNextPage();
    }

    /**
     * Requests page `page` with `num` items and handles three cases: an empty first page shows
     * emptyView, an empty later page ends paging, and a non-empty page is appended. afterDelete is
     * true when the reload follows a deletion, and then the GA screen view is not logged.
     */
    private void loadNextPage(final boolean afterDelete) {
        TPhoneService.newInstance(this).getMyBookmarkList(new Response.Listener<TMyBookmarkWrapper>() {
                                                              @Override
                                                              public void onResponse(TMyBookmarkWrapper data) {

                                                                  // Drops the response once the fragment is detached
                                                                  // from its activity.
                                                                  if (getActivity() == null) return;
                                                                  // A response missing the wrapper, the bookmark
                                                                  // object or its post list changes nothing.
                                                                  if (data != null && data.getMyBookmark() != null && data.getMyBookmark().getPost() != null) {
                                                                      // Page 1 with no posts means there are no bookmarks
                                                                      // at all, so the empty view is shown and loading
                                                                      // stops.
                                                                      if (page == 1 && data.getMyBookmark().getPost().size() == 0) {
                                                                          emptyView.setVisibility(View.VISIBLE);
                                                                          getSwipeLayout().setRefreshing(false);
                                                                          return;
                                                                      }
                                                                      emptyView.setVisibility(View.GONE);
                                                                      // Reached only after page 1, so an empty page means
                                                                      // the end of the list: a snackbar is shown when
                                                                      // isAtFront is true and further paging is switched
                                                                      // off.
                                                                      if (data.getMyBookmark().getPost() == null || data.getMyBookmark().getPost() == null || data.getMyBookmark().getPost().size() == 0) {
                                                                          if (MyBookmarkedPostFragment.isAtFront()) {
                                                                              Snackbar.make(getRvList(), getString(R.string.xd_history_allRecordsShown), Snackbar.LENGTH_SHORT)
                                                                                      .show();
                                                                          }
                                                                          getRvList().completeLoadingPage();
                                                                          getRvList().enablePaging(false);
                                                                          return;
                                                                      } else {
                                                                          // Track to GA.
                                                                          if (MyBookmarkedPostFragment.isAtFront() && !afterDelete) {
                                                                              GAHelper.log_bookmark_list_screen_view(getActivity(), MyBookmarkedPostFragment.screen, "post");
                                                                          }

                                                                          // Advanced before appending; for example, after page
                                                                          // 1 returns 20 posts the next request asks for page
                                                                          // 2.
                                                                          page++;
                                                                          if (data.getMyBookmark().getPost().size() > 0) {
                                                                              getPostList().addAll(data.getMyBookmark().getPost());
                                                                          }
                                                                          // The adapter is null right after reload, so the
                                                                          // first page builds a new adapter over mPost and
                                                                          // attaches it.
                                                                          if (getAdapter() == null) {
                                                                              setAdapter(new MyBookmarkedPostAdapter(getActivity(), getPostList()));
                                                                              getRvList().setAdapter(getAdapter());
                                                                          } else {
                                                                              // Start of the newly appended items.
                                                                              int pos = getPostList().size() - data.getMyBookmark().getPost().size();
                                                                              getAdapter().notifyItemRangeInserted(pos, data.getMyBookmark().getPost().size());
                                                                          }
                                                                          // Stops the spinner, re-enables paging and clears
                                                                          // the paging loader so the next scroll to the end
                                                                          // can load again.
                                                                          getSwipeLayout().setRefreshing(false);
                                                                          getRvList().enablePaging(true);
                                                                          getRvList().completeLoadingPage();
                                                                          return;
                                                                      }
                                                                  }
                                                              }
                                                          }, new ToastErrorSwipeRefreshListener(getActivity(), getSwipeLayout()) {
                                                              @Override
                                                              public boolean handleErrorResponse(VolleyError error) {
                                                                  // Clears the paging loader before the base listener
                                                                  // handles the error and the swipe layout.
                                                                  getRvList().completeLoadingPage();
                                                                  return super.handleErrorResponse(error);
                                                              }
                                                          }, "post", page + "", ""
                , num + "", BookmarkedThreadFilter.ALL.getValue()
        );
    }

    /**
     * Starts and then immediately stops the spinner without fetching; the listener set in
     * onViewCreated replaces it on the swipe layout.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            startRefreshing();
            refreshPostList();
        }
    };

    /**
     * Shared by both touch listeners and by content-view clicks. In browse mode it opens the
     * post's thread; in delete mode it toggles the row's selection. It returns true when the click
     * is consumed.
     */
    final RecyclerItemClickListener.OnItemClickListener mBaseRecyclerItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            // Positions past the end of the list, as during a reload, are consumed without doing
            // anything.
            if (getPostList() == null || getPostList().isEmpty() || position >= getPostList().size())
                return true;
            if (getViewMode() == 0) {
                if (DeviceUtil.isPortraitMode(getActivity())) {
                    AppUtil.stopClickAfterWhile(mBrowseModeRecyclerItemClickListener);
                } else {
                    mBrowseModeRecyclerItemClickListener.reset();
                }
                // View a thread.
                TThread thread = new TThread();
                thread.setTid(getPostList().get(position).getTid());
                thread.setPid(getPostList().get(position).getPid());
                String fid = getPostList().get(position).getFid();
                thread.setFid(fid);
                thread.setGid(ForumsManager.getGidByFid(fid));
                // Logged before navigation so that the referrer set on the thread by
                // generalLog_ViewThread travels with it.
                generalLog_ViewThread(thread);
                MyBookmarkedPostFragment.this.updateThreadsBank(null);
                NaviManager.viewThread(MyBookmarkedPostFragment.this.getActivity(), thread);
                // The row of the opened post is highlighted, and a full rebind moves the highlight
                // off the previously opened row.
                setLastReadPid(getPostList().get(position).getPid());
                getAdapter().notifyDataSetChanged();
                return true;
            } else if (getViewMode() == 1) {
                // Mark/unmark a cell for deletion.
                View btnDel = view.findViewById(R.id.btnFavDel);
                toggleDelCell(btnDel, "" + position);
                return true;
            }
            return false;
        }
    };

    // Handles the click and long hold
    private final RecyclerItemClickListener mDelModeRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), false,
            mBaseRecyclerItemClickListener);
    private final RecyclerItemClickListener mBrowseModeRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true,
            mBaseRecyclerItemClickListener);

    /**
     * Does nothing without an activity, an application context, a view or a thread, or when the
     * feature flag is off. Otherwise it logs the fid, gid and tid with the "my" referrer through
     * ABTestManager and also stores that referrer on the thread.
     */
    private void generalLog_ViewThread(TThread thread) {
        if (getActivity() == null || getActivity().getApplicationContext() == null || getView() == null || thread == null)
            return;
        if (Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            Bundle bundle = new Bundle();
            bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(thread.getFid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(thread.getGid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_MY);
            thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_MY);
            bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(null));
            ABTestManager.getInstance(getActivity())
                .generalLog_ViewThread(bundle);
        }
    }

    /**
     * Changes the spinner only when its state differs from the one requested, and does nothing
     * before the swipe layout exists.
     */
    private void setRefreshing(boolean isRefreshing) {
        if (mSwipeLayout != null) {
            if (isRefreshing) {
                if (!mSwipeLayout.isRefreshing())
                    mSwipeLayout.setRefreshing(true);
            } else {
                if (mSwipeLayout.isRefreshing())
                    mSwipeLayout.setRefreshing(false);
            }
        }
    }

    private void reload() {
        reload(false);
    }

    /**
     * Restarts from page 1. The list is cleared in place and the old adapter is notified so the
     * rows disappear; the adapter is then dropped so the next response builds a new one. Paging
     * stays off until a non-empty page arrives.
     */
    private void reload(boolean afterDelete) {
        page = 1;
        if (mPost == null) {
            mPost = new ArrayList<>(0);
        } else {
            mPost.clear();
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        adapter = null;
        mRvList.enablePaging(false);
        loadNextPage(afterDelete);
    }

    /**
     * Posts a FavoriteChangeMsg for the pid so that other screens listening on the default bus can
     * update their bookmark icon.
     */
    private void updateFavIconInExistingPostFragment(String pid, boolean isBookmark) {
        // Refresh the fav icon.
        EventBus
                .getDefault()
                .post(new ContentActivity.FavoriteChangeMsg(pid, isBookmark));
    }

    private void requestReload() {
        reload();
    }

    /**
     * The argument is the view mode, and only mode 1 restores marks. Only rows currently laid out
     * are found; rows off screen get their selected state later from onBindViewHolder.
     */
    private void reselectDelCell(int screen) {
        if (screen != 1 || mDelSelectedArr == null || mDelSelectedArr.isEmpty())
            return;
        for (int i = 0; i < mDelSelectedArr.size(); i++) {
            View v = mRvList.getLayoutManager().findViewByPosition(Integer.parseInt(mDelSelectedArr.get(i)));
            if (v == null) continue;
            v = v.findViewById(R.id.btnFavDel);
            if (v != null) v.setSelected(true);
        }
    }

    private void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        // Both listeners are removed before one is added, so repeated calls never leave two
        // attached.
        mRvList.removeOnItemTouchListener(mDelModeRecyclerItemClickListener);
        mRvList.removeOnItemTouchListener(mBrowseModeRecyclerItemClickListener);
        if (viewMode == 0) {
            // Leaving delete mode discards the current selection.
            mDelSelectedArr.clear();
            mRvList.addOnItemTouchListener(mBrowseModeRecyclerItemClickListener);
        } else {
            mRvList.addOnItemTouchListener(mDelModeRecyclerItemClickListener);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Handles only messages for screen 1. The sticky message is removed so that a later
     * registerSticky does not deliver it again.
     */
    public void onEventMainThread(MyCollectionHelper.ChangeModeMsg msg) {
        if (msg == null) return;
        if (msg.screen == 1) {
            EventBus
                    .getDefault()
                    .removeStickyEvent(msg);
            setViewMode(msg.viewMode);
            reselectDelCell(msg.viewMode);
        }
    }

    private void toggleDelCell(View v, String index) {
        toggleDel(v, index);
    }

    /**
     * The view's selected state decides the direction. Deselecting removes the position string by
     * value; selecting adds it only if it is not already present, so the list holds no duplicates.
     */
    private void toggleDel(View v, String index) {
        ArrayList<String> arr = mDelSelectedArr;
        if (v == null)
            return;
        if (v.isSelected()) {
            arr.remove(index);
            v.setSelected(false);
        } else {
            if (!arr.contains(index))
                arr.add(index);
            v.setSelected(true);
        }
    }

    /**
     * Handles only messages for tab 1 and removes the sticky copy. With nothing selected it posts
     * a switch back to browse mode instead of showing the dialog.
     */
    public void onEventMainThread(MyCollectionHelper.ConfirmDeleteMsg msg) {
        if (msg == null) return;
        if (msg.tab == 1) {
            EventBus
                    .getDefault()
                    .removeStickyEvent(msg);

            if (mDelSelectedArr != null && mDelSelectedArr.size() == 0) {
                EventBus.getDefault().postSticky(new MyCollectionHelper.ChangeModeMsg(0, -1));
                return;
            }
            dlgDelBookmark();
        }
    }

    private void dlgDelBookmark() {
        // The message is formatted with the number of selected rows.
        String msg = String.format(getString(R.string.xd_favorite_dlg_del_favorite), Integer.valueOf(mDelSelectedArr.size()));

        // Show confirmation dialog.
        new AlertDialog.Builder(getActivity()).setMessage(msg)
                .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No adapter means a reload is in progress, so the deletion is dropped.
                        if (getAdapter() == null)
                            return;


                        // Prepare pids.
                        ArrayList<TPost> items = new ArrayList<>();
                        try {
                            String fid = "";
                            // Each stored position is parsed back to an int and the post at that
                            // position is collected; fid ends up holding the fid of the last
                            // selected post. A non-numeric entry throws NumberFormatException,
                            // which is caught, and then no deletion request is sent.
                            for (String idx : mDelSelectedArr) {
                                fid = getAdapter().getItem(Integer.parseInt(idx))
                                        .getFid();
                                items.add(getAdapter().getItem(Integer.parseInt(idx)));
                                getAdapter().getItem(Integer.parseInt(idx))
                                        .getPid();
                            }
                            // Call BIZ to delete the bookmarks.
                            fireDeleteMyBookmark(fid, items);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.xd_general_cancel), null)
                .show();
    }

    /**
     * Shows a wait dialog, turns the posts into a pid list and passes it to
     * MyCollectionHelper.handleBookmarkPost with -1, false, the fid and this screen's names. The
     * callback acts only when hasCalledAPI is true.
     */
    private void fireDeleteMyBookmark(final String fid, final ArrayList<TPost> items) {
        if (getActivity() == null || items == null)
            return;

        AppUtil.showWaitDialog(getActivity());
        ArrayList<String> pidList = new ArrayList<String>();
        for (TPost tPost : items) {
            pidList.add(tPost.getPid());
        }
        MyCollectionHelper.handleBookmarkPost(getActivity(), pidList, -1, false, fid, screen,
                getResources().getString(R.string.xd_ga_bookmark_post_list), null, new MyCollectionHelper.Callbacks() {
                    @Override
                    public void onFinished(boolean hasCalledAPI, int isBookmarkOrFav, boolean isBookmarkCallback, String errorMsg) {

                        if (hasCalledAPI) {
                            // After the call: icons elsewhere are cleared for each deleted pid,
                            // the list reloads from page 1 without GA logging, errorMsg is shown
                            // as a toast, mode 0 is posted for this screen, and the deleted posts
                            // are posted in a RefreshBookmarkPostStatus.
                            for (String pid : pidList) {
                                MyBookmarkedPostFragment.this.refreshFavIcon(pid);
                            }
                            reloadAfterDelete();
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                            EventBus
                                    .getDefault()
                                    .postSticky(new MyCollectionHelper.ChangeModeMsg(0, -1));
                            EventBus.getDefault().postSticky(new PostListBaseFragment.RefreshBookmarkPostStatus(items));
                        }
                    }
                });
    }

    private void reloadAfterDelete() {
        reload(true);
    }

    private void refreshFavIcon(String pid) {
        updateFavIconInExistingPostFragment(pid, false);
    }

    /**
     * Binds each TPost in the fragment's list to a cell and reads the fragment's view mode,
     * selection and last-read pid while binding.
     */
    public class MyBookmarkedPostAdapter extends RecyclerView.Adapter<MyBookmarkedPostAdapter.NormalTextViewHolder> {

        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        private final ArrayList<TPost> mBookmarkedPostList;
        private final Context ctx;
        /**
         * Holds at most 10 ad containers keyed by row position. When one is removed or evicted, or
         * when clearAdViewCache runs, entryRemoved hands the container back to NWAdManager.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            protected void entryRemoved(boolean evicted, Integer position, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, position, oldValue, newValue);
                    Log.e("TAd", "My Favorite - Ad LRU entryRemoved #" + position);
                }
            }
        };

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imgGid;
            private final TextView mTvTime;
            private final View btnDel;
            private final View cell;
            private final ViewGroup wrapperAdContainer;
            private final TextView tvTitle;
            private final TextView tvUserName;
            private final ImageView imgVipIcon;
            private final SimpleWebView tvContent;
            private final PostImageGridListView imgList;

            public NormalTextViewHolder(View v) {
                super(v);
                imgGid = (ImageView) v.findViewById(R.id.imgGid);
                mTvTime = (TextView) v.findViewById(R.id.tvTime);
                btnDel = v.findViewById(R.id.btnFavDel);
                cell = v.findViewById(R.id.llhistoryItem);
                wrapperAdContainer = (ViewGroup) v.findViewById(R.id.wrapperAdContainer);
                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvUserName = (TextView) v.findViewById(R.id.tvUserName);
                imgVipIcon = (ImageView) v.findViewById(R.id.imgVipIcon);
                tvContent = (SimpleWebView) v.findViewById(R.id.tvContent);
                imgList = (PostImageGridListView) v.findViewById(R.id.imgList);
            }

        }

        // Add a method to clear the cache.
        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        /**
         * Returns null when the adapter has no list; an index out of range throws from
         * ArrayList.get.
         */
        public TPost getItem(int position) {
            if (mBookmarkedPostList != null) {
                return mBookmarkedPostList.get(position);
            }
            return null;
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyBookmarkedPostAdapter(Context ctx, ArrayList<TPost> myPostList) {
            this.ctx = ctx;
            this.mBookmarkedPostList = myPostList;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mBookmarkedPostList == null ? 0 : mBookmarkedPostList.size();
        }

        @Override
        public void onBindViewHolder(MyBookmarkedPostAdapter.NormalTextViewHolder holder, final int position) {
            // Binding is skipped once the fragment is detached or when the list or the post at
            // this position is null.
            if (MyBookmarkedPostFragment.this.getActivity() == null || mBookmarkedPostList == null)
                return;

            TPost post = mBookmarkedPostList.get(position);
            if (post == null)
                return;

            holder.tvTitle
                    .setText(post.getSubject());
            // Set webview.
            if (holder.tvContent != null) {
                // Image tags are removed from the HTML because the images are shown in imgList;
                // the width is the fragment view's width, or the screen width in dp when there is
                // no view.
                String html = PostImageGridListView.getHtmlContentWithoutImages(post.getContent());
                int viewWidth = getView() != null ? getView().getWidth() : DeviceUtil.getScreenWidthDp(BaseApplication.getAppContext());
                holder.tvContent.loadData(html, viewWidth, false);
                // A click on the content view goes to the shared click handler with this row's
                // position, as a click on the row would.
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaseRecyclerItemClickListener.onItemClick(v, position);
                    }
                });
            }

            // The dateline is a string of seconds and is turned into milliseconds; for example
            // "120" becomes 120000. A value that is not a number throws NumberFormatException.
            long timeStamp = Long.parseLong(post.getDateline()
                    .trim()) * 1000;

            holder.mTvTime
                    .setText(TUtil.getViewDayWithTime(MyBookmarkedPostFragment.this.getActivity(), timeStamp, true));

            // User badge.
            if (post.getAuthor() != null) {

                decoUserBadge(holder.tvUserName, holder.imgVipIcon, post);
            }

            String gid = ForumsManager.getGidByFid(post.getFid());
            AppUtil.getIconByGidWithUrl(holder.imgGid, null, gid);

            // The last opened post gets the orange line and the selected background only in browse
            // mode; every other row, and every row in delete mode, gets the default background.
            if (post.getPid().equals(getLastReadPid()) && getViewMode() == 0) {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_mine_item_selected));
            } else {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.primaryBackground));
            }

            // Delete button.
            if (getViewMode() == 0) {
                holder.btnDel.setVisibility(View.GONE);
            } else if (getViewMode() == 1) {
                // In delete mode the button's selected state is rebuilt from mDelSelectedArr, so
                // recycled cells show the right mark.
                holder.btnDel.setVisibility(View.VISIBLE);
                holder.btnDel.setSelected(getDelSelectedArr().contains(position + ""));
            }

            // Set up images.
            if (holder.imgList != null) {
                // The same image list is passed for both arguments; a tapped image opens the
                // viewer at that position within the grid's URL list.
                holder.imgList.setData(post.getImages(), post.getImages());
                holder.imgList.setCallbacks(new PostImageGridListView.Callbacks() {
                    @Override
                    public void onItemClicked(PostImageGridListView listView, int position,
                            String imageURL) {
                        gotoImageViewer(listView.getAllImageUrls(), position, post.getPid());
                    }

                    @Override
                    public void onItemLongClicked(PostImageGridListView listView, int position,
                            String imageURL) {
                    }
                });
            }

            // ADs.
            TAdParam param = new TAdParam();
            param.setAdContainer(
                    holder.wrapperAdContainer
            );
            param.setPageClassName("MY");
            param.setPosition(position);
            param.setContentUrl("https://forum.example/my.php?item=favorites&type=post");
            param.setVponCoveredViews(getVponCoveredViews());
            NWAdManager
                    .getInstance(getActivity())
                    .showAd(param, adViewCache);
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyBookmarkedPostAdapter.NormalTextViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(ctx)
                    .inflate(R.layout.cell_my_bookmarked_post, parent, false);

            MyBookmarkedPostAdapter.NormalTextViewHolder vh = new MyBookmarkedPostAdapter.NormalTextViewHolder(v);
            return vh;
        }

        @Override
        public void onViewDetachedFromWindow(MyBookmarkedPostAdapter.NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        /**
         * Shows the author's username with a trailing space. A badge resource id of -1 hides the
         * badge; any other id shows it and makes it open the author's badge URL. Nothing happens
         * without a context, a view, a post or an author.
         */
        private void decoUserBadge(TextView tv, ImageView imgBadge, TPost post) {
            if (this.ctx == null || tv == null || post == null || post.getAuthor() == null)
                return;

            String nick = post.getAuthor().getUsername() + " ";
            SpannableString ss = new SpannableString(nick);

            int imgResourceId = AppUtil.getUserBadgeDrawableResId(post.getAuthor()
                    .getBadge());

            if (imgResourceId != -1) {
                imgBadge.setImageResource(imgResourceId);
                imgBadge.setVisibility(View.VISIBLE);

                UserUtil.Companion.makeBadgeClickable(imgBadge, post.getAuthor()
                        .getBadgeUrl(), getContext());
            } else {
                imgBadge.setVisibility(View.GONE);
            }

            tv.setText(ss);
        }
    }

    /**
     * Set when a post is opened from browse mode; read by onBindViewHolder to pick the highlighted
     * row.
     */
    private void setLastReadPid(String lastReadPid) {
        this.lastReadPid = lastReadPid;
    }


    private String getLastReadPid() {
        return lastReadPid;
    }

    private int getViewMode() {
        return viewMode;
    }

    private SwipeRefreshLayout getSwipeLayout() {
        return mSwipeLayout;
    }

    private MyBookmarkedPostFragment.MyBookmarkedPostAdapter getAdapter() {
        return adapter;
    }

    private void setAdapter(MyBookmarkedPostFragment.MyBookmarkedPostAdapter adapter) {
        this.adapter = adapter;
    }

    private PagingRecyclerView getRvList() {
        return mRvList;
    }

    private ArrayList<String> getDelSelectedArr() {
        return mDelSelectedArr;
    }

    private ArrayList<TPost> getPostList() {
        return mPost;
    }
}
