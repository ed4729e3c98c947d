/*
 * Runs a registration form with three inputs: a username, a password, and an email-or-phone field.
 * Each input has a checkpoint view, and checkPostCreateSteps recomputes all three states after
 * every relevant event. The username is accepted by a server check that starts when the field
 * loses focus. The password is judged by a debounced checker call. The email-or-phone field is
 * validated locally. Both async results are dropped if the field text changed since the request.
 * Next submits only when every checkpoint is Pass and the terms box is ticked; otherwise it shows
 * per-field errors and shakes the button.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kotlin.Unit;

import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.NWPasswordChecker;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

import unnamed.TextHelpers;

/**
 * Listens for button clicks, for text changes on both the username and register-by fields, and for
 * the IME action on the register-by field.
 */
public class LoReRegisterFragment extends BaseFragment
    implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener
{
    private static final String TAG = LoReRegisterFragment.class.getSimpleName();

    public interface Callbacks {}

    public static final String ERR_CODE_PROFILE_USERNAME_TOOLONG = "profile_username_toolong";
    public static final String ERR_CODE_PROFILE_USERNAME_TOOSHORT = "profile_username_tooshort";
    public static final String ERR_CODE_PROFILE_USERNAME_DUPLICATE = "profile_username_duplicate";
    /**
     * Holds the pending debounced password check posted on etPassword, so the next edit can remove
     * it before posting a new one.
     */
    Runnable mApiPasswordCheckAction;

    protected EditText etUsername;
    protected EditText etPassword;
    protected EditText etRegisterBy;
    protected TextView tvRandomUsername;
    protected CheckBox cbPasswordMask;
    protected CheckBox cbTnc;
    protected View btnNext;
    protected View btnViewAsGuest;
    protected View btnFbRegister;
    protected TextView tvTnc;
    protected TextView tvUsernameError;
    protected TextView tvPasswordError;
    protected TextView tvRegisterByError;
    protected TextView mTvErrPollOpt;
    protected Activity mActivity;

    // PostCheckPoint Views
    protected PostCheckPointView cpvUsername;
    protected PostCheckPointView cpvPassword;
    protected PostCheckPointView cpvRegisterBy;

    /**
     * Holds the username, password and register-by checkpoints in that order, and checkPass
     * requires every entry to be Pass. The list is cleared in onDestroyView and refilled in
     * onViewCreated, so a recreated view does not add duplicates.
     */
    private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<>();

    /**
     * Rewritten on each checkInputRegisterByValid call. fireMemberRegister reads it to pick phone
     * or email registration, so it reflects the latest validation.
     */
    boolean isRegisterByPhone = false;
    /**
     * Set by the server username check; editing the username text resets it to false.
     */
    boolean isUsernameAccepted = false;
    /**
     * Set by the debounced check result for the current password; editing the password resets it
     * to false.
     */
    boolean isApiPasswordValid = false;
    /**
     * Message from the latest accepted password check; it stays null until a check for the current
     * text returns.
     */
    String mApiPasswordErrMsg = null;

    /* ===== fargments ===== */

    public LoReRegisterFragment() {
        // Required empty constructor
    }

