/*
 * Runs a form for picking a new password and, optionally, a new security question and answer, then
 * sends the old credentials from the serialized AuthenticationPending together with the new values
 * to UserManager. Typing in the first password field schedules a delayed remote check through
 * NWPasswordChecker, and its result, kept in isApiPasswordValid and mApiPasswordErrMsg, drives
 * both the error texts and the checkpoint views. checkSteps recomputes every checkpoint state from
 * the current fields and runs after each edit, question choice and check result, while checkInputs
 * runs on submit and fills the error texts. Views are looked up in onActivityCreated, so
 * checkSteps and the submit path depend on that having run first.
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
import unnamed.FragmentResultMapper;

/**
 * Handles its own clicks for submit, skip, the question picker and both mask checkboxes; the
 * static dispatch and run methods let outside callback objects reach its private handlers.
 */
public class ChangePasswordFragment extends AppFragment implements View.OnClickListener {

    /**
     * Tag used by the debug log calls in checkInputs, checkSteps and the password check result.
     */
    private final String TAG = ChangePasswordFragment.class.getSimpleName();

    // <editor-fold desc="# Class - Definition of Bundle Args">
    // ----------------------------------------------------------
    // # Class - Definition of Bundle Args
    // ----------------------------------------------------------
    private static final String BUNDLE_KEY_AUTHENTICATION_PENDING = "BUNDLE_KEY_AUTHENTICATION_PENDING";
    // </editor-fold>

    // <editor-fold desc="# Class - Definition of Saved InstanceState">
    // ----------------------------------------------------------
    // # Class - Definition of Saved InstanceState
    // ----------------------------------------------------------
    private static final String SAVED_KEY_STATUS_MSG = "SAVED_KEY_STATUS_MSG";
    /**
     * Written in onSaveInstanceState and read back only if present in restoreStates, so a missing
     * key keeps the field default.
     */
    private static final String SAVED_KEY_IS_PASSWORD_CHANGE_DONE = "SAVED_KEY_IS_PASSWORD_CHANGE_DONE";
    // </editor-fold>

    // <editor-fold desc="# Class - members">
    // ----------------------------------------------------------
    // # Class - members
    // ----------------------------------------------------------
    private int mSecurityQuestionId = -1; // by defualt, this is "keep old security question and answer"
    /**
     * Carried across recreation through onSaveInstanceState and restoreStates together with
     * isPasswordChangedDone.
     */
    private String mStatusMsg;
    private boolean isPasswordChangedDone = false;

    /**
     * Read from the arguments in onActivityCreated; fireInfoUpdateNewPassword dereferences it, so
     * the fragment has to be built with newInstance and a non-null value.
     */
    AuthenticationPending authenticationPending;

    // </editor-fold>

    // <editor-fold desc="# UI Component">
    // ----------------------------------------------------------
    // # UI Component
    // ----------------------------------------------------------
    TextView mTvHeaderTitle, mTvNewPassword1Error;
    EditText mEtNewPassword1;
    PostCheckPointView mCpvNewPassword1;
    TextView mTvNewPassword2Error;
    EditText mEtNewPassword2;
    PostCheckPointView mCpvNewPassword2;
    View mWrapperSecurityAnswer;
    TextView mTvSecurityQuestionError, mTvSecurityAnswerError;
    TextView mTvSecurityQuestion;
    EditText mEtSecurityAnswer;
    PostCheckPointView mCpvSecurityQuestion, mCpvSecurityAnswer;
    CheckBox mCbPassword1Mask;
    CheckBox mCbPassword2Mask;
    View mBtnSkip, mBtnSubmit;

    // </editor-fold>

    // <editor-fold desc="# Constructors, LifeCycles, and Initialization Fun">
    // ----------------------------------------------------------
    // # Constructors, LifeCycles, and Initialization Fun
    // ----------------------------------------------------------
    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    // Entry points used by the callback classes handed out by this fragment
    public static void dispatchPasswordCheckResult(ChangePasswordFragment fragment, boolean isPassed, String errMsg) {
        // Forwards a finished password check to the private result handler.
        fragment.onPasswordCheckResult(isPassed, errMsg);
    }

    public static void dispatchPasswordCheck(ChangePasswordFragment fragment, String password) {
        fragment.runPasswordCheckInternal(password);
    }

    public static Unit dispatchSecurityQuestionSelected(ChangePasswordFragment fragment, Integer questionId) {
        return fragment.onSecurityQuestionSelectedInternal(questionId);
    }

