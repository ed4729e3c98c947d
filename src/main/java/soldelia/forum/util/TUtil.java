/*
 * Static helpers for an Android forum app. They cover screen-size math, recursive view-tree
 * searches and cleanup, keyboard control, device memory, CPU and storage figures, relative date
 * text, list utilities and share intents. The screen-size fields are shared state:
 * caclulateScreenDimensions writes all of them, and getMeasuredScreenWidth or
 * getMeasuredScreenHeight compute them lazily on first use while they are still zero. Message
 * output is gated by the isDebug flag. printException and printThrowable also forward every
 * throwable to CrashlyticsHelper.logException whether or not debugging is on.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.post.PostWebViewUtil;

import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 * Holds no instance state; every member is static, so the screen fields are shared by all callers
 * in the process.
 */
public class TUtil {
    /**
     * Gates stack traces and logError output; while false, printError prints nothing and
     * printException only forwards to CrashlyticsHelper.
     */
    private static boolean isDebug = false;

    /**
     * Negative means no cached value, so getDeviceTotalMemoryInMb queries ActivityManager; a value
     * of zero or more is returned as is.
     */
    private static long deviceTotalMemInMb = -1;

    /**
     * Same sentinel rule as the MB field: below zero, getDeviceTotalMemoryInGb computes from the
     * current memory info.
     */
    private static int deviceTotalMemInGb = -1;

    /**
     * Raw pixel sizes as passed to caclulateScreenDimensions, stored before any capping.
     */
    private static int actualScreenWidth;

    private static int actualScreenHeight;

    /**
     * Capped screen size; zero until caclulateScreenDimensions runs, which is the test the lazy
     * getters use.
     */
    private static int measuredScreenWidth;

    private static int measuredScreenHeight;

    /**
     * 78 percent of the capped size, truncated to int.
     */
    private static int measuredDialogScreenWidth;

    private static int measuredDialogScreenHeight;

    /**
     * Banner size in pixels, or a fallback derived from the capped width when no activity was
     * given.
     */
    private static int measuredAdvertisementScreenWidth;

    private static int measuredAdvertisementScreenHeight;

    /**
     * Fractions of the capped size, each produced by integer division and therefore truncated.
     */
    private static int measuredOneFifthScreenHeight;

    private static int measuredOneFifthScreenWidth;

    private static int measuredOneQuarterScreenHeight;

    private static int measuredOneQuarterScreenWidth;

    private static int measuredOneThirdScreenHeight;

    private static int measuredOneThirdScreenWidth;

    private static int measuredOneHalfScreenHeight;

    private static int measuredOneHalfScreenWidth;

    /**
     * Device API category; getApiTypeOfDevice only ever yields GB.
     */
    public enum ApiType {
        GB, ICS, UNSUPPORTED, UNKNOWN;

        /**
         * Cached category, shared by all callers; it starts as UNKNOWN until the first lookup.
         */
        private static ApiType apiType = ApiType.UNKNOWN;

        /**
         * Resolves UNKNOWN or null to GB on the first call and keeps it, so later calls return the
         * cached GB.
         */
        public static ApiType getApiTypeOfDevice() {
            if (apiType == null || apiType == ApiType.UNKNOWN) {
                apiType = ApiType.GB;
            }
            return apiType;
        }
    }

    public static String Null2Str(String value) {
        return value == null ? "" : value;
    }

    /**
     * Blank input such as "  " becomes "0" because the check trims, while non-blank input like " 5
     * " is returned untrimmed.
     */
    public static String NullEmpty2zero(String str) {
        return isNotNullAndisNotEmpty(str) ? str : "0";
    }

