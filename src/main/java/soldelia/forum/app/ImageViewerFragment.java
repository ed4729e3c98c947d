/*
 * Shows a thread's images as swipeable full-screen pages, with ad pages mixed in, header and
 * bottom tool menus, and a save-to-device action. onActivityCreated reads the arguments, then any
 * bundle kept in the view model, and wires the menus. When a thread is known, it fetches that
 * thread's image list and merges it with the list handed in through setImageList; otherwise it
 * shows the handed-in list as is. Each time the list changes, a new ViewPagerAdapter is built and
 * the pager is moved to the page whose URL and pid match mSelectedImg and mSelectedImgPid. Page
 * changes keep those two fields and the tool buttons in step. EventBus is registered between
 * onStart and onStop, so it can receive slide-to-position messages and post view-mode or
 * jump-to-post messages.
 */
package soldelia.forum.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.litesuits.common.utils.HandlerUtil;
import com.soldelia.pns.utils.NotificationFun;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TImageWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.CoroutineCallback;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.ImgUtil;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.ConcatLogHelpers;
import unnamed.LogStringHelpers;

/**
 * Fragment body of the image viewer; the state below is shared between the lifecycle callbacks,
 * the network callbacks, the click listener and the inner pager adapter.
 */
public class ImageViewerFragment extends BaseFragment {
    private final static String TAG = "ImageViewerFragment";
    // Views
    private ViewPager viewPager;
    private TextView tvImgNum;
    private IconView imgBack;
    private IconView imgSwitchMode;
    private IconView imgLandToPid;
    private IconView imgDownload;
    private TextView tvLocationTag;
    private LinearLayout locationContainer;
    /**
     * The adapter holds its own copy of mImgObjList with null entries inserted as ad pages, so a
     * pager position is not an index into mImgObjList once ads are present.
     */
    private ViewPagerAdapter mViewPagerAdapter;
    private ViewGroup headerMenu;
    private ViewGroup bottomMenu;
    // Bundle
    private TThread mThread;
    /**
     * URL of the image to open or currently shown. It is matched by findPos_by_url, updated in
     * onPageSelected, and kept across recreation through the view-model bundle.
     */
    private String mSelectedImg;
    /**
     * Pid paired with mSelectedImg; when it is non-empty, a URL match on an image with a different
     * pid is skipped.
     */
    private String mSelectedImgPid;
    /**
     * Real images only, with no ad placeholders. It is filled by setImageList before the fragment
     * is attached, and it is replaced by the merged list once the fetch returns.
     */
    private ArrayList<TImage> mImgObjList = new ArrayList<TImage>();
    private ArrayList<TImage> readyToUpdatePost_imgList = new ArrayList<TImage>();
    /**
     * Set from the thread's disable-ad flag in getBundle, and read by the ViewPagerAdapter
     * constructor, so getBundle has to run before any adapter is built.
     */
    boolean isAllAdsDisabled = false;
    /**
     * Avatar mode hides the jump, switch and download buttons and renders the image as a centred
     * square.
     */
    private boolean isViewingAvatar = false;

    /**
     * Main-looper handler that exists only between onStart and onStop; it runs the delayed pending
     * action.
     */
    private Handler mHandler;
    /**
     * Action to run once the image list is shown; processPendingActionIfAny posts it and then
     * clears it.
     */
    private Runnable mPendingActionRunnable;

    public static final String ARGS_VIEWING_AVATAR = "ARGS_VIEWING_AVATAR";
    public static final String ARGS_THREAD = "ARGS_THREAD";
    public static final String ARGS_INIT_POS = "ARGS_INIT_POS";
    public static final String ARGS_IMAGE_URLS = "ARGS_IMAGE_URLS";
    public static final String ARGS_THUMB_IMAGE_URLS = "ARGS_THUMB_IMAGE_URLS";
    public static final String ARGS_THUMB_INIT_POS = "ARGS_THUMB_INIT_POS";
    public static final String ARGS_SELECTED_IMG = "ARGS_SELECTED_IMG";
    public static final String ARGS_SELECTED_IMG_PID = "ARGS_SELECTED_IMG_PID";
    private final String indexOfStr = TUtil.isDebugging() ? "attachments" : "//";

    /**
     * Ad
     */
    private final int NUM_CELL_VIEWS_TO_CACHE = 5;
    /**
     * Holds up to 5 ad layouts keyed by Integer, handed to NWAdManager.showAd. Once more than 5
     * are stored, the least recently used layout is removed and recycled in entryRemoved.
     */
    private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {

        @Override
        public void entryRemoved(
                boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue
        ) {
            // LruCache calls this for evictions and for explicit removals or replacements; a
            // non-null removed layout is handed back to NWAdManager for recycling and the key is
            // logged.
            if (oldValue != null) {
                NWAdManager.recycleAdView(oldValue);
                super.entryRemoved(evicted, key, oldValue, newValue);
                LogStringHelpers.logBoxedError("ImageViewer Ad LRU entryRemoved #", key, "TAd");
            }
        }
    };