    /**
     * Stores the pending authentication as a Serializable argument so it survives recreation and
     * is read back in onActivityCreated.
     */
    public static ChangePasswordFragment newInstance(AuthenticationPending authenticationPending) {
        ChangePasswordFragment f = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_AUTHENTICATION_PENDING, authenticationPending);
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            authenticationPending = (AuthenticationPending) args.getSerializable(BUNDLE_KEY_AUTHENTICATION_PENDING);
        }

        // Runs before any view lookup because it only touches plain fields and returns at once on
        // a fresh start with a null bundle.
        restoreStates(savedInstanceState);

        // get the view components
        mTvHeaderTitle = getView().findViewById(R.id.tvHeaderTitle);
        mTvNewPassword1Error = getView().findViewById(R.id.tvNewPassword1Error);
        mEtNewPassword1 = getView().findViewById(R.id.etNewPassword1);
        mCpvNewPassword1 = getView().findViewById(R.id.cpvNewPassword1);
        mTvNewPassword2Error = getView().findViewById(R.id.tvNewPassword2Error);
        mEtNewPassword2 = getView().findViewById(R.id.etNewPassword2);
        mCpvNewPassword2 = getView().findViewById(R.id.cpvNewPassword2);

        // Sets the first field's hint from the localized configuration text.
        NWPasswordChecker.initPlaceholderPasswordHint(
                getContext(),
                mEtNewPassword1,
                ConfigSettingManager.getLocalization(getContext()).xd_change_password_placeholder_password
        );

        // Only the first field gets the watcher that triggers the remote check; the second field
        // and the answer share mTextWatcher, which just refreshes checkpoints, so editing them
        // never re-runs the remote check.
        mEtNewPassword1.addTextChangedListener(createPasswordTextWatcher());// new password 1
        mEtNewPassword2.addTextChangedListener(mTextWatcher);// new password 2
        // disable user to input space on the changing password
        AppUtil.disableInputSpaceOnEditText(mEtNewPassword1);
        AppUtil.disableInputSpaceOnEditText(mEtNewPassword2);

        mWrapperSecurityAnswer = getView().findViewById(R.id.wrapperSecurityAnswer);
        mTvSecurityQuestionError = getView().findViewById(R.id.tvSecurityQuestionError);
        mTvSecurityAnswerError = getView().findViewById(R.id.tvSecurityAnswerError);
        mTvSecurityQuestion = getView().findViewById(R.id.tvSecurityQuestion);
        mEtSecurityAnswer = getView().findViewById(R.id.etSecurityAnswer);
        mCpvSecurityQuestion = getView().findViewById(R.id.cpvSecurityQuestion);
        mCpvSecurityAnswer = getView().findViewById(R.id.cpvSecurityAnswer);
        mEtSecurityAnswer.addTextChangedListener(mTextWatcher);
        mTvSecurityQuestion.setOnClickListener(this); // open dialog to select one

        // Draws the question label and answer visibility from mSecurityQuestionId; with the
        // default of -1 the keep-old label shows and the answer wrapper is hidden.
        updateSecurityQuestionView();
        updateSecurityAnswerView();


        mCbPassword1Mask = getView().findViewById(R.id.cbPassword1Mask);
        mCbPassword1Mask.setOnClickListener(this);
        mCbPassword2Mask = getView().findViewById(R.id.cbPassword2Mask);
        mCbPassword2Mask.setOnClickListener(this);


        mBtnSkip = getView().findViewById(R.id.btnSkip);
        mBtnSkip.setOnClickListener(this);
        mBtnSubmit = getView().findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(this);

        // Sets the initial checkpoint states; isApiPasswordValid starts false, so the first
        // password checkpoint begins Active until a check passes.
        checkSteps();
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click except the two mask toggles and the question
        // picker.
        if(v.getId() != R.id.cbPassword1Mask &&
                v.getId() != R.id.cbPassword2Mask &&
                v.getId() != R.id.tvSecurityQuestion) {
            TUtil.hideKeyboard(getActivity());
        }

        if (v.getId() == R.id.btnSubmit) {

            // Submits only when every field rule holds; otherwise checkInputs has already written
            // the error texts and the button shakes for 100 ms.
            if (checkInputs()) {
                fireInfoUpdateNewPassword();
            } else {
                AppUtil.uiShake(getActivity(), mBtnSubmit, 100);
            }

        } else if (v.getId() == R.id.btnSkip) {

            if (getActivity()!=null) {
                // Skip closes the whole activity, and only while the fragment is still attached.
                getActivity().supportFinishAfterTransition();
            }

        } else if (v.getId() == R.id.tvSecurityQuestion) {

            showSecurityQuestionOptions();

        } else if (v.getId() == R.id.cbPassword1Mask) {

            updatePassword1MaskView();

        } else if (v.getId() == R.id.cbPassword2Mask) {

            updatePassword2MaskView();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // string and boolean
        outState.putBoolean(SAVED_KEY_IS_PASSWORD_CHANGE_DONE, isPasswordChangedDone);
        // A null message is stored as-is; restoreStates reads it back only if the key exists.
        outState.putString(SAVED_KEY_STATUS_MSG, mStatusMsg);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Keeps the soft keyboard from staying open once the fragment is no longer visible.
        TUtil.hideKeyboard(getActivity());
    }

    // </editor-fold>

    // <editor-fold desc="# Class - member fun">
    // ----------------------------------------------------------
    // # Class - member fun
    // ----------------------------------------------------------

    boolean isApiPasswordValid = false;
    /**
     * Reason text from the last remote check; shown by checkFormErrorPasswordValid when the field
     * is not empty.
     */
    String mApiPasswordErrMsg = null;
    /**
     * The pending delayed check, kept so the next keystroke can cancel it before posting a new
     * one.
     */
    Runnable mApiPasswordCheckAction;

    /**
     * Writes a first-password error only when the last check did not pass: an empty field gets the
     * enter-password prompt, anything else gets the checker's message passed through
     * getWarningSignMessage.
     */
    private void checkFormErrorPasswordValid() {
        if (!checkInputNewPassword1Valid()) {
            String msg = mApiPasswordErrMsg;

            if (mEtNewPassword1 != null && TextUtils.isEmpty(mEtNewPassword1.getText())) {
                setPasswordError(getString(R.string.xd_login_pleaseEnterPassword));
            } else {
                setPasswordError(NWPasswordChecker.getWarningSignMessage(msg));
            }
        }
    }

    private void clearFormErrors() {
        setError(mTvNewPassword1Error, null);
        setError(mTvNewPassword2Error, null);
        setError(mTvSecurityQuestionError, null);
        setError(mTvSecurityAnswerError, null);
    }

    /**
     * Looks the label up in KEEP view mode, the same mode the selection dialog uses.
     */
    private String getSecurityQuestionName(int index) {
        return AuthenticationFun.getSecurityQuestion(getActivity(), index, AuthenticationSecurityQuestionViewMode.KEEP);
    }

    private TextWatcher createPasswordTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }
    
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }
    
            @Override
            public void afterTextChanged(Editable s) {
                // set the delay trigger of call single password check api
                handlePasswordCheckByApi(s.toString());
            }
        };
    }

    /**
     * Set delay trigger of password checking api
     */
    private void handlePasswordCheckByApi(String password) {
        // Validity is cleared on every edit, before the delay, so submitting while a check is
        // scheduled or still running fails the first-password rule.
        isApiPasswordValid = false;
        if (!isAdded() || getContext() == null) {
            return;
        }
        if (null == mEtNewPassword1) {
            return;
        } else {
            // Debounce: a keystroke cancels the check scheduled by the one before, so typing "a"
            // then "b" within 300 ms leaves only the runnable built for "ab" scheduled.
            if (mApiPasswordCheckAction != null) mEtNewPassword1.removeCallbacks(mApiPasswordCheckAction);
            mApiPasswordCheckAction = new DispatchRunnable(this, password, 2);
            mEtNewPassword1.postDelayed(mApiPasswordCheckAction, 300);
        }
    }

    /**
     * Callback:
     * 
     *   callback: password checking result;
     *   refresh the normal display of form error message and checkpoint components
     */
    private void onPasswordCheckResult(boolean isPassed, String errMsg) {
        // Both result fields are overwritten each time, so a passing result also replaces any
        // earlier error text.
        isApiPasswordValid = isPassed;
        mApiPasswordErrMsg = errMsg;
        TUtil.log(TAG, "\t>> NWPasswordChecker::onCheckResult isPassed: " + isPassed + ", ErrMsg: " + mApiPasswordErrMsg);

        // A pass clears all four error texts, not only the password one; a failure rewrites only
        // the first-password error.
        if (isPassed) {
            clearFormErrors();       // refresh form
        } else {
            checkFormErrorPasswordValid();
        }
        checkSteps();                // then, refresh form post panel
    }

    private void runPasswordCheckInternal(String password) {
        // The check runs asynchronously; the reply is compared with the field's current text, so a
        // result for an older value such as "ab" after the user typed "abc" changes nothing.
        NWPasswordChecker.check(getContext(), password, (isPassed, errMsg) -> {
            // A reply for a password since edited is dropped.
            if (password.equals(mEtNewPassword1.getText().toString())) onPasswordCheckResult(isPassed, errMsg);
        });
    }

    /**
     * Kotlin Callback:
     *   selecting security question on change password fragment by user, callback
     */
    private Unit onSecurityQuestionSelectedInternal(Integer questionId) {
        // Stores the chosen id, which then decides the label, answer visibility, answer rule and
        // the type sent on submit.
        this.mSecurityQuestionId = questionId;

        updateSecurityQuestionView();
        updateSecurityAnswerView();

        // set error untouch
        setError(mTvSecurityQuestionError, null);
        // Clears both question-related errors and moves focus to the answer field so the user can
        // type right away.
        setError(mTvSecurityAnswerError, null);
        if (mEtSecurityAnswer != null) {
            mEtSecurityAnswer.requestFocus();
        }
        checkSteps();
        return null;
    }

    private void updateSecurityAnswerView() {
        if (mWrapperSecurityAnswer != null) {
            // The answer field shows only for ids above 1; for 1 and below, including the default
            // -1, it is hidden and its text cleared.
            if (mSecurityQuestionId > 1) {
                mWrapperSecurityAnswer.setVisibility(View.VISIBLE);
            } else { // if the user want to keep old password and answer who's questionId is -1, disable the answer text field
                mWrapperSecurityAnswer.setVisibility(View.GONE);
                if (mEtSecurityAnswer != null) mEtSecurityAnswer.setText("");
            }
        }
    }

    /**
     * Reflects the last finished remote check, not the field's current text.
     */
    public boolean checkInputNewPassword1Valid() {
        return isApiPasswordValid;
    }

    public boolean checkInputNewPassword2Valid() {
        if (mEtNewPassword1 == null || mEtNewPassword2 == null) {
            return false;
        }

        // Both values are trimmed before comparing, and an empty value in either field fails the
        // rule.
        String password1 = TextHelpers.readTrimmedText(mEtNewPassword1);
        String password2 = TextHelpers.readTrimmedText(mEtNewPassword2);

        if (password1.isEmpty() || password2.isEmpty()) {
            return false;
        }

        return password2.equals(password1);
    }

    public boolean checkInputSecurityAnswerValid() {

        // Mirrors the visibility rule: with the answer hidden (id 1 or below) the answer counts as
        // valid.
        if (mSecurityQuestionId <= 1) {
            return true;
        }

        if (mEtSecurityAnswer == null || TUtil.Null2Str(mEtSecurityAnswer.getText().toString()).trim().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Refreshes checkpoints and clears old errors first, then writes a message for each failing
     * rule and returns false if any failed.
     */
    public boolean checkInputs() {
        Log.d(TAG, "checkInputs()");
        boolean isOK = true;
        checkSteps();
        clearFormErrors();

        if (!checkInputNewPassword1Valid()) {
            checkFormErrorPasswordValid();
            isOK = false;
        }

        // The mismatch message appears only once the first password has passed, so at most one
        // password error shows at a time.
        if (checkInputNewPassword1Valid()) {
            if (!checkInputNewPassword2Valid()) {
                String msg = getString(R.string.xd_forgetpassword_passwordnotthesame);

                setError(mTvNewPassword2Error, msg);
                isOK = false;
            }
        }

        if (mSecurityQuestionId > 1) {
            if (!checkInputSecurityAnswerValid()) {
                String msg = getString(R.string.xd_forgetpassword_malformsecurityanswer);

                setError(mTvSecurityAnswerError, msg);
                isOK = false;
            }
        }

        return isOK;
    }

    /**
     * Shared by the second password field and the answer field; it only refreshes the checkpoint
     * views.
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
     * Dereferences the checkpoint views without null checks, so it must only run after
     * onActivityCreated has found them.
     */
    public void checkSteps() {
        Log.d(TAG, "checkSteps()");

        mCpvNewPassword1.setCheckPointState(
                (checkInputNewPassword1Valid()) ? PostCheckPointView.CheckPointState.Pass :
                                                  PostCheckPointView.CheckPointState.Active);

        // The second checkpoint needs both the passing first password and a matching second entry.
        mCpvNewPassword2.setCheckPointState(
                (checkInputNewPassword1Valid() && checkInputNewPassword2Valid()) ? PostCheckPointView.CheckPointState.Pass :
                                                                                  PostCheckPointView.CheckPointState.Active);

        // The question checkpoint is always Pass, including when the keep-old option is selected.
        mCpvSecurityQuestion.setCheckPointState(PostCheckPointView.CheckPointState.Pass);

        // The answer checkpoint is Inactive for ids 1 and below, otherwise Pass or Active by
        // whether the trimmed answer is non-empty.
        mCpvSecurityAnswer.setCheckPointState(
                (mSecurityQuestionId > 1) ? (checkInputSecurityAnswerValid() ? PostCheckPointView.CheckPointState.Pass :
                                                                              PostCheckPointView.CheckPointState.Active) :
                                           PostCheckPointView.CheckPointState.Inactive);
    }

    public void fireInfoUpdateNewPassword() {

        // The type sent is the id minus one, so the default -1 sends "-2"; the answer goes out
        // only when this value is above 1, so id 3 sends "2" and the trimmed answer while id 2
        // sends "1" and an empty answer.
        int uwantsTypeOfQuestionInfo = mSecurityQuestionId - 1;

        // Sends the old password, question id and answer from the pending member, each passed
        // through TUtil.Null2Str, followed by the new password and the question choice.
        UserManager.getInstance().changePasswordInfoUpdateUwants(

                TUtil.Null2Str(authenticationPending.getMember().getPassword()),
                TUtil.Null2Str(authenticationPending.getMember().getQuestionId()),
                TUtil.Null2Str(authenticationPending.getMember().getQuestionAnswer()),
                TUtil.Null2Str(mEtNewPassword1.getText().toString()),
                String.valueOf(uwantsTypeOfQuestionInfo),
                uwantsTypeOfQuestionInfo > 1 ? TextHelpers.readTrimmedText(mEtSecurityAnswer) : ""

        );
    }

    /**
     * Restores only keys that are present, leaving field defaults in place otherwise.
     */
    public void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        if (savedInstanceState.containsKey(SAVED_KEY_IS_PASSWORD_CHANGE_DONE)) {
            isPasswordChangedDone = savedInstanceState.getBoolean(SAVED_KEY_IS_PASSWORD_CHANGE_DONE);
        }
        if (savedInstanceState.containsKey(SAVED_KEY_STATUS_MSG)) {
            mStatusMsg = savedInstanceState.getString(SAVED_KEY_STATUS_MSG);
        }
    }

    /**
     * A null message is passed through TUtil.Null2Str before being set; clearFormErrors uses this
     * to blank the error texts.
     */
    public void setError(TextView errTextView, String msg) {
        if (errTextView != null)
            errTextView.setText(TUtil.Null2Str(msg));
    }

    public void setPasswordError(String errMsg) {
        if (mTvNewPassword1Error != null)
            setError(mTvNewPassword1Error, errMsg);
    }

    /**
     * Opens the question dialog with the current id and a FragmentResultMapper built on this
     * fragment.
     */
    public void showSecurityQuestionOptions() {
        AuthenticationFun.showSecurityQuestionsDialog(
            getActivity(), 
            mSecurityQuestionId, 
            new FragmentResultMapper(this, 2),
            AuthenticationSecurityQuestionViewMode.KEEP
        );
    }

    /**
     * Applies the checkbox's checked state to the first field's masking.
     */
    public void updatePassword1MaskView() {
        if (mCbPassword1Mask != null && mEtNewPassword1 != null) {
            AppUtil.setPasswordMask(mEtNewPassword1, mCbPassword1Mask.isChecked());
        }
    }

    public void updatePassword2MaskView() {
        if (mCbPassword2Mask != null && mEtNewPassword2 != null) {
            AppUtil.setPasswordMask(mEtNewPassword2, mCbPassword2Mask.isChecked());
        }
    }

    public void updateSecurityQuestionView() {

        if (mTvSecurityQuestion == null) {
            return;
        }

        // get the latest name of details of security question
        String questionName;
        // Ids of 1 and above show that question's name; anything lower shows the keep-old option,
        // drawn in grey rather than the primary text color.
        if (mSecurityQuestionId >= 1) {
            questionName = getSecurityQuestionName(mSecurityQuestionId);
        } else {
            questionName = getString(R.string.xd_change_password_keepOldQnaOption);
        }
        mTvSecurityQuestion.setText(questionName);
        // evaluate if this string should be displayed with the light grey color
        if (mSecurityQuestionId < 1) {
            mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.primaryText));
        }

    }
    // </editor-fold>

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onSecurityQuestionSelected(ChangePasswordFragment self, Integer questionId) {
        // Same forwarding as dispatchSecurityQuestionSelected, for callers that use this name.
        return self.onSecurityQuestionSelectedInternal(questionId);
    }

    /**
     * Same forwarding as dispatchPasswordCheck, for callers that use this name.
     */
    public static void runPasswordCheck(ChangePasswordFragment self, String password) {
        self.runPasswordCheckInternal(password);
    }
}
