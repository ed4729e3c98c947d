/*
 * Hosts the post editing screen. On first creation it reads the forum, thread and post ids, the
 * post number and a post action (default 3) from the launching intent, and puts a PostEditFragment
 * into R.id.content. While the editor is open, a GoToTagUserFragmentMsg event delivered on the
 * main thread slides a UserNameTagFragment in over it.
 */
package soldelia.forum.app;

import android.os.Bundle;

import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

public class PostEditActivity extends PostReactBaseActivity {

    public static final String BUNDLE_KEY_POST_NUM = "BUNDLE_KEY_POST_NUM";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the editor
        // fragment itself, and replacing it again would wipe its state.
        if (savedInstanceState == null) {
            String fid = getIntent().getStringExtra("fid");
            String tid = getIntent().getStringExtra("tid");
            String pid = getIntent().getStringExtra("pid");
            String postNum = getIntent().getStringExtra(BUNDLE_KEY_POST_NUM);
            int postAction = getIntent().getIntExtra("BUNDLE_KEY_POST_ACTION", 3);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, PostEditFragment.newInstance(fid, postAction, tid, pid, postNum)).commit();
        }
    }

    public void onEventMainThread(PostReactBaseFragment.GoToTagUserFragmentMsg msg) {
        TUtil.log("PostEditActivity", "onEventMainThread(GoToTagUserFragmentMsgmsg : " + GsonHelper.getGson().toJson(msg));
        if (msg != null && getSupportFragmentManager() != null) {
            // The tag fragment is added rather than replaced, so the editor and its input stay
            // underneath, and the back stack entry lets Back pop it with the reverse animations.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left_partial, R.anim.slide_in_left_partial, R.anim.slide_out_right).add(R.id.content, UserNameTagFragment.newInstance(msg), UserNameTagFragment.class.getName()).addToBackStack(null).commit();
        }
    }
}
