/*
 * Manages the smilies configuration: one cached TConfigSmiliesWrapper, persisted as JSON under the
 * "smilies_groups" key of DataStoreManager and loaded lazily from there by getWrapper. sync()
 * fetches new groups through TPhoneService, skips requests made within 10 seconds of the last one,
 * and on a valid response removes emoticons missing from the new groups, saves the wrapper,
 * downloads icons for every smiley and posts a sticky event so the quick reply box reloads.
 * Readers get groups, the raw smilies list or all smilies flattened from the groups, each as an
 * empty list when nothing is cached.
 */
package soldelia.forum.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.R;
import soldelia.forum.dto.TConfigSmilies;
import soldelia.forum.dto.TConfigSmiliesGroup;
import soldelia.forum.dto.TConfigSmiliesWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.simple_webview.EmoticonManager;
import soldelia.forum.util.datastore.DataStoreManager;

public class ConfigSmiliesManager {
    private static final String TAG = ConfigSmiliesManager.class.getSimpleName();
    /**
     * In-memory cache; null until getWrapper finds stored JSON or setWrapper assigns one.
     */
    private static TConfigSmiliesWrapper sWrapper;
    /**
     * Time in milliseconds of the last sync that sent a request; 0 means none yet, which disables
     * the throttle.
     */
    private static long lastSyncTime = 0;

    public static String getTag() { return TAG; }

    /**
     * Downloads icons only when EmoticonManager reports the pack as invalid, and only if the
     * flattened list is not empty.
     */
    public static void downloadSmiliesIcons(Context context) {
        if (!EmoticonManager.isEmoticonPackValid()) {
            ArrayList<TConfigSmilies> smilies = ConfigSmiliesManager.getAllSmiliesList(context);
            TUtil.log(TAG, "Emoticon pack total size: " + smilies.size());

            if (smilies.size() > 0) {
                EmoticonManager.downloadEmoticon(context, smilies);
            }
        } else {
            TUtil.log(TAG, "Emoticon pack is already up-to-date");
        }
    }

    /**
     * Concatenates each group's smilies in group order into a new list; the result is empty
     * without a wrapper.
     */
    public static ArrayList<TConfigSmilies> getAllSmiliesList(Context context) {
        ArrayList<TConfigSmilies> result = new ArrayList<>();
        if (getWrapper() != null) {
            ArrayList<TConfigSmiliesGroup> groups = getWrapper().getSmiliesGroupsList();
            for (TConfigSmiliesGroup group : groups) {
                result.addAll(group.getGroupList());
            }
        }
        return result;
    }

    public static ArrayList<TConfigSmiliesGroup> getSmiliesGroupList(Context context) {
        ArrayList<TConfigSmiliesGroup> groups = new ArrayList<>();
        if (getWrapper() != null) {
            groups = getWrapper().getSmiliesGroupsList();
        }
        return groups;
    }

    public static ArrayList<TConfigSmilies> getSmiliesList(Context context) {
        ArrayList<TConfigSmilies> smilies = new ArrayList<>();
        if (getWrapper() != null) {
            smilies = getWrapper().getConfigSmiliesList();
        }
        return smilies;
    }

    /**
     * Lazy access to the cache; when nothing is stored the parse yields null and the next call
     * tries the store again.
     */
    public static TConfigSmiliesWrapper getWrapper() {
        if (sWrapper == null) {
            sWrapper = loadFromAssets();
        }
        return sWrapper;
    }

    /**
     * Copies the bundled smilies_groups.json into the store and keeps it; nothing changes when the asset
     * is missing or unreadable.
     */
    public static TConfigSmiliesWrapper loadFromAssets(Context context) {
        // Unlike sync, this path stores the parsed wrapper without removing invalid emoticons or
        // starting downloads.
        String json = FileUtil.getStringFromAssets(context, "smilies_groups.json");
        if (!AppUtil.isValidStr(json)) return null;
        try {
            TConfigSmiliesWrapper wrapper = GsonHelper.getGson().fromJson(json, TConfigSmiliesWrapper.class);
            if (wrapper != null) save(wrapper);
            return wrapper;
        } catch (Exception e) {
            TUtil.log(TAG, "loadFromAssets(context) unreadable: " + e);
            return null;
        }
    }

    /**
     * Reads the JSON last written by setWrapper, not the bundled asset.
     */
    public static TConfigSmiliesWrapper loadFromAssets() {
        Gson gson = GsonHelper.getGson();
        String jsonRaw = DataStoreManager.getConfig("smilies_groups");
        return gson.fromJson(jsonRaw, TConfigSmiliesWrapper.class);
    }

    /**
     * Clears only the frequently used emoticons; the cached and stored groups are left in place.
     */
    public static void remove(Context context) {
        if (context != null) {
            DataStoreManager.setEmoticonFrequentlyUsed(null);
        }
    }

    /**
     * Only stores and caches; there are no derived fields to refresh here.
     */
    public static void save(TConfigSmiliesWrapper newWrapper) {
        setWrapper(newWrapper);
    }

