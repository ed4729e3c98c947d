/*
 * Wraps a loaded ad's zone id and view as the AdUnit handed to the load callback; show and hide
 * switch the view between visible and gone, and activity results are forwarded to the view.
 */
package com.evlerio.imadsdk.engage.ad;

import android.content.Intent;
import android.view.View;

import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.engage.view.EngageAdView;

public class EngageAd implements AdUnit {
    private String zoneId;
    private EngageAdView view;

    public EngageAd(String zoneId, EngageAdView view) {
        this.zoneId = zoneId;
        this.view = view;
    }

    /**
     * Destroys the view and clears both fields; after this, show, hide and reportActivityResult
     * have no view to act on.
     */
    @Override
    public void destroy() {
        zoneId = null;
        if (null != view) {
            view.destroy();
        }
        view = null;
    }

    public EngageAdView getView() {
        return view;
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean reportActivityResult(int requestCode, int resultCode, Intent data) {
        return view.reportActivityResult(requestCode, resultCode, data);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }
}
