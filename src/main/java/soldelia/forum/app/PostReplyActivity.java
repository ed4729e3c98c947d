/*
 * Hosts the reply screen. On first creation it reads the ids, post action, reply text, user tags
 * and source label from the launching intent and places a PostReplyFragment in R.id.content. When
 * a tag-user request arrives through EventBus, it pushes a UserNameTagFragment onto the back
 * stack.
 */
package soldelia.forum.app;

import android.os.Bundle;

import java.util.ArrayList;

import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

public class PostReplyActivity extends PostReactBaseActivity {
    public static final String BUNDLE_KEY_AB_HOME_TAB_INDEX = "BUNDLE_KEY_AB_HOME_TAB_INDEX";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that restored state.
        if (savedInstanceState == null) {
            final String fid = getIntent().getStringExtra(BUNDLE_KEY_FID);
            final String tid = getIntent().getStringExtra(BUNDLE_KEY_TID);
            final String pid = getIntent().getStringExtra(BUNDLE_KEY_PID);
            // The post action falls back to 1 when the intent has no such extra.
            final int postAction = getIntent().getIntExtra(BUNDLE_KEY_POST_ACTION, 1);
            final String replyMessage = getIntent().getStringExtra(BUNDLE_KEY_REPLY_MSG);
            ArrayList taggings = null;
            // Taggings stays null when the extra is absent, and the raw cast passes the list on
            // unchecked.
            if (getIntent().getSerializableExtra(BUNDLE_KEY_REPLY_USER_TAGS) != null) {
                taggings = (ArrayList) getIntent().getSerializableExtra(BUNDLE_KEY_REPLY_USER_TAGS);
            }
            String gaFrom = getIntent().getStringExtra(BUNDLE_KEY_GA_FROM);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, PostReplyFragment.newInstance(fid, postAction, tid, pid, replyMessage, taggings, gaFrom))
                    .commit();
        }
    }

    /**
     * EventBus calls this on the main thread by its method-name convention once the activity is
     * registered; a null message is ignored.
     */
    public void onEventMainThread(final PostReactBaseFragment.GoToTagUserFragmentMsg msg) {
        TUtil.log(PostReplyActivity.class.getSimpleName(), "onEventMainThread(GoToTagUserFragmentMsgmsg : " + GsonHelper.getGson().toJson(msg));
        if (msg != null && getSupportFragmentManager() != null) {
            // The tag screen is added on top of the reply fragment instead of replacing it and is
            // put on the back stack, so Back pops it and shows the reply again with its state
            // intact.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left_partial,
                            R.anim.slide_in_left_partial, R.anim.slide_out_right)
                    .add(R.id.content, UserNameTagFragment.newInstance(msg), UserNameTagFragment.class.getName())
                    .addToBackStack(null)
                    .commit();
        }
    }
}
