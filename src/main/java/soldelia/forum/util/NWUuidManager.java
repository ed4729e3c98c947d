/*
 * Keeps a device identifier in two static fields shared by every method. adId holds only a Play
 * services advertising id, while uuid can also come from storage or a random UUID.
 * lookupAdTrackingId fills and persists uuid. getUUID returns the cached value or reloads it from
 * storage. getAdTrackingId starts that setup in the background when no valid value is known. The
 * mobile-service checks are fixed, so getMobileService returns "GMS".
 */
package soldelia.forum.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.datastore.DataStorePrefKey;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.UidInitRunnable;

public class NWUuidManager {
    public static final String DEVICE_GMS = "GMS";
    public static final String DEVICE_HMS = "HMS";
    private static final String TAG = "NWUuidManager";
    private static String adId = "";
    private static String uuid = "";

    public static void fetchAdTrackingId(Context context) {
        lookupAdTrackingId(context);
    }

    public static String getAdId() {
        // Any value not exactly 36 characters long, including the initial empty string, is
        // replaced by the all-zero UUID string.
        if (adId == null || adId.isEmpty() || adId.length() != 36)
            adId = "00000000-0000-0000-0000-000000000000";

        return adId;
    }

    public static void getAdTrackingId(Context context) {
        // The local adId shadows the field. When the cache or storage yields a valid uuid, nothing
        // is started. Otherwise a UidInitRunnable runs on the parallel pool.
        String adId = getUUID(context);
        if (AppUtil.isValidStr(adId) && isValidUuid())
            return;

        NWAsyncTask.doAsync(new UidInitRunnable(context, 2));
    }

    public static String getMobileService(Context context) {
        String deviceType = "undefined";
        if (isHuaweiDevice(context)) {
            deviceType = DEVICE_HMS;
        } else if (isGmsDevice(context)) {
            deviceType = DEVICE_GMS;
        }

        TUtil.log(TAG, LogStringHelpers.concat5("getMobileService() [uuid=", uuid,
                "], [deviceType: GMS, mobileService: ", deviceType, "]"));

        return deviceType;
    }

    public static String getUUID(Context context) {
        if (context == null)
            return "";

        if (isValidUuid()) {
            CommonHelpers.logConcat3("getUUID cached [uuid=", uuid, "][deviceType: GMS]", TAG);
            return uuid;
        }

        // Loads from storage without fetching, so the returned value can still be empty or the
        // all-zero string.
        getUuidAndDeviceTypeFromStorage(context);

        TUtil.log(TAG, "getUUID getAdTrackingId [uuid=" + uuid +
                "][deviceType: GMS" +
                "][isGMS: " + isGmsDevice(context) +
                "][isHMS: " + isHuaweiDevice(context) + "]");
        return uuid;
    }

    private static void getUuidAndDeviceTypeFromStorage(Context context) {
        if (DataStoreManager.getInited()) {
            uuid = DataStoreManager.getMemberUuid();
        } else {
            // Preferences are read only while DataStoreManager is not initialized. If the
            // member-uuid key gives no valid string, the "PREF_AD_TRACKING_ID" entry is used
            // instead.
            if (!AppUtil.isValidStr(uuid = PrefUtil.getString(context, DataStorePrefKey.MemberUuid.getValue()))) {
                uuid = PrefUtil.getString(context, "PREF_AD_TRACKING_ID");
            }
        }
    }

    public static boolean isInstallFromHuaweiAppGallery(Context context) {
        boolean retVal = false;

        // Any exception leaves the result false. For example, in that app version code 1021 gives
        // true and 1020 gives false.
        try {
            // The last digit is 1 if install from HMS Store.
            String versionCode = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
            if (AppUtil.isDiscussApp() && versionCode.endsWith("1")) {
                retVal = true;
            }
        } catch (Exception e) {}

        return retVal;
    }

    private static Boolean isValidUuid() {
        // The all-zero string counts as invalid, just like an empty one.
        return !TextUtils.isEmpty(uuid) &&
                !uuid.equals("00000000-0000-0000-0000-000000000000");
    }

    private static void lookupAdTrackingId(Context context) {
        try {
            // getAdvertisingIdInfo blocks while it contacts Play services.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo.getId() != null) {
                adId = uuid = adInfo.getId();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        // The steps run in order. A valid ad id is persisted; otherwise storage is tried. A random
        // UUID is created and saved only if both fail. A value loaded from storage is not written
        // back, and the fallbacks leave adId unchanged.
        if (isValidUuid()) {
            saveUuidAsGMS(context, uuid);
        }

        if (!isValidUuid()) {
            getUuidAndDeviceTypeFromStorage(context);
        }

        if (!isValidUuid()) {
            saveUuidAsGMS(context, UUID.randomUUID().toString());
        }
    }

    private static void saveUuidAsGMS(Context context, String uuid) {
        if (context != null && uuid != null) {
            // The parameter shadows the field, so the cache is updated before DataStoreManager
            // stores the value. A null context or uuid changes neither.
            NWUuidManager.uuid = uuid;
            DataStoreManager.setMemberUuid(uuid);
            CommonHelpers.logConcat2("saveUuidAsGMS uuid=", NWUuidManager.uuid, TAG);
        }
    }

    public static boolean isGmsDevice(@NonNull Context context) {
        return true;
    }

    public static boolean isHuaweiDevice(@NonNull Context context) {
        return false;
    }

}
