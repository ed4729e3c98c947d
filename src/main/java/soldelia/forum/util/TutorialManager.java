/*
 * Shows one-time tutorial overlays, each a full-screen transparent dialog holding either one image
 * or a paged set of images, and remembers in a preference file which ones the user has dismissed.
 * A single shared manager comes from getInstance; its constructor loads every shown flag from
 * preferences and fixes a target bitmap size of 70% of the screen, which both the pager adapters
 * and the single-image screens use when decoding. startTutorial picks a tutorial from the type of
 * the current fragment and, for thread screens, from whether a tablet is in landscape. Each start
 * method checks the global switch and its own shown flag, then either backs off or closes an open
 * dialog before building views. Closing through the dismiss button or the root layer runs a
 * callback that sets the in-memory flag and persists it, so that tutorial is not offered again.
 * The menu-following tutorial instead runs a MaterialShowcaseSequence over highlight spots.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import soldelia.forum.app.HomepageFragment;
import soldelia.forum.app.IconView;
import soldelia.forum.app.MenuFragment;
import soldelia.forum.app.PostCreateFragment;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.R;
import soldelia.forum.app.ThreadFragment;
import soldelia.forum.dto.TTutorialSpotItem;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Controller class to help to show tutorial.
 */

public class TutorialManager {
    private static final String TAG = "TutorialManager";
    /**
     * Held weakly, so once no caller keeps a strong reference the manager can be collected, and
     * the next getInstance builds a new one that rereads every flag from preferences.
     */
    private static WeakReference<TutorialManager> sTutorialManagerRef;

    /**
     * Application context taken from the caller, so this field ties the manager to no activity; it
     * is used only for screen size and for decoding resources.
     */
    private Context mContext;
    /**
     * The tutorial dialog currently or last shown; each start method replaces it, and the click
     * handlers read it when tapped, so they act on whatever dialog the field holds at that moment.
     */
    private Dialog dlg;

    /**
     * Name of the preference file holding one boolean per key below, read as false when a key is
     * absent.
     */
    public static final String PREF_FILENAME = "tutorial-v2";
    /**
     * In-memory copies of the shown flags, loaded in the constructor and set to true on dismissal;
     * a start method returns false when its flag is already true.
     */
    private boolean isShownHomepage = false;
    private boolean isShownThreadList = false;
    private boolean isShownViewThread = false;
    private boolean isShownUserProfile = false;
    private boolean isShownProfileMenu = false;
    private boolean isShownPostNew = false;
    private boolean isShownMenuFollowing = false;

    /**
     * Bounds passed to the bitmap decoder for every tutorial image, fixed at construction as 70%
     * of the screen size.
     */
    private int targetWidth;
    private int targetHeight;

    /**
     * Keys inside PREF_FILENAME; each maps one-to-one to an isShown field above.
     */
    private final String PREF_KEY_HOMEPAGE = "Homepage";
    private final String PREF_KEY_THREADLIST = "ThreadList";
    private final String PREF_KEY_VIEWTHREAD = "ViewThread";
    private final String PREF_KEY_USERPROFILE = "UserProfile";
    private final String PREF_KEY_PROFILEMENU = "ProfileMenu";
    private final String PREF_KEY_POSTNEW = "PostNew";
    private final String PREF_KEY_MENU_FOLLOWING = "MenuFollowing";

    /**
     * Static, so the switch applies to every instance and survives the manager being collected and
     * rebuilt; every startTutorial method returns false while it is off.
     */
    private static boolean isTutorialEnabled = true;

    /**
     * Pages for the thread list tutorial; an inner class so each page decodes through the
     * manager's target size.
     */
    public class ThreadListTutorialAdapter extends PagerAdapter {
        private int[] picResId = new int[]{
                R.drawable.tutorial_threadlist_1,
                R.drawable.tutorial_threadlist_2,
        };

        @Override
        public int getCount() {
            return picResId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // by identity.
            return view == (View) o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it can be removed from the pager directly.
            View view = (View) object;
            ((ViewPager)container).removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and its image decoded at the target size on demand;
            // position indexes picResId and stays below getCount.
            View cell = LayoutInflater.from(container.getContext()).inflate(R.layout.cell_tutorial_page, null);
            ImageView imgCell = (ImageView) cell.findViewById(R.id.imgCell);
            setScaledImageResource(imgCell, picResId[position]);

            // The pager does not attach pages itself, so the view must be added here before it is
            // returned as the key.
            container.addView(cell);

            return cell;
        }
    }

