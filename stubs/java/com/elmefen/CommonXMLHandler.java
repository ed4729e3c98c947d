// Stand-in for the elmefen ad SDK's com.elmefen.CommonXMLHandler (outside code, not served):
// fetches and parses an ad slot's XML. No ad server is called: update() reports that no ad is served.
// AdRoot is the parsed ad with the fields AdControl reads.
package com.elmefen;

import android.content.Context;

public class CommonXMLHandler {

    public static class AdRoot {
        public Banner banner = new Banner();
        public Tracker tracker = new Tracker();
        public ExpendedContent expended_content = new ExpendedContent();

        public static class Banner {
            public enum ContentType {
                bannerad, audioad, crazyad, overlayad, splashad, videoad, nativevideoad
            }

            public int bannerid;
            public String banner_type = "";
            public String banner_content_type = "";
            public String banner_content_url = "";
            public String banner_content_zip = "";
            public int banner_width;
            public int banner_height;
            public String close_button = "";
            public String user_interaction = "";
            public int fc_dura;
            public int autodismiss;
            public int mraid;
            public boolean isCached;

            public ContentType getBannerType() {
                try {
                    return ContentType.valueOf(banner_type);
                } catch (RuntimeException e) {
                    return ContentType.bannerad;
                }
            }
        }

        public static class Tracker {
            public String view_tracker_url = "";
            public String click_tracker_url = "";
            public String viewability_tracker_url = "";
            public String activity_tracker_url = "";
            public String comscore_url = "";
        }

        public static class ExpendedContent {
            public String expended_content_type = "";
            public String expended_content_url = "";
        }
    }

    public AdRootAndAdjxml update(Context context, String sid) throws Exception {
        throw new Exception("No ad served for " + sid);
    }
}
