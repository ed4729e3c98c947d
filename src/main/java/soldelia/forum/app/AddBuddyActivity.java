/*
 * Hosts AddBuddyFragment in R.id.content, fixes screen density on tablets and locks phones to
 * portrait. When a registration or username-update screen returns RESULT_OK, it posts two delayed
 * EventBus messages: a menu update after 500 ms, then any Serializable "actionMsg" extra from the
 * result intent after 1500 ms. Other results go to the base class, and Back finishes the activity
 * with its transition.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;

public class AddBuddyActivity
        extends BaseActivity
{
    private static final String TAG = "AddBuddyActivity";
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Created in the constructor with no Looper argument, so it posts to the thread that builds
     * the activity.
     */
    protected Handler mHandler;
    /**
     * Delay in milliseconds; the action message waits three times this, 1500 ms.
     */
    protected static final int EVENT_BUS_DELAY_TIME = 500;

    public AddBuddyActivity() {
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_buddy);

        if(DeviceUtil.isTablet(this))
            DeviceUtil.fixScreenDensityIfPossible(this);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Only on first creation; after recreation the FragmentManager restores the fragment
        // itself, and replacing again would create a second instance.
        if(savedInstanceState == null) {
            Fragment fragment = AddBuddyFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 201: REQUEST_REG, 210: REQUEST_USERNAME_UPDATE
        if((requestCode == IConstant.REQUEST_REG ||
            requestCode == IConstant.REQUEST_USERNAME_UPDATE) && resultCode == RESULT_OK) {
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE");

            // The 500 ms and 1500 ms delays make the menu update arrive before the action message.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Update Menu(Headers' stuff)
                    EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                }
            }, EVENT_BUS_DELAY_TIME);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The result intent may be null, and the action message is posted only when
                    // the extra is present.
                    if(data != null) {
                        // Execute Intent-carried action
                        Serializable aMsg = data.getSerializableExtra("actionMsg");
                        if(aMsg != null) {
                            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE, INTENT_KEY_ACTION_MSG found: " + GsonHelper.getGson().toJson(aMsg));
                            EventBus.getDefault().post(aMsg);
                        }
                    }
                }
            }, EVENT_BUS_DELAY_TIME*3);

        } else {
            // Request codes other than these two, and any result other than RESULT_OK, are left to
            // the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onBackPressed () {
        // Finishes through the support transition call, so a shared-element exit transition can
        // run instead of the default Back handling.
        supportFinishAfterTransition();
    }
}
