/*
 * Acts as the Volley success listener for six different requests across the forum, post-admin and
 * user managers. Each instance stores a target and one extra argument as Object. When the response
 * arrives, it casts both, together with the reply, to the types the chosen static handler expects.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import kotlin.jvm.functions.Function2;

import soldelia.forum.dto.TAllForumsTreeWrapper;
import soldelia.forum.dto.TMemberLoginWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.post.PostAdminActionUtil;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.AuthenticationUpdateUserLogoutMode;
import soldelia.forum.util.user.UserBaseManager;
import soldelia.forum.util.user.UserEmailManager;
import soldelia.forum.util.user.UserManager;
import soldelia.forum.util.user.UserType;

public final class ManagerResponseHandler implements Response.Listener {
    public final int index;
    public final Object target;
    public final Object argument;

    /**
     * target and argument must match the types expected by the case this index selects. A mismatch
     * only surfaces as a ClassCastException when the response arrives.
     */
    public ManagerResponseHandler(Object target, Object argument, int index) {
        this.index = index;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onResponse(Object object) {
        // 0 handles the forum tree, 1 a thread highlight status, 2 a bind result, 3 a
        // forgot-password code check and 4 a logout. Any other index handles a register-code
        // check. Only case 3 expects a login wrapper; case 0 expects the forum tree and the rest
        // expect a status wrapper.
        switch (this.index) {
            case 0: {
                ForumsManager.onForumsFetched((ForumsManager)this.target, (Function2)this.argument, (TAllForumsTreeWrapper)object);
                break;
            }
            case 1: {
                PostAdminActionUtil.handleHighlightStatus((Activity)this.target, (TThread)this.argument, (TStatusWrapper)object);
                break;
            }
            case 2: {
                UserBaseManager.DefaultImpls.handleBindSuccess((UserBaseManager)this.target, (UserType)this.argument, (TStatusWrapper)object);
                break;
            }
            case 3: {
                UserEmailManager.DefaultImpls.handleVerifyForgotPasswordEmailCodeSuccess((UserEmailManager)this.target, (Function2)this.argument, (TMemberLoginWrapper)object);
                break;
            }
            case 4: {
                UserManager.onLogoutSuccess((UserManager)this.target, (AuthenticationUpdateUserLogoutMode)this.argument, (TStatusWrapper)object);
                break;
            }
            default: {
                UserManager.onVerifyRegisterCodeSuccess((UserManager)this.target, (AuthenticationPending)this.argument, (TStatusWrapper)object);
            }
        }
    }
}
