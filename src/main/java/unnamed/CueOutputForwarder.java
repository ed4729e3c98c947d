/*
 * Receives cue groups from an ExoPlayer text output and passes each one unchanged to the static
 * DownloadHelper.a.
 */
package unnamed;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.text.TextOutput;

public final class CueOutputForwarder implements TextOutput {
    @Override // com.google.android.exoplayer2.text.TextOutput
    public final void onCues(CueGroup cueGroup) {
        DownloadHelper.a(cueGroup);
    }
}
