/*
 * Second binding step, where the user proves they own an existing forum account by entering its
 * password and, optionally, a security question and answer. The chosen question id is kept in
 * mSecurityQuestionId. It starts at 0, is changed only through the dialog callback, and drives
 * both validation and the question label. checkSteps refreshes the four checkpoint indicators
 * after every text change and question choice. checkInputs also writes error messages. Confirm,
 * once validation passes, calls UserManager.bindExistingAccount with UserType.Facebook. Forget
 * password opens the forget-password screen with the member's username.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.AuthenticationSecurityQuestionViewMode;
import soldelia.forum.util.user.UserManager;
import soldelia.forum.util.user.UserType;

import unnamed.TextHelpers;

public class FacebookBindVerifyFragment extends AppFragment implements View.OnClickListener
{
    private static final String TAG = "FacebookBindVerifyFragment";
    public static final String BUNDLE_KEY_AUTHENTICATION_PENDING = "BUNDLE_KEY_AUTHENTICATION_PENDING";

    EditText mEtPassword;
    EditText mEtSecurityAnswer;
    TextView mTvPasswordError;
    TextView mTvSecurityQuestionError;
    TextView mTvSecurityAnswerError;
    TextView mTvUsername;
    TextView mTvSecurityQuestion;
    PostCheckPointView mCpvUsername;
    PostCheckPointView mCpvPassword;
    PostCheckPointView mCpvSecurityQuestion;
    PostCheckPointView mCpvSecurityAnswer;
    View mBtnConfirm;
    View mBtnForgetPassword;

    protected Activity mActivity;
    private AuthenticationPending authenticationPending;
    /**
     * 0 means no answer is required. A negative id fails question validation and shows the grey
     * hint label. Any other id requires a non-blank answer.
     */
    private int mSecurityQuestionId = 0;

    /**
     * setError turns null into an empty string, so passing null blanks each error view.
     */
    private void clearFormErrors()
    {
        setError(mTvPasswordError, null);
        setError(mTvSecurityQuestionError, null);
        setError(mTvSecurityAnswerError, null);
    }

    /**
     * Input that is only whitespace counts as empty: "  " trims to "", whose length is 0, so the
     * result is false.
     */
    public boolean checkInputPasswordValid()
    {
        return mEtPassword != null && TUtil.Null2Str(mEtPassword.getText().toString()).trim()
                                                                                     .length() > 0;
    }

    /**
     * Examples: id 0 returns true whatever the answer. Id 3 with the answer "  " returns false.
     * Negative ids also require an answer here, but checkInputs skips this check for them.
     */
    public boolean checkInputSecurityAnswerValid()
    {
        boolean ret = true;
        if (mSecurityQuestionId != 0)
        {
            if (mEtSecurityAnswer == null ||
                    TUtil.Null2Str(mEtSecurityAnswer.getText().toString()).trim()
                                                                          .length() == 0)
            {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 0 counts as valid; only a negative id fails.
     */
    public boolean checkInputSecurityQuestionValid()
    {
        return mSecurityQuestionId >= 0;
    }

    /**
     * Refreshes the indicators, then clears old errors. Every check then runs without stopping at
     * the first failure, so each bad field shows its message at once.
     */
    public boolean checkInputs()
    {
        TUtil.log(TAG, "checkInputs()");
        checkSteps();
        clearFormErrors();

        // Validate each input one by one
        boolean ret = true;
        if (!checkInputPasswordValid())
        {
            ret = false;
            setError(mTvPasswordError,
                     getString(R.string.xd_login_pleaseEnterPassword));
        }

        // Validate security question
        if (!checkInputSecurityQuestionValid())
        {
            ret = false;
            setError(mTvSecurityQuestionError,
                     getString(R.string.xd_forgetpassword_malformSecurityQuestion));
        }

        // Validate security answer (if security question is supposed to be answered)
        if (mSecurityQuestionId >= 0 && !checkInputSecurityAnswerValid())
        {
            ret = false;
            setError(mTvSecurityAnswerError,
                     getString(R.string.xd_forgetpassword_malformsecurityanswer));
        }

        return ret;
    }

    /**
     * Attached to both the password and the answer fields; only afterTextChanged does any work.
     */
    protected TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            checkSteps();
        }
    };
    /**
     * Has no null checks, so it relies on onActivityCreated having found all four checkpoint views
     * before the watcher, the dialog or checkInputs can call it. The username is always Pass
     * because it is fixed. The question is either Pass or Inactive, never Active. With id 0 the
     * answer shows Pass, since no answer is needed.
     */
    public void checkSteps()
    {
        TUtil.log(TAG, "checkSteps()");
        mCpvUsername.setCheckPointState(
                PostCheckPointView.CheckPointState.Pass);
        mCpvPassword.setCheckPointState(
                checkInputPasswordValid() ?
                        PostCheckPointView.CheckPointState.Pass :
                        PostCheckPointView.CheckPointState.Active);
        mCpvSecurityQuestion.setCheckPointState(
                checkInputSecurityQuestionValid() ?
                        PostCheckPointView.CheckPointState.Pass :
                        PostCheckPointView.CheckPointState.Inactive);
        mCpvSecurityAnswer.setCheckPointState(
                mSecurityQuestionId < 0 ?
                        PostCheckPointView.CheckPointState.Inactive :
                        ((checkInputSecurityAnswerValid()) ?
                                PostCheckPointView.CheckPointState.Pass :
                                PostCheckPointView.CheckPointState.Active));
    }

    /**
     * Validation repeats here, so confirm runs it twice and a direct caller is checked too. The
     * question id is sent as a decimal string, for example 0 becomes "0". A null username is sent
     * as "" because of Null2Str.
     */
    public void fireMemberLogin()
    {
        TUtil.log(TAG, "fireMemberLogin()");
        if (AuthenticationFun.isActivityInvalid(mActivity))
        {
            return;
        }

        // Validate all inputs
        if (!checkInputs())
        {
            return;
        }

        // Bind the existing account
        UserManager.getInstance().bindExistingAccount(
                UserType.Facebook, authenticationPending,
                TUtil.Null2Str(authenticationPending.getMember().getUsername()),
                TextHelpers.readTrimmedText(mEtPassword),
                String.valueOf(mSecurityQuestionId),
                TextHelpers.readTrimmedText(mEtSecurityAnswer));
    }

    /**
     * Runs after the view exists, so getView() returns the inflated layout. Listeners are attached
     * before the initial checkSteps, so later edits keep the indicators current.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            authenticationPending = (AuthenticationPending)bundle.getSerializable(
                    BUNDLE_KEY_AUTHENTICATION_PENDING);
        }

        // Connect to xml views
        mTvPasswordError = getView().findViewById(R.id.tvPasswordError);
        mTvSecurityQuestionError = getView().findViewById(R.id.tvSecurityQuestionError);
        mTvSecurityAnswerError = getView().findViewById(R.id.tvSecurityAnswerError);
        mTvUsername = getView().findViewById(R.id.tvUsername);
        mEtPassword = getView().findViewById(R.id.etPassword);
        mTvSecurityQuestion = getView().findViewById(R.id.tvSecurityQuestion);
        mEtSecurityAnswer = getView().findViewById(R.id.etSecurityAnswer);
        mCpvUsername = getView().findViewById(R.id.cpvUsername);
        mCpvPassword = getView().findViewById(R.id.cpvPassword);
        mCpvSecurityQuestion = getView().findViewById(R.id.cpvSecurityQuestion);
        mCpvSecurityAnswer = getView().findViewById(R.id.cpvSecurityAnswer);

        mEtPassword.addTextChangedListener(mTextWatcher);
        mEtSecurityAnswer.addTextChangedListener(mTextWatcher);

        mTvSecurityQuestion.setOnClickListener(this);

        mBtnConfirm = getView().findViewById(R.id.btnConfirm);
        mBtnConfirm.setOnClickListener(this);
        mBtnForgetPassword = getView().findViewById(R.id.btnForgetPassword);
        mBtnForgetPassword.setOnClickListener(this);

        // The label must be set up before checkSteps, because both read mSecurityQuestionId.
        updateSecurityQuestionView();
        if (mTvUsername != null)
        {
            mTvUsername.setText(authenticationPending.getMember().getUsername());
        }
        checkSteps();
    }

    /**
     * The pending object is serialized into the arguments under the key that onActivityCreated
     * reads.
     */
    public static FacebookBindVerifyFragment newInstance(AuthenticationPending authenticationPending)
    {
        FacebookBindVerifyFragment fragment = new FacebookBindVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_AUTHENTICATION_PENDING, authenticationPending);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Every click except a tap on the question label hides the keyboard.
        if (view.getId() != R.id.tvSecurityQuestion)
        {
            TUtil.hideKeyboard(mActivity);
        }

        if (view.getId() == R.id.btnConfirm)
        {
            if (checkInputs())
            {
                fireMemberLogin();
            }
        }
        else if (view.getId() == R.id.btnForgetPassword)
        {
            if (mActivity != null)
            {
                // Stays null when no pending object exists, and is passed on as null.
                String username = null;
                if (authenticationPending != null)
                {
                    username = authenticationPending.getMember().getUsername();
                }
                NaviManager.viewForgetPassword(mActivity, username);
            }
        }
        else if (view.getId() == R.id.tvSecurityQuestion)
        {
            showSecurityQuestionOptions();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_facebook_bind_verify, container, false);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        TUtil.hideKeyboard(mActivity);
    }

    public void setError(TextView tvError, String text)
    {
        if (tvError != null)
        {
            tvError.setText(TUtil.Null2Str(text));
        }
    }

    public void showSecurityQuestionOptions()
    {
        if (AuthenticationFun.isActivityInvalid(mActivity))
        {
            return;
        }

        // The dialog opens with the current id selected, in OPTIONAL mode. The chosen id comes
        // back through onSecurityQuestionSelected.
        AuthenticationFun.showSecurityQuestionsDialog(
                (FragmentActivity) mActivity,
                mSecurityQuestionId,
                secQuestionId -> onSecurityQuestionSelected(secQuestionId),
                AuthenticationSecurityQuestionViewMode.OPTIONAL);
    }

    /**
     * Stores the id first, then refreshes the label and the checkpoints so that both use the new
     * value. The return type Unit fits the callback that the dialog expects.
     */
    private Unit onSecurityQuestionSelected(Integer secQuestionId)
    {
        mSecurityQuestionId = secQuestionId;
        updateSecurityQuestionView();
        checkSteps();
        return null;
    }

    public void updateSecurityQuestionView()
    {
        if (!AuthenticationFun.isActivityInvalid(mActivity) && mTvSecurityQuestion != null)
        {
            String text;
            // Any id of 0 or more, including 0, gets its text from AuthenticationFun in OPTIONAL
            // mode. A negative id shows the generic hint instead.
            if (mSecurityQuestionId >= 0)
            {
                text = AuthenticationFun.getSecurityQuestion((FragmentActivity) mActivity,
                                                             mSecurityQuestionId,
                                                             AuthenticationSecurityQuestionViewMode.OPTIONAL);
            }
            else
            {
                text = getString(R.string.xd_login_securityQuestion);
            }
            mTvSecurityQuestion.setText(text);
            // Grey marks that no question has been chosen; any other id uses the day/night text
            // color.
            if (mSecurityQuestionId < 0)
            {
                mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.text_grey));
            }
            else
            {
                mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.text_daynight));
            }
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onSecurityQuestionChosen(FacebookBindVerifyFragment self, Integer secQuestionId) {
        // Static entry point that forwards to the private selection handler on the given instance.
        return self.onSecurityQuestionSelected(secQuestionId);
    }
}
