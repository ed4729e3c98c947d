/*
 * Lets a moderator give one post a score and a reason, then sends the rating to the server.
 * newInstance fills the post, thread, origin and rate list through setters, and
 * onSaveInstanceState keeps the post, origin and rate list across recreation. onCreateView sets
 * the operation first. onActivityCreated then restores saved values, binds the views, builds the
 * score drop-down and sets the first check-point states. The done item runs checkInputs, then
 * TPhoneService.adminRatePost. On success it posts a sticky EventBus message and finishes the
 * activity.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TModRateListWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.NoFilterAutoCompleteTextView;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.TUtil;

/**
 * Rates one post with a score and a reason. The score is a whole number other than 0, typed or
 * picked from the list; the rate list's status message (today's remaining rating) is shown above
 * the input.
 */
public class AdminRatePostFragment extends AdminBaseFragment {
    private final String TAG = AdminRatePostFragment.class.getSimpleName();

    /**
     * The scores offered in the drop-down, from the largest reward to the largest deduction.
     */
    private static final int MAX_SCORE = 5;

    /**
     * Bundle keys under which onSaveInstanceState stores, and onActivityCreated reads back, the
     * three values that newInstance sets.
     */
    public static final String SAVED_POST = "SAVED_POST";
    public static final String SAVED_FROM = "SAVED_FROM";
    public static final String SAVED_MOD_RATE_LIST = "SAVED_MOD_RATE_LIST";

    /**
     * Takes both typed text and drop-down picks; getScore parses whatever text it holds.
     */
    private NoFilterAutoCompleteTextView mEtScore;
    private PostCheckPointView mCpvScore;
    private TextView mTvSubject;
    private TextView mTvTodayScore;
    private Toolbar mToolbar;

    /**
     * Only its status message is read, for the today's-score line.
     */
    private TModRateListWrapper mModRateList;
    private TPost mPost;
    /**
     * Sent back in AdminReasonDoneActionMsg so the receiver can tell which screen started the
     * rating.
     */
    private String mFrom;

    public AdminRatePostFragment() {}

    /**
     * Values are set through setters rather than fragment arguments, as in the other admin
     * fragments.
     */
    public static AdminRatePostFragment newInstance(TModRateListWrapper modRateList, TPost post, TThread thread, boolean isAdmin, String from) {
        AdminRatePostFragment instance = new AdminRatePostFragment();
        instance.setModRateList(modRateList);
        instance.setPost(post);
        instance.setThread(thread);
        instance.setIsAdmin(isAdmin);
        instance.setFrom(from);
        return instance;
    }

