/*
 * Receives a Volley response, casts it to TStatusWrapper and hands it, with the stored text view
 * and callback, to the AuthenticationFun check handler chosen by kind.
 */
package unnamed;

import android.widget.TextView;

import com.android.volley.Response;

import kotlin.jvm.functions.Function0;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.user.AuthenticationFun;

public final class AuthenticationResponseListener implements Response.Listener {
    public final int kind;
    public final TextView textView;
    public final Function0 callback;

    public AuthenticationResponseListener(TextView textView, Function0 function0, int i) {
        this.kind = i;
        this.textView = textView;
        this.callback = function0;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        int i = this.kind;
        TextView view = this.textView;
        Function0 function0 = this.callback;
        // A response of any other type throws ClassCastException here, before either handler runs.
        TStatusWrapper wrapper = (TStatusWrapper) obj;
        // Kind 0 handles a phone check, and any other value handles a password check.
        switch (i) {
            case 0:
                AuthenticationFun.onPhoneChecked(view, function0, wrapper);
                return;
            default:
                AuthenticationFun.onPasswordChecked(view, function0, wrapper);
                return;
        }
    }
}
