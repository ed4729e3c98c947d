/*
 * Shows the ratings for a post in an in-app browser fragment. It reads the thread and post ids
 * from the extras and formats them into a misc-action URL on the server returned by
 * AppUtil.getMsiteServer. On first creation it places InAppBrowerFragment with the view-ratings
 * title in the container.
 */
package soldelia.forum.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

public class AdminViewRatingsActivity extends BaseFragmentActivity {
    private static final String TAG = "AdminViewRatingsActivity";
    public static final String ARGS_TID = "ARGS_TID";
    public static final String ARGS_PID = "ARGS_PID";

    private String mTid;
    private String mPid;
    private String mCustomTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lore_main);
        mCustomTitle = getString(R.string.xd_postList_view_ratings);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            mTid = b.getString(ARGS_TID);
            // Only the pid goes through Null2Str. A missing tid stays null, and String.format then
            // writes the text "null".
            mPid = TUtil.Null2Str(b.getString(ARGS_PID));
        }

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if (f == null) {
            // For example, tid "123" and pid "456" give a path ending in
            // index.php?action=misc&tid=123&pid=456&view_ratings=1&from=apps.
            String url = String.format("https://"+ AppUtil.getMsiteServer() + "/index.php?action=misc&tid=%1$s&pid=%2$s&view_ratings=1&from=apps", mTid, mPid);
            TUtil.log(TAG, "URL:>" + url);
            getSupportFragmentManager().beginTransaction().replace(
                R.id.container,
                InAppBrowerFragment.newInstance(url, mCustomTitle,true)
            ).commit();
        }
    }
}
