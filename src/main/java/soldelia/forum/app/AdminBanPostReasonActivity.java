/*
 * Hosts AdminBanPostFragment. It locks phones to portrait and adjusts screen density on tablets,
 * then, on first creation only, builds the fragment from the intent's thread, post id list and
 * admin flag. When the intent carries no extras, it shows a dialog whose button closes the
 * activity instead.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.DeviceUtil;

public class AdminBanPostReasonActivity extends AppFragmentActivity {
    public static final String ARGS_THREAD = "ARGS_THREAD";
    public static final String ARGS_PIDLIST = "ARGS_PIDLIST";
    public static final String ARGS_ADMIN = "ARGS_ADMIN";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        setContentView(R.layout.activity_admin_hide_post);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty.
        if (getSupportFragmentManager()
                .findFragmentById(R.id.content) == null) {

            if (getIntent().getExtras() == null) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this)
                        .setMessage(R.string.xd_general_noData)
                        .setNeutralButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                supportFinishAfterTransition();
                            }
                        });
                alert.show();
            } else {
                TThread thread = (TThread) getIntent().getExtras().getSerializable(ARGS_THREAD);
                ArrayList<String> pidListString = (ArrayList<String>) getIntent().getExtras().getSerializable(ARGS_PIDLIST);
                // Defaults to false when the caller did not pass the admin flag.
                boolean asAdmin = getIntent().getExtras().getBoolean(ARGS_ADMIN, false);

                AdminBanPostFragment fragment = AdminBanPostFragment.newInstance(thread, pidListString, asAdmin);

                // Tagged with the class name so the fragment can be looked up by tag later.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, fragment, AdminBanPostFragment.class.getName())
                        .commit();
            }
        }
    }
}
