/*
 * Opens the ban-member screen for an admin or moderator by passing the intent's username, role
 * flags, forum ids and a page number into AdminBanMemberFragment. The page is computed from the
 * post number and the forum's posts-per-page setting. If the username extra is missing, a dialog
 * offers only a way back.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TConfigSetting;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;

public class AdminBanMemberReasonActivity extends AppFragmentActivity {

    public static final String ARGS_ADMIN = "ARGS_ADMIN";
    public static final String ARGS_USERNAME = "ARGS_USERNAME";
    public static final String ARGS_IS_MODERATOR = "ARGS_IS_MODERATOR";
    public static final String ARGS_IS_SENIOR_MODERATOR = "ARGS_IS_SENIOR_MODERATOR";
    public static final String ARGS_FROM = "ARGS_FROM";
    public static final String ARGS_FID = "ARGS_FID";
    public static final String ARGS_TID = "ARGS_TID";
    public static final String ARGS_PID = "ARGS_PID";
    public static final String ARGS_NUMBER = "ARGS_NUMBER";

    /**
     * Reads "posts_perpage" from the stored config list and falls back to 15 when that entry is
     * absent.
     */
    private int getPostPerPage()
    {
        List<TConfigSetting> settingList = ConfigSettingManager.getSettingList(this);
        for (TConfigSetting setting : settingList)
        {
            if (setting.getName().equals ("posts_perpage"))
                return Integer.parseInt(setting.getValue());
        }
        return 15;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait except on API 26, and tablets get a density adjustment
        // instead.
        if (! DeviceUtil.isTablet(this)) {
            if (Build.VERSION.SDK_INT != 26)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        setContentView(R.layout.activity_admin);
        // The fragment is added only when the container is empty, so after recreation the restored
        // fragment is kept instead of being replaced.
        if ( getSupportFragmentManager().findFragmentById(R.id.content) == null ) {
            if (getIntent().getExtras() != null && getIntent().getExtras().getString(ARGS_USERNAME) != null) {
                boolean isAdmin = getIntent().getExtras().getBoolean(ARGS_ADMIN, false);
                boolean isModerator = getIntent().getExtras().getBoolean(ARGS_IS_MODERATOR, false);
                boolean isSeniorModerator = getIntent().getExtras().getBoolean(ARGS_IS_SENIOR_MODERATOR, false);
                String from = getIntent().getExtras().getString(ARGS_FROM);
                String username = getIntent().getExtras().getString(ARGS_USERNAME);
                String fid = getIntent().getExtras().getString(ARGS_FID);
                String tid = getIntent().getExtras().getString(ARGS_TID);
                String pid = getIntent().getExtras().getString(ARGS_PID);
                double postNumber = Integer.parseInt(getIntent().getExtras().getString(ARGS_NUMBER));
                // The post number is converted to the page that holds it. For example, post 31
                // with 15 per page gives 31/15 ≈ 2.07, rounded up to 3.0, and String.valueOf turns
                // that into "3.0".
                String page = String.valueOf(Math.ceil(postNumber / getPostPerPage()));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content,
                                AdminBanMemberFragment.newInstance(username, isAdmin, from, isModerator, isSeniorModerator, fid, tid, pid, page),
                                AdminBanMemberFragment.class.getName())
                        .commit();
            } else {
                // Without a username there is nothing to act on, so the only button ends this
                // activity.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.xd_general_noData)
                        .setNeutralButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                supportFinishAfterTransition();
                            }
                        })
                        .show();
            }
        }

    }
}
