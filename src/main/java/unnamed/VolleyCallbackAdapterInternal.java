package unnamed;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;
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
 * Left out of the build (listed in the unnamed README list): VolleyCallbackAdapter's OkHttp event
 * listener factory, an R8-merged OkHttp lambda that calls the internal okhttp3.internal.Util.a.
 * No own code uses it.
 *
 * Also VolleyCallbackAdapter's error kinds 1, 2 and the default, and its whole success listener:
 * BookmarksFun, AuthenticationFun and the user managers now pass their own lambdas, and the static
 * bridges (DefaultImpls members and the like) these cases call no longer exist or are private. No
 * own code builds these kinds; TPhoneService builds kind 0 as an error listener only.
 */
final class VolleyCallbackAdapterInternal implements EventListener.Factory, Response.ErrorListener, Response.Listener {
    public final int kind;
    public final Object target;

    public VolleyCallbackAdapterInternal(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * This ignores kind, so target must be an EventListener whenever the object is used as a
     * factory.
     */
    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        return Util.a((EventListener) this.target, call);
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                BookmarksFun.handleBookmarkError((Function1) target, volleyError);
                return;
            case 2:
                AuthenticationFun.onDeleteAccountError((FragmentActivity) target, volleyError);
                return;
            // Kind 3 and above, and negative kinds, land here.
            default:
                UserPhoneManager.DefaultImpls.onPhoneRegionsError((UserPhoneManager) target, volleyError);
                return;
        }
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object response) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                UserBaseManager.DefaultImpls.handleMemberInfoSuccess((UserBaseManager) target, (TMemberWrapper) response);
                return;
            case 1:
                UserFacebookManager.DefaultImpls.onUsernameUpdated((UserFacebookManager) target, (TStatusWrapper) response);
                return;
            // Every kind other than 0 and 1 lands here, and the response must be a
            // TPhoneRegionsWrapper.
            default:
                UserPhoneManager.DefaultImpls.onPhoneRegionsLoaded((UserPhoneManager) target, (TPhoneRegionsWrapper) response);
                return;
        }
    }
}
