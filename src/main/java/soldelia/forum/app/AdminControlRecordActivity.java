/*
 * Shows the admin action log for a thread or post inside an InAppBrowerFragment. It reads the
 * thread id, post id and two log-mode flags from the extras, then builds a misc-action URL on the
 * mobile-site server and loads it under the admin-control title.
 */
package soldelia.forum.app;

import android.os.Bundle;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

public class AdminControlRecordActivity extends BaseFragmentActivity {

    public static final String ARGS_TID         = "ARGS_TID";
    public static final String ARGS_PID         = "ARGS_PID";
    public static final String ARGS_MAGIC_LOG   = "ARGS_MAGIC_LOG";
    public static final String ARGS_RATE_LOG    = "ARGS_RATE_LOG";
    private String  mCustomTitle;
    private String  mTid;
    private String  mPid;
    private boolean mMagicLog;
    private boolean mRateLog;
    private static final String TAG = AdminControlRecordActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);
        mCustomTitle = getString(R.string.xd_postList_adminControl);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTid      = bundle.getString(ARGS_TID);
            mPid      = TUtil.Null2Str(bundle.getString(ARGS_PID));
            mMagicLog = bundle.getBoolean(ARGS_MAGIC_LOG);
            mRateLog  = bundle.getBoolean(ARGS_RATE_LOG);
        }

        // The URL is built and the browser fragment added only when the container is empty, so
        // recreation does not load the page again.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            String url = String.format("https://" + AppUtil.getMsiteServer() + "/index.php?action=misc&tid=%1$s&pid=%2$s&from=apps", mTid, mPid);
            // The magic flag takes precedence: when both flags are true, only magic=1 is appended.
            // When neither is true, the base URL is used.
            if (mMagicLog) {
                url = url + "&magic=1";
            } else if (mRateLog) {
                url = url + "&view_ratings=1";
            }

            TUtil.log(TAG, "URL:>" + url);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, InAppBrowerFragment.newInstance(url, mCustomTitle, true)).commit();
        }
    }
}
