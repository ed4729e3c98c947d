/*
 * Runs the second step of a password reset. The user enters a code that is checked against the
 * account held in an AuthenticationPending passed through the fragment arguments. Each edit
 * re-runs checkSteps to update the single checkpoint indicator. Verify runs checkInputs and, if it
 * passes, sends the member's email, phone, username and uid with the typed code to UserManager.
 * Skip finishes the hosting activity. onActivityCreated binds the views and reads the arguments,
 * and the click handlers depend on both.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.litesuits.android.log.Log;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.UserManager;

public class ForgetPasswordStep2Fragment extends AppFragment implements View.OnClickListener {

    private final String TAG = ForgetPasswordStep2Fragment.class.getSimpleName();
    /**
     * Set from the arguments in onActivityCreated. fireCheckVercode reads the member details from
     * it.
     */
    AuthenticationPending authenticationPending;

    TextView           mTvHeaderTitle;
    EditText           mEtVerCode;
    View               mBtnVerify;
    View               mBtnSkip;
    TextView           mTvVerCodeError;
    PostCheckPointView mCpvVerCode;

    private void clearFormErrors() {
        setError(mTvVerCodeError, null);
    }

    public static ForgetPasswordStep2Fragment newInstance(AuthenticationPending authenticationPending) {
        ForgetPasswordStep2Fragment fragment = new ForgetPasswordStep2Fragment();
        Bundle b = new Bundle();
        // The same literal key is read back in onActivityCreated, so the two must stay identical.
        b.putSerializable("BUNDLE_KEY_AUTHENTICATION_PENDING", authenticationPending);
        fragment.setArguments(b);
        return fragment;
    }


    /**
     * Re-runs checkSteps after every edit so the indicator tracks the code as it is typed.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged    (CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged (Editable s) {
            checkSteps();
        }
    };

    /** @return  true if pass; false otherwise. */
    public boolean checkInputVerCodeValid() {
        // Any non-blank text passes, with no length or digit check. For example, "  " fails and
        // "a" passes.
        return (mEtVerCode != null && !TUtil.Null2Str(mEtVerCode.getText().toString()).trim().isEmpty());
    }

    /** @return  true if all pass; false otherwise. */
    public boolean checkInputs() {
        Log.d(TAG, "checkInputs()");
        boolean pass = true;
        // Updates the indicator and clears the old error before rechecking, so a stale message is
        // never left alongside a new result.
        checkSteps();
        clearFormErrors();

        if (!checkInputVerCodeValid()) {
            setError(mTvVerCodeError, getString(R.string.xd_forgetpassword_verifycodetooshort));
            pass = false;
        }

        return pass;
    }

    public void checkSteps() {
        Log.d(TAG, "checkSteps()");
        // mCpvVerCode has no null check, so this must only run after onActivityCreated has bound
        // it.
        mCpvVerCode.setCheckPointState(
                checkInputVerCodeValid()
                        ? PostCheckPointView.CheckPointState.Pass
                        : PostCheckPointView.CheckPointState.Active);
    }

    public void fireCheckVercode() {
        TUtil.log(TAG, "fireCheckVercode()");
        // Returns without a request when the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }

        // The code is sent as typed, not trimmed, although validity was judged on trimmed text.
        UserManager.getInstance().verifyForgotPasswordCodeUwants(
                authenticationPending.getMember().getEmail(),
                authenticationPending.getMember().getPhone(),
                TUtil.Null2Str(mEtVerCode.getText().toString()),
                authenticationPending.getMember().getUsername(),
                authenticationPending.getMember().getUid());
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
            // Must be read before any click, because fireCheckVercode uses this object directly.
            authenticationPending = (AuthenticationPending) b.getSerializable("BUNDLE_KEY_AUTHENTICATION_PENDING");

        }

        mTvHeaderTitle = (TextView) getView().findViewById(R.id.tvHeaderTitle);
        mTvVerCodeError = (TextView) getView().findViewById(R.id.tvVerCodeError);
        mEtVerCode = (EditText) getView().findViewById(R.id.etVerCode);
        mCpvVerCode = (PostCheckPointView) getView().findViewById(R.id.cpvVerCode);
        // The watcher is attached only after mCpvVerCode is bound, so its checkSteps calls are
        // safe.
        mEtVerCode.addTextChangedListener(mTextWatcher);

        mBtnSkip = getView().findViewById(R.id.btnSkip);
        mBtnSkip.setOnClickListener(this);

        mBtnVerify = getView().findViewById(R.id.btnVerify);
        mBtnVerify.setOnClickListener(this);

        // Sets the initial indicator state before any text change has fired the watcher.
        checkSteps();
    }

    @Override
    public void onClick(View v) {
        TUtil.hideKeyboard(getActivity());
        if (v.getId() == R.id.btnVerify) {
            if (checkInputs()) {
                fireCheckVercode();
            }

        } else if (v.getId() == R.id.btnSkip) {
            // Skip ends the whole activity, not just this step, and does nothing when detached.
            if (getActivity() != null) {
                getActivity().supportFinishAfterTransition();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password_step2, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops, so it does not stay open over the next
        // screen.
        TUtil.hideKeyboard(getActivity());
    }

    public void setError(TextView textView, String strError) {
        if (textView != null) {
            // A null message is passed through TUtil.Null2Str before display.
            textView.setText(TUtil.Null2Str(strError));
        }
    }
}
