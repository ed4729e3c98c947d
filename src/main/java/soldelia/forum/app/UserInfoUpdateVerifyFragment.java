/*
 * Asks the user to re-enter their password, and when required a security question and answer,
 * before an account info update check runs. Edits in either text field and question picks call
 * checkSteps, which sets the three checkpoint views. Submit runs checkInputs to show errors and,
 * if all pass, fireInfoUpdateCheck hands the values to UserManager. An observable in UserManager
 * decides whether the question block is required; it is observed only after onActivityCreated has
 * bound the views. The picked question id is shared state: -1 means none picked, and it is passed
 * on as the id plus one.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.Editable;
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
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.AuthenticationSecurityQuestionViewMode;
import soldelia.forum.util.user.UserManager;

import unnamed.TextHelpers;

public class UserInfoUpdateVerifyFragment extends AppFragment
    implements View.OnClickListener{
  private final String TAG = "UserInfoUpdateVerifyFragment";
  private String mCustomTitle;
  /**
   * -1 means no question has been picked. Id 0 is a pick that needs no answer: the answer check
   * accepts it empty and the answer field stays hidden.
   */
  private int mSecurityQuestionId = -1;
  /**
   * Set only by the observed value. Until one arrives, both question checkpoints are marked Pass
   * and checkInputs reports no question errors.
   */
  private boolean isSecurityQuestionRequired = false;
  /**
   * True only when the custom title equals the change-password title string. In that mode an empty
   * password shows the "enter old password" message.
   */
  private boolean isActionChangePassword = false;

  /**
   * Shared by the password and answer fields, so every edit in either one refreshes the
   * checkpoints.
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

  View mBtnSkip, mBtnSubmit, mWrapperSecurityAnswer, wrapperSecurityQna;
  TextView mTvHeaderTitle, mTvPasswordError, mTvSecurityQuestionError, mTvSecurityAnswerError, mTvSecurityQuestion, mTvDesc;
  EditText mEtPassword, mEtSecurityAnswer;
  PostCheckPointView mCpvPassword, mCpvSecurityQuestion, mCpvSecurityAnswer;
  CheckBox mCbPasswordMask;


  /**
   * The title travels in the arguments and is read back in onActivityCreated. It sets the header
   * text and also picks the mode.
   */
  public static UserInfoUpdateVerifyFragment newInstance(String customTitle) {
    UserInfoUpdateVerifyFragment fragment = new UserInfoUpdateVerifyFragment();
    Bundle args = new Bundle();
    args.putString("BUNDLE_KEY_CUSTOM_TITLE", customTitle);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Checks that all inputs are valid before submitting and shows the matching errors.
   *
   * @return true if all inputs are valid, false otherwise.
   */
  public boolean checkInputs() {
    Log.d(TAG, "checkInputs()");
    boolean retVal = true;
    // Refreshes the checkpoints and clears errors from an earlier submit, so only the current
    // problems are shown.
    checkSteps();
    clearFormErrors();

    if (!checkInputPasswordValid()) {
      retVal = false;
      String errorMessage = getString(R.string.xd_login_pleaseEnterPassword);
      if (isActionChangePassword)
        errorMessage = getString(R.string.xd_change_password_enterOldPassword);
      setError(mTvPasswordError, errorMessage);
    }

    if (isSecurityQuestionRequired) {
      if (!checkInputSecurityQuestionValid()) {
        retVal = false;
        setError(mTvSecurityQuestionError, getString(R.string.xd_forgetpassword_malformSecurityQuestion));
      }

      // The answer is checked only once a question is picked. With no pick, only the question
      // error appears.
      if (mSecurityQuestionId >= 0) {
        if (!checkInputSecurityAnswerValid()) {
          retVal = false;
          setError(mTvSecurityAnswerError, getString(R.string.xd_forgetpassword_malformsecurityanswer));
        }
      }
    }

    return retVal;
  }

  public boolean checkInputPasswordValid() {
    // Input is trimmed, so text made only of whitespace counts as empty.
    return mEtPassword != null && TUtil.Null2Str(mEtPassword.getText().toString()).trim().length() > 0;
  }

  public boolean checkInputSecurityQuestionValid() {
    return mSecurityQuestionId >= 0;
  }

  public boolean checkInputSecurityAnswerValid() {
    // Id 0 passes even with an empty answer. Any other picked id needs non-blank text.
    return mSecurityQuestionId == 0 || (mEtSecurityAnswer != null && TUtil.Null2Str(mEtSecurityAnswer.getText().toString()).trim().length() > 0);
  }

  /**
   * Dereferences the checkpoint views without null checks, so it must run only after
   * onActivityCreated has bound them.
   */
  public void checkSteps() {
    Log.d(TAG,"checkSteps()");
    mCpvPassword.setCheckPointState(
        checkInputPasswordValid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
    if (isSecurityQuestionRequired) {
      mCpvSecurityQuestion.setCheckPointState(
          checkInputSecurityQuestionValid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Inactive);
      // Inactive until a question is picked, then Active or Pass. For example, id 2 with an empty
      // answer gives Active, while id 0 gives Pass.
      mCpvSecurityAnswer.setCheckPointState(
          mSecurityQuestionId < 0 ? PostCheckPointView.CheckPointState.Inactive :
              (checkInputSecurityAnswerValid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active));
    } else {
      // When the question is not required, both question steps show Pass, so the password is the
      // only open step.
      mCpvSecurityQuestion.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
      mCpvSecurityAnswer.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
    }
  }

  public void fireInfoUpdateCheck() {
    TUtil.log(TAG, "fireInfoUpdateCheck()");
    if (getActivity() == null)
      return;

    // The password is sent untrimmed, unlike in the validity check.
    final String password = TUtil.Null2Str(mEtPassword.getText().toString());
    // Shifts the id by one: -1 becomes "0" and 0 becomes "1". When no question is required, this
    // sends "0".
    final String strSecurityQuestion = String.valueOf(mSecurityQuestionId+1);
    final String strSecurityAnswer = TextHelpers.readTrimmedText(mEtSecurityAnswer);

    UserManager.getInstance().checkInfoUpdateUwants(password, strSecurityQuestion, strSecurityAnswer);
  }

  private void clearFormErrors() {
    setError(mTvPasswordError, null);
    setError(mTvSecurityQuestionError, null);
    setError(mTvSecurityAnswerError, null);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null)
      mCustomTitle = bundle.getString("BUNDLE_KEY_CUSTOM_TITLE");

    // getView is non-null here because onCreateView returned the inflated layout.
    mTvHeaderTitle = getView().findViewById(R.id.tvHeaderTitle);
    if (AppUtil.isValidStr(mCustomTitle))
      mTvHeaderTitle.setText(mCustomTitle);

    mTvPasswordError = getView().findViewById(R.id.tvPasswordError);
    mEtPassword = getView().findViewById(R.id.etPassword);
    mCpvPassword = getView().findViewById(R.id.cpvPassword);

    mEtPassword.addTextChangedListener(mTextWatcher);
    AppUtil.disableInputSpaceOnEditText(mEtPassword);

    wrapperSecurityQna = getView().findViewById(R.id.wrapperSecurityQna);
    mWrapperSecurityAnswer = getView().findViewById(R.id.wrapperSecurityAnswer);
    mTvSecurityQuestionError = getView().findViewById(R.id.tvSecurityQuestionError);
    mTvSecurityAnswerError = getView().findViewById(R.id.tvSecurityAnswerError);
    mTvSecurityQuestion = getView().findViewById(R.id.tvSecurityQuestion);
    mEtSecurityAnswer = getView().findViewById(R.id.etSecurityAnswer);
    mCpvSecurityQuestion = getView().findViewById(R.id.cpvSecurityQuestion);
    mCpvSecurityAnswer = getView().findViewById(R.id.cpvSecurityAnswer);

    mEtSecurityAnswer.addTextChangedListener(mTextWatcher);

    mTvSecurityQuestion.setOnClickListener(this);

    // Sets the starting state: with id -1 the question shows the grey placeholder, and the answer
    // field is hidden and cleared.
    updateSecurityQuestionView();
    updateSecurityAnswerView();

    mCbPasswordMask = getView().findViewById(R.id.cbPasswordMask);
    mCbPasswordMask.setOnClickListener(this);

    mTvDesc = getView().findViewById(R.id.tvDesc);
    String changePasswordTitle = getString(R.string.xd_change_password_title);
    // The mode depends on an exact string match with the title resource. Any other title keeps the
    // generic login-password hint and description.
    isActionChangePassword = changePasswordTitle.equals(mCustomTitle);
    if (!isActionChangePassword) {
      mEtPassword.setHint(R.string.xd_login_password);
      mTvDesc.setText(R.string.xd_login_pleaseEnterPassword);
    }

    String openAdminTitle = getString(R.string.xd_admin_function_button);
    boolean isOpenAdminPortal = openAdminTitle.equals(mCustomTitle);

    mBtnSkip = getView().findViewById(R.id.btnSkip);
    mBtnSkip.setOnClickListener(this);

    mBtnSubmit = getView().findViewById(R.id.btnSubmit);
    mBtnSubmit.setOnClickListener(this);

    // Sets the first checkpoint states while the question is still treated as not required.
    checkSteps();

    if (UserManager.getObservableEmailLoginSecurityQuestionRequired() != null) {
      // Bound to the view lifecycle owner, so updates stop with the view and start again when a
      // new view is created.
      UserManager.getObservableEmailLoginSecurityQuestionRequired().observe(getViewLifecycleOwner(), this::handleSecurityQnaRequiredChanged);
    }
  }

  private void handleSecurityQnaRequiredChanged(Boolean isRequired) {
    // A null value is ignored and the previous requirement is kept.
    if (isRequired == null)
      return;

    isSecurityQuestionRequired = isRequired;
    // Shows the question block and refreshes the question text when the requirement turns on.
    if (isRequired) {
      updateSecurityQnaView();
    }
    checkSteps();
  }

  @Override
  public void onClick(View v) {
    // The keyboard stays up for the mask toggle and the question picker, and is hidden for submit
    // and skip.
    if (v.getId() != R.id.cbPasswordMask && v.getId() != R.id.tvSecurityQuestion)
      TUtil.hideKeyboard(getActivity());

    if (v.getId() == R.id.btnSubmit) {
      if (checkInputs()) {
        fireInfoUpdateCheck();
      }
    } else if (v.getId() == R.id.btnSkip) {
      // Skip closes the host activity instead of returning a result.
      if (getActivity() != null)
        getActivity().supportFinishAfterTransition();
    } else if (v.getId() == R.id.tvSecurityQuestion) {
      showSecurityQuestionOptions();
    } else if (v.getId() == R.id.cbPasswordMask) {
      updatePasswordMaskView();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user_info_update_verify, container, false);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Hides the keyboard when the fragment stops, so it does not stay on screen after leaving.
    TUtil.hideKeyboard(getActivity());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View headerView = view.findViewById(R.id.headerOffset);
    // Passes the header offset view to applyInsetsTop from AppFragment.
    applyInsetsTop(headerView);
  }

  public void setError(TextView textView, String message) {
    if (textView == null)
      return;

    // A null message becomes an empty string, which is how clearFormErrors removes an error.
    textView.setText(TUtil.Null2Str(message));
  }

  public void showSecurityQuestionOptions() {
    // Passes the current id so the dialog can show the current choice. The new id comes back
    // through handleSecurityQuestionPicked.
    AuthenticationFun.showSecurityQuestionsDialog(
        getActivity(), mSecurityQuestionId, this::handleSecurityQuestionPicked, AuthenticationSecurityQuestionViewMode.REQUIRED);
  }

  private Unit handleSecurityQuestionPicked(Integer selectedId) {
    // Stores the new id first, because the view updates and checkSteps below all read it.
    mSecurityQuestionId = selectedId;

    updateSecurityQuestionView();
    updateSecurityAnswerView();

    // Clears stale question and answer errors, since the earlier complaint may no longer apply.
    setError(mTvSecurityQuestionError, null);
    setError(mTvSecurityAnswerError, null);

    if (mEtSecurityAnswer != null) {
      // Moves focus to the answer field even when id 0 keeps it hidden.
      mEtSecurityAnswer.requestFocus();
    }

    checkSteps();

    return null;
  }

  public void updatePasswordMaskView() {
    // Checking the box sets the password mask from its checked state.
    if (mCbPasswordMask != null && mEtPassword != null)
      AppUtil.setPasswordMask(mEtPassword, mCbPasswordMask.isChecked());
  }

  private void updateSecurityAnswerView() {
    if (mWrapperSecurityAnswer != null) {
      // Only ids above 0 show the answer field. For 0 or -1 it is hidden and its text cleared, so
      // no leftover answer is sent.
      if (mSecurityQuestionId > 0)
        mWrapperSecurityAnswer.setVisibility(View.VISIBLE);
      else {
        mWrapperSecurityAnswer.setVisibility(View.GONE);

        if (mEtSecurityAnswer != null)
          mEtSecurityAnswer.setText("");
      }
    }
  }

  public void updateSecurityQnaView() {
    if (wrapperSecurityQna != null) {
      wrapperSecurityQna.setVisibility(isSecurityQuestionRequired ? View.VISIBLE : View.GONE);
    }
    updateSecurityQuestionView();
  }

  public void updateSecurityQuestionView() {
    if (mTvSecurityQuestion != null) {
      // With no pick it shows the generic prompt in grey. Otherwise it shows the picked question's
      // text from AuthenticationFun in the primary color.
      String question = mSecurityQuestionId >= 0 ? AuthenticationFun.getSecurityQuestion(
          getActivity(), mSecurityQuestionId, AuthenticationSecurityQuestionViewMode.REQUIRED) : getString(R.string.xd_login_securityQuestion);
      mTvSecurityQuestion.setText(question);

      if (mSecurityQuestionId < 0) {
        mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.text_grey));
      } else {
        mTvSecurityQuestion.setTextColor(getResources().getColor(R.color.primaryText));
      }
    }
  }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void onSecurityQnaRequiredChanged(UserInfoUpdateVerifyFragment self, Boolean isRequired) {
        // A static wrapper around the private handler, so code that holds the fragment can deliver
        // a requirement change.
        self.handleSecurityQnaRequiredChanged(isRequired);
    }

    public static Unit onSecurityQuestionPicked(UserInfoUpdateVerifyFragment self, Integer selectedId) {
        // Forwards a picked id to the private handler and returns its Unit result for Kotlin
        // callers.
        return self.handleSecurityQuestionPicked(selectedId);
    }
}
