/*
 * First screen of the Facebook binding flow. It takes an AuthenticationPending out of the
 * launching intent, which is kept in the fragment arguments, and shows its member's username,
 * email and avatar. Confirm writes the username back into that object and posts an event that
 * makes the activity open the verify step. The other button starts Facebook registration through
 * UserManager. Each button first logs "y" or "n" with the member uid to GAHelper, when a uid is
 * present.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.greenrobot.event.EventBus;

import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.UserManager;

public class FacebookBindFragment extends BaseFragment
        implements View.OnClickListener
{
    private static final String TAG = "FacebookBindFragment";
    /**
     * Argument key under which the whole launching intent is stored.
     */
    public static final String BUNDLE_KEY_INTENT = "BUNDLE_KEY_INTENT";
    /**
     * Extra key looked up inside that stored intent, not directly in the arguments.
     */
    public static final String BUNDLE_KEY_AUTHENTICATION_PENDING = "BUNDLE_KEY_AUTHENTICATION_PENDING";

    protected Activity mActivity;
    /**
     * mFbEmail and mForumUsername are copied from the member in onViewCreated. They stay null when
     * no pending object was supplied.
     */
    private String mFbEmail;
    private String mForumUsername;
    private AuthenticationPending authenticationPending;
    // UI
    ImageView imgAvatar;
    TextView tvUsername;
    TextView tvBindEmail;
    View btnFbReg;
    View btnConfirm;

    /**
     * Writes mForumUsername back onto the member before posting. The event is not sticky, so it
     * reaches the activity only while the activity is registered, that is, started.
     */
    private void gotoFacebookBindVerify()
    {
        TUtil.logError(TAG, "gotoFacebookBindVerify() >>> authenticationPending: " + GsonHelper.getGson().toJson(authenticationPending));
        // update username to authenticationPending object
        authenticationPending.getMember().setUsername(mForumUsername);
        // switch fragment
        EventBus.getDefault().post(new FacebookBindActivity.FacebookBindGoToVerifyActionMsg(authenticationPending));
    }
    
    /**
     * Stores the intent as a Parcelable argument. Its extras are read only later, in
     * onViewCreated.
     */
    public static FacebookBindFragment newInstance(Intent intent)
    {
        FacebookBindFragment fragment = new FacebookBindFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_INTENT, intent);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after both the fields and the views are set, because each update method reads them.
     */
    private void updateAllViews()
    {
        updateUsernameView();
        updateEmailView();
        updateAvatarView();
    }

    /**
     * Loads the member's avatar URL into the image view, with noavatar_circle as the fallback
     * drawable.
     */
    private void updateAvatarView()
    {
        if (imgAvatar != null)
        {
            ImageUtil.loadImageUrl(imgAvatar, authenticationPending.getMember().getAvatar(),
                                   true, R.drawable.noavatar_circle);
        }
    }

    /**
     * The text is set only when a pending object exists; otherwise the layout's own text stays.
     * The same rule holds for the username view.
     */
    private void updateEmailView()
    {
        if (authenticationPending != null)
        {
            if (tvBindEmail != null)
            {
                tvBindEmail.setText(getString(R.string.xd_register_fbBindEmail, mFbEmail));
            }
        }
    }

    private void updateUsernameView()
    {
        if (authenticationPending != null)
        {
            if (tvUsername != null)
            {
                tvUsername.setText(getString(R.string.xd_register_fbBindUsername, mForumUsername));
            }
        }
    }

    @Override
    public String getScreenName()
    {
        return "facebook_bind";
    }
    
    @Override
    public void onClick(View view)
    {
        // Hide keyboard when switch fragment
        if (getActivity() != null)
        {
            TUtil.hideKeyboard(getActivity());
        }
        // Confirm posts the verify event first and logs "y" afterwards. Registration logs "n"
        // before it starts.
        if (view.getId() == R.id.btnConfirm)
        {
            gotoFacebookBindVerify();
            if (authenticationPending.getMember().getUid() != null)
            {
                GAHelper.log_facebook_account_binding(getActivity(), "y", authenticationPending.getMember().getUid());
            }
        }
        else if (view.getId() == R.id.btnFbReg)
        {
            // Facebook registration process.
            if (authenticationPending.getMember().getUid() != null)
            {
                GAHelper.log_facebook_account_binding(getActivity(), "n", authenticationPending.getMember().getUid());
            }
            // mActivity is set in onViewCreated. Registration is started only when it is non-null,
            // and the second argument is passed as null.
            if (mActivity != null)
            {
                UserManager.getInstance().registerFacebook(authenticationPending, null);
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_facebook_bind, container, false);
    }
    
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        TUtil.log(TAG, "onViewCreated savedInstanceState: " + savedInstanceState);
        mActivity = getActivity();
        // Init data
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // A missing intent is replaced by an empty one, so the extra lookup below yields null
            // instead of failing.
            Intent data =  bundle.getParcelable(BUNDLE_KEY_INTENT);
            if (data == null)
            {
                data = new Intent();
            }
            authenticationPending = (AuthenticationPending)data.getSerializableExtra(
                    BUNDLE_KEY_AUTHENTICATION_PENDING);
            if (authenticationPending != null)
            {
                // Snapshots taken once here; later changes to the member object do not update
                // these fields.
                mForumUsername = authenticationPending.getMember().getUsername();
                mFbEmail = authenticationPending.getMember().getEmail();
            }
        }

        // Init views
        imgAvatar = view.findViewById(R.id.imgAvatar);
        tvUsername = view.findViewById(R.id.tvUsername);
        tvBindEmail = view.findViewById(R.id.tvBindEmail);
        btnFbReg = view.findViewById(R.id.btnFbReg);
        btnFbReg.setOnClickListener(this);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        updateAllViews();
    }
}