    /**
     * Same paging as the thread list adapter, with the two view-thread images.
     */
    public class ViewThreadTutorialAdapter extends PagerAdapter {
        private int[] picResId = new int[]{
                R.drawable.tutorial_viewthread_1,
                R.drawable.tutorial_viewthread_2,
        };

        @Override
        public int getCount() {
            return picResId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == (View) o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View)object;
            ((ViewPager)container).removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container,  int position) {
            View cell = LayoutInflater.from(container.getContext()).inflate(R.layout.cell_tutorial_page, null);
            ImageView imgCell = (ImageView) cell.findViewById(R.id.imgCell);
            setScaledImageResource(imgCell, picResId[position]);

            container.addView(cell);

            return cell;
        }
    }

    /**
     * Combined set used on a landscape tablet: the two thread list images followed by the two
     * view-thread images, four pages in all.
     */
    public class TabletThreadListViewThreadTutorialAdapter extends PagerAdapter {
        private int[] picResId = new int[]{
                R.drawable.tutorial_threadlist_1,
                R.drawable.tutorial_threadlist_2,
                R.drawable.tutorial_viewthread_1,
                R.drawable.tutorial_viewthread_2,
        };

        @Override
        public int getCount() {
            return picResId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == (View) o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ((ViewPager)container).removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container,  int position) {
            View cell = LayoutInflater.from(container.getContext()).inflate(R.layout.cell_tutorial_page, null);
            ImageView imgCell = (ImageView) cell.findViewById(R.id.imgCell);
            setScaledImageResource(imgCell, picResId[position]);

            container.addView(cell);

            return cell;
        }
    }

    /**
     * Runs the action and dismisses the dialog when the root tutorial layer is tapped.
     */
    private void setCancelableOutside(View view, final Runnable action) {
        // With no view, no listener is attached.
        if (view == null)
            return;

        // Only layouts that contain the rootTutorial id get tap-anywhere closing; for any other
        // layout nothing is attached and only the dismiss button closes the dialog.
        View rootLayer = view.findViewById(R.id.rootTutorial);
        if (rootLayer != null) {
            rootLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action records the tutorial as shown before the dialog closes.
                    if (action != null) {
                        action.run();
                    }
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Private; instances come only from getInstance.
     */
    private TutorialManager(Context context) {
        mContext = context.getApplicationContext();
        // Each flag reads false when its key is absent, so on a fresh install every tutorial is
        // eligible.
        isShownHomepage = getPrefBoolean(context, PREF_KEY_HOMEPAGE);
        isShownThreadList = getPrefBoolean(context, PREF_KEY_THREADLIST);
        isShownViewThread = getPrefBoolean(context, PREF_KEY_VIEWTHREAD);
        isShownUserProfile = getPrefBoolean(context, PREF_KEY_USERPROFILE);
        isShownProfileMenu = getPrefBoolean(context, PREF_KEY_PROFILEMENU);
        isShownPostNew = getPrefBoolean(context, PREF_KEY_POSTNEW);
        isShownMenuFollowing = getPrefBoolean(context, PREF_KEY_MENU_FOLLOWING);

        // Example: a 1080 x 1920 screen gives targets of 756 x 1344; a non-positive reading falls
        // back to 1080 or 1840 before scaling, giving 756 or 1288.
        int deviceWidth = DeviceUtil.getScreenWidthPx(mContext);
        int deviceHeight = DeviceUtil.getScreenHeightPx(mContext);
        // Resize to 70%
        targetWidth = Math.round((deviceWidth > 0 ? deviceWidth : 1080) * 0.7f);
        targetHeight = Math.round((deviceHeight > 0 ? deviceHeight : 1840) * 0.7f);

        TUtil.log(TAG, "TutorialManager() " +
                "screen[" + deviceWidth + ", " + deviceHeight + "], " +
                "target[" + targetWidth + ", " + targetHeight + "]");
    }

    /**
     * Synchronized on the class so two threads cannot both build a manager; the context is used
     * only when a new instance is made, and only its application context is stored.
     */
    public synchronized static TutorialManager getInstance(Context context) {
        // The weak reference may have been cleared, so a null from get() is treated the same as no
        // instance.
        TutorialManager manager = (sTutorialManagerRef == null) ? null : sTutorialManagerRef.get();
        if (manager == null) {
            manager = new TutorialManager(context);
            sTutorialManagerRef = new WeakReference<TutorialManager>(manager);
        }
        return manager;
    }

    private boolean getPrefBoolean(Context context, String key) {
        return PrefUtil.getBoolean(context, PREF_FILENAME, key, false);
    }

    private void setPrefBoolean(Context context, String key, boolean value) {
        PrefUtil.setBoolean(context, PREF_FILENAME, key, value);
    }

    /**
     * Changes the static switch for all managers; a dialog already on screen is left open.
     */
    public static void setEnabled(boolean isEnabled) {
        TUtil.log(TAG, "setEnabled(" + isEnabled + ")");
        TutorialManager.isTutorialEnabled = isEnabled;
    }

    /**
     * Passes the target size to the image utility's sampled decode and sets the resulting bitmap
     * directly on the view; a null view is skipped without decoding.
     */
    private void setScaledImageResource(ImageView img, int drawableResId) {
        if (img == null)
            return;

        Bitmap bmp = ImageUtil.decodeSampledBitmapFromResource(mContext.getResources(), drawableResId, targetWidth, targetHeight);
        img.setImageBitmap(bmp);
    }

    /**
     * Single-image homepage tutorial. Returns false, showing nothing, when tutorials are off, this
     * one was already dismissed, or another tutorial dialog is still open; returns true once the
     * dialog is up.
     */
    private boolean startTutorialHomepage(final Context ctx) {
        if (!isTutorialEnabled)
            return false;

        if (isShownHomepage)
            return false;

        if (dlg != null && dlg.isShowing())
            return false;

        TUtil.log(TAG, "startTutorialHomepage()");

        dlg = new Dialog(ctx, R.style.FullScreenTransparentDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.tutorial_template_single, null);
        dlg.setContentView(view);
        // Back presses and outside touches cannot close the dialog, so the user can close it only
        // through the dismiss button or a tap on the root layer, and both of those mark the
        // tutorial shown.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        ImageView imgTutorial = (ImageView)view.findViewById(R.id.imgTutorial);
        setScaledImageResource(imgTutorial, R.drawable.tutorial_homepage);

        // Shared by the button and the root layer so both close paths set the same flag and
        // preference.
        final Runnable dismissActionRunnable = new Runnable() {
            @Override
            public void run() {
                isShownHomepage = true;
                setPrefBoolean(ctx, PREF_KEY_HOMEPAGE, true);
            }};

        IconView btnDismiss = (IconView)view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActionRunnable.run();

                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        setCancelableOutside(view, dismissActionRunnable);

        return true;
    }

    /**
     * Same flow as the homepage tutorial, with the new-post image and key.
     */
    private boolean startTutorialPostNew(final Context ctx) {
        if (!isTutorialEnabled)
            return false;

        if (isShownPostNew)
            return false;

        if (dlg != null && dlg.isShowing())
            return false;

        TUtil.log(TAG, "startTutorialPostNew()");

        dlg = new Dialog(ctx, R.style.FullScreenTransparentDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.tutorial_template_single, null);
        dlg.setContentView(view);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        ImageView imgTutorial = (ImageView)view.findViewById(R.id.imgTutorial);
        setScaledImageResource(imgTutorial, R.drawable.tutorial_postnew);

        final Runnable dismissActionRunnable = new Runnable() {
            @Override
            public void run() {
                isShownPostNew = true;
                setPrefBoolean(ctx, PREF_KEY_POSTNEW, true);
            }};

        IconView btnDismiss = (IconView)view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActionRunnable.run();

                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        setCancelableOutside(view, dismissActionRunnable);

        return true;
    }

    /**
     * Landscape tablet variant covering both thread screens. It is shown while either of the two
     * flags is still false, and dismissal sets and persists both. Example: the thread list
     * tutorial was already dismissed on a portrait screen but the view-thread one was not, so this
     * dialog still appears with all four pages.
     */
    private boolean startTutorialTabletThreadlistPostList(final Context ctx) {
        if (!isTutorialEnabled)
            return false;

        if (isShownThreadList && isShownViewThread)
            return false;

        if (dlg != null && dlg.isShowing())
            return false;

        TUtil.log(TAG, "startTutorialTabletThreadlistPostList()");

        dlg = new Dialog(ctx, R.style.FullScreenTransparentDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.tutorial_template_multiple, null);

        // The offscreen limit equals the page count, so every page stays instantiated and swiping
        // back does not inflate or decode an image again.
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        TabletThreadListViewThreadTutorialAdapter adapter = new TabletThreadListViewThreadTutorialAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());

        CirclePageIndicator vpi = (CirclePageIndicator)view.findViewById(R.id.vpi);
        // Indicator sizes are given in dp and scaled by density; at density 2.0 the dots get an 8
        // px radius, a 4 px stroke and 14 px of extra spacing.
        float density = ctx.getResources().getDisplayMetrics().density;
        vpi.setRadius(4 * density);
        vpi.setPageColor(Color.WHITE);
        vpi.setFillColor(ctx.getResources().getColor(R.color.app_orange));
        vpi.setStrokeColor(Color.WHITE);
        vpi.setStrokeWidth(2 * density);
        vpi.setExtraSpacing(7 * density);
        vpi.setViewPager(viewPager);

        dlg.setContentView(view);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        final Runnable dismissActionRunnable = new Runnable() {
            @Override
            public void run() {
                // Both flags are set together, so afterward neither the tablet variant nor either
                // single-screen variant is shown.
                isShownThreadList = true;
                isShownViewThread = true;
                setPrefBoolean(ctx, PREF_KEY_THREADLIST, true);
                setPrefBoolean(ctx, PREF_KEY_VIEWTHREAD, true);
            }};

        IconView btnDismiss = (IconView)view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActionRunnable.run();

                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        setCancelableOutside(view, dismissActionRunnable);

        return true;
    }

    /**
     * Paged thread list tutorial for phones and portrait tablets; same checks as the homepage
     * tutorial.
     */
    private boolean startTutorialThreadList(final Context ctx) {
        if (!isTutorialEnabled)
            return false;

        if (isShownThreadList)
            return false;

        if (dlg != null && dlg.isShowing())
            return false;

        TUtil.log(TAG, "startTutorialThreadList()");

        dlg = new Dialog(ctx, R.style.FullScreenTransparentDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.tutorial_template_multiple, null);

        ViewPager viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        ThreadListTutorialAdapter adapter = new ThreadListTutorialAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());

        CirclePageIndicator vpi = (CirclePageIndicator)view.findViewById(R.id.vpi);
        float density = ctx.getResources().getDisplayMetrics().density;
        vpi.setRadius(4 * density);
        vpi.setPageColor(Color.WHITE);
        vpi.setFillColor(ctx.getResources().getColor(R.color.app_orange));
        vpi.setStrokeColor(Color.WHITE);
        vpi.setStrokeWidth(2 * density);
        vpi.setExtraSpacing(7 * density);
        vpi.setViewPager(viewPager);

        dlg.setContentView(view);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        final Runnable dismissActionRunnable = new Runnable() {
            @Override
            public void run() {
                isShownThreadList = true;
                setPrefBoolean(ctx, PREF_KEY_THREADLIST, true);
            }};

        IconView btnDismiss = (IconView)view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActionRunnable.run();

                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        setCancelableOutside(view, dismissActionRunnable);

        return true;
    }

    /**
     * Paged view-thread tutorial for phones and portrait tablets, reached from the post list
     * screen.
     */
    private boolean startTutorialViewThread(final Context ctx) {
        if (!isTutorialEnabled)
            return false;

        if (isShownViewThread)
            return false;

        if (dlg != null && dlg.isShowing())
            return false;

        TUtil.log(TAG, "startTutorialViewThread()");

        dlg = new Dialog(ctx, R.style.FullScreenTransparentDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.tutorial_template_multiple, null);

        ViewPager viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        ViewThreadTutorialAdapter adapter = new ViewThreadTutorialAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());

        CirclePageIndicator vpi = (CirclePageIndicator)view.findViewById(R.id.vpi);
        float density = ctx.getResources().getDisplayMetrics().density;
        vpi.setRadius(4 * density);
        vpi.setPageColor(Color.WHITE);
        vpi.setFillColor(ctx.getResources().getColor(R.color.app_orange));
        vpi.setStrokeColor(Color.WHITE);
        vpi.setStrokeWidth(2 * density);
        vpi.setExtraSpacing(7 * density);
        vpi.setViewPager(viewPager);

        dlg.setContentView(view);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        final Runnable dismissActionRunnable = new Runnable() {
            @Override
            public void run() {
                isShownViewThread = true;
                setPrefBoolean(ctx, PREF_KEY_VIEWTHREAD, true);
            }};

        IconView btnDismiss = (IconView)view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActionRunnable.run();

                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        setCancelableOutside(view, dismissActionRunnable);

        return true;
    }

    /**
     * A tablet counts as landscape whenever it is not in portrait mode.
     */
    private boolean isTabletLandscape(Context context) {
        return (DeviceUtil.isTablet(context) && !DeviceUtil.isPortraitMode(context));
    }

    /**
     * Closes the current dialog if it is showing; a null or already closed dialog leaves nothing
     * to do, and any exception from dismissing is caught and printed instead of reaching the
     * caller. The shown flags are not touched, so a tutorial closed this way can appear again.
     */
    public void dismiss() {
        TUtil.logError(TAG, "dismiss()");

        try {
            if (dlg != null) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    /**
     * Null before any tutorial starts, and still returns the last dialog after it has been
     * dismissed.
     */
    public Dialog getDialog() {
        return dlg;
    }

    /**
     * Reports the in-memory flag, which markViewThreadShown can also set without any preference
     * write.
     */
    public boolean isShownViewThread() {
        return isShownViewThread;
    }

    /**
     * The mark methods set only the in-memory flag of the given manager; nothing is persisted, so
     * a manager rebuilt from preferences forgets it unless persistShown is also called with the
     * matching key.
     */
    public static void markHomepageShown(TutorialManager manager) {
        manager.isShownHomepage = true;
    }

    public static void markThreadListShown(TutorialManager manager) {
        manager.isShownThreadList = true;
    }

    public static void markViewThreadShown(TutorialManager manager) {
        manager.isShownViewThread = true;
    }

    public static void markUserProfileShown(TutorialManager manager) {
        manager.isShownUserProfile = true;
    }

    public static void markProfileMenuShown(TutorialManager manager) {
        manager.isShownProfileMenu = true;
    }

    public static void markPostNewShown(TutorialManager manager) {
        manager.isShownPostNew = true;
    }

    /**
     * Writes true under the given key in PREF_FILENAME without touching the in-memory flags; a key
     * matching one of the constants takes effect when a manager is next constructed.
     */
    public static void persistShown(TutorialManager manager, Context context, String key) {
        manager.setPrefBoolean(context, key, true);
    }

    /**
     * Static access to the current dialog, returning the same value as getDialog.
     */
    public static Dialog dialogOf(TutorialManager m) {
        return m.dlg;
    }

    /**
     * Decodes with the given manager's target size.
     */
    public static void applyScaledImage(TutorialManager m, ImageView img, int drawableResId) {
        m.setScaledImageResource(img, drawableResId);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Unlike the private single-image tutorials, this one does not back off when a dialog is open;
     * dismiss() closes any current tutorial first, and the new dialog replaces it in dlg.
     */
    public boolean startTutorialProfileMenu(final Context ctx) {
        if (!isTutorialEnabled)
            return false;

        if (isShownProfileMenu)
            return false;

        dismiss();

        TUtil.log(TAG, "startTutorialProfileMenu()");

        dlg = new Dialog(ctx, R.style.FullScreenTransparentDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.tutorial_template_single, null);
        dlg.setContentView(view);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        ImageView imgTutorial = (ImageView)view.findViewById(R.id.imgTutorial);
        setScaledImageResource(imgTutorial, R.drawable.tutorial_profilemenu);

        final Runnable dismissActionRunnable = new Runnable() {
            @Override
            public void run() {
                isShownProfileMenu = true;
                setPrefBoolean(ctx, PREF_KEY_PROFILEMENU, true);
            }};

        IconView btnDismiss = (IconView)view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActionRunnable.run();

                // Only the button path also removes a leftover sticky ShowTutorialActionMsg from
                // the default EventBus, so later sticky subscribers no longer receive it; the
                // root-layer tap runs just the flag action.
                MenuFragment.ShowTutorialActionMsg msg = EventBus.getDefault().getStickyEvent(MenuFragment.ShowTutorialActionMsg.class);
                if (msg != null) {
                    TUtil.log(getLogTag(), "EventBus StickyEvent found: MenuFragment.ShowTutorialActionMsg, remove it now.");
                    EventBus.getDefault().removeStickyEvent(msg);
                }

                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        setCancelableOutside(view, dismissActionRunnable);

        return true;
    }

    /**
     * Same replace-the-current-dialog behaviour as the profile menu tutorial, with the user
     * profile image and key.
     */
    public boolean startTutorialUserProfile(final Context ctx) {
        if (!isTutorialEnabled)
            return false;

        if (isShownUserProfile)
            return false;

        dismiss();

        TUtil.log(TAG, "startTutorialUserProfile()");

        dlg = new Dialog(ctx, R.style.FullScreenTransparentDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.tutorial_template_single, null);
        dlg.setContentView(view);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        ImageView imgTutorial = (ImageView)view.findViewById(R.id.imgTutorial);
        setScaledImageResource(imgTutorial, R.drawable.tutorial_userprofile);

        final Runnable dismissActionRunnable = new Runnable() {
            @Override
            public void run() {
                isShownUserProfile = true;
                setPrefBoolean(ctx, PREF_KEY_USERPROFILE, true);
            }};

        IconView btnDismiss = (IconView)view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActionRunnable.run();

                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        setCancelableOutside(view, dismissActionRunnable);

        return true;
    }

    /**
     * Entry point from an activity: picks the tutorial from the fragment type and returns whether
     * a dialog was shown. Null arguments, disabled tutorials and fragment types not listed all
     * return false. Example: a ThreadFragment on a portrait phone starts the thread list tutorial,
     * while the same fragment on a landscape tablet starts the combined four-page one.
     */
    public boolean startTutorial(Activity activity, Fragment currentFragment) {
        if (!isTutorialEnabled)
            return false;
        if ((activity == null) || (currentFragment == null))
            return false;

        boolean showTutorial = false;

        // The instanceof checks run in this order, so a fragment matching more than one listed
        // type gets the first matching branch.
        if (currentFragment instanceof HomepageFragment) {
            showTutorial = startTutorialHomepage(activity);
        }
        else if (currentFragment instanceof PostCreateFragment) {
            showTutorial = startTutorialPostNew(activity);
        }
        else if (currentFragment instanceof ThreadFragment) {
            // Check Orientation
            if (isTabletLandscape(activity))
                showTutorial = startTutorialTabletThreadlistPostList(activity);
            else
                showTutorial = startTutorialThreadList(activity);
        }
        else if (currentFragment instanceof PostListFragment) {
            // Check Orientation
            if (isTabletLandscape(activity))
                showTutorial = startTutorialTabletThreadlistPostList(activity);
            else
                showTutorial = startTutorialViewThread(activity);
        }
        return showTutorial;
    }

    /**
     * Runs a showcase sequence with one circle highlight per spot, in list order. It returns false
     * only when this tutorial was already shown; the global switch is not consulted here.
     */
    public boolean showMenuFollowingTutorial(Activity activity, ArrayList<TTutorialSpotItem> spotList){
        if (isShownMenuFollowing == true) return false;
        ArrayList<MaterialShowcaseView> showcaseViewArrayList = new ArrayList<>();
        for(int itemPos = 0; itemPos < spotList.size(); itemPos++){
            // Only the first spot waits 800 ms before appearing; later spots have no delay. Each
            // showcase closes on any touch.
            showcaseViewArrayList.add(new MaterialShowcaseView.Builder(activity)
                    .setTarget(spotList.get(itemPos).getHightLightView())
                    .setContentText(spotList.get(itemPos).getDescription())
                    .setDelay((itemPos==0)?800:0)
                    .withCircleShape()
                    .setDismissOnTouch(true)
                    .setMaskColour(activity.getResources().getColor(R.color.layerDim))
                    .build()
            );
        }

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(0);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity);
        sequence.setConfig(config);

        // Items are added in the same index order as spotList.
        for(int itemIdx = 0; itemIdx < spotList.size(); itemIdx++){
            sequence.addSequenceItem(showcaseViewArrayList.get(itemIdx));
        }

        sequence.start();
        // Recorded as shown right after start, before the user has seen or closed any spot, so
        // leaving partway still counts as shown.
        isShownMenuFollowing = true;
        setPrefBoolean(activity, PREF_KEY_MENU_FOLLOWING, true);
        return true;
    };

}
