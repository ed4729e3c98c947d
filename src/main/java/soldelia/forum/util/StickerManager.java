/*
 * Holds the sticker store catalogue in memory and answers lookups of stores and sticker items by
 * id. The catalogue is read from preferences first; if nothing is stored there, it is parsed from
 * the bundled JSON asset and written back. The loaded wrapper is held only through a weak
 * reference, so the garbage collector may clear it and the next lookup reloads it. Separate
 * helpers unpack a preview zip from assets into a sticker folder.
 */
package soldelia.forum.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import soldelia.forum.app.App;
import soldelia.forum.dto.TStickerStore;
import soldelia.forum.dto.TStickerStoreItem;
import soldelia.forum.dto.TStickerStoreWrapper;

public class StickerManager {
    /**
     * Null before the first load. A cleared referent is treated by getWrapper as a cache miss.
     */
    private static WeakReference<TStickerStoreWrapper> wrapperRef;
    public static final String PREF_FILENAME = "sticker-store";
    public static final String ASSET_FILE_NAME_STICKER_LIST = "sticker_default.json";
    public static final String PREF_KEY_IS_REQUIRED_UPDATE = "PREF_KEY_IS_REQUIRED_UPDATE";

    /**
     * Returns the wrapper's own store list, not a copy. Returns a new empty list when no catalogue
     * could be loaded.
     */
    public static ArrayList<TStickerStore> getStickerStoreList(Context context) {
        TStickerStoreWrapper wrapper = getWrapper(context);
        if (wrapper == null) {
            return new ArrayList<>();
        }

        return wrapper.getStores();
    }

    public static TStickerStore getStickerStoreById(Context context, String id) {
        TStickerStoreWrapper wrapper = getWrapper(context);
        if (wrapper == null) return null;
        for (TStickerStore store : wrapper.getStores()) {
            if (store.getId().equals(id)) {
                return store;
            }
        }

        return null;
    }

    /**
     * Searches every item of every store in order, so an item id repeated across stores resolves
     * to the earliest store.
     */
    public static TStickerStoreItem getStickerByItemId(Context context, String id) {
        TStickerStoreWrapper wrapper = getWrapper(context);
        if (wrapper == null) return null;
        for (TStickerStore store : wrapper.getStores()) {
            for (TStickerStoreItem item : store.getItems()) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }

        return null;
    }

    public static TStickerStoreWrapper getWrapper(Context context) {
        TStickerStoreWrapper wrapper = wrapperRef == null ? null : wrapperRef.get();
        if (wrapper == null) {
            // The context argument is ignored here, and loading goes through the application
            // context.
            wrapper = load(App.getAppContext());
            setWrapper(wrapper);
        }

        return wrapper;
    }

    public static void setWrapper(TStickerStoreWrapper wrapper) {
        wrapperRef = new WeakReference<>(wrapper);
    }

    public static TStickerStoreWrapper load(Context context) {
        if (null == context) return null;

        TStickerStoreWrapper wrapper = (TStickerStoreWrapper) PrefUtil.getClass(context, PREF_FILENAME, "sticker-store-list", TStickerStoreWrapper.class);
        if (null == wrapper) {
            wrapper = loadFromAssets(context);
        }

        return wrapper;
    }

    public static void resetEmoticonPackValid(Context context) {
        PrefUtil.setBoolean(context, "PREF_KEY_IS_STICKER_DOWNLOAD_FAILED", true);
    }

    public static TStickerStoreWrapper loadFromAssets(Context context) {
        String stickerJsonString = FileUtil.getStringFromAssets(context, ASSET_FILE_NAME_STICKER_LIST);
        TStickerStoreWrapper wrapper = null;
        if (AppUtil.isValidStr(stickerJsonString)) {
            wrapper = GsonHelper.getGson().fromJson(stickerJsonString, TStickerStoreWrapper.class);
        }

        // Only a parsed catalogue is persisted, so the next load reads preferences instead of the
        // asset. An empty or unreadable asset returns null.
        if (null != wrapper) {
            save(context, wrapper);
        }

        return wrapper;
    }

    public static boolean save(Context context, TStickerStoreWrapper wrapper) {
        if (null == context) return false;

        boolean isSucceeded = PrefUtil.setClass(context, PREF_FILENAME, "sticker-store-list", wrapper);
        // A failed write leaves the previous cached wrapper in place.
        if (isSucceeded) {
            setWrapper(wrapper);
        }

        return isSucceeded;
    }

    public static void unzip(Context context) {
        NWAsyncTask.doAsync(new Runnable() {
            @Override
            public void run() {
                File stickerFolder = getStickerFolder(context);
                // Nothing is unpacked when no folder can be resolved, and an IOException is only
                // printed.
                if (null == stickerFolder || !stickerFolder.exists()) return;

                try {
                    FileUtil.unZipFromAssets(context, "sticker_preview.zip", stickerFolder.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static File getStickerFolder(Context context) {
        File sticker = null;
        // Sticker folder lives inside the app-specific external pictures directory
        if (null == context) {
            context = App.getAppContext();
        }
        if (null == context) return null;

        File picDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (null != context && null != picDir && picDir.exists()) {
            // For example, a pictures directory /x/Pictures yields /x/Pictures/sticker, created if
            // absent. A missing pictures directory gives null.
            sticker = new File(picDir.getAbsolutePath() + "/sticker");
            if (!sticker.exists()) {
                sticker.mkdirs();
            }
        }

        return sticker;
    }
}
