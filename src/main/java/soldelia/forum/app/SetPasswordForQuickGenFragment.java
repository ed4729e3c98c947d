/*
 * Screen where a quick-generated account sets its own password and, optionally, an email.
 * AutoLogin, the title and the relogin flag come in through the arguments. A TextWatcher keeps the
 * two password checkpoints up to date while the user types. Submit checks the inputs again and
 * calls TPhoneService.quickGenSetNewPassword. On success, autoLogin gets the new password, and the
 * done flag and message are saved across recreation. A toast is then shown, and after it an
 * EventBus SetPasswordDoneActionMsg is posted.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.litesuits.android.log.Log;

import de.greenrobot.event.EventBus;

import soldelia.forum.dto.AutoLogin;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

public class SetPasswordForQuickGenFragment extends Fragment implements View.OnClickListener
{
    private final String                        logTag = SetPasswordForQuickGenFragment.class.getSimpleName();

    // ////////////////////////////////////////////////////////////////////////
    // Component
    //

    EditText                                newPassword1Input;
    EditText                                newPassword2Input;

    EditText                                emailPhoneInput;

    TextView                                newPassword1Error;
    TextView                                newPassword2Error;
    TextView                                emailPhoneError;

    TextView                                headerTitle;
    TextView                                usernameText;
    PostCheckPointView                      newPassword1CheckPoint;
    PostCheckPointView                      newPassword2CheckPoint;
    View                                    submitButton;
    View                                    backButton;
    CheckBox                                password1MaskCheckBox;
    CheckBox                                password2MaskCheckBox;

    /**
     * Read from the arguments. The same object is updated with the new password and sent in the
     * done event.
     */
    AutoLogin                               autoLogin;

    // ////////////////////////////////////////////////////////////////////////
    // Variables
    //

    private boolean                             isPasswordChangeDone = false;
    private String                              statusMessage;

    boolean                                 isRegisterByPhone = false;

    /**
     * Defaults to true. newInstance stores the negation of isSkipRelogin.
     */
    private boolean                             isReloginNeeded = true;
    private String                              customTitle;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.fragment_set_password_quick_gen, container, false );
    }
    /**
     * A field initializer, so the watcher exists before onActivityCreated attaches it to the
     * inputs. It also fires for the email field, although the checkpoints only reflect the two
     * password fields.
     */
    TextWatcher inputWatcher                            = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {/* do nothing */}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {/* do nothing */}

        @Override
        public void afterTextChanged(Editable s)
        {
            updateCheckPoints();
        }
    };
    // ////////////////////////////////////////////////////////////////////////
    // Public Methods
    //

    public static SetPasswordForQuickGenFragment newInstance( final AutoLogin autoLogin, final String customTitle, boolean isSkipRelogin )
    {
        final SetPasswordForQuickGenFragment fragment = new SetPasswordForQuickGenFragment();
        final Bundle args = new Bundle( );
        args.putSerializable( "BUNDLE_KEY_AUTOLOGIN", autoLogin );
        args.putString( "BUNDLE_KEY_CUSTOM_TITLE", customTitle );
        // Stored as a negation, so isSkipRelogin = true leads to no relogin after the change.
        args.putBoolean( "BUNDLE_KEY_IS_RELOGIN_NEEDED", ! isSkipRelogin );
        fragment.setArguments( args );

        return fragment;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        final Bundle args = getArguments();
        if( args != null )
        {
            autoLogin = (AutoLogin) args.getSerializable( "BUNDLE_KEY_AUTOLOGIN" );
            // If arguments exist without an AutoLogin, the fragment fails right away instead of
            // failing later on a null account.
            if( autoLogin == null )
                throw new IllegalStateException("Invalid data init.");
            customTitle = args.getString( "BUNDLE_KEY_CUSTOM_TITLE" );
            isReloginNeeded = args.getBoolean( "BUNDLE_KEY_IS_RELOGIN_NEEDED", true );
        }
        // Runs before the views are set up so that the isPasswordChangeDone check at the end sees
        // the restored value.
        restoreStates( savedInstanceState );
        
        headerTitle = (TextView) getView().findViewById( R.id.tvHeaderTitle );
        if( AppUtil.isValidStr( customTitle ) )
            headerTitle.setText( customTitle );
        
        usernameText = (TextView) getView().findViewById( R.id.tvUsername );
        if( AppUtil.isValidStr( autoLogin.getLoginUsername() ) )
            usernameText.setText( autoLogin.getLoginUsername() );

        newPassword1Error = (TextView) getView().findViewById( R.id.tvNewPassword1Error );
        newPassword1Input = (EditText) getView().findViewById( R.id.etNewPassword1 );
        newPassword1CheckPoint = (PostCheckPointView) getView().findViewById( R.id.cpvNewPassword1 );
        
        newPassword2Error = (TextView) getView().findViewById( R.id.tvNewPassword2Error );
        newPassword2Input = (EditText) getView().findViewById( R.id.etNewPassword2 );
        newPassword2CheckPoint = (PostCheckPointView) getView().findViewById( R.id.cpvNewPassword2 );
        
        // The watchers are attached only after both checkpoint views are looked up, because
        // updateCheckPoints dereferences them on every text change.
        newPassword1Input.addTextChangedListener( inputWatcher );
        newPassword2Input.addTextChangedListener( inputWatcher );

        AppUtil.disableInputSpaceOnEditText( newPassword1Input );
        AppUtil.disableInputSpaceOnEditText( newPassword2Input );

        emailPhoneError = (TextView) getView().findViewById( R.id.tvEmailPhoneError );
        emailPhoneInput = (EditText) getView().findViewById( R.id.etEmailPhone );
        emailPhoneInput.addTextChangedListener( inputWatcher );

        password1MaskCheckBox = (CheckBox) getView().findViewById( R.id.cbPassword1Mask );
        password1MaskCheckBox.setOnClickListener( this );
        password2MaskCheckBox = (CheckBox) getView().findViewById( R.id.cbPassword2Mask );
        password2MaskCheckBox.setOnClickListener( this );

        backButton = getView().findViewById( R.id.btnBack );
        backButton.setOnClickListener( this );

        submitButton = getView().findViewById( R.id.btnSubmit );
        submitButton.setOnClickListener( this );

        // Sets the initial checkpoint state for any text already in the fields, such as text
        // restored by the framework.
        updateCheckPoints();

        // If the change finished before the fragment was recreated, the toast is shown again so
        // the done event still gets posted.
        if( isPasswordChangeDone )
            showSuccessDialog( statusMessage );

    }

    @Override
    public void onStop()
    {
        super.onStop();
        TUtil.hideKeyboard(getActivity());
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("SAVED_KEY_IS_PASSWORD_CHANGE_DONE", isPasswordChangeDone);
        outState.putString("SAVED_KEY_STATUS_MSG", statusMessage);
        super.onSaveInstanceState(outState);
 
    }
 
    protected void restoreStates( Bundle savedInstanceState )
    {
        if( savedInstanceState == null )
            return;
        // The containsKey checks keep the field defaults when a key was never saved.
        if( savedInstanceState.containsKey("SAVED_KEY_IS_PASSWORD_CHANGE_DONE") )
            isPasswordChangeDone = savedInstanceState.getBoolean("SAVED_KEY_IS_PASSWORD_CHANGE_DONE");
        if( savedInstanceState.containsKey("SAVED_KEY_STATUS_MSG") )
            statusMessage = savedInstanceState.getString("SAVED_KEY_STATUS_MSG");
    }
    
    private void showSuccessDialog( final String statusMsg )
    {
        TUtil.log( logTag, "showDialogSuccess() statusMsg: " + statusMsg );
        // A null message, for example a server status with no message, means no toast and no done
        // event.
        if( getActivity() == null || statusMsg == null )
            return;
        AppUtil.showToastStatusMsg( getActivity(), statusMsg, new Runnable() {
            @Override
            public void run() {
                // This runs after the toast, by which time the activity may already be gone.
                if( getActivity() == null )
                    return;
                TUtil.log( logTag, String.format( "Set Password finish >>> isReLoginNeeded: %s, autoLogin: %s", isReloginNeeded, autoLogin.getLoginUsername() ) );
                EventBus.getDefault().post( new ChangePasswordActivity.SetPasswordDoneActionMsg( autoLogin, isReloginNeeded ) );
            }
        } );
    }

    protected void fireSetNewPassword( )
    {
        TUtil.log( logTag, "fireSetNewPassword()" );
        if( getActivity() == null )
            return;

        // Null2Str turns a missing value into a non-null string, so the request always gets all
        // three fields.
        final String prevPassword = TUtil.Null2Str( autoLogin.getLoginPassword() );
        final String newPassword = TUtil.Null2Str( newPassword1Input.getText().toString() );
        final String email = TUtil.Null2Str( emailPhoneInput.getText().toString() );

        // The wait dialog is closed in both the success listener and the error listener.
        AppUtil.showWaitDialog( getActivity());
        TPhoneService.newInstance( this ).quickGenSetNewPassword(
                new Response.Listener<TStatusWrapper>() // Success Listener
                {
                    @Override
                    public void onResponse( TStatusWrapper tStatusWrapper )
                    {
                        TUtil.logError( logTag, "quickGenSetNewPassword response: " + GsonHelper.getGson().toJson( tStatusWrapper ) );
                        AppUtil.closeWaitDialog();
                        if (getActivity() == null || tStatusWrapper == null )
                            return;

                        // The general success string is the fallback message, used when the
                        // response has no status.
                        final String FAIL_MESSAGE = getString( R.string.xd_general_success );
                        String statusMsg = FAIL_MESSAGE;

                        TStatus tStatus = tStatusWrapper.getStatus();
                        if (tStatus != null)
                        {
                            statusMsg = tStatus.getMessage();
                        }
                        // The new password is stored in autoLogin before the done event carries it
                        // out, so a relogin can use it.
                        autoLogin.setLoginPassword(newPassword);
                        isPasswordChangeDone = true;
                        statusMessage = statusMsg;

                        showSuccessDialog( statusMsg );
                    }
                },
                new ToastErrorListener( getActivity() )
                {
                    @Override
                    public boolean handleErrorResponse( VolleyError error )
                    {
                        AppUtil.closeWaitDialog();
                        if( SetPasswordForQuickGenFragment.this.getActivity() == null)
                            return false;
                        // If the base listener does not handle the error, a simple error dialog is
                        // shown. The method returns true in both cases and returns false only when
                        // the activity is gone.
                        if(!super.handleErrorResponse(error))
                        {
                            AppUtil.showSimpleErrorDialog( SetPasswordForQuickGenFragment.this.getActivity(), error );
                        }
                        return true;
                    }
                }, prevPassword, newPassword, email );
    }

    protected boolean checkInputNewPassword1Valid()
    {
        if(  newPassword1Input == null )
            return false;

        // The rule is at least 6 characters after trimming, so "abc12" (5 characters) fails and
        // "abc123" passes.
        final String newPassword1 = TUtil.Null2Str( newPassword1Input.getText().toString() ).trim();

        if( newPassword1.length() < 6 )
            return false;
        else
            return true;
    }

    protected boolean checkInputNewPassword2Valid()
    {
        if(  newPassword1Input == null || newPassword2Input == null )
            return false;

        final String password1 = TUtil.Null2Str( newPassword1Input.getText().toString() ).trim();
        final String password2 = TUtil.Null2Str( newPassword2Input.getText().toString() ).trim();
        // Passes only when both fields are non-empty and equal after trimming. A mismatch fails
        // even if password1 is itself too short.
        if( password1.length() > 0 && password2.length() > 0 && password2.equals( password1 ) )
            return true;
        else
            return false;
    }

    protected boolean checkInputEmailPhoneValid()
    {
        boolean isValid = false;
        if(  emailPhoneInput == null )
            return false;

        final String input = TUtil.Null2Str( emailPhoneInput.getText().toString() ).trim();
        isRegisterByPhone = false;
        // The email is optional. An empty field passes, and a non-empty one must pass
        // isValidEmail.
        if( input.length() > 0 )
        {
            isValid = AppUtil.isValidEmail( input );
            TUtil.log( logTag, String.format( "checkInputEmailPhoneValid() isRegisterByPhone: %s, valid: %s", isRegisterByPhone, isValid ) );
        }
        else
            isValid = true; // skip this check point

        return isValid;
    }

    final void updateCheckPoints()
    {
        Log.d( logTag, "checkSteps()" );
        // A valid field shows Pass and an invalid one shows Active.
        newPassword1CheckPoint.setCheckPointState( checkInputNewPassword1Valid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active );
        newPassword2CheckPoint.setCheckPointState( checkInputNewPassword2Valid() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active );
    }

    public void setError(final TextView textView, final String errMsg)
    {
        if( textView != null )
            textView.setText( TUtil.Null2Str( errMsg ) );
    }

    public void updatePassword1MaskView( )
    {
        if( password1MaskCheckBox == null || newPassword1Input == null )
            return;
        // The checkbox state decides whether the field shows the password text or masks it.
        AppUtil.setPasswordMask( newPassword1Input, password1MaskCheckBox.isChecked() );
    }

    public void updatePassword2MaskView( )
    {
        if( password2MaskCheckBox == null || newPassword2Input == null )
            return;
        AppUtil.setPasswordMask( newPassword2Input, password2MaskCheckBox.isChecked() );
    }

    @Override
    public void onClick(View view)
    {
        // Every click hides the keyboard except the two mask toggles and tvSecurityQuestion, so
        // the user can keep typing after toggling the mask.
        if( view.getId() != R.id.cbPassword1Mask
                && view.getId() != R.id.cbPassword2Mask
                && view.getId() != R.id.tvSecurityQuestion )
        {
            TUtil.hideKeyboard( getActivity() );
        }
        if( view.getId() == R.id.btnSubmit )
        {
            Log.d( logTag, "checkInputs()" );
            boolean isAllValid = true;
            updateCheckPoints();

            // Old error messages from an earlier submit are cleared before the inputs are checked
            // again.
            setError( newPassword1Error, null );
            setError( newPassword2Error, null );
            setError( emailPhoneError, null );
            if( !checkInputNewPassword1Valid() )
            {
                setError( newPassword1Error, getString( R.string.xd_forgetpassword_malformPasswordMin6 ) );
                isAllValid = false;
            }
            // The mismatch error appears only when password1 is valid, so a short password shows
            // one error instead of two.
            if( checkInputNewPassword1Valid() && !checkInputNewPassword2Valid() )
            {
                setError(newPassword2Error, getString( R.string.xd_forgetpassword_passwordnotthesame ));
                isAllValid = false;
            }
            if( !checkInputEmailPhoneValid() )
            {
                setError(emailPhoneError,getString( R.string.xd_change_password_quickgen_malformemail ));
                isAllValid = false;
            }
            if( isAllValid )
                fireSetNewPassword();
        }
        else if( view.getId() == R.id.btnBack )
        {
            if( getActivity() != null )
                getActivity().supportFinishAfterTransition();
        }
        else if( view.getId() == R.id.cbPassword1Mask )
            updatePassword1MaskView( );
        else if( view.getId() == R.id.cbPassword2Mask )
            updatePassword2MaskView( );
    }
}
