package unnamed;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.MyBlockUserManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.post.PostActionUtil;

/**
 * One listener object for five callback interfaces. Each method forwards the held activity and its
 * own arguments to a different static handler, so one instance can be registered with several
 * managers.
 *
 * The block, unblock and pin callbacks (onAddedDone, onDeletedDone, onResponse) are in
 * ActivityCallbacksInternal, out of the build.
 */
public final class ActivityCallbacks implements ForumDetailsManager.Callbacks, MyInfoManager.Callbacks {
    public final Activity activity;

    public ActivityCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitDone(boolean success, TForum tForum, VolleyError volleyError) {
        AppUtil.onThreadRuleResponse(this.activity, success, tForum, volleyError);
    }

    @Override
    public void onSyncDone(boolean isOk, TMemberWrapper tMemberWrapper, VolleyError volleyError) {
        NaviManager.onChangePasswordUserInfoLoaded(this.activity, isOk, tMemberWrapper, volleyError);
    }
}
