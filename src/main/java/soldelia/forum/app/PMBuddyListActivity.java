package soldelia.forum.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import soldelia.forum.dto.TBuddy;
import soldelia.forum.util.DeviceUtil;

/**
 * Buddy picker of the PM screen. ARGS_PRE_SELECTION holds the buddies already picked and
 * ARGS_MAX_SELECTION the most that may be picked. When the list reports the selection done, the
 * picked buddies go back to the caller as RESULT_PICKED_BUDDIES with RESULT_OK.
 */
public class PMBuddyListActivity extends BaseActivity {

    /**
     * Posted by PMBuddyListFragment when the user confirms the selection.
     */
    public static class PickBuddyCompleteMsg {
        public final ArrayList<TBuddy> buddyList;

        public PickBuddyCompleteMsg(List<TBuddy> buddyList) {
            this.buddyList = (buddyList != null) ? new ArrayList<>(buddyList) : new ArrayList<TBuddy>();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same orientation rule as the buddy list screen.
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        setContentView(R.layout.activity_buddy_list);

        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            Intent intent = getIntent();
            int maxSelection = intent.getIntExtra("ARGS_MAX_SELECTION", Integer.MAX_VALUE);
            Serializable preSelection = intent.getSerializableExtra("ARGS_PRE_SELECTION");
            @SuppressWarnings("unchecked")
            List<TBuddy> preSelectedBuddies = (preSelection instanceof List) ? (List<TBuddy>) preSelection : new ArrayList<TBuddy>();
            PMBuddyListFragment fragment = PMBuddyListFragment.newInstance(preSelectedBuddies, maxSelection);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment, PMBuddyListFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(PickBuddyCompleteMsg msg) {
        Intent data = new Intent();
        data.putExtra("RESULT_PICKED_BUDDIES", msg.buddyList);
        setResult(RESULT_OK, data);
        finish();
    }
}
