/*
 * One object fills two unrelated callback roles through five untyped slots. As a Volley
 * Response.Listener it forwards to UserFollowingManager.d, and as a Play services Task
 * Continuation it forwards to ConfigFetchHandler.a. Each method casts the slots to different
 * types, so the role an instance can fill depends on what was put in them.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Map;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.UserFollowingManager;

public final class FollowingResponseHandler
implements Continuation,
Response.Listener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    @Override
    public final void onResponse(Object object) {
        // Reads the slots as String, Context, UserFollowingManager, String, String and the
        // response as TStatusWrapper; an instance built for the Continuation role throws
        // ClassCastException here.
        UserFollowingManager.d((String)this.first, (Context)this.second, (UserFollowingManager)this.third, (String)this.fourth, (String)this.fifth, (TStatusWrapper)object);
    }

    @Override
    public final Object then(Task task) {
        // Reads the slots as ConfigFetchHandler, Task, Task, Date and Map, and appends the
        // completed task as the last argument.
        return ConfigFetchHandler.a((ConfigFetchHandler)this.first, (Task)this.second, (Task)this.third, (Date)this.fourth, (Map)this.fifth, task);
    }

    public FollowingResponseHandler(Object object, Object object2, Object object3, Object object4, Object object5) {
        this.first = object;
        this.second = object2;
        this.third = object3;
        this.fourth = object4;
        this.fifth = object5;
    }
}