    /**
     * Prevent clicking through the bottom of a view
     */
    public static void blockClickThru(View view) {
        // An empty listener still consumes the click, because setOnClickListener makes the view
        // clickable, so taps stop here instead of reaching views beneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disable clicking through the bottom to bottom.
            }
        });
    }

    /**
     * Caclulate the screen dimensions and make it suitable for different
     * screension and orientation
     */
    public static void caclulateScreenDimensions(Activity currentActivity,
            int actualScreenWidth, int actualScreenHeight) {
        // The raw values are kept unchanged; only the measured fields below are capped.
        TUtil.actualScreenWidth = actualScreenWidth;
        TUtil.actualScreenHeight = actualScreenHeight;

        // Width is checked first, keeping the aspect ratio: 1080x1920 gives width 800 and height
        // 1920*800/1080 = 1422 after integer division.
        if (actualScreenWidth > 800) {
            measuredScreenWidth = 800;
            measuredScreenHeight = actualScreenHeight * 800 / actualScreenWidth;
        } else if (actualScreenHeight > 1280) {
            // Reached only when width is at most 800: 720x1600 gives width 720*1280/1600 = 576 and
            // height 1280.
            measuredScreenWidth = actualScreenWidth * 1280 / actualScreenHeight;
            measuredScreenHeight = 1280;
        } else {
            measuredScreenWidth = actualScreenWidth;
            measuredScreenHeight = actualScreenHeight;
        }

        // =====================
        // FOR DIALOG
        // =====================
        measuredDialogScreenWidth = (int) (measuredScreenWidth * 0.78);
        // Dialog sizes from the 800x1422 example: 624 wide and 1109 high, since the casts truncate
        // 624.0 and 1109.16.
        measuredDialogScreenHeight = (int) (measuredScreenHeight * 0.78);

        // =====================
        // FOR ADVERTISEMENT
        // =====================
        if (currentActivity != null) {
            // 320x50 dp banner size
            measuredAdvertisementScreenWidth = (int) (320 * currentActivity
                    .getResources().getDisplayMetrics().density + 0.5f);
            // The added 0.5 rounds to the nearest pixel: at density 2.0 the banner is 640.5 -> 640
            // wide and 100.5 -> 100 high.
            measuredAdvertisementScreenHeight = (int) (50 * currentActivity
                    .getResources().getDisplayMetrics().density + 0.5f);
        } else {
            // With no activity there is no density, so the banner takes the full capped width and
            // one sixth of it as height, e.g. 800 -> 133.
            measuredAdvertisementScreenWidth = measuredScreenWidth;
            measuredAdvertisementScreenHeight = measuredScreenWidth / 6;
        }

        // =====================
        // OTHER CALCULATIONS
        // =====================
        measuredOneFifthScreenWidth = measuredScreenWidth / 5;
        // From the 800x1422 example: fifths 160x284, quarters 200x355, thirds 266x474, halves
        // 400x711.
        measuredOneFifthScreenHeight = measuredScreenHeight / 5;
        measuredOneQuarterScreenWidth = measuredScreenWidth / 4;
        measuredOneQuarterScreenHeight = measuredScreenHeight / 4;
        measuredOneThirdScreenWidth = measuredScreenWidth / 3;
        measuredOneThirdScreenHeight = measuredScreenHeight / 3;
        measuredOneHalfScreenWidth = measuredScreenWidth / 2;
        measuredOneHalfScreenHeight = measuredScreenHeight / 2;
    }

    /**
     * Splits a list into consecutive chunks of perChunk items, the last one possibly shorter. A
     * null list or a non-positive chunk size gives an empty result rather than an exception.
     */
    public static <T> List<List<T>> chopList(List<T> targetList, int perChunk) {
        List<List<T>> parts = new ArrayList<List<T>>();
        if (targetList == null || perChunk <= 0) {
            return parts;
        }

        final int N = targetList.size();
        // With 7 items and perChunk 3, i takes 0, 3 and 6, giving chunks of sizes 3, 3 and 1. Each
        // sublist is copied into a new ArrayList, so a chunk does not share storage with
        // targetList.
        for (int i = 0; i < N; i += perChunk) {
            parts.add(new ArrayList<T>(targetList.subList(i,
                    Math.min(N, i + perChunk))));
        }
        return parts;
    }

    /**
     * Clamps a specified value between a min and max value. NOTE: The order of
     * the parameters does not matter. min will always be smaller than max.
     *
     * @param aValue
     *            the value to clamp
     * @param aMin
     *            one extreme
     * @param aMax
     *            the other extreme
     * @return the clamped value
     */
    public static float clamp(float aValue, float aMin, float aMax) {
        // If aValue is NaN, both comparisons are false and NaN is returned unchanged.
        float min = aMin;
        float max = aMax;

        // Make sure min and max are set correctly.
        if (aMin > aMax) {
            min = aMax;
            max = aMin;
        }

        if (aValue < min) {
            return min;
        } else if (aValue > max) {
            return max;
        } else {
            return aValue;
        }
    }

    /**
     * Clamps a specified value between a min and max value. NOTE: The order of
     * the parameters does not matter. min will always be smaller than max.
     *
     * @param aValue
     *            the value to clamp
     * @param aMin
     *            one extreme
     * @param aMax
     *            the other extreme
     * @return the clamped value
     */
    public static int clamp(int aValue, int aMin, int aMax) {
        // Example with reversed bounds: clamp(-3, 10, 0) swaps to min 0 and max 10 and returns 0;
        // clamp(5, 10, 0) returns 5.
        int min = aMin;
        int max = aMax;

        // Make sure min and max are set correctly.
        if (aMin > aMax) {
            min = aMax;
            max = aMin;
        }

        if (aValue < min) {
            return min;
        } else if (aValue > max) {
            return max;
        } else {
            return aValue;
        }
    }

    /**
     * Clamps the specified value to a specified max value.
     *
     * @param aValue
     *            the value to clamp
     * @param aMax
     *            the other extreme
     * @return the value or max value in case the value is higher
     */
    public static int clamp(int aValue, int aMax) {

        // Upper bound only; there is no lower limit, so clamp(-50, 10) returns -50 and clamp(12,
        // 10) returns 10.
        if (aValue > aMax) {
            return aMax;
        } else {
            return aValue;
        }
    }

    /**
     * Close the virtual keyboard of some text field
     *
     * @param context
     *            Context
     * @param keyboardTextField
     *            View
     */
    public static void closeKeyboard(Context context, View keyboardTextField) {
        // Uses the field's window token, so the field must be attached to a window for the hide
        // request to target it.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyboardTextField.getWindowToken(), 0);
    }

    /**
     * Despite its name, the density parameter is the dp value; the result is dp * screen density
     * rounded to nearest, e.g. 16 dp at density 3.0 gives 48.5 -> 48. A null context gives 0.
     */
    public static int convertDipToPx(Context context, float density) {
        if (context == null) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (density * scale + 0.5f);
    }

    /**
     * Copies by a Java serialization round trip through an in-memory byte stream. Every object in
     * the graph must be Serializable; otherwise the IOException (or a ClassNotFoundException on
     * read) is printed and null is returned.
     */
    public static Object deepClone(Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);

            ByteArrayInputStream bis = new ByteArrayInputStream(
                    bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);

            // The result is a new object graph, not connected to the argument, and must be cast by
            // the caller.
            return ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes the view from its current parent so it can be added elsewhere; a null view or a view
     * without a parent is left alone.
     */
    public static void detachFromParent(View view) {
        if (view == null) {
            return;
        }

        // The cast assumes the parent, when present, is a ViewGroup.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Depth-first pre-order walk: the root is tested before its children, and children are visited
     * in index order, so results follow layout order.
     */
    public static List<ImageView> findAllImageViews(View root) {
        // The root view could be null!
        if (root == null) {
            return new ArrayList<ImageView>();
        }

        // Its type is ImageView hence it should be added to return value!
        List<ImageView> res = new ArrayList<ImageView>();
        if (root instanceof ImageView) {
            res.add((ImageView) root);
        }

        // It is a ViewGroup and it needs to be checked against its children!
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int childNum = viewGroup.getChildCount();
            for (int i = 0; i < childNum; i++) {
                List<ImageView> imageViews = findAllImageViews(viewGroup
                        .getChildAt(i));
                res.addAll(imageViews);
            }
        }
        return res;
    }

    /**
     * Raw-typed version of findViewsByClass. Unlike that method, a null class gives an empty list
     * instead of a NullPointerException from isInstance.
     */
    public static List findAllViewsOfTypeClass(View root,
            Class viewTypeToBeSearch) {
        if (root == null || viewTypeToBeSearch == null) {
            return new ArrayList();
        }

        List res = new ArrayList();
        // isInstance also matches subclasses, so searching for View returns every node in the
        // tree.
        if (viewTypeToBeSearch.isInstance(root)) {
            res.add(viewTypeToBeSearch.cast(root));
        }

        // It is a ViewGroup and it needs to be checked against its children!
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int childNum = viewGroup.getChildCount();
            for (int i = 0; i < childNum; i++) {
                List imageViews = findAllViewsOfTypeClass(
                        viewGroup.getChildAt(i), viewTypeToBeSearch);
                res.addAll(imageViews);
            }
        }
        return res;
    }

    /**
     * Same walk as findAllImageViews, collecting WebView instances including subclasses.
     */
    public static List<WebView> findAllWebViews(View root) {
        // The root view could be null!
        if (root == null) {
            return new ArrayList<WebView>();
        }

        // Its type is WebView hence it should be added to return value!
        List<WebView> res = new ArrayList<WebView>();
        if (root instanceof WebView) {
            res.add((WebView) root);
        }

        // It is a ViewGroup and it needs to be checked against its children!
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int childNum = viewGroup.getChildCount();
            for (int i = 0; i < childNum; i++) {
                List<WebView> imageViews = findAllWebViews(viewGroup
                        .getChildAt(i));
                res.addAll(imageViews);
            }
        }
        return res;
    }

    /**
     * Find all the views of a certain class of the view tree of the root level
     * view.
     *
     * @param rootView
     * @param viewTypeToBeSearch
     *            The class of the views we'd like to search.
     * @return
     */
    public static <T> List<T> findViewsByClass(View rootView,
            Class<T> viewTypeToBeSearch) {
        // The root view could be null!
        if (rootView == null) {
            return new ArrayList<T>();
        }

        List<T> res = new ArrayList<T>();

        // viewTypeToBeSearch must be non-null here, since only rootView is checked before
        // isInstance is called on the class.
        if (viewTypeToBeSearch.isInstance(rootView)) {
            res.add(viewTypeToBeSearch.cast(rootView));
        }

        // It is a ViewGroup and it needs to be checked against its children!
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int childNum = viewGroup.getChildCount();
            for (int i = 0; i < childNum; i++) {
                List<T> imageViews = findViewsByClass(viewGroup.getChildAt(i),
                        viewTypeToBeSearch);
                res.addAll(imageViews);
            }
        }
        return res;
    }

    /**
     * Finds all the views that matches the given {@code id} in the view tree
     * with Root as its root.
     *
     * @param rootView
     * @param id
     * @return A collection of matched views. Returns an empty list if
     *         {@code rootView} is null.
     */
    public static List<View> findViewsById(View rootView, int id) {
        // The root view could be null!
        if (rootView == null) {
            return new ArrayList<View>();
        }

        List<View> res = new ArrayList<View>();
        // Every node is compared, so passing View.NO_ID (-1) collects every view that has no id
        // set.
        if (rootView.getId() == id) {
            res.add(rootView);
        }

        // It is a ViewGroup and it needs to be checked against its children!
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int childNum = viewGroup.getChildCount();
            for (int i = 0; i < childNum; i++) {
                List<View> imageViews = findViewsById(viewGroup.getChildAt(i),
                        id);
                res.addAll(imageViews);
            }
        }
        return res;
    }

    /**
     * Finds a views by given tag.
     *
     * @param rootView
     * @param tagToBeSearch
     * @return
     */
    public static List<View> findViewsByTag(View rootView, String tagToBeSearch) {
        // The root view could be null!
        if (rootView == null || Null2Str(tagToBeSearch).length() <= 0) {
            // A null or empty search tag returns an empty list at once; a whitespace tag is not
            // rejected.
            return new ArrayList<View>();
        }

        List<View> res = new ArrayList<View>();
        // Only String tags from getTag() are considered, compared case-insensitively; keyed tags
        // set with setTag(key, value) are not examined.
        if (rootView.getTag() != null && rootView.getTag() instanceof String) {
            if (tagToBeSearch.equalsIgnoreCase((String) rootView.getTag())) {
                res.add(rootView);
            }
        }

        // It is a ViewGroup and it needs to be checked against its children!
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int childNum = viewGroup.getChildCount();
            for (int i = 0; i < childNum; i++) {
                List<View> imageViews = findViewsByTag(
                        viewGroup.getChildAt(i), tagToBeSearch);
                res.addAll(imageViews);
            }
        }
        return res;
    }

    /**
     * Returns the given size in bytes as a whole number of GB, rounded up.
     *
     * @param size
     * @return
     */
    private static String formatSize(long size) {
        // Divides by 1024 three times and rounds up: 64,000,000,000 bytes is 59.6 GiB and gives
        // "60"; zero gives "0".
        return String.valueOf((int) Math
                .ceil(size / 1024.0 / 1024.0 / 1024.0));
    }

    /**
     * Collects every ListView in the tree, including lists nested inside other lists, because the
     * walk also descends into a ListView's own children.
     */
    public static ArrayList<ListView> getAllListViews(View rootView) {
        ArrayList<ListView> allListViews = new ArrayList<>();
        if (rootView == null) {
            return allListViews;
        }

        if (rootView instanceof ListView) {
            allListViews.add((ListView) rootView);
        }

        // The recursion runs before the null check, but getAllListViews(null) returns an empty
        // list, so a null child only adds nothing.
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                ArrayList<ListView> listViewsFromChild = getAllListViews(child);
                if (child == null) {
                    continue;
                }
                allListViews.addAll(listViewsFromChild);
            }
        }
        return allListViews;
    }

    /**
     * Returns the row view for an adapter position, preferring the live on-screen child. listView
     * must be non-null, and for off-screen positions its adapter must be set.
     */
    public static View getCellViewFromListView(ListView listView, int position) {
        View v = null;
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition
                + listView.getChildCount() - 1;
        // Example: first visible 10 with 5 children gives range 10..14; position 12 maps to child
        // index 2, while position 20 is off screen.
        if (position < firstListItemPosition
                || position > lastListItemPosition) {
            // For off-screen rows the adapter builds a fresh view with no convertView; that view
            // is not attached to the list.
            v = listView.getAdapter()
                    .getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            v = listView.getChildAt(childIndex);
        }
        return v;
    }

    /**
     * Returns available memory in giga byte (GB).
     *
     * @return
     */
    public static long getDeviceAvailMemoryInGb() {
        // Integer division truncates, so 3.9 GiB of available memory reports 3; compare the MB
        // variant, which rounds up.
        return getDeviceMemInfo().availMem / (1024 * 1024 * 1024);
    }

    /**
     * Rounds up to whole MiB: 1,500,000 bytes is 1.43 MiB and gives 2.
     */
    public static int getDeviceAvailMemoryInMb() {
        return (int) Math
                .ceil(getDeviceMemInfo().availMem / 1024.0 / 1024.0);
    }

    /**
     * Returns the maximum frequency of cpu0, divided by 1024 twice and rounded
     * up to one decimal place.
     *
     * @return
     */
    public static double getDeviceCpuMaxSpeed() {
        // Runs cat on the cpu0 cpuinfo_max_freq sysfs file and parses its numeric content. If the
        // process cannot be started, the IOException is printed and the method returns 0.0.
        ProcessBuilder processBuilder;
        String result = "";
        double deviceCpuMaxSpeed = 0.0;
        InputStream in;
        String[] DATA = {
                "/system/bin/cat",
                "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
        byte[] byteArray = new byte[1024];
        try {
            processBuilder = new ProcessBuilder(DATA);
            // Greedy match from the start of a line up to its last digit; '.' does not cross
            // newlines, so only the first line of each chunk is matched.
            Pattern p = Pattern.compile(".*\\d");
            in = processBuilder.start().getInputStream();
            // Reads up to 1024 bytes at a time and keeps the largest number parsed across all
            // reads.
            while (in.read(byteArray) != -1) {
                result = new String(byteArray);
                Matcher matcher = p.matcher(result);
                if (matcher.find()) {
                    if (NumberUtil.parseDouble(matcher.group(), 0.0) > deviceCpuMaxSpeed) {
                        deviceCpuMaxSpeed = NumberUtil.parseDouble(matcher.group(), 0.0);
                    }
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Scales and rounds up to one decimal: a file value of 2841600 gives 2841600/1024/1024 =
        // 2.71, times 10 = 27.1, ceil 28, result 2.8.
        return Math.ceil(NumberUtil.parseDouble(String.valueOf(deviceCpuMaxSpeed / 1024 / 1024 * 10.0))) / 10.0;
    }

    /**
     * Counts the processors the runtime reports as available to the VM, which can differ from the
     * physical core count.
     */
    public static int getDeviceCpuNumber() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Queries through the application context from BaseApplication, so it works without an
     * activity. Each call fills a new MemoryInfo, so the figures are current at call time.
     */
    public static ActivityManager.MemoryInfo getDeviceMemInfo() {
        Context context = BaseApplication.getAppContext();
        ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Returns total external storage in GB.
     *
     * @param mContext
     * @return
     */
    public static String getDeviceTotalExternalStorageInGb(Context mContext) {
        // Returns "0" for a null context or when primary external storage is not mounted; the
        // string form matches formatSize output.
        if (mContext == null || !Objects.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            return "0";
        }
        File[] allExternalStorage = ContextCompat.getExternalFilesDirs(mContext, null);
        long totalExternalStorageSizeByte = 0L;
        // ContextCompat.getExternalFilesDirs returns one entry per storage volume, with null for a
        // volume that is unavailable. getTotalSpace reports each volume's full partition size, not
        // the app's usage.
        for (File externalStorage : allExternalStorage) {
            if (externalStorage == null) {
                continue;
            }
            totalExternalStorageSizeByte += externalStorage.getTotalSpace();
        }
        return formatSize(totalExternalStorageSizeByte);
    }

    /**
     * Returns total internal storage in GB.
     *
     * @return
     */
    public static String getDeviceTotalInternalStorageInGb() {
        // Partition size of the data directory is block size times block count: 4096 * 15,000,000
        // = 61,440,000,000 bytes, which formatSize turns into "58".
        File root = Environment.getDataDirectory();
        StatFs statFs = new StatFs(root.getPath());
        long blocksize, blockcount;
        blocksize = statFs.getBlockSizeLong();
        blockcount = statFs.getBlockCountLong();
        return formatSize(blocksize * blockcount);
    }

    /**
     * Returns total memory in giga byte (GB).
     *
     * @return
     */
    public static int getDeviceTotalMemoryInGb() {
        // Rounds up to whole GiB: a totalMem of 5,800,000,000 bytes is 5.40 GiB and gives 6.
        if (deviceTotalMemInGb < 0) {
            return (int) Math.ceil(getDeviceMemInfo().totalMem /
                    1024.0 / 1024.0 / 1024.0);
        }
        return deviceTotalMemInGb;
    }

    /**
     * Returns total memory in mega byte (MB).
     *
     * @return
     */
    public static long getDeviceTotalMemoryInMb() {
        // totalMem / 1024 / 1024 is long division that already truncates, so Math.round changes
        // nothing: 3,900,000,000 bytes gives 3719.
        if (deviceTotalMemInMb < 0) {
            return Math.round(getDeviceMemInfo().totalMem / 1024 / 1024);
        }
        return deviceTotalMemInMb;
    }

    /**
     * Builds relative text from the largest non-zero unit: 90 minutes ago gives hours = 1 and so
     * "1 " plus the hour and lookBefore strings. A timestamp in the future makes every unit
     * negative, and the seconds branch then shows a negative count.
     */
    public static String getElapsedTime(Context context, long timestamp) {
        String elapsedTime = "";
        long elapsedTimeInMs = System.currentTimeMillis() - timestamp;
        long elapsedTimeInSec = TimeUnit.MILLISECONDS
                .toSeconds(elapsedTimeInMs);
        long elapsedTimeInDay = TimeUnit.MILLISECONDS
                .toDays(elapsedTimeInMs);
        long elapsedTimeInHr = TimeUnit.MILLISECONDS.toHours(elapsedTimeInMs);
        long elapsedTimeInMin = TimeUnit.MILLISECONDS
                .toMinutes(elapsedTimeInMs);
        if (elapsedTimeInDay > 0) {
            elapsedTime = elapsedTimeInDay + " "
                    + context.getString(R.string.xd_general_date_day)
                    + context.getString(R.string.xd_general_date_lookBefore);
        } else if (elapsedTimeInHr > 0) {
            elapsedTime = elapsedTimeInHr + " "
                    + context.getString(R.string.xd_general_date_hour)
                    + context.getString(R.string.xd_general_date_lookBefore);
        } else if (elapsedTimeInMin > 0) {
            elapsedTime = elapsedTimeInMin + " "
                    + context.getString(R.string.xd_general_date_minute)
                    + context.getString(R.string.xd_general_date_lookBefore);
        } else {
            elapsedTime = elapsedTimeInSec + " "
                    + context.getString(R.string.xd_general_date_second)
                    + context.getString(R.string.xd_general_date_lookBefore);
        }
        return elapsedTime;
    }

    /**
     * Path to use external storage to retrieve images
     *
     * @return
     */
    public static File getExternalStorageImagesDir() {
        // Context.getExternalFilesDir returns null when external storage is unavailable; callers
        // must handle that.
        return BaseApplication.getAppContext().getExternalFilesDir("images");
    }

    /**
     * Path to use external storage to retrieve images WITH PATH IN STRING!!
     *
     * @return
     */
    public static String getExternalStorageImagesPath() {
        // A null directory or a failed getCanonicalPath is caught by the broad Exception handler
        // and yields "", so an empty string means the path is unknown.
        String res = "";
        try {
            res = getExternalStorageImagesDir().getCanonicalPath();
            printMessage("getExternalStorageImagesPath: " + res);
        } catch (Exception e) {
            printException(e);
        }
        return res;
    }

    /**
     * Path to use external storage to retrieve movies
     *
     * @return
     */
    public static File getExternalStorageMoviesDir() {
        return BaseApplication.getAppContext().getExternalFilesDir("movies");
    }

    /**
     * Path of the app's external files directory
     *
     * @param currentActivity
     *            Context
     * @return
     */
    public static String getExternalStoragePath(Context currentActivity) {
        // Same contract as getExternalStorageImagesPath, for the app's root external files
        // directory; a null context also ends in "".
        String res = "";
        try {
            res = currentActivity.getExternalFilesDir(null).getCanonicalPath();
            printMessage("getExternalStoragePath: " + res);
        } catch (Exception e) {
            printException(e);
        }
        return res;
    }

    /**
     * Returns the measured screen height, calculating the screen dimensions
     * first if they are not known yet.
     */
    public static int getMeasuredScreenHeight(Activity currentActivity) {
        // Computes the capped dimensions on first use, while the field is still zero, from the
        // default display's deprecated getWidth and getHeight. With a null activity and nothing
        // computed yet, it returns 0.
        if (measuredScreenHeight <= 0) {
            if (currentActivity != null) {
                try {
                    Display display = currentActivity.getWindowManager()
                            .getDefaultDisplay();
                    caclulateScreenDimensions(currentActivity,
                            display.getWidth(), display.getHeight());
                } catch (Exception e) {
                    printException(e);
                }
            }
        }
        return measuredScreenHeight;
    }

    /**
     * Returns the measured screen width, calculating the screen dimensions
     * first if they are not known yet.
     */
    public static int getMeasuredScreenWidth(Activity currentActivity) {
        // Same lazy rule as getMeasuredScreenHeight; one successful call fills both width and
        // height fields.
        if (measuredScreenWidth <= 0) {
            if (currentActivity != null) {
                try {
                    Display display = currentActivity.getWindowManager()
                            .getDefaultDisplay();
                    caclulateScreenDimensions(currentActivity,
                            display.getWidth(), display.getHeight());
                } catch (Exception e) {
                    printException(e);
                }
            }
        }
        return measuredScreenWidth;
    }

    /**
     * Looks up a resource id by name and type in the context's own package;
     * Resources.getIdentifier returns 0 when nothing matches.
     */
    public static int getResIdByStr(Context P, String name, String defType) {
        Resources res = P.getResources();
        int resId = res.getIdentifier(name, defType, P.getPackageName());
        return resId;
    }

    /**
     * The smaller display side divided by 320, so the result does not depend on orientation.
     */
    @SuppressWarnings("deprecation")
    public static float getScreenScale(Context context) {
        WindowManager wd = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = wd.getDefaultDisplay();
        float smallSide = (float) (d.getWidth() < d.getHeight() ? d.getWidth()
                : d.getHeight());
        // Example: a 1080x1920 display gives 1080 / 320 = 3.375.
        return smallSide / 320f;
    }

    /**
     * Returns versionName cut at the first '-' when one follows at least one character; the
     * fallback "4.0" is kept only if the package lookup fails.
     */
    public static String getVersion(Context context) {
        String version = "4.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(packageInfo.versionName);

            log("getVersion() INIT getPackageInfo::VersionName[" + version + "]");

            // "5.2.1-beta" becomes "5.2.1"; a name starting with '-' has index 0 and is left as
            // is.
            if (version.indexOf("-") > 0) {
                version = version.substring(0, version.indexOf("-"));
            }

            log("getVersion() FINAL getPackageInfo::VersionName[" + version + "]");

        } catch (PackageManager.NameNotFoundException e) {
            printException(e);
        }
        return version;
    }

    /**
     * Reads the deprecated int versionCode of the app's own package; 67 is returned only when the
     * lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 67;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            printException(e);
        }

        return versionCode;
    }

    /**
     * Gives the today, one-day-before or two-days-before text for past timestamps in the current
     * year, and dd/MM/yyyy for anything else.
     */
    public static String getViewDay(Context context, long timestamp) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);

        Calendar today = Calendar.getInstance();
        // Days are compared by DAY_OF_YEAR, so only same-year dates qualify; Dec 31 seen on Jan 1
        // falls through to the formatted date. A future timestamp also gets the date.
        if (target.before(today) && today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            int diffDay = today.get(Calendar.DAY_OF_YEAR)
                    - target.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return context.getString(R.string.xd_general_date_today);
            } else if (diffDay == 1) {
                return context.getString(R.string.xd_general_date_1dayBefore);
            } else if (diffDay == 2) {
                return context.getString(R.string.xd_general_date_2daysBefore);
            }
        }
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(target.getTime());
    }

    /**
     * Same day rules as getViewDay; when showTime is set, " HH:mm" in 24-hour form is appended to
     * the relative text, or the date is followed by the time.
     */
    public static String getViewDayWithTime(Context context, long timestamp, boolean showTime) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);

        Calendar today = Calendar.getInstance();
        // diffDay values outside 0..2 fall out of this block to the absolute date format below.
        if (target.before(today) && today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            int diffDay = today.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            String timeString = "";
            if (diffDay == 0) {
                if (showTime) {
                    timeString = new SimpleDateFormat(" HH:mm", Locale.US).format(target.getTime());
                }
                return context.getString(R.string.xd_general_date_today) + timeString;
            } else if (diffDay == 1) {
                if (showTime) {
                    timeString = new SimpleDateFormat(" HH:mm", Locale.US).format(target.getTime());
                }
                return context.getString(R.string.xd_general_date_1dayBefore) + timeString;
            } else if (diffDay == 2) {
                if (showTime) {
                    timeString = new SimpleDateFormat(" HH:mm", Locale.US).format(target.getTime());
                }
                return context.getString(R.string.xd_general_date_2daysBefore) + timeString;
            }
        }
        if (showTime) {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(target.getTime());
        }
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(target.getTime());
    }

    /**
     * Hide the virtual keyboard
     *
     * @param currentActivity
     *            Activity
     */
    public static void hideKeyboard(Activity currentActivity) {
        // Acts only when some view in the activity holds focus, since its window token identifies
        // the window whose keyboard is hidden; with no focus nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) currentActivity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null
                && currentActivity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(currentActivity
                    .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reports whether any activity can handle the intent, so a caller can check before
     * startActivity instead of catching ActivityNotFoundException. Null arguments give false.
     */
    public static boolean isActivityExistWhenStartActivity(Context context, Intent intent) {
        if (context != null && intent != null) {
            return intent.resolveActivityInfo(context.getPackageManager(), 0) != null;
        }
        return false;
    }

    /**
     * True only for API levels 26 and 27, not for later releases.
     */
    public static boolean isAndroidOreo() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    /**
     * True when the timestamp is at most timeFrameInMs before now: 5 s ago with a 10 s frame gives
     * 5000 <= 10000. A future timestamp gives a negative diff, so it also counts as within.
     */
    public static boolean isDatetimeWithin(long timestamp, long timeFrameInMs) {
        Calendar test = Calendar.getInstance();
        long diff = test.getTimeInMillis() - timestamp;
        return diff <= (timeFrameInMs);
    }

    /**
     * If the given timestamp is within 10 seconds from now, returns true.
     * Otherwise returns false.
     *
     * @param timestamp
     * @return
     */
    public static boolean isDatetimeWithin10seconds(long timestamp) {
        return isDatetimeWithin(timestamp, 10 * 1000L);
    }

    /**
     * If the given timestamp is within 24 hours from now, returns true.
     * Otherwise returns false.
     *
     * @param timestamp
     * @return
     */
    public static boolean isDatetimeWithin24Hours(long timestamp) {
        return isDatetimeWithin(timestamp, 24 * 60 * 60 * 1000L);
    }

    /**
     * Whether debug output is enabled.
     */
    public static boolean isDebugging() {
        return isDebug;
    }

    public static boolean isEmpty(String inStr) {
        return inStr == null || inStr.length() == 0;
    }

    public static boolean isMoreGB(Context context) {
        return true;
    }

    public static boolean isMoreICS(Context context) {
        return true;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * Trims before testing, so "   " is rejected, unlike isNotEmpty, which accepts it.
     */
    public static boolean isNotNullAndisNotEmpty(String str) {
        return isNotNull(str) && isNotEmpty(str.trim());
    }

    public static boolean isNull(String str) {
        return str == null;
    }

    /**
     * Probes PackageManager and treats NameNotFoundException as not installed; a null context
     * gives false without a lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                result = true;
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                // No package installed!
                result = false;
            }
        }

        log("isPackageInstalled [" + packageName + "]: " + result);
        return result;
    }

    public static void log(String msg) {
        printMessage(msg);
    }

    public static void logError(String msg) {
        logError(null, msg);
    }

    /**
     * Change-of-base formula; floating rounding can show, e.g. logOfBase(10, 1000) returns
     * 2.9999999999999996 rather than 3.
     */
    public static double logOfBase(int base, int num) {
        return Math.log(num) / Math.log(base);
    }

    /**
     * Merges array2 into array1: before each element of array1, elements of
     * array2 are taken with the given chance; the remaining elements of array2
     * are appended at the end.
     * <p>
     * NOTE: array2 is consumed by this method.
     * </p>
     *
     * @param array1
     *            Array
     * @param array2
     *            Array
     * @param chance
     *            float
     * @return ArrayList<T>
     */
    public static <T> ArrayList<T> mergeListWithChance(ArrayList<T> array1,
            ArrayList<T> array2, float chance) {
        // A null primary list yields null.
        if (array1 == null) {
            return null;
        }

        // Returns the original array1 object, not a copy, when there is nothing to merge or the
        // chance lies outside (0, 1].
        if (array2 == null || array2.size() == 0 || chance <= 0
                || chance > 1) {
            return array1;
        }

        // Otherwise the result is a new list; array2 still loses every element consumed before the
        // last step.
        ArrayList<T> array3 = new ArrayList<T>();
        for (int i = 0; i < array1.size(); i++) {
            // Before each array1 element, array2's head is moved over repeatedly while a random
            // draw is at most chance; with chance 1 every draw passes, so [a,b] and [x,y,z] give
            // [x,y,z,a,b].
            while (Math.random() <= chance && array2.size() > 0) {
                array3.add(array2.get(0));
                array2.remove(0);
            }
            array3.add(array1.get(i));
            // After the last array1 element, whatever array2 still holds is appended; those
            // elements are copied, not removed from array2.
            if (i == array1.size() - 1) {
                array3.addAll(array2);
                break;
            }
        }
        // With an empty array1 the loop never runs, so array2's contents become the whole result.
        if (array1.isEmpty()) {
            array3.addAll(array2);
        }
        return array3;
    }

    public static void printError(Error err) {
        if (isDebug && err != null) {
            err.printStackTrace();
        }
    }

    /**
     * Stack traces print only while debugging, but CrashlyticsHelper.logException is called on
     * every path, including a null argument.
     */
    public static void printException(Exception excp) {
        if (isDebug && excp != null) {
            excp.printStackTrace();
        }

        CrashlyticsHelper.logException(excp);
    }

    /**
     * Prints each key and value through printMessage; Hashtable enumeration order is unspecified.
     */
    public static void printHashtable(Hashtable<String, String> ht) {
        String key = null;
        for (Enumeration<String> e = ht.keys(); e.hasMoreElements(); ) {
            key = e.nextElement();
            printMessage("key : " + key + " = " + ht.get(key));
        }
    }

    public static void printMessage(String message) {
        if (isDebugging()) {
            Null2Str(message);
        }
    }

    public static void printThrowable(Throwable thr) {
        if (isDebug && thr != null) {
            thr.printStackTrace();
        }

        CrashlyticsHelper.logException(thr);
    }

    /**
     * Walks the tree and clears the drawable of each ImageView found; views that are neither
     * ImageView nor ViewGroup are skipped.
     */
    public static void recycleAllImageViewBitmaps(View v) {
        if (v == null) {
            return;
        }

        if (v instanceof ImageView) {
            // Release the bitmap in the main view item as well
            TUtil.recycleImageView((ImageView) v);
        } else if (v instanceof ViewGroup) {
            // An ImageView is handled by the first branch and not descended into.
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                recycleAllImageViewBitmaps(vg.getChildAt(i));
            }
        }
    }

    /**
     * Detaches and clears the view's drawable; null views and views without a drawable are left
     * untouched.
     */
    public static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        if (imageView.getDrawable() == null) {
            return;
        }

        // Clearing the callback first means the drawable no longer refers back to this view for
        // invalidation, even if something else still holds the drawable.
        imageView.getDrawable().setCallback(null);
        imageView.setImageDrawable(null);
    }

    /**
     * Destroys the WebView through PostWebViewUtil, then removes it from its parent; any exception
     * in either step is passed to printException instead of propagating.
     */
    public static void recycleWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        try {
            // Destruction is requested before the view leaves its parent; the cast below assumes
            // the parent is a ViewGroup.
            PostWebViewUtil.destroyWebView(webView);
            ViewParent vp = webView.getParent();
            if (vp != null) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(webView);
            }
        } catch (Exception e) {
            printException(e);
        }
    }

    /**
     * open Google Play
     *
     * @param context
     * @param URL
     * @return
     */
    public static boolean redirectUrlToGooglePlay(Context context, String URL) {

        // Turns a store web details URL or a market details URI into a market action and starts
        // it; null arguments return false.
        if (context == null || URL == null) {
            return false;
        }

        String action = null;
        // Matching is case-insensitive, but the substring is taken from the original URL, so the
        // package id keeps its case. Everything after the web marker, starting at '=id', is
        // appended to the market prefix.
        if (!Null2Str(URL).toLowerCase().startsWith("market://details?id")) {
            if (Null2Str(URL).toLowerCase()
                    .contains("play.google.com/store/apps/details?id")) {
                action = "market://details?id"
                        + URL.substring(URL.toLowerCase()
                        .indexOf("play.google.com/store/apps/details?id")
                        + "play.google.com/store/apps/details?id".length());
            }
        } else {
            action = URL;
        }

        log("redirectUrlToGooglePlay() url -> " + action);

        if (action != null) {

            // Only an Activity context starts the intent and applies the fade transition; other
            // contexts still return true without launching anything.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(action)));
                activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
            // True means a market action was built, not that an activity handled it; startActivity
            // can still throw if nothing resolves the URI.
            return true;
        }
        return false;
    }

    /**
     * Both ends are inclusive: rndRangeInt(3, 5) is nextInt(3) + 3, giving 3, 4 or 5. high less
     * than low makes the bound non-positive, and Random.nextInt throws IllegalArgumentException.
     */
    public static int rndRangeInt(int low, int high) {
        Random r = new Random();
        return r.nextInt(high - low + 1) + low;
    }

    /**
     * change margins of view.
     */
    public static void setMargins(View view, int left, int top, int right,
            int bottom) {
        // Margins are pixel values and apply only when the layout params support margins;
        // otherwise the call does nothing. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view
                    .getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Opens a chooser for sending one image; despite the annotations, null arguments are checked
     * and return silently.
     */
    public static void shareIntentWithImage(@NonNull Context context, @NonNull Uri bitmapUri) {
        if (context == null || bitmapUri == null) {
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        shareIntent.setType("image/*");
        // Lets the receiving app read the content URI without holding a permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.xd_share_screenshotShare));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, since
        // there is no task to join.
        if (!(context instanceof Activity)) {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooserIntent);
    }

    /**
     * The authority is the package name plus ".fileprovider"; FileProvider.getUriForFile throws
     * IllegalArgumentException when no provider with that authority is declared or the file lies
     * outside its configured paths.
     */
    public static void shareIntentWithImage(@NonNull Context context, @NonNull File bitmapFile) {
        if (context == null || bitmapFile == null) {
            return;
        }

        // A content URI from the app's FileProvider: a file URI in an intent that leaves the app throws.
        Uri bitmapUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", bitmapFile);
        shareIntentWithImage(context, bitmapUri);
    }

    /**
     * Share to Line or WhatsApp.
     *
     * @param context
     * @param packageId
     * @param shareMsg
     */
    public static void shareToLineOrWtsApp(final Activity context,
            String packageId, String shareMsg) {
        // Sends plain text straight to one app by package id. Any exception from startActivity,
        // such as the app not being installed, shows a dialog offering that app's store page
        // instead.
        try {
            // For LINE and WhatsApp
            Intent sendIntent = new Intent();
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // setPackage restricts resolution to that app alone, so no chooser appears; a missing
            // app makes startActivity throw.
            sendIntent.setPackage(packageId);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);
        } catch (Exception e) {
            // Only the first package id literal gets its own dialog; every other packageId,
            // including unrelated ones, gets the second dialog and its store page.
            if (packageId.equals("jp.naver.line.android")) {
                AlertDialog.Builder lineDialog = new AlertDialog.Builder(context);
                lineDialog
                        .setMessage(context.getString(
                                R.string.xd_share_install,
                                context.getString(R.string.xd_share_lineShare)));
                lineDialog.setPositiveButton(R.string.xd_share_toStore,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NaviManager
                                        .viewInAppBrowser(
                                                context,
                                                "https://play.google.com/store/apps/details?id=jp.naver.line.android");
                            }
                        });
                lineDialog.setNegativeButton(R.string.xd_general_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                lineDialog.show();
            } else {
                // The positive button opens the store page in the in-app browser through
                // NaviManager; the negative button only dismisses.
                AlertDialog.Builder whatsAppDialog = new AlertDialog.Builder(
                        context);
                whatsAppDialog
                        .setMessage(context.getString(
                                R.string.xd_share_install,
                                context.getString(R.string.xd_share_whatsappShare)));
                whatsAppDialog.setPositiveButton(R.string.xd_share_toStore,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NaviManager
                                        .viewInAppBrowser(
                                                context,
                                                "https://play.google.com/store/apps/details?id=com.whatsapp");
                            }
                        });
                whatsAppDialog.setNegativeButton(R.string.xd_general_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                whatsAppDialog.show();
            }
        }
    }

    /**
     * Show the virtual keyboard
     *
     * @param contextForSystemService
     * @param targetField
     */
    public static void showKeyboard(Context contextForSystemService,
            EditText targetField) {
        // Uses flags 0 for an explicit show request for the given field.
        InputMethodManager imm = (InputMethodManager) contextForSystemService
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(targetField, 0);
    }

    /**
     * Formats a whole number with US grouping, e.g. "1234567" becomes "1,234,567". Null or empty
     * input is returned as is.
     */
    public static String simpleNumFormatWithComma(String numStr) {
        if (isEmpty(numStr)) {
            return numStr;
        }
        try {
            // Anything not parseable as an int, such as "12.5" or "3000000000", which exceeds int
            // range, is returned unchanged by the catch below.
            int num = Integer.parseInt(numStr);
            return NumberFormat.getNumberInstance(Locale.US).format(num);
        } catch (NumberFormatException nfE) {
            return numStr;
        }
    }

    /**
     * Measures the Java-serialized form of o as written into a Parcel. Returns 0 when
     * serialization throws IOException, e.g. for a non-Serializable object.
     */
    public static int sizeAsSerializableObject(@NonNull Object o) {
        int res = 0;

        Parcel parcel = Parcel.obtain();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(o);
            // dataSize counts what the Parcel holds after the byte array is written, including the
            // framing it adds, not only the raw serialized bytes.
            parcel.writeByteArray(bos.toByteArray());
            res = parcel.dataSize();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
        return res;
    }

    @Deprecated
    public static void disableWebViewHwAcc(View webView) {
    }

    /**
     * Stop the web view
     *
     * @param webView
     */
    public static void stopWebView(WebView webView) {
        // Calls the public WebView.onPause through reflection; each reflective failure is passed
        // to printException. A null webView makes invoke throw NullPointerException, which none of
        // these catches handle.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (IllegalArgumentException e) {
            printException(e);
        } catch (SecurityException e) {
            printException(e);
        } catch (IllegalAccessException e) {
            printException(e);
        } catch (InvocationTargetException e) {
            printException(e);
        } catch (NoSuchMethodException e) {
            printException(e);
        } catch (ClassNotFoundException e) {
            printException(e);
        }
    }

    /**
     * Decimal kilo: divides by 1000, not 1024, so 2500 gives 2.5.
     */
    public static float KB(int data) {
        return data / 1000f;
    }

    public static void log(String tag, String msg) {
        printMessage(tag, msg);
    }

    /**
     * Informational trace, same channel as log().
     */
    public static void logInfo(String tag, String msg) {
        printMessage(tag, msg);
    }

    /**
     * Trace of messages written in Traditional Chinese; same channel as log().
     */
    public static void logZhTw(String tag, String msg) {
        printMessage(tag, msg);
    }

    /**
     * Writes to Log.e only while debugging, using the fixed default tag when tag is null.
     */
    public static void logError(String tag, String msg) {
        if (isDebugging()) {
            Log.e((tag == null ? "forum.example" : tag), Null2Str(msg));
        }
    }

    /**
     * Routes by flag: error messages go through logError, and the rest go through printMessage.
     */
    public static void log(String tag, String msg, boolean isErrorLogType) {
        if (isErrorLogType) {
            // If it is an error...
            logError(tag, msg);
        } else {
            printMessage(tag, msg);
        }
    }

    public static void printMessage(String tag, String message) {
        if (isDebugging()) {
            Null2Str(message);
        }
    }

    public static void showKeyboard(Context contextForSystemService) {
        InputMethodManager imm = (InputMethodManager) contextForSystemService
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Same clearing as the single-argument overload; forced also calls System.gc, which is only a
     * request to the VM.
     */
    public static void recycleImageView(ImageView imageView, boolean forced) {
        if (imageView == null) {
            return;
        }

        if (imageView.getDrawable() == null) {
            return;
        }

        imageView.getDrawable().setCallback(null);
        imageView.setImageDrawable(null);

        if (forced) {
            System.gc();
        }
    }
}
