package soldelia.forum.app;

import androidx.fragment.app.Fragment;

/**
 * Hosts the change of the member's user name, in the manner of ChangePasswordActivity.
 */
public class UsernameUpdateActivity extends SingleFragmentActivity
{
    @Override
    protected Fragment newFragment()
    {
        return UsernameUpdateFragment.newInstance(getIntent());
    }
}