    /**
     * Only the done item is handled here; returning false for any other item leaves it to other
     * handlers.
     */
    private final Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_done) {
                fireSubmit();
                return true;
            }
            return false;
        }
    };

    /**
     * The typed score, or null when it is not a whole number other than 0.
     */
    private Integer getScore() {
        if (mEtScore == null || mEtScore.getText() == null) return null;
        String text = mEtScore.getText().toString().trim();
        if (text.startsWith("+")) text = text.substring(1);
        try {
            // Examples: "+3" gives 3, "-2" gives -2, while "0", "", "abc" or "+" give null.
            int score = Integer.parseInt(text);
            return score == 0 ? null : score;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void fireSubmit() {
        // Returns silently, with no dialog, when the fragment is detached or has no post or
        // thread.
        if (getActivity() == null || mPost == null || mThread == null) return;

        if (!checkInputs())
            return;

        // The wait dialog is closed in both the response and the error listener.
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(this).adminRatePost(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper statusWrapper) {
                        AppUtil.closeWaitDialog();
                        // The admin session is updated before the detach check, so it happens even
                        // if the fragment has left its activity.
                        ForumAdminUtil.updateAdminSession();
                        if (getActivity() == null) return;
                        // A reply without a status only closes the wait dialog and leaves the
                        // screen open.
                        if (statusWrapper != null && statusWrapper.getStatus() != null) {
                            AppUtil.showToastStatusMsg(getActivity(), statusWrapper, new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) return;
                                    // The sticky message depends on the post web view setting: a
                                    // header refresh for the web view list, or otherwise a done
                                    // message tagged "adminRatePost" with the origin.
                                    if (PostWebViewManager.getAllowPostWebView(getContext())) {
                                        EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true));
                                    } else {
                                        EventBus.getDefault().postSticky(
                                                new EventBusMsg.AdminReasonDoneActionMsg("adminRatePost", mFrom));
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
                        // Any error the base listener does not handle gets an error dialog;
                        // returning true marks every error as handled.
                        if (!super.handleErrorResponse(error))
                            AppUtil.showSimpleErrorDialog(AdminRatePostFragment.this.getActivity(), error);
                        return true;
                    }
                },
                String.valueOf(getScore()), mThread.getTid(), mPost.getPid(), combineReason(), mNotifyAuthor, getRemark());
    }

    /**
     * A missing score is reported before any reason problem, as the missing action is in the
     * other admin fragments.
     */
    public boolean checkInputs() {
        boolean isValid = true;
        // The empty-reason message is the default; the branches below replace it when the score is
        // missing or comments are missing.
        String errorMsg = getString(R.string.xd_admin_rm_warn_empty_reason);
        // Copied from its text field before the reason checks run, so they see the current text.
        mSupplementaryReason = mEtSupplementaryReason.getText() != null ?
                mEtSupplementaryReason.getText().toString() : null;
        if (getScore() == null) {
            isValid = false;
            errorMsg = getString(R.string.xd_admin_noActionSelected);
        } else if (isInvalidInputReason()) {
            isValid = false;
            // If the other-reason check also fails, the message asks for comments; otherwise the
            // empty-reason message stays.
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
        // Active marks a step still to be done and Pass a step that is complete; the reason step
        // comes first, then the score.
        mCpvPrimaryReason.setCheckPointState(
                isInvalidInputReason() ? PostCheckPointView.CheckPointState.Active
                        : PostCheckPointView.CheckPointState.Pass);
        // The score check point is only touched once it has been bound in onActivityCreated.
        if (mCpvScore != null) {
            mCpvScore.setCheckPointState((getScore() != null) ?
                    PostCheckPointView.CheckPointState.Pass :
                    PostCheckPointView.CheckPointState.Active);
        }
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (getActivity() == null || mToolbar == null) return;
        mToolbar.inflateMenu(R.menu.admin_rm_thread);
        mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
    }

    private void setupScoreInput() {
        mEtScore = (NoFilterAutoCompleteTextView) getView().findViewById(R.id.etScore);
        List<String> scores = new ArrayList<>();
        // With MAX_SCORE 5 this yields "+5" down to "+1", then "-1" down to "-5": ten entries,
        // with no 0.
        for (int score = MAX_SCORE; score >= -MAX_SCORE; score--) {
            if (score == 0) continue;
            scores.add(score > 0 ? "+" + score : String.valueOf(score));
        }
        mEtScore.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.cell_admin_score_item, R.id.tvScoreItem, scores));
        mEtScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the full list, whatever text is already in the field.
                mEtScore.showDropDown();
            }
        });
        mEtScore.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Each edit re-runs checkSteps, so the score check point follows the text as it is
                // typed.
                checkSteps();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved values replace the setter values, which a recreated fragment no longer has.
            mPost = (TPost) savedInstanceState.getSerializable(SAVED_POST);
            mFrom = savedInstanceState.getString(SAVED_FROM);
            mModRateList = (TModRateListWrapper) savedInstanceState.getSerializable(SAVED_MOD_RATE_LIST);
        }
        setupToolbar();
        mCpvScore = (PostCheckPointView) getView().findViewById(R.id.cpvScore);
        mTvSubject = (TextView) getView().findViewById(R.id.tvSubject);
        mTvTodayScore = (TextView) getView().findViewById(R.id.tvTodayScore);
        if (mThread != null) {
            mTvSubject.setText(mThread.getSubject());
        }
        // The rate list carries only a status; its message tells the moderator's rating left today.
        String todayScore = (mModRateList != null && mModRateList.getStatus() != null) ? mModRateList.getStatus().getMessage() : null;
        mTvTodayScore.setText(TUtil.Null2Str(todayScore));
        // The line is hidden when the status has no usable message.
        mTvTodayScore.setVisibility(AppUtil.isValidStr(todayScore) ? View.VISIBLE : View.GONE);

        setupScoreInput();
        // Sets the first check-point states; with the score field still empty, the score step
        // shows Active.
        checkSteps();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here because the base onActivityCreated, which runs later, requests the reason list
        // for mOperation.
        mOperation = "rate";
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_admin_rate_post, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these three values are stored here; the other state is left to the base class's
        // onSaveInstanceState.
        outState.putSerializable(SAVED_POST, mPost);
        outState.putString(SAVED_FROM, mFrom);
        outState.putSerializable(SAVED_MOD_RATE_LIST, mModRateList);
    }

    public void setModRateList(TModRateListWrapper modRateList) {
        this.mModRateList = modRateList;
    }

    public void setPost(TPost post) {
        this.mPost = post;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }
}
