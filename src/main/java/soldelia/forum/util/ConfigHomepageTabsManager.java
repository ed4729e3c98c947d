/*
 * Keeps the homepage tab configuration both in memory and in DataStoreManager, as Gson JSON under
 * the "homepage_tabs" key. getHomepageTabs() reads it through getWrapper(), which lazily restores
 * it from the store. loadFromAssets(Context) seeds it from a bundled asset, and sync() fetches it
 * from the server. Every successful path goes through save() → setWrapper(), which writes the
 * store and the in-memory field together.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.app.R;
import soldelia.forum.dto.TConfigHomepageTabsWrapper;
import soldelia.forum.dto.THomepageTab;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.datastore.DataStoreManager;

public class ConfigHomepageTabsManager {

    private static final String TAG = ConfigHomepageTabsManager.class.getSimpleName();
    /**
     * Null until the first read or save succeeds; while it stays null, getWrapper() retries the
     * load on every call.
     */
    private static TConfigHomepageTabsWrapper sWrapper;

    public static String getHomepageTabsTag() {
        return TAG;
    }

    public static ArrayList<THomepageTab> getHomepageTabs() {
        TConfigHomepageTabsWrapper wrapper = getWrapper();
        if (wrapper == null) {
            // Returns an empty list when nothing is loaded; a loaded wrapper may still return a
            // null list if its JSON had no tabs.
            return new ArrayList<>();
        } else {
            return wrapper.getHomepageTabs();
        }
    }

    private static TConfigHomepageTabsWrapper getWrapper() {
        if (sWrapper == null) {
            sWrapper = loadFromAssets();
        }
        return sWrapper;
    }

    @Nullable
    /**
     * Copies the bundled homepage_tabs.json into the store and keeps it; nothing changes when the asset
     * is missing or unreadable.
     */
    public static TConfigHomepageTabsWrapper loadFromAssets(Context context) {
        String json = FileUtil.getStringFromAssets(context, "homepage_tabs.json");
        // A missing or empty asset returns null before the store or the in-memory wrapper is
        // touched.
        if (!AppUtil.isValidStr(json)) return null;
        try {
            TConfigHomepageTabsWrapper wrapper = GsonHelper.getGson().fromJson(json, TConfigHomepageTabsWrapper.class);
            // Only a non-null parse result is saved, so an asset that parses to null leaves the
            // earlier state as it was.
            if (wrapper != null) save(wrapper);
            return wrapper;
        } catch (Exception e) {
            TUtil.log(TAG, "loadFromAssets(context) unreadable: " + e);
            return null;
        }
    }

    /**
     * Reads the JSON kept in DataStoreManager rather than any asset; Gson returns null for null
     * input, which leaves the wrapper unset.
     */
    public static TConfigHomepageTabsWrapper loadFromAssets() {
        return GsonHelper.getGson().fromJson(DataStoreManager.getConfig("homepage_tabs"), TConfigHomepageTabsWrapper.class);
    }

    public static void save(TConfigHomepageTabsWrapper wrapper) {
        setWrapper(wrapper);
    }

    private static void setWrapper(TConfigHomepageTabsWrapper wrapper) {
        TUtil.log(TAG, "setWrapper()");
        // Writing the store before assigning the field keeps the stored JSON and sWrapper
        // describing the same wrapper; a null wrapper is stored as the JSON text "null".
        DataStoreManager.setConfig("homepage_tabs", GsonHelper.getGson().toJson(wrapper));
        sWrapper = wrapper;
    }

    @Nullable
    public static Request<?> sync(Context pContext, Callbacks pCallback) {
        TUtil.log(TAG, "sync() w/ Callbacks");

        if (pContext == null) {
            return null;
        }

        return TPhoneService.newInstance(getHomepageTabsTag()).configGetConfigHomepageTabs(new Response.Listener<TConfigHomepageTabsWrapper>() {
            @Override
            public void onResponse(TConfigHomepageTabsWrapper response) {
                // A response without a tab list counts as a failure and is not saved, so the
                // earlier tabs stay in effect.
                if ((response == null) || (response.getHomepageTabs() == null)) {
                    TUtil.logError(getHomepageTabsTag(), "sync(): Invalid response");
                    if (pCallback != null) {
                        pCallback.onConfigHomepageTabsFinished(false, response, new VolleyError(pContext.getString(R.string.xd_general_noData)));
                    }
                } else {
                    // A valid response replaces both the stored JSON and the in-memory wrapper.
                    ConfigHomepageTabsManager.save(response);

                    if (pCallback != null) {
                        pCallback.onConfigHomepageTabsFinished(true, response, null);
                    }
                }
            }
        }, new CustomErrorListener(pContext, pCallback));
    }

    public interface Callbacks {
        void onConfigHomepageTabsFinished(boolean isSuccess, TConfigHomepageTabsWrapper response, VolleyError error);
    }

    public static class CustomErrorListener extends ToastErrorListener {
        Callbacks callbacks;

        public CustomErrorListener(Context context, Callbacks listener) {
            super(context);
            this.callbacks = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The parent listener's handling runs first; then service-status details are logged
            // and the callback gets a null response.
            super.onErrorResponse(error);

            if (error instanceof NWServiceStatusError) {
                TUtil.logError(getHomepageTabsTag(), VolleyErrorHelper.getMessage(error, getContext()));
                Object errorResultObj = ((NWServiceStatusError) error).getObject();
                if (errorResultObj != null) {
                    TUtil.logError(getHomepageTabsTag(), "onErrorResponse: " + GsonHelper.getGson().toJson(errorResultObj));
                }
            }

            if (callbacks != null) {
                callbacks.onConfigHomepageTabsFinished(false, null, error);
            }
        }
    }
}
