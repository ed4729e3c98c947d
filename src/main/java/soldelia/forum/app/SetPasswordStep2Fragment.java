/*
 * This fragment is the verification-code step of setting a password. As the user types, a text
 * watcher re-runs checkSteps, which marks the code checkpoint as passed once the field holds
 * non-blank text. Tapping verify hides the keyboard, clears the old error and shows a new one if
 * the code is blank. Otherwise it hands the code to UserManager, whose callback pushes the step-3
 * fragment carrying that same code. Skip closes the host activity instead.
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

import kotlin.Unit;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.UserManager;

public class SetPasswordStep2Fragment extends AppFragment implements View.OnClickListener {

    private final String TAG = "SetPasswordStep2Fragment";

    TextView mTvHeaderTitle;
    View mBtnSkip;
    View mBtnVerify;

    TextView mTvVerCodeError;
    EditText mEtVerCode;
    PostCheckPointView mCpvVerCode;

    public static SetPasswordStep2Fragment newInstance() {
        SetPasswordStep2Fragment fragment = new SetPasswordStep2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is false when the field is not yet bound or the text is blank after trimming, so "  "
     * fails and " 12 " passes.
     */
    public boolean checkInputVerCodeValid() {
        return ( mEtVerCode != null && !TUtil.Null2Str(mEtVerCode.getText().toString()).trim().isEmpty() );
    }

    /**
     * Only afterTextChanged acts; it updates the checkpoint after every edit.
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

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvHeaderTitle = getView().findViewById(R.id.tvHeaderTitle);

        mTvVerCodeError = getView().findViewById(R.id.tvVerCodeError);
        mEtVerCode = getView().findViewById(R.id.etVerCode);
        mCpvVerCode = getView().findViewById(R.id.cpvVerCode);

        // The watcher is attached only after mCpvVerCode is bound, because checkSteps dereferences
        // it on each edit.
        mEtVerCode.addTextChangedListener(mTextWatcher);

        mBtnSkip = getView().findViewById(R.id.btnSkip);
        mBtnSkip.setOnClickListener(this);
        mBtnVerify = getView().findViewById(R.id.btnVerify);
        mBtnVerify.setOnClickListener(this);

        // This sets the checkpoint to match any text already in the field before the user types.
        checkSteps();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is dismissed whenever the fragment stops, whether it moves forward, goes
        // back or the app is left.
        TUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first, so neither action leaves it covering the next screen.
        TUtil.hideKeyboard(getActivity());

        if (view.getId() == R.id.btnVerify) {
            if ( checkInputs() ) {
                fireCheckVercode();
            }
        } else if (view.getId() == R.id.btnSkip) {
            if (getActivity() != null) {
                getActivity().supportFinishAfterTransition();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up later in onActivityCreated, after this inflated layout is
        // attached and getView() is non-null.
        return inflater.inflate(R.layout.fragment_forget_password_step2, container, false);
    }

    public void setError(TextView view, String msg) {
        if (view != null) {
            view.setText(TUtil.Null2Str(msg));
        }
    }

    private void clearFormErrors() {
        setError(mTvVerCodeError, null);
    }

    public boolean checkInputs() {
        Log.d(TAG, "checkInputs()");

        // The previous error is cleared before validation, so a corrected field never keeps a
        // stale message.
        checkSteps();
        clearFormErrors();
        boolean ret = true;
        if (!checkInputVerCodeValid()) {
            setError(mTvVerCodeError, getString(R.string.xd_forgetpassword_verifycodetooshort));
            ret = false;
        }
        return ret;
    }

    public void checkSteps() {
        Log.d(TAG, "checkSteps()");

        // The checkpoint shows Pass for valid input and Active otherwise; there is no failed state
        // here.
        mCpvVerCode.setCheckPointState( checkInputVerCodeValid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active );
    }

    /* User Interactions */
    public void fireCheckVercode() {
        TUtil.log(TAG, "fireCheckVercode()");

        // The code is read once, so the string that is verified is the same one passed to step 3.
        final String vercode = TUtil.Null2Str( mEtVerCode.getText().toString() );
        // Step 3 opens only if UserManager invokes this callback.
        UserManager.getInstance().verifySetPasswordCodeInfoUpdateUwants(vercode, () -> openStep3Fragment(vercode));
    }

    private Unit openStep3Fragment(String vercode) {
        if (getActivity() != null) {
            // The step-3 fragment is added on top of this one and put on the back stack, so Back
            // returns to this step with its input intact. The commit tolerates state loss because
            // the callback can arrive after the activity saved its state.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right, R.anim.slide_out_left_partial,
                            R.anim.slide_in_left_partial, R.anim.slide_out_right
                    ).add(R.id.container, SetPasswordStep3Fragment.newInstance( vercode ), SetPasswordStep3Fragment.class.getName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        // This returns null as the Unit result that the Kotlin-typed callback expects.
        return null;
    }

    /**
     * The verification code was accepted: the next step opens with it.
     */
    public static Unit onVercodeAccepted(SetPasswordStep2Fragment fragment, String vercode) {
        return fragment.openStep3Fragment(vercode);
    }
}
