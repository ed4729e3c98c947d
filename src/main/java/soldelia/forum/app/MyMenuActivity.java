package soldelia.forum.app;

import androidx.fragment.app.Fragment;

/**
 * The "My" menu (MenuFragment) as a screen of its own, for layouts without the right drawer.
 */
public class MyMenuActivity extends SingleFragmentActivity
{
    @Override
    protected Fragment newFragment()
    {
        return MenuFragment.newInstance();
    }
}
