package soldelia.forum.app;

import androidx.fragment.app.Fragment;

import soldelia.forum.dto.TMember;
import soldelia.forum.util.user.AuthenticationPending;

/**
 * Hosts the forgotten-password flow; its first step reads the user name given in BUNDLE_KEY_USERNAME, in the manner of ChangePasswordActivity.
 * UserManager moves it on: step 2 takes the code once step 1 has had it sent, step 3 sets the new password once the code is verified.
 */
public class ForgetPasswordActivity extends SingleFragmentActivity
{
    @Override
    protected Fragment newFragment()
    {
        return ForgetPasswordStep1Fragment.newInstance(getIntent());
    }

    /** Step 2, for the member that step 1 named: the code went to this email or phone. */
    public void showVerifyCode(String email, String phone, String username, String uid)
    {
        TMember member = new TMember();
        member.setEmail(email);
        member.setPhone(phone);
        member.setUsername(username);
        member.setUid(uid);
        showStep(ForgetPasswordStep2Fragment.newInstance(new AuthenticationPending(null, null, member, null)));
    }

    /** Step 3, once step 2's member has had the code verified. */
    public void showResetPassword(String code)
    {
        Fragment step2 = getSupportFragmentManager().findFragmentById(R.id.container);
        if (step2 instanceof ForgetPasswordStep2Fragment)
        {
            showStep(ForgetPasswordStep3Fragment.newInstance(code, ((ForgetPasswordStep2Fragment) step2).authenticationPending));
        }
    }

    private void showStep(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
