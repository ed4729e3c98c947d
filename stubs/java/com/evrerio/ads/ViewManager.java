// Stand-in for the Vpon ad SDK's com.evrerio.ads.ViewManager (outside code, not served):
// hands one view from an ad controller to VponAdActivity.
package com.evrerio.ads;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewManager {
    private static WeakReference<View> storedView;

    private ViewManager() {}

    public static void setStoredView(View view) {
        storedView = view == null ? null : new WeakReference<>(view);
    }

    public static View getStoredView() {
        return storedView == null ? null : storedView.get();
    }
}
