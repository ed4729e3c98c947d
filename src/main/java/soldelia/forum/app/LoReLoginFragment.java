/*
 * Runs a login form in which the user signs in by username, UID or phone number, plus a security
 * question and answer when the server asks for one. Four checkpoint views track each field, and
 * checkPostCreateSteps recomputes their states from the inputs and the required flag after each
 * text change or picker choice. The login button proceeds only when checkPass finds all four at
 * Pass; otherwise it shows per-field errors. The form can be pre-filled from saved credentials or
 * from a sticky EventBus message. Static entry points let dialog and callback lambdas update the
 * fragment's private state.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kotlin.Unit;
import android.content.DialogInterface;
import kotlin.jvm.functions.Function1;

import soldelia.forum.app.credential.AppCredentialManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.tune_home_hotlive.TuneHomeHotliveManager;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.AuthenticationSecurityQuestionViewMode;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

import unnamed.TextHelpers;

public class LoReLoginFragment extends BaseFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
	private static final String TAG = LoReLoginFragment.class.getSimpleName();

	/**
	 * Argument key for optional text shown above the form; newInstance stores it and onViewCreated
	 * reads it into mReasonStr.
	 */
	public static final String BUNDLE_KEY_REASON = "BUNDLE_KEY_REASON";

	// UI related variables
	protected EditText etUsername;
	protected EditText etPassword;
	protected EditText etSecurityAnswer;
	protected TextView tvUsernameError;
	protected TextView tvPasswordError;
	protected TextView tvSecurityAnswerError;
	protected TextView tvReason;
	protected PostCheckPointView cpvUsername;
	protected PostCheckPointView cpvPassword;
	protected PostCheckPointView cpvSecurityQuestion;
	protected PostCheckPointView cpvSecurityAnswer;
	protected View btnLogin;
	protected View btnViewAsGuest;
	protected View btnForgetPassword;
	protected View btnFbLogin;
	protected View wrapperSecurityQna;
	protected TextView tvSecurityQuestion;
	protected CheckBox cbPasswordMask;
	protected TextView tvLoginType;
	/**
	 * Both stay null until the credential-manager callback runs; fireMemberLogin compares the
	 * typed values against them.
	 */
	private String savedUsername; // username saved in the credential manager.
	private String savedPassword; // password saved in the credential manager.

	/**
	 * Holds the four checkpoint views in a fixed order so checkPass can test them together;
	 * onViewCreated fills it and onDestroyView empties it.
	 */
	private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<>();

	// Internal variables
	private String mReasonStr;
	/**
	 * Set only by the LiveData observer in onViewCreated; it decides whether the security
	 * checkpoints are forced to Pass or must be earned.
	 */
	private boolean isSecurityQuestionRequired = false;
	/**
	 * Index into the memberLoginTypes string array; fireMemberLogin maps 0, 1 and 2 to Username,
	 * Uid and Phone, and any other value to Username.
	 */
	private int mLoginTypeId = 0;
	/**
	 * Zero-based index of the chosen security question; -1 means none has been picked, which keeps
	 * that checkpoint from reaching Pass.
	 */
	private int mSecurityQuestionId = -1;

	public LoReLoginFragment() {
		super();
	}

	/**
	 * Pops the reason in only when there is reason text and no earlier animation is still running,
	 * so repeated messages do not restart it mid-play.
	 */
	private void animateReasonView() {
		if (tvReason != null &&
				AppUtil.isValidStr(mReasonStr) &&
				(tvReason.getAnimation() == null || tvReason.getAnimation().hasEnded())) {

			popupIn(tvReason, 150);
		}
	}

	/**
	 * Called only after checkPass has failed; each field is tested on its own, so several error
	 * texts can show at once.
	 */
	private void checkFormErrors() {
		// Clear current errors on views
		clearFormErrors();

		if (!checkInputUsernameValid()) {
			// Username format is invalid
			Object[] formatArgs = new Object[] {
					getLoginTypeName(mLoginTypeId)
			};
			// The message is formatted with the current login type's label, for example the third
			// entry of memberLoginTypes when mLoginTypeId is 2.
			setUsernameError(getString(R.string.xd_login_pleaseEnterUsernameField, formatArgs));
		}

		if (!checkInputPasswordValid()) {
			// Password format is invalid
			setPasswordError(getString(R.string.xd_login_pleaseEnterPassword));
		}

		if (!checkInputSecurityAnswerValid()) {
			setSecurityAnswerError(getString(R.string.xd_login_securityanswererror));
		}
	}

	private void clearFormErrors() {
		// Reset all form errors
		setUsernameError(null);
		setPasswordError(null);
		setSecurityAnswerError(null);
	}

	/**
	 * Returns null for an index outside the array instead of throwing, so callers must accept a
	 * null label.
	 */
	private String getLoginTypeName(int typeId) {
		String[] memberLoginTypes = getLoginTypes();
		if (typeId >= 0 && typeId < memberLoginTypes.length) {
			return memberLoginTypes[typeId];
		}
		return null;
	}

	private String[] getLoginTypes() {
		return getResources().getStringArray(R.array.memberLoginTypes);
	}

	/**
	 * The "ga_from" value is read back in onClick and passed to the login analytics event.
	 */
	public static LoReLoginFragment newInstance(String gaFrom, String reason) {
		LoReLoginFragment loReLoginFragment = new LoReLoginFragment();

		Bundle args = new Bundle();
		args.putString("ga_from", gaFrom);
		args.putString(BUNDLE_KEY_REASON, reason);

		loReLoginFragment.setArguments(args);
		return loReLoginFragment;
	}

	private void popupIn(View v, int offsetMillis) {
		// The view is made visible first because updateReasonView leaves it INVISIBLE to reserve
		// its space.
		v.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.overscale_showup);
		anim.setStartOffset(offsetMillis);
		v.startAnimation(anim);
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Fires for the username, password and answer fields alike, so any edit to one of them
		// re-evaluates every checkpoint.
		checkPostCreateSteps();
	}

	/**
	 * A value made only of whitespace counts as empty.
	 */
	public boolean checkInputPasswordValid() {
		return etPassword != null && TUtil.Null2Str(etPassword.getText().toString()).trim().length() > 0;
	}

	public boolean checkInputSecurityAnswerValid() {
		return etSecurityAnswer != null && TUtil.Null2Str(etSecurityAnswer.getText().toString()).trim().length() > 0;
	}

	/**
	 * Non-blank input is enough for username and UID; phone login (type 2) must also pass the
	 * phone-number check.
	 */
	public boolean checkInputUsernameValid() {
		if (etUsername != null && TUtil.Null2Str(etUsername.getText().toString()).trim().length() > 0) {
			String inputText = TextHelpers.readTrimmedText(etUsername);
			if (mLoginTypeId == 2) {
				// Check phone number input is valid
				return AppUtil.isPhoneNumberValid(inputText);
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any checkpoint left Active or Inactive blocks login; for example, a required security
	 * question with no pick stays Inactive and fails here.
	 */
	public boolean checkPass() {
		for (PostCheckPointView pcpv : mPostCheckPointViews) {
			if (pcpv.getCheckPointState() != PostCheckPointView.CheckPointState.Pass) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Recomputes all four checkpoint states from scratch each time, so the result depends only on
	 * the current inputs, the required flag and the picked question.
	 */
	public void checkPostCreateSteps() {
		// Update Check Point View
		if (!isSecurityQuestionRequired) {
			// Security question not required, so set the security question/answer Check Point View to pass.
			cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
			cpvPassword.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
			// Forcing these to Pass lets checkPass succeed on username and password alone when no
			// security question is needed.
			cpvSecurityQuestion.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
			cpvSecurityAnswer.setCheckPointState(PostCheckPointView.CheckPointState.Pass);

		} else {
			cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
			cpvPassword.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
			// When the question is required, everything starts Inactive and only the checks below
			// can raise it.
			cpvSecurityQuestion.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
			cpvSecurityAnswer.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
		}

		// Activate the first incomplete stage
		if (checkInputUsernameValid()) {
			cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
		} else {
			cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Active);
		}

		if (checkInputPasswordValid()) {
			cpvPassword.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
		} else {
			cpvPassword.setCheckPointState(PostCheckPointView.CheckPointState.Active);
		}

		if (isSecurityQuestionRequired) {
			// With no question picked (-1), this checkpoint stays Inactive rather than Active, and
			// checkPass still rejects it.
			if (mSecurityQuestionId >= 0) {
				cpvSecurityQuestion.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
			}

			if (checkInputSecurityAnswerValid()) {
				cpvSecurityAnswer.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
			} else {
				cpvSecurityAnswer.setCheckPointState(PostCheckPointView.CheckPointState.Active);
			}
		}
	}

	public void fireMemberLogin() {
		TUtil.log(TAG, "fireMemberLogin()");
		if (getActivity() == null) {
			return;
		}

		String memberName = TUtil.Null2Str(etUsername.getText().toString());
		String memberPassword = TUtil.Null2Str(etPassword.getText().toString());
		// Turns the zero-based pick into the server's numbering: index 2 gives "3", and the
		// unpicked -1 gives "0".
		String securityQuestionId = String.valueOf(mSecurityQuestionId + 1); // Security question ID is 1-indexed
		String securityAnswer = TUtil.Null2Str(etSecurityAnswer.getText().toString());

		String username = memberName;
		String phone = null;

		EmailLoginType loginType;
		switch (mLoginTypeId) {
			case 0:
				loginType = EmailLoginType.Username;
				username = memberName;
				break;

			case 1:
				loginType = EmailLoginType.Uid;
				username = memberName;
				break;

			case 2:
				loginType = EmailLoginType.Phone;
				phone = memberName;
				break;

			default:
				loginType = EmailLoginType.Username;
				username = memberName;
				break;
		}

		if (loginType == EmailLoginType.Phone) {
			// Phone login skips the save-credentials comparison below and goes straight to the
			// phone endpoint.
			UserManager.getInstance().loginPhone(null, phone, null, memberPassword, securityQuestionId, securityAnswer);
		} else {
			// If the user changed the username or password, we need to show
			// a dialog to ask if the user want to save username and password.
			String lastSuccessUsername = AppUtil.isValidStr(savedUsername)
					? savedUsername
					: "";
			String lastSuccessPassword = AppUtil.isValidStr(savedPassword)
					? savedPassword
					: "";

			// Null saved values become "", so the first login with any typed username differs and
			// sets the ask-to-save flag; an unchanged saved pair leaves the flag as the credential
			// callback set it.
			if (!lastSuccessUsername.equals(username) || !lastSuccessPassword.equals(memberPassword)) {
				if (AppCredentialManager.getInstance() != null) {
					AppCredentialManager.getInstance().updateAskForSaveUsernameAndPassword(true);
				}
			}

			UserManager.getInstance().loginEmail(loginType, username, memberPassword, securityQuestionId, securityAnswer, false);
		}
	}

	@Override
	public String getScreenName() {
		return getString(R.string.xd_ga_login);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TuneHomeHotliveManager.getInstance(getContext()).flushSeenAndClickedTids();
	}

	@Override
	public void onClick(View v) {
		// These three controls open a dialog or toggle masking while the user is still editing, so
		// the keyboard is kept open for them.
		if (v.getId() != R.id.tvSecurityQuestion
				&& v.getId() != R.id.tvLoginType
				&& v.getId() != R.id.cbPasswordMask) {
			TUtil.hideKeyboard(getActivity());
		}

		if (v.getId() == R.id.btnLogin) {
			// Checkpoints are recomputed first so the Pass test reflects the current field
			// contents, not the last text change.
			checkPostCreateSteps();
			if (checkPass()) {
				// Post
				GAHelper.log_login_event(getActivity(), getArguments().getString("ga_from"));
				clearFormErrors();
				fireMemberLogin();

			} else {
				// Not ready for post yet, check what got wrong
				checkFormErrors();
			}

		} else if (v.getId() == R.id.tvLoginType) {
			showLoginTypeOptions();

		} else if (v.getId() == R.id.tvSecurityQuestion) {
			// The picker is opened with the current index preselected; the chosen index comes back
			// through onSecurityQuestionPicked.
			AuthenticationFun.showSecurityQuestionsDialog(getActivity(), mSecurityQuestionId,
					selectedOptionId -> onSecurityQuestionPicked(this, selectedOptionId), AuthenticationSecurityQuestionViewMode.REQUIRED);

		} else if (v.getId() == R.id.btnViewAsGuest) {
			if (getActivity() != null) {
				getActivity().onBackPressed();
			}

		} else if (v.getId() == R.id.btnForgetPassword) {
			NaviManager.viewForgetPassword(getActivity(), null);

		} else if (v.getId() == R.id.cbPasswordMask) {
			updatePasswordMaskView();

		} else if (v.getId() == R.id.btnFbLogin) {
			GAHelper.log_click_on_facebook_login(getActivity());
			// Facebook login is not performed here; an event carrying this screen's name is posted
			// for a subscriber to act on.
			EventBus.getDefault().post(new LoReMainFragment.FbLoginActionMsg(getScreenName()));
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lore_login, container, false);
	}

	@Override
	public void onDestroyView() {
		// onViewCreated appends four views each time a view is built, so without this the list
		// would keep checkpoints from destroyed views and checkPass would test them too.
		mPostCheckPointViews.clear();
		super.onDestroyView();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// This listener is set on the password and answer fields, so pressing Done there runs
		// exactly the same path as tapping the login button.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (btnLogin != null) {
				btnLogin.performClick();
			}
			return true;
		}

		return false;
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(PreloadLoginDataActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(PreloadLoginDataActionMsg)");
		// Removing the sticky copy stops it from being delivered again when the fragment
		// re-registers in onStart.
		EventBus.getDefault().removeStickyEvent(msg);

		if (msg.authenticationPending == null) {
			return;
		}

		if (msg.authenticationPending.getMember() == null) {
			return;
		}

		// Pre-fill the username
		int preferredLoginType = -1;
		String preferredUsername = null;
		String xfMemberPhone = msg.authenticationPending.getMember().getPhone();
		String xfMemberUsername = msg.authenticationPending.getMember().getUsername();
		String xfMemberuid = msg.authenticationPending.getMember().getUid();

		// Pick priority: Phone > UID > Username
		if (AppUtil.isValidStr(xfMemberPhone)) {
			preferredUsername = xfMemberPhone;
			preferredLoginType = 2;

		} else if (AppUtil.isValidStr(xfMemberuid)) {
			preferredUsername = xfMemberuid;
			preferredLoginType = 1;

		} else if (AppUtil.isValidStr(xfMemberUsername)) {
			preferredUsername = xfMemberUsername;
			preferredLoginType = 0;
		}

		// Fill-in the form
		if (AppUtil.isValidStr(preferredUsername)) {
			// The type must be set and applied before the text, because updateLoginTypeView clears
			// the username field and would wipe a value set earlier.
			mLoginTypeId = preferredLoginType;
			updateLoginTypeView();
			// Setting the text fires afterTextChanged, which refreshes the checkpoints for the new
			// value.
			etUsername.setText(preferredUsername);
		}

		TUtil.log(TAG, "onEventMainThread(PreloadLoginDataActionMsg) data pre-filled");
	}

	@Override
	public void onResume() {
		super.onResume();

		// Check for EventBus," PreloadLoginDataActionMsg", StickyEvent dispatch
		PreloadLoginDataActionMsg msg = EventBus.getDefault().getStickyEvent(PreloadLoginDataActionMsg.class);
		if (msg != null) {
			TUtil.log(TAG, "onResume() EventBus StickyEvent found: PreloadLoginDataActionMsg");
			EventBus.getDefault().removeStickyEvent(msg);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering with sticky delivery hands this fragment any PreloadLoginDataActionMsg
		// already posted before it started.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
		// Unregistering here matches the registration in onStart, so events only reach the
		// fragment while it is started.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Apply Internal Variables
		Bundle inputs = getArguments();
		if (inputs != null) {
			mReasonStr = inputs.getString(BUNDLE_KEY_REASON);
		}

		// Initialize UI
		cpvUsername = view.findViewById(R.id.cpvUsername);
		cpvPassword = view.findViewById(R.id.cpvPassword);
		cpvSecurityQuestion = view.findViewById(R.id.cpvSecurityQuestion);
		cpvSecurityAnswer = view.findViewById(R.id.cpvSecurityAnswer);
		// The list order follows the form order: username, password, question, answer.
		mPostCheckPointViews.add(cpvUsername);
		mPostCheckPointViews.add(cpvPassword);
		mPostCheckPointViews.add(cpvSecurityQuestion);
		mPostCheckPointViews.add(cpvSecurityAnswer);

		wrapperSecurityQna = view.findViewById(R.id.wrapperSecurityQna);

		etUsername = view.findViewById(R.id.etUsername);
		etUsername.addTextChangedListener(this);

		etPassword = view.findViewById(R.id.etPassword);
		etPassword.addTextChangedListener(this);
		etPassword.setOnEditorActionListener(this);
		// Besides watching text, the password field is kept free of spaces, so a password is never
		// entered with one.
		AppUtil.disableInputSpaceOnEditText(etPassword);

		etSecurityAnswer = view.findViewById(R.id.etSecurityAnswer);
		etSecurityAnswer.addTextChangedListener(this);
		etSecurityAnswer.setOnEditorActionListener(this);

		tvLoginType = view.findViewById(R.id.tvLoginType);
		tvLoginType.setOnClickListener(this);

		tvSecurityQuestion = view.findViewById(R.id.tvSecurityQuestion);
		tvSecurityQuestion.setOnClickListener(this);

		tvPasswordError = view.findViewById(R.id.tvPasswordError);
		tvUsernameError = view.findViewById(R.id.tvUsernameError);
		tvSecurityAnswerError = view.findViewById(R.id.tvSecurityAnswerError);
		tvReason = view.findViewById(R.id.tvReason);

		btnLogin = view.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);

		btnViewAsGuest = view.findViewById(R.id.btnViewAsGuest);
		btnViewAsGuest.setVisibility(View.VISIBLE);
		btnViewAsGuest.setOnClickListener(this);

		btnForgetPassword = view.findViewById(R.id.btnForgetPassword);
		btnForgetPassword.setOnClickListener(this);

		cbPasswordMask = view.findViewById(R.id.cbPasswordMask);
		cbPasswordMask.setOnClickListener(this);

		btnFbLogin = view.findViewById(R.id.btnFbLogin);
		btnFbLogin.setOnClickListener(this);

		// Checkpoints are set before updateAllViews, which also clears the username through
		// updateLoginTypeView and so triggers another recompute.
		checkPostCreateSteps();
		updateAllViews();

		// Show or hide the security question section when the requirement changes
		final LiveData<Boolean> ldRequired = UserManager.getObservableEmailLoginSecurityQuestionRequired();
		if (ldRequired != null) {
			ldRequired.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
				@Override
				public void onChanged(Boolean isRequired) {
					// A null value carries no decision and leaves the current state untouched.
					if (isRequired == null) {
						return;
					}

					// Update UI
					isSecurityQuestionRequired = isRequired.booleanValue();
					if (isRequired) {
						updateSecurityQnaView();
						// Recomputing here replaces the forced Pass on the security checkpoints,
						// so login now waits for a question and an answer.
						checkPostCreateSteps();
					} else {
						if (cpvPassword != null) {
							// Only these two states are changed here; the next
							// checkPostCreateSteps call, after any text change or login tap,
							// recomputes all four from the new flag.
							cpvPassword.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
						}

						if (cpvSecurityAnswer != null) {
							cpvSecurityAnswer.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
						}
					}
				}
			});
		}

		// Pre-fill the form with the username and password from the credential manager.
		if (AppCredentialManager.getInstance() != null) {
			// The callback may run after the view is built; filling the fields then fires the text
			// watchers, so the checkpoints update on their own.
			AppCredentialManager.getInstance().getUsernameAndPasswordFromCredentialManager(
					getActivity(),
					(savedUsername, savedPassword) -> onSavedCredentialsLoaded(this, savedUsername, savedPassword)
			);
		}
	}

	public void setPasswordError(String errorMsg) {
		if (tvPasswordError != null) {
			// A null message becomes an empty string, which is how clearFormErrors blanks the
			// error.
			tvPasswordError.setText(TUtil.Null2Str(errorMsg));
		}
	}

	public void setSecurityAnswerError(String errorMsg) {
		if (tvSecurityAnswerError != null) {
			tvSecurityAnswerError.setText(TUtil.Null2Str(errorMsg));
		}
	}

	public void setUsernameError(String errorMsg) {
		if (tvUsernameError != null) {
			tvUsernameError.setText(TUtil.Null2Str(errorMsg));
		}
	}

	public void showLoginTypeOptions() {
		if (getActivity() != null) {
			final String[] loginTypes = getLoginTypes();
			if (loginTypes.length > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(true);
				// The current type is preselected; the returned index goes to onLoginTypeSelected,
				// which also dismisses the dialog.
				builder.setSingleChoiceItems(loginTypes, mLoginTypeId, (di, which) -> onLoginTypeSelected(this, loginTypes, di, which));
				builder.show();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {}

	public void updateAllViews() {
		updateSecurityQnaView();
		updateLoginTypeView();
		updateReasonView();
	}

	public void updateLoginTypeView() {
		if (tvLoginType != null) {
			String loginTypeName = getLoginTypeName(mLoginTypeId);
			// If the index is outside the label array, the name here is null.
			tvLoginType.setText(loginTypeName);
		}

		if (etUsername != null) {
			if (mLoginTypeId == 0) { // username login
				etUsername.setInputType(InputType.TYPE_CLASS_TEXT);
			} else { // uid or phone
				// UID also gets the phone keypad, since it is entered as digits like a phone
				// number.
				etUsername.setInputType(InputType.TYPE_CLASS_PHONE);
			}

			// 8 digits for phone numbers, 40 characters for username and uid.
			int maxLength = (mLoginTypeId == 2)
					? 8
					: 40;
			etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

			// Any text typed for the previous type is discarded on each switch, so a username
			// cannot be carried over into phone mode.
			etUsername.setText("");
		}
	}

	public void updatePasswordMaskView() {
		if (cbPasswordMask != null) {
			// The checkbox state is read after the click has toggled it, so masking follows what
			// the box now shows.
			AppUtil.setPasswordMask(etPassword, cbPasswordMask.isChecked());
		}
	}

	public void updateReasonView() {
		if (tvReason != null) {
			if (AppUtil.isValidStr(mReasonStr)) {
				tvReason.setText(mReasonStr);
				// Invisible but takes up placeholder area in layout.
				tvReason.setVisibility(View.INVISIBLE);
			} else {
				tvReason.setText("");
				// Invisible and does not take up any placeholder area in layout.
				tvReason.setVisibility(View.GONE);
			}
		}
	}

	public void updateSecurityQnaView() {
		if (wrapperSecurityQna != null) {
			// Only the required flag decides visibility; the chosen question and the answer text
			// are kept while the section is hidden.
			wrapperSecurityQna.setVisibility(isSecurityQuestionRequired
					? View.VISIBLE
					: View.GONE);
		}

		updateSecurityQuestionView();
	}

	public void updateSecurityQuestionView() {
		if (tvSecurityQuestion != null) {
			String securityQuestion = AuthenticationFun.getSecurityQuestion(
					getActivity(),
					mSecurityQuestionId,
					AuthenticationSecurityQuestionViewMode.REQUIRED);
			// With no question picked, or no text found for the index, the placeholder prompt is
			// shown instead.
			tvSecurityQuestion.setText(!AppUtil.isValidStr(securityQuestion)
					? getString(R.string.xd_login_securityQuestion)
					: securityQuestion);
		}
	}


	// ================================================================================================================
	// EventBus Handling
	// ================================================================================================================
	@SuppressWarnings("unused")
	public void onEventMainThread(LoginAnimateReasonActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(LoginAnimateReasonActionMsg)");
		animateReasonView();
	}


	// ================================================================================================================
	// EventBus Messages
	// ================================================================================================================
	/**
	 * Login data used to pre-fill the form.
	 */
	public static class PreloadLoginDataActionMsg {
		/**
		 * The handler ignores a message whose pending value or its member is null, so both may be
		 * absent.
		 */
		public AuthenticationPending authenticationPending;

		public PreloadLoginDataActionMsg(AuthenticationPending aPending) {
			this.authenticationPending = aPending;
		}
	}

	/**
	 * Carries no data; only its type matters to the handler above.
	 */
	public static class LoginAnimateReasonActionMsg {}
	// ================================================================================================================

	/* ---- Entry points for the listener and callback classes that act on this fragment. ---- */

	public static void onLoginTypeSelected(LoReLoginFragment fragment, String[] loginTypes, DialogInterface di, int which) {
		// An index outside the list falls back to 0, the username type.
		if (which >= 0 && which < loginTypes.length) {
			fragment.mLoginTypeId = which;
		} else {
			fragment.mLoginTypeId = 0;
		}
		fragment.updateLoginTypeView();
		// updateLoginTypeView has just cleared the username, so the recompute sets that checkpoint
		// back to Active.
		fragment.checkPostCreateSteps();
		if (di != null) {
			di.dismiss();
		}
	}

	public static Unit onSavedCredentialsLoaded(LoReLoginFragment fragment, String savedUsername, String savedPassword) {
		// Resets the save prompt; fireMemberLogin sets it again only if the user then logs in with
		// different values.
		AppCredentialManager.getInstance().updateAskForSaveUsernameAndPassword(false);

		fragment.savedUsername = savedUsername;
		fragment.savedPassword = savedPassword;

		// Empty or null saved values leave the fields as they are, but are still stored above for
		// the comparison at login.
		if (AppUtil.isValidStr(savedUsername)) {
			fragment.etUsername.setText(savedUsername);
		}

		if (AppUtil.isValidStr(savedPassword)) {
			fragment.etPassword.setText(savedPassword);
		}
		return null;
	}

	public static Unit onSecurityQuestionPicked(LoReLoginFragment fragment, Integer selectedOptionId) {
		// Stores the zero-based index; fireMemberLogin adds one before sending it.
		fragment.mSecurityQuestionId = selectedOptionId;
		fragment.updateSecurityQuestionView();
		fragment.checkPostCreateSteps();
		return null;
	}
}
