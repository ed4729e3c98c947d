package soldelia.forum.app;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.sns.SocialShareTool;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TTypes;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.PostPageControlView;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.CreateScreenShotTask;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VisitedThreadManager;
import soldelia.forum.util.forum.ForumsManager;
import unnamed.CallbackDispatcher;
import unnamed.ListenerDispatcher;
import unnamed.PostListClickListener2;
import unnamed.PostListListener;
import unnamed.StringUtil;

/**
 * Thread page fragment: builds the subject header, toolbar, footer ad and page-control reveal, and
 * manages the screenshot observers and task.
 */
public class PostListFragment extends PostListBaseFragment {

    private static final String TAG = PostListFragment.class.getSimpleName();
    protected ArrayList<String> mThreadHashTags;

    private Handler mHandler;
    private BottomSheet mBottomSheet;
    /**
     * Post count at which the footer ad was last added; -1 means none yet. showFooterAd compares
     * against it so the ad is rebuilt only when the post count changes.
     */
    private int mLastFooterAdPos = -1;
    private View mFabPageControl;
    private PostPageControlView mLoPageControl;
    private WeakReference<CreateScreenShotTask> mCreateScreenShotTaskRef;

    AppToolbar mToolbar;
    LinearLayout mFooterAdContainer;

    private ContentObserver mInternalObserver, mExternalObserver;
    // Start time of the content observers; -1 once stopped
    long mContentObserverStartTimeMillis;


