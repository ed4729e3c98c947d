package soldelia.forum.app;

import androidx.fragment.app.Fragment;

/**
 * Hosts the change of the member's e-mail address (legacy flow), in the manner of ChangePasswordActivity.
 */
public class ChangeEmailActivity extends SingleFragmentActivity
{
    @Override
    protected Fragment newFragment()
    {
        return ChangeEmailFragment.newInstance();
    }
}
