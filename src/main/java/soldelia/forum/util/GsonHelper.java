package soldelia.forum.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One shared Gson for the API replies, the configs and the values kept in preferences.
 */
public class GsonHelper {

    private static volatile Gson sGson;

    private GsonHelper() {
    }

    public static Gson getGson() {
        Gson gson = sGson;
        if (gson == null) {
            synchronized (GsonHelper.class) {
                gson = sGson;
                if (gson == null) {
                    gson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .create();
                    sGson = gson;
                }
            }
        }
        return gson;
    }
}
