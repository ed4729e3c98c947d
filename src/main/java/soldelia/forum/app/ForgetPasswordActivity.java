package soldelia.forum.app;

import androidx.fragment.app.Fragment;

/**
 * Hosts the forgotten-password flow; its first step reads the user name given in BUNDLE_KEY_USERNAME, in the manner of ChangePasswordActivity.
 */
public class ForgetPasswordActivity extends SingleFragmentActivity
{
    @Override
    protected Fragment newFragment()
    {
        return ForgetPasswordStep1Fragment.newInstance(getIntent());
    }
}
