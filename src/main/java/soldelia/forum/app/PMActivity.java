/*
 * Hosts the private-message screens. onCreate reads an optional folder extra and installs
 * PmMainFragment in the container. onActivityResult turns results from child screens into sticky
 * EventBus messages that the inbox and sentbox fragments pick up. A registration result instead
 * opens the PM compose screen. Phones are locked to portrait, and tablets get a screen-density
 * adjustment instead.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import soldelia.forum.dto.TPm;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;

public class PMActivity extends BaseActivity {

    public static final String KEY_FOLDER = "KEY_FOLDER";
    public static final String ACTION_TAG_SEND_PM = "send_pm";
    private final static String TAG = PMActivity.class.getSimpleName();

    private String folder;


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        TextHelpers.logTwoValues("onActivityResult() requestCode: ", requestCode, ", resultCode: ", resultCode, TAG);

        if(requestCode == IConstant.REQUEST_PM_LIST_REFRESH && resultCode == RESULT_OK) {
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_PM_LIST_REFRESH");

            if(data != null) {
                // A result that names a folder must also carry the deleted PM under this key,
                // because both folder branches below read its id.
                final TPm rPM = (TPm)data.getSerializableExtra("BUNDLE_KEY_PM_DELETED");
                final String Folder = data.getStringExtra("folder");

                // Folder values other than "inbox" or "track" post nothing.
                if(Folder != null) { // a PM was deleted from the given folder
                    CommonHelpers.logErrorConcat3("onActivityResult() >>> a PM was deleted from folder[", Folder, "]", TAG);

                    if("inbox".equals(Folder)) {
                        final String action = data.getStringExtra("BUNDLE_ACTION");
                        // postSticky keeps the last event of this type, so a fragment that
                        // registers after this activity resumes still receives it.
                        EventBus.getDefault().postSticky(new MyPmInboxFragment.RefreshFromInboxDetail(
                                rPM.getPmid(), action
                        ));
                    } else if("track".equals(Folder)) {
                        EventBus.getDefault().postSticky(new MyPmSentboxFragment.RefreshFromSentboxDetail(
                                rPM.getPmid()
                        ));
                    }
                } else { // refresh the sentbox list
                    TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_PM_LIST_REFRESH, refresh sentbox now");
                    EventBus.getDefault().postSticky(new MyPmSentboxFragment.RefreshSentboxListActionMsg(TAG));
                }
            }
        } else if(requestCode == IConstant.REQUEST_REG && resultCode == RESULT_OK) {
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE");

            if(data != null) {
                final Serializable actionMsg = data.getSerializableExtra("actionMsg");

                if(actionMsg != null) {
                    TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE, INTENT_KEY_ACTION_MSG found: " + GsonHelper.getGson().toJson(actionMsg));

                    // Only the presence of actionMsg matters here; its content is logged, and the
                    // compose screen opens with no prefilled arguments.
                    NaviManager.viewPmSend(getActivity(), null, null, null);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TUtil.log(TAG, "PMActivity onCreate3");

        if(!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }
        setContentView(R.layout.activity_pm);

        if(getIntent() != null) {
            if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_FOLDER)) {
                folder = getIntent().getExtras().getString(KEY_FOLDER);
            }
        }

        // After recreation the fragment manager restores the existing fragment, so a new
        // PmMainFragment is added only on first creation; folder stays null when no extra was
        // passed.
        if(getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PmMainFragment.newInstance(folder))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Lets NaviManager calls written for fragments receive this activity.
     */
    public Activity getActivity() {
        return this;
    }
}
