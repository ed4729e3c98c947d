/*
 * Hosts AddBlockUserFragment in the container, locking phones to portrait and adjusting screen
 * density on tablets.
 */
package soldelia.forum.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import soldelia.forum.util.DeviceUtil;

public class AddBlockUserActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_block_user);

        /**
         *   Lock the screen to portrait unless the device is a tablet
         **/

        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        // The fragment is added only on first creation; after recreation the restored fragment is
        // kept.
        if(savedInstanceState == null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, AddBlockUserFragment.newInstance())
                    .commit();
        }
    }
}
