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
 */
public final class VolleyCallbackAdapter implements Response.ErrorListener, Response.Listener {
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
        switch (kind) {
            case 0:
                TPhoneService.logUtmFailure((String) target, volleyError);
                return;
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
