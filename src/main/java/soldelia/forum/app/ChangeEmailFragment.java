/*
 * Lets the user change their account email by entering a new email and their password, with a
 * security question and answer added when the server asks for one. Every edit in any of the three
 * inputs runs the shared text watcher, which refreshes the check-point indicators and clears all
 * field errors. The toolbar done item calls updatePassword, which validates through checkInputs
 * and only then sends the changeEmail request. A security-question error code from the server sets
 * hasSecurityQuestionError and reveals the question section, so later submits also require a
 * chosen question and a non-empty answer. On success a toast runs, a sticky profile reload message
 * is posted, and the fragment navigates back.
 */
package soldelia.forum.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.litesuits.android.log.Log;

import de.greenrobot.event.EventBus;

import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.BaseErrorListener;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.SingletonMsgDialog;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

public class ChangeEmailFragment extends Fragment {
    final String TAG = "ChangeEmailFragment";

    Toolbar toolbar;
    EditText newEmailInput;
    EditText passwordInput;
    TextInputLayout newEmailLayout;
    TextInputLayout passwordLayout;
    PostCheckPointView newEmailCheckPoint;
    PostCheckPointView passwordCheckPoint;

    String newEmail;
    String password;

    public static ChangeEmailFragment newInstance() {
        ChangeEmailFragment fragment = new ChangeEmailFragment();
        return fragment;
    }

    public ChangeEmailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_email, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // getView() is non-null here because onCreateView already returned the inflated root.
        // Every input and check-point field must be bound before updateCheckPoints runs at the
        // end, since it dereferences all of them.
        newEmailLayout = (TextInputLayout) getView().findViewById(R.id.tilNewEmail);
        passwordLayout = (TextInputLayout) getView().findViewById(R.id.tilPassword);

