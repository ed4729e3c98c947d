/*
 * Shows the blocked-users screen by loading a single fragment into the container, locking phones
 * to portrait while letting tablets rotate.
 */
package soldelia.forum.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import soldelia.forum.util.DeviceUtil;

public class MyBlockUserActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);

        // On tablets the orientation is left free and the screen-density adjustment is applied
        // instead.
        if (!DeviceUtil.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }
        // Skipped on recreation because the FragmentManager restores the existing fragment.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MyBlockUserFragment.newInstance())
                    .commit();
        }
    }
}
