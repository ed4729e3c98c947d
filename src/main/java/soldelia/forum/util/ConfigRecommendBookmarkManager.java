package soldelia.forum.util;

import android.content.Context;

import soldelia.forum.dto.TConfigRecommendBookmarkWrapper;
import soldelia.forum.util.datastore.DataStoreManager;

/**
 * The recommend_bookmark config: shipped in the assets and kept in the config store like the
 * other configs.
 */
public class ConfigRecommendBookmarkManager {

    private static final String TAG = "ConfigRecommendBookmarkManager";
    public static final String CONFIG_NAME = "recommend_bookmark";
    private static final String ASSET_FILE_NAME = "recommend_bookmark.json";

    private static TConfigRecommendBookmarkWrapper sWrapper;

    /**
     * Copies the bundled config into the store; nothing changes when the asset is missing or
     * unreadable.
     */
    public static void loadFromAssets(Context context) {
        String json = FileUtil.getStringFromAssets(context, ASSET_FILE_NAME);
        if (!AppUtil.isValidStr(json)) {
            TUtil.log(TAG, "loadFromAssets() no bundled config");
            return;
        }
        try {
            sWrapper = GsonHelper.getGson().fromJson(json, TConfigRecommendBookmarkWrapper.class);
            DataStoreManager.setConfig(CONFIG_NAME, json);
        } catch (Exception e) {
            TUtil.log(TAG, "loadFromAssets() unreadable: " + e);
        }
    }
}
