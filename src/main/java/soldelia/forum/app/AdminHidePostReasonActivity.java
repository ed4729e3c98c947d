/*
 * Hosts the post-hiding fragment. On phones it locks portrait; on tablets it adjusts screen
 * density. It then builds the fragment from the thread, post ids and admin flag passed as intent
 * extras. If there are no extras, it shows a no-data dialog whose button finishes the activity.
 */
package soldelia.forum.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import soldelia.forum.dto.TThread;
import soldelia.forum.util.DeviceUtil;

public class AdminHidePostReasonActivity extends AppCompatActivity
{
    public static final String ARGS_PIDLIST = "ARGS_PIDLIST";
    public static final String ARGS_THREAD = "ARGS_THREAD";
    public static final String ARGS_ADMIN = "ARGS_ADMIN";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!DeviceUtil.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            DeviceUtil.fixScreenDensityIfPossible(this);

        setContentView(R.layout.activity_admin_hide_post);
        // The fragment is created only when the container is empty, so a fragment restored by the
        // fragment manager keeps its saved state instead of being replaced.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null)
        {
            if (getIntent().getExtras() == null)
            {
                new AlertDialog.Builder(AdminHidePostReasonActivity.this)
                        .setMessage(R.string.xd_general_noData)
                        .setNeutralButton(R.string.xd_general_back, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int i)
                            {
                                // Closing the activity is the only way out of the no-data state,
                                // since no fragment is added.
                                AdminHidePostReasonActivity.this.supportFinishAfterTransition();
                            }
                        })
                        .show();
            }
            else
            {
                TThread thread = (TThread) getIntent().getExtras().getSerializable(ARGS_THREAD);
                ArrayList<String> pidList = (ArrayList<String>) getIntent().getExtras().getSerializable(ARGS_PIDLIST);
                // A missing admin flag defaults to false; missing thread or post-id extras come
                // through as null and are passed on as such.
                boolean isAdmin = getIntent().getExtras().getBoolean(ARGS_ADMIN, false);
                getSupportFragmentManager().beginTransaction()
                                           .replace(R.id.content, AdminHidePostFragment.newInstance(thread, pidList, isAdmin), AdminHidePostFragment.class.getName())
                                           .commit();
            }
        }
    }
}
