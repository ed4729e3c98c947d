/*
 * Lets one stored Function1 serve as an activity result, toolbar menu, Volley response or task
 * success callback. Each interface method reads kind on its own, so the same number picks
 * unrelated handlers in different methods: kind 0 means ActivityResultCallerKt.a for activity
 * results but the update check for task success. A caller must therefore choose kind for the one
 * interface it registers the instance with.
 */
package unnamed;

import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.facebook.login.LoginFragment;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMyBookmarkWrapper;
import soldelia.forum.dto.TNotificationSettingWrapper;
import soldelia.forum.util.InAppUpdateManager;
import soldelia.forum.util.forum.BookmarksFun;
import soldelia.forum.util.setting.SettingManager;

/** Routes callbacks of several listener types to the wrapped function, selected by kind. */
public final class MultiCallbackDispatcher
        implements ActivityResultCallback,
        Toolbar.OnMenuItemClickListener,
        Response.Listener,
        OnSuccessListener {
    public final int kind;
    public final Function1 callback;

    public MultiCallbackDispatcher(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(Object result) {
        // Kinds 0 and 1 go to the two ActivityResultCallerKt helpers; any other kind casts the
        // result to ActivityResult for LoginFragment, so a different result type there throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ActivityResultCallerKt.a(result, callback);
                break;
            case 1:
                ActivityResultCallerKt.b(result, callback);
                break;
            default:
                LoginFragment.b(callback, (ActivityResult) result);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Ignores kind: every menu click goes through AppToolbar with the callback, and the
        // returned boolean tells the toolbar whether the click was consumed.
        return AppToolbar.dispatchMenuItemClick(callback, menuItem);
    }

    @Override
    public void onResponse(Object response) {
        // Only kind 4 is a bookmark response; every other kind, 0 to 3 included, is cast to a
        // notification settings wrapper.
        switch (kind) {
            case 4:
                BookmarksFun.onMyBookmarkResponse(callback, (TMyBookmarkWrapper) response);
                break;
            default:
                SettingManager.Companion.onNotiSettingsFetched(callback, (TNotificationSettingWrapper) response);
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Kinds 0 and 1 go to the in-app update check and init callbacks. All other values go to
        // pelvarix.i.c.a.
        switch (kind) {
            case 0:
                InAppUpdateManager.Companion.invokeCheckCallback(result, callback);
                break;
            case 1:
                InAppUpdateManager.Companion.invokeInitCallback(result, callback);
                break;
            default:
                pelvarix.i.c.a(callback, result);
                break;
        }
    }
}
