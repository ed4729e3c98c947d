/*
 * Hosts AdminRmThreadFragment for removing a thread. Phones are locked to portrait, and tablets
 * get a density adjustment instead. On first creation it requires an extras bundle: without one it
 * shows a dialog and stops. With one, it reads the fid, thread, admin flag and origin, builds the
 * fragment and places it in the content container.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.DeviceUtil;

public class AdminRmThreadReasonActivity extends AppFragmentActivity {
    public static final String ARGS_FID = "ARGS_FID";
    public static final String ARGS_THREAD = "ARGS_THREAD";
    public static final String ARGS_ADMIN = "ARGS_ADMIN";
    public static final String ARGS_FROM = "ARGS_FROM";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Force Portrait Mode on phone. */
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }
        setContentView(R.layout.activity_admin_rm_thread_reason);

        // Launch fragments to show view
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content);
        // The container is empty only on first creation. Otherwise the fragment manager has
        // already re-attached the fragment.
        if (f == null) {
            // Only the bundle's presence is checked. Individual extras fall back below: fid to "",
            // the thread and origin to null, and the admin flag to false.
            if (getIntent().getExtras() == null) {
                new AlertDialog.Builder(this).setMessage(R.string.xd_general_noData).setNeutralButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        supportFinishAfterTransition();
                    }
                }).show();
                // Returning skips the fragment setup entirely. The dialog's button then finishes
                // the activity.
                return;
            }

            String fid = getIntent().getExtras().getString(ARGS_FID, "");
            TThread thread = (TThread) getIntent().getExtras().getSerializable(ARGS_THREAD);
            boolean isAdmin = getIntent().getExtras().getBoolean(ARGS_ADMIN, false);
            String from = getIntent().getExtras().getString(ARGS_FROM);

            AdminRmThreadFragment fragment = AdminRmThreadFragment.newInstance(fid, thread, isAdmin, from);
            getSupportFragmentManager().beginTransaction().replace(
                R.id.content, 
                fragment,
                AdminRmThreadFragment.class.getName()
            ).commit();
        }
    }
}
