/*
 * Collects a moderator's reason for an action on a thread and checks it before a subclass submits.
 * The reason list is fetched from the server for the operation in mOperation and shown in a
 * dialog; a pick sets mReasonIndex and mPrimaryReason, while free text comes from the
 * supplementary field. The "admin_disable_freetext_option" feature flag chooses between two modes:
 * when off, the free text is appended to the reason; when on, it is sent separately as a remark,
 * and some reasons require it. Selection state goes through the saved-instance bundle, and
 * subclasses implement checkSteps, which the reason dialog calls after each pick.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TModReason;
import soldelia.forum.dto.TModReasonWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.TUtil;

public abstract class AdminBaseFragment extends AppFragment {
    private final String TAG = AdminBaseFragment.class.getSimpleName();

    /****************************
     * Saved InstanceKeys
     ****************************/
    public static final String SAVED_THREAD = "SAVED_THREAD";
    /**
     * These keys pair the writes in onSaveInstanceState with the reads in onViewCreated; changing
     * a key on one side only loses that value when the fragment is recreated.
     */
    public static final String SAVED_ADMIN = "SAVED_ADMIN";
    public static final String SAVED_REASON_LIST = "SAVED_REASON_LIST";
    public static final String SAVED_REASON_IDX = "SAVED_REASON_IDX";
    public static final String SAVED_PRIMARY_REASON = "SAVED_PRIMARY_REASON";
    public static final String SAVED_SUP_REASON = "SAVED_SUP_REASON";
    /****************************/

    protected Toolbar mToolbar;
    protected Switch mSwNotifyAuthor;
    protected EditText mEtSupplementaryReason;
    protected TextView mTvNotifyAuthor;
    protected PostCheckPointView mCpvPrimaryReason;
    protected TextView mTvPrimaryReason;
    protected View mWrapperNotifyAuthor;

    /**
     * Set through setThread and setIsAdmin before the fragment is shown, or read back from the
     * bundle in onViewCreated; mIsAdmin decides whether the notify-author switch can be used.
     */
    protected TThread mThread = null;
    protected boolean mIsAdmin = false;
    /**
     * Subclasses must set this before onActivityCreated, because getReasonList passes it to the
     * reason-list request.
     */
    protected String mOperation = null;
    /**
     * Null until a fetch succeeds or a saved list is restored; mReasonIndex indexes into it.
     */
    protected List<TModReason> mReasonList;

    /**
     * mPrimaryReason holds the picked reason's value, not its title; mSupplementaryReason mirrors
     * the edit text and is refreshed by getRemark, isInvalidInputReason and subclass checks.
     */
    protected String mPrimaryReason;
    protected String mSupplementaryReason;
    /**
     * Sent to the server exactly as stored: "on" while the switch is checked, an empty string when
     * it is unchecked.
     */
    protected String mNotifyAuthor = "on";
    /**
     * -1 means no reason has been picked.
     */
    protected int mReasonIndex = -1;

    public AdminBaseFragment() {
    }

    /**
     * With the flag off, primary "A" and supplementary "B" give "A\nB", and an empty primary with
     * "B" gives "\nB". With the flag on, only "A" is returned, because the free text goes out
     * through getRemark instead.
     */
    public String combineReason() {
        StringBuilder builder = new StringBuilder();
        if (AppUtil.isValidStr(mPrimaryReason)) {
            builder.append(mPrimaryReason);
        }
        if (shouldDisableFreeTextOption(getContext())) {
            TUtil.logError(TAG, "combineReason() new admin reason logic applied, skip extra reason!");
        } else if (AppUtil.isValidStr(mSupplementaryReason)) {
            builder.append("\n" + mSupplementaryReason);
        }
        return builder.toString();
    }

    /**
     * Shows the wait dialog and requests the reasons for mOperation. mReasonList is replaced only
     * when both the wrapper and its list are non-null, so an empty response keeps any earlier
     * list. The detach check comes after the dialog is closed so a destroyed fragment is never
     * touched. Errors close the dialog and then use ToastErrorListener's own handling.
     */
    public void getReasonList() {
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(this).getAdminRmReasonList(new Response.Listener<TModReasonWrapper>() {
            @Override
            public void onResponse(TModReasonWrapper wrapper) {
                AppUtil.closeWaitDialog();
                if (getActivity() == null) return;
                if (wrapper != null && wrapper.getReasons() != null)
                    mReasonList = wrapper.getReasons();
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                AppUtil.closeWaitDialog();
                return super.handleErrorResponse(error);
            }
        }, mOperation);
    }

    @Nullable
    public String getRemark() {
        String remark = null;
        if (shouldDisableFreeTextOption(getContext())) {
            if (mEtSupplementaryReason != null) {
                mSupplementaryReason = mEtSupplementaryReason.getText() != null ?
                        mEtSupplementaryReason.getText().toString() : remark;
            }
            remark = mSupplementaryReason;
        }
        return remark;
    }

    /**
     * True only when the flag is on, a reason is selected and that reason's remark field equals
     * "1". Any other value, or no selection, gives false.
     */
    public boolean isInputRemarkRequired() {
        boolean isRemarkRequired = false;
        String selectedItem = null;
        if (shouldDisableFreeTextOption(getContext())) {
            if (mReasonList != null && mReasonIndex >= 0) {
                selectedItem = mReasonList.get(mReasonIndex).getTitle();
                isRemarkRequired = "1".equals(mReasonList.get(mReasonIndex).getRemark());
            }
        }
        TUtil.log(TAG, "isInputRemarkRequired(): " + isRemarkRequired + " [" + selectedItem + "]", isRemarkRequired);
        return isRemarkRequired;
    }

    /**
     * With the flag on, this is invalid when the selected reason needs a remark and the typed
     * remark is empty. Calling getRemark here also refreshes mSupplementaryReason.
     */
    public boolean isInvalidInputOtherReason() {
        boolean invalidInputOtherReason = false;
        if (shouldDisableFreeTextOption(getContext()))
            invalidInputOtherReason = isInputRemarkRequired() && !AppUtil.isValidStr(getRemark());
        TUtil.log(TAG, "isInvalidInputOtherReason(): " + invalidInputOtherReason +
                ", SupplementaryReason[" + mSupplementaryReason + "]", invalidInputOtherReason);
        return invalidInputOtherReason;
    }

    /**
     * Flag on: a reason whose remark is "1" is valid once a remark is typed, even if
     * mPrimaryReason is empty; any other reason needs a non-empty mPrimaryReason. Flag off: the
     * edit text is read first, then a selected index plus either primary or supplementary text is
     * needed. With index -1 the input is invalid even when text is typed.
     */
    public boolean isInvalidInputReason() {
        boolean isInvalidInputReason = true;
        if (shouldDisableFreeTextOption(getContext())) {
            isInvalidInputReason = isInvalidInputOtherReason() ||
                    !(isInputRemarkRequired() || AppUtil.isValidStr(mPrimaryReason));
        } else {
            if (mEtSupplementaryReason != null) {
                mSupplementaryReason = mEtSupplementaryReason.getText() != null ?
                        mEtSupplementaryReason.getText().toString() : null;
            }
            isInvalidInputReason = (mReasonIndex < 0 ||
                    !(AppUtil.isValidStr(mPrimaryReason) || AppUtil.isValidStr(mSupplementaryReason)));
        }
        TUtil.log(TAG, "isInvalidInputReason(): " + isInvalidInputReason + " [" + mPrimaryReason + "]", isInvalidInputReason);
        return isInvalidInputReason;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated has restored SAVED_REASON_LIST, so a recreated fragment with a
        // saved list skips the request.
        if (!AppUtil.isValidList(mReasonList)) getReasonList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is looked up on every resume so that long-press on its action items is
        // turned off for the current view.
        mToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (mToolbar != null) AppUtil.disableLongPressedOnToolbarActionMenuItems(mToolbar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(SAVED_THREAD, mThread);
        outState.putBoolean(SAVED_ADMIN, mIsAdmin);
        outState.putInt(SAVED_REASON_IDX, mReasonIndex);
        outState.putString(SAVED_PRIMARY_REASON, mPrimaryReason);
        outState.putString(SAVED_SUP_REASON, mSupplementaryReason);
        // The list is copied into an ArrayList so it can be stored as a Serializable. A null or
        // empty list is not saved, so onActivityCreated fetches again. mNotifyAuthor is not saved,
        // because the switch is reset to checked below.
        if (AppUtil.isValidList(mReasonList)) {
            outState.putSerializable(SAVED_REASON_LIST, new ArrayList<>(mReasonList));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fields are restored before the views are set up, so the restored reasons appear in the
        // label and edit text below.
        if (savedInstanceState != null) {
            mThread = (TThread) savedInstanceState.getSerializable(SAVED_THREAD);
            mIsAdmin = savedInstanceState.getBoolean(SAVED_ADMIN);
            mReasonList = (List<TModReason>) savedInstanceState.getSerializable(SAVED_REASON_LIST);
            mReasonIndex = savedInstanceState.getInt(SAVED_REASON_IDX, -1);
            mPrimaryReason = savedInstanceState.getString(SAVED_PRIMARY_REASON);
            mSupplementaryReason = savedInstanceState.getString(SAVED_SUP_REASON);
        }

        mTvPrimaryReason = (TextView) getView().findViewById(R.id.tvPrimaryReason);
        if (mTvPrimaryReason != null) {
            if (AppUtil.isValidStr(mPrimaryReason))
                mTvPrimaryReason.setText(mPrimaryReason);
            mTvPrimaryReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPrimaryReasonOptions();
                }
            });
        }

        mEtSupplementaryReason = (EditText) getView().findViewById(R.id.etReason);
        if (AppUtil.isValidStr(mSupplementaryReason))
            mEtSupplementaryReason.setText(mSupplementaryReason);
        // In remark mode the typed text is sent as a separate remark, so the hint changes to
        // describe supplementary comments.
        if (shouldDisableFreeTextOption(getContext()))
            mEtSupplementaryReason.setHint(R.string.xd_admin_rm_supplementary_comments_hint);

        mCpvPrimaryReason = (PostCheckPointView) getView().findViewById(R.id.cpvPrimaryReason);
        mTvNotifyAuthor = (TextView) getView().findViewById(R.id.tvNotifyAuthor);
        mSwNotifyAuthor = (Switch) getView().findViewById(R.id.swNotifyAuthor);
        // The listener is attached before setChecked(true), so any change flows into
        // mNotifyAuthor. Either way the value ends up "on", so the author is notified by default.
        mSwNotifyAuthor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNotifyAuthor = (isChecked) ? "on" : "";
            }
        });
        mSwNotifyAuthor.setChecked(true);
        mSwNotifyAuthor.setEnabled(mIsAdmin);
        mWrapperNotifyAuthor = getView().findViewById(R.id.wrapperNotifyAuthor);
        // Non-admins can't change the choice: the switch is disabled and hidden, mNotifyAuthor
        // stays "on", and the label says the author will be notified.
        if (!mIsAdmin) {
            mSwNotifyAuthor.setVisibility(View.GONE);
            if (mTvNotifyAuthor != null)
                mTvNotifyAuthor.setText(R.string.xd_admin_rm_will_notify_author);
            TUtil.logError(TAG, "The notification function will be disabled according to user's permission!");
        }
    }

    public void setIsAdmin(boolean isAdmin) {
        mIsAdmin = isAdmin;
    }

    public void setThread(TThread thread) {
        this.mThread = thread;
    }

    public boolean shouldDisableFreeTextOption(Context context) {
        // A null context, as when the fragment is detached, gives false, so checks made then
        // follow the append-free-text rules.
        if (context == null) return false;
        boolean isFeatureOn =
                FeatureManager.shouldFeatureOn(context, "admin_disable_freetext_option");
        TUtil.log(TAG, "shouldDisableFreeTextOption: " + isFeatureOn);
        return isFeatureOn;
    }

    public void showPrimaryReasonOptions() {
        if (getActivity() == null) return;
        // With no list yet, this starts a fetch and shows no dialog; the user has to tap again
        // once the list has loaded.
        if (!AppUtil.isValidList(mReasonList)) {
            getReasonList();
            return;
        }
        String[] reason = new String[mReasonList.size()];
        for (int i = 0; i < mReasonList.size(); i++)
            reason[i] = mReasonList.get(i).getTitle();

        if (mReasonList != null && mReasonList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            ReasonAdapter adapter = new ReasonAdapter(getActivity(), -1, mReasonList);
            // The adapter highlights the current pick; -1 leaves every row plain.
            adapter.setSelection(mReasonIndex);

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mReasonList == null && getActivity() != null) {
                        dialog.dismiss();
                        return;
                    }

                    // An out-of-range position falls back to the first reason, so which = -1
                    // selects index 0.
                    if (which < 0 || which >= mReasonList.size())
                        which = 0;

                    // checkSteps runs after the fields change so the subclass's checkpoint views
                    // show the new selection.
                    updateReason(which);
                    checkSteps();
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    // mReasonIndex indicates the selected reason in the mReasonList.
    public void updateReason(int index) {
        // Requires mReasonList to be non-null, index to be in range and mTvPrimaryReason to be
        // found. The stored value is what gets submitted, while the label shows the title.
        mReasonIndex = index;
        mPrimaryReason = mReasonList.get(index).getValue();
        mTvPrimaryReason.setText(mReasonList.get(index).getTitle());
    }

    abstract public void checkSteps();

    /**
     * Shows each TModReason's title in a cell_admin_reason row and paints the row at mSelection
     * selected_orange and every other row transparent. A new row is inflated on each call, and
     * convertView is not reused. Because getView is overridden, the resource id passed to super is
     * not used for display.
     */
    public class ReasonAdapter extends ArrayAdapter<TModReason> {
        private int mSelection = -1;

        public class ViewHolder {
            TextView tvName;
        }

        public ReasonAdapter(Context context, int textViewResourceId, List<TModReason> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.cell_admin_reason, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tvDisplayName);

            if (getActivity() != null)
                view.setBackgroundColor(getActivity().getResources().getColor(
                        (position == mSelection) ? R.color.selected_orange : R.color.transparent));
            holder.tvName.setText(getItem(position).getTitle());

            return view;
        }

        public void setSelection(int position) {
            mSelection = position;
        }
    }
}
