/*
 * Shows a thread's images as a grid of thumbnails inside the image viewer and keeps the grid in
 * step with the other view mode. The image list either comes in through setImageList or is fetched
 * by thread id through TPhoneService, and a fetched list is merged with the one already held.
 * Tapping a cell posts a SwitchViewModeMsg on EventBus, and a sticky SlideToPositionMsg received
 * between onStart and onStop scrolls the grid to the image chosen elsewhere. The list survives
 * recreation through a bundle kept in the base class's view model, saved in onSaveInstanceState
 * and read back in onViewCreated.
 */
package soldelia.forum.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TThread;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

public class ImageGalleryModeFragment extends BaseFragment {
    private static final String TAG = ImageGalleryModeFragment.class.getSimpleName();
    private String tid;
    private GalleryAdapter mAdapter;
    private GridView gvImgList;
    /**
     * Backing list for the adapter; it is replaced, not mutated, by the merge after a fetch, so
     * any adapter built on the old list must be rebuilt.
     */
    private ArrayList<TImage> mImgObjList = new ArrayList<>();
    private TThread mThread;
    /**
     * URL and pid of the image to scroll to; both must match an entry for findPos_by_url to pick
     * it.
     */
    private String mSelectedImg;
    private String mSelectedImgPid;

    private AppToolbar mToolbar;
    public static final String KEY_THREAD = "ARGS_THREAD";

    /**
     * onItemClick(AdapterView<?> parent, View view, int position, long id)
     * user clicks on an image and the viewer switches to show it
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click can arrive on a grid with no adapter yet, before the fetch or the restored
            // list has supplied one.
            if (parent == null || parent.getAdapter() == null) {
                return;
            }

            TImage imgObj = (TImage)parent.getAdapter().getItem(position);
            if (imgObj != null) {
                // Carries the tapped image's full path and pid, the whole list and a fixed 0 to
                // the viewer so it can switch mode and show that image.
                EventBus.getDefault().post(new ImageViewerActivity.SwitchViewModeMsg(
                        imgObj.getFullpath(), imgObj.getPid(), mImgObjList, 0));
            }
        }
    };

    /**
     * newInstance
     * @param thread thread to display images from
     * @param selectedImg  the URL of the image being viewed
     * @param selectedPid  the pid of the image being viewed
     * @param imageObjList list of all images of the post
     * @return the image gallery fragment
     */
    public static ImageGalleryModeFragment newInstance(TThread thread, String selectedImg, String selectedPid, ArrayList<TImage> imageObjList) {
        Bundle args = new Bundle();
        // Null values are left out, so getBundleIfHave leaves the fields null rather than storing
        // a null entry.
        if (selectedImg != null) args.putString("KEY_SELECTED_IMG", selectedImg);
        if (selectedPid != null) args.putString("KEY_SELECTED_IMG_PID", selectedPid);
        args.putSerializable("ARGS_THREAD", thread);
        ImageGalleryModeFragment fragment = new ImageGalleryModeFragment();
        fragment.setArguments(args);
        // The list is kept only in the field, not in the arguments, so after recreation it comes
        // back only through the bundle saved in onSaveInstanceState.
        fragment.setImageList(imageObjList);
        return fragment;
    }

    /**
     * restoreInstanceState
     * restore the image list from previously stored state
     * @param inState previously stored state
     */
    private void restoreInstanceState(Bundle inState) {
        if (inState != null) {
            // Replaces whatever setImageList stored; a saved bundle with no list entry sets the
            // field to null.
            this.mImgObjList = (ArrayList<TImage>) inState.getSerializable("KEY_IMG_LIST");
        }
    }

