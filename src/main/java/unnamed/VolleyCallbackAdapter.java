package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.jvm.functions.Function1;

import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TPhoneRegionsWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.forum.BookmarksFun;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserBaseManager;
import soldelia.forum.util.user.UserFacebookManager;
import soldelia.forum.util.user.UserPhoneManager;

/**
 * One object serves as Volley success listener, Volley error listener and OkHttp event listener
 * factory. Each callback has its own kind numbering, and the target's cast must fit the branch
 * that kind selects.
 *
 * Error kinds other than 0, the success listener (onResponse) and the OkHttp factory are in
 * VolleyCallbackAdapterInternal, out of the build.
 */
public final class VolleyCallbackAdapter implements Response.ErrorListener {
    public final int kind;
    public final Object target;

    public VolleyCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        int kind = this.kind;
        Object target = this.target;
        // For errors, kind 0 expects a String target. For success, kind 0 expects a
        // UserBaseManager, so one instance cannot serve kind 0 for both.
        // Only kind 0 is here; the other error kinds and the success listener are in
        // VolleyCallbackAdapterInternal, out of the build, so any other kind does nothing.
        switch (kind) {
            case 0:
                TPhoneService.logUtmFailure((String) target, volleyError);
                return;
        }
    }
}
