/*
 * Lets an admin submit a move for a focus thread by entering a reason and confirming with the
 * toolbar's done action. newInstance stores the forum id, thread, admin flag and origin through
 * setters. Of these, only the forum id and origin are written to and read back from the saved
 * state. Every edit of the reason field updates mPrimaryReason and re-runs checkSteps, which
 * refreshes the checkpoint indicators. On done, checkInputs validates the reasons, and the request
 * then goes through ForumAdminUtil with the combined reason and the remark.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import soldelia.forum.dto.TThread;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.TUtil;

public class AdminMoveFocusThreadFragment extends AdminBaseFragment {
    private final String TAG = AdminMoveFocusThreadFragment.class.getSimpleName();

    public static final String SAVED_FROM = "SAVED_FROM";
    public static final String SAVED_FID = "SAVED_FID";

    private Toolbar mToolbar;

    private EditText etPrimaryReason;
    private PostCheckPointView mCpvAction;

    private String mFrom;
    private String mFid;

    public static AdminMoveFocusThreadFragment newInstance(String fid, TThread thread, boolean isAdmin, String from) {
        AdminMoveFocusThreadFragment frag = new AdminMoveFocusThreadFragment();
        frag.setFid(fid);
        frag.setThread(thread);
        frag.setIsAdmin(isAdmin);
        frag.setFrom(from);

        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the inherited operation as a move each time the view is created.
        mOperation = "move";

        LayoutInflater themedInflater = LayoutInflater.from(getActivity());
        return themedInflater.inflate(R.layout.fragment_admin_move_focus_thread, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved values replace what newInstance set only when the fragment is recreated; on a
        // fresh start the setter values stay.
        if (savedInstanceState != null) {
            mFid = savedInstanceState.getString(SAVED_FID);
            mFrom = savedInstanceState.getString(SAVED_FROM);
        }

        TextView tvSubject = (TextView) getView().findViewById(R.id.tvSubject);
        if (mThread != null) {
            tvSubject.setText(mThread.getSubject());
        }

        mCpvAction = (PostCheckPointView) getView().findViewById(R.id.cpvAction);

        etPrimaryReason = (EditText) getView().findViewById(R.id.etPrimaryReason);
        // Seeds mPrimaryReason from the field's current text, so the checkSteps call at the end
        // reflects it even before any edit.
        mPrimaryReason = etPrimaryReason.getText().toString();
        etPrimaryReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                TUtil.log(TAG, "testing beforeTextChanged " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TUtil.log(TAG, "testing afterTextChanged " + s.toString());
                // Each change replaces the stored reason and recomputes the checkpoints, so the
                // indicators follow the text as it is typed.
                mPrimaryReason = s.toString();
                checkSteps();
            }
        });

        if (AppUtil.isValidStr(mSupplementaryReason)) {
            mEtSupplementaryReason.setText(mSupplementaryReason);
        }

        setupToolbar();
        checkSteps();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(SAVED_FID, mFid);
        outState.putString(SAVED_FROM, mFrom);
    }

    /**
     * Setup the toolbar and the menu items, then bind with click listeners.
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (getActivity() != null && mToolbar != null) {
            mToolbar.inflateMenu(R.menu.admin_rm_thread);
            mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
        }
    }

    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the done item is consumed; any other item returns false and is left to other
            // handlers.
            if (item.getItemId() == R.id.action_done) {
                submitRmThread();
                return true;
            }

            return false;
        }
    };

    private void submitRmThread() {
        // Inputs are validated first, and a failure shows an error dialog. The request is sent
        // only while the fragment is attached and the thread has a tid; otherwise nothing happens.
        if (checkInputs() && getActivity() != null) {
            if (mThread != null && mThread.getTid() != null) {
                ForumAdminUtil.fireApi_moveFocusThreadToFid62(getActivity(), mThread.getTid(), combineReason(), getRemark());
            }
        }
    }

    private boolean checkInputs() {
        boolean isPass = false;
        String errStr = "";

        // A valid primary reason passes outright. Otherwise the message depends on the
        // other-reason check: if that is also invalid, the missing-comments text is shown; if not,
        // the empty-reason warning is shown.
        if (!isInvalidInputReason()) {
            isPass = true;
        } else {
            if (isInvalidInputOtherReason()) {
                errStr = getString(R.string.xd_admin_missing_comments);
            } else {
                errStr = getString(R.string.xd_admin_rm_warn_empty_reason);
            }
        }

        if (!isPass) {
            AppUtil.showDlg(getActivity(), errStr);
        }

        return isPass;
    }

    @Override
    public void checkSteps() {
        // The action checkpoint is set to Disabled on every call. Only the primary reason
        // checkpoint switches: Pass when the reason is valid, Active otherwise.
        mCpvAction.setCheckPointState(PostCheckPointView.CheckPointState.Disabled);

        mCpvPrimaryReason.setCheckPointState(!isInvalidInputReason() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public void setFid(String fid) {
        this.mFid = fid;
    }
}
