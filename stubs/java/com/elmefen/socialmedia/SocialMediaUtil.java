// Stand-in for the elmefen ad SDK's com.elmefen.socialmedia.SocialMediaUtil (outside code, not served):
// social sharing from ads. Holds the keys it is given; no sign-in, nothing sent.
package com.elmefen.socialmedia;

public final class SocialMediaUtil {
    public static String twitter_appkey;
    public static String twitter_appsecret;
    public static String TWITTER_CALLBACK_URL;

    private SocialMediaUtil() {}

    public static void onDestroy() {}
}
