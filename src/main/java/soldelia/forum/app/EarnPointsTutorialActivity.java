/*
 * Hosts the earn-points tutorial: the screen is locked to portrait, tablets get a screen density
 * adjustment, and on first creation the create-post tutorial fragment is placed in the container.
 * Pressing back asks for confirmation instead of leaving. Confirming logs which tutorial fields
 * were filled, taken from the EarnPointsTutorialManager singleton, resets those values, returns
 * RESULT_OK and finishes with the transition. Cancelling only closes the dialog.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.EarnPointsTutorialManager;
import soldelia.forum.util.GAHelper;

public class EarnPointsTutorialActivity extends BaseFragmentActivity {
    public static final  int    requestCode       = 100;

    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never closes the screen; only the
        // positive button finishes it.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.xd_earnPoints_cancelMessage))
                .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flags are read and logged before resetGAParam, so the event records
                        // this session's progress before it is cleared.
                        EarnPointsTutorialManager.GALoggingParam param = EarnPointsTutorialManager.getInstance(EarnPointsTutorialActivity.this).getGaParam();
                        GAHelper.log_quit_earnpoints_tutorial(EarnPointsTutorialActivity.this, param.getIsFidSelected(), param.getIsTitleFilled(), param.getIsContentFilled(), param.getIsReplyFilled());
                        EarnPointsTutorialManager.getInstance(EarnPointsTutorialActivity.this).resetGAParam();
                        // The result is set before finishing so the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        supportFinishAfterTransition();
                        if (dialog != null) {dialog.dismiss();}
                    }
                })
                .setNegativeButton(getString(R.string.xd_general_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {dialog.dismiss();}
                    }
                })
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_points_tutorial);
        // Portrait is requested in every case, and only tablets also get the density adjustment.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (DeviceUtil.isTablet(this)) {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        // After recreation the fragment manager restores the existing fragment, so adding it only
        // when there is no saved state avoids replacing it with a fresh copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.earnPoints_tutorial_container, EarnPointsTutorial_CreatepostFragment.newInstance())
                    .commit();
        }
    }
}
