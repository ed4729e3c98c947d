/*
 * Hosts a PMContentFragment, built from the launching intent, inside the activity_pm_send layout,
 * and acts on results from activities it starts. A PM list refresh result is passed on unchanged
 * as this activity's own result. A post creation result that carries a thread with a tid opens
 * that thread's viewthread URL through NaviManager.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Bundle;

import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;

public class PMContentActivity extends BaseFragmentActivity {
    private static final String TAG = "PMContentActivity";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TUtil.log(TAG, "onActivityResult() requestCode: " + requestCode +", resultCode: " + resultCode);
        if(requestCode == IConstant.REQUEST_PM_LIST_REFRESH && resultCode == RESULT_OK){
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_PM_LIST_REFRESH");
            // Only records the result; the caller receives it with the same data when this
            // activity finishes.
            setResult(RESULT_OK, data);
        }else if(requestCode == IConstant.REQUEST_POST_CREATE && resultCode == RESULT_OK){
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_POST_CREATE");
            if(data != null) {
                TThread threadCreated = (TThread) data.getSerializableExtra("BUNDLE_KEY_THREAD_CREATED");
                // The URL is built only when the created thread and its tid are both present.
                if(threadCreated != null && threadCreated.getTid() != null) {
                    String url = AppUtil.getApiBaseUrl() + "viewthread.php?tid=" + threadCreated.getTid();
                    NaviManager.handleUrl(this, url, null, false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_send);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a first start.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content, PMContentFragment.newInstance(getIntent())).commit();
    }
}
