/*
 * Shows a thread's or a URL list's images full-screen, hosting either a paging viewer fragment or
 * a gallery fragment in R.id.content. The image list comes from a URL extra converted to TImage
 * objects, from a TImage list extra, or from a process-wide LRU cache keyed by thread TID; the
 * cache wins whenever a thread with a TID is passed. addImgObjList stores a list under a TID so a
 * later launch for that thread can read it back through getImgObjList. Switching between the two
 * modes is driven by sticky SwitchViewModeMsg events, handled only between onStart and onStop,
 * which either pop back to an existing fragment and post a SlideToPositionMsg, or add the other
 * fragment on the back stack.
 */
package soldelia.forum.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.collection.LruCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

public class ImageViewerActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys; onCreate reads the image URL(s), object list, avatar flag, view mode,
     * thread and selected image keys.
     */
    public static final String ARGS_IMAGE_URLS = "ARGS_IMAGE_URLS";
    public static final String ARGS_IMAGE_URL = "ARGS_IMAGE_URL";
    public static final String ARGS_IMAGE_OBJ_LIST = "ARGS_IMAGE_OBJ_LIST";
    public static final String ARGS_THUMB_IMAGE_URLS = "ARGS_THUMB_IMAGE_URLS";
    public static final String ARGS_THUMB_INIT_POS = "ARGS_THUMB_INIT_POS";
    public static final String ARGS_INIT_POS = "ARGS_INIT_POS";
    public static final String ARGS_SELECTED_IMG = "ARGS_SELECTED_IMG";
    public static final String ARGS_SELECTED_IMG_PID = "ARGS_SELECTED_IMG_PID";
    public static final String ARGS_PID = "ARGS_PID";
    public static final String ARGS_VIEWING_AVATAR = "ARGS_VIEWING_AVATAR";
    public static final String ARGS_VIEW_MODE = "ARGS_VIEW_MODE";
    public static final String ARGS_THREAD = "ARGS_THREAD";

    private final String mPid = null;
    private String mSelectedImg;
    private String mSelectedImgPid;
    private TThread mThread;
    /**
     * View mode values, compared with the ARGS_VIEW_MODE extra and with the mode carried by
     * SwitchViewModeMsg.
     */
    public static final int ViewPager = 0;
    public static final int GalleryMode = 1;
    private ArrayList<TImage> imgObjList = new ArrayList<>();
    private int viewMode;
    private boolean isViewingAvatar = false;
    private ArrayList<String> urls;

    private static final String TAG = ImageViewerActivity.class.getSimpleName();

    /**
     * Static, so one cache is shared by every instance in the process; with sizeOf not overridden
     * each TID counts as 1, so storing a sixth TID evicts the least recently used one.
     */
    private static final LruCache<String, ArrayList<TImage>> imgObjListCache = new LruCache<String, ArrayList<TImage>>(5) {   // Cache 5 threads...

        @Override
        public void entryRemoved(boolean evicted, String key, ArrayList<TImage> oldValue, ArrayList<TImage> newValue) {
            // Forwards to the base callback only when a previous list existed for the key.
            if(oldValue != null)
                super.entryRemoved(evicted, key, oldValue, newValue);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Follows the sensor only when the device's auto-rotate setting is 1; otherwise the
        // requested orientation is left as it was.
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            // Enable Sensor orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        setContentView(R.layout.activity_image_viewer);

        if(getIntent() != null) {
            urls = new ArrayList<>();
            // A URL list takes precedence over a single URL; with neither, urls stays empty and
            // parseUrlList_to_imageList returns null.
            if (getIntent().hasExtra(ARGS_IMAGE_URLS))
                urls.addAll(((List<String>)getIntent().getSerializableExtra(ARGS_IMAGE_URLS)));
            else if(getIntent().hasExtra(ARGS_IMAGE_URL))
                urls.add(getIntent().getStringExtra(ARGS_IMAGE_URL));

            // Use the given TImage list if present, else build one from the URLs
            if (getIntent().hasExtra(ARGS_IMAGE_OBJ_LIST))
                imgObjList = (ArrayList<TImage>) getIntent().getSerializableExtra(ARGS_IMAGE_OBJ_LIST);
            else
                imgObjList = parseUrlList_to_imageList(urls, mPid);

            if(getIntent().hasExtra(ARGS_VIEWING_AVATAR))
                isViewingAvatar = getIntent().getBooleanExtra(ARGS_VIEWING_AVATAR, false);

            // Defaults to ViewPager when the extra is absent.
            this.viewMode = getIntent().getIntExtra(ARGS_VIEW_MODE, ViewPager);
            if(getIntent().hasExtra(ARGS_THREAD)) {
                this.mThread = (TThread) getIntent().getSerializableExtra(ARGS_THREAD);
                if(this.mThread != null && this.mThread.getTid() != null) {
                    // Take the imgObjList cached for this TID
                    String tid = this.mThread.getTid();
                    // Replaces any list taken from the earlier extras; on a cache miss imgObjList
                    // becomes null, yet the fragment is still created below because mThread is
                    // non-null.
                    this.imgObjList = getImgObjList(tid);
                    TUtil.log(TAG, String.format("Try to retrieve imgObjList from the cache for TID[%s], size: %s", tid, this.imgObjList != null ? this.imgObjList.size() : "EMPTY"));

                    // The thread's disable-ad value "1" means disabled; here it is only logged.
                    boolean adDisabled = "1".equals(this.mThread.getDisableAd());
                    TUtil.log(TAG, "AD disabled for TID[" + tid + "]: " + adDisabled, adDisabled);
                }
            }

            if(getIntent().hasExtra(ARGS_SELECTED_IMG))
                mSelectedImg = getIntent().getStringExtra(ARGS_SELECTED_IMG);

            if(getIntent().hasExtra(ARGS_SELECTED_IMG_PID))
                mSelectedImgPid = getIntent().getStringExtra(ARGS_SELECTED_IMG_PID);
        }

        // Only on first creation; after a recreation the FragmentManager restores its fragments,
        // so replacing again is skipped.
        if (savedInstanceState == null) {
            TUtil.log(TAG, "selected url [pid: " + mSelectedImgPid + "] " + mSelectedImg + " ");
            // Example: no thread and no URL extras gives a null list, so the activity finishes
            // instead of showing an empty viewer.
            if(mThread != null || AppUtil.isValidList(imgObjList)) {
                if (viewMode == ViewPager) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, ImageViewerFragment.newInstance(mThread, mSelectedImg, mSelectedImgPid, imgObjList, isViewingAvatar), ImageViewerFragment.class.getName()).commit();
                } else { // ImageGalleryModeFragment
                    // The gallery is opened without a selected image or PID.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, ImageGalleryModeFragment.newInstance(mThread, null, null, imgObjList), ImageGalleryModeFragment.class.getName()).commit();
                }
            }else{
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * Called by EventBus on the main thread; the sticky event is removed first so it is not
     * delivered again when the activity re-registers in its next onStart.
     */
    public void onEventMainThread(SwitchViewModeMsg data) {
        EventBus.getDefault().removeStickyEvent(data);
        if(data != null){
            boolean isShowGalleryMode = SwitchViewModeMsg.getViewMode(data) == ImageViewerActivity.GalleryMode;
            if(getSupportFragmentManager() != null) {

                // Whether the fragment has been added to the Stack...
                if(isFragmentExist(isShowGalleryMode)){
                    // Popping the back stack reveals the already-added fragment of the requested
                    // mode; the sticky SlideToPositionMsg then tells it which image to show, and
                    // is kept for subscribers that register later.
                    onBackPressed();
                    EventBus.getDefault().postSticky(new SlideToPositionMsg(SwitchViewModeMsg.getSelectedImg(data), SwitchViewModeMsg.getSelectedImgPid(data), SwitchViewModeMsg.getViewMode(data)));
                }else{
                    String fragTag;
                    BaseFragment targetFragToSwitch;
                    if(isShowGalleryMode) {
                        fragTag = ImageGalleryModeFragment.class.getName();
                        targetFragToSwitch = ImageGalleryModeFragment.newInstance(mThread, SwitchViewModeMsg.getSelectedImg(data), SwitchViewModeMsg.getSelectedImgPid(data), SwitchViewModeMsg.getImgList(data));
                    }else{
                        fragTag = ImageViewerFragment.class.getName();
                        targetFragToSwitch = ImageViewerFragment.newInstance(mThread, SwitchViewModeMsg.getSelectedImg(data), SwitchViewModeMsg.getSelectedImgPid(data), SwitchViewModeMsg.getImgList(data), false);
                    }
                    // The fragment is added rather than replaced so the current one stays beneath;
                    // the four animations cover enter, exit, pop-enter and pop-exit, and back
                    // returns to the previous mode.
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left_partial, R.anim.slide_in_left_partial, R.anim.slide_out_right)
                            .add(R.id.content, targetFragToSwitch, fragTag)
                            .addToBackStack(null).commit();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if(ImageViewerActivity.imgObjListCache != null){
            // Drops every cached TID, so later launches for those threads get a null list from
            // getImgObjList.
            ImageViewerActivity.imgObjListCache.evictAll();
            Log.e(TAG, "onLowMemory imgObjListCache LRU entryRemoved All!");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so switch events posted while stopped stay
        // sticky and are delivered on the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static void addImgObjList(String tid, ArrayList<TImage> imgObjList) {
        if(ImageViewerActivity.imgObjListCache != null){
            // LruCache rejects a null key or value with a NullPointerException, so tid and
            // imgObjList must be non-null.
            ImageViewerActivity.imgObjListCache.put(tid, imgObjList);
        }
    }

    /**
     * Retrieve Image objects (with all tags and fields) to preserve past data...
     * @param tid The TID of Thread
     * @return The ArrayList<TImage> object saved for this TID, with complete tag and data...
     */
    public static ArrayList<TImage> getImgObjList(String tid){
        if(ImageViewerActivity.imgObjListCache != null){
            // Returns null on a miss; a hit also marks the TID as most recently used.
            return ImageViewerActivity.imgObjListCache.get(tid);
        }

        return null;
    }

    private boolean isFragmentExist(boolean isShowGalleryMode){
        String fragTag;

        if(isShowGalleryMode){
            fragTag = ImageGalleryModeFragment.class.getName();
        }else{
            fragTag = ImageViewerFragment.class.getName();
        }

        // Looks the tag up through the FragmentManager of whatever fragment currently fills
        // R.id.content; both fragments are always added under their class name as tag, which is
        // what this search relies on.
        return getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentById(R.id.content).getFragmentManager().findFragmentByTag(fragTag) != null;
    }

    /**
     * Parse a list of plain String URL into ArrayList<TImage>
     */
    private ArrayList<TImage> parseUrlList_to_imageList(ArrayList<String> urlList, String pid){

        // Returns null rather than an empty list when AppUtil.isValidList rejects the input.
        if(!AppUtil.isValidList(urlList))
            return null;

        ArrayList<TImage> imageList = new ArrayList<>();
        TImage imgObj;
        for(int i = 0; i< urlList.size(); i++){
            imgObj = new TImage();
            imgObj.setFullpath(urlList.get(i));
            // Only one URL is known per image, so it serves as both the full and the thumbnail
            // path.
            imgObj.setThumbPath(urlList.get(i));

            // The PID is set only when AppUtil.isValidStr accepts it; otherwise the TImage keeps
            // its own default.
            if(AppUtil.isValidStr(pid))
                imgObj.setPid(pid);

            imageList.add(imgObj);
        }

        return imageList;
    }

    /**
     * Event asking to switch between the viewer and the gallery mode.
     */
    public static class SwitchViewModeMsg {

        private String selectedImg;
        private String selectedImgPid;
        private ArrayList<TImage> imgList = new ArrayList<>();
        private int viewMode;

        public SwitchViewModeMsg(String selectedImg, String selectedImgPid, ArrayList<TImage> imgList, int viewMode){
            this.selectedImg = selectedImg;
            this.selectedImgPid = selectedImgPid;
            this.imgList = imgList;
            this.viewMode = viewMode;
        }

        public SwitchViewModeMsg(){
        }

        /**
         * Accessors are static and take the message as an argument; the list is returned as a raw
         * ArrayList.
         */
        public static ArrayList getImgList(SwitchViewModeMsg refThis){
            return refThis.imgList;
        }

        public static String getSelectedImg(SwitchViewModeMsg refThis){
            return refThis.selectedImg;
        }

        public static String getSelectedImgPid(SwitchViewModeMsg refThis){
            return refThis.selectedImgPid;
        }

        public static int getViewMode(SwitchViewModeMsg refThis) {
            return refThis.viewMode;
        }
    }

    /**
     * Event asking the shown fragment to slide to the given image.
     */
    public static class SlideToPositionMsg {
        /**
         * Public fields read by whichever fragment receives the event: the image URL, its post ID
         * and the view mode being switched to.
         */
        public String url;
        public String selectedPid;
        public int viewMode;

        public SlideToPositionMsg(String url, String selectedPid, int viewMode){
            this.url = url;
            this.selectedPid = selectedPid;
            this.viewMode = viewMode;
        }
    }
}
