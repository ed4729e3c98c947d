/*
 * Displays a captured screenshot in a full-screen dialog, scaled to fit the screen, with a share
 * button and a close button. The analytics source and navigation come from the arguments; the
 * image path and topic id arrive through a sticky GetMergedImgPath event, received while the
 * fragment is registered between onStart and onDestroyView. showScreenShot stores the path, wires
 * the share button, and sizes the image and its shadow; if the file cannot be decoded it shares
 * the file directly and dismisses. Path, tid, navigation and source are saved with the instance
 * state and restored in onViewCreated, which calls showScreenShot again.
 */
package soldelia.forum.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import java.io.File;

import soldelia.forum.dto.TNavigation;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

public class ScreenCapShareFragment extends FullScreenDialogFragment {
    private static final String TAG = "ScreenCapShareFragment";
    private ImageView imgScreenCap;
    private View touchLayer;
    private View viewShadow;
    private IconView imgClose;
    private TextView tvShareScreenCap;
    /**
     * Saved even when no image has arrived; restoring an empty path gives a null bitmap in
     * showScreenShot, so the dialog dismisses itself.
     */
    private String screenshotPath = "";
    private String tid = "";
    private String ga_from = null;
    private TNavigation navigation = null;
    /**
     * Time of the last accepted share tap, used to ignore taps less than 1000 ms apart.
     */
    private long lastClickFocusSlide = 0;

    private void logGAScreenView() {
        // Logged only while attached to an activity and when a source was supplied.
        if (getActivity() == null || getGa_from() == null) return;
        GAHelper.log_share_screenshot_screenView(getActivity(), getGa_from());
    }

    private void logGAShareClick() {
        // Empty strings are sent when the navigation, its group or its forum is missing.
        String cid = "";
        String catName = "";
        String fid = "";
        String forumName = "";
        if (getNavigation() != null) {
            if (getNavigation().getGroup() != null) {
                cid = getNavigation().getGroup().getGid();
                catName = getNavigation().getGroup().getName();
            }

            if (getNavigation().getForum() != null) {
                fid = getNavigation().getForum().getFid();
                forumName = getNavigation().getForum().getName();
            }
        }
        GAHelper.log_click_on_screenshot_share_button(getActivity(), getGa_from(), cid, catName, fid, forumName, getTid());
    }

    public static ScreenCapShareFragment newInstance(String ga_from, TNavigation navigation) {
        Bundle args = new Bundle();
        ScreenCapShareFragment fragment = new ScreenCapShareFragment();
        // Both values go in as Serializable; the source is still a String, so onViewCreated can
        // read it back with getString.
        args.putSerializable("KEY_GA_FROM", ga_from);
        args.putSerializable("KEY_NAVIGATION", navigation);
        fragment.setArguments(args);
        return fragment;
    }

