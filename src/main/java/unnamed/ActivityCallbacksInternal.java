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
 * Left out of the build: ActivityCallbacks' onAddedDone, onDeletedDone and onResponse. PostActionUtil
 * now passes its own lambdas for blocking, unblocking and pinning, and has no onAddBlockResult,
 * onUnblockResult or onPinResult. No own code uses an ActivityCallbacks for these.
 */
final class ActivityCallbacksInternal implements MyBlockUserManager.OnAddBlockUserListener, Response.Listener, MyBlockUserManager.OnDeleteBlockUserListener {
    public final Activity activity;

    public ActivityCallbacksInternal(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddedDone(boolean z, TStatusWrapper tStatusWrapper, VolleyError volleyError) {
        PostActionUtil.onAddBlockResult(this.activity, z, tStatusWrapper, volleyError);
    }

    @Override
    public void onDeletedDone(boolean z, TStatusWrapper tStatusWrapper, VolleyError volleyError) {
        PostActionUtil.onUnblockResult(this.activity, z, tStatusWrapper, volleyError);
    }

    /**
     * Only usable as a Volley listener for TStatusWrapper responses; any other response type
     * throws ClassCastException here.
     */
    @Override
    public void onResponse(Object obj) {
        PostActionUtil.onPinResult(this.activity, (TStatusWrapper) obj);
    }
}