    private void getBundleIfHave() {
        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_TID")) tid = getArguments().getString("KEY_TID");
            if (getArguments().containsKey("KEY_SELECTED_IMG")) mSelectedImg = getArguments().getString("KEY_SELECTED_IMG");
            if (getArguments().containsKey("KEY_SELECTED_IMG_PID")) mSelectedImgPid = getArguments().getString("KEY_SELECTED_IMG_PID");
            if (getArguments().containsKey(KEY_THREAD)) mThread = (TThread) getArguments().getSerializable(KEY_THREAD);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be read first, because mThread decides below whether to fetch or to show
        // the held list.
        getBundleIfHave();

        // The screen view is logged only on a fresh start, not when the fragment is recreated with
        // saved state.
        if (savedInstanceState == null && getActivity() != null) {
            GAHelper.log_gallery_mode_screen_view(getActivity(), GAHelper.getGa_from());
        }

        // The view model must be bound before the saved bundle can be read from it.
        initBundleViewModel(this);
        restoreInstanceState(getSavedBundleFromViewModel());

        gvImgList = (GridView) view.findViewById(R.id.gvImgList);
        // Phones get 3 columns; tablets get 4 in portrait and 6 in landscape.
        int numColumns = 3;
        if (DeviceUtil.isTablet(getContext())) {
            if (DeviceUtil.isPortraitMode(getContext()))
                numColumns = 4;
            else
                numColumns = 6;
        }
        gvImgList.setNumColumns(numColumns);
        gvImgList.setOnItemClickListener(mOnItemClickListener);

        // With a thread the list is always fetched and merged, even when a restored list exists;
        // only without a thread is the held list shown directly.
        if (mThread != null) {
            fireGetImageList();
        } else if (AppUtil.isValidList(mImgObjList)) {
            mAdapter = new GalleryAdapter(getActivity(), mImgObjList);
            gvImgList.setAdapter(mAdapter);
            scrollToSelectedImg();
        }
        setupToolBar();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The delay lets the restore and the fetch start before deciding the screen is empty and
        // closing it.
        if (getView() != null) {
            // check for images after a short delay
            getView().postDelayed(() -> handleBackIfNoImages(), 500);
        }
    }

