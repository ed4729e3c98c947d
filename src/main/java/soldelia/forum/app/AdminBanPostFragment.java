/*
 * Lets a moderator ban or unban a list of posts in one thread, giving a reason, and submit the
 * choice to the server. Two checkboxes act as mutually exclusive toggles that set isBanning, and
 * each change reruns checkSteps to refresh the checkpoint views. The toolbar's done item calls
 * fireSubmit, which validates with checkInputs and then sends banPost. A successful response goes
 * to showSubmitStatus, which shows a toast and then runs finishSubmit to post a sticky EventBus
 * message and close the activity. The post id list and the ban flag survive recreation through the
 * saved instance state.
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
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;

import unnamed.LogStringHelpers;

public class AdminBanPostFragment extends AdminBaseFragment {
    private final String TAG = "AdminBanPostFragment";
    public static final String SAVED_THREAD = "SAVED_THREAD";
    public static final String SAVED_PIDLIST = "SAVED_PIDLIST";
    public static final String SAVED_ADMIN = "SAVED_ADMIN";

    public static final String SAVED_SUP_REASON = "SAVED_SUP_REASON";
    public static final String SAVED_PRIMARY_REASON = "SAVED_PRIMARY_REASON";
    public static final String SAVED_REASON_IDX = "SAVED_REASON_IDX";
    public static final String SAVED_REASON_LIST = "SAVED_REASON_LIST";

    public static final String SAVED_IS_BANNING = "SAVED_IS_BANNING";

    private Toolbar mToolbar;
    private PostCheckPointView mCpvType;
    private CheckBox mTvBanPost, mTvUnbanPost;

    private boolean isBanning = true;

    private ArrayList<String> mPidList;

    public AdminBanPostFragment() {
        // Listeners are built in the constructor so they already exist when onActivityCreated and
        // setupToolbar attach them.
        this.mOnMenuItemClickListener = this::onMenuItemSelected;
        // Shared by both checkboxes. Checking one box unchecks the other, which re-enters this
        // listener with state false and only greys that box, so isBanning keeps the value of the
        // box last checked. Unchecking the current box leaves isBanning as it was, but checkInputs
        // then rejects the form because neither box is checked.
        this.mCheckdChangeListener = new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (compoundButton.getId() == R.id.tvBanPost) {
                    if (state) {
                        isBanning = true;
                        mTvBanPost.setTextColor(getResources().getColor(R.color.white));
                        mTvUnbanPost.setChecked(false);
                    } else {
                        mTvBanPost.setTextColor(getResources().getColor(R.color.text_grey));
                    }
                } else if (compoundButton.getId() == R.id.tvUnbanPost) {
                    if (state) {
                        isBanning = false;
                        mTvUnbanPost.setTextColor(getResources().getColor(R.color.white));
                        mTvBanPost.setChecked(false);
                    } else {
                        mTvUnbanPost.setTextColor(getResources().getColor(R.color.text_grey));
                    }
                }
                checkSteps();
            }
        };
    }

    public void setmPidList(ArrayList<String> mPidList) {
        this.mPidList = mPidList;
    }

    @Override
    public void checkSteps() {
        // A checkpoint is Active while its input is still missing and Pass once it is satisfied.
        mCpvPrimaryReason.setCheckPointState(isInvalidInputReason() ? PostCheckPointView.CheckPointState.Active : PostCheckPointView.CheckPointState.Pass);
        // The action checkpoint passes when either the ban box or the unban box is checked.
        mCpvType.setCheckPointState(!mTvBanPost.isChecked() && !mTvUnbanPost.isChecked() ? PostCheckPointView.CheckPointState.Active : PostCheckPointView.CheckPointState.Pass);
    }

    private boolean checkInputs() {
        // This is the default message, which the no-action or missing-comments messages below can
        // replace.
        String msg = getString(R.string.xd_admin_rm_warn_empty_reason);

        LogStringHelpers.appendIntAndLog(new StringBuilder("testing checkInputs mReasonIndex "), mReasonIndex, TAG);
        // The field is reset first so that text from an earlier attempt is not kept when the field
        // has no text.
        mSupplementaryReason = null;
        if (mEtSupplementaryReason.getText() != null) {
            mSupplementaryReason = mEtSupplementaryReason.getText().toString();
        }

        boolean isSelected = true;
        if (!mTvBanPost.isChecked() && !mTvUnbanPost.isChecked()) {
            isSelected = false;
            msg = getString(R.string.xd_admin_noActionSelected);
        }

        // If the reason is invalid and isInvalidInputOtherReason also holds, the missing-comments
        // message wins over the no-action message. For example, with no box checked and comments
        // missing, the dialog shows the missing-comments text.
        if (isInvalidInputReason() || !isSelected) {
            if (isInvalidInputOtherReason()) {
                msg = getString(R.string.xd_admin_missing_comments);
            }
            AppUtil.showDlg(getActivity(), msg);
            return false;
        } else {
            return true;
        }
    }

    private void fireSubmit() {
        if (!checkInputs()) {
            return;
        }

        // The call is asynchronous: success goes to showSubmitStatus and errors go to the listener
        // below.
        TPhoneService.newInstance(this).banPost(
                this::showSubmitStatus,
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError volleyError) {
                        // If the toast listener does not handle the error, a dialog is shown
                        // instead; returning true marks the error as handled either way.
                        if (!super.handleErrorResponse(volleyError)) {
                            AppUtil.showSimpleErrorDialog(AdminBanPostFragment.this.getActivity(), volleyError);
                        }
                        return true;
                    }
                },
                isBanning ? "1" : "0",
                mThread.getTid(), mPidList,
                combineReason(), mNotifyAuthor, getRemark());
    }

    private void finishSubmit() {
        // The callback may arrive after the fragment has detached, and then nothing is posted or
        // finished.
        if (getActivity() != null) {
            // Sticky posting lets a receiver that registers after this activity closes still get
            // the result. Which message is sent depends on whether the post web view is allowed.
            if (PostWebViewManager.getAllowPostWebView(getContext())) {
                EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.SelectPostsMsg(null, isBanning));
            } else {
                EventBus.getDefault().postSticky(new EventBusMsg.AdminReasonDoneActionMsg(
                        "adminBanPost",
                        getString(R.string.xd_ga_postList)
                ));
            }

            getActivity().supportFinishAfterTransition();
        }
    }

    private void showSubmitStatus(final TStatusWrapper tsw) {
        // Responses that are null or carry no status are ignored; finishSubmit runs as the
        // callback of the status toast.
        if (getActivity() != null && tsw != null && tsw.getStatus() != null) {
            AppUtil.showToastStatusMsg(getActivity(), tsw, this::finishSubmit);
        }
    }

    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener;

    private boolean onMenuItemSelected(final MenuItem menuItem) {
        // Only action_done is consumed; other items return false so they get the toolbar's default
        // handling.
        boolean consumed = false;

        int id = menuItem.getItemId();
        switch (id) {
            case R.id.action_done:
                fireSubmit();
                consumed = true;
                break;
        }
        return consumed;
    }

    private CheckBox.OnCheckedChangeListener mCheckdChangeListener;

    /**
     * Use this factory so the thread, post ids and admin flag are set before the view is built;
     * onActivityCreated reads the thread's subject.
     */
    public static AdminBanPostFragment newInstance(final TThread thread, final ArrayList<String> pidList, final boolean asAdmin) {
        final AdminBanPostFragment fragment = new AdminBanPostFragment();
        fragment.setmPidList(pidList);
        fragment.setThread(thread);
        fragment.setIsAdmin(asAdmin);
        return fragment;
    }

    private void setupToolbar() {
        // getView is non-null only after onCreateView, which is why this is called from
        // onActivityCreated.
        mToolbar = getView().findViewById(R.id.toolbar);
        if (getActivity() != null && mToolbar != null) {
            mToolbar.inflateMenu(R.menu.admin_rm_thread);
            mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);

            AppUtil.setToolbarAndStatusBarBgColor(getActivity(), mToolbar, true);
            AppUtil.disableLongPressedOnToolbarActionMenuItems(mToolbar);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Sets the operation name before the layout is inflated.
        mOperation = "banpost";
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_admin_hide_post, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fragment recreated by the system is built with the no-arg constructor, so the values
        // given to newInstance come back from here instead.
        if (savedInstanceState != null) {
            //noinspection unchecked
            mPidList = (ArrayList<String>) savedInstanceState.getSerializable(SAVED_PIDLIST);
            isBanning = savedInstanceState.getBoolean(SAVED_IS_BANNING);
        }

        TextView tvSubject = getView().findViewById(R.id.tvSubject);
        tvSubject.setText(mThread.getSubject());
        mTvBanPost = getView().findViewById(R.id.tvBanPost);
        mTvUnbanPost = getView().findViewById(R.id.tvUnbanPost);
        mTvBanPost.setOnCheckedChangeListener(mCheckdChangeListener);
        mTvUnbanPost.setOnCheckedChangeListener(mCheckdChangeListener);

        // Restores the reason text views only when a non-empty value is present.
        if (AppUtil.isValidStr(mPrimaryReason)) {
            mTvPrimaryReason.setText(mPrimaryReason);
        }
        if (AppUtil.isValidStr(mSupplementaryReason)) {
            mEtSupplementaryReason.setText(mSupplementaryReason);
        }

        mCpvType = getView().findViewById(R.id.cpvType);
        setupToolbar();
        // Sets the initial checkpoint states once every view has been found.
        checkSteps();
    }

    @Override
    public void onDestroyView() {
        // Reverses the toolbar and status bar colouring applied in setupToolbar.
        AppUtil.setToolbarAndStatusBarBgColor(getActivity(), mToolbar, false);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Restored in onActivityCreated under the same keys.
        outState.putSerializable(SAVED_PIDLIST, mPidList);
        outState.putBoolean(SAVED_IS_BANNING, isBanning);
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void finishSubmit(AdminBanPostFragment self) {
        // Static bridge that lets helper classes trigger completion on a given instance.
        self.finishSubmit();
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void handleStatusResponse(AdminBanPostFragment self, TStatusWrapper tsw) {
        // Static bridge that forwards a server status to showSubmitStatus.
        self.showSubmitStatus(tsw);
    }
}
