/*
 * Lets an admin lock or unlock a thread, with a reason, from a toolbar screen. onActivityCreated
 * picks the action from the thread's current state, restores saved state, sets up the toolbar and
 * shows the subject. The toolbar's done item closes the keyboard and calls fireSubmit, which
 * validates the inputs, shows a wait dialog and sends adminCloseThread with the close flag, thread
 * id, combined reason, notify flag and remark. On success it refreshes the admin session, shows
 * the status toast, posts sticky EventBus messages for the list screens and finishes the activity;
 * on failure it closes the dialog and reports the error. The thread, the reason fields and the
 * checkpoint view come from AdminBaseFragment.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;

public class AdminCloseThreadFragment extends AdminBaseFragment {

    private final String TAG = AdminCloseThreadFragment.class.getSimpleName();
    public static final String SAVED_TYPE_IDX = "SAVED_TYPE_IDX";
    public static final String SAVED_FROM = "SAVED_FROM";
    private Toolbar mToolbar;
    private TextView mTvSubject;
    /**
     * The value -1 means no action has been chosen yet. 1 means close the thread, and any other
     * non-negative value means reopen it; only 1 is tested in fireSubmit.
     */
    private int mTypeIndex = -1;
    private String mFid;
    /**
     * Source label from the caller. When it equals the control-panel string, an extra
     * control-panel message is posted after success.
     */
    private String mFrom;
    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return handleActionItem(item);
        }
    };

    private void fireSubmit() {
        if (getActivity() == null) {
            return;
        }

        if (!checkInputs()) {
            return;
        }

        AppUtil.showWaitDialog(getActivity());
        // The value is captured as final so the callbacks use the action chosen at submit time.
        // For example, an open thread gets index 1, which sends isClose true.
        final boolean isClose = (mTypeIndex == 1);
        TPhoneService.newInstance(this).adminCloseThread(new Response.Listener<TStatusWrapper>() {
                                                             @Override
                                                             public void onResponse(final TStatusWrapper response) {
                                                                 AppUtil.closeWaitDialog();
                                                                 // This runs on every success callback, before the
                                                                 // response is checked, so the session is refreshed
                                                                 // even when no status came back.
                                                                 ForumAdminUtil.updateAdminSession();
                                                                 // Without a status, no toast is shown and the
                                                                 // activity stays open; only the wait dialog is
                                                                 // closed.
                                                                 if (getActivity() != null && response != null && response.getStatus() != null) {
                                                                     AppUtil.showToastStatusMsg(getActivity(), response, new Runnable() {
                                                                         @Override
                                                                         public void run() {
                                                                             // The activity is checked again because this
                                                                             // runnable runs later from the toast helper, and the
                                                                             // fragment may have detached by then.
                                                                             if (getActivity() != null) {
                                                                                 // Only one of these two sticky messages goes out.
                                                                                 // When the web-view post list is enabled, a header
                                                                                 // refresh is posted; otherwise the generic
                                                                                 // reason-done message is.
                                                                                 if (PostWebViewManager.getAllowPostWebView(getContext())) {
                                                                                     EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true));
                                                                                 } else {
                                                                                     EventBus.getDefault().postSticky(new EventBusMsg.AdminReasonDoneActionMsg("adminCloseThread", mFrom));
                                                                                 }
                                                                                 // For the control panel, the new closed state is
                                                                                 // sent as "1" or "0". For example, locking sends
                                                                                 // "1". With the web view enabled, the header refresh
                                                                                 // is posted a second time here.
                                                                                 if (mFrom != null && mFrom.equals(getString(R.string.xd_ga_control_panel))) {
                                                                                     String isThreadClosed = isClose ? "1" : "0";
                                                                                     if (PostWebViewManager.getAllowPostWebView(getContext())) {
                                                                                         EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true));
                                                                                     }
                                                                                     EventBus.getDefault().postSticky(new PostListControlPanelFragment.AdminReasonDoneActionMsg("adminCloseThread", isThreadClosed, mFrom));
                                                                                 }
                                                                                 getActivity().supportFinishAfterTransition();
                                                                             }
                                                                         }
                                                                     });
                                                                 }
                                                             }
                                                         },
                        new ToastErrorListener(getActivity()) {
                            @Override
                            public boolean handleErrorResponse(VolleyError error) {
                                AppUtil.closeWaitDialog();
                                // The ToastErrorListener base gets the first chance to handle the
                                // error; the simple error dialog appears only when it declines.
                                // Returning true marks the error as handled.
                                if (!super.handleErrorResponse(error)) {
                                    AppUtil.showSimpleErrorDialog(AdminCloseThreadFragment.this.getActivity(), error);
                                }
                                return true;
                            }
                        },
                isClose,
                mThread.getTid(),
                "",
                combineReason(),
                mNotifyAuthor,
                getRemark());
    }

    /**
     * Only the done item is consumed. The keyboard is closed before validation so the error dialog
     * is not covered.
     */
    private boolean handleActionItem(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            if(getActivity() != null && mEtSupplementaryReason != null) {
                TUtil.closeKeyboard(getActivity(), mEtSupplementaryReason);
            }
            fireSubmit();
            return true;
        }
        return false;
    }

    public void setFid(String mFid) {
        this.mFid = mFid;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    /**
     * Values are passed through setters rather than an arguments Bundle. This class itself
     * restores only the action index and the source label from saved state.
     */
    public static AdminCloseThreadFragment newInstance(String fid, TThread thread, boolean isAdmin, String from) {
        AdminCloseThreadFragment instance = new AdminCloseThreadFragment();
        instance.setFid(fid);
        instance.setThread(thread);
        instance.setIsAdmin(isAdmin);
        instance.setFrom(from);
        return instance;
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (getActivity() != null && mToolbar != null) {
            // The title names the opposite of the current state: a closed thread shows the unlock
            // title.
            mToolbar.setTitle(PostListUtil.isThreadClosed(mThread) ? R.string.xd_admin_unlock_thread : R.string.xd_admin_lock_thread);
            mToolbar.inflateMenu(R.menu.admin_rm_thread);
            mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
        }
    }

    /**
     * Copies the supplementary text into the base field, then picks one message. If no action is
     * chosen, the message is noActionSelected. If the primary reason is invalid and the other
     * reason is also invalid, it is missing_comments. If only the primary reason is invalid, the
     * empty-reason warning stays. A dialog shows the message whenever the result is false.
     */
    public boolean checkInputs() {
        String errMsg = getString(R.string.xd_admin_rm_warn_empty_reason);
        mSupplementaryReason = mEtSupplementaryReason.getText() != null ? mEtSupplementaryReason.getText().toString() : null;
        boolean isValid = false;
        if (mTypeIndex < 0) {
            errMsg = getString(R.string.xd_admin_noActionSelected);
        } else {
            if (isInvalidInputReason()) {
                if (isInvalidInputOtherReason()) {
                    errMsg = getString(R.string.xd_admin_missing_comments);
                }
            } else {
                isValid = true;
            }
        }

        if (!isValid) {
            new AlertDialog.Builder(getActivity()).setMessage(errMsg).setPositiveButton(R.string.xd_general_confirm, null).show();
        }
        return isValid;
    }

    @Override
    public void checkSteps() {
        // The primary-reason checkpoint stays Active while that reason is invalid and turns Pass
        // once it is valid.
        mCpvPrimaryReason.setCheckPointState(isInvalidInputReason() ? PostCheckPointView.CheckPointState.Active : PostCheckPointView.CheckPointState.Pass);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default comes from the thread state only on first creation. The saved-state read
        // below runs after it, so a restored index wins.
        if (mTypeIndex == -1) {
            mTypeIndex = PostListUtil.isThreadClosed(mThread) ? 0 : 1;
        }
        if (savedInstanceState != null) {
            mTypeIndex = savedInstanceState.getInt(SAVED_TYPE_IDX, -1);
            mFrom = savedInstanceState.getString(SAVED_FROM);
        }
        setupToolbar();
        mTvSubject = (TextView) getView().findViewById(R.id.tvSubject);
        mTvSubject.setText(mThread.getSubject());
        checkSteps();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The operation key is set before the view is built so the base fragment has it during its
        // own setup.
        mOperation = "close_thread";
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_admin_close_thread, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving these lets a recreated fragment keep the chosen action and source label, which
        // onActivityCreated reads back.
        outState.putInt(SAVED_TYPE_IDX, mTypeIndex);
        outState.putString(SAVED_FROM, mFrom);
    }
}
