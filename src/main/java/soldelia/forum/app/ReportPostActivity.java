/*
 * Hosts ReportPostFragment and passes it the seven ARGS_ extras of the launching intent, each read
 * as a string.
 */
package soldelia.forum.app;

import android.os.Bundle;

public class ReportPostActivity extends BaseFragmentActivity {

    public static final String ARGS_TID = "ARGS_TID";
    public static final String ARGS_PID = "ARGS_PID";
    public static final String ARGS_USERNAME = "ARGS_USERNAME";
    public static final String ARGS_GID = "ARGS_GID";
    public static final String ARGS_FID = "ARGS_FID";
    public static final String ARGS_ALLOW_TA_HIDE_POST = "ARGS_ALLOW_TA_HIDE_POST";
    public static final String ARGS_TA_HIDE_POST_LIMIT_REACHED = "ARGS_TA_HIDE_POST_LIMIT_REACHED";

    @Override
    public void onBackPressed() {
        // Back uses supportFinishAfterTransition, so any shared element return transition runs
        // before the activity closes.
        supportFinishAfterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_post);

        // The fragment is added only on first creation, so recreation reuses the restored
        // fragment. An extra that is absent reaches the fragment as null.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, ReportPostFragment.newInstance(
                            getIntent().getStringExtra(ARGS_TID),
                            getIntent().getStringExtra(ARGS_PID),
                            getIntent().getStringExtra(ARGS_USERNAME),
                            getIntent().getStringExtra(ARGS_GID),
                            getIntent().getStringExtra(ARGS_FID),
                            getIntent().getStringExtra(ARGS_ALLOW_TA_HIDE_POST),
                            getIntent().getStringExtra(ARGS_TA_HIDE_POST_LIMIT_REACHED)
                    )).commit();
        }
    }
}
