/*
 * Keeps one process-wide instance holding the ContentResolver of the application context, so the
 * static field keeps no activity. getAllVideo queries the external video table newest first and
 * builds one TVideoFileInfo per row. getPath is static and needs no instance: it turns a single
 * URI into the DATA column's file path. Both print any exception and return what they have, a
 * possibly partial list or null.
 */
package soldelia.forum.ui.video;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.ArrayList;

import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.util.TUtil;

/**
 * Reads the device's videos from the media store for the video picker (newest first), and turns
 * a picked content URI into a file path.
 */
public class PickGalleryVideoManager {
    private static final String TAG = "PickGalleryVideoManager";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static PickGalleryVideoManager sInstance;

    private final ContentResolver mContentResolver;

    private PickGalleryVideoManager(Context context) {
        mContentResolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context of any later
     * call is ignored.
     */
    public static synchronized PickGalleryVideoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PickGalleryVideoManager(context);
        }
        return sInstance;
    }

    /**
     * Every video of the media store with its id, path, name, duration and folder. Runs a query,
     * so it belongs on a worker thread. An empty list when nothing can be read.
     */
    public ArrayList<TVideoFileInfo> getAllVideo() {
        // Rows read before an exception stay in the returned list.
        ArrayList<TVideoFileInfo> videos = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        };
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                TVideoFileInfo info = new TVideoFileInfo();
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                info.setFileId(id);
                info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                info.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                info.setFolderId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)));
                info.setFolderName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
                // The thumbnail path is the video's own content URI, built from its id.
                info.setThumbPath(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString());
                videos.add(info);
            }
        } catch (Exception e) {
            TUtil.printException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * File path of a picked video: a file URI gives its path, a media-store or documents URI is
     * looked up in the media store. Null when it cannot be resolved.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file URI already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Schemes other than file and content give null.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Uri queryUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        try {
            // Only documents of the media documents provider are turned into a query by _ID on the
            // video table, using the part after the colon; an id that does not split into exactly
            // two parts, or a parse failure, keeps the original URI.
            if (DocumentsContract.isDocumentUri(context, uri)
                    && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                // "video:123" -> the video with id 123
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if (split.length == 2) {
                    queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    selection = MediaStore.Video.Media._ID + "=?";
                    selectionArgs = new String[]{split[1]};
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }
        Cursor cursor = null;
        try {
            // Any other content URI is queried directly for DATA; the first row's value is
            // returned, and a missing column throws, which is caught and gives null.
            cursor = context.getContentResolver().query(queryUri,
                    new String[]{MediaStore.Video.Media.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
        } catch (Exception e) {
            TUtil.printException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
