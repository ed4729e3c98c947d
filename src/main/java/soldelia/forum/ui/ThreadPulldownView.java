/*
 * Implements the pull-down panel over a forum's thread list. It inflates panel_thread_list and
 * forwards the view-mode, favorite, refresh, order and rules buttons to the owning ThreadFragment
 * and a ThreadPulldownListener. When AppUtil.isDiscussApp() is true, a filter section is added. It
 * has exclusive checkboxes (all, digest, poll, discuss, neutral) and a grid of thread types
 * fetched through ForumDetailsManager. Every filter action edits the parent's TForumFilterOption
 * in place. The confirm button copies the chosen ids and names into two cached sets and asks the
 * listener to reload. Those sets are the only state that survives between picks, and
 * openForumFilterList rebuilds the filter from them.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.ForumFilterAdapter;
import soldelia.forum.app.GridSpacingItemDecoration;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.ThreadFragment;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TTypes;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumFilterManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;

import unnamed.LogStringHelpers;

/**
 * Both constructor arguments must be non-null. Otherwise init returns before inflating, every view
 * field stays null, and only the null-checking public setters can be called without failing.
 */
public class ThreadPulldownView extends FrameLayout {

    private static final String TAG = "ThreadPulldownView";
    /**
     * Source of the fid, view mode, thread list and the shared TForumFilterOption. The panel
     * mutates that filter object directly rather than keeping its own copy.
     */
    private final ThreadFragment parent;
    private final ThreadPulldownListener listener;
    /**
     * Its enabled and selected states track isForumFilterChecked and whether any thread types
     * exist.
     */
    View filterButton;
    private TextView tvSort;
    private TextView tvFilter;
    /**
     * R.layout.panel_thread_list
     */
    private View rlTextMode;
    private View rlGalleryMode;
    private IconView cbTextMode;
    private IconView cbGalleryMode;
    private IconView cbFav;
    private View forumFilterContainer;
    private CheckBox cbThreadAll;
    private CheckBox cbThreadDigest;
    private CheckBox cbThreadPoll;
    private CheckBox cbThreadDiscuss;
    private CheckBox cbThreadNeutral;
    private IconView ivFilter;
    /**
     * Thread types for the forum, null until the forum-details request succeeds. Grid positions
     * reported by the adapter index straight into this list.
     */
    private ArrayList<TTypes> forumFilterOptions;
    /**
     * Type ids kept at the last confirm, plus any ids stashed when a single-choice checkbox
     * replaced a multi-id filter. It is restored into the filter by openForumFilterList and should
     * never hold "neutral".
     */
    private final HashSet<String> cachedForumFilter = new HashSet<>();
    /**
     * Display names kept in step with cachedForumFilter. Each add or remove on one set is mirrored
     * on the other.
     */
    private final HashSet<String> cachedForumFilterName = new HashSet<>();
    /**
     * True while the type-list toggle is on. Flipped by the filter button and set by
     * openForumFilterList and the default restore.
     */
    private boolean isForumFilterChecked = false;

    /**
     * The one rules dialog currently shown, if any. It is nulled on Back and on dismiss so a later
     * tap builds a fresh one.
     */
    private AlertDialog forumRulesDialog;

    public ThreadPulldownView(Context context, ThreadFragment parent, ThreadPulldownListener listener) {
        super(context);
        this.parent = parent;
        this.listener = listener;
        init();
    }

    /**
     * "neutral" is a thread mode, not a type id. If it slipped into the cache, it is logged with
     * the caller's name and removed together with its localized label. Nothing is done without a
     * context.
     */
    private void checkIfForumFilterDataValid(String methodName) {
        if (getContext() == null || cachedForumFilter == null || cachedForumFilterName == null) return;
        if (cachedForumFilter.contains("neutral")) {
            TUtil.logError(TAG, "<" + methodName + "> cachedForumFilter contains [neutral]!!" + " cachedForumFilter: " + GsonHelper.getGson().toJson(cachedForumFilter) + "\n");
            cachedForumFilter.remove("neutral");
            cachedForumFilterName.remove(getContext().getString(R.string.xd_threadList_filter_neutral));
        }
    }

    /**
     * Does nothing when the container is missing or already GONE. Visibility is set to GONE first
     * and the slide-down animation then plays on it.
     */
    private void closeForumFilterList() {
        if (forumFilterContainer == null || forumFilterContainer.getVisibility() == GONE)
            return;
        Animation slideDownAnimation = AnimationUtils
                .loadAnimation(getContext(), R.anim.slide_down_from_bottom);
        forumFilterContainer.setVisibility(GONE);
        forumFilterContainer.startAnimation(slideDownAnimation);
    }

