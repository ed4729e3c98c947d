// Stand-in for the elmefen ad SDK's com.elmefen.FrequencyCapHandler (outside code, not served):
// remembers when a banner was last shown, locally.
package com.elmefen;

import android.content.Context;

public final class FrequencyCapHandler {
    private FrequencyCapHandler() {}

    public static void update(Context context, String sid, String bannerId, int durationSeconds) {
        if (context == null) return;
        context.getSharedPreferences("elmefen_fc_" + sid, Context.MODE_PRIVATE)
                .edit()
                .putLong(bannerId, System.currentTimeMillis() + durationSeconds * 1000L)
                .apply();
    }
}
