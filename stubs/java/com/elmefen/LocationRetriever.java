// Stand-in for the elmefen ad SDK's com.elmefen.LocationRetriever (outside code, not served).
// The ad SDK gets no location: getLastKnownLocation answers null.
package com.elmefen;

import android.app.Activity;
import android.location.Location;

public final class LocationRetriever {

    public enum LocationAwareness {
        NORMAL, FINE
    }

    private LocationRetriever() {}

    public static Location getLastKnownLocation(Activity activity, int minutes, LocationAwareness awareness) {
        return null;
    }
}