    /**
     * Sets no arguments, so the Next handler skips the register analytics event.
     */
    public static LoReRegisterFragment newInstance() {
        return new LoReRegisterFragment();
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_register);
    }

    /**
     * Applies the mask checkbox state to the password field; the null guard covers calls made
     * before the view is bound.
     */
    public void updatePasswordMaskView() {
        if (cbPasswordMask != null) {
            AppUtil.setPasswordMask(etPassword, cbPasswordMask.isChecked());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_lore_register, container, false);
    }

    /**
     * Ticking the terms box hides the not-accepted message that checkPass shows; unticking leaves
     * it as it is.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    if (b) {
                        mTvErrPollOpt.setVisibility(View.INVISIBLE);
                    }
                }
            };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the terms link click, which runs outside the lifecycle callbacks.
        mActivity = this.getActivity();

        mTvErrPollOpt = view.findViewById(R.id.tvErrPollOpt);

        // init views
        cpvUsername = view.findViewById(R.id.cpvUsername);
        cpvPassword = view.findViewById(R.id.cpvPassword);
        cpvRegisterBy = view.findViewById(R.id.cpvRegisterBy);

        // This order sets the order of the checkpoint log lines in checkPostCreateSteps.
        this.mPostCheckPointViews.add(this.cpvUsername);
        this.mPostCheckPointViews.add(this.cpvPassword);
        this.mPostCheckPointViews.add(this.cpvRegisterBy);

        etUsername = view.findViewById(R.id.etUsername);
        // Typing clears acceptance of the name and re-evaluates checkpoint states. The name is
        // accepted again only when focus leaves and the server check returns.
        etUsername.addTextChangedListener(this);
        // Losing focus is the only trigger for the server username check. pulseUsernameFocusAction
        // relies on this to check a suggested name.
        etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    fireCheckUsernameExistence();
                }
            }
        });

        etPassword = view.findViewById(R.id.etPassword);
        etPassword.addTextChangedListener(createPasswordTextWatcher());
        AppUtil.disableInputSpaceOnEditText(etPassword); // prevent space being placed in password inputs
        NWPasswordChecker.initPlaceholderPasswordHint(getContext(), etPassword,
                ConfigSettingManager.getLocalization(getContext()).xd_register_placeholder_password);

        etRegisterBy = view.findViewById(R.id.etRegisterBy);
        // Register-by edits rerun checkPostCreateSteps through afterTextChanged. The editor action
        // listener turns IME Done into a Next click.
        etRegisterBy.addTextChangedListener(this);
        etRegisterBy.setOnEditorActionListener(this);

        tvUsernameError = view.findViewById(R.id.tvUsernameError);
        tvPasswordError = view.findViewById(R.id.tvPasswordError);
        tvRegisterByError = view.findViewById(R.id.tvRegisterByError);

        tvRandomUsername = view.findViewById(R.id.tvRandomUsername);
        tvRandomUsername.setOnClickListener(this);

        cbPasswordMask = view.findViewById(R.id.cbPasswordMask);
        cbPasswordMask.setOnClickListener(this);

        cbTnc = view.findViewById(R.id.cbTnc);
        cbTnc.setOnCheckedChangeListener(onCheckedChangeListener);

        tvTnc = view.findViewById(R.id.tvTnc);

        btnNext = view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        btnViewAsGuest = view.findViewById(R.id.btnViewAsGuest);
        btnViewAsGuest.setOnClickListener(this);
        btnFbRegister = view.findViewById(R.id.btnFbRegister);
        btnFbRegister.setOnClickListener(this);


        // Sets the initial states. With empty fields and both flags false, all three checkpoints
        // become Active.
        checkPostCreateSteps();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // show/hide password
        updatePasswordMaskView();

        // init terms and condition
        setupTncView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Consumes only Done; other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Perform action when the user type ENTER
            if (btnNext != null) { btnNext.performClick(); }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Empties the list so the next onViewCreated starts from zero entries.
        this.mPostCheckPointViews.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) { return; }

        // The mask toggle and the random-name link keep the keyboard open; every other click hides
        // it.
        if (v.getId() != R.id.cbPasswordMask
                &&
                v.getId() != R.id.tvRandomUsername) {
            TUtil.hideKeyboard(getActivity());
        }

        if (v.getId() == R.id.btnNext) {
            // Recomputes the checkpoints first, so checkPass reads states from the current input.
            // This also refreshes isRegisterByPhone for fireMemberRegister.
            checkPostCreateSteps();

            if (checkPass()) {
                // ga_from exists only when the fragment was built with newInstance(String).
                if (getArguments() != null) {
                    GAHelper.log_register_event(getActivity(), getArguments().getString("ga_from"));
                }
                clearFormErrors();
                fireMemberRegister();
            }
            else {
                // Shows an error for each failing field; the terms message was already set by
                // checkPass if it applied.
                checkFormErrors();

                AppUtil.uiShake(getActivity(), btnNext, 100);
            }
        }
        else if (v.getId() == R.id.cbPasswordMask) {
            updatePasswordMaskView();
        }
        else if (v.getId() == R.id.btnViewAsGuest) {
            if (getActivity() != null) { getActivity().onBackPressed(); }
        }
        else if (v.getId() == R.id.btnFbRegister) {
            GAHelper.log_click_on_facebook_register(getActivity());

            // Prompt facebook sdk
            EventBus.getDefault().post(new LoReMainFragment.FbLoginActionMsg(getScreenName()));
        }
        else if (v.getId() == R.id.tvRandomUsername) {
            fireUsernameSuggestion();
        }
    }

    private void setupTncView() {
        if (tvTnc == null) { return; }

        String str = getString(R.string.xd_register_agreeTerms);
        final String tncTag = getString(R.string.xd_register_tnctag);

        int tncTagIndex = str.indexOf(tncTag);

        SpannableString spannableTnc = new SpannableString(str);

        // Setup click listener
        ClickableSpan clickTnC = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mActivity == null) { return; }

                TUtil.closeKeyboard(mActivity, view);
                String tncUrl = IForumConstant.getLegalUrl();
                // Opens the legal page in the in-app browser using the activity captured in
                // onViewCreated.
                NaviManager.viewInAppBrowser(mActivity, tncUrl);
            }
        };
        spannableTnc.setSpan(clickTnC, tncTagIndex, tncTagIndex + tncTag.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // setup text colour
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.bgTopBar));
        spannableTnc.setSpan(foregroundSpan, tncTagIndex, tncTagIndex + tncTag.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvTnc.setText(spannableTnc);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the tag would be
        // colored but not clickable.
        tvTnc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This one watcher serves both username and register-by. Comparing the Editable with the
        // username's text tells them apart, and only a username edit drops acceptance.
        if (etUsername != null && editable == etUsername.getText()) { isUsernameAccepted = false; }
        checkPostCreateSteps();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Stores the analytics source under ga_from, which the Next handler logs on a successful
     * submit.
     */
    public static LoReRegisterFragment newInstance(String fromIdentifier) {

        LoReRegisterFragment fragment = new LoReRegisterFragment();

        Bundle args = new Bundle();
        args.putString("ga_from", fromIdentifier);
        fragment.setArguments(args);

        return fragment;
    }

    /* ===== Form validation ===== */


    private TextWatcher createPasswordTextWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                handlePasswordCheckByApi(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // NOP
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // NOP
            }
        };
    }

    /**
     * Every edit marks the password invalid at once, removes any pending check and posts a new one
     * for 300 ms later. As a result, only a pause in typing reaches the checker. Example: typing
     * "abc" quickly posts three tasks; the first two are removed, and only the check for "abc"
     * runs.
     */
    private void handlePasswordCheckByApi(String s) {
        // Reset before the attached guard, so an edit made while detached still leaves the
        // password counted as invalid.
        isApiPasswordValid = false;
        if (!isAdded() || getContext() == null) { return; }

        if (etPassword != null) {
            if (mApiPasswordCheckAction != null) { etPassword.removeCallbacks(mApiPasswordCheckAction); }
            // Debounce the API check until typing pauses
            Runnable checkPasswordTask = () -> runPasswordCheckByApi(s);
            mApiPasswordCheckAction = checkPasswordTask;
            etPassword.postDelayed(checkPasswordTask, 300);
        }
    }

    /**
     * Needs both server acceptance and non-blank text; a name of only spaces fails even when
     * accepted.
     */
    public boolean checkInputUsernameValid() {
        if (isUsernameAccepted && etUsername != null &&
                TUtil.Null2Str(etUsername.getText().toString()).trim().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Tests phone before email, so input that matches both counts as phone. Empty input, or input
     * matching neither, returns false with isRegisterByPhone left false.
     */
    public boolean checkInputRegisterByValid() {
        boolean isValid = false;
        if (etRegisterBy != null) {

            String inputStr = TextHelpers.readTrimmedText(etRegisterBy);
            isRegisterByPhone = false;

            if (!inputStr.isEmpty()) {

                if (AppUtil.isPhoneNumberValid(inputStr)) {
                    isRegisterByPhone = true;
                    isValid = true;
                }
                else if (AppUtil.isValidEmail(inputStr)) {
                    isRegisterByPhone = false;
                    isValid = true;
                }
                TUtil.log(TAG, "checkInputRegisterByValid() isRegisterByPhone: "
                        + isRegisterByPhone + ", valid: " + isValid);
            }
        }
        return isValid;
    }

    /**
     * Reflects only the latest checker reply for the current text, never a local rule.
     */
    public boolean checkInputPasswordValid() { return isApiPasswordValid; }

    // Check All Post Create Check Point Pass
    public boolean checkPass() {

        // Counts the checkpoints not in Pass; a count of zero means the fields pass.
        boolean isPass = this.mPostCheckPointViews.stream()
            .filter(o -> o.getCheckPointState() != PostCheckPointView.CheckPointState.Pass)
            .count() == 0;

        // Terms are checked only after the fields pass, so the terms message appears only when
        // everything else is complete.
        if (isPass && !cbTnc.isChecked()) {
            isPass = false;

            mTvErrPollOpt.setVisibility(View.VISIBLE);
            mTvErrPollOpt.setText(getString(R.string.xd_register_not_accepted_tnc));
        }
        return isPass;
    }

    /**
     * Clears all three messages, then sets one message for each field that fails its validator.
     */
    private void checkFormErrors() {
        clearFormErrors();

        if (!checkInputUsernameValid()) {
            setUsernameError(getString(R.string.xd_register_pleaseEnterUsername));
        }
        checkFormErrorPasswordValid();
        if (!checkInputRegisterByValid()) {
            setRegisterByError(getString(R.string.xd_register_pleaseEnterCorrectEmail));
        }
    }

    /**
     * An empty field gets the enter-password prompt. Otherwise the checker's last message goes
     * through getWarningSignMessage, and that message is still null if no check has returned yet.
     */
    private void checkFormErrorPasswordValid() {
        if (!checkInputPasswordValid()) {
            String errMsg = mApiPasswordErrMsg;
            if (etPassword != null && TextUtils.isEmpty(etPassword.getText())) {
                errMsg = getString(R.string.xd_login_pleaseEnterPassword);
                setPasswordError(errMsg);
            } else {
                setPasswordError(NWPasswordChecker.getWarningSignMessage(errMsg));
            }
        }
    }

    private void clearFormErrors() {
        setUsernameError(null);
        setPasswordError(null);
        setRegisterByError(null);
    }

    /**
     * Resets each checkpoint to Inactive, then sets it to Pass or Active from its validator, so no
     * checkpoint stays Inactive after the call. It reads the checkpoint views directly, so it can
     * run only after onViewCreated binds them.
     */
    public void checkPostCreateSteps() {
        // Init all View is Inactive
        this.cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
        this.cpvPassword.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
        this.cpvRegisterBy.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);

        // Watch Username view is ok
        if (checkInputUsernameValid()) {
            // Username view is Pass
            this.cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        }
        else {
            // Username view is Active
            this.cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        }

        // Watch Password view is ok
        if (checkInputPasswordValid()) {
            // Password view is Pass
            this.cpvPassword.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        }
        else {
            // Password view is Active
            this.cpvPassword.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        }

        // Watch RegisterBy view is ok
        if (checkInputRegisterByValid()) {
            // RegisterBy view is ok
            this.cpvRegisterBy.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        }
        else {
            // RegisterBy view is Active
            this.cpvRegisterBy.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        }

        // Logs each checkpoint's tag and state at error level after every recompute.
        TUtil.logError(TAG, ">>> checkPostCreateSteps() <<<");
        for (PostCheckPointView o : this.mPostCheckPointViews) {
            TUtil.logError(TAG, String.format("- %s: %s", o.getTag(), o.getCheckPointState()));
        }
    }

    /* ====== Getter & Setter ====== */

    public void setUsernameError(String msg) {
        // Passing null is how clearFormErrors clears the message; the guard skips calls made
        // before the view is bound.
        if (tvUsernameError != null) {
            tvUsernameError.setText(TUtil.Null2Str(msg));
        }
    }

    public void setPasswordError(String msg) {
        if (tvPasswordError != null) {
            tvPasswordError.setText(TUtil.Null2Str(msg));
        }
    }

    public void setRegisterByError(String msg) {
        if (tvRegisterByError != null) {
            tvRegisterByError.setText(TUtil.Null2Str(msg));
        }
    }

    /**
     * Captures the text at request time. The callback applies the result only if the field still
     * holds that text; otherwise it returns null and changes nothing.
     */
    public void fireCheckUsernameExistence() {
        final String username = etUsername.getText().toString();
        AuthenticationFun.checkUsername(username,
                tvUsernameError, false, success -> username.equals(etUsername.getText().toString()) ? handleUsernameExistence(success) : null);
    }

    /**
     * Passes the username field and error view to the suggestion call. Its completion runs
     * pulseUsernameFocusAction so the suggested name goes through the existence check.
     */
    public void fireUsernameSuggestion() {
        AuthenticationFun.randomUsername(etUsername, tvUsernameError,
                () -> pulseUsernameFocusAction());
    }

    /**
     * Reads the untrimmed field text and routes on isRegisterByPhone, which the Next handler's
     * checkPostCreateSteps call has just set.
     */
    public void fireMemberRegister() {
        TUtil.log(TAG, "fireMemberRegister() isRegisterByPhone: " + isRegisterByPhone);

        if (getActivity() == null) { return; }

        String username = TUtil.Null2Str(etUsername.getText().toString());
        String password = TUtil.Null2Str(etPassword.getText().toString());
        String registerBy = TUtil.Null2Str(etRegisterBy.getText().toString());

        if (isRegisterByPhone) {
            UserManager.getInstance().registerPhone(
                    null, username, password, registerBy);
        }
        else {
            UserManager.getInstance().registerEmail(
                    EmailLoginType.Username, registerBy, username, password);
        }
    }

    /* ==================================================
     * Private Functions
     * ==================================================
     */

    private Unit pulseUsernameFocusAction() {
        // Gaining and then dropping focus makes the username focus listener fire with hasFocus
        // false, which starts the existence check. It returns null as the Unit the callback
        // expects.
        etUsername.requestFocus();
        etUsername.clearFocus();
        return null;
    }

    /**
     * Stores the server verdict and recomputes the checkpoints. On a rejection it also moves the
     * cursor to the end and focuses the field for editing.
     */
    private Unit handleUsernameExistence(Boolean success) {
        if (success) {
            isUsernameAccepted = true;
            checkPostCreateSteps();
        }
        else {
            isUsernameAccepted = false;
            checkPostCreateSteps();

            // Set cursor position of Username input to end
            etUsername.setSelection(etUsername.getText().length());
            etUsername.requestFocus();
        }

        return null;
    }

    private void runPasswordCheckByApi(String str) {
        // The debounced task can fire after the fragment detaches, so it stops here without
        // calling the checker.
        if (!isAdded() || getContext() == null) { return; }
        NWPasswordChecker.check(getContext(), str, new NWPasswordChecker.Callback() {
            @Override
            public void onCheckResult(boolean isPassed, String errMsg) {
                // A reply for a password since edited is dropped.
                if (!isAdded() || getContext() == null || !str.equals(etPassword.getText().toString())) { return; }
                // The reply for the current password sets both the flag and the message.
                LoReRegisterFragment.this.isApiPasswordValid = isPassed;
                LoReRegisterFragment.this.mApiPasswordErrMsg = errMsg;

                TUtil.log(TAG, "\t>> NWPasswordChecker::onCheckResult isPassed: "
                        + LoReRegisterFragment.this.isApiPasswordValid + ", ErrMsg: "
                        + LoReRegisterFragment.this.mApiPasswordErrMsg);

                // A pass clears all three field messages, not only the password one.
                if (isPassed) {
                    clearFormErrors();
                } else {
                    checkFormErrorPasswordValid();
                }

                // Recomputes the checkpoints so the password checkpoint shows the new flag at
                // once.
                LoReRegisterFragment.this.checkPostCreateSteps();
            }
        });
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onUsernameExistenceResult(LoReRegisterFragment self, Boolean success) {
        // Static entry point that forwards to the private handleUsernameExistence and returns its
        // Unit result.
        return self.handleUsernameExistence(success);
    }
}
