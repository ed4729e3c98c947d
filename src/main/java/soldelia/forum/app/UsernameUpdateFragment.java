/*
 * Lets a signed-in user choose a new username. Each edit clears the accepted flag and restarts a
 * one-second delayed availability check, and that check's answer sets the flag that drives the
 * single checkpoint view. Tapping verify runs the check immediately when the name is not yet
 * accepted and taps itself again once it passes; with an accepted name it shows a confirm dialog
 * whose positive button submits the name with the newsletter choice. A suggestion link fills in a
 * random name, skip closes the activity, and a check answer is dropped if the text changed after
 * it was sent.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import kotlin.Unit;

import soldelia.forum.dto.TMember;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.TextHelpers;

public class UsernameUpdateFragment extends BaseFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener  {

	public static final String BUNDLE_KEY_INTENT = "BUNDLE_KEY_INTENT";

	PostCheckPointView cpvUsername;
	private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<>();

	EditText etUsername;
	TextView tvRandomUsername;
	TextView tvUsernameError;
	CheckBox cbNewsletter;

	View btnSkip;
	View btnVerify;

	/**
	 * Set only by a positive availability answer and cleared by every text change, so verify never
	 * proceeds on a name that was edited after its check.
	 */
	private boolean isUsernameAccepted = false;

	/**
	 * A single instance is kept so removeCallbacks can cancel the pending delayed check before a
	 * new one is posted.
	 */
	private final Runnable mUsernameCheckRunnable = () -> scheduleUsernameCheck();
	private static final String TAG = UsernameUpdateFragment.class.getSimpleName();

	/**
	 * The same prompt appears whether the field is blank or the name was not accepted, because
	 * checkInputUsernameValid covers both cases.
	 */
	private void checkFormErrors() {
		clearFormErrors();

		if (!checkInputUsernameValid()) {
			setError(tvUsernameError, getString(R.string.xd_register_pleaseEnterUsername));
		}
	}

	private void clearFormErrors() {
		setError(tvUsernameError, null);
	}

	/**
	 * The null return exists only to satisfy the Kotlin function type of the check callback.
	 */
	private Unit handleUsernameCheckResult(Runnable proceedAfterCheckDone, Boolean isUsernameAvailable) {
		if (isUsernameAvailable) {
			isUsernameAccepted = true;
			clearFormErrors();
			checkPostCreateSteps();

			if (proceedAfterCheckDone != null) proceedAfterCheckDone.run();
		} else {
			isUsernameAccepted = false;
			checkPostCreateSteps();

			// On rejection the caret moves to the end of the text and the field takes focus so the
			// user can edit the name right away.
			if (etUsername != null) {
				etUsername.setSelection(etUsername.getText().length());
				etUsername.requestFocus();
			}
		}
		return null;
	}

	private Unit handleUsernameSuggestionDone() {
		if (getActivity() != null) {
			// Logs an analytics click for the suggestion, then refreshes the error text and
			// checkpoint.
			GAHelper.log_clicks_on_suggest_username(getActivity(), getActivity().getString(R.string.xd_ga_accountVerify));
		}
		clearFormErrors();
		checkPostCreateSteps();
		return null;
	}

	private void scheduleUsernameCheck() {
		// The delayed check passes no follow-up action, so a positive answer only updates the
		// state and does not trigger verify.
		fireCheckUsernameExistance(null);
	}

	private void retryVerifyClick() {
		if (btnVerify != null) {
			// Re-enters onClick once the name is accepted, so this time it reaches the confirm
			// dialog.
			btnVerify.performClick();
			TUtil.log(TAG, "btnVerify performClick again");
		}
	}

	private void confirmSubmit(DialogInterface dialog, int which) {
		fireUpdateUsername();
	}

	public static UsernameUpdateFragment newInstance(Intent intent) {
		UsernameUpdateFragment result = new UsernameUpdateFragment();
		Bundle args = new Bundle();
		// The launching Intent is kept in the arguments; onViewCreated reads it only to log the
		// action of a LoginDoneMsg.
		args.putParcelable(BUNDLE_KEY_INTENT, intent);
		result.setArguments(args);
		return result;
	}

	private void prefillSuggestedUsername() {
		// Prefilling is skipped in the discuss-app build and when the fragment is detached.
		if (getActivity() == null || AppUtil.isDiscussApp()) {
			return;
		}

		// getInstance is called for its effect before the static getMemberInfo, and its return
		// value is not used.
		MyInfoManager.getInstance(getActivity());
		TMember member = MyInfoManager.getMemberInfo();
		if (member != null && etUsername != null) {
			etUsername.setText(member.getFbSuggestUsername());
		}
	}

	private void showDialogConfirmToSubmit() {
		if (getActivity() == null) {
			return;
		}

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.view_username_update_confirm,null);
		if (dialogView != null) {
			TextView tvUpdateUsername = (TextView) dialogView.findViewById(R.id.tvUpdateUsername);
			if (tvUpdateUsername != null) {
				String newUsername = TextHelpers.readTrimmedText(etUsername);
				String msg = getString(R.string.xd_register_usernameUpdateConfirm, newUsername);
				// Finds where the formatted name landed to color it; for example "Change to kai?"
				// gives start 10 and a span of 10 to 13, and when the name is not found (-1) the
				// text is shown uncolored.
				int startPos = msg.indexOf(newUsername);
				if (startPos >= 0) {
					SpannableString ss = new SpannableString(msg);
					ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bgTopBar)), startPos, startPos + newUsername.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					tvUpdateUsername.setText(ss);
				} else {
					tvUpdateUsername.setText(msg);
				}
			}
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setView(dialogView);
		dialog.setPositiveButton(R.string.xd_general_confirm, (dialogInterface, which) -> confirmSubmit(dialogInterface, which));
		// A null listener means cancel just closes the dialog.
		dialog.setNegativeButton(R.string.xd_general_cancel, null);
		dialog.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit invalidates a previous acceptance before afterTextChanged runs.
		isUsernameAccepted = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		checkPostCreateSteps();

		// Example: typing "a", "ab", "abc" within a second leaves one check, for "abc", one second
		// after the last key; emptying the field schedules nothing.
		if (s.toString().length() > 0) {
			if (etUsername != null) {
				// Restart the delayed username check on every change
				etUsername.removeCallbacks(mUsernameCheckRunnable);
				etUsername.postDelayed(mUsernameCheckRunnable, 1000);
			}
		}
	}

	public boolean checkInputUsernameValid() {
		// Valid means accepted by the server and non-blank after trimming.
		if (!isUsernameAccepted || etUsername == null || TUtil.Null2Str(etUsername.getText().toString()).trim().length() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean checkPass() {
		// The list holds the views registered in onViewCreated; an empty list passes.
		for (PostCheckPointView cpv: mPostCheckPointViews) {
			if (cpv.getCheckPointState() != PostCheckPointView.CheckPointState.Pass) {
				return false;
			}
		}
		return true;
	}

	public void checkPostCreateSteps() {
		// The checkpoint is reset to Active first, so it drops back from Pass as soon as the name
		// stops being valid.
		cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Active);
		if (checkInputUsernameValid()) {
			cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
		}

		TUtil.logError(TAG, ">>> checkPostCreateSteps() <<<");
		for (PostCheckPointView cpv : mPostCheckPointViews) {
			TUtil.logError(TAG, String.format("- %s: %s", cpv.getTag(), cpv.getCheckPointState()));
		}
	}

	public void fireCheckUsernameExistance(final Runnable proceedAfterCheckDone) {
		// The text is captured now so the callback can compare it with the field and ignore an
		// answer for a name that has since changed.
		String username = etUsername.getText().toString();

		if (!AppUtil.isValidStr(username)) {
			return;
		}

		AuthenticationFun.checkUsername(username, tvUsernameError, proceedAfterCheckDone != null,
				isUsernameAvailable -> username.equals(etUsername.getText().toString())
						? handleUsernameCheckResult(proceedAfterCheckDone, isUsernameAvailable) : null);
	}

	public void fireUpdateUsername() {
		TUtil.log(TAG, "fireUpdateUsername()");
		// Sends the field text as typed together with the newsletter checkbox state.
		UserManager.getInstance().updateUsernameFacebookUwants(TUtil.Null2Str(etUsername.getText().toString()), cbNewsletter.isChecked());
	}

	public void fireUsernameSuggestion() {
		AuthenticationFun.randomUsername(etUsername, tvUsernameError, () -> handleUsernameSuggestionDone());
	}

	@Override
	public String getScreenName() {
		return "update_username";
	}

	@Override
	public void onClick(View view) {
		// The keyboard stays open only for the suggestion link.
		if (view.getId() != R.id.tvRandomUsername) {
			TUtil.hideKeyboard(getActivity());
		}

		if (view.getId() == R.id.btnVerify) {
			if (!isUsernameAccepted) {
				TUtil.log(TAG, "Username is not yet checked... check now!");

				// Cancels the pending delayed check and checks now, passing retryVerifyClick as
				// the follow-up; with no text it only shows the checkpoint and error state.
				if (etUsername != null && AppUtil.isValidStr(etUsername.getText().toString())) {
					etUsername.removeCallbacks(mUsernameCheckRunnable);
					fireCheckUsernameExistance(() -> retryVerifyClick());
				} else {
					checkPostCreateSteps();
					checkFormErrors();
				}
				return;
			}

			// Check all post create essential parts are filled
			checkPostCreateSteps();
			// Reached only when the name is already accepted; checkPass then confirms every
			// checkpoint is in Pass.
			if (checkPass()) {
				// Clear any errors shown to user
				clearFormErrors();

				showDialogConfirmToSubmit();
			} else {
				checkFormErrors();
			}
		} else if (view.getId() == R.id.btnSkip) {
			if (getActivity() != null) {
				getActivity().supportFinishAfterTransition();
			}
		} else if (view.getId() == R.id.tvRandomUsername) {
			fireUsernameSuggestion();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_username_update, container, false);
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// The keyboard's Done action behaves like tapping verify and consumes the event; other
		// actions fall through.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (btnVerify != null) {
				btnVerify.performClick();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TUtil.logError(TAG, "onViewCreated savedInstanceState: " + savedInstanceState);
		Bundle args = this.getArguments();
		if (args != null) {
			Intent intent = (Intent) args.getParcelable(BUNDLE_KEY_INTENT);
			if (intent == null) {
				intent = new Intent();
			}
			TUtil.log(TAG, "getExtra mIntent.getExtras() != null " + (intent.getExtras() != null));
			if (intent.getExtras() != null && intent.getExtras().containsKey("actionMsg")) {
				Object msgObj = intent.getExtras().getSerializable("actionMsg");
				if (msgObj instanceof AuthenticationFun.LoginDoneMsg) {
					AuthenticationFun.LoginDoneMsg loginDoneMsg = (AuthenticationFun.LoginDoneMsg) msgObj;
					CommonHelpers.logConcat2("getExtra actionTag ", loginDoneMsg.action, TAG);
				}

			}
		}

		// cpvUsername must be bound before the TextWatcher is registered, because every text
		// change calls checkPostCreateSteps, which uses it.
		cpvUsername = view.findViewById(R.id.cpvUsername);
		mPostCheckPointViews.add(cpvUsername);

		etUsername = (EditText) view.findViewById(R.id.etUsername);
		etUsername.addTextChangedListener(this);
		etUsername.setOnEditorActionListener(this);

		tvRandomUsername = (TextView) view.findViewById(R.id.tvRandomUsername);
		tvRandomUsername.setOnClickListener(this);

		tvUsernameError = (TextView) view.findViewById(R.id.tvUsernameError);
		cbNewsletter = (CheckBox) view.findViewById(R.id.cbNewsletter);

		btnSkip = view.findViewById(R.id.btnSkip);
		btnSkip.setOnClickListener(this);

		btnVerify = view.findViewById(R.id.btnVerify);
		btnVerify.setOnClickListener(this);

		TextView tvChangeNameMsg = (TextView) view.findViewById(R.id.tvChangeNameMsg);
		String changeNameMsg = getString(R.string.xd_register_usernameUpdateWarning);
		if (changeNameMsg != null && tvChangeNameMsg != null) {
			// The discuss app shows the warning as is; other builds wrap it in parentheses, for
			// example "(" + message + ")".
			tvChangeNameMsg.setText(AppUtil.isDiscussApp() ? changeNameMsg : LogStringHelpers.concatThreeStrings("(", changeNameMsg, ")"));
		}

		// Runs after the TextWatcher is attached, so a prefilled name starts the delayed
		// availability check like a typed one.
		prefillSuggestedUsername();

		checkPostCreateSteps();
	}

	public void setError(TextView errorView, String errorMsg) {
		if (errorView != null) {
			// A null message goes through Null2Str before setText, which is how clearFormErrors
			// blanks the view.
			errorView.setText(TUtil.Null2Str(errorMsg));
		}
	}

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit runUsernameCheckResult(UsernameUpdateFragment self, Runnable proceedAfterCheckDone, Boolean isUsernameAvailable) {
        // Exposes the private result handler to code that holds only a fragment reference,
        // returning the same null Unit value.
        return self.handleUsernameCheckResult(proceedAfterCheckDone, isUsernameAvailable);
    }

	/* ---- Entry points for the listener and runnable classes that act on this fragment. ---- */

	public static void runConfirmSubmit(UsernameUpdateFragment fragment, DialogInterface dialog, int which) {
		fragment.confirmSubmit(dialog, which);
	}

	public static void runRetryVerifyClick(UsernameUpdateFragment fragment) {
		fragment.retryVerifyClick();
	}

	public static void runScheduledUsernameCheck(UsernameUpdateFragment fragment) {
		fragment.scheduleUsernameCheck();
	}

	/**
	 * Returns the null Unit value of handleUsernameSuggestionDone to a Kotlin caller.
	 */
	public static Unit runUsernameSuggestionDone(UsernameUpdateFragment fragment) {
		return fragment.handleUsernameSuggestionDone();
	}
}
