// Stand-in for the elmefen ad SDK's com.elmefen.FullScreenBrowser (outside code, not served):
// a ClassicBrowser variant. With no ad served it is never filled.
package com.elmefen;

import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class FullScreenBrowser extends ClassicBrowser {
    public static AtomicBoolean isShown = new AtomicBoolean(false);

    public FullScreenBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adItem,
              AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, language, adItem, onDialogCreateListener);
    }

    public FullScreenBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adItem,
              View.OnClickListener clickListener, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, language, adItem, clickListener, onDialogCreateListener);
    }
}
