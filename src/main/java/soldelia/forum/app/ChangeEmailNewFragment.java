/*
 * Runs the step where a member enters a new email address and sends it, with the credentials
 * carried by an AuthenticationPending, through UserManager. newInstance stores the pending object
 * in the arguments, and onActivityCreated reads it back, restores saved fields, binds the views
 * and marks the checkpoint once. Each text change runs checkSteps, which switches the checkpoint
 * view between Pass and Active. Submit, or the keyboard's Done action, runs checkInputs and sends
 * the change only when the address passes. Skip closes the host activity.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.litesuits.android.log.Log;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.UserManager;

public class ChangeEmailNewFragment extends AppFragment implements View.OnClickListener
    , TextView.OnEditorActionListener
{
    private final String TAG = ChangeEmailNewFragment.class.getSimpleName();

    // - Data Model
    AuthenticationPending authenticationPending;
    private boolean isEmailChangeDone = false;

    // - UI
    View mBtnSkip;
    View mBtnSubmit;
    EditText mEtNewEmail;
    PostCheckPointView mCpvNewEmail;
    TextView mTvNewEmailError;
    TextView mTvHeaderTitle;

    // - Status
    private String mStatusMsg;


    /**
     * Called before each validation so that an error shown after an earlier submit does not stay
     * on screen next to a now-valid address.
     */
    private void clearFormErrors()
    {
        setError(mTvNewEmailError, null);
    }

    /**
     * Create a new instance carrying the pending authentication.
     */
    public static ChangeEmailNewFragment newInstance(AuthenticationPending authenticationPending)
    {
        ChangeEmailNewFragment f = new ChangeEmailNewFragment();

        Bundle args = new Bundle();
        // The key comes from the UserManager singleton so that onActivityCreated reads the object
        // back with the same key. The pending object is stored with putSerializable.
        args.putSerializable(UserManager.getInstance().getBUNDLE_KEY_PENDING(), authenticationPending);
        f.setArguments(args);

        return f;
    }

    /**
     * Returns false when the field is not bound yet (before onActivityCreated) or when
     * AppUtil.isValidEmail rejects the text.
     */
    public boolean checkInputNewEmailValid()
    {
        boolean isValid = false;

        if (
            mEtNewEmail != null
            &&
            AppUtil.isValidEmail(mEtNewEmail.getText().toString())
        )
        {
            isValid = true;
        }

        return isValid;
    }

    public boolean checkInputs()
    {
        Log.d(TAG, "checkInputs()");

        // Runs first so the checkpoint view reflects the same validity that decides the returned
        // result.
        checkSteps();

        clearFormErrors();

        boolean ret = true;
        if (!checkInputNewEmailValid())
        {
            setError(mTvNewEmailError, getString(R.string.xd_change_email_err_email_format));
            ret = false;
        }

        return ret;
    }

    public void checkSteps()
    {
        Log.d(TAG, "checkSteps()");
        // Needs mCpvNewEmail bound, so it runs only after onActivityCreated binds the views: once
        // there, then on each edit through mTextWatcher.
        mCpvNewEmail.setCheckPointState((checkInputNewEmailValid() ? PostCheckPointView.CheckPointState.Pass: PostCheckPointView.CheckPointState.Active));
    }

    public void fireInfoUpdateNewEmail()
    {
        TUtil.log(TAG, "fireInfoUpdateNewEmail()");

        // A fragment detached from its activity sends nothing.
        if (getActivity() == null)
        {
            return;
        }

        // Sends the new address together with the password, question id and answer of the pending
        // member, each passed through Null2Str. This needs the arguments to have carried an
        // AuthenticationPending that has a member.
        UserManager.getInstance().changeEmailInfoUpdateUwants(
            TUtil.Null2Str(mEtNewEmail.getText().toString())
            , TUtil.Null2Str(authenticationPending.getMember().getPassword())
            , TUtil.Null2Str(authenticationPending.getMember().getQuestionId())
            , TUtil.Null2Str(authenticationPending.getMember().getQuestionAnswer())
        );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Restore member states from arguments.
        Bundle args = getArguments();
        if (args != null)
        {
            authenticationPending = (AuthenticationPending) args.getSerializable(UserManager.getInstance().getBUNDLE_KEY_PENDING());
        }

        // Runs after the arguments are read, so values saved in the instance state overwrite only
        // the saved fields and leave authenticationPending from the arguments.
        restoreStates(savedInstanceState);

        // Views binding.
        mTvHeaderTitle = getView().findViewById(R.id.tvHeaderTitle);
        mTvNewEmailError = getView().findViewById(R.id.tvNewEmailError);
        mEtNewEmail = getView().findViewById(R.id.etNewEmail);
        mCpvNewEmail = getView().findViewById(R.id.cpvNewEmail);

        // Routes the keyboard's Done action to onEditorAction, which clicks Submit, so both paths
        // run the same validation.
        mEtNewEmail.setOnEditorActionListener(this);
        mEtNewEmail.addTextChangedListener(mTextWatcher);

        mBtnSkip = getView().findViewById(R.id.btnSkip);
        mBtnSkip.setOnClickListener(this);
        mBtnSubmit = getView().findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(this);

        // Finalize actions.
        checkSteps();
    }

    @Override
    public void onClick(View v)
    {
        // The keyboard is hidden before either button's action, including when validation fails
        // and an error is shown.
        TUtil.hideKeyboard(getActivity());

        if (v.getId() == R.id.btnSubmit)
        {
            if (checkInputs())
            {
                fireInfoUpdateNewEmail();
            }
        }
        else if (v.getId() == R.id.btnSkip)
        {
            if (getActivity() != null)
            {
                getActivity().supportFinishAfterTransition();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_change_email_new, container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only Done is consumed, and that happens even when mBtnSubmit is still unbound. Other
        // actions return false and keep the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            if (mBtnSubmit != null)
            {
                mBtnSubmit.performClick();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // These keys must match the ones restoreStates reads back.
        outState.putBoolean("SAVED_KEY_IS_EMAIL_CHANGE_DONE", isEmailChangeDone);
        outState.putString("SAVED_KEY_STATUS_MSG", mStatusMsg);

        super.onSaveInstanceState(outState);
    }

    /**
     * Only afterTextChanged does work: it marks the checkpoint again after every edit, so it
     * tracks the text as the member types.
     */
    TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s)
        {
            checkSteps();
        }
    };

    @Override
    public void onStop()
    {
        super.onStop();

        // Hide keyboard whatever.
        TUtil.hideKeyboard(getActivity());
    }

    public void restoreStates(Bundle savedInstanceState)
    {
        // States restore and default values.
        if (savedInstanceState == null)
        {
            return;
        }

        // The containsKey checks keep the field defaults when a bundle lacks a key.
        if (savedInstanceState.containsKey("SAVED_KEY_IS_EMAIL_CHANGE_DONE"))
        {
            isEmailChangeDone = savedInstanceState.getBoolean("SAVED_KEY_IS_EMAIL_CHANGE_DONE");
        }

        if (savedInstanceState.containsKey("SAVED_KEY_STATUS_MSG"))
        {
            mStatusMsg = savedInstanceState.getString("SAVED_KEY_STATUS_MSG");
        }
    }

    public void setError(TextView target_tv, String error_msg)
    {
        if (target_tv != null)
        {
            // A null message goes through Null2Str before it is shown. An unbound target view is
            // ignored.
            target_tv.setText(TUtil.Null2Str(error_msg));
        }
    }
}
