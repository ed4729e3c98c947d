/*
 * Implements four callback interfaces over the same target object, boolean flag and extra object:
 * ExoPlayer track-info creation, navigation item selection, a Firebase remote-config
 * SuccessContinuation and a Volley response listener. Each method casts target and extra to the
 * types its own callee needs, so an instance only works through the interface that matches how it
 * was built. Only onResponse reads kind.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.Response;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.List;

import kotlin.jvm.functions.Function1;

import soldelia.forum.dto.TChecktUsernameExistanceWrapper;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.user.AuthenticationFun;

public final class MultiPurposeListener
implements NavigationView.OnNavigationItemSelectedListener,
DefaultTrackSelector.TrackInfo.Factory,
SuccessContinuation,
Response.Listener {
    public final Object target;
    public final int kind;
    public final boolean flag;
    public final Object extra;

    @Override
    public final List create(int n, TrackGroup trackGroup, int[] nArray) {
        // Target must be the DefaultTrackSelector and extra its Parameters. Kind is ignored here,
        // so the 1 set by the first constructor matters only if onResponse is called.
        return DefaultTrackSelector.f((DefaultTrackSelector)this.target, (DefaultTrackSelector.Parameters)this.extra, this.flag, n, trackGroup, nArray);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // Reads target as NavController and extra as NavigationView, passes the flag between them,
        // and returns NavigationUI.c's boolean as the selection result.
        return NavigationUI.c((NavController)this.target, this.flag, (NavigationView)this.extra, menuItem);
    }

    @Override
    public final void onResponse(Object object) {
        int n = this.kind;
        boolean bl = this.flag;
        Object object2 = this.extra;
        Object object3 = this.target;
        // Kind 3 exits the empty case and calls MyInfoManager.onMemberInfoReply, with target as
        // the manager and extra as its Callbacks, for example a UserSyncCallback. Every other
        // kind, including the 4 set by the TextView constructor, calls AuthenticationFun.k with
        // the response cast to TChecktUsernameExistanceWrapper.
        switch (n) {
            default: {
                AuthenticationFun.k(bl, (TextView)object3, (Function1)object2, (TChecktUsernameExistanceWrapper)object);
                return;
            }
            case 3: 
        }
        MyInfoManager.onMemberInfoReply((MyInfoManager)object3, bl, (MyInfoManager.Callbacks)object2, (TMemberWrapper)object);
    }

    @Override
    public final Task then(Object object) {
        // The success value is cast to Void, so only null passes; it goes last, after target as
        // ConfigCacheClient and extra as ConfigContainer.
        return ConfigCacheClient.a((ConfigCacheClient)this.target, this.flag, (ConfigContainer)this.extra, (Void)object);
    }

    public MultiPurposeListener(DefaultTrackSelector defaultTrackSelector, DefaultTrackSelector.Parameters parameters, boolean bl) {
        this.kind = 1;
        this.target = defaultTrackSelector;
        this.extra = parameters;
        this.flag = bl;
    }

    /**
     * Fixes kind to 4, so onResponse takes the AuthenticationFun.k branch.
     */
    public MultiPurposeListener(boolean bl, TextView textView, Function1 function1) {
        this.kind = 4;
        this.flag = bl;
        this.target = textView;
        this.extra = function1;
    }

    /**
     * Callers choose kind here; 3 is the value that makes onResponse reach MyInfoManager.
     */
    public MultiPurposeListener(int n, Object object, boolean bl, Object object2) {
        this.kind = n;
        this.target = object;
        this.flag = bl;
        this.extra = object2;
    }
}
