/*
 * Buddy-list screen: it forces portrait on phones and applies DeviceUtil's density fix on tablets,
 * then inflates activity_buddy_list and puts a BuddyListFragment into R.id.content.
 */
package soldelia.forum.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import soldelia.forum.util.DeviceUtil;

public class BuddyListActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( !DeviceUtil.isTablet(this) )
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        setContentView(R.layout.activity_buddy_list);

        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the restored fragment instead of adding a second one.
        if( getSupportFragmentManager().findFragmentById(R.id.content) == null )
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, BuddyListFragment.newInstance(), BuddyListFragment.class.getName())
                    .commit();
        }
    }
}
