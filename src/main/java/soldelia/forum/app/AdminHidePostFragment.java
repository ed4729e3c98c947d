/*
 * Screen where an admin hides or restores a set of posts in one thread and gives a reason. It
 * holds the chosen post ids and a ban/unban flag; the flag is set by two checkboxes, and checking
 * one clears the other. The reason fields and the reason list live in the base class. Each
 * checkbox change re-runs checkSteps to refresh the check-point indicators. The toolbar's done
 * item validates the inputs, then sends a banPost request through TPhoneService; on success it
 * posts a sticky EventBus message and finishes the activity.
 */
package soldelia.forum.app;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

public class AdminHidePostFragment extends AdminBaseFragment
{
    private final String tag = AdminHidePostFragment.class.getSimpleName();
    /**
     * Post ids the action applies to; set by newInstance and read back from the saved bundle after
     * recreation.
     */
    private ArrayList<String> pidList;
    private PostCheckPointView checkPointView;
    private Toolbar toolbar;
    private CheckBox banPostBox;
    private CheckBox unbanPostBox;

    public static final String SAVED_PIDLIST = "SAVED_PIDLIST";
    public static final String SAVED_THREAD = "SAVED_THREAD";
    public static final String SAVED_ADMIN = "SAVED_ADMIN";
    public static final String SAVED_REASON_IDX = "SAVED_REASON_IDX";
    public static final String SAVED_REASON_LIST = "SAVED_REASON_LIST";
    public static final String SAVED_PRIMARY_REASON = "SAVED_PRIMARY_REASON";
    public static final String SAVED_SUP_REASON = "SAVED_SUP_REASON";
    public static final String SAVED_IS_BANNING = "SAVED_IS_BANNING";

    /**
     * True means hide (sent as "1") and false means restore (sent as "0"). It defaults to hiding
     * and changes only when a box becomes checked, so unchecking both boxes leaves the last value.
     */
    private boolean banning = true;

    public AdminHidePostFragment() {}

    /**
     * The values are set on fields rather than in a fragment arguments bundle, so pidList survives
     * recreation only through onSaveInstanceState.
     */
    public static AdminHidePostFragment newInstance(TThread thread, ArrayList<String> pidList, boolean isAdmin)
    {
        AdminHidePostFragment frag = new AdminHidePostFragment();
        frag.setmPidList(pidList);
        frag.setThread(thread);
        frag.setIsAdmin(isAdmin);
        return frag;
    }

    public void setmPidList(ArrayList<String> pl) {pidList = pl;}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_admin_hide_post, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Restored before the views are wired, so checkSteps and a later request see the saved
        // post ids and action.
        if (savedInstanceState != null)
        {
            pidList = (ArrayList<String>) savedInstanceState.getSerializable(SAVED_PIDLIST);
            banning = savedInstanceState.getBoolean(SAVED_IS_BANNING);
        }

        TextView tvSubject = (TextView) getView().findViewById(R.id.tvSubject);
        // mThread comes from the base class and must be non-null here, or getSubject throws.
        tvSubject.setText(mThread.getSubject());

        banPostBox = (CheckBox) getView().findViewById(R.id.tvBanPost);
        unbanPostBox = (CheckBox) getView().findViewById(R.id.tvUnbanPost);

        // Both boxes share one listener, which tells them apart by view id.
        banPostBox.setOnCheckedChangeListener(checkedChangeListener);
        unbanPostBox.setOnCheckedChangeListener(checkedChangeListener);

        // Only non-empty reason strings are copied back into the views.
        if (AppUtil.isValidStr(mPrimaryReason))
            mTvPrimaryReason.setText(mPrimaryReason);

        if (AppUtil.isValidStr(mSupplementaryReason))
            mEtSupplementaryReason.setText(mSupplementaryReason);

