/*
 * Bridges the forum details loader's completion callback to a fragment handler, passing along the
 * captured Kotlin function together with the success flag, the forum and the error.
 */
package unnamed;

import com.android.volley.VolleyError;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.PostWebViewListFragment;
import soldelia.forum.dto.TForum;
import soldelia.forum.util.ForumDetailsManager;

public final class ForumInitCallback
implements ForumDetailsManager.Callbacks {
    public final Function1 callback;

    public ForumInitCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onInitDone(boolean success, TForum tForum, VolleyError volleyError) {
        // Arguments are forwarded unchanged; whether the forum or the error may be null is left to
        // the handler.
        PostWebViewListFragment.onForumRuleError(this.callback, success, tForum, volleyError);
    }
}