    private void showScreenShot(final String imgPath) {
        screenshotPath = imgPath;
        // Example: a tap at 5000 ms is accepted, one at 5600 ms is ignored (600 is under 1000),
        // and one at 6100 ms is accepted. The share sheet opens only if the file exists, but the
        // refresh message for PostListFragment is posted either way.
        tvShareScreenCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long timeNow = System.currentTimeMillis();
                if (timeNow - lastClickFocusSlide < 1000) {
                    return;
                }
                lastClickFocusSlide = timeNow;
                logGAShareClick();
                File file = new File(imgPath);
                if (file.exists()) TUtil.shareIntentWithImage(getActivity(), file);
                EventBus.getDefault().postSticky(new PostListFragment.RefreshHeaderViewMsg());
            }
        });

        final Bitmap screenshot = BitmapFactory.decodeFile(imgPath);
        // When the bitmap cannot be decoded, the file is shared directly if it exists, and the
        // dialog closes without showing anything.
        if (screenshot == null) {
            final File file = new File(imgPath);
            if (getActivity() != null && file.exists()) {
                TUtil.shareIntentWithImage(getActivity(), file);
            }
            dismiss();
            return;
        }

        int shadowPadding = DeviceUtil.dp2px(getActivity(), 10);
        float padding_h = (float) 0.75;
        float padding_v = (float) 0.75;
        float screenHeightPX = DeviceUtil.getScreenHeightPx(getActivity());
        // The container height is 75% of the screen height when the image is taller than the
        // screen, otherwise 75% of the image height, and the width follows the aspect ratio.
        // Example: a 1080x2400 image on a 2000 px screen gives height 1500 and width 675 (ratio
        // 0.45); a 1080x1800 image gives height 1350 and width 810.
        float aspectRatio = (float) screenshot.getWidth() / screenshot.getHeight();
        int scrcapContainerWidth;
        int scrcapContainerHeight;

        if (screenshot.getHeight() > screenHeightPX){
            scrcapContainerHeight = (int) (screenHeightPX * padding_h);
        } else {
            scrcapContainerHeight = (int) (screenshot.getHeight() * padding_v);
        }
        scrcapContainerWidth = (int) (scrcapContainerHeight * aspectRatio);

        if (imgScreenCap != null) {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(scrcapContainerWidth, scrcapContainerHeight);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            imgScreenCap.setLayoutParams(rp);
        }

        if (AppUtil.isValidStr(imgPath)) {
            imgScreenCap.setImageBitmap(BitmapFactory.decodeFile(imgPath));

            // The shadow is centred behind the image and 10 dp larger in each dimension.
            if(viewShadow != null) {
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                        scrcapContainerWidth + shadowPadding, scrcapContainerHeight + shadowPadding);
                rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                viewShadow.setLayoutParams(rp);
                viewShadow.setBackgroundResource(R.drawable.bg_shadow);
            }
        }
    }

    public String getGa_from() {
        return ga_from;
    }

    public TNavigation getNavigation() {
        return navigation;
    }

    public String getTid() {
        return tid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screencap_share, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onStart, so events stop arriving once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(final ScreenCapShareFragment.GetMergedImgPath msg) {
        TUtil.logError(TAG, "onEventMainThread(GetMergedImgPath)");

        // Removing the sticky event keeps it from being delivered again on the next registration;
        // only a valid path updates the tid and shows the image.
        EventBus.getDefault().removeStickyEvent(msg);
        if (msg != null && AppUtil.isValidStr(msg.path)) {
            setTid(msg.tid);
            showScreenShot(msg.path);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("SAVE_IMG_PATH", screenshotPath);
        outState.putString("SAVE_TID", getTid());
        outState.putSerializable("SAVE_NAVIGATION", getNavigation());
        outState.putString("SAVE_GA_FROM", getGa_from());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times while the view exists, and the check prevents a double
        // registration; registerSticky delivers a pending GetMergedImgPath at once.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read first, and the saved state below overrides them when present.
        if(getArguments() != null) {
            if (getArguments().containsKey("KEY_GA_FROM")){
                setGa_from(getArguments().getString("KEY_GA_FROM"));
            }
            if (getArguments().containsKey("KEY_NAVIGATION")){
                setNavigation((TNavigation)getArguments().getSerializable("KEY_NAVIGATION"));
            }
        }

        imgScreenCap = (ImageView) view.findViewById(R.id.imgScreenCap);
        touchLayer = view.findViewById(R.id.touchLayer);
        touchLayer.setVisibility(View.VISIBLE);
        // Swallows touches so they don't reach the views underneath
        touchLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewShadow = view.findViewById(R.id.viewShadow);
        tvShareScreenCap = (TextView) view.findViewById(R.id.tvShareScreenCap);

        imgClose = (IconView) view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenCapShareFragment.this != null) {
                    ScreenCapShareFragment.this.dismiss();
                }
            }
        });

        // When restoring, the image is shown before the tid is restored, which works because the
        // share button reads the tid only when tapped; the screen view is logged only on a fresh
        // creation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SAVE_IMG_PATH")) {
                screenshotPath = savedInstanceState.getString("SAVE_IMG_PATH");
                showScreenShot(screenshotPath);
            }
            if (savedInstanceState.containsKey("SAVE_TID")) {
                setTid(savedInstanceState.getString("SAVE_TID"));
            }
            if (savedInstanceState.containsKey("SAVE_NAVIGATION")){
                setNavigation((TNavigation)savedInstanceState.getSerializable("SAVE_NAVIGATION"));
            }
            if (savedInstanceState.containsKey("SAVE_GA_FROM")){
                setGa_from(savedInstanceState.getString("SAVE_GA_FROM"));
            }
        } else {
            logGAScreenView();
        }
    }

    public void setGa_from(String ga_from) {
        this.ga_from = ga_from;
    }

    public void setNavigation(TNavigation navigation) {
        this.navigation = navigation;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Sticky event carrying the merged image path and topic id, read directly by
     * onEventMainThread.
     */
    public static class GetMergedImgPath {
        String path;
        String tid;
        public GetMergedImgPath(String path, String tid) {
            this.path = path;
            this.tid = tid;
        }
    }
}
