/*
 * Keeps forum emoticons and GIFs as files under the app's external pictures directory and turns
 * them into looping AnimationDrawables. downloadEmoticon fills the emoticon folder in the
 * background. It first unpacks a bundled zip, then fetches each configured smiley that is missing
 * or stale, and records in DataStoreManager whether any file was missed. File names are derived
 * from the URL path, so getFileEmoticon, isEmoticon and removeInvalidEmotions find the same files
 * the download wrote. Decoded GIF frames and their delays are kept in two static maps keyed by
 * URL, which the emoticon and GIF drawable builders share.
 */
package soldelia.forum.ui.simple_webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.litesuits.common.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.tomorrowkey.android.gifplayer.GifDecoder;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.dto.TConfigSmilies;
import soldelia.forum.dto.TConfigSmiliesGroup;
import soldelia.forum.util.FileUtil;
import soldelia.forum.util.NWAsyncTask;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.datastore.DataStoreManager;

import unnamed.CommonHelpers;

public class EmoticonManager {
    private static final String TAG = "EmoticonManager";

    /**
     * Frames of each decoded GIF, keyed by its URL. The androidx LruCache counts each entry as one
     * by default, so this holds up to 1000 URLs rather than a byte budget.
     */
    private static LruCache<String, ArrayList<Bitmap>> cache = new LruCache<String, ArrayList<Bitmap>>(1000);
    /**
     * Per-frame delays, keyed by the same URL as cache. It is a plain map with no eviction, so an
     * entry can outlive its frames in cache; the drawable builders then decode again and overwrite
     * it.
     */
    private static HashMap<String, ArrayList<Integer>> frameInterval = new HashMap<>();

    /**
     * Set while a download runs so that a second downloadEmoticon call returns at once; it is
     * cleared at the end of the background task.
     */
    static boolean isEmoticonFilesDownloading = false;

    /**
     * Negative sentinel meaning the display density has not been read yet.
     */
    private static final float FailedScaleRcate = -1.0f;
    private static float screenScale = FailedScaleRcate;

