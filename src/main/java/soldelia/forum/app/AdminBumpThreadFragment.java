/*
 * Screen where a moderator moves a thread up or down, giving a reason. Two check boxes act as one
 * exclusive choice stored in mTypeIndex (1 up, 0 down, -1 none), and the reason handling comes
 * from AdminBaseFragment. The toolbar's done item runs fireSubmit, which validates with
 * checkInputs and calls adminBumpPost. On success it posts a sticky EventBus message and finishes
 * the activity. The forum id, origin tag and chosen type are kept across recreation through the
 * saved-instance bundle.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class AdminBumpThreadFragment extends AdminBaseFragment {
    private final String TAG = AdminBumpThreadFragment.class.getSimpleName();

    private CheckBox mCbBumpThread;
    private CheckBox mCbSinkThread;
    private TextView mTvSubject;
    private PostCheckPointView mCpvType;
    /**
     * This field is separate from the base class's mToolbar, which the base onResume fills; this
     * one is set in setupToolbar.
     */
    private Toolbar mToolbar;

    private String mFid;
    /**
     * Origin tag passed unchanged in the done-action message after a successful submit.
     */
    private String mFrom;
    /**
     * 1 when the up box is checked, 0 for the down box, -1 when neither is checked.
     */
    private int mTypeIndex = -1;

    public static final String SAVED_TYPE_IDX = "SAVED_TYPE_IDX";
    public static final String SAVED_FROM = "SAVED_FROM";
    public static final String SAVED_FID = "SAVED_FID";

    public AdminBumpThreadFragment() {}

    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
            return handleMenuItem(item);
        }
    };

    /**
     * Checking the up box while the down box is checked sets 1 and unchecks the down box. That
     * re-enters this listener with the down box unchecked, which also gives 1 and greys its text.
     * Because the up box is still checked, the reset below does not apply, and checkSteps runs
     * once per call.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.cbBumpThread) {
                mTypeIndex = (isChecked) ? 1 : 0;
                if (isChecked) {
                    mCbBumpThread.setTextColor(getResources().getColor(R.color.white));
                    mCbSinkThread.setChecked(false);
                } else {
                    mCbBumpThread.setTextColor(getResources().getColor(R.color.text_grey));
                }
            } else if (buttonView.getId() == R.id.cbSinkThread) {
                mTypeIndex = (isChecked) ? 0 : 1;
                if (isChecked) {
                    mCbSinkThread.setTextColor(getResources().getColor(R.color.white));
                    mCbBumpThread.setChecked(false);
                } else {
                    mCbSinkThread.setTextColor(getResources().getColor(R.color.text_grey));
                }
            }

            // This is what produces -1. Unchecking the up box alone first sets 0, and then this
            // line sets -1 because neither box is checked.
            if (mCbBumpThread != null && mCbSinkThread != null &&
                    !mCbBumpThread.isChecked() && !mCbSinkThread.isChecked())
                mTypeIndex = -1;

            checkSteps();
        }
    };

    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            fireSubmit();
            return true;
        }

        return false;
    }

    /**
     * Does nothing when detached or when checkInputs fails. Otherwise it sends the direction,
     * forum id, thread id, combined reason, notify flag and remark, with the wait dialog shown
     * until a reply arrives.
     */
    private void fireSubmit() {
        if (getActivity() == null) return;

        if (!checkInputs())
            return;

        AppUtil.showWaitDialog(getActivity());
        // Only the up choice (index 1) sends true; the down choice sends false.
        boolean up = mTypeIndex == 1;
        TPhoneService.newInstance(this).adminBumpPost(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper statusWrapper) {
                        AppUtil.closeWaitDialog();

                        // Runs before the detach check, so the admin session is updated even if
                        // the fragment has gone away.
                        ForumAdminUtil.updateAdminSession();
                        if (getActivity() == null) return;
                        if (statusWrapper != null && statusWrapper.getStatus() != null) {
                            AppUtil.showToastStatusMsg(getActivity(), statusWrapper, new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) return;
                                    // After the toast, the message depends on the post web view
                                    // setting: either a thread-header update or a done-action
                                    // message tagged "adminBumpThread" with mFrom. The activity
                                    // then finishes.
                                    if (PostWebViewManager.getAllowPostWebView(getContext())) {
                                        EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true));
                                    } else {
                                        EventBus.getDefault().postSticky(
                                            new EventBusMsg.AdminReasonDoneActionMsg("adminBumpThread", mFrom));
                                    }
                                    getActivity().supportFinishAfterTransition();
                                }
                            });
                        }
                    }
                },
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        AppUtil.closeWaitDialog();
                        // Always returns true, so the error stops here; a plain error dialog
                        // appears only when the toast listener did not handle it.
                        if (!super.handleErrorResponse(error))
                            AppUtil.showSimpleErrorDialog(AdminBumpThreadFragment.this.getActivity(), error);
                        return true;
                    }
                },
                up, mFid, mThread.getTid(), combineReason(), mNotifyAuthor, getRemark());
    }

    /**
     * Values are set through setters rather than fragment arguments, so they survive recreation
     * only through the saved-instance keys. The thread and admin flag are saved by the base class.
     */
    public static AdminBumpThreadFragment newInstance(String forumId, TThread thread, boolean isAdmin, String from) {
        AdminBumpThreadFragment instance = new AdminBumpThreadFragment();
        instance.setFid(forumId);
        instance.setThread(thread);
        instance.setIsAdmin(isAdmin);
        instance.setFrom(from);
        return instance;
    }

    /**
     * Needs the view to exist. The inflated admin_rm_thread menu supplies action_done, which
     * handleMenuItem turns into fireSubmit.
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) getView().findViewById(R.id.toolbar);

        if (getActivity() == null || mToolbar == null) return;
        mToolbar.inflateMenu(R.menu.admin_rm_thread);
        mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
    }

    /**
     * The edit text is read first so the reason checks see the current text. A missing action
     * takes priority over reason problems. An invalid reason shows the empty-reason message unless
     * the required remark is what is missing.
     */
    public boolean checkInputs() {
        boolean isValid = true;
        String errorMsg = getString(R.string.xd_admin_rm_warn_empty_reason);
        mSupplementaryReason = mEtSupplementaryReason.getText() != null ?
                mEtSupplementaryReason.getText().toString() : null;
        if (mTypeIndex < 0) {
            isValid = false;
            errorMsg = getString(R.string.xd_admin_noActionSelected);
        } else if (isInvalidInputReason()) {
            isValid = false;
            if (isInvalidInputOtherReason())
                errorMsg = getString(R.string.xd_admin_missing_comments);
        }
        if (!isValid)
            new AlertDialog.Builder(getActivity())
                    .setMessage(errorMsg)
                    .setPositiveButton(R.string.xd_general_confirm, null).show();
        return isValid;
    }

    @Override
    public void checkSteps() {
        mCpvPrimaryReason.setCheckPointState(
                isInvalidInputReason() ? PostCheckPointView.CheckPointState.Active
                        : PostCheckPointView.CheckPointState.Pass);
        mCpvType.setCheckPointState((mTypeIndex >= 0) ?
                PostCheckPointView.CheckPointState.Pass :
                PostCheckPointView.CheckPointState.Active);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mTypeIndex, mFrom and mFid are restored here; the base class restores its own fields in
        // onViewCreated.
        if (savedInstanceState != null) {
            mTypeIndex = savedInstanceState.getInt(SAVED_TYPE_IDX, -1);
            mFrom = savedInstanceState.getString(SAVED_FROM);
            mFid = savedInstanceState.getString(SAVED_FID);
        }
        // Views are found here, after the base onViewCreated has restored mThread; mThread must be
        // non-null for the subject line.
        setupToolbar();
        mCpvType = (PostCheckPointView) getView().findViewById(R.id.cpvType);
        mTvSubject = (TextView) getView().findViewById(R.id.tvSubject);
        mTvSubject.setText(mThread.getSubject());
        mCbBumpThread = (CheckBox) getView().findViewById(R.id.cbBumpThread);
        mCbSinkThread = (CheckBox) getView().findViewById(R.id.cbSinkThread);

        // The check-box listeners are attached only after both boxes are found, because the
        // listener changes the other box.
        mCbBumpThread.setOnCheckedChangeListener(mCheckedChangeListener);
        mCbSinkThread.setOnCheckedChangeListener(mCheckedChangeListener);

        checkSteps();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before onActivityCreated so the base class fetches the reasons for "bump_post".
        mOperation = "bump_post";
        final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_admin_bump_thread, container, false);
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Pairs with the restore in onActivityCreated; the base class saves its own fields in
        // super.onSaveInstanceState.
        outState.putInt(SAVED_TYPE_IDX, mTypeIndex);
        outState.putString(SAVED_FROM, mFrom);
        outState.putString(SAVED_FID, mFid);
    }

    public void setFid(String fid) {
        this.mFid = fid;
    }
    public void setFrom(String from) {
        this.mFrom = from;
    }
}