        newEmailInput = (EditText) getView().findViewById(R.id.etNewEmail);
        passwordInput = (EditText) getView().findViewById(R.id.etPassword);
        newEmailInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);

        securityQnaWrapper = getView().findViewById(R.id.wrapperSecurityQna);
        securityQuestionView = (TextView) getView().findViewById(R.id.tvSecurityQuestion);
        securityAnswerLayout = (TextInputLayout) getView().findViewById(R.id.tilSecurityAnswer);
        securityAnswerInput = (EditText) getView().findViewById(R.id.etSecurityAnswer);
        // The answer input shares the same watcher, so typing an answer also refreshes the check
        // points and clears stale errors.
        securityAnswerInput.addTextChangedListener(textWatcher);

        newEmailCheckPoint = (PostCheckPointView) getView().findViewById(R.id.cpvNewEmail);
        passwordCheckPoint = (PostCheckPointView) getView().findViewById(R.id.cpvPassword);
        securityQuestionCheckPoint = (PostCheckPointView) getView().findViewById(R.id.cpvSecurityQuestion);
        securityAnswerCheckPoint = (PostCheckPointView) getView().findViewById(R.id.cpvSecurityAnswer);

        toolbar = (Toolbar) getView().findViewById(com.onesignal.R.id.toolbar);
        // The toolbar lookup may return null, and then neither the back navigation nor the done
        // menu item is wired.
        if (getActivity() != null && toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.btn_back);
            toolbar.setNavigationOnClickListener(navigationClickListener);
            toolbar.inflateMenu(R.menu.change_email);
            toolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
        // Sets the initial check-point states from the still-empty inputs before any text change
        // has fired.
        updateCheckPoints();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the fragment stops, such as after the back navigation
        // that follows a successful change.
        TUtil.hideKeyboard(getActivity());
    }

    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
    };

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the done item is handled; any other item returns false so it is not consumed
            // here.
            switch (item.getItemId()) {
                case R.id.action_done:
                    updatePassword();
                    return true;
            }
            return false;
        }
    };

    final void updatePassword() {
        Log.d(TAG, "updatePassword()");
        // Nothing is sent unless checkInputs passes, and checkInputs also refreshes the newEmail,
        // password and securityAnswer fields that the request below reads.
        if (checkInputs()) {
            TPhoneService tPhoneService = TPhoneService.newInstance(this);

            Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>() {
                @Override
                public void onResponse(TStatusWrapper response) {
                    // The response is ignored when it is null or the fragment is no longer
                    // attached to an activity.
                    if (response != null && getActivity() != null) {
                        if (response.getStatus() != null) {
                            // The runnable runs after the status toast and rechecks attachment,
                            // because the fragment may have been detached by then.
                            AppUtil.showToastStatusMsg(getActivity(), response, new Runnable() {
                                @Override
                                public void run() {
                                    if (ChangeEmailFragment.this.getActivity() != null) {
                                        // Posted as sticky so the profile screen can still receive
                                        // the reload message after this fragment pops back to it.
                                        EventBus.getDefault().postSticky(new UserProfileFragment.UserProfileReloadMsg());
                                        ChangeEmailFragment.this.getActivity().onBackPressed();
                                    }
                                }
                            });
                        }
                    }
                }
            };

            BaseErrorListener errorListener = new BaseErrorListener(getActivity()) {
                @Override
                public boolean handleErrorResponse(VolleyError volleyError) {
                    // The base listener gets the error first, and this code only inspects it when
                    // the base reports it as not handled.
                    if (!super.handleErrorResponse(volleyError)) {
                        if (getActivity() == null)
                            return false;

                        Log.d(TAG, "handleErrorResponse()::" + VolleyErrorHelper.getMessage(volleyError, getActivity()));
                        // Only NWServiceStatusError carries a server status code; any other error
                        // type falls through to return false.
                        if (volleyError instanceof NWServiceStatusError) {
                            TStatus status = ((NWServiceStatusError) volleyError).getTstatus();
                            if (status == null)
                                return false;

                            // Either code means the server demands a security question. The flag
                            // stays true for the life of the fragment, so every later checkInputs
                            // call also requires a question and an answer.
                            if ("profile_admin_security_invalid".equals(status.getCode()) ||
                                    "login_secques".equals(status.getCode())) {
                                // Show the dialog
                                hasSecurityQuestionError = true;

                                androidx.appcompat.app.AlertDialog dlg = SingletonMsgDialog.getDialog(getActivity());
                                // If the shared dialog is unavailable, only the flag is set and
                                // the question section stays hidden.
                                if (dlg != null) {
                                    dlg.setCancelable(false);
                                    dlg.setMessage(status.getMessage());
                                    dlg.setButton(AlertDialog.BUTTON_NEUTRAL, getActivity().getString(R.string.xd_general_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Pressing OK reveals the question section and makes
                                            // the question view open a picker of the member's
                                            // security questions.
                                            securityQnaWrapper.setVisibility(View.VISIBLE);
                                            securityQuestionView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (getActivity() != null) {
                                                        final String[] securityQuestions = MemberManager.getSecurityQuestions(getActivity());
                                                        // A null or empty question list means tapping the
                                                        // question view shows nothing.
                                                        if (securityQuestions != null && securityQuestions.length > 0) {
                                                            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
                                                            dlg.setCancelable(true);
                                                            // The picker preselects the current
                                                            // securityQuestionId. The chosen index becomes the
                                                            // id, so picking index 2 gives id 2, while index 0
                                                            // gives id 0, which checkInputs and
                                                            // updateCheckPoints treat as no question chosen.
                                                            dlg.setSingleChoiceItems(securityQuestions, securityQuestionId, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    if (which >= 0 && which < securityQuestions.length) {
                                                                        securityQuestionId = which;
                                                                    } else {
                                                                        securityQuestionId = 0;
                                                                    }
                                                                    updateSecurityQuestionView();
                                                                    updateCheckPoints();
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            dlg.show();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    dlg.show();
                                }
                                // A security-question error and a wrong-password error report the
                                // error as handled. The duplicate-email branch and the generic
                                // dialog branch fall through to return false.
                                return true;
                            } else if ("profile_passwd_wrong".equals(status.getCode())) {
                                // Puts the server message under the password field. The watcher
                                // clears it on the next edit of any input.
                                setLayoutError(passwordLayout, status.getMessage());
                                return true;
                            } else if ("profile_email_duplicate".equals(status.getCode())) {
                                setLayoutError(newEmailLayout, status.getMessage());
                            } else {
                                AppUtil.showDlg(getActivity(), status.getMessage());
                            }
                        }
                    }
                    return false;
                }
            };
            // The question id goes as a decimal string, so 3 becomes "3". When no question was
            // demanded, "0" is sent together with the current answer text.
            tPhoneService.changeEmail(listener, errorListener, newEmail, password, securityQuestionId + "", securityAnswer);
        }
    }

    /**
     * Both fields are set by checkInputs and updateCheckPoints from the current answer input.
     */
    String securityAnswer;
    /**
     * Set only by the security-question error handling and never reset, so it gates the answer
     * check in checkInputs.
     */
    boolean hasSecurityQuestionError;

    /**
     * Validates in order: email, then password, then the security pair. It stops at the first
     * failing group and shows only that group's error. Earlier groups that passed have their
     * errors cleared. Returns true only when every required group passes.
     */
    private boolean checkInputs() {
        Log.d(TAG, "checkInputs()");
        boolean result = false;

        newEmail = newEmailInput.getText() != null ? newEmailInput.getText().toString() : null;
        password = passwordInput.getText() != null ? passwordInput.getText().toString() : null;
        securityAnswer = securityAnswerInput.getText() != null ? securityAnswerInput.getText().toString() : null;

        // Check Email
        if (!AppUtil.isValidEmail(newEmail)) {
            // An invalid email stops validation here, so password and answer errors keep whatever
            // state they had before.
            setLayoutError(newEmailLayout, getString(R.string.xd_change_email_err_email_format));
        } else {
            setLayoutError(newEmailLayout, null);

            // Check password
            if (!AppUtil.isValidStr(password)) {
                setLayoutError(passwordLayout, getString(R.string.xd_change_email_err_empty_psw));
            } else if (!AppUtil.isValidPassword(password)) {
                setLayoutError(passwordLayout, getString(R.string.xd_change_email_err_psw_len));
            } else {
                setLayoutError(passwordLayout, null);

                // Skip when the server has not demanded a security question
                if (hasSecurityQuestionError && (securityQuestionId <= 0 || !AppUtil.isValidStr(securityAnswer))) {
                    setLayoutError(securityAnswerLayout, getString(R.string.xd_change_email_err_empty_answer));
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the check-point states from the current input text and securityQuestionId. It runs
     * on every text change and after a question is picked.
     */
    final void updateCheckPoints() {
        newEmail = newEmailInput.getText() != null ? newEmailInput.getText().toString() : null;
        password = passwordInput.getText() != null ? passwordInput.getText().toString() : null;
        securityAnswer = securityAnswerInput.getText() != null ? securityAnswerInput.getText().toString() : null;

        Log.d(TAG, "checkSteps()::mNewEmail = " + newEmail);
        // Password and answer values are masked in the log, which only shows whether they are
        // null.
        Log.d(TAG, "checkSteps()::mPassword = " + (password == null ? "null" : "***"));
        Log.d(TAG, "checkSteps()::mSecurityQuestionId = " + securityQuestionId);
        Log.d(TAG, "checkSteps()::mSecurityAnswer = " + (securityAnswer == null ? "null" : "***"));

        newEmailCheckPoint.setCheckPointState(AppUtil.isValidEmail(newEmail) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        passwordCheckPoint.setCheckPointState(AppUtil.isValidPassword(password) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        // The question check point stays Inactive until an id above 0 is chosen. The answer check
        // point is Inactive until then, and afterwards Active or Pass depending on whether an
        // answer is typed.
        securityQuestionCheckPoint.setCheckPointState(securityQuestionId > 0 ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Inactive);
        securityAnswerCheckPoint.setCheckPointState(securityQuestionId > 0 ? (AppUtil.isValidStr(securityAnswer) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active) : PostCheckPointView.CheckPointState.Inactive);
    }

    View securityQnaWrapper;
    TextView securityQuestionView;
    EditText securityAnswerInput;
    TextInputLayout securityAnswerLayout;
    PostCheckPointView securityQuestionCheckPoint;
    PostCheckPointView securityAnswerCheckPoint;
    /**
     * 0 means no question chosen. Both checkInputs and updateCheckPoints require a value above 0.
     */
    int securityQuestionId = 0;

    /**
     * Shared by the email, password and answer inputs and registered in onActivityCreated.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCheckPoints();

            // Any edit clears all three field errors, including ones set from a server response,
            // so a stale message never stays next to changed input.
            setLayoutError(newEmailLayout, null);
            setLayoutError(passwordLayout, null);
            setLayoutError(securityAnswerLayout, null);
        }
    };

    /**
     * Shows the display name for the current securityQuestionId. The null check covers calls made
     * before the view is bound.
     */
    public void updateSecurityQuestionView() {
        if (securityQuestionView != null) {
            String name = MemberManager.getSecurityQuestionName(securityQuestionView.getContext(), securityQuestionId);
            securityQuestionView.setText(name);
        }

    }

    /**
     * A null or empty message clears the error and disables the error area. Any other message
     * enables the area before setting the text.
     */
    static void setLayoutError(TextInputLayout layout, String errString) {
        if (AppUtil.isValidStr(errString)) {
            layout.setErrorEnabled(true);
            layout.setError(errString);
        } else {
            layout.setError(null);
            layout.setErrorEnabled(false);
        }
    }
}
