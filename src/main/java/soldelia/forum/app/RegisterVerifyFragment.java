/*
 * Runs the verification step after registration. The pending registration is read from the intent
 * forwarded in the arguments, and its user type selects phone or email mode. That mode sets the
 * resend label, hides the newsletter option for phone, and chooses which UserManager calls verify,
 * resend or log in. Each edit re-evaluates a check point that passes only for a non-blank code.
 * The verify button, also reached through the keyboard Done action, sends the code only when every
 * check point passes and otherwise shows an error.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;
import soldelia.forum.util.user.UserType;

public class RegisterVerifyFragment extends BaseFragment
        implements View.OnClickListener,
        TextWatcher,
        TextView.OnEditorActionListener {

    private static final String TAG = "RegisterVerifyFragment";
    /**
     * Check points that must all be Pass before verifying. Filled in onViewCreated.
     */
    private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<>();
    PostCheckPointView cpvVerCode;

    // UI references.
    EditText etVerCode;
    TextView tvDesc;
    TextView tvVerCodeError;
    CheckBox cbNewsletter;
    TextView btnResend;
    View btnVerify;
    View btnSkip;

    private boolean isRegisterByPhone = false;

    public static final String BUNDLE_KEY_INTENT = "BUNDLE_KEY_INTENT";
    public static final String BUNDLE_KEY_AUTHENTICATION_PENDING = "BUNDLE_KEY_AUTHENTICATION_PENDING";
    private AuthenticationPending authenticationPending;

    public static RegisterVerifyFragment newInstance(Intent _intent) {
        RegisterVerifyFragment fragment = new RegisterVerifyFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_INTENT, _intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_register_verify, container, false);
        return rootView;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_registerVerify);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TUtil.logError(TAG, "onViewCreated savedInstanceState: " + savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {

            // A missing intent is replaced by an empty one before the pending registration is read
            // from it.
            Intent intent = bundle.getParcelable(BUNDLE_KEY_INTENT);
            if (intent == null) {
                intent = new Intent();
            }
            authenticationPending = (AuthenticationPending) intent.getSerializableExtra(BUNDLE_KEY_AUTHENTICATION_PENDING);
            // Phone mode is chosen only when the member's user type equals UserType.Phone. Every
            // other type uses email.
            isRegisterByPhone = UserType.Phone.equals(authenticationPending.getMember().getUserType());
        }

        cpvVerCode = (PostCheckPointView) view.findViewById(R.id.cpvVerCode);
        mPostCheckPointViews.add(cpvVerCode);

        // Set up the verification code input.
        etVerCode = (EditText) view.findViewById(R.id.etVerCode);
        etVerCode.addTextChangedListener(this);
        etVerCode.setOnEditorActionListener(this);

        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvVerCodeError = (TextView) view.findViewById(R.id.tvVerCodeError);

        cbNewsletter = (CheckBox) view.findViewById(R.id.cbNewsletter);

        btnSkip = view.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(this);

        btnResend = (TextView) view.findViewById(R.id.btnResend);
        btnResend.setOnClickListener(this);

        btnVerify = view.findViewById(R.id.btnVerify);
        btnVerify.setOnClickListener(this);

        // Runs after the views are bound, because the check point and the code field are needed to
        // compute the initial state.
        checkPostCreateSteps();
        updateAllViews();
    }

    private void updateAllViews() {
        btnResend.setText(isRegisterByPhone ? R.string.xd_register_resend_sms : R.string.xd_register_resend_email);
        cbNewsletter.setVisibility(isRegisterByPhone ? View.GONE : View.VISIBLE);
    }

    /**
     * Updates the verification code check point and logs the state of every check point.
     */
    public void checkPostCreateSteps() {

        // The state is reset to Active on each call, then raised to Pass for a non-blank code. For
        // example, a field holding only spaces stays Active.
        cpvVerCode.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        if (checkInputVerCodeValid()) {
            cpvVerCode.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        }

        TUtil.logError(TAG, ">>> checkPostCreateSteps() <<<");

        Iterator it = mPostCheckPointViews.iterator();
        while (it.hasNext()) {
            PostCheckPointView pcpv = (PostCheckPointView) it.next();
            TUtil.logError(TAG, String.format("- %s: %s", pcpv.getTag(), pcpv.getCheckPointState()));
        }
    }

    public boolean checkPass() {

        // True only when every check point is Pass. An empty list also passes.
        Iterator it = mPostCheckPointViews.iterator();
        while (it.hasNext()) {
            PostCheckPointView pcpv = (PostCheckPointView) it.next();

            if (pcpv.getCheckPointState() != PostCheckPointView.CheckPointState.Pass)
                return false;
        }
        return true;
    }

    private void clearFormErrors() {
        setVerCodeError(null);
    }

    /**
     * Any earlier message is cleared first, so the error shows only while the code is still blank.
     */
    private void checkFormErrors() {
        clearFormErrors();
        if (!checkInputVerCodeValid()) {
            setVerCodeError(getString(R.string.xd_register_enterVerCode));
        }
    }

    public void setVerCodeError(String strError) {
        if (tvVerCodeError != null) {
            // Skipped until the view is bound. The text goes through TUtil.Null2Str before
            // display, so the null from clearFormErrors is not set directly.
            tvVerCodeError.setText(TUtil.Null2Str(strError));
        }
    }

    public boolean checkInputVerCodeValid() {
        // False before the field is bound. Whitespace is trimmed, so the code must contain at
        // least one non-space character.
        return (etVerCode != null) && TUtil.Null2Str(etVerCode.getText().toString()).trim().length() > 0;
    }

    public void fireResendVerCode() {
        if (getActivity() == null) return;
        // The code is resent to the phone number in phone mode and to the email address otherwise.
        UserManager.getInstance().getRegisterCodeUwants(isRegisterByPhone ? authenticationPending.getMember().getPhone() : authenticationPending.getMember().getEmail());
    }

    public void fireVerifyCode() {
        TUtil.log(TAG, "fireVerifyCode() isRegisterByPhone: " + isRegisterByPhone);
        if (getActivity() == null) return;
        // Phone verification passes the whole pending registration, while email verification also
        // passes the email. Both pass the newsletter box state, which is hidden in phone mode but
        // still read.
        if (isRegisterByPhone) {
            UserManager.getInstance().verifyRegisterPhoneCodeUwants(TUtil.Null2Str(etVerCode.getText().toString()), authenticationPending, cbNewsletter.isChecked());
        } else {
            UserManager.getInstance().verifyRegisterEmailCode(TUtil.Null2Str(etVerCode.getText().toString()), authenticationPending.getMember().getEmail(), cbNewsletter.isChecked(), authenticationPending);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any button action.
        TUtil.hideKeyboard(getActivity());

        if (v.getId() == R.id.btnVerify) {
            // Check points are recomputed before checking, so the result reflects the current
            // text.
            checkPostCreateSteps();
            if (checkPass()) {
                clearFormErrors();
                fireVerifyCode();
            } else {
                //alert error
                checkFormErrors();
            }
        } else if (v.getId() == R.id.btnSkip) {
            // Skipping closes the screen when already logged in. Otherwise it logs in with the
            // stored phone number, or the username and password, of the pending registration.
            if (UserManager.isLoggedIn()) {
                getActivity().finish();
            } else {
                if (isRegisterByPhone) {
                    UserManager.getInstance().loginPhone(null, authenticationPending.getMember().getPhone(), null, authenticationPending.getMember().getPassword(), null, null);
                } else {
                    UserManager.getInstance().loginEmail(EmailLoginType.Username, authenticationPending.getMember().getUsername(), authenticationPending.getMember().getPassword(), null, null, false);
                }
            }
        } else if (v.getId() == R.id.btnResend) {
            fireResendVerCode();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the check point in step with every edit.
        checkPostCreateSteps();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Done is routed through the verify button so it takes the same checks. Returning true
        // consumes it, and other actions fall through.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            if (btnVerify != null) {
                btnVerify.performClick();
            }

            return true;
        }
        return false;
    }

    public interface Callbacks {

    }
}
