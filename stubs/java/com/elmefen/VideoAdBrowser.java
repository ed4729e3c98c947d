// Stand-in for the elmefen ad SDK's com.elmefen.VideoAdBrowser (outside code, not served):
// the full-screen player of an inline video ad. With no ad served there is no video to play.
package com.elmefen;

import android.content.Context;
import android.view.View;

public class VideoAdBrowser extends ClassicBrowser {
    public VideoAdBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adItem,
                          View.OnClickListener clickListener,
                          AdControl.OnDialogCreateListener onDialogCreateListener,
                          String videoUrl, String seeMoreUrl, double currentPlayerTime,
                          String clickTrackerUrl, String activityTracker, int bannerId,
                          boolean replayAlreadyClicked) {
        super(context, language, adItem, clickListener, onDialogCreateListener);
    }
}
