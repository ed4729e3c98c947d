/*
 * Watches a media content URI and reports new screenshots to a listener. On each change it asks
 * for read-storage permission through the Activity. It queries the newest row by date_added and
 * skips a path it has already handled. It accepts the row only if it was taken within the recent
 * time window, sits in a folder named Screenshots and has a screenshot-style file name. The path
 * field is the only state carried between changes.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

public class MediaContentObserver extends ContentObserver {

    private final static String TAG = MediaContentObserver.class.getSimpleName();
    /**
     * Columns fetched from the most recent media row; read below by these indexes.
     */
    private final static String[] MEDIA_PROJECTIONS = {"_data", "datetaken"};
    private Uri mContentUri;
    private Context ctx;
    private OnScreenCapDetectedListener mOnScreenCapDetectedListener;
    /**
     * Last newest-row path seen; starting empty lets the first real row through, and later changes
     * reporting the same row are ignored.
     */
    private String path = "";

    public MediaContentObserver(Context context, Uri contentUri, Handler handler, OnScreenCapDetectedListener onScreenCapDetectedListener) {
        super(handler);
        mContentUri = contentUri;
        ctx = context;
        mOnScreenCapDetectedListener = onScreenCapDetectedListener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        TUtil.log(TAG, mContentUri.toString());

        // Changes are dropped unless the context is an Activity, since the permission request
        // needs one, and unless requestPermissionReadStorage returns true.
        if( (ctx != null) && (ctx instanceof Activity)) {
            boolean hasPermission = PermissionManager.requestPermissionReadStorage((Activity) ctx);
            if(hasPermission)
                handleMediaContentChange(mContentUri);
        }
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Fetch the recent photo when ContentObserver was invoke.
            cursor = ctx.getContentResolver().query(contentUri, MEDIA_PROJECTIONS,
                    null, null, "date_added desc");

            if (cursor != null && cursor.moveToFirst()) {
                // read data from recent updated column.
                int pathColumn = cursor.getColumnIndex(MEDIA_PROJECTIONS[0]);
                int timeColumn = cursor.getColumnIndex(MEDIA_PROJECTIONS[1]);
                String path2 = cursor.getString(pathColumn);
                long dateTaken = cursor.getLong(timeColumn);

                // The path is recorded before the screenshot check, so a newest row that fails
                // once is not re-examined on later changes while it stays newest.
                if(!path.equals(path2)){
                    path = path2;
                    handleMediaRowData(path, dateTaken);
                }
            }

        } catch (Exception e) {
            // Any failure during the query or the column reads is only printed; the finally block
            // still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    /**
     * Notifies the listener when the media row looks like a fresh screenshot.
     */
    private void handleMediaRowData(String data, long dateTaken) {
        if (checkScreenShot(data, dateTaken)) {
            if (mOnScreenCapDetectedListener != null) {
                mOnScreenCapDetectedListener.onDetected(data);
            }
        } else {
            TUtil.log(TAG, "Not screenshot event");
        }
    }

    private boolean checkScreenShot(String data, long dateTaken) {

        // Matching algorithm
        boolean matchCase = false;

        // The time check comes first; rows outside the window are rejected without looking at the
        // path.
        boolean isRealTime = TUtil.isDatetimeWithin10seconds(dateTaken);

        if (isRealTime) {
            TUtil.log(TAG, "File: " + data);
            String arr[] = data.split("/");
            // The split must yield at least three pieces, and the parent folder name is compared
            // ignoring case; for example, ".../Pictures/Screenshots/a.png" gives "Screenshots".
            if(arr.length - 2 > 0 && arr[arr.length - 2].equalsIgnoreCase("Screenshots")){
               // Example: "Screenshot_1234_56_78_90_12_34.PNG" matches as the prefix, four digits,
               // then five two-digit groups with optional separators; (?i) makes the extension
               // case-insensitive.
               String regex = "^[S|s]creenshot[_|-]\\d{4}[_|-]?\\d{2}[_|-]?\\d{2}[_|-]?\\d{2}[_|-]?\\d{2}[_|-]?\\d{2}\\.(?i)(jpg|png)$";

               matchCase = arr[arr.length - 1].matches(regex);
            }
        }

        if(!matchCase)
            return false;
        else
            return true;

    }

    public interface OnScreenCapDetectedListener {
        void onDetected(String data);
    }
}
