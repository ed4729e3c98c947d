package unnamed;

import android.content.DialogInterface;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

/**
 * Left out of the build (listed in the unnamed README list): kind 0 of DialogClickListener2, an
 * R8-merged ExoPlayer lambda that calls the minified TrackSelectionDialogBuilder.b. No own code
 * builds this kind.
 */
final class DialogClickListener2Internal implements DialogInterface.OnClickListener {
    public final Object first;
    public final Object second;

    public DialogClickListener2Internal(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder)first, (TrackSelectionView)second, dialogInterface, which);
    }
}
