/*
 * Collects a new password, its confirmation and an optional security question and answer, then
 * submits them with the verification code taken from the fragment arguments. The first password is
 * judged remotely: each edit is checked by NWPasswordChecker once typing pauses for 300 ms, and
 * the verdict is stored in isApiPasswordValid and mApiPasswordErrMsg. The confirmation and the
 * answer are checked locally. checkSteps reads all of these after every edit or verdict to set
 * four checkpoint views. On submit, checkInputs fills the error labels, and fireSetPassword runs
 * only if every rule passes. Views are bound in onActivityCreated, and checkSteps uses them
 * without null checks, so it may only run after that.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.litesuits.android.log.Log;

import kotlin.Unit;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.NWPasswordChecker;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.AuthenticationSecurityQuestionViewMode;
import soldelia.forum.util.user.UserManager;

import unnamed.TextHelpers;

public class SetPasswordStep3Fragment extends AppFragment implements View.OnClickListener {
    /**
     * Tag passed to every Log.d, TUtil.log and debug call in this class.
     */
    private final String TAG              = "SetPasswordStep3Fragment";

    TextView         mTvHeaderTitle;
    View mBtnSkip;
    View               mBtnSubmit;
    CheckBox mCbPassword1Mask;
    CheckBox mCbPassword2Mask;
    TextView mTvNewPassword1Error;
    EditText mEtNewPassword1;
    PostCheckPointView mCpvNewPassword1;
    TextView mTvNewPassword2Error;
    EditText mEtNewPassword2;
    PostCheckPointView mCpvNewPassword2;
    View mWrapperSecurityAnswer;
    TextView mTvSecurityQuestionError;
    TextView mTvSecurityAnswerError;
    TextView         mTvSecurityQuestion;
    EditText         mEtSecurityAnswer;
    PostCheckPointView mCpvSecurityQuestion;
    PostCheckPointView mCpvSecurityAnswer;

    /**
     * Verification code read back from the arguments; it stays null when none were set, and
     * fireSetPassword turns null into an empty string with Null2Str.
     */
    private String code;
    /**
     * -1 means no question chosen. Any id above 0 makes the answer field visible and required.
     * Only onSecurityQuestionChosen changes it.
     */
    private int                               mSecurityQuestionId = -1;

    /**
     * Shared by the confirmation and answer fields, so the checkpoints track their text. The first
     * password field has its own watcher, because its validity only changes when the server reply
     * arrives.
     */
    TextWatcher mTextWatcher        = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSteps();
        }
    };

    /**
     * The key written here must match the one onActivityCreated reads.
     */
    public static SetPasswordStep3Fragment newInstance(String code) {
        SetPasswordStep3Fragment fg   = new SetPasswordStep3Fragment();
        Bundle b = new Bundle();
        b.putString("BUNDLE_KEY_VER_CODE", code);
        fg.setArguments(b);
        return fg;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password_step3, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, code stays null.
        Bundle b = null;
        if (getArguments() != null) {
            b = getArguments();
            code = b.getString("BUNDLE_KEY_VER_CODE");
        }

        mTvHeaderTitle = getView().findViewById(R.id.tvHeaderTitle);
        mTvNewPassword1Error = getView().findViewById(R.id.tvNewPassword1Error);
        mEtNewPassword1 = getView().findViewById(R.id.etNewPassword1);
        mCpvNewPassword1 = getView().findViewById(R.id.cpvNewPassword1);
        mTvNewPassword2Error = getView().findViewById(R.id.tvNewPassword2Error);
        mEtNewPassword2 = getView().findViewById(R.id.etNewPassword2);
        mCpvNewPassword2 = getView().findViewById(R.id.cpvNewPassword2);
        NWPasswordChecker.initPlaceholderPasswordHint(getContext(), mEtNewPassword1, ConfigSettingManager.getLocalization(getContext()).xd_change_password_placeholder_password);
        // The first field's checkpoints refresh from handlePasswordCheckResult, not on each
        // keystroke.
        mEtNewPassword1.addTextChangedListener(createPasswordTextWatcher());
        mEtNewPassword2.addTextChangedListener(mTextWatcher);
        AppUtil.disableInputSpaceOnEditText(mEtNewPassword1);
        AppUtil.disableInputSpaceOnEditText(mEtNewPassword2);

        mWrapperSecurityAnswer      = getView().findViewById(R.id.wrapperSecurityAnswer);
        mTvSecurityQuestionError = getView().findViewById(R.id.tvSecurityQuestionError);
        mTvSecurityAnswerError = getView().findViewById(R.id.tvSecurityAnswerError);
        mTvSecurityQuestion = getView().findViewById(R.id.tvSecurityQuestion);
        mEtSecurityAnswer = getView().findViewById(R.id.etSecurityAnswer);
        mCpvSecurityQuestion = getView().findViewById(R.id.cpvSecurityQuestion);
        mCpvSecurityAnswer = getView().findViewById(R.id.cpvSecurityAnswer);
        // The question label opens the picker dialog. The two update calls show the grey prompt
        // and hide the answer wrapper while the id is -1.
        mEtSecurityAnswer.addTextChangedListener(mTextWatcher);
        mTvSecurityQuestion.setOnClickListener(this);
        updateSecurityQuestionView();
        updateSecurityAnswerView();

        mCbPassword1Mask = (CheckBox) getView().findViewById(R.id.cbPassword1Mask);
        mCbPassword1Mask.setOnClickListener(this);
        mCbPassword2Mask = (CheckBox) getView().findViewById(R.id.cbPassword2Mask);
        mCbPassword2Mask.setOnClickListener(this);

        mBtnSkip = getView().findViewById(R.id.btnSkip);
        mBtnSkip.setOnClickListener(this);
        mBtnSubmit = getView().findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(this);
        // Initial pass: the API flag is still false, so both password checkpoints start Active and
        // the answer checkpoint starts Inactive.
        checkSteps();
    }

    @Override
    public void onStop() {
        super.onStop();
        TUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The mask toggles and the question picker keep the keyboard open. Every other click hides
        // it.
        if(v.getId() != R.id.cbPassword1Mask
                && v.getId() != R.id.cbPassword2Mask
                && v.getId() != R.id.tvSecurityQuestion) {
            TUtil.hideKeyboard(getActivity());
        }

        if(v.getId() == R.id.btnSubmit) {
            // A failed check shakes the submit button instead of sending anything; checkInputs has
            // already filled the error labels.
            if(checkInputs() == true) {
                fireSetPassword();
            } else {
                AppUtil.uiShake(getActivity(), mBtnSubmit, 100);
            }
        } else if(v.getId() == R.id.btnSkip) {
            // Skip closes the hosting activity; the null check covers a click arriving after the
            // fragment is detached.
            if(getActivity() != null) {
                getActivity().supportFinishAfterTransition();
            }
        } else if(v.getId() == R.id.tvSecurityQuestion) {
            showSecurityQuestionOptions();
        } else if(v.getId() == R.id.cbPassword1Mask) {
            updatePassword1MaskView();
        } else if(v.getId() == R.id.cbPassword2Mask) {
            updatePassword2MaskView();
        }
    }

    /**
     * This reflects the result NWPasswordChecker delivered for the current text. It stays false
     * until that result arrives.
     */
    public boolean checkInputNewPassword1Valid() {
        return isApiPasswordValid;
    }

    /**
     * Written only by handlePasswordCheckResult; handlePasswordCheckByApi resets the flag to false
     * on every edit.
     */
    String mApiPasswordErrMsg = null;
    boolean isApiPasswordValid = false;

    /**
     * Does nothing while the password is valid. An empty field gets the "please enter password"
     * string; otherwise the last server message is turned into the warning text.
     */
    private void checkFormErrorPasswordValid() {
        if(!checkInputNewPassword1Valid()) {
            String errMsg = mApiPasswordErrMsg;
            if(mEtNewPassword1 != null && TextUtils.isEmpty(mEtNewPassword1.getText())) {
                // 密碼欄位為空白的提示
                setPasswordError(getString(R.string.xd_login_pleaseEnterPassword));
            } else {
                setPasswordError(NWPasswordChecker.getWarningSignMessage(errMsg));
            }
        }
    }

    private TextWatcher createPasswordTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handlePasswordCheckByApi(s.toString());
            }
        };
    }

    // Debounces the server-side password check while the user types
    private void handlePasswordCheckByApi(String password) {
        // Cleared at once, so a submit before the delayed check replies treats the password as
        // invalid.
        isApiPasswordValid = false;
        if(!this.isAdded() || getContext() == null) return;

        if(mEtNewPassword1 != null) {
            // Cancelling the pending runnable means only the last edit within 300 ms is checked.
            // For example, typing "a" then "b" 100 ms apart sends one check, for "ab", 300 ms
            // after the "b".
            if (mApiPasswordCheckAction != null) {
                mEtNewPassword1.removeCallbacks(mApiPasswordCheckAction);
            }

            // The lambda captures this edit's text, which runPasswordCheck later compares against
            // the field.
            mApiPasswordCheckAction = () -> runPasswordCheck(password);
            mEtNewPassword1.postDelayed(mApiPasswordCheckAction, 300);
        }
    }
    Runnable mApiPasswordCheckAction;

    private void runPasswordCheck(String password) {
        NWPasswordChecker.check(getContext(), password, (isPassed, errMsg) -> {
            // A reply for a text since edited, or for a screen since left, is dropped.
            if (isAdded() && password.equals(mEtNewPassword1.getText().toString()))
                handlePasswordCheckResult(isPassed, errMsg);
        });
    }

    /**
     * A pass clears all four error labels, not just the password one. A fail shows the password
     * error, and both paths then refresh the checkpoints.
     */
    private void handlePasswordCheckResult(boolean isPassed, String errMsg) {
        isApiPasswordValid = isPassed;
        mApiPasswordErrMsg = errMsg;
        TUtil.log(TAG, "\t>> NWPasswordChecker::onCheckResult isPassed: " + isPassed + ", ErrMsg: " + mApiPasswordErrMsg);
        if(isPassed) {
            clearFormErrors();
        } else {
            checkFormErrorPasswordValid();
        }
        checkSteps();
    }

    /**
     * Both trimmed texts must be non-empty and equal: " abc" and "abc" match, but two empty fields
     * do not.
     */
    public boolean checkInputNewPassword2Valid() {
        boolean isInputValid = false;
        if(mEtNewPassword1 != null && mEtNewPassword2 != null) {
            String password1 = TextHelpers.readTrimmedText(mEtNewPassword1);
            String password2 = TextHelpers.readTrimmedText(mEtNewPassword2);

            if(!password1.isEmpty() && !password2.isEmpty()) {
                if(password2.equals(password1)) {
                    isInputValid = true;
                }
            }
        }

        return isInputValid;
    }

    /**
     * True when no question is chosen (id at or below 0). With a question, the answer must be
     * non-blank after trimming.
     */
    public boolean checkInputSecurityAnswerValid() {
        boolean isInputValid = true; // optional
        if(mSecurityQuestionId > 0) {
            if(mEtSecurityAnswer == null || TUtil.Null2Str(mEtSecurityAnswer.getText().toString()).trim().isEmpty()) {
                isInputValid = false;
            }
        }
        return isInputValid;
    }

    /**
     * Runs checkSteps, then clears the labels, then lets each failing rule set its own label;
     * clearing after the checks would wipe them. A mismatch is only reported once the first
     * password is valid, so at most one password error shows at a time.
     */
    public boolean checkInputs() {
        Log.d(TAG, "checkInputs()");
        boolean isInputValid = true;
        checkSteps();
        clearFormErrors();

        if(checkInputNewPassword1Valid() == false) {
            checkFormErrorPasswordValid();
            isInputValid = false;
        }

        if(checkInputNewPassword1Valid() == true
                && checkInputNewPassword2Valid() == false) {
            setError(mTvNewPassword2Error, getString(R.string.xd_forgetpassword_passwordnotthesame));
            isInputValid = false;
        }

        if(mSecurityQuestionId > 0 && !checkInputSecurityAnswerValid()) {
            setError(mTvSecurityAnswerError, getString(R.string.xd_forgetpassword_malformsecurityanswer));
            isInputValid = false;
        }

        return isInputValid;
    }

    private void clearFormErrors() {
        setError(mTvNewPassword1Error, null);
        setError(mTvNewPassword2Error, null);
        setError(mTvSecurityQuestionError, null);
        setError(mTvSecurityAnswerError, null);
    }

    /**
     * A null error becomes empty text through Null2Str, which is how clearFormErrors blanks the
     * labels.
     */
    public void setError(TextView tv, String error) {
        if(tv != null) {
            tv.setText(TUtil.Null2Str(error));
        }
    }

    /**
     * The question checkpoint is always Pass, because the question is optional. The answer
     * checkpoint is Inactive with no question, and otherwise Pass or Active by its text. The
     * confirmation checkpoint passes only when both passwords are valid.
     */
    public void checkSteps() {
        Log.d(TAG, "checkSteps()");
        mCpvNewPassword1.setCheckPointState(checkInputNewPassword1Valid() == true ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        mCpvNewPassword2.setCheckPointState(checkInputNewPassword1Valid() == true
                && checkInputNewPassword2Valid() == true ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        mCpvSecurityQuestion.setCheckPointState(PostCheckPointView.CheckPointState.Pass);

        mCpvSecurityAnswer.setCheckPointState(mSecurityQuestionId <= 0 ? PostCheckPointView.CheckPointState.Inactive : (checkInputSecurityAnswerValid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active));
    }

    /**
     * The password is sent untrimmed while the answer is trimmed. With no question chosen, the
     * call gets "-1" as the question and "" as the answer.
     */
    public void fireSetPassword() {
        TUtil.log(TAG, "fireSetPassword()");

        String password     = mEtNewPassword1.getText().toString();
        String securityQuestion   = String.valueOf(mSecurityQuestionId);
        String securityAnswer = (mSecurityQuestionId > 0) ? TextHelpers.readTrimmedText(mEtSecurityAnswer) : "";

        UserManager um = UserManager.getInstance();
        um.setPasswordInfoUpdateUwants(TUtil.Null2Str(code),
                TUtil.Null2Str(password),
                securityQuestion,
                securityAnswer);
    }

    /**
     * Passes the checkbox's checked state to AppUtil.setPasswordMask for the first field.
     */
    public void updatePassword1MaskView() {
        if(mCbPassword1Mask != null && mEtNewPassword1 != null) {
            AppUtil.setPasswordMask(mEtNewPassword1, mCbPassword1Mask.isChecked());
        }
    }

    /**
     * Same as updatePassword1MaskView, for the confirmation field.
     */
    public void updatePassword2MaskView() {
        if(mCbPassword2Mask != null && mEtNewPassword2 != null) {
            AppUtil.setPasswordMask(mEtNewPassword2, mCbPassword2Mask.isChecked());
        }
    }

    public void setPasswordError(String error) {
        if(mTvNewPassword1Error != null) {
            setError(mTvNewPassword1Error, error);
        }
    }

    public void updateSecurityQuestionView() {
        if(mTvSecurityQuestion != null) {
            // Any id of 0 or more shows its name from AuthenticationFun. Only -1 shows the grey
            // prompt.
            String securityQuestion = mSecurityQuestionId >= 0 ? getSecurityQuestionName(mSecurityQuestionId) : getString(R.string.xd_change_password_setSecurityQuestion);
            mTvSecurityQuestion.setText(securityQuestion);
            if(mSecurityQuestionId < 0) {
                mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.text_grey));
            } else {
                mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.primaryText));
            }
        }
    }

    private String getSecurityQuestionName(int mSecurityQuestionId) {
        return AuthenticationFun.getSecurityQuestion(getActivity(), mSecurityQuestionId, AuthenticationSecurityQuestionViewMode.OPTIONAL);
    }

    /**
     * Clearing the answer when it is hidden means a later choice starts with an empty answer
     * field.
     */
    private void updateSecurityAnswerView() {
        if(mWrapperSecurityAnswer != null) {
            if(mSecurityQuestionId > 0) {
                mWrapperSecurityAnswer.setVisibility(View.VISIBLE);
            } else {
                mWrapperSecurityAnswer.setVisibility(View.GONE);
                if (mEtSecurityAnswer != null) {
                    mEtSecurityAnswer.setText("");
                }
            }
        }
    }

    /**
     * The dialog opens with the current id preselected and reports the choice to
     * onSecurityQuestionChosen.
     */
    public void showSecurityQuestionOptions() {
        AuthenticationFun.showSecurityQuestionsDialog(getActivity(), mSecurityQuestionId, this::onSecurityQuestionChosen, AuthenticationSecurityQuestionViewMode.OPTIONAL);
    }

    /**
     * Updates the label and answer visibility for the new id, clears stale question and answer
     * errors, moves focus to the answer and refreshes the checkpoints. Returns null to satisfy the
     * Kotlin Unit callback type.
     */
    private Unit onSecurityQuestionChosen(Integer securityQuestionId) {
        mSecurityQuestionId = securityQuestionId;
        updateSecurityQuestionView();
        updateSecurityAnswerView();
        setError(mTvSecurityQuestionError, null);
        setError(mTvSecurityAnswerError, null);

        if(mEtSecurityAnswer != null) {
            mEtSecurityAnswer.requestFocus();
        }
        checkSteps();
        return null;
    }
}
