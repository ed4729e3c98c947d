// Stand-in for the video SDK's content controls view (com.garrobex.mobile.sdk.controls.view),
// which is not served. It only shows and hides itself; the auto-hide timer hides it after a delay.
package com.garrobex.mobile.sdk.controls.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ContentControlsView extends FrameLayout {
    private static final long HIDE_DELAY_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ContentControlsView(Context context) {
        super(context);
    }

    public ContentControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void startTimer() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    public void cancelTimer() {
        handler.removeCallbacks(hideRunnable);
    }
}
