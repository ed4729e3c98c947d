/*
 * Runs a form for reporting one forum post. Report categories are fetched from the server into a
 * list, the user picks one from a single-choice dialog, and can add a reason and, when allowed,
 * turn on a switch that asks for the post to be hidden. The selected index into the category list,
 * together with the rules for when a reason is required, sets the state of a single check-point
 * view (Active or Pass), which is re-evaluated on text change, focus loss, category pick, view
 * creation and back press. Submit reads that state and either sends the report or shows the
 * matching error. On success, a sticky event updates the post list, and the screen closes after a
 * toast.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TReportCategory;
import soldelia.forum.dto.TReportCategoryWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.keyboard.EmoticonHandler;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.ui.PostCheckPointView.CheckPointState;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;

import unnamed.LogStringHelpers;

/**
 * Serves as the click listener for both the submit button and the report-type label, and as the
 * focus listener for the reason field.
 */
public class ReportPostFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String ARGS_FID = "ARGS_FID";
    private static final String ARGS_GID = "ARGS_GID";
    private static final String ARGS_TID = "ARGS_TID";
    private static final String ARGS_PID = "ARGS_PID";
    private static final String ARGS_USERNAME = "ARGS_USERNAME";
    private static final String ARGS_ALLOW_TA_HIDE_POST = "ARGS_ALLOW_TA_HIDE_POST";
    private static final String ARGS_TA_HIDE_POST_LIMIT_REACHED = "ARGS_TA_HIDE_POST_LIMIT_REACHED";

    /**
     * Keys for the selection and category list that onSaveInstanceState stores so a recreated
     * fragment can skip the fetch.
     */
    private static final String KEY_SELECTED_POS = "KEY_SELECTED_POS";
    private static final String KEY_REPORT_CATEGORY = "KEY_REPORT_CATEGORY";

    private String gid;
    private String tid;
    private String fid;
    private String pid;
    private String userName;
    /**
     * These two flags arrive as strings; each is only compared against "1", so null or any other
     * value counts as off.
     */
    private String allow_ta_hide_post;
    private String ta_hide_post_limit_reached;

    /**
     * Only cpvReportType takes part in validation; cpvSendTo is set to Disabled and never added to
     * mPostCheckPointViews.
     */
    private PostCheckPointView cpvReportType, cpvSendTo;
    private Switch swTaHidePost;
    private TextView tvSubmit;
    private NeoEditText_SimpleWebView mEtContent;
    private TextView tvUserName;
    private TextView tvContentError;
    private TextView tvReportType;
    private TextView tvReportTypeError;
    private View wrapperTaHidePost;
    private TextView tvTaHidePost;
    private TextView tvTaHidePostError;
    /**
     * Views that checkPass requires to be in the Pass state; onViewCreated adds just
     * cpvReportType.
     */
    private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<>();
    /**
     * Not final because onViewCreated replaces it with the deserialized list on restore.
     */
    private ArrayList<TReportCategory> listReportType = new ArrayList<>();
    /**
     * Index into listReportType, or -1 while no category is chosen; every getter and check treats
     * a negative value as no selection.
     */
    private int mSelectedPos = -1;

    /**
     * Passing null empties both error labels, because the setters run their argument through
     * TUtil.Null2Str before display.
     */
    private void clearFormErrors() {
        setReportTypeError(null);
        setContentError(null);
    }

    private void setupReportTypeTV() {
        if (tvReportType != null) {
            // getTypeName returns null for a negative index, so the label falls back to the prompt
            // string until a category is picked.
            final String reportType = getTypeName(mSelectedPos);

            tvReportType.setText(reportType == null ? getResources().getString(R.string.xd_reportPost_reason) : reportType);
            tvReportType.setTextColor(getResources().getColor(R.color.primaryText));
        }
    }

    /**
     * Fetches the categories asynchronously; failures go to ToastErrorListener and leave the list
     * as it was.
     */
    private void fireGetTypeList() {
        TPhoneService.newInstance(this).getReportCategory(
                new Response.Listener<TReportCategoryWrapper>() {
                    @Override
                    public void onResponse(TReportCategoryWrapper wrapper) {
                        if (wrapper != null
                                && listReportType != null) {
                            // Clearing before adding keeps a repeated fetch from duplicating
                            // entries, and the list object itself is kept.
                            listReportType.clear();
                            listReportType.addAll(wrapper.getReportCategorie());
                        }
                    }
                },
                new ToastErrorListener(getActivity())
        );
    }

    private void fireSubmit() {
        // Does nothing if the fragment is detached or its view has not been created yet.
        if (getActivity() == null || mEtContent == null) {
            return;
        }
        String reason = TUtil.Null2Str(mEtContent.getText().toString()).trim();
        // A reason that fails AppUtil.isValidStr after trimming is replaced by the default report
        // message, so the request always carries some reason text.
        if (!AppUtil.isValidStr(reason)) {
            reason = getString(R.string.xd_reportPost_default_message);
        }

        final boolean shouldTaHidePost = "1".equals(allow_ta_hide_post);
        // Three-valued flag: "" when hiding is not offered, otherwise "1" or "0" from the switch.
        // For example, allow_ta_hide_post "1" with the switch on gives "1", and allow_ta_hide_post
        // null gives "" whatever the switch shows.
        final String sTaHidePostFlag = shouldTaHidePost ? swTaHidePost.isChecked() ? "1" : "0" : "";

        // The same flag goes both to the server and to handleSubmitResult, which refreshes the
        // list only when it is "1". The error listener is overridden to show the server error text
        // in a dialog.
        TPhoneService.newInstance(this).reportPost(
                (Response.Listener<TStatusWrapper>) response -> handleSubmitResult(sTaHidePostFlag, response),
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        if (ReportPostFragment.this.getActivity() != null) {
                            String errorMsg = VolleyErrorHelper.getMessage(error, ReportPostFragment.this.getActivity());
                            AppUtil.showDlg(ReportPostFragment.this.getActivity(), errorMsg);
                        }
                        return true;
                    }
                },
                tid, pid, reason, getTypeId(mSelectedPos), sTaHidePostFlag);
    }

    /**
     * No bounds check; the only caller is fireSubmit after checkPass, which passes only once a
     * category is chosen, because isInvalidInputReason stays true while mSelectedPos is negative.
     */
    private String getTypeId(int position) {
        return listReportType.get(position).getId();
    }

    private String getTypeName(int position) {
        if (position < 0) {
            return null;
        } else {
            return listReportType.get(position).getName();
        }
    }

    /**
     * Returns null when no categories have loaded yet, which makes showTypeDlg do nothing.
     */
    private String[] getTypeNameList() {
        if (listReportType == null
                || listReportType.isEmpty()) {

            return null;
        } else {
            String[] typeList = new String[listReportType.size()];

            for (int i=0; i<listReportType.size(); i++) {
                typeList[i] = listReportType.get(i).getName();
            }

            return typeList;
        }
    }

    /**
     * Runs on a successful response. It returns early if the fragment has been detached in the
     * meantime.
     */
    private void handleSubmitResult(String sTaHidePostFlag, TStatusWrapper response) {
        if (getActivity() == null) {
            return;
        }
        String message = getString(R.string.xd_reportPost_reported);

        // Stores the report time in a static field on PostListUtil, which other code can read.
        PostListUtil.lastPostReportedTime = System.currentTimeMillis();

        // The server's status message replaces the default text only in the discuss app, and only
        // when that message is a valid string.
        if (AppUtil.isDiscussApp()
                && response != null
                && response.getStatus() != null
                && AppUtil.isValidStr(response.getStatus().getMessage())) {

            message = response.getStatus().getMessage();
        }

        // Only when hiding was requested: the WebView post list gets an event to remove this pid,
        // and the plain list gets one to refresh the page. The events are sticky, so a subscriber
        // that registers later still receives them.
        if ("1".equals(sTaHidePostFlag)) {
            if (PostWebViewManager.getAllowPostWebView(getContext())) {
                EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.RemovePostMsg(pid, true));
            } else {
                EventBus.getDefault().postSticky(new PostListFragment.RefreshPostListInOnePage("ReportPostFragment"));
            }
        }

        // The screen closes only after the toast's callback. getActivity is checked again there
        // because the fragment may have been detached by that time.
        AppUtil.showToastStatusMsg(getActivity(), message, new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        logFaLegacy_PostReport(getActivity());
    }

    private void logFaLegacy_PostReport(@NonNull Context context) {
        if (context == null) {
            return;
        }

        // Sends each id followed by its name. For example, gid "12" with long name "News" is
        // logged as "12News".
        String gidLongName = ForumsManager.getGidLongName(gid);
        String fidLongName = ForumsManager.getFidName(fid);
        FaLegacyHelper.logPostReport(context, gid + gidLongName, fid + fidLongName);
    }

    /**
     * All values are stored as strings. allowTaHidePost and taHidePostLimitReached count as on
     * only when they equal "1".
     */
    public static ReportPostFragment newInstance(String tid, String pid, String userName,
                                                 String gid, String fid,
                                                 String allowTaHidePost, String taHidePostLimitReached) {

        ReportPostFragment fragment = new ReportPostFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_GID, gid);
        args.putString(ARGS_FID, fid);

        args.putString(ARGS_TID, tid);
        args.putString(ARGS_PID, pid);
        args.putString(ARGS_USERNAME, userName);
        args.putString(ARGS_ALLOW_TA_HIDE_POST, allowTaHidePost);
        args.putString(ARGS_TA_HIDE_POST_LIMIT_REACHED, taHidePostLimitReached);

        fragment.setArguments(args);

        return fragment;
    }

    public ReportPostFragment() {
        super();
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_reportPostForm);
    }

    /**
     * Has to run after the arguments are read in onViewCreated, because it depends on both
     * hide-post flags. It also returns without doing anything if any of its views are missing.
     */
    private void setupTaHidePostViews() {
        if (wrapperTaHidePost == null
                || tvTaHidePost == null
                || tvTaHidePostError == null
                || swTaHidePost == null) {
            return;
        }

        if ("1".equals(allow_ta_hide_post)) {
            // The discuss app takes this text from the server-provided localization config; other
            // builds use the string resource.
            final String taHidePostText = AppUtil.isDiscussApp() ?
                    ConfigSettingManager.getLocalization(getContext()).xd_reportPost_tahidepost
                    :
                    getString(R.string.xd_reportPost_tahidepost);

            tvTaHidePost.setText(taHidePostText);

            final boolean isTaHidePostLimitReached = "1".equals(ta_hide_post_limit_reached);

            final String taHidePostErrorText = AppUtil.isDiscussApp() ?
                    ConfigSettingManager.getLocalization(getContext()).xd_reportPost_tahidepost_limit_reached
                    :
                    getString(R.string.xd_reportPost_tahidepost_limit_reached);

            tvTaHidePostError.setText(taHidePostErrorText);
            // INVISIBLE keeps the error's space in the layout, so the form does not shift when the
            // error later appears.
            tvTaHidePostError.setVisibility(View.INVISIBLE);
            // The switch starts on unless the daily limit is reached, in which case it starts off.
            swTaHidePost.setChecked(!isTaHidePostLimitReached);
            // When the limit is reached, turning the switch on shows the error and forces it back
            // off. That setChecked(false) fires this listener again with isChecked false, which
            // does nothing, so it cannot loop.
            swTaHidePost.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked && (isTaHidePostLimitReached)) {
                    tvTaHidePostError.setVisibility(View.VISIBLE);
                    swTaHidePost.setChecked(false);
                }
            });
            wrapperTaHidePost.setVisibility(View.VISIBLE);

        } else {
            wrapperTaHidePost.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog preselects mSelectedPos; -1 leaves no item checked.
     */
    private void showTypeDlg() {
        if (getTypeNameList() == null) {
            return;
        }

        (new AlertDialog.Builder(getActivity()))
                .setSingleChoiceItems(
                        getTypeNameList(),
                        mSelectedPos,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
						/* Reserve position */
                                mSelectedPos = which;
                                // The label and checkpoint state are refreshed before the dialog
                                // is dismissed, so submit sees the new selection.
                                setupReportTypeTV();
                                checkPostCreateSteps();
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Clears old error messages first, then only reads the stored checkpoint states without
     * recomputing them. It depends on checkPostCreateSteps having run after each change.
     */
    public boolean checkPass() {
        clearFormErrors();

        boolean pass = true;

        for(PostCheckPointView cpv: mPostCheckPointViews) {
            if(cpv.getCheckPointState() != CheckPointState.Pass) {
                pass = false;
                break;
            }
        }

        return pass;
    }

    /**
     * Maps isInvalidInputReason onto the report-type checkpoint: Active while the form is
     * incomplete, Pass once it is valid.
     */
    public void checkPostCreateSteps() {
        if (isInvalidInputReason()) {
            cpvReportType.setCheckPointState(CheckPointState.Active);
        } else {
            cpvReportType.setCheckPointState(CheckPointState.Pass);
        }
    }

    /**
     * True only when the force-fill feature is on, a category is chosen, and that category's
     * reason field equals "1".
     */
    public boolean isInputReasonRequired() {
        boolean requesiteStatus = false;
        String logReason = null;

        if (shouldForceFillInReasonOption(getContext())) {
            if (listReportType != null && mSelectedPos >= 0) {
                logReason = listReportType.get(mSelectedPos).getName();

                requesiteStatus = "1".equals(listReportType.get(mSelectedPos).getReason());
            }
        }

        TUtil.log("ReportPost", "isInputReasonRequired(): " + requesiteStatus + " [" + logReason + "]", requesiteStatus);

        return requesiteStatus;
    }

    /**
     * With the feature on and the field present: no selection means invalid; a category that
     * requires a reason is invalid until the trimmed text passes isValidStr; any other category is
     * valid. Otherwise only the selection counts. For example, with the feature on, a category
     * whose reason is "1" and text "  ", the result is invalid.
     */
    public boolean isInvalidInputReason() {
        boolean isInvalid = true;

        if (shouldForceFillInReasonOption(getContext()) && mEtContent != null) {
            final String reason = TUtil.Null2Str(mEtContent.getText().toString()).trim();

            if (mSelectedPos >= 0) {
                if (isInputReasonRequired()) {
                    isInvalid = !AppUtil.isValidStr(reason);
                } else {
                    isInvalid = false;
                }
            }
        } else {
            if (mSelectedPos >= 0) {
                isInvalid = false;
            }
        }

        TUtil.log("ReportPost", "isInvalidInputReason(): " + isInvalid, isInvalid);
        return isInvalid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (checkPass()) {
                    fireSubmit();
                } else {
                    if (mEtContent != null) {
                        // Picks which error to show: an empty but required reason marks the
                        // content field; any other invalid case, such as no category chosen, marks
                        // the report-type label.
                        if (isInvalidInputReason()) {
                            String reason = TUtil.Null2Str(mEtContent.getText().toString()).trim();

                            if (isInputReasonRequired() && !AppUtil.isValidStr(reason)) {
                                setContentError(getString(R.string.xd_reportPost_mustComplete));
                            } else {
                                // The warning text comes from the server localization config in
                                // the discuss app and from resources otherwise.
                                String invalidReasonRequiredMsg = AppUtil.isDiscussApp() ?
                                        ConfigSettingManager.getLocalization(getContext()).xd_reportPost_reason_warn_empty
                                        :
                                        getString(R.string.xd_reportPost_reason_warn_empty);

                                setReportTypeError(invalidReasonRequiredMsg);
                            }
                        }
                    }
                }
                break;
            case R.id.tvReportType:
                showTypeDlg();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_post, container, false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Re-validates when the reason field loses focus.
        if (!hasFocus) {
            checkPostCreateSteps();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on a back press that the base class did not consume. It still returns the base
        // result, so a back press handled here reports false.
        boolean super_onKeyDown = super.onKeyDown(keyCode, event);

        if (!super_onKeyDown && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {    // Avoid triggering event when a key is long pressed.

                checkPostCreateSteps();

                if (getActivity() != null) {
                    // Closes the activity as cancelled, with its exit transition.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().supportFinishAfterTransition();
                }
            }
        }

        return super_onKeyDown;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving both the index and the list keeps the index meaningful after restore, without
        // another fetch.
        outState.putInt(KEY_SELECTED_POS, mSelectedPos);
        outState.putSerializable(KEY_REPORT_CATEGORY, listReportType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cpvReportType = (PostCheckPointView) view.findViewById(R.id.cpvReportType);
        cpvSendTo = (PostCheckPointView) view.findViewById(R.id.cpvSendTo);
        // Send-to stays disabled and is never added to the validation list.
        cpvSendTo.setCheckPointState(CheckPointState.Disabled);

        mEtContent = (NeoEditText_SimpleWebView) view.findViewById(R.id.etContent);
        mEtContent.setOnFocusChangeListener(this);
        // The watcher re-validates on every text change, before emoticon handling.
        mEtContent.addTextChangedListener(new PostContentTextWatcher(mEtContent));

        // The only checkpoint checked by checkPass.
        mPostCheckPointViews.add(cpvReportType);

        tvUserName = (TextView) view.findViewById(R.id.etUserName);
        tvContentError = (TextView) view.findViewById(R.id.tvContentError);
        tvReportType = (TextView) view.findViewById(R.id.tvReportType);
        tvReportTypeError = (TextView) view.findViewById(R.id.tvReportTypeError);
        wrapperTaHidePost = view.findViewById(R.id.wrapperTaHidePost);
        swTaHidePost = (Switch) view.findViewById(R.id.swTaHidePost);
        tvTaHidePost = (TextView) view.findViewById(R.id.tvTaHidePost);
        tvTaHidePostError = (TextView) view.findViewById(R.id.tvTaHidePostError);

        tvSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        tvSubmit.setOnClickListener(this);
        tvReportType.setOnClickListener(this);

        if (null != getArguments()) {
            gid = getArguments().getString(ARGS_GID);
            fid = getArguments().getString(ARGS_FID);
            tid = getArguments().getString(ARGS_TID);
            pid = getArguments().getString(ARGS_PID);
            userName = getArguments().getString(ARGS_USERNAME);
            allow_ta_hide_post = getArguments().getString(ARGS_ALLOW_TA_HIDE_POST);
            ta_hide_post_limit_reached = getArguments().getString(ARGS_TA_HIDE_POST_LIMIT_REACHED);

            tvUserName.setText(getString(R.string.xd_reportPost_user) + " " + userName);
        }

        // Runs after the arguments above are assigned, because it reads allow_ta_hide_post and
        // ta_hide_post_limit_reached.
        setupTaHidePostViews();

        // On restore the saved list is reused, and is fetched again only if it is empty. A fresh
        // start always loads the categories from the server.
        if (savedInstanceState != null) {
            mSelectedPos = savedInstanceState.getInt(KEY_SELECTED_POS);
            listReportType = (ArrayList<TReportCategory>) savedInstanceState.getSerializable(KEY_REPORT_CATEGORY);
            // Shows the restored category name, or the prompt when the saved index is -1.
            setupReportTypeTV();
        }
        if (savedInstanceState == null || (listReportType != null && listReportType.isEmpty())) {
            fireGetTypeList();
        }

        // Sets the initial checkpoint state to match the empty or restored form.
        checkPostCreateSteps();
    }

    /**
     * A null argument clears the label.
     */
    public void setContentError(String sError) {
        if (tvContentError != null) {
            tvContentError.setText(TUtil.Null2Str(sError));
        }
    }

    public void setReportTypeError(String sError) {
        if (tvReportTypeError != null) {
            tvReportTypeError.setText(TUtil.Null2Str(sError));
        }
    }

    /**
     * @return true for this feature is ON; otherwise false.
     */
    public boolean shouldForceFillInReasonOption(Context context) {
        // Reads a compile-time feature constant; the context argument is not used.
        boolean enabled = Feature.ENABLE_POST_REPORT_FORCE_FILL_IN_REASON;

        LogStringHelpers.logConcatBoolean("shouldForceFillInReasonOption: ", enabled, "ReportPost");

        return enabled;
    }


    /**
     * Inner class so it can call the fragment's checkPostCreateSteps, which runs before the
     * emoticon processing of the base handler.
     */
    public class PostContentTextWatcher extends EmoticonHandler {

        public PostContentTextWatcher(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPostCreateSteps();

            super.afterTextChanged(s);
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void relaySubmitResult(ReportPostFragment self, String sTaHidePostFlag, TStatusWrapper response) {
        // Hands off to the private handler, so the same early return on a detached fragment
        // applies.
        self.handleSubmitResult(sTaHidePostFlag, response);
    }
}