    private void fireGetImageList() {
        if (getActivity() == null || mThread == null) {
            return;
        }

        TPhoneService.newInstance(this).getThreadImageList(
                response -> {
                    // A null response leaves the grid as it was, with no adapter set if none
                    // existed.
                    if (response == null) {
                        return;
                    }
                    // Fetched images come first, followed by held images that the fetch did not
                    // return.
                    mImgObjList = combineTwoImageList(response.getImage(), mImgObjList);
                    mAdapter = new GalleryAdapter(getActivity(), mImgObjList);
                    gvImgList.setAdapter(mAdapter);
                    scrollToSelectedImg();
                    setToolbarTitle();
                },
                error -> {
                    // A failed fetch closes the screen instead of showing the held list.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                },
                mThread.getTid());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list goes into the view-model bundle rather than outState, so it is read back
        // through getSavedBundleFromViewModel.
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_IMG_LIST", mImgObjList);
        saveBundleViewModel(bundle);
    }

    /**
     * Reports whether dstImageList already holds srcImage: same pid and a URL match after both
     * URLs are cut at the crop token. On a match the found entry takes srcImage's zoom thumbnail
     * path, so the merged list keeps it.
     */
    private boolean findIfContainsImage(ArrayList<TImage> dstImageList, TImage srcImage) {
        if (AppUtil.isValidList(dstImageList) && srcImage != null) {
            String cropToken = "//";
            if (TUtil.isDebugging()) {
                cropToken = "attachments";
            }
            String src_cropped_thumbUrl = null;
            String src_cropped_fullUrl = null;
            if (AppUtil.isValidStr(srcImage.getFullpath())) {
                String url = srcImage.getFullpath();
                // If the token is absent, indexOf gives -1, Math.max turns it into 0 and the whole
                // URL is kept.
                src_cropped_fullUrl = url.substring(Math.max(0, url.indexOf(cropToken)));
            }
            if (AppUtil.isValidStr(srcImage.getThumbPath())) {
                String url = srcImage.getThumbPath();
                src_cropped_thumbUrl = url.substring(Math.max(0, url.indexOf(cropToken)));
            }
            TUtil.logError(TAG, "findIfContainsImage img pid:[" + srcImage.getPid()
                + "] imgObj_cropped_fullUrl:[" + src_cropped_fullUrl
                + "], imgObj_cropped_thumbUrl:[" + src_cropped_thumbUrl
                + "]");
            for (TImage curImgObj : dstImageList) {
                String curImg_cropped_fullUrl = null;
                String curImg_cropped_thumbUrl = null;
                if (curImgObj != null && AppUtil.isValidStr(curImgObj.getFullpath())) {
                    String url = curImgObj.getFullpath();
                    curImg_cropped_fullUrl = url.substring(Math.max(0, url.indexOf(cropToken)));
                }
                if (curImgObj != null && AppUtil.isValidStr(curImgObj.getThumbPath())) {
                    String url = curImgObj.getThumbPath();
                    curImg_cropped_thumbUrl = url.substring(Math.max(0, url.indexOf(cropToken)));
                }
                // The pid must match first; then either of the entry's cropped URLs may equal
                // srcImage's cropped full URL or, in the next branch, its cropped thumbnail URL.
                if (curImgObj.getPid().equals(srcImage.getPid())) {
                    if (curImg_cropped_fullUrl != null && curImg_cropped_fullUrl.equals(src_cropped_fullUrl)
                            || curImg_cropped_thumbUrl != null && curImg_cropped_thumbUrl.equals(src_cropped_fullUrl)) {
                        curImgObj.setZoomThumbPath(srcImage.getZoomThumbPath());
                        return true;
                    } else if (curImg_cropped_fullUrl != null && curImg_cropped_fullUrl.equals(src_cropped_thumbUrl)
                            || curImg_cropped_thumbUrl != null && curImg_cropped_thumbUrl.equals(src_cropped_thumbUrl)) {
                        curImgObj.setZoomThumbPath(srcImage.getZoomThumbPath());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns a new list: every entry of curList, then each non-null entry of prevList not found
     * in curList. Example: API list [A, B] and held list [B', C], where B' matches B, gives [A, B,
     * C], and B takes B''s zoom thumbnail path.
     */
    private ArrayList<TImage> combineTwoImageList(ArrayList<TImage> curList, ArrayList<TImage> prevList) {
        ArrayList<TImage> newList = new ArrayList<>();
        if (AppUtil.isValidList(prevList) || AppUtil.isValidList(curList)) {
            // With nothing held, the API list is copied as is and no matching is done.
            if (!AppUtil.isValidList(prevList) && AppUtil.isValidList(curList)) {
                TUtil.log(TAG, "combineTwoImageList RETURN apiList");
                newList.addAll(curList);
                return newList;
            }
            // A null API list is treated as empty, so all held entries are kept.
            if (curList == null) {
                curList = new ArrayList<>();
            }
            TUtil.log(TAG, "combineTwoImageList BASE apiList[size: "+ curList.size() + "], existingList[size: " + prevList.size() + "]");
            newList.addAll(curList);
            if (AppUtil.isValidList(prevList)) {
                for (int prevIdx = 0, prevSize = prevList.size(); prevIdx < prevSize; prevIdx++) {
                    TImage imgObj = prevList.get(prevIdx);
                    // findIfContainsImage may copy the zoom thumbnail path onto the matching
                    // curList entry as a side effect.
                    if (imgObj != null && !findIfContainsImage(curList, imgObj)) {
                        TUtil.logError(TAG, "\t>> combineTwoImageList ADD DIFF item: " + GsonHelper.getGson().toJson(imgObj));
                        newList.add(imgObj);
                    }
                }
            }
            TUtil.log(TAG, "\t>> combineTwoImageList FINAL combinedList[size: " + newList.size() + "]");
            return newList;
        }
        return newList;
    }

    /**
     * Picks the larger image to load: the full path, or the zoom thumbnail path when running as
     * the Discuss app and one is set.
     */
    private String getImageZoomPath(final TImage objImg) {
        String uri = objImg.getFullpath();

        if (AppUtil.isDiscussApp() && objImg.getZoomThumbPath() != null) {
            // For DiscussApp, using zoomThumbPath first
            uri = objImg.getZoomThumbPath();
        }
        return uri;
    }

    private void loadLargeImageFromZoom(final ImageView imgCover, final TImage objImg) {
        if (getActivity() == null || getActivity().getApplicationContext() == null ||
                imgCover == null || objImg == null) {
            return;
        }

        String uri = getImageZoomPath(objImg);
        // The application context is used for Glide, so the request is not tied to this fragment's
        // lifecycle.
        Glide.with(getActivity().getApplicationContext())
                .load(uri)
                .centerCrop()
                .dontAnimate()
                .error(R.drawable.empty_image)
                .into(imgCover);
        TUtil.log(TAG, "displayUrlImage loadLargeImageAction use HQ, url:>" + uri);
    }

    /**
     * Loads the thumbnail first and falls back to the larger image only if the thumbnail fails.
     */
    private void displayUrlImage(final TImage objImg, final ImageView imgCover) {
        if (getActivity() == null || objImg == null || imgCover == null) return;

        // The tag records which image the cell currently shows, so a late fallback can tell
        // whether a recycled cell has moved on to another image.
        imgCover.setTag(R.id.imgCover, objImg);
        // Runs after the delay and loads the larger image only if the cell still shows the same
        // image.
        final Runnable loadLargeImageAction = () -> {
            if (imgCover.getTag(R.id.imgCover) == objImg) {
                loadLargeImageFromZoom(imgCover, objImg);
            }
        };

        String uri = objImg.getThumbPath();
        final String finalUri = uri;
        Glide.with(getActivity().getApplicationContext())
                .load(uri)
                .centerCrop()
                .dontAnimate()
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (imgCover != null) {
                            if (objImg != null) {
                                TUtil.logError(TAG, "displayUrlImage use LQ failed, url:>" + finalUri);
                            }
                            // The fallback is posted on the view, 100 ms later, rather than
                            // started inside Glide's callback.
                            imgCover.postDelayed(loadLargeImageAction, 100);
                        }
                        // Returning false leaves Glide to finish its own failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imgCover);
    }

    /**
     * scrollToSelectedImg
     * scroll grid view to position of selected image
     */
    private void scrollToSelectedImg() {
        // Without a selected URL the grid keeps its current position.
        if (gvImgList == null || mSelectedImg == null || mImgObjList == null) {
            return;
        }

        // Falls back to position 0 when no entry matches.
        int position = findPos_by_url(mImgObjList, mSelectedImg, mSelectedImgPid);
        gvImgList.setSelection(position);
    }

    /**
     * Returns the first index whose pid equals pid and whose full path or thumbnail path equals
     * fullUrl; a null pid matches nothing. For example, a match at index 4 selects row 1 of a
     * 3-column grid.
     */
    private int findPos_by_url(ArrayList<TImage> dataList, String fullUrl, String pid) {
        int position = 0;
        if (AppUtil.isValidList(dataList) && AppUtil.isValidStr(fullUrl)) {
            for (int pos = 0, size = dataList.size(); pos < size; pos++) {
                if (dataList.get(pos) == null) continue;

                if (pid != null && pid.equals(dataList.get(pos).getPid()) && fullUrl.equals(dataList.get(pos).getFullpath())
                || pid != null && pid.equals(dataList.get(pos).getPid()) && fullUrl.equals(dataList.get(pos).getThumbPath())) {
                    position = pos;
                    break;
                }
            }
            TUtil.log(TAG, "findPos_by_url -> itemPosition: " + position);
        }
        return position;
    }

    /**
     * setToolbarTitle
     * sets toolbar title to number of images
     */
    private void setToolbarTitle() {
        if (mToolbar == null) {
            return;
        }

        // The title is the image count with a unit suffix, for example 12 images give "12張".
        String title = "0張";
        if (AppUtil.isValidList(mImgObjList)) {
            title = mImgObjList.size() + "張";
        }
        mToolbar.updateTitle(title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers a SlideToPositionMsg posted before this fragment started.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop means events posted while stopped arrive only if sticky.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events with viewMode 1 are handled, and each is removed from the sticky store so it is
     * not delivered again on the next start.
     */
    public void onEventMainThread(ImageViewerActivity.SlideToPositionMsg event) {
        if (event != null && 1 == event.viewMode) {
            EventBus.getDefault().removeStickyEvent(event);
            mSelectedImg = event.url;
            mSelectedImgPid = event.selectedPid;
            scrollToSelectedImg();
        }
    }

    /**
     * setupToolBar
     * find the toolbar and set its title
     */
    private void setupToolBar() {
        if (getActivity() == null) {
            return;
        }

        // Runs in onViewCreated, so getView() already returns the inflated layout.
        mToolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
        setToolbarTitle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_gallery, container, false);
    }

    /**
     * Stores the caller's list object itself; later merges replace the field, not the list it
     * points to.
     */
    public void setImageList(ArrayList<TImage> images) {
        mImgObjList = images;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * GalleryAdapter
     * handles loading images into the grid view with an image loader
     */
    public class GalleryAdapter extends BaseAdapter {
        Context ctx;
        ArrayList<TImage> imgUrlList;

        /**
         * Falls back to the application context when no activity context is given.
         */
        public GalleryAdapter(Context ctx, ArrayList<TImage> imgUrlList) {
            this.ctx = ctx;
            if (ctx == null) {
                this.ctx = BaseApplication.getAppContext();
            }
            this.imgUrlList = imgUrlList;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid rather than failing.
            return imgUrlList == null ? 0 : imgUrlList.size();
        }

        @Override
        public TImage getItem(int position) {
            return imgUrlList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getActivity() == null) return null;
            // Recycled cells are reused, which is why displayUrlImage tags each ImageView with the
            // image it shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.ctx).inflate(R.layout.cell_image_mode, null);
            }

            TImage url = getItem(position);
            ImageView imgCover = (ImageView) convertView.findViewById(R.id.imgCover);
            displayUrlImage(url, imgCover);

            return convertView;
        }
    }

    /**
     * Runs from the delayed check in onViewStateRestored.
     */
    private void handleBackIfNoImages() {
        // go back when there is neither a thread nor any image to show
        if (getActivity() == null) {
            return;
        }
        // With a thread set the screen stays open, since the fetch either fills the grid or closes
        // it on error.
        if (mThread == null && !AppUtil.isValidList(mImgObjList)) {
            getActivity().onBackPressed();
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void loadLargeImage(ImageView imgCover, ImageGalleryModeFragment self, TImage objImg) {
        // Lets code outside the fragment start the larger image load on a given ImageView, with
        // the same context and null checks.
        self.loadLargeImageFromZoom(imgCover, objImg);
    }
}
