/*
 * Forwards taps on the in-app browser toolbar to the activity, with one instance per button whose
 * index chooses close, back, forward, redirect or share.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.TPureInAppBrowserActivity;

public final class BrowserToolbarClickListener implements View.OnClickListener {
    public final int index;
    public final TPureInAppBrowserActivity activity;

    public BrowserToolbarClickListener(TPureInAppBrowserActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 to 3 are matched explicitly; any other value, including an out-of-range one, runs
        // the share handler instead of failing.
        switch (this.index) {
            case 0: {
                TPureInAppBrowserActivity.handleCloseClick(this.activity, view);
                break;
            }
            case 1: {
                TPureInAppBrowserActivity.handleBackClick(this.activity, view);
                break;
            }
            case 2: {
                TPureInAppBrowserActivity.handleForwardClick(this.activity, view);
                break;
            }
            case 3: {
                TPureInAppBrowserActivity.handleRedirectClick(this.activity, view);
                break;
            }
            default: {
                TPureInAppBrowserActivity.handleShareClick(this.activity, view);
            }
        }
    }
}
