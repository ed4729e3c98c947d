/*
 * Hosts the screen where a post is rated. Phones are locked to portrait, and tablets get a
 * screen-density adjustment instead. Unless a fragment already fills the content container, the
 * activity reads the rate list wrapper, the post, the thread, the origin string and the admin flag
 * from the launching intent. It builds an AdminRatePostFragment from them and places it in that
 * container. If any of the three serializable extras is missing, it shows a dialog instead, and
 * the dialog's button finishes the activity.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TModRateListWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.DeviceUtil;

public class AdminRatePostReasonActivity extends AppFragmentActivity {
    public static final String ARGS_MOD_RATE_LIST_WRAPPER = "ARGS_MOD_RATE_LIST_WRAPPER";
    public static final String ARGS_POST = "ARGS_POST";
    public static final String ARGS_THREAD = "ARGS_THREAD";
    public static final String ARGS_FROM = "ARGS_FROM";
    public static final String ARGS_ADMIN = "ARGS_ADMIN";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Force Portrait Mode on phone. */
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }
        setContentView(R.layout.activity_admin);

        // Launch fragments to show view
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content);
        // The container is only empty on first creation. After a configuration change or a process
        // restore, the fragment manager re-attaches the existing fragment, so creating another
        // here would stack a duplicate.
        if (f == null) {
            // All three serializable extras must be present because they are cast and handed
            // straight to the fragment. ARGS_FROM and ARGS_ADMIN are optional and fall back to
            // null and false.
            if (
                getIntent().getExtras() != null &&
                getIntent().getExtras().getSerializable(ARGS_MOD_RATE_LIST_WRAPPER) != null &&
                getIntent().getExtras().getSerializable(ARGS_POST) != null &&
                getIntent().getExtras().getSerializable(ARGS_THREAD) != null
            ) {
                TModRateListWrapper modRateList = (TModRateListWrapper) getIntent().getExtras().getSerializable(ARGS_MOD_RATE_LIST_WRAPPER);
                TThread thread = (TThread) getIntent().getExtras().getSerializable(ARGS_THREAD);
                TPost post = (TPost) getIntent().getExtras().getSerializable(ARGS_POST);
                String from = getIntent().getExtras().getString(ARGS_FROM);
                boolean isAdmin = getIntent().getExtras().getBoolean(ARGS_ADMIN, false);

                AdminRatePostFragment fragment = AdminRatePostFragment.newInstance(modRateList, post, thread, isAdmin, from);
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.content,
                        fragment,
                        AdminRatePostFragment.class.getName()
                ).commit();
            } else {
                // No fragment is attached in this branch. The Back button ends the activity with
                // supportFinishAfterTransition so any return transition still runs.
                new AlertDialog.Builder(this).setMessage(R.string.xd_general_noData).setNeutralButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        supportFinishAfterTransition();
                    }
                }).show();
            }
        }
    }
}
