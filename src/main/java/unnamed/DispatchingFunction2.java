/*
 * Routes a two-argument Kotlin function call to one of six handlers, from coroutine flow internals
 * to forum post and account screens, chosen by kind. The owner is the first argument of the chosen
 * handler and both call arguments are cast to the types it takes, so owner, kind and argument
 * types must agree or invoke throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import com.android.volley.VolleyError;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt;
import kotlinx.coroutines.future.FutureKt;

import soldelia.forum.app.donate.PostCandyBtnView;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.app.user.AuthenticationPasswordUpdateFragment;
import soldelia.forum.app.user.AuthenticationStatusBindFragment;
import soldelia.forum.dto.TMember;

public final class DispatchingFunction2 implements Function2 {
    public final int kind;
    /**
     * Its run-time type depends on kind: SafeCollector for 0, CompletableDeferred for 1, the two
     * post views for 2 and 3, the two authentication fragments for 4 and above.
     */
    public final Object owner;

    public DispatchingFunction2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                return SafeCollector_commonKt.a((SafeCollector) owner, (Integer) first, (CoroutineContext.Element) second);
            case 1:
                // The first argument passes through uncast; only the second must be a Throwable,
                // and a null second argument passes the cast.
                return FutureKt.c((CompletableDeferred) owner, first, (Throwable) second);
            case 2:
                return PostCandyBtnView.invokeCandyCallback((PostCandyBtnView) owner, (String) first, (Bundle) second);
            case 3:
                return PostFooterView.onCandyPacksResult((PostFooterView) owner, (String) first, (Bundle) second);
            case 4:
                return AuthenticationPasswordUpdateFragment.onUserLoaded((AuthenticationPasswordUpdateFragment) owner, (TMember) first, (VolleyError) second);
            default:
                // Every kind above 4 lands here, so 5 and 9 behave alike.
                return AuthenticationStatusBindFragment.onPhoneInputChanged((AuthenticationStatusBindFragment) owner, (String) first, (String) second);
        }
    }
}
