/*
 * Hosts a PMSendFragment, built from the launching intent, and turns results from activities it
 * starts into EventBus messages. Picked buddies go out as a sticky ActionAddBuddyMsg, so the
 * fragment still receives them if it registers after this callback. After a registration or
 * username update it posts a MenuUpdateMsg at 500 ms and then re-posts the action message carried
 * in the result at 1500 ms. Any other result goes to the superclass.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;

public class PMSendActivity extends BaseFragmentActivity {
    private static final String TAG = "PMSendActivity";

    /**
     * Exposes the log tag used by this activity.
     */
    public static String getLogTag(){
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TUtil.log(TAG, "onActivityResult() requestCode: " + requestCode +", resultCode: " + resultCode);
        if(requestCode == IConstant.REQUEST_PM_BUDDY_LIST_ADD && resultCode == RESULT_OK){
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_PM_BUDDY_LIST_ADD");
            if(data != null){
                // The extra is read as a raw List, with no check on the element type.
                List buddiesAdded = (List) data.getSerializableExtra("RESULT_PICKED_BUDDIES");
                if(buddiesAdded != null){
                    EventBus.getDefault().postSticky(new PMSendFragment.ActionAddBuddyMsg(buddiesAdded));
                }
            }
        }else if((requestCode == IConstant.REQUEST_REG || requestCode == IConstant.REQUEST_USERNAME_UPDATE) && resultCode == RESULT_OK){
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE");
            // Both delays count from this call, so the menu update always goes out 1000 ms before
            // the action message.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                }
            }, 500);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(data != null){
                        Serializable action = data.getSerializableExtra("actionMsg");
                        if(action != null){
                            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE"
                                    +", INTENT_KEY_ACTION_MSG found: " + GsonHelper.getGson().toJson(action));
                            // A plain post, not sticky: only subscribers registered when the
                            // runnable runs receive the action.
                            EventBus.getDefault().post(action);
                        }
                    }
                }
            }, 1500);
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_send);
        // Adds the fragment only on a first start; after recreation the restored fragment is kept.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content, PMSendFragment.newInstance(getIntent())).commit();
    }
}
