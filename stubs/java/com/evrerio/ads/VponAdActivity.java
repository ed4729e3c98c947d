// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponAdActivity (outside code, not served):
// the full-screen ad screen. With no ad to show it closes at once.
package com.evrerio.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class VponAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** Close-button action of the SDK: finishes the activity that hosts the view. */
    public static void a(View view) {
        if (view != null && view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).finish();
        }
    }
}