    /**
     * Gallery mode is value 1. The listener posts ViewModeMsg(1) on the default EventBus, updates
     * this panel's own icons directly, logs the click and closes the panel.
     */
    private View.OnClickListener createGalleryModeOnClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault()
                        .post(new ContentActivity.ViewModeMsg(1));
                setViewMode(1);
                GAHelper.log_click_on_graphic_mode_event(getContext());
                if (listener != null) listener.dismissPanel();
            }
        };
    }

    /**
     * Text mode is value 0. It follows the same steps as the gallery listener: post
     * ViewModeMsg(0), restyle locally, log, dismiss.
     */
    private View.OnClickListener createTextModeOnClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault()
                        .post(new ContentActivity.ViewModeMsg(0));
                setViewMode(0);
                GAHelper.log_click_on_text_mode_event(getContext());
                if (listener != null) listener.dismissPanel();
            }
        };
    }

    /**
     * Turns the toggle off and greys out the button, its label and the filter icon. The color
     * filter placed on ivFilter here is what openForumFilterList and the filter button clear when
     * they re-enable it.
     */
    private void disableForumFilterBtn() {
        isForumFilterChecked = false;
        filterButton.setEnabled(false);
        filterButton.setSelected(false);
        tvFilter.setEnabled(false);
        updateFilterIcon(false);
        ivFilter.setColorFilter(ContextCompat.getColor(getContext(), R.color.pull_down_menu_filter_border));
    }

    /**
     * Used when digest, poll or discuss is chosen, since those replace type ids. It disables the
     * toggle, passes true to the parent's menu-layer touch handler and hides the type list.
     */
    private void disableForumFilterList() {
        disableForumFilterBtn();
        parent.pullDownMenuLayerOnTouchListener(true);
        closeForumFilterList();
    }

    /**
     * Each mode, favorite, refresh and rules action is bound to its wrapping row when that row
     * exists. Otherwise it falls back to the icon itself. The favorite, refresh and rules rows are
     * bound only in the discuss app, while their icons are always bound.
     */
    private void init() {
        if (parent == null || listener == null) return;
        inflate(getContext(), R.layout.panel_thread_list, this);

        rlGalleryMode = findViewById(R.id.rlGalleyMode);
        rlTextMode = findViewById(R.id.rlTextMode);

        cbGalleryMode = (IconView) findViewById(R.id.cbGalleryMode);
        cbTextMode = (IconView) findViewById(R.id.cbTextMode);
        // Runs only after both mode icons are found, because setViewMode recolors them through
        // cbGalleryMode and cbTextMode.
        setViewMode(parent.mViewMode);
        // Stops the icon from catching taps so the row handles them. If the fallback branch sets a
        // listener on the icon, setOnClickListener makes it clickable again.
        cbGalleryMode.setClickable(false);
        if (rlGalleryMode != null) {
            rlGalleryMode.setOnClickListener(createGalleryModeOnClickListener());
        } else {
            cbGalleryMode.setOnClickListener(createGalleryModeOnClickListener());
        }

        if (rlTextMode != null) {
            rlTextMode.setOnClickListener(createTextModeOnClickListener());
        } else {
            cbTextMode.setOnClickListener(createTextModeOnClickListener());
        }

        View rlFav = (RelativeLayout) findViewById(R.id.rlFav);
        cbFav = (IconView) findViewById(R.id.cbFav);
        if (rlFav != null && AppUtil.isDiscussApp()) {
            rlFav.setOnClickListener(favOnClickListener);
        }
        cbFav.setOnClickListener(favOnClickListener);
        // Needs cbFav assigned just above, since the icon update dereferences it.
        updateFidBookmarkBtn();

        View rlRefresh = (RelativeLayout) findViewById(R.id.rlRefresh);
        View imgRefresh = (IconView) findViewById(R.id.imgRefresh);
        if (rlRefresh != null && AppUtil.isDiscussApp()) {
            rlRefresh.setOnClickListener(refreshOnClickListener);
        }
        imgRefresh.setOnClickListener(refreshOnClickListener);

        View rlRules = (RelativeLayout) findViewById(R.id.rlRules);
        View imgRules = (IconView) findViewById(R.id.imgRules);
        if (rlRules != null && AppUtil.isDiscussApp()) {
            rlRules.setOnClickListener(rulesOnClickListener);
        }
        imgRules.setOnClickListener(rulesOnClickListener);

        filterButton = findViewById(R.id.btnFilter);
        // Starts with the parent filter's display name. In the discuss app, setFilterUI replaces
        // it with the multiple-filter title.
        tvFilter = (TextView) filterButton.findViewById(R.id.tvFilter);
        if (parent != null && parent.getFilter() != null) {
            tvFilter.setText(parent.getFilter()
                    .getDisplayName());
        }

        // The discuss app handles filtering inside this panel. Other builds hand the tap to the
        // listener's onFilterClickUWants.
        if (AppUtil.isDiscussApp()) {
            setFilterUI();
        } else {
            filterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFilterClickUWants();
                }
            });
        }

        View btnOrderBy = findViewById(R.id.btnOrderBy);
        tvSort = (TextView) btnOrderBy.findViewById(R.id.tvOrderBy);
        // The sort label comes from the parent. Later changes arrive through setSortText.
        tvSort.setText(parent.getOrderByDisplayName());
        btnOrderBy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOrderClick();

            }
        });
    }

    private final OnClickListener favOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onFavClick();

        }
    };

    private final OnClickListener refreshOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reload is requested before the panel is dismissed.
            listener.doReload();
            listener.dismissPanel();
        }
    };

    /**
     * Its two flags are static members of this anonymous class. They are therefore shared by every
     * instance of this panel, not held per panel.
     */
    private final OnClickListener rulesOnClickListener = new OnClickListener() {
        // Marks that the rules HTML has been scheduled into the current dialog's WebView, so
        // onPageFinished does it only once.
        private static boolean threadRuleLoaded;

        public static boolean isThreadRuleLoaded() {
            return threadRuleLoaded;
        }

        public static void setThreadRuleLoaded(boolean loaded) {
            threadRuleLoaded = loaded;
        }

        // Set on tap and cleared on dismiss or failure. Further taps are ignored while a request
        // or dialog is in progress.
        private static boolean showingThreadRuleDialog;

        public static void resetShowingThreadRuleDialog() {
            showingThreadRuleDialog = false;
        }

        @Override
        public void onClick(View v) {
            if (showingThreadRuleDialog) return;
            showingThreadRuleDialog = true;
            // Fetches forum details for the parent's getMFid(). The rules HTML comes back inside
            // TForum.
            ForumDetailsManager.newInstance(getContext(), parent.getMFid(), new ForumDetailsManager.Callbacks() {
                @Override
                public void onInitDone(boolean isSuccess, final TForum data, VolleyError errorObj) {
                    if (getContext() == null) {
                        return;
                    }
                    if (isSuccess && data != null) {
                        // A dialog still on screen is dismissed before a new one is built. Its
                        // dismiss listener resets both flags.
                        if (forumRulesDialog != null) forumRulesDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(getResources().getString(R.string.xd_createPost_rule));
                        final WebView wv = new WebView(getContext());
                        wv.setWebViewClient(new WebViewClient() {
                            @Override

                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                if (getContext() != null) {
                                    NaviManager.handleUrl(parent.getActivity(), url, null, false);
                                    try {
                                        if (forumRulesDialog != null && url.contains("/forumdisplay.php")) {
                                            forumRulesDialog.dismiss();
                                            TUtil.logError(TAG, "shouldOverrideUrlLoading force to dismiss the dialog, url:>" + url);
                                        }
                                    } catch (Exception e) {
                                        TUtil.printException(e);
                                    }
                                }
                                return true;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                if (isThreadRuleLoaded()) return;
                                setThreadRuleLoaded(true);
                                // load the rules after a short delay
                                (view).postDelayed(() -> (view).loadDataWithBaseURL(null, data.getRules(), "text/html", "utf-8", null), 300);
                            }
                        });
                        // The empty page exists only to trigger the first onPageFinished, which
                        // then injects data.getRules().
                        wv.loadData("", "text/html", "utf-8");
                        builder.setView(wv);
                        builder.setNegativeButton(getContext().getString(R.string.xd_general_back), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                forumRulesDialog = null;
                            }
                        });
                        // Clears and destroys the WebView and resets both static flags and the
                        // dialog reference. Without this, later taps on the rules button would be
                        // ignored.
                        builder.setOnDismissListener(dialog -> {
                            wv.clearCache(true);
                            wv.destroy();
                            resetShowingThreadRuleDialog();
                            setThreadRuleLoaded(false);
                            forumRulesDialog = null;
                        });
                        forumRulesDialog = builder.create();
                        forumRulesDialog.show();

                    } else {
                        // On failure, both flags are reset so the user can retry. The Volley error
                        // message is shown as a snackbar anchored on the thread list.
                        resetShowingThreadRuleDialog();
                        setThreadRuleLoaded(false);
                        String errorMsg = VolleyErrorHelper.getMessage(errorObj, getContext().getApplicationContext());
                        Snackbar.make(parent.getRvThread(), errorMsg, Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };


    /**
     * Rebuilds the parent's filter from scratch. With no thread types, it only disables the button
     * and leaves the filter empty. Otherwise it re-enables the button if needed and fills the
     * filter from the caches. The threadMode argument matters only when the cache is non-empty:
     * for example, a cache of {"12"} with "neutral" gives type true, mode "neutral" and value 12.
     */
    private void openForumFilterList(String threadMode) {
        TForumFilterOption filter = parent.getFilter();
        filter.removeAll();
        if (forumFilterOptions == null || forumFilterOptions.size() <= 0) {
            disableForumFilterBtn();
        } else {
            if (!filterButton.isEnabled()) {
                filterButton.setEnabled(true);
                tvFilter.setEnabled(true);
                tvFilter.setSelected(false);
                ivFilter.clearColorFilter();
                updateFilterIcon(false);
            }

            checkIfForumFilterDataValid("openForumFilterList");
            LogStringHelpers.logConcatenatedMessage("openForumFilterList(", threadMode,
                    ") openForumFilterList: ",
                    GsonHelper.getGson()
                            .toJson(cachedForumFilter), TAG);
            // Example of an empty cache: with the neutral box checked, the filter gets only the
            // neutral label and mode. Otherwise it gets the "all" label, or "all media" on a news
            // forum, and mode null.
            if (cachedForumFilter.size() > 0) {
                String mode = null;
                if ("neutral".equals(threadMode)) {
                    mode = "neutral";
                }
                filter.setType(true);
                filter.setThreadMode(mode);
                filter.addAll(cachedForumFilter, cachedForumFilterName);
            } else {
                if (cbThreadNeutral != null && cbThreadNeutral.isChecked()) {
                    filter.setType(false);
                    filter.setThreadMode("neutral");
                    filter.addDisplayName(getContext().getString(R.string.xd_threadList_filter_neutral));
                } else {
                    filter.setType(false);
                    filter.setThreadMode(null);
                    int titleId = R.string.xd_threadList_filter_all;
                    if (AppUtil.isDiscussNewsFid(parent.getMFid())) {
                        titleId = R.string.xd_threadList_filter_allmedia;
                    }
                    filter.addDisplayName(getContext().getString(titleId));
                }
            }
            // Passes false to the parent's menu-layer touch handler, as the filter button does
            // when the toggle turns on.
            parent.pullDownMenuLayerOnTouchListener(false);
            // A real type id such as "12" turns the toggle on and slides the list up. An empty
            // value or one equal to "neutral" leaves the list as it was.
            if (filter.getValue()
                    .length() > 0 && !"neutral".equals(filter.getValue())) {
                isForumFilterChecked = true;
                filterButton.setSelected(true);
                tvFilter.setSelected(true);
                updateFilterIcon(true);
                showForumFilterList();
            }
        }
    }


    /**
     * Wires the discuss-app filter section, starts the thread-type request and restores checkbox
     * state from the parent's existing filter. isEnableThreadPoll is true only when the list
     * thread's getShowPoll() is "1". It controls both the poll and the discuss checkbox.
     */
    private void setFilterUI() {
        forumFilterContainer = findViewById(R.id.forumFilterContainer);
        cbThreadAll = (CheckBox) findViewById(R.id.cbThreadFilterAll);
        cbThreadDigest = (CheckBox) findViewById(R.id.cbThreadFilterDigest);
        cbThreadPoll = (CheckBox) findViewById(R.id.cbThreadFilterPoll);
        cbThreadDiscuss = (CheckBox) findViewById(R.id.cbThreadFilterDiscuss);
        cbThreadNeutral = (CheckBox) findViewById(R.id.cbThreadFilterNeutral);
        ivFilter = (IconView) findViewById(R.id.imgFilter);
        View pullDownMenuConfirmButton = findViewById(R.id.btnFilterConfirm);
        boolean isEnableThreadPoll = parent != null && parent.getListThread() != null && "1".equals(parent.getListThread()
                .getShowPoll());
        // The caches are cleared before being refilled, so types unchecked since the last confirm
        // drop out. Type is true only for a non-empty, non-"neutral" value, and thread mode
        // follows the neutral box. The reload is requested last, after the filter is final.
        pullDownMenuConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TForumFilterOption filter = parent.getFilter();
                cachedForumFilter.clear();
                cachedForumFilter.addAll(filter.cloneValue());
                cachedForumFilterName.clear();
                cachedForumFilterName.addAll(filter.cloneDisplayName());
                checkIfForumFilterDataValid("btnFilterConfirm");
                listener.dismissPanel();
                filter.setType(!TextUtils.isEmpty(filter.getValue()) && !"neutral".equals(filter.getValue()));
                if (cbThreadNeutral.isChecked()) {
                    filter.setThreadMode("neutral");
                } else {
                    filter.setThreadMode(null);
                }
                listener.doReload();
                GAHelper.log_filter_btn_clicked_event(ThreadPulldownView.this.getContext(), filter.getDisplayName());
            }
        });

        // The neutral checkbox is shown only when parent.getFid() is a news forum. Otherwise it is
        // hidden and its listener removed.
        if (cbThreadNeutral != null) {
            if (AppUtil.isDiscussNewsFid(parent.getFid())) {
                cbThreadNeutral.setVisibility(View.VISIBLE);
                // Unchecks the other boxes and stashes a multi-id filter into the caches so those
                // ids survive the rebuild. It then rebuilds with "neutral" mode and stores the
                // neutral white-list preference as enabled for this forum.
                cbThreadNeutral.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TForumFilterOption filter = parent.getFilter();
                        cbThreadAll.setChecked(false);
                        cbThreadPoll.setChecked(false);
                        if (cbThreadDiscuss != null) {
                            cbThreadDiscuss.setChecked(false);
                        }
                        cbThreadDigest.setChecked(false);
                        cbThreadNeutral.setChecked(true);
                        if (filter.isMultipleIds()) {
                            cachedForumFilter.addAll(filter.cloneValue());
                            cachedForumFilterName.addAll(filter.cloneDisplayName());
                        }
                        openForumFilterList("neutral");
                        if (AppUtil.isDiscussNewsFid(parent.getMFid())) {
                            ForumFilterManager.setFilterNeutralWhiteListModeEnabled(getContext(),
                                    parent.getMFid(), true);
                        }
                        GAHelper.log_filter_btn_clicked_event(getContext(),
                                getContext().getString(R.string.xd_threadList_filter_neutral));
                        listener.onFilterOptionClick();
                    }
                });
            } else {
                cbThreadNeutral.setVisibility(View.GONE);
                cbThreadNeutral.setOnClickListener(null);
            }
        }

        if (cbThreadAll != null) {
            // On a news forum, the "all" box is restyled as a center button and relabeled "all
            // media".
            if (AppUtil.isDiscussNewsFid(parent.getMFid())) {
                cbThreadAll.setBackgroundResource(R.drawable.panel_btn_filter_center);
                cbThreadAll.setText(R.string.xd_threadList_filter_allmedia);
            }
            cbThreadAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cbThreadNeutral.setChecked(false);
                    cbThreadDigest.setChecked(false);
                    cbThreadPoll.setChecked(false);
                    if (cbThreadDiscuss != null) {
                        cbThreadDiscuss.setChecked(false);
                    }
                    cbThreadAll.setChecked(true);
                    openForumFilterList("");
                    if (AppUtil.isDiscussNewsFid(parent.getMFid())) {
                        ForumFilterManager.setFilterNeutralWhiteListModeEnabled(getContext(),
                                parent.getMFid(), false);
                    }
                    int titleId = R.string.xd_threadList_filter_all;
                    if (AppUtil.isDiscussNewsFid(parent.getMFid())) {
                        titleId = R.string.xd_threadList_filter_allmedia;
                    }
                    GAHelper.log_filter_btn_clicked_event(getContext(),
                            getContext().getString(titleId));
                    listener.onFilterOptionClick();
                }
            });
        }

        // Shown only when polls are enabled. Picking it replaces the whole filter with the single
        // value "discuss", after stashing any multi-id filter into the caches, and then closes the
        // type list.
        if (cbThreadDiscuss != null) {
            cbThreadDiscuss.setVisibility(isEnableThreadPoll ? View.VISIBLE : View.GONE);
            if (isEnableThreadPoll) {
                cbThreadDiscuss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TForumFilterOption filter = parent.getFilter();
                        cbThreadAll.setChecked(false);
                        cbThreadDigest.setChecked(false);
                        cbThreadNeutral.setChecked(false);
                        cbThreadPoll.setChecked(false);
                        if (cbThreadDiscuss != null) {
                            cbThreadDiscuss.setChecked(true);
                        }
                        if (filter.isMultipleIds()) {
                            cachedForumFilter.addAll(filter.cloneValue());
                            cachedForumFilterName.addAll(filter.cloneDisplayName());
                        }
                        filter.removeAll();
                        filter.setType(false);
                        filter.setThreadMode(null);
                        filter.addValue("discuss");
                        filter.addDisplayName(getContext().getString(R.string.xd_threadList_filter_discuss));
                        disableForumFilterList();
                        GAHelper.log_filter_btn_clicked_event(getContext(),
                                getContext().getString(R.string.xd_threadList_filter_discuss));
                        listener.onFilterOptionClick();
                    }
                });
            }
        }

        // Works like discuss, with the value "poll" and its own label.
        if (cbThreadPoll != null) {
            cbThreadPoll.setVisibility(isEnableThreadPoll ? View.VISIBLE : View.GONE);
            if (isEnableThreadPoll) {
                cbThreadPoll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TForumFilterOption filter = parent.getFilter();
                        cbThreadAll.setChecked(false);
                        cbThreadDigest.setChecked(false);
                        cbThreadNeutral.setChecked(false);
                        if (cbThreadDiscuss != null) {
                            cbThreadDiscuss.setChecked(false);
                        }
                        cbThreadPoll.setChecked(true);
                        if (filter.isMultipleIds()) {
                            cachedForumFilter.addAll(filter.cloneValue());
                            cachedForumFilterName.addAll(filter.cloneDisplayName());
                        }
                        filter.removeAll();
                        filter.setType(false);
                        filter.setThreadMode(null);
                        filter.addValue("poll");
                        filter.addDisplayName(getContext().getString(R.string.xd_threadList_filter_poll));
                        disableForumFilterList();
                        GAHelper.log_filter_btn_clicked_event(getContext(),
                                getContext().getString(R.string.xd_threadList_filter_poll));
                        listener.onFilterOptionClick();
                    }
                });
            }
        }

        // Works like discuss and poll, with the value "digest". This box is bound whenever it
        // exists, with no poll condition.
        if (cbThreadDigest != null) {
            cbThreadDigest.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TForumFilterOption filter = parent.getFilter();
                    cbThreadAll.setChecked(false);
                    cbThreadPoll.setChecked(false);
                    if (cbThreadDiscuss != null) {
                        cbThreadDiscuss.setChecked(false);
                    }
                    cbThreadNeutral.setChecked(false);
                    cbThreadDigest.setChecked(true);
                    if (filter.isMultipleIds()) {
                        cachedForumFilter.addAll(filter.cloneValue());
                        cachedForumFilterName.addAll(filter.cloneDisplayName());
                    }
                    filter.removeAll();
                    filter.setType(false);
                    filter.setThreadMode(null);
                    filter.addValue("digest");
                    filter.addDisplayName(getContext().getString(R.string.xd_threadList_filter_digest));
                    filterButton.setEnabled(false);
                    disableForumFilterList();
                    GAHelper.log_filter_btn_clicked_event(getContext(),
                            getContext().getString(R.string.xd_threadList_filter_digest));
                    listener.onFilterOptionClick();
                }
            });
        }

        // The filter type starts false, and the button label is replaced with the fixed
        // multiple-filter title.
        if (parent != null && (parent.getFilter() != null)) {
            parent.getFilter()
                    .setType(false);
        }
        tvFilter.setText(getContext().getString(R.string.xd_threadList_multiple_filter_title));
        // Each tap flips the toggle and sets filter type, selection styling and the parent's touch
        // handling to match. The list slides up only if the toggle is now on and thread types
        // exist. For example, with zero types the button still shows as selected but the list is
        // closed.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parent == null || (parent.getFilter() == null)) {
                    return;
                }
                TForumFilterOption filter = parent.getFilter();
                boolean isDisabled = (forumFilterOptions == null || forumFilterOptions.size() == 0);
                isForumFilterChecked = !isForumFilterChecked;
                if (isForumFilterChecked) {
                    filter.setType(true);
                    parent.pullDownMenuLayerOnTouchListener(false);
                    filterButton.setSelected(true);
                    tvFilter.setSelected(true);
                    updateFilterIcon(true);
                    ivFilter.clearColorFilter();
                } else {
                    filter.setType(false);
                    parent.pullDownMenuLayerOnTouchListener(true);
                    filterButton.setSelected(false);
                    tvFilter.setSelected(false);
                    updateFilterIcon(false);
                }
                if (isForumFilterChecked && !isDisabled) {
                    showForumFilterList();
                } else {
                    closeForumFilterList();
                }
            }
        });

        // The adapter reports grid checks to onForumFilterCheckedListener. The progress view stays
        // visible until the request below answers.
        RecyclerView rvForumFilter = (RecyclerView) findViewById(R.id.rvForumFilter);
        ForumFilterAdapter forumFilterAdapter = new ForumFilterAdapter(onForumFilterCheckedListener);
        View progressView = findViewById(R.id.progress);
        if (progressView != null) progressView.setVisibility(View.VISIBLE);

        // Both branches do nothing once the fragment is no longer added. An empty type list
        // disables the button and closes the list.
        ForumDetailsManager.newInstance(getContext(), parent.getFid(), new ForumDetailsManager.Callbacks() {
            @Override
            public void onInitDone(boolean isSuccess, TForum data, VolleyError errorObj) {
                if (isSuccess) {
                    if (!parent.isAdded()) return;
                    if (progressView != null) progressView.setVisibility(View.GONE);
                    if (data != null && data.getThreadType() != null) {
                        forumFilterOptions = data.getThreadType()
                                .getTypes();

                        if (forumFilterOptions.size() == 0) {
                            disableForumFilterBtn();
                            closeForumFilterList();
                            return;
                        }

                        GridLayoutManager glm;
                        // A tablet in portrait gets four columns with a spacing decoration.
                        // Everything else gets three columns and no decoration.
                        if (DeviceUtil.isTablet(getContext()) && DeviceUtil.isPortraitMode(getContext())) {
                            // Tablet Portrait mode, 4 columns
                            glm = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
                            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.thread_pull_down_menu_list_cell_spacing);
                            rvForumFilter.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
                        } else {
                            glm = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
                        }

                        if (rvForumFilter != null) {
                            rvForumFilter.setLayoutManager(glm);
                            rvForumFilter.setAdapter(forumFilterAdapter);
                            forumFilterAdapter.setFilterTypes(forumFilterOptions);
                            // The adapter also receives the maximum filter count parsed from the
                            // thread-type data, with -1 passed as the fallback argument.
                            forumFilterAdapter.setMaxFilter(NumberUtil.parseInt(data.getThreadType()
                                    .getMaxFilter(), -1));
                        }
                    }
                } else {
                    if (!parent.isAdded()) return;
                    if (progressView != null) progressView.setVisibility(View.GONE);
                    // An error dialog is shown only when an error object was supplied.
                    if (errorObj != null) AppUtil.showSimpleErrorDialog(getContext(), errorObj);
                }
            }
        });

        // The default-state restore below applies only to the discuss app.
        if (!AppUtil.isDiscussApp()) return;

        // Reads the value and mode as they are before any checkbox click edits the filter.
        String defaultFilterType = "";
        String defaultThreadMode = null;
        if (parent != null && parent.getFilter() != null) {
            defaultFilterType = parent.getFilter()
                    .getValue();
            defaultThreadMode = parent.getFilter()
                    .getThreadMode();
        }
        TUtil.logError(TAG, "setFilterUI() default filterType:[" + defaultFilterType + "] " + "threadMode:[" + defaultThreadMode + "]");
        // Restores the checkboxes from a filter that already exists. "digest", "poll" and "discuss"
        // map to their own checkbox. Any other value is read as type ids, so "12,34" selects
        // {"12", "34"} and opens the list.
        if (defaultFilterType != null && !defaultFilterType.isEmpty()) {
            if (defaultFilterType.equals("digest")) {
                updateCheckboxForumFilter(cbThreadDigest, true);

            } else if (defaultFilterType.equals("poll")) {
                updateCheckboxForumFilter(cbThreadPoll, true);

            } else if (defaultFilterType.equals("discuss")) {
                updateCheckboxForumFilter(cbThreadDiscuss, true);

            } else {
                updateCheckboxForumFilter(cbThreadAll, true);

                // A restored type-id filter also switches the toggle on and styles the button as
                // selected, so the list opens already showing those ids.
                filterButton.setEnabled(true);
                isForumFilterChecked = true;
                filterButton.setSelected(true);
                tvFilter.setSelected(true);
                HashSet<String> defaultFilter = new HashSet<>();
                if (defaultFilterType.contains(",")) {
                    defaultFilter.addAll(Arrays.asList(defaultFilterType.split
                            (",")));
                } else {
                    defaultFilter.add(defaultFilterType);
                }
                forumFilterAdapter.setSelectedForum(defaultFilter);
                showForumFilterList();
            }
        } else {
            // With no value, a "neutral" thread mode selects the neutral box. Any other mode falls
            // back to "all".
            if ("neutral".equals(defaultThreadMode)) {
                updateCheckboxForumFilter(cbThreadNeutral, true);
            } else {
                updateCheckboxForumFilter(cbThreadAll, true);
            }
        }

        // Applies the bottom inset to the filter container.
        AppFragment.applyInsetsBottom(forumFilterContainer, false);
    }

    /**
     * Zero selects text mode. Any other value, such as 1, selects gallery mode. Row selection is
     * applied only where the rows exist, and both icons are always recolored.
     */
    private void setViewMode(int viewMode) {
        if (viewMode == 0) {
            if (rlGalleryMode != null) {
                rlGalleryMode.setSelected(false);
            }
            updateGalleryModeIcon(false);
            if (rlTextMode != null) {
                rlTextMode.setSelected(true);
            }
            updateTextModeIcon(true);
        } else {
            if (rlGalleryMode != null) {
                rlGalleryMode.setSelected(true);
            }
            updateGalleryModeIcon(true);
            if (rlTextMode != null) {
                rlTextMode.setSelected(false);
            }
            updateTextModeIcon(false);
        }
    }

    /**
     * Mirror of closeForumFilterList. It does nothing when the container is missing or already
     * VISIBLE, and it sets visibility before playing the slide-up animation.
     */
    private void showForumFilterList() {
        if (forumFilterContainer == null || forumFilterContainer.getVisibility() == VISIBLE)
            return;
        Animation slideUpAnimation = AnimationUtils
                .loadAnimation(getContext(), R.anim.slide_up_from_bottom);
        forumFilterContainer.setVisibility(VISIBLE);
        forumFilterContainer.startAnimation(slideUpAnimation);
    }

    /**
     * Skips absent checkboxes, since the discuss and neutral boxes may not be in the layout.
     */
    private void updateCheckboxForumFilter(CheckBox cb, boolean isChecked) {
        if (cb == null) {
            return;
        }
        cb.setChecked(isChecked);
    }

    /**
     * A bookmarked forum shows a filled star in the bookmark color. Otherwise the icon is an
     * outline star in white.
     */
    private void updateFidBookmarkIcon(boolean isChecked) {
        cbFav.updateIcon(getContext(), isChecked ? R.drawable.icon_star_fill : R.drawable.icon_star);
        cbFav.updateIconColor(getContext(), isChecked ? R.color.fid_bookmark : R.color.white);
    }

    /**
     * Orange when the type list is toggled on, white otherwise.
     */
    private void updateFilterIcon(boolean isChecked) {
        ivFilter.updateIconColor(getContext(), isChecked ? R.color.text_orange : R.color.white);
    }

    /**
     * The selected mode uses the pull-down background color and the unselected one is white.
     * updateTextModeIcon follows the same rule.
     */
    private void updateGalleryModeIcon(boolean isChecked) {
        cbGalleryMode.updateIconColor(getContext(), isChecked ? R.color.bg_pull_down_menu : R.color.white);
    }

    private void updateTextModeIcon(boolean isChecked) {
        cbTextMode.updateIconColor(getContext(), isChecked ? R.color.bg_pull_down_menu : R.color.white);
    }

    /**
     * Receives grid checks by adapter position and ignores NO_POSITION. Checking a type empties
     * the filter and keeps only that id and name, drops any "all", "all media" or neutral label
     * and the neutral value, then refreshes the whole grid. Unchecking removes the id and name
     * from both the filter and the caches.
     */
    private final ForumFilterAdapter.OnForumCheckedChange onForumFilterCheckedListener = new ForumFilterAdapter.OnForumCheckedChange() {
        @Override
        public void onCheckedChanged(int position, boolean isChecked) {
            if (position == RecyclerView.NO_POSITION) return;
            TTypes type = forumFilterOptions.get(position);
            String filterId = type.getId();
            String filterName = type.getValue();
            TForumFilterOption filter = parent.getFilter();
            if (isChecked) {
                filter.removeAll();
                filter.addValue(filterId);
                filter.addDisplayName(filterName);
                filter.removeDisplayName(getContext().getString(R.string.xd_threadList_filter_all));
                filter.removeDisplayName(getContext().getString(R.string.xd_threadList_filter_allmedia));
                filter.removeValue("neutral");
                filter.removeDisplayName(getContext().getString(R.string.xd_threadList_filter_neutral));
                // A full refresh lets every other cell redraw, since the filter now holds only the
                // new id.
                RecyclerView rvForumFilter = (RecyclerView) findViewById(R.id.rvForumFilter);
                if (rvForumFilter != null && rvForumFilter.getAdapter() != null) {
                    rvForumFilter.getAdapter()
                            .notifyDataSetChanged();
                }
            } else {
                filter.removeValue(filterId);
                filter.removeDisplayName(filterName);
                cachedForumFilter.remove(filterId);
                cachedForumFilterName.remove(filterName);
                // Check if we remove the last item
                if (TextUtils.isEmpty(filter.getDisplayName())) {
                    if (cbThreadNeutral.isChecked()) {
                        filter.setType(false);
                        filter.setThreadMode("neutral");
                        filter.addDisplayName(getContext().getString(R.string.xd_threadList_filter_neutral));
                    } else {
                        int titleId = R.string.xd_threadList_filter_all;
                        if (AppUtil.isDiscussNewsFid(parent.getMFid())) {
                            titleId = R.string.xd_threadList_filter_allmedia;
                        }
                        filter.addDisplayName(getContext().getString(titleId));
                    }
                }
            }
        }
    };


    /**
     * Does nothing until init has found cbFav.
     */
    public void setFavChecked(boolean isChecked) {
        if (cbFav != null) {
            updateFidBookmarkIcon(isChecked);
        }
    }

    /**
     * Reads the bookmark state for the parent's getMFid() from ForumsManager. It needs cbFav, so
     * it is called from init only after that field is set.
     */
    public void updateFidBookmarkBtn() {
        updateFidBookmarkIcon(ForumsManager.isFidBookmarked(parent.getMFid()));
    }

    /**
     * Does nothing if init returned early and tvFilter was never set.
     */
    public void setFilterText(String text) {
        if (tvFilter != null) {
            tvFilter.setText(text);
        }
    }

    /**
     * Updates the sort label set in init. It does nothing when init did not run fully.
     */
    public void setSortText(String text) {
        if (tvSort != null) {
            tvSort.setText(text);
        }
    }
}
