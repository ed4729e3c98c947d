// Stand-in for the elmefen ad SDK's com.elmefen.MediaPlayerDialog (outside code, not served):
// the dialog that plays an audio/video ad. With no ad served it plays nothing.
package com.elmefen;

import android.app.Dialog;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class MediaPlayerDialog extends Dialog {
    public static MediaPlayerDialog mediaDialog;
    public static AtomicBoolean isShown = new AtomicBoolean(false);

    private String mediaPath;

    public MediaPlayerDialog(Context context, Commons.Language language) {
        super(context);
        mediaDialog = this;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void startPlay() {}
}
