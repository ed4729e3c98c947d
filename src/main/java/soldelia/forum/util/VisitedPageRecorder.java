/*
 * Keeps a first-use flag in the private preferences file "Visited". The flag reads true until
 * recFirstUseApp stores "content_activity", and after that it stays false.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VisitedPageRecorder {

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences("Visited", Context.MODE_PRIVATE);
    }

    /**
     * 第一次使用 App = 開啟的程式中找不到記錄已經看過内容頁的記錄
     */
    public static boolean isFirstUseApp(Context context) {
        SharedPreferences pref = getPref(context);
        return !pref.getBoolean("content_activity", false);
    }

    public  static void recFirstUseApp(Context context) {
        SharedPreferences.Editor ed = getPref(context).edit();
        if (ed != null) {
            ed.putBoolean("content_activity", true);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so isFirstUseApp already returns false right after this call.
            ed.apply();
        }
    }
}
