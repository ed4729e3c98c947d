// Stand-in for the elmefen ad SDK's com.elmefen.Commons (outside code, not served):
// shared state per ad slot (SID) and the SDK's tracking calls. Nothing is sent: logAdEvent only logs.
package com.elmefen;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Commons {

    /** The language the SDK's own texts are shown in. */
    public static class Language {
        private final Config.Language language;
        public final String FAILED_OPEN_LINK;

        public Language(Config.Language language) {
            this.language = language == null ? Config.Language.ENGLISH : language;
            switch (this.language) {
                case TRADITIONAL_CHINESE:
                    FAILED_OPEN_LINK = "\u7121\u6cd5\u958b\u555f\u9023\u7d50";
                    break;
                case SIMPIFIED_CHINESE:
                    FAILED_OPEN_LINK = "\u65e0\u6cd5\u6253\u5f00\u94fe\u63a5";
                    break;
                default:
                    FAILED_OPEN_LINK = "Unable to open the link";
                    break;
            }
        }

        public Config.Language getLanguage() {
            return language;
        }
    }

    public static Location SDK_GPSLocation;
    public static String gpsLocation = "";
    public static boolean justPlayVideoBanner = false;

    private static final Map<String, Integer> orientationBySID = new HashMap<>();
    private static final Map<String, ArrayList<Dialog>> openedDialogsBySID = new HashMap<>();

    private Commons() {}

    public static synchronized boolean containSID(String sid) {
        return orientationBySID.containsKey(sid);
    }

    public static synchronized int getOrientationBySID(String sid) {
        Integer orientation = orientationBySID.get(sid);
        return orientation == null ? 0 : orientation;
    }

    public static synchronized void setOrientationBySID(String sid, int orientation) {
        orientationBySID.put(sid, orientation);
    }

    public static synchronized ArrayList<Dialog> getOpenedDialogsBySID(String sid) {
        ArrayList<Dialog> dialogs = openedDialogsBySID.get(sid);
        return dialogs == null ? new ArrayList<Dialog>() : dialogs;
    }

    public static synchronized void setOpenedDialogsBySID(String sid, ArrayList<Dialog> dialogs) {
        openedDialogsBySID.put(sid, dialogs);
    }

    public static void checkPermission(Context context) {}

    public static boolean isTabletDevice(Context context) {
        if (context == null) return false;
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Tracker call of the SDK; nothing is sent. */
    public static void logAdEvent(String url, String eventName, Context context) {
        Config.LogDebug("Commons", eventName + " (not sent)");
    }

    /** Click on an ad; with no ad served there is nothing to open. */
    public static void onAdClick(Context context, CommonXMLHandler.AdRoot adItem, Language language,
                                 AdControl.OnPMAdListener onPMAdListener,
                                 AdControl.OnDialogCreateListener onDialogCreateListener) {}
}