    // Listener
    private final int THRESHOLD_DISABLE_TOUCH_AFTER_CLICK = 500; // miliseconds
    /**
     * Time of the last accepted tool tap. setToolMenuBtnOnOff resets it to 0 on every page render
     * or selection, so the first tap on a new page is never blocked.
     */
    private long lastClickToolsItem = 0;
    /**
     * One listener serves both menu backgrounds and all four buttons, and dispatches on the view
     * id after a shared debounce.
     */
    private final View.OnClickListener toolsItemOnClickListsener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewPager == null ||mViewPagerAdapter == null ||
                            mImgObjList == null) {
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    // Debounce example: a tap accepted at 1000 ms blocks a tap at 1300 ms (300 <
                    // 500), while a tap at 1600 ms is accepted.
                    if ((currentTime - lastClickToolsItem) < THRESHOLD_DISABLE_TOUCH_AFTER_CLICK) {
                        TUtil.logError(TAG, "toolsItemOnClickListsener onClick blocked!");
                        return;
                    }
                    // The timestamp is recorded before dispatch, so taps on the menu backgrounds
                    // also restart the 500 ms window even though they do nothing.
                    lastClickToolsItem = currentTime;
                    int viewId = view.getId();
                    // Taps on the menu backgrounds are consumed without any action
                    if (viewId == R.id.headerMenu || viewId == R.id.bottomMenu) {
                        return;
                    }
                    if (viewId == R.id.imgDownload) {
                        // Download starts only when PermissionManager returns true for the storage
                        // permission; otherwise the tap ends here.
                        if (PermissionManager.requestPermissionReadStorage(getActivity())) {
                            if (getActivity() != null) {
                                downloadPhoto();
                            }
                        }
                    } else if (viewId == R.id.imgBack) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else if (viewId == R.id.imgSwitchMode) {
                        if (viewPager == null || mViewPagerAdapter == null ||
                                mViewPagerAdapter.getImgList() == null || mImgObjList == null) {
                            return;
                        }
                        // This is a pager index, so it counts ad placeholders as pages.
                        int currentPage = viewPager.getCurrentItem();
                        GAHelper.setGa_from("Image Viewer");
                        // Null entries are the ad pages; they are stripped so the receiver of the
                        // message gets only real images.
                        ArrayList<TImage> non_null_list = new ArrayList<TImage>();
                        for (TImage tImage : mViewPagerAdapter.getImgList()) {
                            if (tImage != null) {
                                non_null_list.add(tImage);
                            }
                        }
                        // If the current page is an ad placeholder, the switch is abandoned and no
                        // message is posted.
                        if (mViewPagerAdapter.getImgList().size() == 0 ||
                                mViewPagerAdapter.getImgList().get(currentPage) == null) {
                            return;
                        }
                        String fullPath = mViewPagerAdapter.getImgList().get(currentPage).getFullpath();
                        String pid = mViewPagerAdapter.getImgList().get(currentPage).getPid();
                        // Mode 1 in this message; onEventMainThread here acts only on mode 0 slide
                        // messages, so this fragment ignores the matching reply.
                        EventBus.getDefault()
                                .post(new ImageViewerActivity.SwitchViewModeMsg(fullPath, pid, non_null_list, 1));
                    } else if (viewId == R.id.imgLandToPid) {
                        if (getActivity() == null) {
                            return;
                        }
                        // findPid_by_position resolves this pager index through the adapter, so
                        // the index is passed as is.
                        int currentPosition = viewPager != null ? viewPager.getCurrentItem() : 0;
                        String targetPid = findPid_by_position(mImgObjList, currentPosition);
                        // The sticky post lets the post list receive the pid after this screen
                        // finishes. Which message type is used depends on the web-view post
                        // setting.
                        if (PostWebViewManager.getAllowPostWebView(getContext())) {
                            EventBus.getDefault()
                                    .postSticky(
                                            new PostWebViewListFragment.Companion.ScrollToPostMsg(targetPid, null, null)
                                    );
                        } else {
                            EventBus.getDefault()
                                    .postSticky(new PostListBaseFragment.RefreshByPidMsg(targetPid));
                        }
                        // The activity closes with its shared-element return transition after the
                        // message is posted.
                        getActivity().supportFinishAfterTransition();
                    }
                }
            };

    public ImageViewerFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.fragment_imageviewer,
                container,
                false);
    }
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: arguments are read first, then the view-model bundle overrides them, so
        // after recreation the saved thread, list and selection take precedence.
        getBundle();
        initBundleViewModel(this);
        restoreInstanceState(getSavedBundleFromViewModel());
        // Menu views must be looked up before setupViewAvatarUI, which hides buttons through these
        // fields.
        setupHeaderBottomMenu();
        setupViewAvatarUI();
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        // Two pages are kept alive on each side of the current one, so neighbours (ad pages
        // included) are instantiated early and renderImage runs for them too.
        viewPager.setOffscreenPageLimit(2);
        TUtil.log(TAG, "AppUtil.isValidList(mImgObjList) " + AppUtil.isValidList(mImgObjList));
        TUtil.log(TAG, "mThread == null " + (mThread == null));
        // With a thread, the list comes from the server and is merged with the handed-in list;
        // without one, only the handed-in list is shown, and nothing is shown if it is empty.
        if (mThread != null) {
            fireGetImageList();
        } else if (AppUtil.isValidList(mImgObjList)) {
            mViewPagerAdapter = new ViewPagerAdapter(mImgObjList);
            viewPager.setAdapter(mViewPagerAdapter);
            if (AppUtil.isValidStr(mSelectedImg)) {
                int pos = findPos_by_url(mViewPagerAdapter.getImgList(), mSelectedImg, mSelectedImgPid);
                viewPager.setCurrentItem(pos);
            }
        }
        // In the no-thread path this listener is added after the initial setCurrentItem, so the
        // first page's tool state comes from renderImage instead of onPageSelected.
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The position can land on an ad page. Its null entry yields "" and a null
                        // pid, and setToolMenuBtnOnOff(null) hides the menus through setPageNum.
                        if (AppUtil.isValidList(mImgObjList)) {
                            mSelectedImg = getThumb_or_full_path(position, mViewPagerAdapter.getImgList());
                            mSelectedImgPid = AppUtil.isValidStr(mSelectedImg) ? mViewPagerAdapter.getImgList().get(position).getPid() : null;
                            TImage tImage = mViewPagerAdapter.getImgList().get(position);
                            setToolMenuBtnOnOff(tImage);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
    }

    private void setupViewAvatarUI() {
        // Only avatar mode hides the actions that need a post or a savable image.
        if (!isViewingAvatar) {
            return;
        }
        if (imgLandToPid != null) {
            imgLandToPid.setVisibility(View.GONE);
        }
        if (imgSwitchMode != null) {
            imgSwitchMode.setVisibility(View.GONE);
        }
        if (imgDownload != null) {
            imgDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the root view for the system insets on all four sides.
        AppFragment.applyInsetsAll(view, true, true, true, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is stored in a view-model Bundle instead of outState, and
        // getSavedBundleFromViewModel returns it in onActivityCreated. Both image lists are stored
        // as Serializable ArrayLists.
        super.onSaveInstanceState(outState);
        Bundle savedBundle = new Bundle();
        savedBundle.putSerializable("SAVED_THREAD", mThread);
        savedBundle.putString("SAVED_SELECTED_IMG", mSelectedImg);
        savedBundle.putString("SAVED_SELECTED_IMG_PID", mSelectedImgPid);
        savedBundle.putSerializable("SAVED_IMG_LIST", mImgObjList);
        savedBundle.putSerializable("SAVED_UPDATE_POSTLIST_IMG_LIST", readyToUpdatePost_imgList);
        saveBundleViewModel(savedBundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created only when absent; onStop sets it to null, so each start gets a fresh main-looper
        // handler.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Sticky registration immediately delivers any SlideToPositionMsg posted while the
        // fragment was stopped.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this no further events arrive until the next onStart, and the handler is gone.
        EventBus.getDefault().unregister(this);
        mHandler = null;
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the pager can be
     * touched directly here.
     */
    public void onEventMainThread(ImageViewerActivity.SlideToPositionMsg msg) {
        if (msg == null || msg.url == null) {
            return;
        }
        // Messages for other view modes return before removeStickyEvent, so they stay sticky for
        // another subscriber.
        if (msg.viewMode != 0) {
            return;
        }
        // The message is consumed before the adapter check, so a message that arrives before the
        // list loads is dropped and not redelivered.
        EventBus.getDefault().removeStickyEvent(msg);
        if (mViewPagerAdapter == null) {
            return;
        }
        ConcatLogHelpers.logConcat("onEventMainThread(SlideToPositionMsg) data: ", GsonHelper.getGson().toJson(msg), TAG);
        // findPos_by_url returns 0 when nothing matches, so an unknown URL jumps to the first page
        // without animation.
        int pos = findPos_by_url(mViewPagerAdapter.getImgList(), msg.url, msg.selectedPid);
        if (pos >= 0) {
            viewPager.setCurrentItem(pos, false);
        }
    }

    /**
     * Posts the pending action with a 3000 ms delay on mHandler and clears the field, so each
     * assigned action is scheduled once. Exceptions are only logged.
     */
    private synchronized void processPendingActionIfAny() {
        if (getActivity() == null) {
            return;
        }
        try {
            if (mPendingActionRunnable != null) {
                mHandler.postDelayed(mPendingActionRunnable, 3000);
                TUtil.log(TAG, "processPendingActionIfAny() run");
            }
            mPendingActionRunnable = null;
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    /**
     * Copies the launch arguments into fields; keys that are absent leave the field defaults
     * untouched.
     */
    private void getBundle() {
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey(ARGS_THREAD)) {
            mThread = (TThread) getArguments().getSerializable(ARGS_THREAD);
            if (mThread != null) {
                // Ads are disabled only when the flag is exactly "1"; a null flag leaves them
                // enabled.
                isAllAdsDisabled = "1".equals(mThread.getDisableAd());
            }
        }
        if (getArguments().containsKey(ARGS_SELECTED_IMG)) {
            mSelectedImg = getArguments().getString(ARGS_SELECTED_IMG);
        }
        if (getArguments().containsKey(ARGS_SELECTED_IMG_PID)) {
            mSelectedImgPid = getArguments().getString(ARGS_SELECTED_IMG_PID);
        }
        if (getArguments().containsKey(ARGS_VIEWING_AVATAR)) {
            isViewingAvatar = getArguments().getBoolean(ARGS_VIEWING_AVATAR);
        }
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        // A missing bundle means a first creation, so the screen view is logged only then and not
        // again after recreation.
        if (savedInstanceState == null) {
            if (getActivity() != null) {
                GAHelper.log_image_view_screen_view(getActivity());
            }
            return;
        }
        if (savedInstanceState.containsKey("SAVED_THREAD")) {
            mThread = (TThread) savedInstanceState.getSerializable("SAVED_THREAD");
        }
        if (savedInstanceState.containsKey("SAVED_SELECTED_IMG")) {
            mSelectedImg = savedInstanceState.getString("SAVED_SELECTED_IMG");
        }
        if (savedInstanceState.containsKey("SAVED_SELECTED_IMG_PID")) {
            mSelectedImgPid = savedInstanceState.getString("SAVED_SELECTED_IMG_PID");
        }
        if (savedInstanceState.containsKey("SAVED_IMG_LIST")) {
            // Unchecked cast of what onSaveInstanceState stored under this key.
            mImgObjList = (ArrayList<TImage>) savedInstanceState.getSerializable("SAVED_IMG_LIST");
        }
        if (savedInstanceState.containsKey("SAVED_UPDATE_POSTLIST_IMG_LIST")) {
            readyToUpdatePost_imgList = (ArrayList<TImage>) savedInstanceState.getSerializable("SAVED_UPDATE_POSTLIST_IMG_LIST");
        }
    }

    /**
     * Looks up every menu view and attaches the shared click listener; it needs getView()
     * non-null, as it is in onActivityCreated.
     */
    private void setupHeaderBottomMenu() {
        headerMenu = (ViewGroup) getView().findViewById(R.id.headerMenu);
        bottomMenu = (ViewGroup) getView().findViewById(R.id.bottomMenu);
        tvImgNum = (TextView) getView().findViewById(R.id.tvImgNum);
        imgBack = (IconView) getView().findViewById(R.id.imgBack);
        imgSwitchMode = (IconView) getView().findViewById(R.id.imgSwitchMode);
        imgLandToPid = (IconView) getView().findViewById(R.id.imgLandToPid);
        imgDownload = (IconView) getView().findViewById(R.id.imgDownload);
        headerMenu.setOnClickListener(toolsItemOnClickListsener);
        bottomMenu.setOnClickListener(toolsItemOnClickListsener);
        imgBack.setOnClickListener(toolsItemOnClickListsener);
        imgSwitchMode.setOnClickListener(toolsItemOnClickListsener);
        imgLandToPid.setOnClickListener(toolsItemOnClickListsener);
        imgDownload.setOnClickListener(toolsItemOnClickListsener);
        tvLocationTag = (TextView) getView().findViewById(R.id.tvLocationTag);
        locationContainer = (LinearLayout) getView().findViewById(R.id.locationContainer);
    }

    /**
     * The jump-to-post button is shown only when the current image has a non-empty pid.
     */
    private void setLandToPidBtn(String imgPid) {
        if (imgLandToPid != null) {
            if (AppUtil.isValidStr(imgPid)) {
                imgLandToPid.setVisibility(View.VISIBLE);
            } else {
                imgLandToPid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a notification for a saved image that opens the file in an image viewer when tapped.
     * Without a file, a bitmap or an activity it does nothing.
     */
    private void createNotification(File targetFile, Bitmap bitmapDownload) {
        if (targetFile == null || bitmapDownload == null || getActivity() == null) {
            return;
        }

        // A 200x200 centre crop serves as the large icon, while the full bitmap is used for the
        // expanded picture.
        Bitmap miniBitmap = ImageUtil.scaleCenterCrop(bitmapDownload, 200, 200);
        try {
            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
            m.invoke(null);
            Log.w(TAG, "createNotification force disable StrickMode[disableDeathOnFileUriExposure]...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Create the intent thats shows the notification in gallery.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The intent views the saved file through a plain file Uri with the type set here.
        intent.setDataAndType(Uri.fromFile(targetFile), "image/png");
        int flag = AppUtil.getPendingIntentFlag(0, false);
        PendingIntent pending =
                PendingIntent.getActivity(getActivity(), 0, intent, flag);

        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        // Same title text as the content title below; the summary is left empty.
        bigPicStyle.setBigContentTitle("\u5df2\u5132\u5b58\u4e0b\u8f09\u5716\u7247");
        bigPicStyle.setSummaryText("");
        bigPicStyle.bigPicture(bitmapDownload);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity(), GcmNotificationUtil.getNotificationChannelId());
        mBuilder.setSmallIcon(GcmNotificationUtil.getSmallIcon())
                .setLargeIcon(miniBitmap)
                .setColor(ContextCompat.getColor(getActivity(), R.color.app_orange))
                .setContentTitle("\u5df2\u5132\u5b58\u4e0b\u8f09\u5716\u7247")
                .setContentText(targetFile.getName())
                .setLights(Color.WHITE, 1000, 1000)
                .setContentIntent(pending)
                .setStyle(bigPicStyle)
                .setAutoCancel(true);
        // The id comes from constructNotificationId(null) rather than being a fixed number.
        NotificationFun.displayNotification(getActivity(), NotificationFun.constructNotificationId(null), mBuilder);
    }

    /**
     * Replaces the image list reference without copying. It is not written into the arguments, so
     * after recreation the list survives only through the view-model bundle.
     */
    public void setImageList(ArrayList<TImage> imgList) {
        this.mImgObjList = imgList;
    }

    /**
     * The thread, selection, pid and avatar flag go into the arguments, while the image list is
     * set directly on the field.
     */
    public static ImageViewerFragment newInstance(
            TThread thread, String selectedImg, String selectedImgPid, ArrayList<TImage> readyToUpdatePostList_imgList,
            boolean isViewingAvatar) {
        Bundle args = new Bundle();
        ImageViewerFragment fragment = new ImageViewerFragment();
        args.putSerializable(ARGS_THREAD, thread);
        args.putString(ARGS_SELECTED_IMG, selectedImg);
        args.putString(ARGS_SELECTED_IMG_PID, selectedImgPid);
        args.putBoolean(ARGS_VIEWING_AVATAR, isViewingAvatar);
        fragment.setArguments(args);
        fragment.setImageList(readyToUpdatePostList_imgList);
        return fragment;
    }

    /**
     * The zoom thumbnail is used only in the discuss build and only when it is non-null; otherwise
     * the full path is loaded.
     */
    private String getImageZoomPath(TImage tImage) {
        String loadUri = tImage.getFullpath();
        loadUri = AppUtil.isDiscussApp() && tImage.getZoomThumbPath() != null ?
                tImage.getZoomThumbPath() : loadUri;
        return loadUri;
    }

    /**
     * Requests the thread's image list by tid. Both callbacks rebuild the adapter, select the
     * saved image, apply handleExternalImg and schedule the pending action.
     */
    private void fireGetImageList() {
        if (getActivity() == null || mThread == null) {
            return;
        }
        TPhoneService phoneService = TPhoneService.newInstance(this);
        Response.Listener<TImageWrapper> callbackGetImageList = new Response.Listener<TImageWrapper>() {
            @Override
            public void onResponse(TImageWrapper tImageWrapper) {
                if (tImageWrapper == null) {
                    return;
                }
                // API images come first, followed by handed-in images that the API list lacks.
                mImgObjList = combineTwoImageList(
                        tImageWrapper.getImage(), mImgObjList);
                mViewPagerAdapter = new ViewPagerAdapter(mImgObjList);
                // A new adapter is built each time so that ad placeholders are inserted again for
                // the new list.
                viewPager.setAdapter(mViewPagerAdapter);

                if (AppUtil.isValidStr(mSelectedImg)) {
                    int pos = findPos_by_url(mViewPagerAdapter.getImgList(), mSelectedImg, mSelectedImgPid);
                    viewPager.setCurrentItem(pos);
                }
                // handle external img
                handleExternalImg();
                processPendingActionIfAny();
            }
        };
        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the handed-in list is shown if it has entries; otherwise the
                // screen is closed through back navigation.
                if (AppUtil.isValidList(mImgObjList)) {
                    mViewPagerAdapter = new ViewPagerAdapter(mImgObjList);
                    viewPager.setAdapter(mViewPagerAdapter);

                    if (AppUtil.isValidStr(mSelectedImg)) {
                        int pos = findPos_by_url(mViewPagerAdapter.getImgList(), mSelectedImg, mSelectedImgPid);
                        viewPager.setCurrentItem(pos);
                    }
                    // handle external img
                    handleExternalImg();
                    processPendingActionIfAny();
                } else {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().onBackPressed();
                    }
                }
            }
        };
        phoneService.getThreadImageList(
                callbackGetImageList,
                callbackError,
                mThread.getTid()
        );
    }

    /**
     * The counter is computed against mImgObjList so ad pages are not counted. Example: adapter
     * [A, B, ad, C] on page 3 finds C at index 2 of [A, B, C] and shows "3/3". On an ad page both
     * menus are hidden.
     */
    private void setPageNum() {
        if (!AppUtil.isValidList(mImgObjList)) {
            return;
        }
        if (tvImgNum == null || viewPager == null || mViewPagerAdapter == null) {
            return;
        }
        TImage currentImage = mViewPagerAdapter.getImgList().get(viewPager.getCurrentItem());
        if (currentImage == null) {
            headerMenu.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);
            return;
        }
        int currentNum = findPos_by_url(mImgObjList, currentImage.getFullpath(), currentImage.getPid());
        tvImgNum.setText(String.format("%1$s/%2$s", currentNum + 1, mImgObjList.size()));
        headerMenu.setVisibility(View.VISIBLE);
        bottomMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from onPageSelected and from renderImage, and renderImage also fires for off-screen
     * neighbours. The pid button therefore follows the pager's current item, not the image passed
     * in.
     */
    private void setToolMenuBtnOnOff(TImage tImage) {
        setPageNum();
        if (tImage == null) {
            return;
        }
        TImage currentPage = mViewPagerAdapter != null && viewPager != null ?
                mViewPagerAdapter.getItem(viewPager.getCurrentItem()) : tImage;
        setLandToPidBtn(currentPage != null ? currentPage.getPid() : null);
        setupLocationTag(tImage);
        // Clears the debounce so the new page's first tap goes through.
        this.lastClickToolsItem = 0;
    }

    /**
     * Shows the image's location text when the location_tag feature is on and the image is the one
     * the pager is on.
     */
    private void setupLocationTag(TImage currentImage) {
        if (!FeatureManager.shouldFeatureOn(getActivity(), "location_tag")) {
            return;
        }
        // Compares full paths with mImgObjList at the pager's current index. An invalid list, an
        // out-of-range index or a null entry counts as a match.
        boolean isCurrentLocationTag = AppUtil.isValidList(mImgObjList) && viewPager.getCurrentItem() < mImgObjList.size() && mImgObjList.get(viewPager.getCurrentItem()) != null ?
                mImgObjList.get(viewPager.getCurrentItem()).getFullpath().equals(currentImage.getFullpath()) : true;
        if (!FeatureManager.shouldFeatureOn(getActivity(), "location_tag") || currentImage == null || !isCurrentLocationTag) {
            return;
        }
        // A non-empty location shows the container with that text; otherwise the container is
        // hidden and the old text is left as is.
        if (AppUtil.isValidStr(currentImage.getLocation())) {
            if (locationContainer != null) {
                locationContainer.setVisibility(View.VISIBLE);
            }
            if (tvLocationTag != null) {
                tvLocationTag.setText(currentImage.getLocation());
            }
        } else {
            if (locationContainer != null) {
                locationContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the adapter item at the pager position and returns the pid of the equal element in
     * image_list, found with indexOf. It returns null for an ad page, a missing adapter, an empty
     * list or a negative position.
     */
    private String findPid_by_position(ArrayList<TImage> image_list, int position) {
        if (mViewPagerAdapter == null) {
            return null;
        }
        if (AppUtil.isValidList(image_list) && position >= 0) {
            TImage curPage =  mViewPagerAdapter.getItem(position);
            if (curPage == null) {
                return null;
            }
            return image_list.get(image_list.indexOf(
                    curPage)).getPid();
        } else {
            return null;
        }
    }

    /**
     * Returns the first index whose cropped full path, or else cropped thumb path, equals the
     * cropped URL. Entries with the same URL but another pid are skipped. It returns 0 both on a
     * match at index 0 and when nothing matches.
     */
    private int findPos_by_url(ArrayList<TImage> image_list, String imgUrl, String selectedImgPid) {
        int pos = 0;
        if (!AppUtil.isValidList(image_list) || !AppUtil.isValidStr(imgUrl)) {
            return pos;
        }
        // The URL is cut at the marker only if it contains it; otherwise the whole string is
        // compared.
        String croppedUrl = imgUrl.contains(indexOfStr) ?
                imgUrl.substring(imgUrl.indexOf(indexOfStr)) : imgUrl;
        for(int i=0; i<image_list.size(); i++) {
            if (image_list.get(i) != null) {
                // Null pids and paths become empty strings so the comparisons below cannot fail on
                // null.
                String imgPid = TUtil.Null2Str(image_list.get(i).getPid());
                String croppedFullUrl = TUtil.Null2Str(image_list.get(i).getFullpath());
                String croppedThumbUrl = TUtil.Null2Str(image_list.get(i).getThumbPath());
                croppedFullUrl = croppedFullUrl.contains(indexOfStr) ?
                        croppedFullUrl.substring(croppedFullUrl.indexOf(indexOfStr)) : croppedFullUrl;
                croppedThumbUrl = croppedThumbUrl.contains(indexOfStr) ?
                        croppedThumbUrl.substring(croppedThumbUrl.indexOf(indexOfStr)) : croppedThumbUrl;
                if (croppedUrl.equals(croppedFullUrl)) {
                    if (AppUtil.isValidStr(selectedImgPid) && !selectedImgPid.equals(imgPid)) {
                        String errorMsg = new StringBuilder("findPos_by_url PID not matched [")
                                .append(imgPid)
                                .append(" <> ")
                                .append(selectedImgPid)
                                .append("], skip this image croppedFullUrl ")
                                .append(imgUrl)
                                .toString();
                        TUtil.logError(TAG, errorMsg);
                        // continue keeps scanning, so a later entry with the same URL and the
                        // right pid wins. Example: [X(pid 1, u), Y(pid 2, u)] with pid 2 gives
                        // index 1.
                        continue;
                    }
                    return i;
                } else if (croppedUrl.equals(croppedThumbUrl)) {
                    if (AppUtil.isValidStr(selectedImgPid) && !selectedImgPid.equals(imgPid)) {
                        String errorMsg = new StringBuilder("findPos_by_url PID not matched [")
                                .append(imgPid)
                                .append(" <> ")
                                .append(selectedImgPid)
                                .append("], skip this image croppedThumbUrl ")
                                .append(imgUrl)
                                .toString();
                        TUtil.logError(TAG, errorMsg);
                        continue;
                    }
                    return i;
                }
            }
        }
        return pos;
    }

    /**
     * Returns the entry's full path, falling back to its thumb path when the full path is empty.
     * An ad placeholder or a null list yields "".
     */
    private String getThumb_or_full_path(int position, ArrayList<TImage> image_url_list) {
        return image_url_list != null && position <= image_url_list.size() && image_url_list.get(position) != null ?
                (AppUtil.isValidStr(image_url_list.get(position).getFullpath()) ? image_url_list.get(position).getFullpath() : image_url_list.get(position).getThumbPath())
                : "";
    }

    /**
     * Reports whether the list already holds the image: same pid, and a cropped path of one equals
     * a cropped path of the other. On a match it copies the incoming zoom thumb path onto the
     * list's entry.
     */
    private boolean findIfContainsImage(ArrayList<TImage> readyToUpdatePostList_imgList, TImage interactiveImg) {
        if (!AppUtil.isValidList(readyToUpdatePostList_imgList) || interactiveImg == null) {
            return false;
        }
        String newFullPath = AppUtil.isValidStr(interactiveImg.getFullpath()) ?
                interactiveImg.getFullpath().substring(Math.max(0, interactiveImg.getFullpath().indexOf(indexOfStr))) : null;
        String newThumbPath = AppUtil.isValidStr(interactiveImg.getThumbPath()) ?
                interactiveImg.getThumbPath().substring(Math.max(0, interactiveImg.getThumbPath().indexOf(indexOfStr))) : null;
        for (TImage readyToUpdatePostImg : readyToUpdatePostList_imgList) {
            String oldFullPath = readyToUpdatePostImg != null && AppUtil.isValidStr(readyToUpdatePostImg.getFullpath()) ?
                    readyToUpdatePostImg.getFullpath().substring(Math.max(0, readyToUpdatePostImg.getFullpath().indexOf(indexOfStr))) : null;
            String oldThumbPath = readyToUpdatePostImg != null && AppUtil.isValidStr(readyToUpdatePostImg.getThumbPath()) ?
                    readyToUpdatePostImg.getThumbPath().substring(Math.max(0, readyToUpdatePostImg.getThumbPath().indexOf(indexOfStr))) : null;
            // The first branch tests the incoming full path and the second the incoming thumb
            // path; in both, a match against either the stored full or thumb path counts. The
            // first match returns.
            if (readyToUpdatePostImg.getPid().equals(interactiveImg.getPid()) && ((oldFullPath != null && oldFullPath.equals(newFullPath)) || (oldThumbPath != null && oldThumbPath.equals(newFullPath)) )) {
                readyToUpdatePostImg.setZoomThumbPath(interactiveImg.getZoomThumbPath());
                return true;
            } else if (readyToUpdatePostImg.getPid().equals(interactiveImg.getPid()) && ((oldFullPath != null && oldFullPath.equals(newThumbPath)) || (oldThumbPath != null && oldThumbPath.equals(newThumbPath)))) {
                readyToUpdatePostImg.setZoomThumbPath(interactiveImg.getZoomThumbPath());
                return true;
            }
        }
        return false;
    }

    /**
     * Both lists empty gives an empty list, and only an API list gives a copy of it. Otherwise the
     * result starts with the API list, to which each non-null handed-in image missing from it is
     * appended. Example: API [A, B] and handed-in [B', C], with B' matching B, give [A, B, C], and
     * B takes B' zoom path.
     */
    private ArrayList<TImage> combineTwoImageList(ArrayList<TImage> discussImgList, ArrayList<TImage> readyToUpdatePost_imgList) {
        ArrayList<TImage> newImgList = new ArrayList<TImage>(0);
        if (!AppUtil.isValidList(readyToUpdatePost_imgList) && !AppUtil.isValidList(discussImgList)) {
            return newImgList;
        }
        if (!AppUtil.isValidList(readyToUpdatePost_imgList) && AppUtil.isValidList(discussImgList)) {
            TUtil.log(TAG, "combineTwoImageList RETURN apiList");
            newImgList.addAll(discussImgList);
            return newImgList;
        }
        TUtil.log(
                TAG,
                LogStringHelpers.buildNumberedString(
                        "combineTwoImageList BASE apiList[size: ", discussImgList.size(),
                        "], existingList[size: ", readyToUpdatePost_imgList.size(),
                        "]"
                )
        );
        newImgList.addAll(discussImgList);
        if (AppUtil.isValidList(readyToUpdatePost_imgList)) {
            for (TImage interactiveImg : readyToUpdatePost_imgList) {
                if (interactiveImg != null) {
                    if (!findIfContainsImage(discussImgList, interactiveImg)) {
                        TUtil.logError(TAG, "\t>> combineTwoImageList ADD DIFF item: " + GsonHelper.getGson().toJson(interactiveImg));
                        newImgList.add(interactiveImg);
                    }
                }
            }
        }
        TUtil.log(TAG, "\t>> combineTwoImageList FINAL combinedList[size: " + newImgList.size() + "]");
        return newImgList;
    }

    /**
     * When the selected URL matches no image, the list is replaced with one synthetic image
     * carrying that URL as full, thumb and zoom path. The post-related buttons are hidden because
     * that image has no pid.
     */
    private void handleExternalImg() {
        if (!AppUtil.isValidStr(mSelectedImg)) {
            return;
        }
        int pos = findPos_by_url(mViewPagerAdapter.getImgList(), mSelectedImg, mSelectedImgPid);
        TImage firstImg = mImgObjList.isEmpty() ? null : mImgObjList.get(0);
        // pos 0 also means "not found", so the first image is checked directly before replacing
        // the list. A null path counts as no match.
        if (pos <= 0 && ((firstImg == null) || (!TUtil.Null2Str(firstImg.getFullpath()).contains(mSelectedImg) && !TUtil.Null2Str(firstImg.getThumbPath()).contains(mSelectedImg) && !TUtil.Null2Str(firstImg.getZoomThumbPath()).contains(mSelectedImg)))) {
            TImage img = new TImage();
            img.setFullpath(mSelectedImg);
            img.setThumbPath(mSelectedImg);
            img.setZoomThumbPath(mSelectedImg);
            imgLandToPid.setVisibility(View.GONE);
            imgSwitchMode.setVisibility(View.GONE);
            // The list is cleared in place, so any other holder of the same list object sees it
            // emptied as well.
            mImgObjList.clear();
            mImgObjList.add(img);
            // The new adapter appends one ad page after the single image whenever ads are enabled
            // with a positive interval.
            mViewPagerAdapter = new ViewPagerAdapter(mImgObjList);
            viewPager.setAdapter(mViewPagerAdapter);
        }
    }

    /**
     * Showing sets VISIBLE before sliding down. Hiding slides up and sets GONE after 200 ms, the
     * animation length, so the menu stays visible while it animates.
     */
    private void animateHeaderMenu(boolean isShow) {
        if (getActivity() == null || headerMenu == null || bottomMenu == null) {
            return;
        }
        if (isShow) {
            Animation andBoth = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            andBoth.setDuration(200);
            headerMenu.setVisibility(View.VISIBLE);
            headerMenu.startAnimation(andBoth);
        } else {
            Animation andBoth = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            andBoth.setDuration(200);
            headerMenu.startAnimation(andBoth);
            // new Handler() binds to the calling thread's looper; the photo-tap callback that
            // leads here runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerMenu.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * Same show and hide pattern as the header menu, with slide animations from the bottom edge.
     */
    private void animateBottomMenu(boolean isShow) {
        if (getActivity() == null || bottomMenu == null) {
            return;
        }
        if (isShow) {
            Animation andBoth = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_bottom);
            andBoth.setDuration(200);
            bottomMenu.setVisibility(View.VISIBLE);
            bottomMenu.startAnimation(andBoth);
        } else {
            Animation andBoth = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_bottom);
            andBoth.setDuration(200);
            bottomMenu.startAnimation(andBoth);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomMenu.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * Shows a success or failure toast only while the fragment is attached.
     */
    private void showMsg(boolean isSuccess) {
        if (getActivity() != null) {
            final String msg = isSuccess ? getString(R.string.xd_general_download_success) : getString(R.string.xd_general_download_fail);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the current page's image: Glide fetches a bitmap off the main thread, ImgUtil exports
     * it to a file, and a notification and toast follow.
     */
    public void downloadPhoto() {
        if (viewPager == null || mViewPagerAdapter == null || mImgObjList == null) {
            return;
        }
        // The pager index is turned into an mImgObjList index through the adapter item. An ad page
        // gives null, which is not in the list, so the -1 result stops the download.
        int indexFromAdapterList = viewPager.getCurrentItem();
        TImage curPage =  mViewPagerAdapter.getItem(indexFromAdapterList);
        indexFromAdapterList = mImgObjList.indexOf(
                curPage);
        if (indexFromAdapterList < 0 || mImgObjList == null ||
                indexFromAdapterList >= mImgObjList.size()) {
            return;
        }

        String fullPath = mImgObjList.get(indexFromAdapterList).getFullpath();
        String thumbPath = mImgObjList.get(indexFromAdapterList).getThumbPath();

        // The wait dialog opens before the URL check, and each exit path below closes it.
        AppUtil.showWaitDialog(getActivity());
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.xd_general_download_begin), Toast.LENGTH_SHORT).show();
        }

        // The full path is preferred, then the thumb path; when both are empty, failure is
        // reported immediately.
        String imgUrl = TUtil.Null2Str(fullPath).length() != 0 ?
                fullPath :
                (TUtil.Null2Str(thumbPath).length() != 0 ? thumbPath : "");
        if (TUtil.Null2Str(imgUrl).length() == 0) {
            AppUtil.closeWaitDialog();
            showMsg(false);
            return;
        }
        /** Start a task asynchronously */
        final String finalImgUrl = imgUrl;
        // Glide's submit().get() blocks, so it runs in doInBackground. With disk and memory
        // caching off, the image is fetched and decoded fresh in ARGB_8888. Any exception leaves
        // bitmap null.
        new AsyncTask<Void, Void, Void>() {

            private Bitmap bitmap = null;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    bitmap = Glide.with(getActivity())
                            .asBitmap()
                            .load(finalImgUrl)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                AppUtil.closeWaitDialog();
                if (bitmap != null && getActivity() != null) {
                    // Exports at quality 100. The callback can arrive off the main thread, which
                    // is why both result handlers switch threads before touching the UI.
                    ImgUtil.exportImgFile(getActivity(), bitmap, 100,
                            CoroutineCallback.call((file, throwable) -> handleDownloadFinished(finalImgUrl, file, throwable)));
                } else {
                    showMsg(false);
                }
            }

            // Runs on the UI thread after a successful save.
            void handleDownloadSaved(File file) {
                createNotification(file, bitmap);
                showMsg(true);
            }

            void handleDownloadFinished(String downloadUrl, File file, Throwable throwable) {
                // A thrown error or a missing file is treated as a failed download.
                if (throwable != null || file == null) {
                    HandlerUtil.runOnUiThread(() -> showMsg(false));
                    return;
                }
                TUtil.log(">> ImageViewerFragmet downloaded filename " + file.getName());
                if (getActivity() != null) {
                    GAHelper.log_click_on_download_image(getActivity(), downloadUrl);
                }
                HandlerUtil.runOnUiThread(() -> handleDownloadSaved(file));
            }
        }.execute();
    }

    /**
     * Returns no screen name.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Pager adapter over a copy of the image list in which null entries stand for ad pages. Image
     * pages are PhotoViews loaded by Glide, and ad pages are filled by NWAdManager.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * The pager and the fragment read this list by pager position, so its null entries mark
         * where ad pages go.
         */
        private final ArrayList<TImage> imgList = new ArrayList<TImage>();

        public ArrayList<TImage> getImgList() {
            return imgList;
        }

        /**
         * Copies the images, then inserts ad placeholders unless ads are off for the thread or
         * globally, or the interval is not positive.
         */
        public ViewPagerAdapter(ArrayList<TImage> imgList) {
            for (TImage tImage: imgList) {
                this.imgList.add(tImage);
            }
            if (this.imgList == null) {
                return;
            }
            if (isAllAdsDisabled) {
                TUtil.logError(TAG, "ViewPagerAdapter init isAllAdsDisabled: " + isAllAdsDisabled);
                return;
            }
            if (!NWAdManager.IS_AD_ENABLED) {
                TUtil.logError(TAG, "No ad will be shown due to ad-free mode enabled.");
                return;
            }
            int adInterval = NWAdManager.getInstance(getActivity()).getAdInterval_ImageViewer();
            if (adInterval <= 0) {
                return;
            }
            // A list no longer than the interval gets a single ad at the end: 2 images with
            // interval 3 give [I0, I1, ad].
            if (this.imgList.size() <= adInterval) {
                this.imgList.add(null);
            } else {
                // Inserting from the end keeps lower indexes unchanged. Example: 7 images with
                // interval 3 insert at 6 and then 3, giving I0 I1 I2 ad I3 I4 I5 ad I6, 9 pages.
                for (int i = this.imgList.size() - 1; i >= 0; i--) {
                    if (i > 0 && i % adInterval == 0) {
                        this.imgList.add(i, null);
                    }
                }
            }
        }

        @Override
        public void destroyItem(View container, int position, Object view) {
            View curView = (View) view;
            View imageView = curView.findViewById(R.id.imgCellImageViewer);
            if (imageView != null && imageView instanceof ImageView) {
                ImageUtil.recycleImageView((ImageView)imageView, false);
            }
            ((ViewPager) container).removeView(curView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (getActivity() == null) {
                return null;
            }
            TImage element = imgList.get(position);
            return element != null ? renderImage(container, element) : renderAd(container, position);
        }

        /**
         * Returns null for an ad page or an out-of-range position.
         */
        public TImage getItem(int position) {
            if (position >= 0 && position < getCount()) {
                return imgList.get(position);
            }
            return null;
        }

        @Override
        public int getItemPosition(Object o) {
            return imgList.indexOf(o);
        }

        @Override
        public int getCount() {
            return imgList != null ? imgList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each tap toggles both menus, showing a menu if it is currently GONE and hiding it
         * otherwise.
         */
        PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if (headerMenu != null) {
                    animateHeaderMenu(headerMenu.getVisibility() == View.GONE);
                }
                if (bottomMenu != null) {
                    animateBottomMenu(bottomMenu.getVisibility() == View.GONE);
                }
            }
        };

        /**
         * Builds a RelativeLayout page with the centred photo and a progress bar, adds it to the
         * container, then loads the image.
         */
        private View renderImage(ViewGroup container, TImage element) {
            PhotoView imageView = new PhotoView(getActivity());
            // Avatars are shown as a square sized by the shorter screen side
            int imgViewSize = DeviceUtil.getScreenWidthPx(getActivity());
            if (imgViewSize > DeviceUtil.getScreenHeightPx(getActivity())) {
                imgViewSize = DeviceUtil.getScreenHeightPx(getActivity());
            }
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    isViewingAvatar ? imgViewSize : ViewGroup.LayoutParams.MATCH_PARENT,
                    isViewingAvatar ? imgViewSize : ViewGroup.LayoutParams.MATCH_PARENT
            );
            if (isViewingAvatar) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageView.setLayoutParams(rlp);
            // destroyItem finds the photo again through this id to recycle it.
            imageView.setId(R.id.imgCellImageViewer);

            RelativeLayout viewRoot = new RelativeLayout(getActivity());
            ViewGroup.LayoutParams rl_lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            viewRoot.setLayoutParams(rl_lp);
            viewRoot.addView(imageView);
            ProgressBar loadingBar = new ProgressBar(getActivity());
            RelativeLayout.LayoutParams pb_rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            pb_rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingBar.setLayoutParams(pb_rlp);
            viewRoot.addView(loadingBar);
            container.addView(viewRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            imageView.setOnPhotoTapListener(mOnPhotoTapListener);

            if (getActivity() != null) {
                // Web URLs in either path go through Glide; otherwise the full path is treated as
                // a local file and decoded through ImageUtil.boundBitmap.
                if (TUtil.Null2Str(element.getFullpath()).startsWith("http") ||
                        TUtil.Null2Str(element.getFullpath()).startsWith("https") ||
                        TUtil.Null2Str(element.getThumbPath()).startsWith("http") ||
                        TUtil.Null2Str(element.getThumbPath()).startsWith("https")) {
                    displayUrlImage(element, imageView, loadingBar);
                } else {
                    loadingBar.setVisibility(View.GONE);
                    imageView.setImageBitmap(ImageUtil.boundBitmap(getActivity(), element.getFullpath()));
                }
            }
            // Also runs for off-screen neighbours because of the offscreen page limit.
            setToolMenuBtnOnOff(element);
            return viewRoot;
        }

        /**
         * Fallback load of the thumbnail, showing the empty_image drawable on error. It uses the
         * application context, so the request follows the application's lifecycle rather than the
         * activity's.
         */
        private void loadThumbImageInternal(final ImageView imgView, TImage tImage) {
            Context context;
            if (getActivity() == null || getActivity().getApplicationContext() == null) {
                context = null;
            } else {
                context = getActivity().getApplicationContext();
            }
            if (context == null || imgView == null || tImage == null) {
                return;
            }
            RequestBuilder<Drawable> glideLoadThumbImage = Glide.with(context)
                    .load(tImage.getThumbPath())
                    .dontAnimate()
                    .error(R.drawable.empty_image);
            glideLoadThumbImage
                    .into(imgView);
        }

        /**
         * Loads the zoom or full image and hides the progress bar once it succeeds or fails. On
         * failure it queues the thumbnail load 100 ms later on the image view.
         */
        private void loadLargeImageInternal(final ImageView imgView, TImage tImage, final View loadingBar, final Runnable loadThumbImageAction) {
            Context context;
            if (getActivity() == null || getActivity().getApplicationContext() == null) {
                context = null;
            } else {
                context = getActivity().getApplicationContext();
            }
            if (context == null || imgView == null || tImage == null) {
                return;
            }
            final String imgUrl = getImageZoomPath(tImage);
            RequestBuilder<Drawable> glideLoadLargeImage = Glide.with(context)
                    .load(imgUrl)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .dontAnimate()
            ;
            glideLoadLargeImage.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable final GlideException glideException, final Object obj, final Target<Drawable> target, final boolean isFirstResource) {
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    // Fall back to the thumbnail when the large image fails
                    if (imgView != null) {
                        ConcatLogHelpers.logErrorConcat("displayUrlImage loadLargeImageAction use HQ failed, url:>", imgUrl, TAG);
                        imgView.postDelayed(loadThumbImageAction, 100);
                    }
                    // Returning false lets Glide go on with its default failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable drawable, final Object obj, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    // Returning false lets Glide set the drawable on the view itself.
                    return false;
                }
            }).into(imgView);
        }

        /**
         * Tries the large image first and passes in the thumbnail load as its failure fallback.
         */
        private void displayUrlImage(TImage tImage, ImageView imageView, View loadingBar) {
            if (getActivity() == null) {
                return;
            }
            final Runnable loadThumbImageAction = () -> loadThumbImageInternal(imageView, tImage);
            loadLargeImageInternal(imageView, tImage, loadingBar, loadThumbImageAction);
        }

        /**
         * Inflates the ad layout and fills a TAdParam with the page position and, when a thread is
         * known, its ids, author, targeting values and ad flags. The ad cache is passed to
         * NWAdManager.showAd.
         */
        private View renderAd(ViewGroup container, int position) {
            ViewGroup viewRoot = (ViewGroup) LayoutInflater.from(ImageViewerFragment.this.getContext())
                    .inflate(R.layout.imageviewer_ad, null);
            container.addView(viewRoot);
            ViewGroup wrapperAdContainer = (ViewGroup) viewRoot.findViewById(R.id.wrapperAdContainer);
            TAdParam tAdParam = new TAdParam();
            tAdParam.setAdContainer(wrapperAdContainer);
            tAdParam.setPageClassName("IMAGE_VIEWER");
            tAdParam.setPosition(position);
            if (mThread != null) {
                tAdParam.setGid(mThread.getGid());
                tAdParam.setFid(mThread.getFid());
                tAdParam.setTid(mThread.getTid());
                if (mThread.getAuthor() != null) {
                    tAdParam.setAuthorId(mThread.getAuthor().getUid());
                }
                if (mThread != null && mThread.getDfpKv() != null) {
                    tAdParam.setDfpKvTargeting(mThread.getDfpKv());
                }
                // Content URL built from the thread id, pointing at the thread's first page.
                tAdParam.setContentUrl("https://www.forum.example/viewthread.php?tid=" + mThread.getTid() + "&page=1");
                tAdParam.setGoogleAdsExcluded(mThread.isGoogleAdExcluded());
                tAdParam.setAllAdsDisabled("1".equals(mThread.getDisableAd()));
            }
            NWAdManager.getInstance(getActivity()).showAd(tAdParam, adViewCache);
            return viewRoot;
        }
    }
}
