/*
 * Hosts the admin lock/unlock thread screen. It keeps phones in portrait and adjusts density on
 * tablets, then places an AdminCloseThreadFragment in the admin layout's content container using
 * the intent extras. An intent without extras produces a dialog whose button finishes the
 * activity.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.DeviceUtil;

public class AdminCloseThreadReasonActivity extends AppFragmentActivity {
    /**
     * Extras keys read in onCreate. They carry the forum id, the serializable thread, the admin
     * flag and the label of the screen that opened this one.
     */
    public static final String ARGS_FID = "ARGS_FID";
    public static final String ARGS_THREAD = "ARGS_THREAD";
    public static final String ARGS_ADMIN = "ARGS_ADMIN";
    public static final String ARGS_FROM = "ARGS_FROM";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }
        setContentView(R.layout.activity_admin);
        // This check prevents a second fragment from being added when the activity is recreated
        // and the manager has already restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            if(getIntent().getExtras() == null){
                new AlertDialog.Builder(this).setMessage(R.string.xd_general_noData).setNeutralButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        supportFinishAfterTransition();
                    }
                }).show();
            }else {
                // The fid falls back to an empty string and the admin flag to false. The thread
                // and from label are passed on as null when absent.
                String fid = getIntent().getExtras().getString(ARGS_FID, "");
                TThread thread = (TThread) getIntent().getExtras().getSerializable(ARGS_THREAD);
                boolean isAdmin = getIntent().getExtras().getBoolean(ARGS_ADMIN, false);
                String from = getIntent().getExtras().getString(ARGS_FROM);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, AdminCloseThreadFragment.newInstance(fid, thread, isAdmin, from), AdminCloseThreadFragment.class.getName())
                        .commit();
            }
        }
    }
}
