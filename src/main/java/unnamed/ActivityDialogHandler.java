/*
 * Bridges a dialog button and a Volley response to app handlers; one instance can serve as both
 * listeners and hands each handler the activity it holds.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;

import soldelia.forum.app.NWDialog;
import soldelia.forum.dto.TDeleteAccountWrapper;
import soldelia.forum.util.MagicUtil;
import soldelia.forum.util.user.AuthenticationFun;

public final class ActivityDialogHandler implements NWDialog.OnButtonClicked, Response.Listener {
    /**
     * Picks the button action: 0 goes to onGiftSuccessDismissed and any other value (1, 7, -1) to
     * onGiftSuccessOkClicked; onResponse ignores it.
     */
    public final int kind;
    public final FragmentActivity activity;

    public ActivityDialogHandler(FragmentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onButtonClicked() {
        switch (kind) {
            case 0:
                MagicUtil.Companion.onGiftSuccessDismissed(activity);
                return;
            default:
                MagicUtil.Companion.onGiftSuccessOkClicked(activity);
                return;
        }
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast without a check, so a request whose result is not a
        // TDeleteAccountWrapper fails here with ClassCastException.
        AuthenticationFun.onDeleteAccountChecked(activity, (TDeleteAccountWrapper) response);
    }
}
