/*
 * Runs the first step of a password reset: the user picks an account type, enters a username or
 * uid, and enters an email address or phone number. Each edit in either field re-runs checkSteps,
 * which sets the two checkpoint indicators; the error labels are set only when checkInputs runs on
 * submit. fireSubmit decides two things. The selected type decides whether the typed name is sent
 * as a username or as a uid. The isRegisterByPhone flag, left by the latest email/phone check,
 * decides whether the phone request or the email request goes to UserManager. Views are bound in
 * onActivityCreated, and every method that touches the checkpoint views depends on that binding.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.litesuits.android.log.Log;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.UserManager;

import unnamed.TextHelpers;

public class ForgetPasswordStep1Fragment extends AppFragment implements View.OnClickListener {

    private static final String TAG = ForgetPasswordStep1Fragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the caller's Intent.
     */
    public  static final String BUNDLE_KEY_INTENT   = "BUNDLE_KEY_INTENT";
    /**
     * Looked up as an extra inside the stored Intent, not directly in the argument bundle.
     */
    public  static  final String BUNDLE_KEY_USERNAME = "BUNDLE_KEY_USERNAME";


    EditText            mEtUsernameUid;
    TextView            mTvUserType;
    EditText            mEtEmailPhone;
    View                mBtnSubmit;
    PostCheckPointView mCpvUsernameUid;
    PostCheckPointView mCpvEmailPhone;

    TextView        mTvUsernameUidError;
    TextView        mTvEmailPhoneError;

    /**
     * Index into R.array.forgetPasswordUserTypes. Index 0 uses a text keyboard and sends the name
     * as a username. Index 1 sends it as a uid. Any other index sends it as a username but with a
     * phone keypad.
     */
    private int mUserTypeId = 0;
    /**
     * Written as a side effect of checkInputEmailPhoneValid; fireSubmit reads it to choose between
     * the phone and email requests.
     */
    private boolean isRegisterByPhone = false;
    private String mDefaultUsername;

    /**
     * Runs after every edit so the checkpoint indicators track the input live, without showing
     * error messages.
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }
        @Override public void onTextChanged    (CharSequence s, int start, int before, int count) {  }
        @Override public void afterTextChanged (Editable s) {
            checkSteps();
        }
    };

    /**
     * Passes null so that setError converts it through TUtil.Null2Str before display.
     */
    private void clearFormErrors() {
        setError(mTvUsernameUidError, null);
        setError(mTvEmailPhoneError, null);
    }

    public static ForgetPasswordStep1Fragment newInstance(Intent intent) {
        ForgetPasswordStep1Fragment fragment = new ForgetPasswordStep1Fragment();
        Bundle b = new Bundle();
        b.putParcelable(BUNDLE_KEY_INTENT, intent);
        fragment.setArguments(b);
        return fragment;
    }

    /** @return  true if pass; false otherwise. */
    public boolean checkInputEmailPhoneValid() {
        // The flag is reset before parsing, so empty or invalid input always leaves it false.
        boolean pass = false;
        if (mEtEmailPhone != null) {
            String strEmailPhone = TextHelpers.readTrimmedText(mEtEmailPhone);
            isRegisterByPhone = false;

            if (!strEmailPhone.isEmpty()) {
                // Phone is tested before email, so a string that passes both checks is treated as
                // a phone number.
                if (AppUtil.isPhoneNumberValid(strEmailPhone)) {
                    isRegisterByPhone = true;
                    pass = true;
                } else if (AppUtil.isValidEmail(strEmailPhone)) {
                    pass = true;
                }
                TUtil.log(TAG, "checkInputEmailPhoneValid() isRegisterByPhone: " + isRegisterByPhone + ", valid: " + pass);
            }
        }
        return pass;
    }

    /** @return  true if pass; false otherwise. */
    public boolean checkInputUsernameValid() {
        // Only non-emptiness after trimming is checked. For example, "  " fails and " bob "
        // passes.
        return (mEtUsernameUid != null && !TUtil.Null2Str(mEtUsernameUid.getText().toString()).trim().isEmpty());
    }

    /** @return  true if all pass; false otherwise. */
    public boolean checkInputs() {
        Log.d(TAG, "checkInputs()");
        boolean pass = true;
        // Updates the indicators, then clears old errors. Both checks then run even when the first
        // fails, so both error labels can show at once.
        checkSteps();
        clearFormErrors();

        if (!checkInputUsernameValid()) {
            setError(mTvUsernameUidError, getString(R.string.xd_forgetpassword_malformUsernameUid));
            pass = false;
        }
        if(!checkInputEmailPhoneValid()) {
            setError(mTvEmailPhoneError, getString(R.string.xd_forgetpassword_malformemailphone));
            pass = false;
        }

        return pass;
    }

    public void checkSteps() {
        Log.d(TAG, "checkSteps()");
        // The checkpoint views are used without a null check, so this must not run before
        // onActivityCreated has bound them.
        mCpvUsernameUid.setCheckPointState(
                checkInputUsernameValid()
                        ? PostCheckPointView.CheckPointState.Pass
                        : PostCheckPointView.CheckPointState.Active);
        mCpvEmailPhone.setCheckPointState(
                checkInputEmailPhoneValid()
                        ? PostCheckPointView.CheckPointState.Pass
                        : PostCheckPointView.CheckPointState.Active);
    }

    public void fireSubmit() {
        TUtil.log(TAG, "fireSubmit()");

        // Validation runs again here, which also refreshes isRegisterByPhone from the current
        // email/phone text just before it is read.
        if (!checkInputs()) {
            return;
        }

        String username = mEtUsernameUid.getText().toString().trim();
        // Only one of uid and username is non-empty. For example, with type 1 and input "12345",
        // uid is "12345" and username is "". With type 0, the reverse holds.
        String uid      = isUid() ? username : "";
        username        = isUid() ? "" : username;

        String emailPhone = mEtEmailPhone.getText().toString().trim();

        // The two requests take their arguments in different orders: the phone call takes
        // (username, uid, phone), the email call takes (email, username, uid).
        if (isRegisterByPhone) {
            UserManager.getInstance().getForgetPasswordPhoneCodeUwants(username, uid, emailPhone);
        } else {
            UserManager.getInstance().getForgotPasswordEmailCode(emailPhone, username, uid);
        }
    }

    public String getUserTypeName(Context context, int typeId) {
        String result = null;
        String[] userTypes = getUserTypes(context);
        // An out-of-range index returns null rather than throwing.
        if (typeId >= 0 && typeId < userTypes.length) {
            result = userTypes[typeId];
        }
        return result;
    }

    public String[] getUserTypes(Context context) {
        return context.getResources().getStringArray(R.array.forgetPasswordUserTypes);
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // A missing Intent is replaced by an empty one, so mDefaultUsername ends up null and
            // the username field is left blank.
            Intent intent = b.getParcelable(BUNDLE_KEY_INTENT);
            if (intent == null) {
                intent = new Intent();
            }

            mDefaultUsername = intent.getStringExtra(BUNDLE_KEY_USERNAME);
        }

        mTvUserType = (TextView) getView().findViewById(R.id.tvUserType);
        mTvUserType.setOnClickListener(this);

        mTvUsernameUidError = (TextView) getView().findViewById(R.id.tvUsernameUidError);
        mTvEmailPhoneError  = (TextView) getView().findViewById(R.id.tvEmailPhoneError);

        mEtUsernameUid = (EditText) getView().findViewById(R.id.etUsernameUid);
        mEtEmailPhone  = (EditText) getView().findViewById(R.id.etEmailPhone);

        mCpvUsernameUid = (PostCheckPointView) getView().findViewById(R.id.cpvUsernameUid);
        mCpvEmailPhone  = (PostCheckPointView) getView().findViewById(R.id.cpvEmailPhone);

        // The watchers are attached after the checkpoint views are bound, so the checkSteps calls
        // they trigger are safe from here on.
        mEtUsernameUid.addTextChangedListener(mTextWatcher);
        mEtEmailPhone.addTextChangedListener(mTextWatcher);

        mBtnSubmit = getView().findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(this);

        // updateUserTypeView clears the username field, so the default username must be filled in
        // after it, not before.
        updateUserTypeView();
        if (mDefaultUsername != null) {
            mEtUsernameUid.setText(mDefaultUsername);
        }
        // Sets the initial indicator states even when no text change has fired the watcher.
        checkSteps();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before handling either click, so it does not cover the dialog or
        // the next screen.
        TUtil.hideKeyboard(getActivity());
        if (v.getId() == R.id.btnSubmit) {
            if (checkInputs()) {
                fireSubmit();
            }

        } else if (v.getId() == R.id.tvUserType) {
            showUserTypeOptions();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password_step1, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        TUtil.hideKeyboard(getActivity());
    }

    public void setError(TextView textView, String strError) {
        if (textView != null) {
            // A null message is passed through TUtil.Null2Str before display.
            textView.setText(TUtil.Null2Str(strError));
        }
    }

    public void showUserTypeOptions() {
        if (getActivity() != null) {
            String[] userTypes = getUserTypes(getActivity());
            if (userTypes != null && userTypes.length > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                // The current type is preselected. Cancelling the dialog leaves mUserTypeId
                // unchanged.
                builder.setSingleChoiceItems(userTypes, mUserTypeId, (dialog, which) -> {
                    onUserTypeSelected(userTypes, dialog, which);
                });
                builder.show();
            }
        }
    }

    private void onUserTypeSelected(String[] userTypes, DialogInterface dialog, int which) {
        // An out-of-range selection falls back to type 0 instead of keeping the previous type.
        if (which >= 0 && which < userTypes.length) {
            mUserTypeId = which;
        } else {
            mUserTypeId = 0;
        }
        // The label and input type are refreshed, and the username field is cleared. checkSteps
        // then marks the username step Active again.
        updateUserTypeView();
        checkSteps();
        dialog.dismiss();
    }

    public void updateUserTypeView() {
        // Both views are null-checked because this can be called before onActivityCreated has
        // bound them.
        if (mTvUserType != null) {
            String userType = getUserTypeName(mTvUserType.getContext(), mUserTypeId);
            mTvUserType.setText(userType);
        }

        if (mEtUsernameUid != null) {
            if (mUserTypeId == 0) {
                mEtUsernameUid.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                mEtUsernameUid.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // The field is cleared on every call, so switching type discards whatever was typed.
            mEtUsernameUid.setText("");
        }
    }

    private boolean isUid() {
        return mUserTypeId == 1;
    }
}
