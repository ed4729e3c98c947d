/*
 * Opens the post composer for the forum id in the intent's "fid" extra, and slides a user-name
 * tagging screen over it when that event arrives.
 */
package soldelia.forum.app;

import android.os.Bundle;

import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

public class PostCreateActivity extends PostReactBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the composer; after recreation the fragment manager restores the
        // existing one.
        if (savedInstanceState == null) {
            String fid = getIntent().getStringExtra("fid");

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, PostCreateFragment.newInstance(fid))
                    .commit();
        }
    }

    /**
     * The tagging screen is added rather than replaced, so the composer keeps its state beneath
     * it; the back stack entry lets back slide it away.
     */
    public void onEventMainThread(PostReactBaseFragment.GoToTagUserFragmentMsg msg) {
        TUtil.log("PostCreateActivity", "onEventMainThread(GoToTagUserFragmentMsg msg : " + GsonHelper.getGson().toJson(msg));
        if (msg == null || getSupportFragmentManager() == null)
            return;

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left_partial,
                    R.anim.slide_in_left_partial,
                    R.anim.slide_out_right
                )
                .add(
                    R.id.content,
                    UserNameTagFragment.newInstance(msg),
                    UserNameTagFragment.class.getName()
                )
                .addToBackStack(null)
                .commit();
    }
}