    /**
     * Returns early without a host activity, view, root view or thread info. Besides binding
     * views, it marks the thread as visited and resets its new-reply notification count, so
     * calling it again repeats those side effects.
     */
    private void setupSubjectView(View rootView) {
        if(getActivity() == null) return;
        if(getView() == null) return;
        if(rootView == null) return;
        if(mThreadInfo == null) return;
        // ===========================================================================================================
        // Eat any click events in the thread subject, comments, etc to prevent user clicks directly to underlying view
        // ===========================================================================================================
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TUtil.log(TAG, "setupSubjectView eatClick");
            }
        });

        String strTypeSquare = "";
        String sViews = "";
        String sReplies = "";
        String sShares = "";
        String sBookmarks = "";
        String breadcrumb = null;

        if(mThreadInfo != null) {
            VisitedThreadManager.addVisitedThread(mThreadInfo);
            VisitedThreadManager.updateExistingVisitedThread(mThreadInfo.getTid(), mThreadInfo);
            NotificationCenterManager.resetTidNotiNewReplies(mThreadInfo.getTid());

            // A non-empty types list takes precedence, and every type with a valid value is added
            // through the template. The single type is used only when the list is null or empty.
            // The subject is then appended after the type labels.
            if (mThreadInfo.getTypes() != null && mThreadInfo.getTypes().size() > 0) {
                for (int i = 0, size = mThreadInfo.getTypes().size(); i < size; i++) {
                    TTypes type = mThreadInfo.getTypes().get(i);
                    if (type != null && AppUtil.isValidStr(type.getValue())) {
                        strTypeSquare = StringUtil.newBuilder(strTypeSquare)
                            .append(getString(R.string.xd_postList_typeTemplate, type.getValue()))
                            .toString();
                    }
                }
            } else if (mThreadInfo.getType() != null && AppUtil.isValidStr(mThreadInfo.getType().getValue())) {
                strTypeSquare = getString(R.string.xd_postList_typeTemplate, mThreadInfo.getType().getValue());
            }
            strTypeSquare = StringUtil.newBuilder(strTypeSquare)
                .append(TUtil.Null2Str(mThreadInfo.getSubject()))
                .toString();

            sViews = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getViews());
            sReplies = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getReplies());
            sShares = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getNumOfShares());
            sBookmarks = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getNumOfBookmarks());

            // A breadcrumb appears only when the selected thread's fid differs from the navigation
            // forum's fid and both names are valid, e.g. "Old Forum > New Forum".
            if (mThreadSelection.thread != null && mThreadSelection.thread.getFid() != null
                && getNavigation() != null && getNavigation().getForum() != null && getNavigation().getForum().getFid() != null) {
                if (!mThreadSelection.thread.getFid().equals(getNavigation().getForum().getFid())) {
                    String prevForumName = ForumsManager.getFidName(mThreadSelection.thread.getFid());
                    String currentForumName = getNavigation().getForum().getName();
                    if (AppUtil.isValidStr(prevForumName) && AppUtil.isValidStr(currentForumName)) {
                        breadcrumb = String.format("%1$s > %2$s", prevForumName, currentForumName);
                    }
                }
            }
        }

        // Setup visibility
        rootView.setVisibility(View.VISIBLE);

        /*
         * === Suicide banner (START) ===
         */
        ((SuicideBanner) rootView.findViewById(R.id.suicideBanner)).handleSuicideBanner(
                mThreadInfo.getSuicideStats().isRelated(),
                mThreadInfo.getSuicideStats().getHotline()
        );
        /*
         * === Suicide banner (END) ===
         */

        TextView tvSubject        = (TextView) rootView.findViewById(R.id.tvSubject);
        TextView tvViews          = (TextView) rootView.findViewById(R.id.tvViews);
        TextView tvReplies        = (TextView) rootView.findViewById(R.id.tvReplies);
        TextView tvShares         = (TextView) rootView.findViewById(R.id.tvShares);
        TextView tvBookmarks      = (TextView) rootView.findViewById(R.id.tvBookmarks);

        LinearLayout lyViews      = (LinearLayout) rootView.findViewById(R.id.lyViews);
        LinearLayout lyReplies    = (LinearLayout) rootView.findViewById(R.id.lyReplies);
        LinearLayout lyBookmarks  = (LinearLayout) rootView.findViewById(R.id.lyBookmarks);
        LinearLayout lyShares     = (LinearLayout) rootView.findViewById(R.id.lyShares);

        lyBookmarks.setOnClickListener(new PostListClickListener2(this, 0));
        lyShares.setOnClickListener(new PostListClickListener2(this, 1));

        View summaryLayout    = rootView.findViewById(R.id.lySummary);
        View lineView         = rootView.findViewById(R.id.lineView);
        IconView lyRate       = (IconView) rootView.findViewById(R.id.lyRate);
        IconView lyModInfo    = (IconView) rootView.findViewById(R.id.lyModInfo);

        ImageView imgHeaderBookmark = rootView.findViewById(R.id.imgHeaderBookmark);
        ImageView imgHeaderShare = rootView.findViewById(R.id.imgHeaderShare);

        LinearLayout lyWrapperBreadcrumb = rootView.findViewById(R.id.wrapperBreadcrumb);
        TextView     tvBreadcrumb        = rootView.findViewById(R.id.tvBreadcrumb);

        View btnImageMode = rootView.findViewById(R.id.btnImageMode);
        TextView tvImageMode = rootView.findViewById(R.id.tvImageMode);

        tvSubject.setText(decoContentKeywordSearch(PostListUtil.getDisplaySubject(mThreadInfo, strTypeSquare), mThreadHashTags));
        String strWeight = PostListUtil.getThreadSubjectWeight(mThreadInfo);
        String strColor  = PostListUtil.getThreadSubjectColor (mThreadInfo);
        if(TUtil.Null2Str(strWeight).equalsIgnoreCase("bold")) {
            tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
        if(AppUtil.isValidStr(strColor)) {
            try {
                tvSubject.setTextColor(Color.parseColor(strColor));
            } catch (Exception ignore) {}
        }
        tvSubject.setMovementMethod(LinkMovementMethod.getInstance());
        // Setup the custom context menu (text selection)
        tvSubject.setCustomSelectionActionModeCallback(
                new PostListContentActionModeCallback(getActivity(), tvSubject, getTid(), "vt_title_menu"));

        tvViews.setText(sViews);
        tvReplies.setText(sReplies);
        tvShares.setText(sShares);
        tvBookmarks.setText(sBookmarks);

        // The check is on the formatted text, so a row is hidden only when formatting yields
        // exactly "0".
        if(sViews.equals("0")) {
            lyViews.setVisibility(View.GONE);
        } else {
            lyViews.setVisibility(View.VISIBLE);
        }

        if(sReplies.equals("0")) {
            lyReplies.setVisibility(View.GONE);
        } else {
            lyReplies.setVisibility(View.VISIBLE);
        }

        if(sBookmarks.equals("0")) {
            lyBookmarks.setVisibility(View.GONE);
        } else {
            lyBookmarks.setVisibility(View.VISIBLE);
        }

        if(sShares.equals("0")) {
            lyShares.setVisibility(View.GONE);
        } else {
            lyShares.setVisibility(View.VISIBLE);
        }

        // The summary strip is hidden only when the new create-post UI flag is off and all four
        // counts are zero. The moderation/rating check below can turn it back on, so it must run
        // after this.
        if (!Feature.UWANTS_SP25_NEW_CREATE_POST_UI_UX && sViews.equals("0") && sReplies.equals("0") && sBookmarks.equals("0") && sShares.equals("0")) {
            lineView.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.VISIBLE);
        }

        updateAdminConsoleView(rootView);
        updateWaterPostFilterView(rootView);
        updateThreadAuthorPinPostView(rootView);

        boolean isModded = "1".equals(mThreadInfo.getHasMod());
        boolean isRateable = "1".equals(mThreadInfo.getHasRate());

        // Thumbs up / down.
        if (lyRate != null) {
            // The rate is parsed only for rateable threads. A negative value shows the dislike
            // icon, while zero or positive shows like.
            final int thumbns = isRateable ? NumberUtil.parseInt(mThreadInfo.getRate()) : 0;
            final int iconId = thumbns < 0 ? R.drawable.icon_dislike : R.drawable.icon_like;
            lyRate.updateIcon(getContext(), iconId);
            lyRate.setVisibility(isRateable ? View.VISIBLE : View.GONE);
            lyRate.setOnClickListener(!isRateable ? null : createAdminControlOnClickListener(false, true));
        }
        // Moderation.
        if (lyModInfo != null) {
            lyModInfo.setVisibility(isModded ? View.VISIBLE : View.GONE);
            lyModInfo.setOnClickListener(!isModded ? null : createAdminControlOnClickListener(true, false));
        }
        // Moderation or rating info forces the summary strip visible even when every count is
        // zero.
        if (isModded || isRateable) {
            lineView.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.VISIBLE);
        }

        // New Create Post UI UX
        if (Feature.UWANTS_SP25_NEW_CREATE_POST_UI_UX) {
            if (mThreadInfo != null) {
                if ("1".equals(mThreadInfo.getIsBookmarked())) {
                    imgHeaderBookmark.setImageResource(R.drawable.header_bookmark_on);
                } else {
                    imgHeaderBookmark.setImageResource(R.drawable.header_bookmark_off);
                }

                if (imgHeaderBookmark != null && imgHeaderShare != null) {
                    imgHeaderBookmark.setOnClickListener(createStickySubjectItemOnClickListener());
                    imgHeaderShare.setOnClickListener(createStickySubjectItemOnClickListener());
                }
            }
        }

        // Breadcrumb for previous forum
        if (lyWrapperBreadcrumb != null && tvBreadcrumb != null) {
            if (Feature.UWANTS_SP27_SELECTED_THREAD_TO_FID_4 && AppUtil.isValidStr(breadcrumb)) {
                lyWrapperBreadcrumb.setVisibility(View.VISIBLE);
                tvBreadcrumb.setText(breadcrumb);
            } else {
                lyWrapperBreadcrumb.setVisibility(View.GONE);
            }
        }

        // Image mode and count
        if (getThreadInfo() != null && btnImageMode != null && tvImageMode != null) {
            final int imageModeCount = NumberUtil.parseInt(getThreadInfo().getImageModeCount());
            if (!PostListUtil.shouldShowImageModeButton(getThreadInfo())) {
                btnImageMode.setVisibility(View.GONE);
                btnImageMode.setOnClickListener(null);
            } else {
                // The display is capped, so 1500 images shows "+999".
                tvImageMode.setText("+" + Math.min(imageModeCount, 999));
                btnImageMode.setVisibility(View.VISIBLE);
                btnImageMode.setOnClickListener(new PostListClickListener2(this, 2));
            }
        }
    }

    private void setupToolbar() {
        mToolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
        if(getActivity() == null) return;
        if(mToolbar == null) return;

        mToolbar.updateNavCb(new CallbackDispatcher(this, 19), true);
        // The menu without the profile entry is used only when back navigation is off and the host
        // is SimpleContentActivity.
        mToolbar.addMenu(!isFeaturePostListBackNavEnabled() && getActivity() instanceof SimpleContentActivity ?
                R.menu.viewthread_no_profile : R.menu.viewthread, new ListenerDispatcher(this, 25)
        );
        mToolbar.getToolbar().setOnClickListener(createToolbarTitleOnClickListener());

        updateToolbarMenuIcon();
    }

    private void showAdminColorPalettePanel() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (mThreadInfo == null) return;
        if (mFooterQuickReply == null) return;

        // Anchored to the quick-reply footer. Each call replaces the mBottomSheet reference.
        mBottomSheet = BottomSheet.make(mFooterQuickReply, makeColorPalette())
                .setClickThrough(false)
                .setBackgroundColor(R.color.bottomSheetTranslucentWhite);
        if (mBottomSheet != null) {
            mBottomSheet.show();
        }
    }

    private void showAdminControlPanel() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (mThreadInfo == null) return;
        if (mFooterQuickReply == null) return;

        View view = ForumAdminUtil.makeAdminControlPanel(getActivity(),
                createAdminControlPanelOnItemClickListener(mThreadInfo), mThreadInfo);
        // Shares mBottomSheet with the colour palette, so the latest panel shown is the one
        // referenced.
        mBottomSheet = BottomSheet.make(mFooterQuickReply, view)
                .setClickThrough(false)
                .setBackgroundColor(R.color.bottomSheetTranslucentWhite);
        if (mBottomSheet != null) {
            mBottomSheet.show();
        }
    }

    private void showAlertMsgForPostReply(final int landOnTargetPostId, final int landOnTargetFloor) {
        // Appears one second after the call. Each delayed runnable rechecks getView() because the
        // fragment may have lost its view by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;

                final Snackbar snackBar = Snackbar.make(
                        lvPost,
                        getString(R.string.xd_createPost_postSuccessLandToReply),
                        Snackbar.LENGTH_INDEFINITE);

                snackBar.setAction(R.string.xd_general_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                markUsingPostReplyJump(PostListFragment.this);
                                // A floor of zero or less is passed on as -1.
                                setSelectedFloor(PostListFragment.this, landOnTargetFloor <= 0 ? -1 : landOnTargetFloor);
                                checkIfScrollToSelectedFloor();
                            }
                        })
                        .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.primaryBackground));
                snackBar.show();

                // Although the snackbar is created with LENGTH_INDEFINITE, it is dismissed here
                // three seconds after it is shown if still visible.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        if (snackBar != null && snackBar.isShown()) {
                            snackBar.dismiss();
                        }
                    }
                }, 3000);
            }
        }, 1000);
    }

    private void showBottomSheetExtendedReadingSuggestion() {
        // Setup timing
        updateERSLastShownTime();
        setupBottomSheetExtendedReadingSuggestion();
    }

    private void showFooterAd() {
        if(getActivity() == null) return;
        if(mFooterAdContainer == null) return;

        // Take a note of current forum/group/fup
        String gid = "";
        String fupId = "";
        String fid = "";

        TNavigation navigation = getNavigation();
        if(navigation != null) {
            gid   = (navigation.getGroup() != null) ? TUtil.Null2Str(navigation.getGroup().getGid()) : "";
            fupId = (navigation.getFup() != null) ? TUtil.Null2Str(navigation.getFup().getFid()) : "";
            fid   = (navigation.getForum() != null) ? TUtil.Null2Str(navigation.getForum().getFid()) : "";
        }

        // ====================================
        // Take a count of displayed post items
        int postCount = getTotalPosts();
        // An ad is added only past five posts and only when the count changed since the last ad.
        // For example, at 20 posts an ad is placed and mLastFooterAdPos becomes 20. Another call
        // at 20 does nothing, and at 40 the old ad is destroyed and replaced. Destroying first
        // keeps at most one footer ad.
        if(postCount > 5 && mLastFooterAdPos != postCount) {
            destroyFooterAd();
            // ============================
            // == ADD NEW ADS AT THE END ==
            // ============================
            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(mFooterAdContainer);
            adParam.setPageClassName("POST_LIST");
            adParam.setPosition(Integer.MAX_VALUE); // Large enough to cover the current post count
            adParam.setGid(gid);
            adParam.setFid(fid);
            adParam.setFup(fupId);
            adParam.setTid(getTid());
            if (getThreadInfo()!=null && getThreadInfo().getAuthor() != null) {adParam.setAuthorId(getThreadInfo().getAuthor().getUid());}
            adParam.setContentUrl("https://www.forum.example/viewthread.php?tid=" + getTid() + "&page=1");
            adParam.setGoogleAdsExcluded(isGoogleAdExcluded(1));

            if (getThreadInfo()!= null && getThreadInfo().getDfpKv()!= null) {
                adParam.setDfpKvTargeting(getThreadInfo().getDfpKv());
            }

            boolean allAdsDisabled = "1".equals(getThreadInfo().getDisableAd());
            adParam.setAllAdsDisabled(allAdsDisabled);

            adParam.setVponCoveredViews(getVponCoveredViews());

            NWAdManager.getInstance(getActivity()).showAd(adParam, null);
            mFooterAdContainer.setVisibility(View.VISIBLE);
            // ============================

            // Set mLastFooterAdPos
            mLastFooterAdPos = postCount;
            TUtil.log(NWAdManager.TAG, new StringBuilder("showFooterAd() add a new Ad banner at # ")
                    .append(postCount)
                    .append(" (gid: ").append(gid)
                    .append(", fup: ").append(fupId)
                    .append(", fid: ").append(fid).append(")")
                    .toString()
            );
        }
    }

    private void showForumRulesReminderBar(TForum threadForumInfo) {
        if (threadForumInfo != null && mFooterQuickReply != null) {
            mFooterQuickReply.setForumRuleReminderBar(
                    threadForumInfo,
                    CustomLinkMovementMethod.newInstance(new PostListListener(this, 1), null));
            TUtil.log(TAG, "showForumRulesReminderBar DONE!");
        }
    }

    private void showPageControl() {
        if(getActivity() == null) return;
        if(getView() == null) return;
        if(mLoPageControl == null) return;
        if(mFabPageControl == null) return;

        // Runs only while the control is not shown, so an already visible control is not set up
        // again.
        if(mLoPageControl.getViewTreeObserver() != null && !mLoPageControl.isShown()) {
            // Show the app bar and reset its state if necessary
            showAppBarAndFooter(true);

            // Integer division. With NUM_POSTS_PER_PAGE at 20, 41 to 60 posts give 2, and 0 posts
            // gives -1 / 20 = 0 because Java truncates toward zero.
            mLoPageControl.setup(getCurrentPage(), (getTotalPosts() - 1) / NUM_POSTS_PER_PAGE);
            // Waits for a measured width before animating. The listener removes itself so the
            // reveal runs once. Returning false cancels each pending draw until then.
            mLoPageControl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
                @Override
                public boolean onPreDraw() {

                    if(getFabPageControl(PostListFragment.this) != null && getLoPageControl(PostListFragment.this) != null && getLoPageControl(PostListFragment.this).getWidth() > 0){
                        if(getLoPageControl(PostListFragment.this).getViewTreeObserver() != null)
                            getLoPageControl(PostListFragment.this).getViewTreeObserver().removeOnPreDrawListener(this);

                        //calculate positions
                        int[] fabLocations = new int[2];
                        getFabPageControl(PostListFragment.this).getLocationOnScreen(fabLocations);
                        int[] viewLocations = new int[2];
                        getView().getLocationOnScreen(viewLocations);

                        // Animate Fab to inner lower part of screen.
                        float targetHeight = getView().getBottom();
                        getFabPageControl(PostListFragment.this).animate()
                                .translationY(targetHeight - getFabPageControl(PostListFragment.this).getTop())
                                .setInterpolator(new AccelerateInterpolator())
                                .setDuration(250)
                                .start();

                        // The reveal is centred horizontally on the FAB and vertically on the
                        // middle of the page control. A radius equal to the control's width covers
                        // it from that point.
                        int cx = getFabPageControl(PostListFragment.this).getLeft() + (getFabPageControl(PostListFragment.this).getWidth() / 2);
                        int cy = getLoPageControl(PostListFragment.this).getBottom() - (getLoPageControl(PostListFragment.this).getHeight() / 2);
                        float radius = getLoPageControl(PostListFragment.this).getWidth() * 1.0f;

                        SupportAnimator animator = ViewAnimationUtils.createCircularReveal(getLoPageControl(PostListFragment.this), cx, cy, 0f, radius);
                        animator.addListener(new SupportAnimator.SimpleAnimatorListener() {
                            @Override
                            public void onAnimationStart() {
                                super.onAnimationStart();
                                // The control stays INVISIBLE until the reveal actually starts,
                                // after the 150 ms delay.
                                if(getLoPageControl(PostListFragment.this) != null)
                                    getLoPageControl(PostListFragment.this).setVisibility(View.VISIBLE);
                            }
                        });
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.setStartDelay(150);
                        animator.setDuration(300);
                        animator.start();
                    }
                    return false;
                }
            });

            // INVISIBLE rather than GONE so the control is still laid out and gets the width the
            // pre-draw listener waits for.
            mLoPageControl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each observer is unregistered in its own try, so a failure on one still lets the other be
     * released. The fields are cleared even when unregistering throws, so a second call does
     * nothing but reset the start time to -1.
     */
    synchronized private void stopContentObserver() {
        if(mInternalObserver != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(mInternalObserver);
            } catch (Exception ex) {
                TUtil.printException(ex);
            }
            mInternalObserver = null;
        }
        if(mExternalObserver != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(mExternalObserver);
            } catch (Exception ex) {
                TUtil.printException(ex);
            }
            mExternalObserver = null;
        }
        mContentObserverStartTimeMillis = -1;
        TUtil.logError(TAG, "stopContentObserver screencap STOPPED!");
    }

    private void startCreateScreenShotTask() {
        if(getActivity() == null) return;
        if(getView() == null) return;

        // Runs only on the main thread. A call from any other thread does nothing.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            final String subject = (mThreadInfo != null) ? mThreadInfo.getSubject() : "";
            // Without thread info the page defaults to "1" and the tid falls back to getTid().
            final String page    = (mThreadInfo != null) ? mThreadInfo.getPage() : "1";
            final String tid     = (mThreadInfo != null) ? mThreadInfo.getTid() : getTid();
            final String url     = IForumConstant.getShareThreadUrl(tid, page);
            final String utmParams = (getActivity() != null) ? SocialShareTool.addUtmParam_toUrl(getActivity(), url, getActivity().getString(R.string.xd_share_screenshotShare)) : "&utm_campaign=android&utm_medium=share&utm_source=screenshot";
            mCreateScreenShotTaskRef = new WeakReference<>(new CreateScreenShotTask(lvPost, getTid(), subject, utmParams, createShareScreenShotListener(), true, getVisibleHeaderHeight()));
            // The task is held only weakly, so get() is checked before execute.
            if(mCreateScreenShotTaskRef.get() != null) {
                mCreateScreenShotTaskRef.get().execute();
            }
        }
    }

}