        checkPointView = (PostCheckPointView) getView().findViewById(R.id.cpvType);

        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);

        if (getActivity() != null && toolbar != null)
        {
            toolbar.inflateMenu(R.menu.admin_rm_thread);
            toolbar.setOnMenuItemClickListener(menuItemClickListener);
            AppUtil.setToolbarAndStatusBarBgColor(getActivity(), toolbar, true);
            AppUtil.disableLongPressedOnToolbarActionMenuItems(toolbar);
        }

        // The reason list is fetched only when none is held yet.
        if (!AppUtil.isValidList(mReasonList))
            getReasonList();

        // checkSteps runs last because it reads checkPointView and both boxes, which are only
        // assigned above.
        checkSteps();
    }

    @Override
    public void onDestroyView()
    {
        // Mirrors the call with true in onActivityCreated, passing false for the same toolbar when
        // the view goes away.
        AppUtil.setToolbarAndStatusBarBgColor(getActivity(), toolbar, false);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the post ids and the ban flag are saved by this class.
        outState.putSerializable(SAVED_PIDLIST, pidList);
        outState.putBoolean(SAVED_IS_BANNING, banning);
    }

    // ========================================================
    // Inner Classes
    // ========================================================

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Checking one box sets banning and unchecks the other box. That fires this listener
            // again for the other box with isChecked false, which greys it. Unchecking a box only
            // changes its colour, so banning keeps its last value.
            if (buttonView.getId() == R.id.tvBanPost)
            {
                if (isChecked)
                {
                    banning = true;
                    banPostBox.setTextColor(getResources().getColor(R.color.white));
                    unbanPostBox.setChecked(false);
                }
                else
                {
                    banPostBox.setTextColor(getResources().getColor(R.color.text_grey));
                }
            }
            else if (buttonView.getId() == R.id.tvUnbanPost)
            {
                if (isChecked)
                {
                    banning = false;
                    unbanPostBox.setTextColor(getResources().getColor(R.color.white));
                    banPostBox.setChecked(false);
                }
                else
                {
                    unbanPostBox.setTextColor(getResources().getColor(R.color.text_grey));
                }
            }

            // Runs after every box change, including the nested call caused by unchecking the
            // opposite box.
            checkSteps();
        }
    };

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            // Only action_done is handled; any other item returns false and is not consumed.
            switch (item.getItemId())
            {
                case R.id.action_done:
                {
                    // Step 1 Validation
                    boolean isValid = true;
                    boolean isActionSelected = true;
                    // The empty-reason warning is the default. It is replaced when no action box
                    // is checked, so the no-action message wins when both checks fail.
                    String warnMsg = getString(R.string.xd_admin_rm_warn_empty_reason);

                    TUtil.log(tag, "testing checkInputs mReasonIndex "+mReasonIndex);

                    // The supplementary text is read from the field at submit time, so it reflects
                    // edits made since the view was filled.
                    mSupplementaryReason = (mEtSupplementaryReason.getText() != null) ? mEtSupplementaryReason.getText().toString() : null;

                    if (!banPostBox.isChecked() && !unbanPostBox.isChecked())
                    {
                        isActionSelected = false;
                        warnMsg = getString(R.string.xd_admin_noActionSelected);
                    }

                    // The request is blocked when no reason is picked (index below 0), when both
                    // primary and supplementary reasons are empty, or when neither box is checked.
                    // For example, reason index 2 with primary text but no box checked fails and
                    // shows the no-action message.
                    if (mReasonIndex < 0 || (!AppUtil.isValidStr(mPrimaryReason) && !AppUtil.isValidStr(mSupplementaryReason)) || !isActionSelected)
                    {
                        isValid = false;
                        new AlertDialog.Builder(getActivity())
                                .setMessage(warnMsg)
                                .setNeutralButton(R.string.xd_general_confirm, null)
                                .show();
                    }

                    if (isValid)
                    {
                        // Sends "1" to hide or "0" to restore, together with the thread id, the
                        // post ids, the base class's combined reason and its notify flag; the last
                        // argument is passed as null.
                        TPhoneService.newInstance(AdminHidePostFragment.this).banPost(
                                new Response.Listener()
                                {
                                    @Override
                                    public void onResponse(Object response)
                                    {
                                        TStatusWrapper statusWrapper = (TStatusWrapper) response;
                                        // The activity and status are checked because the response
                                        // may arrive after the fragment has left its activity.
                                        if (getActivity() != null && statusWrapper != null && statusWrapper.getStatus() != null)
                                        {
                                            AppUtil.showToastStatusMsg(getActivity(), statusWrapper, new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    if (getActivity() != null)
                                                    {
                                                        // Posting sticky lets a subscriber receive the done
                                                        // message even if it registers after this activity
                                                        // finishes.
                                                        EventBus.getDefault().postSticky(new EventBusMsg.AdminReasonDoneActionMsg("adminHidePost", getString(R.string.xd_ga_postList)));
                                                        getActivity().supportFinishAfterTransition();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                },
                                new ToastErrorListener(getActivity())
                                {
                                    @Override
                                    public boolean handleErrorResponse(VolleyError error)
                                    {
                                        // A dialog is shown when the base toast listener does not
                                        // handle the error; returning true marks the error handled
                                        // either way.
                                        if (!super.handleErrorResponse(error))
                                            AppUtil.showSimpleErrorDialog(getActivity(), error);

                                        return true;
                                    }
                                },
                                banning ? "1" : "0", mThread.getTid(), pidList, combineReason(), mNotifyAuthor, null);
                    }
                }
                // Returns true whether or not validation passed, so the done click is always
                // consumed.
                return true;
            }

            return false;
        }
    };

    @Override
    public void checkSteps()
    {
        // Each indicator shows Pass once its step is done and Active otherwise. The reason step
        // passes when a reason index is chosen; the action step passes when either box is checked.
        mCpvPrimaryReason.setCheckPointState((mReasonIndex >= 0) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        checkPointView.setCheckPointState((banPostBox.isChecked() || unbanPostBox.isChecked()) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
    }
}
