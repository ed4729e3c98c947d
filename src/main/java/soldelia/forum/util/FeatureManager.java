/*
 * Keeps the app's feature configuration in one static TFeatureWrapper: the feature list, A/B tests
 * and a Google PPID. On first access it is loaded from the bundled feature.json asset, and a
 * successful sync() through TPhoneService replaces it. Every reader goes through getWrapper, so
 * any call made before a sync completes sees the asset data. save only sets the static field, so
 * synced data lasts for the process; after a restart the asset is read again. Besides on/off
 * switches, some entries carry JSON that the rating-prompt and return-reminder methods at the end
 * parse on every call.
 */
package soldelia.forum.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.dto.TFeature;
import soldelia.forum.dto.TFeatureABTest;
import soldelia.forum.dto.TFeatureWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;

import unnamed.CommonHelpers;

public class FeatureManager {
    private static final String TAG = "FeatureManager";
    /**
     * Name of the asset file that loadFromAssets reads through FileUtil.getStringFromAssets.
     */
    public static final String ASSET_FILE_NAME = "feature.json";
    /**
     * A shared cache; null means nothing has loaded yet. If the asset is missing or empty, the
     * field stays null, so every later getWrapper call reads the asset again.
     */
    private static TFeatureWrapper sWrapper = null;

    public static String getTag() {
        return TAG;
    }

    /**
     * The success handler that sync's lambda calls; it passes its arguments straight to
     * processSyncResponse.
     */
    public static void handleSyncResponse(Callbacks cb, Context context, TFeatureWrapper wrapper) {
        processSyncResponse(cb, context, wrapper);
    }

    /**
     * Returns a fresh empty list when there is no wrapper. Otherwise it returns the wrapper's own
     * list as it stands. The second getWrapper call hits the cache.
     */
    public static ArrayList<TFeatureABTest> getFeatureABTest(Context context) {
        ArrayList<TFeatureABTest> featureABTestList = new ArrayList();
        if (getWrapper(context) != null)
            featureABTestList = getWrapper(context).getFeatureABTest();
        return featureABTestList;
    }

    /**
     * Same pattern as the A/B list. shouldFeatureOn and getFeatureByName still check for null,
     * because the wrapper's list is returned unchanged.
     */
    public static ArrayList<TFeature> getFeaturesList(Context context) {
        ArrayList<TFeature> featureList = new ArrayList();
        if (getWrapper(context) != null)
            featureList = getWrapper(context).getFeatureList();
        return featureList;
    }

    /**
     * Returns null when nothing is loaded; the value is logged either way.
     */
    public static String getGooglePPID(Context context) {
        String oldGoogleID = null;
        if (getWrapper(context) != null)
            oldGoogleID = getWrapper(context).getGooglePPID();
        CommonHelpers.logConcat2("getGooglePPID: ", oldGoogleID, TAG);
        return oldGoogleID;
    }


    /**
     * Loads with BaseApplication.getAppContext() rather than the argument, so callers may pass any
     * context, including null.
     */
    public static TFeatureWrapper getWrapper(Context context) {
        if (sWrapper == null) {
            sWrapper = load(BaseApplication.getAppContext());
        }
        return sWrapper;
    }

    /**
     * Fired once per completed sync: (true, wrapper, null) on success; (false, the response, a
     * no-data VolleyError) on an invalid body; (false, null, the error) on a network or service
     * error.
     */
    public interface Callbacks {
        void onFeatureManagerFinished(boolean isSuccessful, TFeatureWrapper wrapper, VolleyError error);
    }

    /**
     * A response counts as valid when it is non-null and has a non-null feature list; an empty
     * list is valid and replaces the cache. An invalid response leaves the cache as it was.
     */
    private static void processSyncResponse(Callbacks cb, Context context, TFeatureWrapper wrapper){
        if (wrapper != null && wrapper.getFeatureList() != null) {
            TUtil.log(TAG, "sync() response: " + GsonHelper.getGson().toJson(wrapper));
            save(wrapper);
            if (cb != null)
                cb.onFeatureManagerFinished(true, wrapper, null);
        } else {
            TUtil.logError(TAG, "sync(): Invalid response");
            if (cb != null)
                cb.onFeatureManagerFinished(false, wrapper, new VolleyError(context.getString(R.string.xd_general_noData)));
        }
    }

    /**
     * A null context gives null. Otherwise the result always comes from the asset, never from
     * earlier synced data.
     */
    public static TFeatureWrapper load(Context context) {
        if (context == null)
            return null;

        return loadFromAssets(context);
    }

