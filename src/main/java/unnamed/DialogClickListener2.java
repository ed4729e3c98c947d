package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import soldelia.forum.navigation.NaviManager;

// Handles a dialog click with the handler chosen by kind.
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogClickListener2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 0 expects a TrackSelectionDialogBuilder and a TrackSelectionView; any other kind
     * expects an Activity and a String. which is forwarded as the dialog gives it, either a button
     * constant or an item index.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        if (kind != 0) {
            NaviManager.onUpdateDialogConfirm((Activity)first, (String)second, dialogInterface, which);
            return;
        }
        TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder)first, (TrackSelectionView)second, dialogInterface, which);
    }
}
