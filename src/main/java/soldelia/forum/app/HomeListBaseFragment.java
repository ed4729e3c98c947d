/*
 * Base class for the home list tab fragments: it keeps the pager page index, an A/B test session
 * code and front/initialized flags, and turns list events into A/B log Bundles sent to
 * ABTestManager. Scrolling drives the parent HomepageFragment's overlay bubble through a listener
 * that shows it deep in the list, hides it at the top and hides it again three seconds after
 * scrolling stops. Page index and session code are written in onSaveInstanceState and read back in
 * onViewCreated, after the fragment arguments, so saved values win.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TThread;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;

public abstract class HomeListBaseFragment extends BaseFragment {

    /**
     * Keys for saved instance state; BUNDLE_KEY_CURRENT_PAGE_INDEX is the key read from the
     * fragment arguments instead.
     */
    public static final String SAVED_CURRENT_PAGE_INDEX= "SAVED_CURRENT_PAGE_INDEX";
    public static final String SAVED_AB_SESSION_CODE = "SAVED_AB_SESSION_CODE";
    public static final String BUNDLE_KEY_CURRENT_PAGE_INDEX = "BUNDLE_KEY_CURRENT_PAGE_INDEX";


    // Define our fragment behaviors
    protected boolean isAtFront = false;
    /**
     * -1 means no page assigned yet; onViewCreated reads the argument only while the value is
     * still negative.
     */
    protected int mCurrentViewPagerPage = -1;
    protected boolean isContentViewInitialized = false;

    public PagingRecyclerView mPagingRecyclerView;
    public abstract void updateFragmentView();
    public abstract int getViewMode();
    public abstract String getTabType();

    // for overlay bubble
    public RecyclerView.OnScrollListener createOverlayBubbleOnScrollListener() {
        // Each listener returned here keeps its own pending hide task, so listeners made by
        // separate calls do not cancel each other's timers.
        return new RecyclerView.OnScrollListener() {

            private RecyclerViewPositionHelper mRecyclerViewHelper;
            private Runnable mHideOverlayBubbleRunnable;

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // When scrolling settles, any earlier hide task is dropped before a new one is
                // posted, so at most one delayed hide is pending per listener.
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE && view != null) {

                    if(mHideOverlayBubbleRunnable != null) {
                        view.removeCallbacks(mHideOverlayBubbleRunnable);
                        mHideOverlayBubbleRunnable = null;
                    }

                    // The assignment inside the call keeps a handle on the posted runnable so a
                    // later scroll or idle event can cancel it.
                    view.postDelayed(
                            mHideOverlayBubbleRunnable = () -> hideOverlayBubble(),
                            3000L);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(getActivity() == null || recyclerView == null) {
                    return;
                }

                // Any movement cancels the pending hide, so the bubble is not hidden while the
                // user is still scrolling.
                if(mHideOverlayBubbleRunnable != null) {
                    recyclerView.removeCallbacks(mHideOverlayBubbleRunnable);
                    mHideOverlayBubbleRunnable = null;
                }

                mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                int firstVisibleItemPosition = mRecyclerViewHelper.findFirstVisibleItemPosition();
                // Positions 1 to 4 change nothing: with the first visible item at 3, the bubble
                // stays shown or hidden as it was.
                if(firstVisibleItemPosition == 0) {
                    // Homepage at top with no listView scrolling, hide overlay bubble.
                    hideOverlayBubble();
                } else if(firstVisibleItemPosition >= 5) {
                    // List view scrolled, show overlay bubble.
                    showOverlayBubble();
                }

            }
        };
    }

    /**
     * Empty default; subclasses may override it.
     */
    public void scrollToTop() {

    }

    @Override
    public void onPause() {
        TUtil.log("general", "onPause() :: " + getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onResume() {
        TUtil.log("general", "onResume() :: " + getClass().getSimpleName());
        // The read-start log is sent before the base class resume runs.
        generalLog_ReadStart();
        super.onResume();
    }

    /* General Log */
    public void generalLog_ReadStart() {
        // AB Test
        ABTestManager.getInstance(getActivity()).generalLog_ReadStart(getTabType(), null);
    }

    public void generalLog_ReadStop() {
        // AB Test
        TUtil.log("general", "onPause() :: generalLog_ReadStop [" + getTabType() + "]");
        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.FID, getTabType());
        ABTestManager.getInstance(getActivity()).generalLog_ReadStop(getTabType(), bundle);
        ABTestManager.getInstance(getActivity()).delAllHomepageTabsLog();

    }

    /**
     * With the base getMaxVisibleListContentPos returning -1, this method returns early unless a
     * subclass overrides it; threadList is used only for the bounds check, e.g. size 10 with
     * lastPos 10 is ignored.
     */
    public void generalLog_DisplayThread(List<? extends TThread> threadList, int listType) {
        if(getActivity() == null || getActivity().getApplicationContext() == null || getView() == null) {
            return;
        }

        String abTestSessionCode = TUtil.Null2Str(getABTestSessionCode());
        int lastPos = getMaxVisibleListContentPos();
        if(threadList == null || lastPos < 0 || lastPos >= threadList.size()) {
            TUtil.logError("general", "generalLog_DisplayThread EMPTY LIST! Ignore actions!");
            return;
        }

        // listType 1 logs destination "g"; any other value logs "t".
        String destPID = listType == 1 ? "g" : "t";

        // AB test code
        Bundle bundle = new Bundle();
        bundle.putString("tr_fid", getTabType());
        bundle.putString("tr_h", TUtil.Null2Str(abTestSessionCode));
        bundle.putString("tr_des", "");
        bundle.putString("tr_des2", destPID);
        ABTestManager.getInstance(getActivity()).generalLog_DisplayThreadList(bundle);
    }

    /**
     * Defaults for subclasses to override; -1 and null make the display log skip its work.
     */
    public int getLastVisibleListContentPos() {
        return -1;
    }
    public int getMaxVisibleListContentPos() {return -1;}
    public List<? extends TThread> getListDataSet() {return null;}

    /**
     * Convenience overloads pass -1 for any missing position, and the first also passes a null
     * tr_ref.
     */
    public void generalLog_ViewThread(TThread tThread) {
        generalLog_ViewThread(null, tThread, -1, -1);
    }
    public void generalLog_ViewThread(String tr_ref, TThread tThread, int clickPosition) {
        generalLog_ViewThread(tr_ref, tThread, clickPosition, -1);
    }
    /**
     * The given tr_ref is used only when the feature flag is on and it is non-null; otherwise the
     * home constant is logged.
     */
    public String generalLog_getTrRef(String tr_ref) {
        return (Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) ? (tr_ref != null ? tr_ref : AB_GeneralLog.VALUE_TR_REF_HOME) : AB_GeneralLog.VALUE_TR_REF_HOME;
    }
    public void generalLog_ViewThread(String tr_ref, TThread tThread, int clickPosition, int festivalThreadPos) {
        if(getActivity() == null || getActivity().getApplicationContext() == null || getView() == null) {
            return;
        }

        if(tThread == null || tThread.getTid() == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(tThread.getFid()));
        bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(tThread.getGid()));
        bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tThread.getTid()));
        bundle.putString(AB_GeneralLog.PARAM_TR_REF, generalLog_getTrRef(tr_ref));
        bundle.putString(AB_GeneralLog.PARAM_TR_CP, AB_GeneralLog.getClickPos(clickPosition));
        // The thread is tagged with a reference derived from the tab type, not from the tr_ref
        // argument, and this changes the passed thread object.
        tThread.setAB_tr_ref(generalLog_getTrRef(getTabType()));

        // Built as "|" separated segments, e.g. with a session code, tr_ref "x" (flag off),
        // festival position 2 and a pid: session segment|hc_x|festival segment for 3|pid segment.
        String customData = "";

        // AB Testing
        if (AppUtil.isValidStr(mABTestSessionCode)) {
            customData = String.format(AB_GeneralLog.VALUE_TR_DES_HP, mABTestSessionCode);
            tThread.setAB_sessionCode(mABTestSessionCode);
        }

        // The legacy "hc_" segment is added only when the revised log is off; when it is on,
        // tr_ref already goes into PARAM_TR_REF.
        if (!Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION && AppUtil.isValidStr(tr_ref)) {
            customData += (customData.length() > 0 ? "|" : "") + "hc_" + tr_ref;
        }

        // The image A/B segment is appended directly with no "|" before it.
        if (AppUtil.isUwantsApp() && tThread.getImageAB() != null) {
            customData = String.format("%1$s%2$s",
                    customData, String.format(AB_GeneralLog.VALUE_TR_ABP, tThread.getImageAB()));
        }
        // The position is zero-based but logged one-based: 0 becomes 1, and a negative value adds
        // no segment.
        if (festivalThreadPos >= 0) {
            customData += (customData.length() > 0 ? "|" : "") + String.format(AB_GeneralLog.VALUE_TR_DES_FESTIVAL, festivalThreadPos + 1);
        }

        // Append the post id when available
        if(AppUtil.isValidStr(tThread.getPid())) {
            customData += (customData.length() > 0 ? "|" : "") + String.format(AB_GeneralLog.VALUE_TR_DES_PID, tThread.getPid());
        }

        bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(customData));

        // AB test code
        ABTestManager.getInstance(getActivity()).generalLog_ViewThread(bundle);

    }

    // ab test code
    public String getABTestSessionCode() {
        return mABTestSessionCode;
    }
    /**
     * Also copied onto threads in generalLog_ViewThread and kept across recreation through
     * SAVED_AB_SESSION_CODE.
     */
    protected String mABTestSessionCode;

    public void setABTestSessionCode(String mABTestSessionCode) {
        this.mABTestSessionCode = mABTestSessionCode;
    }

    public void onEventMainThread(BaseFragment.UpdateAdVisibilityActionMsg updateAdVisibilityActionMsg) {

        // Removing the sticky event first stops EventBus from delivering it again to subscribers
        // that register later.
        EventBus.getDefault().removeStickyEvent(updateAdVisibilityActionMsg);

        if(mPagingRecyclerView == null) return;
        // Update Ad visibility when iap has changed status
        boolean isIapSubscribed = MyInfoManager.getInstance(getContext()).isIapSubscribed();
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Only the item views currently attached to the list are visited; views created later are
        // not touched here.
        for(int i = 0; i < mPagingRecyclerView.getChildCount(); i++) {
            view = mPagingRecyclerView.getChildAt(i);
            viewHolder = mPagingRecyclerView.findContainingViewHolder(view);
            TUtil.log("HomeListBaseFragment", "onEventMainThread UpdateAdVisibilityActionMsg thread viewHolder " + viewHolder.toString());
            if(viewHolder instanceof ThreadListBaseAdapter.ThreadViewHolder) {
                ThreadListBaseAdapter.ThreadViewHolder threadHolder = (ThreadListBaseAdapter.ThreadViewHolder) viewHolder;
                if(threadHolder.wrapperAdContainer != null) {
                    TUtil.log("HomeListBaseFragment", "onEventMainThread UpdateAdVisibilityActionMsg thread visibility " + (isIapSubscribed ? "View.GONE " : "View.VISIBLE"));
                    // A subscribed user gets GONE; anyone else gets VISIBLE.
                    threadHolder.wrapperAdContainer.setVisibility(isIapSubscribed ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    public int getCurrentViewPagerPage() {
        return mCurrentViewPagerPage;
    }

    public void setCurrentViewPagerPage(int mCurrentViewPagerPage) {
        this.mCurrentViewPagerPage = mCurrentViewPagerPage;
    }

    public void setIsAtFront(boolean isAtFront) {
        this.isAtFront = isAtFront;
    }

    public boolean isAtFront() {
        return isAtFront;
    }

    /**
     * Both accessors are synchronized, so a write on one thread is seen by a read on another.
     */
    public synchronized boolean isContentViewInitialized() {
        return isContentViewInitialized;
    }

    public synchronized void setIsContentViewInitialized(boolean isContentViewInitialized) {
        this.isContentViewInitialized = isContentViewInitialized;
    }

    public void showOverlayBubble() {
        // Nothing happens when the parent is not a HomepageFragment.
        if(getParentFragment() != null && getParentFragment() instanceof HomepageFragment) {
            ((HomepageFragment) getParentFragment()).showOverlayBubble();
        }
    }

    public void hideOverlayBubble() {
        if(getParentFragment() != null && getParentFragment() instanceof HomepageFragment) {
            ((HomepageFragment) getParentFragment()).hideOverlayBubble();
        }
    }

    /**
     * Collects the views that may cover the Vpon ad.
     */
    @Override
    public ArrayList<View> getVponCoveredViews() {
        // The base call is made first, and the three views below are then appended to the
        // inherited mVponCoveredViews list.
        super.getVponCoveredViews();
        if(getActivity() != null && getView() != null) {
            // Floating Action Button
            mVponCoveredViews.add(getActivity().findViewById(R.id.fab));
            // Overlay Bubble View
            mVponCoveredViews.add(getActivity().findViewById(R.id.wrapperOverlayBubble));
            // Progress View
            mVponCoveredViews.add(getView().findViewById(R.id.progressViewContainer));

        }
        return mVponCoveredViews;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("HomeListBaseFragment", "onSaveInstanceState: ");
        // Only the page index and session code are saved; the front and initialized flags are not.
        outState.putInt(SAVED_CURRENT_PAGE_INDEX, mCurrentViewPagerPage);
        outState.putString(SAVED_AB_SESSION_CODE, mABTestSessionCode);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first and only fill an unset index; saved state below then overrides,
        // e.g. argument 2 and saved 4 give 4.
        if(getArguments() != null) {
            if(getCurrentViewPagerPage() < 0) {
                setCurrentViewPagerPage(getArguments().getInt(BUNDLE_KEY_CURRENT_PAGE_INDEX, -1));
            }
        }


        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(SAVED_CURRENT_PAGE_INDEX)) {
                setCurrentViewPagerPage(savedInstanceState.getInt(SAVED_CURRENT_PAGE_INDEX));
            }
            if(savedInstanceState.containsKey(SAVED_AB_SESSION_CODE)) {
                setABTestSessionCode(savedInstanceState.getString(SAVED_AB_SESSION_CODE));
            }
        }
    }
}