    /**
     * Saving is a side effect, so calling this directly resets the cache to the asset and drops
     * synced data. An empty or missing asset returns null and keeps the current cache. Unlike the
     * rating parsing below, malformed JSON is not caught here.
     */
    public static TFeatureWrapper loadFromAssets(Context context) {
        TFeatureWrapper wrapper = null;

        String strWrapper = FileUtil.getStringFromAssets(context, FeatureManager.ASSET_FILE_NAME);
        TUtil.log(TAG, "loadFromAsset(): " + strWrapper);

        if (AppUtil.isValidStr(strWrapper)) {
            wrapper = GsonHelper.getGson().fromJson(strWrapper, TFeatureWrapper.class);
        }

        if (wrapper != null)
            save(wrapper);

        return wrapper;
    }

    public static void save(TFeatureWrapper wrapper) {
        setWrapper(wrapper);
    }

    public static void setWrapper(TFeatureWrapper wrapper) {
        sWrapper = wrapper;
    }

    /**
     * Steps in order: null arguments give false; LOCATION_TAG is forced off; the first list entry
     * whose name matches decides, and it is on only for exactly "1" (so "true" or "01" give
     * false). When no entry matches, only SIGNIN_WITH_OPENPASS defaults to true. With duplicate
     * names, the first entry wins.
     */
    public static boolean shouldFeatureOn(Context context, String feature) {
        if (context != null && feature != null) {
            if (Feature.LOCATION_TAG.equals(feature)) {
                CommonHelpers.logErrorConcat3("shouldFeatureOn[", feature, "] force to be disabled!", TAG);
                return false;
            }

            ArrayList<TFeature> features = getFeaturesList(context);

            if (features != null) {
                for (int i = 0; i < features.size(); i++) {
                    TFeature f = features.get(i);

                    if (feature.equals(f.getName())) {
                        return "1".equals(f.getValue());
                    }
                }
            } else {
                TUtil.logError("featuremanager featureList is empty");
            }

            // Reached only when no entry in the list had this name.
            if (Feature.SIGNIN_WITH_OPENPASS.equals(feature)) {
                return true;
            }

        }

        return false;
    }

    /**
     * A null context returns null and fires no callback. Otherwise the method returns the request
     * that TPhoneService builds, whose outcome reaches handleSyncResponse or CustomErrorListener.
     */
    public static Request<?> sync(Context context, final Callbacks callbacks) {
        TUtil.log(TAG, "sync() w/ Callbacks");

        if (context == null)
            return null;

        Request<?> request = TPhoneService.newInstance(TAG).get_feature_and_rating_list(
                featureWrapper -> handleSyncResponse(callbacks, context, featureWrapper),
                new CustomErrorListener(context, callbacks));

        return request;
    }

    /**
     * Runs the inherited error handling first. For an NWServiceStatusError it also logs the
     * message and any attached object. It then reports failure with a null wrapper, and the cached
     * wrapper is left unchanged.
     */
    public static class CustomErrorListener extends ToastErrorListener {
        Callbacks callbacks;

        public CustomErrorListener(Context context, Callbacks callbacks) {
            super(context);
            this.callbacks = callbacks;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            if (volleyError instanceof NWServiceStatusError) {
                TUtil.logError(FeatureManager.getTag(), VolleyErrorHelper.getMessage(volleyError, getContext()));
                Object object = ((NWServiceStatusError) volleyError).getObject();
                if (object != null)
                    TUtil.logError(FeatureManager.getTag(), "onErrorResponse: " + GsonHelper.getGson().toJson(object));
            }

            if (callbacks != null)
                callbacks.onFeatureManagerFinished(false, null, volleyError);
        }
    }

    // region rating prompts and return reminders
    //
    // A rating feature is an entry of the feature list whose value is a JSON object
    // {"active":"1","rated":"0","first_gate":"3","second_gate":"10","message":"..."}; its id is its
    // position in the list. The return reminders are the items of the feature "scheduled_reminder"
    // (whose value "1" switches them on): a JSON array of
    // {"timespan_in_days":"3","messages":["...", "..."]}, in the order they fire.

    private static final String FEATURE_NAME_REMINDER = ReminderAlarmManager.FEATURE_NAME;

    /**
     * Gson fills these string fields from the JSON value. The flags count as set only for exactly
     * "1", and the gates are parsed as numbers.
     */
    private static class RatingFeature {
        String active;
        String rated;
        String first_gate;
        String second_gate;
        String message;
    }

    /**
     * One return reminder: days after the last use and the messages to pick from.
     */
    public static class ReminderItem {
        /**
         * Filled by Gson from the keys timespan_in_days and messages; there are no setters.
         */
        private String timespan_in_days;
        private ArrayList<String> messages;

        public String getTimespanInDays() {
            return timespan_in_days;
        }

        public ArrayList<String> getMessages() {
            return messages;
        }
    }

