/*
 * One object can serve both as a dialog button callback and as a network response listener for the
 * magic item screen. The two methods test kind differently: button clicks check for 1, while
 * responses check for nonzero.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.app.MagicItemActivity;
import soldelia.forum.app.NWDialog;
import soldelia.forum.dto.TMagicItemUseWrapper;
import soldelia.forum.dto.TStatusWrapper;

// Routes dialog clicks and responses to the magic item activity; kind selects the handler.
public final class MagicItemCallback
implements Response.Listener,
NWDialog.OnButtonClicked {
    public final int kind;
    public final MagicItemActivity activity;

    public MagicItemCallback(MagicItemActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onButtonClicked() {
        int kind = this.kind;
        MagicItemActivity activity = this.activity;
        // Only kind 1 posts the use message; 0 and any other value, such as 2, take the general
        // pop message path.
        if (kind == 1) {
            MagicItemActivity.finishAndPostUsePopMsg(activity);
            return;
        }
        MagicItemActivity.finishAndPostPopMsg(activity);
    }

    @Override
    public void onResponse(Object object) {
        int kind = this.kind;
        MagicItemActivity activity = this.activity;
        // Kind 0 means a use response, and any other kind treats the response as a drop status.
        // For kind 2, a click takes the general pop path while a response takes the drop path.
        if (kind != 0) {
            MagicItemActivity.onDropMagicItemsSuccess(activity, (TStatusWrapper)object);
            return;
        }
        // A response of any other type throws ClassCastException here.
        MagicItemActivity.onUseMagicItemsSuccess(activity, (TMagicItemUseWrapper)object);
    }
}
