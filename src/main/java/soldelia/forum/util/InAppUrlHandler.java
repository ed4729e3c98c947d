package soldelia.forum.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Links that no screen of the app handles but another app on the device does: phone numbers,
 * mail and SMS addresses and store links. Answers whether it consumed the link.
 */
public class InAppUrlHandler {

    private static final String TAG = "InAppUrlHandler";

    public static boolean handleUrl(Activity activity, String url, Bundle extras) {
        if (activity == null || !AppUtil.isValidStr(url)) return false;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(java.util.Locale.ROOT);
        Intent intent;
        switch (scheme) {
            case "tel":
                intent = new Intent(Intent.ACTION_DIAL, uri);
                break;
            case "mailto":
            case "sms":
            case "smsto":
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                break;
            case "market":
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            default:
                return false;
        }
        if (extras != null) intent.putExtras(extras);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            TUtil.log(TAG, "no app for " + scheme);
            return false;
        }
    }
}
