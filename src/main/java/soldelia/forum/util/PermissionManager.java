/*
 * Checks and requests Android runtime permissions for camera, media storage and location, picking
 * permission names by SDK level. Each check compares ContextCompat.checkSelfPermission with
 * PERMISSION_GRANTED. The request methods return true only when everything they need is already
 * granted. Otherwise they start ActivityCompat.requestPermissions and return false at once, and
 * the user's answer reaches the activity's permission-result callback under the request code
 * given. The instance methods wrap the static ones for callers that hold the singleton.
 */
package soldelia.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    // request codes
    public static final int REQ_PERMISSION_CAMERA   = 4;
    public static final int REQ_PERMISSION_LOCATION = 5;

    public static boolean checkPermissionCamera(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Below API 33 this checks READ_EXTERNAL_STORAGE; from 33 it checks the images-only media
     * permission.
     */
    private static boolean checkPermissionReadMediaImages(Context context) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 33)
            permission = Manifest.permission.READ_MEDIA_IMAGES;

        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }
    private static boolean checkPermissionReadMediaVideo(Context context) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 33)
            permission = Manifest.permission.READ_MEDIA_VIDEO;

        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }
    private static boolean checkPermissionWriteExternalStorage(Context context) {
        // From API 30 the write permission counts as granted and is never asked for.
        if (Build.VERSION.SDK_INT >= 30)
            return true;
        else
            return (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean checkPermissionAccessFineLocation(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }
    public static boolean checkPermissionAccessCoarseLocation(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private static List<String> getPermissionsLocation() {
        return new ArrayList<>(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ));
    }

    private static List<String> getPermissionsWriteStorage() {
        List<String> permissionList = new ArrayList<String>();
        // Empty from API 30, so adding it to a request list then changes nothing.
        if (Build.VERSION.SDK_INT < 30) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissionList;
    }
    /**
     * On API 29 this gives [READ_EXTERNAL_STORAGE]. On API 33 it gives [READ_MEDIA_IMAGES,
     * READ_MEDIA_VIDEO].
     */
    public static List<String> getPermissionsReadStorage() {
        List<String> permissionList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < 33) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissionList.addAll(Arrays.asList(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            ));
        }
        return permissionList;
    }

    private static PermissionManager sInstance;

    /**
     * The checks below in object form, for callers that hold a manager.
     */
    public static synchronized PermissionManager getInstance(Activity activity) {
        // The activity argument is ignored. One instance is created lazily under the class lock.
        if (sInstance == null) sInstance = new PermissionManager();
        return sInstance;
    }

    /**
     * Storage read access, asked for when missing (and request is true).
     */
    public boolean checkPermission_READ_STORAGE(Activity activity, boolean request) {
        if (activity == null) return false;
        // With request true the check also covers write storage below API 30 and may show the
        // system prompt.
        if (request) return requestPermissionReadStorage(activity);
        List<String> needed = getPermissionsReadStorage();
        for (String p : needed) {
            // Every permission in the list must be granted; the first missing one returns false.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Camera access (with storage), asked for when missing.
     */
    public boolean checkPermission_CAMERA(Activity activity) {
        // Also requires the storage permissions, because requestPermissionCamera checks them too.
        return activity != null && requestPermissionCamera(activity);
    }

    synchronized public static boolean requestPermissionReadStorage(@NonNull Activity activity) {
        TUtil.log("PermissionManager", "requestPermissionReadStorage");
        // Below API 30 the write check is real. For example, on API 29 a missing write grant alone
        // triggers a request for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
        boolean grantedWriteExternal = (Build.VERSION.SDK_INT >= 30)
                ? true
                : checkPermissionWriteExternalStorage(activity);
        boolean grantedReadImages = checkPermissionReadMediaImages(activity);
        boolean grantedReadVideos = checkPermissionReadMediaVideo(activity);

        if (grantedWriteExternal && grantedReadImages && grantedReadVideos)
            return true;
        else {
            // request storage permission
            List<String> permissionList = getPermissionsReadStorage();
            permissionList.addAll(getPermissionsWriteStorage());
            // Results come back under request code 2, which is neither of the named constants.
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]), 2);
        }
        return false;
    }
    public static boolean requestPermissionCamera(@NonNull Activity activity) {
        TUtil.log("PermissionManager", "requestPermissionCamera");
        boolean isGrantedCamera = checkPermissionCamera(activity);
        // The camera request is refused unless storage and media access are also granted, so the
        // prompt asks for all of them together.
        boolean isGrantedWriteExternal = checkPermissionWriteExternalStorage(activity);
        boolean isGrantedReadImages = checkPermissionReadMediaImages(activity);
        boolean isGrantedReadVideos = checkPermissionReadMediaVideo(activity);

        if (isGrantedCamera && isGrantedWriteExternal && isGrantedReadImages && isGrantedReadVideos)
            return true;
        else {
            // request camera permission
            List<String> permissionList = getPermissionsReadStorage();
            permissionList.addAll(getPermissionsWriteStorage());
            permissionList.add(Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]), REQ_PERMISSION_CAMERA);
        }
        return false;
    }
    public static boolean requestPermissionLocation(@NonNull Activity activity) {
        TUtil.log("PermissionManager", "requestPermissionLocation");
        boolean isGrantedFineLocation = checkPermissionAccessFineLocation(activity);
        boolean isGrantedCoarseLocation = checkPermissionAccessCoarseLocation(activity);

        // Both fine and coarse location must be granted, and a miss requests both.
        if (isGrantedFineLocation && isGrantedCoarseLocation)
            return true;
        else {
            List<String> permissionList = getPermissionsLocation();
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]), REQ_PERMISSION_LOCATION);
        }
        return false;
    }
}
