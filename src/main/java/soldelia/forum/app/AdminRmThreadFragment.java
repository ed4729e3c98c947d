/*
 * Collects a reason for moving a thread to the trash and submits it. newInstance sets the fid,
 * thread, admin flag and origin through setters. mFid and mFrom are written in onSaveInstanceState
 * and read back in onActivityCreated, while the thread and reason fields are inherited.
 * onCreateView names the operation and inflates the layout. onActivityCreated then fills in the
 * subject and reasons, wires the toolbar's done action and updates the checkpoint. Pressing done
 * runs checkInputs and then TPhoneService.adminRemoveThread. A response with a status shows a
 * toast message, posts a sticky EventBus message and finishes the activity.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.TUtil;

public class AdminRmThreadFragment extends AdminBaseFragment {
    private final String TAG = "AdminRmThreadFragment";

    /**
     * Keys for the instance-state bundle. SAVED_FID and SAVED_FROM are written in
     * onSaveInstanceState and read in onActivityCreated.
     */
    public static final String SAVED_THREAD = "SAVED_THREAD";
    public static final String SAVED_ADMIN = "SAVED_ADMIN";
    public static final String SAVED_FID = "SAVED_FID";
    public static final String SAVED_FROM = "SAVED_FROM";
    public static final String SAVED_REASON_LIST = "SAVED_REASON_LIST";
    public static final String SAVED_PRIMARY_REASON = "SAVED_PRIMARY_REASON";
    public static final String SAVED_SUP_REASON = "SAVED_SUP_REASON";
    public static final String SAVED_REASON_IDX = "SAVED_REASON_IDX";

    /**
     * Passed to adminRemoveThread together with the thread's tid.
     */
    private String mFid;
    /**
     * Echoed back in AdminReasonDoneActionMsg when post web view is not allowed.
     */
    private String mFrom;
    private Toolbar mToolbar;

    // Listener
    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return handleMenuItem(item);
        }
    };

    /**
     * The edit text is copied into mSupplementaryReason before validation, because the inherited
     * isInvalidInputReason check runs next and combineReason is used at submit. On failure it
     * shows the missing-comments message when the other-reason check also fails, or the
     * empty-reason warning otherwise. It then returns false so submitRmThread stops.
     */
    private boolean checkInputs() {
        mSupplementaryReason = mEtSupplementaryReason.getText() != null ? mEtSupplementaryReason.getText().toString() : null;
        TUtil.log(TAG, "testing checkInputs mReasonIndex " + mReasonIndex);
        if (isInvalidInputReason()) {
            AppUtil.showDlg(getActivity(), isInvalidInputOtherReason() ? getString(R.string.xd_admin_missing_comments) : getString(R.string.xd_admin_rm_warn_empty_reason));
            return false;
        }
        return true;
    }

    /**
     * Only action_done is consumed. Other ids return false so the toolbar can handle them
     * elsewhere.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                submitRmThread();
                return true;
            default:
                return false;
        }
    }

    /**
     * Values are stored through setters rather than an arguments bundle. Of these, mFid and mFrom
     * are restored from saved state in onActivityCreated.
     */
    public static AdminRmThreadFragment newInstance(String fid, TThread thread, boolean isAdmin, String from) {
        AdminRmThreadFragment fragment = new AdminRmThreadFragment();
        fragment.setFid(fid);
        fragment.setThread(thread);
        fragment.setIsAdmin(isAdmin);
        fragment.setFrom(from);
        return fragment;
    }

    private void setupToolbar() {
        // getView is non-null here because this is called from onActivityCreated, after
        // onCreateView returned the inflated layout.
        mToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (getActivity() != null && mToolbar != null) {
            mToolbar.inflateMenu(R.menu.admin_rm_thread);
            mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
        }
    }

    private void submitRmThread() {
        if (!checkInputs()) {
            return;
        }

        // After the two listeners come mFid, the thread id, the combined reason, the notify flag
        // and the remark, all read from fields when done is pressed.
        TPhoneService.newInstance(this).adminRemoveThread(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper statusWrapper) {
                // A response without a status, or one arriving after the fragment is detached, is
                // ignored.
                if (getActivity() != null && statusWrapper != null && statusWrapper.getStatus() != null) {
                    ForumAdminUtil.updateAdminSession();
                    // The follow-up runs in the runnable given to showToastStatusMsg, and it
                    // checks the activity again before using it.
                    AppUtil.showToastStatusMsg(getActivity(), statusWrapper, new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                // The sticky message depends on the post web view setting: either
                                // a header update for the web view list, or
                                // AdminReasonDoneActionMsg tagged "adminRemoveThread" with mFrom.
                                // Sticky delivery lets a subscriber that registers later still
                                // receive it.
                                if (PostWebViewManager.getAllowPostWebView(getContext())) {
                                    EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true));
                                } else {
                                    // Send back to previous Activity/Fragments with this msg
                                    EventBus.getDefault().postSticky(new EventBusMsg.AdminReasonDoneActionMsg("adminRemoveThread", mFrom));
                                }
                                // The message is posted before finishing, so it is already queued
                                // when the previous screen resumes.
                                getActivity().supportFinishAfterTransition();
                            }
                        }
                    });
                }
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                // A dialog is shown only when the base ToastErrorListener did not handle the
                // error. Returning true in every case marks the error as handled.
                if (!super.handleErrorResponse(error)) {
                    AppUtil.showSimpleErrorDialog(AdminRmThreadFragment.this.getActivity(), error);
                }
                return true;
            }
        }, mFid, mThread.getTid(), combineReason(), mNotifyAuthor, getRemark());
    }

    // Override from AdminBaseFragment
    @Override
    public void checkSteps() {
        // The checkpoint stays Active while the reason is invalid and switches to Pass once it is
        // valid.
        mCpvPrimaryReason.setCheckPointState((isInvalidInputReason()) ? PostCheckPointView.CheckPointState.Active : PostCheckPointView.CheckPointState.Pass);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore state if possible
        if (savedInstanceState != null) {
            mFid = savedInstanceState.getString(SAVED_FID);
            mFrom = savedInstanceState.getString(SAVED_FROM);
        }
        ((TextView) getView().findViewById(R.id.tvSubject)).setText(mThread.getSubject());
        // Only reasons that pass isValidStr are pushed back into their views.
        if (AppUtil.isValidStr(mPrimaryReason)) {
            mTvPrimaryReason.setText(mPrimaryReason);
        }
        if (AppUtil.isValidStr(mSupplementaryReason)) {
            mEtSupplementaryReason.setText(mSupplementaryReason);
        }
        setupToolbar();
        // This runs last so the checkpoint reflects the reasons restored just above.
        checkSteps();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The operation name is set each time the view is created, so it is in place before
        // onActivityCreated and any submit.
        mOperation = "move_to_trash";
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_admin_rm_thread_reason, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the fid and origin are added here; everything else is left to the superclass call.
        outState.putString(SAVED_FID, mFid);
        outState.putString(SAVED_FROM, mFrom);
    }

    public void setFid(String fid) {
        this.mFid = fid;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }
}