    /**
     * Returns the first entry with this name, skips null entries, and returns null for a null name
     * or a missing list.
     */
    private static TFeature getFeatureByName(Context context, String name) {
        if (name == null) return null;
        ArrayList<TFeature> list = getFeaturesList(context);
        if (list == null) return null;
        for (TFeature f : list) {
            if (f != null && name.equals(f.getName())) return f;
        }
        return null;
    }

    /**
     * A missing entry, a blank value, or JSON that fails to parse all give null. Callers then fall
     * back to inactive, not rated, or a gate of -1.
     */
    private static RatingFeature getRatingFeature(Context context, String name) {
        TFeature f = getFeatureByName(context, name);
        if (f == null || !AppUtil.isValidStr(f.getValue())) return null;
        try {
            return GsonHelper.getGson().fromJson(f.getValue(), RatingFeature.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFeatureNameById(Context context, int featureId) {
        ArrayList<TFeature> list = getFeaturesList(context);
        // The id is a list index. For a list of 3 entries, ids 0 to 2 give a name, while 3 or -1
        // give null.
        if (list == null || featureId < 0 || featureId >= list.size() || list.get(featureId) == null) return null;
        return list.get(featureId).getName();
    }

    public static String getFeatureMessageById(Context context, int featureId) {
        // Goes from index to name and then back through getFeatureByName. With duplicate names,
        // the message comes from the first entry with that name, which may not be the entry at
        // featureId.
        RatingFeature f = getRatingFeature(context, getFeatureNameById(context, featureId));
        return f != null ? f.message : null;
    }

    public static boolean getFeatureIsActive(Context context, String name) {
        RatingFeature f = getRatingFeature(context, name);
        return f != null && "1".equals(f.active);
    }

    public static boolean getFeatureIsRated(Context context, String name) {
        RatingFeature f = getRatingFeature(context, name);
        return f != null && "1".equals(f.rated);
    }

    /**
     * Uses counted before the first prompt; -1 when not set.
     */
    public static int getFeatureFirstGate(Context context, String name) {
        RatingFeature f = getRatingFeature(context, name);
        // A missing feature and the fallback given to NumberUtil.parseInt both yield -1, so a
        // caller sees the same value in either case.
        return f != null ? NumberUtil.parseInt(f.first_gate, -1) : -1;
    }

    public static int getFeatureSecondGate(Context context, String name) {
        RatingFeature f = getRatingFeature(context, name);
        // Same as the first gate: -1 both when the feature is absent and as the parse fallback.
        return f != null ? NumberUtil.parseInt(f.second_gate, -1) : -1;
    }

    public static ArrayList<ReminderItem> getReminderList(Context context) {
        // Reads the entry's items, not its value, so this method returns the reminders whether or
        // not the value is "1". The list is parsed again on every call.
        TFeature f = getFeatureByName(context, FEATURE_NAME_REMINDER);
        if (f == null || f.getItems() == null) return new ArrayList<>();
        try {
            ArrayList<ReminderItem> list = GsonHelper.getGson().fromJson(f.getItems(),
                    new com.google.gson.reflect.TypeToken<ArrayList<ReminderItem>>() {}.getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static ReminderItem getReminderItem(Context context, int index) {
        ArrayList<ReminderItem> list = getReminderList(context);
        // An out-of-range index gives an empty ReminderItem with null fields. Callers then get a
        // null message or 0 days instead of an exception.
        return index >= 0 && index < list.size() ? list.get(index) : new ReminderItem();
    }

    /**
     * A random message of the reminder, null when it has none.
     */
    public static String getReminderRandomMessageByIndex(Context context, int index) {
        ReminderItem item = getReminderItem(context, index);
        if (item.getMessages() == null || item.getMessages().isEmpty()) return null;
        // Picks a uniform index in [0, size); for example, with 2 messages, index 0 or 1.
        return item.getMessages().get(new java.util.Random().nextInt(item.getMessages().size()));
    }

    public static int getReminderTimespanInDaysByIndex(Context context, int index) {
        // A missing or unparsable timespan counts as 0 days.
        return NumberUtil.parseInt(getReminderItem(context, index).getTimespanInDays(), 0);
    }

    /**
     * Milliseconds from the reminder at index to the next one; 0 after the last.
     */
    public static long getNextReminderScheduleTimeMillisByIndex(Context context, int index) {
        ArrayList<ReminderItem> list = getReminderList(context);
        // There is no next reminder when the index is the last one or the list has one item or
        // none.
        if (index < 0 || index + 1 >= list.size()) return 0;
        // Example: timespans of "3" and "10" days give 7 days, which is 604800000 ms. If the next
        // timespan is the smaller one, the difference is negative and max clamps it to 0.
        long days = getReminderTimespanInDaysByIndex(context, index + 1) - getReminderTimespanInDaysByIndex(context, index);
        long millis = days * 24L * 60L * 60L * 1000L;
        return Math.max(0, millis);
    }

    // endregion
}