    /**
     * Compares the URL's v query parameter with the bundled marker as plain strings, so any value
     * that sorts after it means the file on disk is stale. For example, v=9 sorts after because
     * '9' is greater than '2', while v=1 does not. Parse errors are logged and treated as no new
     * version.
     */
    private static boolean checkIfEmoticonFileNewVersionAvailable(@NonNull String url)
    {
        boolean isNewVersionAvailable = false;
        try {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getQueryParameter("v") != null) {
                String version = uri.getQueryParameter("v");
                if (version != null
                        && "20170708".compareTo(version) < 0)
                {
                    isNewVersionAvailable = true;
                    Log.w(
                            TAG, "checkIfEmoticonFileNewVersionAvailable[" + url + "] version diff, asset[" +
                                    "20170708" + "] <> current[" + version + "]"
                    );
                }
            }
        } catch (Exception exp) {
            TUtil.printException(exp);
        }
        return isNewVersionAvailable;
    }

    /**
     * Synchronized together with the flag check so that two callers cannot both start a download.
     * The work runs through NWAsyncTask, and this method returns before any file is written.
     */
    public static synchronized void downloadEmoticon(final Context context, final ArrayList<TConfigSmilies> smiliesList)
    {
        if (isEmoticonFilesDownloading) {
            TUtil.logError(TAG, "downloadEmoticon is in progress... ignore action");
            return;
        }
        isEmoticonFilesDownloading = true;
        NWAsyncTask.doAsync(new Runnable() {
            @Override
            public void run() {
                int totalFilesDonwloaded = 0;
                final File folder = getEmoticonFolder(context);
                if (folder != null && folder.exists()) {
                    // The bundled zip is unpacked over the folder first, so smilies already in the
                    // asset count as present below and are not fetched.
                    try {
                        FileUtil.unZipFromAssets(context, "smilies_emoticons.zip", folder.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                for (TConfigSmilies smiley : smiliesList) {
                    String urlStr = smiley.getUrl();

                    try {
                        URL url = new URL(urlStr);
                        TUtil.log(TAG, "downloadEmoticon start downloading: " + url);

                        // The target name comes from the URL path; for example, a path of
                        // /images/smilies/a.gif becomes Emo_images_smilies_a.gif inside the
                        // emoticon folder.
                        final File newFileDestination = new File(folder, getEmoticonFilename(url));
                        // A newer version forces the old file out, so the existence check below
                        // downloads it again.
                        if (checkIfEmoticonFileNewVersionAvailable(urlStr)) {
                            boolean oldDeleted = newFileDestination.delete();
                            Log.w(
                                    TAG, "\t>>> New version of emoticon[" + url + "] found, remove old file[path: " + newFileDestination.getAbsolutePath() + ", success: " + oldDeleted + "]"
                            );
                        }
                        // A non-empty file that is already present counts toward the total without
                        // a network request; a zero-length file is fetched again.
                        if (newFileDestination.exists()
                                && newFileDestination.length() > 0)
                        {
                            totalFilesDonwloaded++;
                            TUtil.log(TAG, "downloadEmoticon file already exists #" + totalFilesDonwloaded + " -> " + newFileDestination.getAbsolutePath());
                            continue;
                        }

                        // Downloading into a temporary cache file and moving it afterwards keeps a
                        // partly written file from appearing under the final name, where the check
                        // above would count it as complete.
                        final File tempRes = File.createTempFile("prefix", "extension", context.getCacheDir());

                        FileUtils.copyURLToFile(url, tempRes);
                        String finalPath = newFileDestination.getAbsolutePath();

                        // Clears the destination so the move does not meet an existing file.
                        if (newFileDestination.exists()) {
                            newFileDestination.delete();
                        }
                        FileUtils.moveFile(tempRes, new File(finalPath));

                        totalFilesDonwloaded++;
                        TUtil.log(TAG, "downloadEmoticon done #" + totalFilesDonwloaded + " -> " + newFileDestination.getAbsolutePath());

                    } catch (final Exception exp) {
                        if (exp instanceof UnknownHostException) {
                            TUtil.printException(exp);
                        }
                    }
                }

                // The pack is marked failed when fewer files were present or downloaded than
                // configured, for example 118 of 120. isEmoticonPackValid reads this flag back.
                DataStoreManager.setEmoticonDownloadFailed(totalFilesDonwloaded < smiliesList.size());
                TUtil.log(TAG, String.format("downloadEmoticon fail? %s (success: %d, total: %d)", totalFilesDonwloaded < smiliesList.size(), totalFilesDonwloaded, smiliesList.size()));

                isEmoticonFilesDownloading = false;
            }
        });
    }

    /**
     * Returns the stored file when it already exists. Otherwise it downloads through a temporary
     * file and moves the result into place; network and file errors propagate to the caller.
     */
    public static File downloadGifFile(Context context, String url) throws IOException
    {
        TUtil.log(TAG, "download gif start downloading: " + url);

        File resultFile = getGifFile(context, url);
        if (resultFile.exists()) {
            CommonHelpers.logConcat2("download gif file already exists -> ", resultFile.getAbsolutePath(), TAG);
            return resultFile;
        }

        URL urlObj = new URL(url);
        final File tempRes = File.createTempFile("prefix", "extension", context.getCacheDir());
        FileUtils.copyURLToFile(urlObj, tempRes);
        FileUtils.moveFile(tempRes, resultFile);

        CommonHelpers.logConcat2("download gif done -> ", resultFile.getAbsolutePath(), TAG);

        return resultFile;
    }

    /**
     * Decodes the emoticon file as a single still bitmap; BitmapFactory gives null when the file
     * is missing or is not an image.
     */
    public static Bitmap getBmEmotion(Context context, String url)
    {
        File emoticonFile = EmoticonManager.getFileEmoticon(context, url);
        if (emoticonFile == null) { return null; }
        Bitmap bm = BitmapFactory.decodeFile(emoticonFile.getAbsolutePath());

        return bm;
    }

    /**
     * Builds a looping animation from the emoticon file. Frames are decoded once per URL with
     * GifDecoder and then reused from cache. Each frame is scaled by the display density: a 20x20
     * frame at density 2.0 gets bounds of 40x40, and the drawable takes the first frame's size.
     * Returns null when the file cannot be opened.
     */
    public static AnimationDrawable getDrawableForEmoticon(Context context, String url)
    {
        File inputFile = EmoticonManager.getFileEmoticon(context, url);
        if (inputFile == null) { return null; }
        ArrayList<Bitmap> bitmaps = EmoticonManager.cache.get(url);
        ArrayList<Integer> delays = EmoticonManager.frameInterval.get(url);
        if(bitmaps == null) {
            bitmaps = new ArrayList<Bitmap>();

            delays = new ArrayList<Integer>();

            FileInputStream in;
            try {
                in = new FileInputStream(inputFile);
            } catch (IOException exp) {
                return null;
            }
            GifDecoder d = new GifDecoder();
            d.read(in);

            for (int i = 0; i< d.getFrameCount(); i++) {
                bitmaps.add(d.getFrame(i));
                delays.add(d.getDelay(i));
            }
            // Both maps are filled together under the same key, so index i in delays matches frame
            // i.
            EmoticonManager.cache.put(url, bitmaps);
            EmoticonManager.frameInterval.put(url, delays);
        }
        float screenScale = getScreenScale(context);

        AnimationDrawable result = new AnimationDrawable();
        result.setOneShot(false);

        for(int i = 0; i < bitmaps.size(); i++) {
            Bitmap bm = bitmaps.get(i);
            if(bm != null) {
                Drawable frame = new BitmapDrawable(context.getResources(),bm);
                frame.setBounds(0, 0, (int)(bm.getWidth() * screenScale), (int)(bm.getHeight() * screenScale));
                // delays is indexed by the same i as bitmaps, so skipping a null frame also skips
                // its delay.
                result.addFrame(frame,delays.get(i));
                if(i == 0) {
                    result.setBounds(0, 0, (int)(bm.getWidth() * screenScale), (int)(bm.getHeight() * screenScale));
                }
            }
        }
        return result;
    }

    /**
     * Same frame decoding and density scaling as getDrawableForEmoticon, but the file comes from
     * getGifFile; an invalid URL is logged and gives null. Both builders share cache and
     * frameInterval keyed by URL.
     */
    public static AnimationDrawable getDrawableForGif(Context context, String url)
    {
        File inputFile = null;
        try {
            inputFile = EmoticonManager.getGifFile(context, url);
        } catch (Exception exp) {
            TUtil.printException(exp);
            return null;
        }
        ArrayList<Bitmap> bitmaps = EmoticonManager.cache.get(url);
        ArrayList<Integer> delays = EmoticonManager.frameInterval.get(url);
        if(bitmaps == null) {
            bitmaps = new ArrayList<Bitmap>();

            delays = new ArrayList<Integer>();

            FileInputStream in;
            try {
                in = new FileInputStream(inputFile);
            } catch (IOException exp) {
                return null;
            }
            GifDecoder d = new GifDecoder();
            d.read(in);

            for (int i = 0; i< d.getFrameCount(); i++) {
                bitmaps.add(d.getFrame(i));
                delays.add(d.getDelay(i));
            }
            EmoticonManager.cache.put(url, bitmaps);
            EmoticonManager.frameInterval.put(url, delays);
        }
        float screenScale = getScreenScale(context);

        AnimationDrawable result = new AnimationDrawable();
        result.setOneShot(false);

        for(int i = 0; i < bitmaps.size(); i++) {
            Bitmap bm = bitmaps.get(i);
            if(bm != null) {
                Drawable frame = new BitmapDrawable(context.getResources(),bm);
                frame.setBounds(0, 0, (int)(bm.getWidth() * screenScale), (int)(bm.getHeight() * screenScale));
                result.addFrame(frame,delays.get(i));
                if(i == 0) {
                    result.setBounds(0, 0, (int)(bm.getWidth() * screenScale), (int)(bm.getHeight() * screenScale));
                }
            }
        }
        return result;
    }

    /**
     * Flattens the URL path into one file name by turning each slash into an underscore and
     * prefixing Emo. Host and query are dropped, so the same path on different hosts or versions
     * maps to one file.
     */
    public static String getEmoticonFilename(@NonNull URL url)
    {
        return "Emo" + url.getPath().replace("/", "_");
    }

    /**
     * Returns the emoticon subfolder of external pictures storage and creates it when absent. A
     * null context falls back to the application context. Returns null when no context or no
     * external directory is available.
     */
    public static File getEmoticonFolder(@NonNull Context context)
    {
        File result = null;

        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        if (context == null) { return null; }

        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !dir.exists()) { return null; }

        String emoticonfolderPath = dir.getAbsolutePath() + "/emoticon";
        result = new File(emoticonfolderPath);
        if (result != null && !result.exists()) {
            result.mkdirs();
        }

        return result;
    }

    public static File getFileEmoticon(Context context, String emoticonUrl)
    {
        File emoticonFile;
        try {
            URL emoteURL = new URL(emoticonUrl);
            // Only builds the expected path; the file may not exist yet.
            emoticonFile = new File(getEmoticonFolder(context), getEmoticonFilename(emoteURL));
            TUtil.log(TAG, "alexEmo getFileEmoticon getAbsolutePath " + emoticonFile.getAbsolutePath());
            return emoticonFile;
        } catch (MalformedURLException exp) {
            return null;
        }
    }

    /**
     * GIFs sit directly in the external pictures directory with a Gif prefix; for example, a path
     * of /a/b.gif becomes Gif_a_b.gif. A malformed URL throws.
     */
    public static File getGifFile(Context context, String gifUrl) throws MalformedURLException
    {
        URL emoteURL = new URL(gifUrl);
        String path = emoteURL.getPath();
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Gif" + path.replace("/", "_"));
    }

    /**
     * Reads the display density once and keeps it in the static field, so later calls reuse the
     * value from the first context.
     */
    private static float getScreenScale(Context context)
    {
        if (screenScale < 0f) {
            screenScale = context.getResources().getDisplayMetrics().density;
        }
        return screenScale;
    }

    /**
     * True only for URLs on the two accepted hosts that either have a downloaded emoticon file or
     * contain the smilies or back.gif image paths. Anything else, including a parse error, gives
     * false.
     */
    public static boolean isEmoticon(Context context, String url)
    {
        boolean isEmoticon = false;
        try {
            URL urlPath = new URL(url);
            String hostName = urlPath.getHost();
            if (!"n2.hk".equals(hostName) && !urlPath.getHost().contains("uwants.com")) { return false; }

            String path = new File(getEmoticonFolder(context), getEmoticonFilename(urlPath)).getAbsolutePath();
            if (new File(path).exists()) {
                isEmoticon = true;
            }
            else if (url.contains("/images/smilies/")) {
                isEmoticon = true;
            }
            else if (url.contains("/images/common/back.gif")) {
                isEmoticon = true;
            }
        } catch (Exception exp) {
            return false;
        }

        return isEmoticon;
    }

    /**
     * True only when the folder lists at least one file and the file count equals the number of
     * configured smilies, for example 120 files for 120 smilies. File names are not compared. A
     * null list expects zero files, so it never matches a non-empty folder.
     */
    public static boolean isEmoticonFolderFilesExist(@NonNull Context context, ArrayList<TConfigSmilies> smiliesList)
    {
        boolean isExist = false;

        if (context == null) { return false; }
        int totalSmiliesExpected = 0;
        if (smiliesList != null) {
            totalSmiliesExpected = smiliesList.size();
        }

        final File dir = getEmoticonFolder(context);
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    isExist = files.length == totalSmiliesExpected;
                }
            }
            else {
                Log.w(TAG, "isEmoticonFolderFilesExist Path:[" + dir.getAbsolutePath() + "], Total Smilies: " + totalSmiliesExpected + ", Empty Folder");
            }
        }

        return isExist;
    }

    /**
     * Reflects the last outcome stored by downloadEmoticon or resetEmoticonPackValid.
     */
    public static boolean isEmoticonPackValid()
    {
        return !DataStoreManager.getEmoticonDownloadFailed();
    }

    /**
     * Deletes the files of groups present in the old configuration but absent from the new one,
     * with groups matched through removeAll and their equals. It does nothing when the new list
     * has more groups. Missing files and malformed URLs are skipped.
     */
    public static void removeInvalidEmotions(Context context, ArrayList<TConfigSmiliesGroup> oldSmiliesList, ArrayList<TConfigSmiliesGroup> newSmiliesList)
    {
        if (context == null) { return; }
        final File dir = getEmoticonFolder(context);
        if (dir == null) { return; }

        if (newSmiliesList.size() > oldSmiliesList.size()) { return; }

        ArrayList<TConfigSmiliesGroup> oldList = new ArrayList<>(oldSmiliesList);
        oldList.removeAll(newSmiliesList);
        if (oldList.size() == 0) { return; }

        for (TConfigSmiliesGroup group : oldList) {
            for (TConfigSmilies smiley : group.getGroupList()) {
                String urlStr = smiley.getUrl();

                try {
                    final URL url = new URL(urlStr);
                    File emoticonFile = new File(dir, getEmoticonFilename(url));
                    if (!emoticonFile.exists()) {
                        continue;
                    }
                    emoticonFile.delete();
                } catch (MalformedURLException exp) {
                    TUtil.printException(exp);
                }
            }
        }
    }

    /**
     * Marks the pack as failed, so isEmoticonPackValid reports false until a later download
     * completes with every file present.
     */
    public static void resetEmoticonPackValid()
    {
        TUtil.log(TAG, "resetEmoticonPackValid()");
        DataStoreManager.setEmoticonDownloadFailed(true);
    }
}
