/*
 * Runs the third step of a password reset: the user sets a new password, types it again, and may
 * pick a security question with an answer before a reset request is sent. Arguments give the
 * verification code and the pending authentication, and onActivityCreated binds the views and
 * attaches the watchers. The first password field goes through a delayed server check that sets
 * isApiPasswordValid, which every later check reads. checkSteps redraws the checkpoint marks from
 * that flag, the second field and mSecurityQuestionId. Submit runs checkInputs and only then
 * fireResetPassword. checkSteps reads the checkpoint views without null checks, so it must only
 * run after they are bound.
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
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.AuthenticationSecurityQuestionViewMode;
import soldelia.forum.util.user.UserManager;

import unnamed.TextHelpers;

public class ForgetPasswordStep3Fragment extends AppFragment implements View.OnClickListener {

    private final String TAG = ForgetPasswordStep3Fragment.class.getSimpleName();


    View mBtnSubmit, mBtnSkip;
    TextView mTvHeaderTitle, mTvNewPassword1Error, mTvNewPassword2Error,
            mTvSecurityQuestionError, mTvSecurityAnswerError, mTvSecurityQuestion;
    EditText mEtNewPassword1, mEtNewPassword2, mEtSecurityAnswer;
    View mWrapperSecurityAnswer;
    PostCheckPointView mCpvNewPassword1, mCpvNewPassword2, mCpvSecurityQuestion, mCpvSecurityAnswer;
    CheckBox mCbPassword1Mask, mCbPassword2Mask;

    /**
     * -1 means no question is chosen. Only values above 0 show the answer field and make an answer
     * required. The value is sent as text in the reset request.
     */
    private int mSecurityQuestionId = -1;
    /**
     * The verification code from the arguments, passed unchanged to the reset request.
     */
    private String code;

    /**
     * Read from the arguments. fireResetPassword takes the member's email, phone, username and uid
     * from it, so it must be non-null before submit.
     */
    AuthenticationPending authenticationPending;

    public static ForgetPasswordStep3Fragment newInstance(String code, AuthenticationPending authenticationPending){
        ForgetPasswordStep3Fragment fragment = new ForgetPasswordStep3Fragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onActivityCreated, or both fields stay null.
        args.putString("BUNDLE_KEY_VER_CODE", code);
        args.putSerializable("BUNDLE_KEY_AUTHENTICATION_PENDING", authenticationPending);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_forget_password_step3, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The soft keyboard is hidden each time the fragment stops.
        TUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Init views
        {
            Bundle args = getArguments();
            // With no arguments, code and authenticationPending are left null.
            if (args != null) {
                authenticationPending = (AuthenticationPending)args.getSerializable("BUNDLE_KEY_AUTHENTICATION_PENDING");
                code = args.getString("BUNDLE_KEY_VER_CODE");
            }
            // New Password
            mTvHeaderTitle = getView().findViewById(R.id.tvHeaderTitle);
            mTvNewPassword1Error = getView().findViewById(R.id.tvNewPassword1Error);
            mEtNewPassword1 = getView().findViewById(R.id.etNewPassword1);
            mCpvNewPassword1 = getView().findViewById(R.id.cpvNewPassword1);

            // Confirm Password
            mTvNewPassword2Error = getView().findViewById(R.id.tvNewPassword2Error);
            mEtNewPassword2 = getView().findViewById(R.id.etNewPassword2);
            mCpvNewPassword2 = getView().findViewById(R.id.cpvNewPassword2);

            // Sets the first field's placeholder from the localized config text.
            NWPasswordChecker.initPlaceholderPasswordHint(getContext(), mEtNewPassword1,
                    ConfigSettingManager
                            .getLocalization(getContext())
                            .xd_change_password_placeholder_password);

            // The first field gets its own watcher that starts the server check. The second field
            // and the answer share mTextWatcher, which only redraws the checkpoints.
            mEtNewPassword1.addTextChangedListener(createPasswordTextWatcher());
            mEtNewPassword2.addTextChangedListener(mTextWatcher);

            // Both password fields refuse space input.
            AppUtil.disableInputSpaceOnEditText(mEtNewPassword1);
            AppUtil.disableInputSpaceOnEditText(mEtNewPassword2);


            // Security Question & Answer
            mWrapperSecurityAnswer = getView().findViewById(R.id.wrapperSecurityAnswer);
            mTvSecurityQuestionError = getView().findViewById(R.id.tvSecurityQuestionError);
            mTvSecurityAnswerError = getView().findViewById(R.id.tvSecurityAnswerError);
            mTvSecurityQuestion = getView().findViewById(R.id.tvSecurityQuestion);
            mEtSecurityAnswer = getView().findViewById(R.id.etSecurityAnswer);
            mCpvSecurityQuestion = getView().findViewById(R.id.cpvSecurityQuestion);
            mCpvSecurityAnswer = getView().findViewById(R.id.cpvSecurityAnswer);

            // All four checkpoint views are bound above this point. That matters because clearing
            // the answer text in updateSecurityAnswerView fires this watcher and so calls
            // checkSteps.
            mEtSecurityAnswer.addTextChangedListener(mTextWatcher);

            mTvSecurityQuestion.setOnClickListener(this);

            // With the starting id of -1, the question shows its prompt in grey, and the answer
            // wrapper is hidden and emptied.
            updateSecurityQuestionView();
            updateSecurityAnswerView();

            // Check box
            mCbPassword1Mask = getView().findViewById(R.id.cbPassword1Mask);
            mCbPassword1Mask.setOnClickListener(this);
            mCbPassword2Mask = getView().findViewById(R.id.cbPassword2Mask);
            mCbPassword2Mask.setOnClickListener(this);


            // Button
            mBtnSkip = getView().findViewById(R.id.btnSkip);
            mBtnSkip.setOnClickListener(this);

            mBtnSubmit = getView().findViewById(R.id.btnSubmit);
            mBtnSubmit.setOnClickListener(this);
        }

        // The first pass leaves the first password at Active, because no server reply has arrived
        // yet.
        checkSteps();
    }

    private TextWatcher createPasswordTextWatcher() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit is checked, including one that empties the field.
                String text = editable.toString();
                handlePasswordCheckByApi(text);
            }
        };
    }

    /**
     * Shared by the confirm field and the answer field. It only refreshes the checkpoint states.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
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
     * The check last posted on the first field. It is kept so the next edit can remove it before
     * it runs.
     */
    Runnable mApiPasswordCheckAction;
    boolean isApiPasswordValid = false;
    /**
     * The checker's last error text, turned into the shown message by checkFormErrorPasswordValid.
     */
    String mApiPasswordErrMsg = null;

    /**
     * Each change cancels the pending check and schedules a new one 300 ms later, so only text
     * left unchanged for 300 ms is sent. isApiPasswordValid holds the reply for the current text and
     * is false until it arrives.
     */
    private void handlePasswordCheckByApi(final String text) {
        // Cleared first, even when the method returns early, so a verdict for earlier text never
        // stays with the new text.
        isApiPasswordValid = false;
        if (!isAdded() || getContext() == null)
            return;

        if (mEtNewPassword1 == null)
            return;

        if (mApiPasswordCheckAction != null) {
            mEtNewPassword1.removeCallbacks(mApiPasswordCheckAction);
        }

        mApiPasswordCheckAction = new Runnable() {
            @Override
            public void run() {
                NWPasswordChecker.check(getContext(), text, new NWPasswordChecker.Callback() {
                    @Override
                    public void onCheckResult(final boolean isPassed, final String errMsg) {
                        // A reply for a text since edited, or for a screen since left, is dropped.
                        if (!isAdded() || !text.equals(mEtNewPassword1.getText().toString()))
                            return;
                        isApiPasswordValid = isPassed;
                        mApiPasswordErrMsg = errMsg;

                        TUtil.log(TAG, "\t>> NWPasswordChecker::onCheckResult isPassed: "+isPassed+", ErrMsg: "+mApiPasswordErrMsg);

                        // A pass clears all four error labels, not only the password's. A failure
                        // shows the password error.
                        if (isApiPasswordValid)
                            clearFormErrors();
                        else
                            checkFormErrorPasswordValid();

                        checkSteps();
                    }
                });
            }
        };
        // Posted on the field's own view, so the check runs on the UI thread after the delay.
        mEtNewPassword1.postDelayed(mApiPasswordCheckAction, 300);
    }

    /**
     * Only ever sets an error, never clears one. An empty field gets the "please enter password"
     * text. Otherwise the checker's message goes through getWarningSignMessage.
     */
    private void checkFormErrorPasswordValid() {
        boolean isPasswordValid = checkInputNewPassword1Valid();
        if (!isPasswordValid) {
            String errMsg = mApiPasswordErrMsg;

            if (mEtNewPassword1 != null && TextUtils.isEmpty(mEtNewPassword1.getText())) {
                setPasswordError(getString(R.string.xd_login_pleaseEnterPassword));
                return;
            }

            setPasswordError(NWPasswordChecker.getWarningSignMessage(errMsg));
        }
    }

    private void clearFormErrors() {
        // Passes null, which setError runs through TUtil.Null2Str before setting it.
        setError(mTvNewPassword1Error, null);
        setError(mTvNewPassword2Error, null);
        setError(mTvSecurityQuestionError, null);
        setError(mTvSecurityAnswerError, null);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for the buttons, but not for the mask toggles or the question
        // picker, so typing can continue.
        if (v.getId() != R.id.cbPassword1Mask &&
                v.getId() != R.id.cbPassword2Mask &&
                v.getId() != R.id.tvSecurityQuestion) {
            TUtil.hideKeyboard(getActivity());
        }

        if (v.getId() == R.id.btnSubmit) {
            // On failure the errors are already shown by checkInputs, and the button shakes.
            if (checkInputs()){
                fireResetPassword();

            }else{
                AppUtil.uiShake(getActivity(), mBtnSubmit, 100);
            }
        }
        else if (v.getId() == R.id.btnSkip) {
            if (getActivity() != null) {
                // Skip finishes the host activity with its transition, and nothing is sent.
                getActivity().supportFinishAfterTransition();
            }
        }
        else if (v.getId() == R.id.tvSecurityQuestion) {
            showSecurityQuestionOptions();
        }
        else if (v.getId() == R.id.cbPassword1Mask) {
            updatePassword1MaskView();
        }
        else if (v.getId() == R.id.cbPassword2Mask) {
            updatePassword2MaskView();
        }
    }

    public void showSecurityQuestionOptions() {
        // The dialog opens with the current id preselected. The chosen id comes back through the
        // lambda, which yields a Kotlin Unit.
        AuthenticationFun.showSecurityQuestionsDialog(getActivity(),
                mSecurityQuestionId,
                securityQuestionId -> showSecurityQuestionSelected(securityQuestionId),
                AuthenticationSecurityQuestionViewMode.OPTIONAL);
    }

    public void updatePassword1MaskView() {
        // Masking follows the checkbox's new checked state.
        if (mCbPassword1Mask != null && mEtNewPassword1 != null)
            AppUtil.setPasswordMask(mEtNewPassword1, mCbPassword1Mask.isChecked());
    }

    public void updatePassword2MaskView() {
        if (mCbPassword2Mask != null && mEtNewPassword2 != null)
            AppUtil.setPasswordMask(mEtNewPassword2, mCbPassword2Mask.isChecked());
    }

    private void updateSecurityAnswerView() {
        if (mWrapperSecurityAnswer != null) {
            // The answer is shown only for ids above 0. Otherwise its text is emptied, which also
            // fires mTextWatcher.
            if (mSecurityQuestionId > 0) {
                mWrapperSecurityAnswer.setVisibility(View.VISIBLE);
            }
            else {
                mWrapperSecurityAnswer.setVisibility(View.GONE);
                if (mEtSecurityAnswer != null)
                    mEtSecurityAnswer.setText("");
            }
        }
    }

    private Unit showSecurityQuestionSelected(Integer securityQuestionId) {
        // Stores the choice, redraws the question and answer views, and clears both security
        // errors. It then moves focus to the answer and refreshes the checkpoints.
        mSecurityQuestionId = securityQuestionId;
        updateSecurityQuestionView();
        updateSecurityAnswerView();

        setError(mTvSecurityQuestionError, null);
        setError(mTvSecurityAnswerError, null);

        if (mEtSecurityAnswer != null) mEtSecurityAnswer.requestFocus();

        // Auto check inputs
        checkSteps();

        return null;
    }

    public void updateSecurityQuestionView() {
        if (mTvSecurityQuestion != null) {
            String text;
            // Any id of 0 or above is shown by its question name, while -1 shows the "set a
            // question" prompt.
            if (mSecurityQuestionId >= 0) text = getSecurityQuestionName(mSecurityQuestionId);
            else text = getString(R.string.xd_change_password_setSecurityQuestion);
            mTvSecurityQuestion.setText(text);

            // The prompt is grey and a chosen question uses the primary text color.
            if (mSecurityQuestionId < 0)
                mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.text_grey));
            else
                mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.primaryText));
        }
    }

    private String getSecurityQuestionName(int questionId) {
        return AuthenticationFun.getSecurityQuestion(getActivity(), questionId, AuthenticationSecurityQuestionViewMode.OPTIONAL);
    }

    public boolean checkInputNewPassword1Valid() {
        // Validity is only the last server reply for the current text. No local rule is applied
        // here.
        return isApiPasswordValid;
    }

    public boolean checkInputNewPassword2Valid() {
        if (mEtNewPassword1 == null || mEtNewPassword2 == null)
            return false;

        // Compared after trimming. For example, "abc1" and "abc1" pass, while an empty value on
        // either side returns false before the compare.
        String password_value = TextHelpers.readTrimmedText(mEtNewPassword1);
        String password_confirm_value = TextHelpers.readTrimmedText(mEtNewPassword2);

        if (password_value.isEmpty() || password_confirm_value.isEmpty()) {
            return false;
        }

        return password_confirm_value.equals(password_value);
    }

    public boolean checkInputSecurityAnswerValid() {
        // True whenever no question above 0 is chosen. Otherwise the trimmed answer must be
        // non-empty.
        boolean hasSubmitText = true;

        if (mSecurityQuestionId > 0) {
            if (mEtSecurityAnswer == null || TUtil.Null2Str(mEtSecurityAnswer.getText().toString()).trim().isEmpty()) {
                hasSubmitText = false;
            }
        }

        return hasSubmitText;
    }

    public boolean checkInputs() {
        Log.d(TAG, "checkInputs()");
        boolean isInputReady = true;
        checkSteps();
        // Every label is cleared, then only the current failures are written back.
        clearFormErrors();

        if (!checkInputNewPassword1Valid()) {
            isInputReady = false;
            checkFormErrorPasswordValid();
        }

        // A mismatch is reported only when the first password has passed. For example, an
        // unchecked first password with a differing second value shows only the first field's
        // error.
        if (checkInputNewPassword1Valid() && !checkInputNewPassword2Valid()) {
            isInputReady = false;
            setError(mTvNewPassword2Error, getString(R.string.xd_forgetpassword_passwordnotthesame));
        }

        if (mSecurityQuestionId > 0) {
            if (!checkInputSecurityAnswerValid()) {
                isInputReady = false;
                setError(mTvSecurityAnswerError, getString(R.string.xd_forgetpassword_malformsecurityanswer));
            }
        }

        return isInputReady;
    }

    public void checkSteps() {
        Log.d(TAG, "checkSteps()");
        mCpvNewPassword1.setCheckPointState(checkInputNewPassword1Valid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        mCpvNewPassword2.setCheckPointState(checkInputNewPassword1Valid() && checkInputNewPassword2Valid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);

        // The question step is optional, so its mark is always Pass.
        mCpvSecurityQuestion.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        // The answer mark is Inactive with no question, Pass with a non-empty answer, and Active
        // otherwise.
        mCpvSecurityAnswer.setCheckPointState(mSecurityQuestionId <= 0 ? PostCheckPointView.CheckPointState.Inactive : (checkInputSecurityAnswerValid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active));
    }

    public void fireResetPassword() {
        TUtil.log(TAG, "fireResetPassword()");

        // Sends the password untrimmed and the id as text ("-1" when none). The answer is trimmed,
        // or "" when no question above 0 is chosen. The call's result is not handled here.
        UserManager.getInstance().resetPasswordUwants(
                authenticationPending.getMember().getEmail(),
                authenticationPending.getMember().getPhone(),
                code,
                TUtil.Null2Str(mEtNewPassword1.getText().toString()),
                String.valueOf(mSecurityQuestionId),
                mSecurityQuestionId>0?TextHelpers.readTrimmedText(mEtSecurityAnswer):"",
                authenticationPending.getMember().getUsername(),
                authenticationPending.getMember().getUid()
        );
    }

    public void setError(TextView tvError, String error) {
        // A missing label view is ignored.
        if (tvError != null) {
            tvError.setText(TUtil.Null2Str(error));
        }
    }

    public void setPasswordError(String newPasswordError) {
        // Writes to the first password's error label only.
        TextView tvError = mTvNewPassword1Error;
        if (tvError != null) {
            setError(tvError, newPasswordError);
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit showSecurityQuestionSelected(ForgetPasswordStep3Fragment self, Integer securityQuestionId) {
        // Forwards to the private instance method so code holding only the object can deliver a
        // chosen question id.
        return self.showSecurityQuestionSelected(securityQuestionId);
    }
}
