/*
 * Hosts the admin move-thread screen. The forum id, thread, admin flag and origin come from the
 * launching intent and are passed to AdminMoveThreadFragment, which handles forum selection and
 * submission. Phones are held in portrait, and tablets get a density adjustment before the layout
 * is set. When the intent carries no extras, a dialog with a single back button is shown, and
 * pressing it finishes the activity.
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

public class AdminMoveThreadActivity extends AppFragmentActivity {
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

        // This is skipped when the container already holds a fragment, as after recreation. The
        // restored fragment is kept rather than a second one being added.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            if (getIntent().getExtras() == null) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.xd_general_noData)
                        .setNeutralButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                supportFinishAfterTransition();
                            }
                        })
                        .show();
                return;
            }

            // These are the fallbacks for absent keys: an empty fid, no thread, non-admin and a
            // null origin. Each key is read only if it is present.
            String fid = "";
            TThread thread = null;
            boolean isAdmin = false;
            String from = null;

            if (getIntent().getExtras().containsKey(ARGS_FID)) {
                fid = getIntent().getExtras().getString(ARGS_FID, "");
            }

            if (getIntent().getExtras().containsKey(ARGS_THREAD)) {
                thread = (TThread) getIntent().getExtras().getSerializable(ARGS_THREAD);
            }

            if (getIntent().getExtras().containsKey(ARGS_ADMIN)) {
                isAdmin = getIntent().getExtras().getBoolean(ARGS_ADMIN, false);
            }

            if (getIntent().getExtras().containsKey(ARGS_FROM)) {
                from = getIntent().getExtras().getString(ARGS_FROM);
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, AdminMoveThreadFragment.newInstance(fid, thread, isAdmin, from), AdminMoveFocusThreadFragment.class.getName())
                    .commit();
        }
    }
}