    public static void setWrapper(TConfigSmiliesWrapper wrapper) { // Writes to Data
        TUtil.log(ConfigSmiliesManager.getTag(), "setWrapper()");
        Gson gson = GsonHelper.getGson();
        String jsonRaw = gson.toJson(wrapper);
        // The JSON is written to the store before the cache is replaced, under the key
        // loadFromAssets reads.
        DataStoreManager.setConfig("smilies_groups", jsonRaw);
        sWrapper = wrapper;
    }

    public static Request<?> sync(final Context context, Callbacks c) {
        TUtil.log(TAG, "sync() w/ Callbacks");
        if (context == null) {
            return null;
        }

        // Example: a sync at time T sets lastSyncTime, and a second call at T+4000 ms falls inside
        // the 10000 ms window, so it reports success with a null wrapper and sends nothing.
        if (lastSyncTime > 0 && (System.currentTimeMillis() - lastSyncTime < 10000)) { // sync() called too closely - ignore it
            if (c != null) {
                c.onConfigSmiliesFinished(true, null, null);
            }
            return null;
        }

        final Callbacks callbacks = c;
        // Set before the request finishes, so the 10-second window also applies after a call that
        // ends in failure.
        lastSyncTime = System.currentTimeMillis();
        TPhoneService service = TPhoneService.newInstance(TAG);
        return service.getConfigSmiliesGroups(
                new Response.Listener<TConfigSmiliesWrapper>() {
                    @Override
                    public void onResponse(TConfigSmiliesWrapper smiliesWrapper) {
                        // A null wrapper or null group list is reported as failure and nothing is
                        // saved or downloaded.
                        if (smiliesWrapper == null || smiliesWrapper.getSmiliesGroupsList() == null) {
                            TUtil.logError(getTag(), "sync(): Invalid response");
                            if (callbacks != null) {
                                callbacks.onConfigSmiliesFinished(false, smiliesWrapper, new VolleyError(context.getString(R.string.xd_general_noData)));
                            }
                        } else {
                            // Remove the invalid emotions
                            EmoticonManager.removeInvalidEmotions(context, ConfigSmiliesManager.getSmiliesGroupList(context), smiliesWrapper.getSmiliesGroupsList());
                            // Save to assets and memory
                            ConfigSmiliesManager.save(smiliesWrapper);

                            // removeInvalidEmotions got the old groups from the cache before save
                            // replaced it; swapping those two calls would pass the new groups
                            // twice.
                            if (callbacks != null) {
                                callbacks.onConfigSmiliesFinished(true, smiliesWrapper, null);
                            }
                            // Pre-load smilies local storage
                            EmoticonManager.resetEmoticonPackValid();
                            // Downloads icons for every smiley in the groups just saved; unlike
                            // downloadSmiliesIcons, this path does not check isEmoticonPackValid
                            // first.
                            EmoticonManager.downloadEmoticon(context, ConfigSmiliesManager.getAllSmiliesList(context));

                            // Ask PostListFragment to reload the quick reply box.
                            PostListFragment.ReloadQuickReplyEvent reloadQuickReplyEvent = new PostListFragment.ReloadQuickReplyEvent();
                            // A sticky post keeps the event in EventBus, so a subscriber that
                            // registers later still receives the latest one.
                            EventBus.getDefault().postSticky(reloadQuickReplyEvent);
                        }
                    }
                },
                new CustomErrorListener(context, c));
    }

    // =============================================================================================
    // Callback Interface
    // =============================================================================================
    public interface Callbacks {
        /**
         * isSuccess true with a null wrapper and error means the call was throttled and no request
         * was made.
         */
        void onConfigSmiliesFinished(boolean isSuccess, TConfigSmiliesWrapper wrapper, VolleyError error);
    }

    // =============================================================================================
    // Custom ErrorListener
    // =============================================================================================
    public static class CustomErrorListener extends ToastErrorListener {
        /**
         * May be null, in which case errors are only handled and logged.
         */
        Callbacks callbacks;
        public CustomErrorListener(Context context, Callbacks c) {
            super(context);
            callbacks = c;
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            // The base listener handles the error first, then service-status details are logged.
            super.onErrorResponse(error);

            if (error instanceof NWServiceStatusError) {
                // If it's from NWServiceStatusError, we give a better log for debugging
                NWServiceStatusError serviceStatusError = (NWServiceStatusError)error;
                TUtil.logError(ConfigSmiliesManager.getTag(), VolleyErrorHelper.getMessage(error, getContext()));
                if (serviceStatusError.getObject() != null) {
                    TUtil.logError(ConfigSmiliesManager.getTag(), "onErrorResponse: " + GsonHelper.getGson().toJson(serviceStatusError.getObject()));
                }
            }

            // The wrapper is always null here, which separates request failures from invalid
            // responses.
            if (callbacks != null) {
                callbacks.onConfigSmiliesFinished(false, null, error);
            }
        }
    }
}
