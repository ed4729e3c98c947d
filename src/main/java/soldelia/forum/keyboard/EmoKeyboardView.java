/*
 * Custom LinearLayout that pairs a text input bar with a panel of emoticon groups, a tab strip of
 * group icons and an optional GIF search layer, and switches between that panel and the system
 * soft keyboard. Callers hand it the input through setEtInput, which runs init: init inflates the
 * layout, wires the emoticon toggle button and the input's touch handler, and starts a
 * global-layout listener. That listener infers soft-keyboard visibility from the content view's
 * height. The emoticon grid and tab strip are built lazily by setupEmoticonLayer 500 ms after its
 * first call, from the smiley list loaded by Emoticons and the groups from ConfigSmiliesManager; a
 * recently used group stored in DataStoreManager goes first when present. State is shared through
 * fields: isAndroidKeyboardShowing, isInputClickedRequest and the toggle button's tag record which
 * layer is active. Static run/get helpers let classes such as EmoticonTouchListener reach private
 * members of an instance.
 */
package soldelia.forum.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.IconView;
import soldelia.forum.app.PostReactBaseFragment;
import soldelia.forum.app.R;
import soldelia.forum.dto.TConfigSmilies;
import soldelia.forum.dto.TConfigSmiliesGroup;
import soldelia.forum.ui.CusHorizontalScrollView;
import soldelia.forum.ui.GifSearchKeyboardView;
import soldelia.forum.ui.NeoEditText;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSmiliesManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UiToolTipsManager;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.forum.ForumsManager;

import unnamed.CommonHelpers;
import unnamed.EmoKeyboardRunnable;
import unnamed.ViewClickDispatcher2;
import unnamed.LogStringHelpers;

public class EmoKeyboardView extends LinearLayout {
    private final static String TAG = EmoKeyboardView.class.getSimpleName();
    /**
     * Column count of the recently used group; initValues multiplies it by ROW_EMOTICON to get the
     * cap on stored recent emoticons.
     */
    private final int MAX_FREQ_USED_COL    = 6;
    /**
     * Millisecond values matching the long-press preview delay and the single-tap limit that
     * EmoticonTouchListener applies as literals.
     */
    private final int LONG_PRESS_EMO       = 300;
    private final int SINGLE_TAP_EMO       = 250;
    /**
     * Static, so every instance shares the value last computed by initValues; saveFreqUsed trims
     * the recent list to this size, e.g. 6 × 3 = 18 on phones and 6 × 4 = 24 on tablets or tall
     * screens.
     */
    private static int        MAX_FREQ_USED        = 12;
    /**
     * Number of horizontal rows each emoticon group is split into, 3 or 4 as chosen in initValues;
     * makeEmoticonGroupView deals cells across these rows.
     */
    private static int        ROW_EMOTICON         = 0;
    /**
     * Tag for both the recently used group view and its tab, and also the stored group's name; set
     * from a string resource in initValues and used by findViewWithTag lookups.
     */
    private static String     TAG_FREQ_USED        = "";
    /**
     * Optional extra touch listener that the input's own handler from setupEditTextInput calls
     * first; its return value is ignored.
     */
    protected View.OnTouchListener customEditTextInputOnTouchListener;
    /**
     * Text field that receives emoticons and drives keyboard switching; setEtInput must assign it
     * before init, which dereferences it.
     */
    protected NeoEditText_SimpleWebView etInput = null;
    protected LinearLayout wrapperInputBar, wrapperTabSticker;
    protected RelativeLayout wrapperIconsLineUp;
    protected IconView btnAttach, btnAddEmoticon, btnCamera, btnVideoRec;
    protected View btnTabAttachment, btnTabEmoticon;
    protected View wrapperEmoticon;
    /**
     * Horizontal scroller over containerEmoticons; several methods look it up again because it
     * stays null until the layout is inflated.
     */
    private CusHorizontalScrollView svEmoticon;
    /**
     * Carries the forum id and origin screen used for analytics and for the quick-reply icon
     * choice.
     */
    public GaKeyboardButton gaKeyboardButton = new GaKeyboardButton();
    /**
     * Created lazily on first use to post delayed show runnables; switchToAndroidKeyboard cancels
     * pending ones through it, so both must go through this same handler.
     */
    public Handler mHandler;
    /**
     * Built in setupEditTextInput; EmoticonTouchListener inserts tapped emoticons through it.
     */
    protected EmoticonHandler mEmoticonHandler;
    private EmoKeyboardListener mKeyboardListener;
    private HorizontalScrollView svEmoGroups;
    private Activity mActivity;
    private ViewGroup containerEmoticons;
    private ViewGroup containerEmoGroups;
    /**
     * Single preview popup shared by all emoticon cells; EmoticonTouchListener creates it lazily
     * through the static accessors.
     */
    private PopupWindow popupEmoticon;
    /**
     * Smileys loaded by Emoticons; makeBtnEmotion matches each group code against these tags, so
     * it must be set before the grid is rendered.
     */
    private ArrayList<Emoticons.Smiley> smileyList;
    /**
     * Best-effort flag for the system keyboard, set by the switch and hide methods and by the
     * global-layout detector.
     */
    protected boolean isAndroidKeyboardShowing = false;
    /**
     * Makes setupEmoticonLayer build only once per instance; reload rebuilds regardless of it.
     */
    private boolean isEmoticonLayerInit = false;

    // Feature Control Flags
    /**
     * 判斷過後是否允許顯示 GIF 搜尋器
     */
    protected boolean mShowGifSearchEntry = false;

    // GIf Keyboard
    private ViewGroup containerGifSearch;
    /**
     * Search field inside the GIF layer; gaining focus clears isInputClickedRequest.
     */
    protected EditText etGifSearchView = null;
    protected GifSearchKeyboardView gifSearchKeyboardView = null;
    protected View btnGifSearch;
    /**
     * When true while the GIF layer shows, switchToAndroidKeyboard posts a delayed runnable
     * instead of focusing the search box; every switch resets it to false.
     */
    protected boolean isInputClickedRequest = false;

    /**
     * When true, init discards the current children and inflates R.layout.keyboard afresh;
     * setEtInput sets it.
     */
    boolean isForceToRefreshView = true;

    /**
     * Obtained in setActivity once an Activity is known; null until then, which the tooltip
     * methods check.
     */
    UiToolTipsManager mToolTipsManager;
    /**
     * Static entry points like this one let other classes reach private members of a given
     * instance.
     */
    public static void runCloseAndroidKeyboard(EmoKeyboardView emoKeyboardView) {
        emoKeyboardView.closeAndroidKeyboard();
    }

    public static void resetScrollingToTabScrollX(EmoKeyboardView emoKeyboardView) {
        emoKeyboardView.clearScrollingToTabScrollX();
    }

    public static void handleGifSearchButtonClick(EmoKeyboardView emoKeyboardView, View view){
        emoKeyboardView.handleGifSearchTabClick(view);
    }

    public static PopupWindow getPopupEmoticon(EmoKeyboardView emoKeyboardView) {
        return emoKeyboardView.popupEmoticon;
    }

    public static void setPopupEmoticon(EmoKeyboardView emoKeyboardView, PopupWindow popupEmoticon) {
        emoKeyboardView.popupEmoticon = popupEmoticon;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * One listener instance serves every group tab; it finds the target group through the clicked
     * tab's tag.
     */
    private final OnEmoGroupTabClickListener onEmoGroupTabClickListener = new OnEmoGroupTabClickListener();

    public class OnEmoGroupTabClickListener implements View.OnClickListener {
        private OnEmoGroupTabClickListener() {}

        @Override
        public void onClick(View view) {
            // Choosing an emoticon group always leaves the GIF layer.
            hideGifSearchLayer();

            if (containerEmoticons == null) return;

            // A tab and its group view carry the same tag (group name or TAG_FREQ_USED), so the
            // tab's tag locates the group in the grid; findViewWithTag returns the first match.
            String tag = (String) view.getTag();
            View v = containerEmoticons.findViewWithTag(tag);
            if (v == null) return;
            int[] location = new int[2];
            // x is the group's window position, so adding the current scroll gives its absolute
            // offset, e.g. scrollX 400 and x 250 give 650. Storing it in scrollingToTabScrollX
            // makes the scroll listener select this group instead of judging by the viewport edge.
            v.getLocationInWindow(location);
            int x = location[0];
            svEmoticon = (CusHorizontalScrollView) findViewById(R.id.svEmoticon);
            scrollingToTabScrollX = svEmoticon.getScrollX() + x;
            // Shifts one pixel left, then smoothly scrolls by x, which brings the group's left
            // edge near the viewport's left edge.
            svEmoticon.scrollBy(-1, 0);
            svEmoticon.smoothScrollBy(x, 0);

            // Closes the soft keyboard and re-shows the input bar 500 ms later; a
            // switchToAndroidKeyboard call in that window cancels the pending show.
            TUtil.closeKeyboard(getContext(), wrapperIconsLineUp);
            if (mHandler == null) mHandler = new Handler();
            mHandler.postDelayed(showWrapperInputBarRunnable, 500);
        }
    }

    /**
     * -1 means no tab-driven scroll is in progress; any other value is the absolute x the scroll
     * listener tests groups against. clearScrollingToTabScrollX resets it.
     */
    private int scrollingToTabScrollX = -1;

    /**
     * Posted 300 ms after each scroll-driven tab selection, replacing any pending post; each
     * constructor builds it from EmoKeyboardRunnable with its own code.
     */
    private final Runnable scrollRunnable;

    /**
     * Set by makeBtnEmotion when a first-frame bitmap cannot be produced; showEmoKeyboardRunnable
     * then rebuilds the grid once and clears it.
     */
    boolean isBtnEmoticonInitFail = false;
    /**
     * Runs directly or 500 ms after switchToEmoticonKeyboard closes the system keyboard: it
     * refreshes the recent group, shows the input bar and emoticon panel, and marks the system
     * keyboard hidden.
     */
    private final Runnable showEmoKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            if(isBtnEmoticonInitFail) {
                TUtil.logError(TAG, "switchToEmoticonKeyboard isBtnEmoticonInitFail found, re-render button layer");
                isBtnEmoticonInitFail = false;
                if (getContext() != null) {
                    runRenderEmoBtnLayer(EmoKeyboardView.this);
                }
            }
            refreshEmoticonsFrequentlyUsedView();
            if(wrapperInputBar != null) {
                wrapperInputBar.setVisibility(View.VISIBLE);
            }
            if(wrapperIconsLineUp != null) {
                wrapperIconsLineUp.setVisibility(View.VISIBLE);
            }
            isAndroidKeyboardShowing = false;
        }
    };

    /**
     * Used by group tab clicks to bring the input bar back after the keyboard is closed.
     */
    private final Runnable showWrapperInputBarRunnable = new Runnable() {
        @Override
        public void run() {
            if(wrapperInputBar != null) wrapperInputBar.setVisibility(View.VISIBLE);
        }
    };

    /*
     *   Constructor
     */
    public EmoKeyboardView(final Context context) {
        // The view holds the application context; setActivity keeps the passed context separately,
        // and only when it is an Activity.
        super(context.getApplicationContext());
        scrollRunnable = new EmoKeyboardRunnable(this, 2);
        initValues();
        setActivity(context);
    }
    public EmoKeyboardView(final Context context, final AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        scrollRunnable = new EmoKeyboardRunnable(this, 0);
        initValues();
        setActivity(context);
    }

    /**
     * 初始化一些變數值
     */
    private void initValues() {
        // Read in every constructor and in init, so the tag is ready before any render uses it.
        TAG_FREQ_USED = getContext().getString(R.string.xd_keyboard_recent_used);

        // 根據裝置解析度來設定 MAX_FREQ_USED
        if(DeviceUtil.isTablet(getContext()) || DeviceUtil.getScreenHeightPx(getContext()) >= 1800) {
            ROW_EMOTICON = 4;
        } else {
            ROW_EMOTICON = 3;
        }

        MAX_FREQ_USED = MAX_FREQ_USED_COL * ROW_EMOTICON;

        // Default for the GIF entry from the feature switch; setFeatureGifKeyboardEnabled can
        // override it later.
        this.mShowGifSearchEntry = FeatureManager.shouldFeatureOn(getContext(), "gif_keyboard");
    }

    public void loadDataIntoViews(String data) {

    }

    /**
     * True only when the analytics origin is exactly quick_reply; a null button or origin gives
     * false.
     */
    private boolean isQuickReply() {
        if(getGaKeyboardButton() != null && getGaKeyboardButton().getGa_from() != null) {
            return "quick_reply".equals(getGaKeyboardButton().getGa_from());
        } else {
            return false;
        }
    }

    /**
     * -----------------------------------------------------------
     * For emoticon keyboard
     * -----------------------------------------------------------
     */
    private boolean isRecentUsedExist() {
        // Only checks that a stored group exists; a stored group with an empty list still counts.
        return (DataStoreManager.getEmoticonFrequentlyUsed() != null);
    }

    public static CusHorizontalScrollView getSvEmoticon(EmoKeyboardView emoKeyboardView) {
        return emoKeyboardView.svEmoticon;
    }

    private void clearScrollingToTabScrollX() {
        scrollingToTabScrollX = -1;
    }

    /**
     * Tracking fires only when the layer is not already showing, so repeated taps on an open GIF
     * tab log once; the layer is then shown with every group tab deselected.
     */
    private void handleGifSearchTabClick(View view) {
        // Only log tracking when the tab is not under selected state.
        if (!isGIfSearchLayerShowing()) {
            generalLog_GifKeyboard("gif_keyboard_button_click", getGaKeyboardButton().getFid());
        }
        setGifSearchTabSelected();
        showGifSearchLayer();
    }

    /**
     * Also clears isInputClickedRequest, so a later switch does not treat a stale input click as
     * pending.
     */
    private void closeAndroidKeyboard() {
        if (etInput != null) TUtil.closeKeyboard(getContext(), etInput);
        isAndroidKeyboardShowing = false;
        setInputClickedRequest(false);
    }

    /**
     * Returns a new ARGB_8888 copy with iDiff added to the red, green and blue channels, each
     * clamped to 0..255, and alpha kept; e.g. a pixel (200, 50, 10) with -100 becomes (100, 0, 0).
     * Per-pixel getPixel/setPixel makes the cost grow with width × height.
     */
    private Bitmap changeBmGrayLevel(Bitmap bmSrc, int iDiff) {
        Bitmap outImg = Bitmap.createBitmap(bmSrc.getWidth(), bmSrc.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < bmSrc.getWidth(); i++)
            for (int j = 0; j < bmSrc.getHeight(); j++) {
                int xy = bmSrc.getPixel(i, j);
                outImg.setPixel(i, j, Color.argb(Color.alpha(xy),
                        TUtil.clamp(Color.red(xy) + iDiff, 0, 255),
                        TUtil.clamp(Color.green(xy) + iDiff, 0, 255),
                        TUtil.clamp(Color.blue(xy) + iDiff, 0, 255)));
            }
        return outImg;
    }

    /**
     * Darkens the tab image by 100 per channel for the selected state.
     */
    private Bitmap makeGroupSelectedImg(Bitmap bmSrc) {
        return changeBmGrayLevel(bmSrc, -100);
    }

    /**
     * Lightens the tab image by 20 per channel for the default state; e.g. 240 becomes 255 after
     * clamping.
     */
    private Bitmap makeGroupUnselectedImg(Bitmap bmSrc) {
        return changeBmGrayLevel(bmSrc, 20);
    }

    /**
     * Inflates one grid cell and binds it to the smiley whose tag equals the config code. If no
     * smiley matches, the cell's tag stays null and handleEmoKeyTouch gets a null smiley; if
     * several match, the last one becomes the tag.
     */
    private View makeBtnEmotion(TConfigSmilies c) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.cell_grid_emoticon, null);
        ImageView btnEmotion;
        for (Emoticons.Smiley smi : smileyList) {
            if (smi.getTag().equals(c.getCode())) {
                btnEmotion = (ImageView) view.findViewById(R.id.imgIcon);
                // A failed first-frame decode leaves the cell image unset and flags the grid for a
                // rebuild the next time the emoticon panel is shown.
                Bitmap bm = GenericDrawable.getFirstFrameBitmap(smi.getFilepath());
                if (bm != null) btnEmotion.setImageBitmap(bm);
                else isBtnEmoticonInitFail = true;
                view.setTag(smi);
            }
        }
        // Weight 1 spreads the cells evenly along their row.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        handleEmoKeyTouch(view, (Emoticons.Smiley) view.getTag());
        return view;
    }

    /**
     * Null or empty groups yield a bare placeholder View with no rowContainer, so callers must
     * tolerate its absence.
     */
    private View makeEmoticonGroupView(TConfigSmiliesGroup item) {
        if (item == null || item.getGroupList() == null || item.getGroupList().size() == 0) {
            View emptyView = new View(getContext());
            return emptyView;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.cell_keyboard_emo_btn_group, null);
        TextView tvGroup = (TextView) view.findViewById(R.id.tvGroup);
        tvGroup.setText(item.getGroupName());

        ViewGroup rowContainer = (ViewGroup) view.findViewById(R.id.rowContainer);

        // Cells are dealt round-robin, index i going to row i % ROW_EMOTICON, so with 3 rows and 7
        // items the rows hold items 0,3,6 / 1,4 / 2,5 and columns fill top to bottom.
        LinearLayout[] rowBtnLayout = new LinearLayout[ROW_EMOTICON];
        for (int i = 0; i < rowBtnLayout.length; i++) {
            rowBtnLayout[i] = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            rowContainer.addView(rowBtnLayout[i], layoutParams);
        }

        for (int i = 0; i < item.getGroupList().size(); i++) {
            View btnEmotion = makeBtnEmotion(item.getGroupList().get(i));
            rowBtnLayout[i % ROW_EMOTICON].addView(btnEmotion);
        }
        return view;
    }

    /**
     * 如果常用表情(最近使用表情)存在的話, 就會顯示在第一個, 而且有別於一般表情
     */
    private View makeFreqUsedView() {
        // Without stored data this returns a zero-height placeholder instead of a group view.
        TConfigSmiliesGroup freq = DataStoreManager.getEmoticonFrequentlyUsed();
        if (freq == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
            View view = new View(getContext());
            view.setLayoutParams(params);
            return view;
        } else {
            View view = makeEmoticonGroupView(freq);
            return view;
        }
    }

    public static Bitmap toSelectedGroupImg(EmoKeyboardView emoKeyboardView, Bitmap b) { return emoKeyboardView.makeGroupSelectedImg(b); }

    public static Bitmap toUnselectedGroupImg(EmoKeyboardView emoKeyboardView, Bitmap b){ return emoKeyboardView.makeGroupUnselectedImg(b); }

    public static void runRenderEmoBtnLayer(EmoKeyboardView emoKeyboardView) { emoKeyboardView.renderEmoBtnLayer();}

    /**
     * Rebuilds the grid from scratch: the recent group first when stored, then one view per
     * configured group, each tagged so that tab clicks and the scroll listener can find it.
     */
    private void renderEmoBtnLayer() {
        containerEmoticons = (ViewGroup) findViewById(R.id.containerEmoticons);
        if(containerEmoticons !=null) containerEmoticons.removeAllViews();

        if (containerEmoticons != null) {
            // 最近使用的表情
            if (isRecentUsedExist()) {
                View view = makeFreqUsedView();
                view.setTag(TAG_FREQ_USED);
                containerEmoticons.addView(view);
            }

            ArrayList<TConfigSmiliesGroup> smiliesGroupList = ConfigSmiliesManager.getSmiliesGroupList(getContext());
            for (int i = 0; i < smiliesGroupList.size(); i++) {
                View view = makeEmoticonGroupView(smiliesGroupList.get(i));
                // Group names double as tags; with two groups of the same name, tab lookups reach
                // the first.
                view.setTag(smiliesGroupList.get(i).getGroupName());
                containerEmoticons.addView(view);
                // Only the last group has its rowContainer padding zeroed; the others keep the
                // padding from the layout.
                if (i == smiliesGroupList.size() - 1) {
                    ViewGroup rowContainer = (ViewGroup) view.findViewById(R.id.rowContainer);
                    if (rowContainer != null) rowContainer.setPadding(0,0,0,0);
                }
            }

        }
        svEmoticon = (CusHorizontalScrollView) findViewById(R.id.svEmoticon);
        if (svEmoticon != null) {
            svEmoticon.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // A new listener is set on each render; it walks containerEmoticons, so the grid must
            // exist before scrolling begins.
            svEmoticon.setOnScrollChangedListener(new OnEmoKeyboardScrollListener());
        }
    }

    /**
     * Picks the tab to highlight from the scroll position. After a tab click it uses the stored
     * target x; otherwise it uses the viewport's right edge when moving right and its left edge
     * when moving left. The first group whose span contains that x is selected, its tab scrolled
     * into view, and scrollRunnable rescheduled.
     */
    public class OnEmoKeyboardScrollListener implements CusHorizontalScrollView.OnScrollChangedListener {
        private OnEmoKeyboardScrollListener() {}

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            final boolean left2right = l >= oldl;
            for (int i = 0; i < containerEmoticons.getChildCount(); i++) {
                int groupStartX = containerEmoticons.getChildAt(i).getLeft();
                // The span ends 10 dp before the group's right edge; e.g. a group spanning 0..1000
                // px at density 3 ends at 970, so an x of 980 selects nothing in this pass.
                int groupEndX = Math.round(containerEmoticons.getChildAt(i).getRight() - DeviceUtil.dp2px(getContext(), 10));
                int currentX = 0;
                // A pending tab-click target overrides the direction-based edge until
                // clearScrollingToTabScrollX resets it.
                if (scrollingToTabScrollX > -1) {
                    currentX = scrollingToTabScrollX;
                } else {
                    if (left2right) {
                        currentX = l + svEmoticon.getWidth();
                    } else {
                        currentX = l;
                    }
                }

                if (currentX >= groupStartX && currentX <= groupEndX) {
                    // Grid child i and tab i match because both containers are built in the same
                    // order, recent group included.
                    runSetEmoGroupTabSelected(EmoKeyboardView.this, i);
                    runScrollToVisibleEmoGroupTab(EmoKeyboardView.this, i);

                    // Cancelling first keeps a single pending run, so a burst of scroll events
                    // fires it once, 300 ms after the last match.
                    removeCallbacks(scrollRunnable);
                    postDelayed(scrollRunnable, 300);
                    break;
                }
            }
        }
    }

    public static void runRenderEmoGroupBar(EmoKeyboardView emoKeyboardView) {
        emoKeyboardView.renderEmoGroupBar();
    }

    /**
     * Rebuilds the tab strip in the same order as renderEmoBtnLayer, even for empty groups, so tab
     * index i matches grid child i as the scroll listener and selection code expect.
     */
    private void renderEmoGroupBar() {
        containerEmoGroups = (ViewGroup) findViewById(R.id.containerEmoGroups);
        if (containerEmoGroups != null) {
            containerEmoGroups.removeAllViews();
            // 最近使用的表情群組
            if (isRecentUsedExist()) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.cell_keyboard_emo_group_tab, null);

                ImageView imgTab = (ImageView) view.findViewById(R.id.imgGroup);

                // The recent tab uses bundled on/off drawables switched by the selected state.
                StateListDrawable sldOnEverydayTab = new StateListDrawable();
                sldOnEverydayTab.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.emoticon_recent_on));
                sldOnEverydayTab.addState(new int[]{}, getResources().getDrawable(R.drawable.emoticon_recent));

                imgTab.setImageDrawable(sldOnEverydayTab);
                view.setTag(TAG_FREQ_USED);
                view.setOnClickListener(onEmoGroupTabClickListener);
                containerEmoGroups.addView(view);
            }

            ArrayList<TConfigSmiliesGroup> smiliesGroupList = ConfigSmiliesManager.getSmiliesGroupList(getContext());
            for (int i = 0; i < smiliesGroupList.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.cell_keyboard_emo_group_tab, null);

                final ImageView imgTab = (ImageView) view.findViewById(R.id.imgGroup);

                final TConfigSmiliesGroup item = smiliesGroupList.get(i);
                String url = item.getGroupTab();
                // Remote tab images load asynchronously; when the URL is empty, no image is set
                // here.
                if (TUtil.isNotEmpty(url)) {
                    Glide.with(getContext())
                            .asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                // Darkened copy for the selected state, lightened copy for the
                                // default; StateListDrawable uses the first state set that
                                // matches, and the empty set matches everything, so the selected
                                // entry must be added first.
                                Bitmap selected = toSelectedGroupImg(EmoKeyboardView.this, resource);
                                Bitmap unselected = toUnselectedGroupImg(EmoKeyboardView.this, resource);

                                StateListDrawable sldOnEverydayTab = new StateListDrawable();
                                sldOnEverydayTab.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), selected));
                                sldOnEverydayTab.addState(new int[]{}, new BitmapDrawable(getResources(), unselected));
                                imgTab.setImageDrawable(sldOnEverydayTab);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
                view.setTag(item.getGroupName());
                view.setOnClickListener(onEmoGroupTabClickListener);
                containerEmoGroups.addView(view);
            }

            View btnDel = findViewById(R.id.btnDel);
            // Delete acts as a backspace press sent to the input; it is only bound when etInput
            // exists at render time.
            if (btnDel != null && etInput != null) {
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                });
            }

            // Special button (GIF Search)
            btnGifSearch = findViewById(R.id.btnGifSearch);
            // The GIF button's visibility and click handler follow mShowGifSearchEntry on every
            // render; when hidden its listener is removed.
            if(btnGifSearch != null) {
                if(mShowGifSearchEntry) {
                    btnGifSearch.setVisibility(View.VISIBLE);
                    btnGifSearch.setOnClickListener(new ViewClickDispatcher2(this, 16));
                } else {
                    btnGifSearch.setVisibility(View.GONE);
                    btnGifSearch.setOnClickListener(null);
                }
            }
        }
    }

    public static void runSaveFreqUsed(EmoKeyboardView emoKeyboardView, Emoticons.Smiley smiley){
        emoKeyboardView.saveFreqUsed(smiley);
    }

    /**
     * 儲存最近使用的表情(saveFreqUsed)
     */
    private void saveFreqUsed(Emoticons.Smiley emo) {
        // Moves emo to the front of the stored recent list, dropping earlier copies, then trims
        // the list to MAX_FREQ_USED; e.g. with a cap of 18 and list [A..R], using C gives [C, A,
        // B, D..R], while a new S gives [S, A..Q] and drops R.
        if (emo == null) return;
        TConfigSmiliesGroup freq = DataStoreManager.getEmoticonFrequentlyUsed();
        // The first save creates the group with TAG_FREQ_USED as its name, an empty tab URL and an
        // empty list.
        if (freq == null) {
            freq = new TConfigSmiliesGroup();
            freq.setGroupName(TAG_FREQ_USED);
            freq.setGroupTab("");
            freq.setGroupList(new ArrayList<TConfigSmilies>());
        }

        // 考慮到 Emo 是 key, 所以要處理一下是否已經存在
        ArrayList<TConfigSmilies> list = freq.getGroupList();
        if (list.size() > 0) {
            // Iterates backwards so removals don't shift indices that are still to be checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (emo.getTag().equals(list.get(i).getCode())) {
                    list.remove(list.get(i));
                }
            }
        }

        // 新增到第一個位置
        TConfigSmilies configSmilies = new TConfigSmilies();
        configSmilies.setCode(emo.getTag());
        configSmilies.setUrl(emo.getUrl());
        list.add(0, configSmilies);

        // 看一下是否超量, 超過就把舊的踢掉
        if (list.size() > MAX_FREQ_USED) {
            list.remove(list.size() - 1);
        }

        // 更新
        freq.setGroupList(list);

        // 儲存
        DataStoreManager.setEmoticonFrequentlyUsed(freq);
    }

    /**
     * -----------------------------------------------------------
     * Group Bar of Emoticon keyboard
     * -----------------------------------------------------------
     */
    private void scrollToVisible_EmoGroupTab(int idx) {
        // Scrolls the tab strip by one tab width when tab idx reaches past the strip's right edge
        // or starts left of the window, without centering it; idx is used directly, so the tab
        // strip must already be built.
        if (svEmoticon == null) svEmoticon = (CusHorizontalScrollView) findViewById(R.id.svEmoticon);
        if (svEmoGroups == null) svEmoGroups = (HorizontalScrollView) findViewById(R.id.svEmoGroups);
        View view = containerEmoGroups.getChildAt(idx);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (view.getWidth() + location[0] >= svEmoGroups.getRight()) {
            svEmoGroups.smoothScrollBy(view.getWidth(), 0);
        } else if (location[0] < 0) {
            svEmoGroups.smoothScrollBy(-view.getWidth(), 0);
        }
    }

    public static void runScrollToVisibleEmoGroupTab(EmoKeyboardView emoKeyboardView, int idx) {
        emoKeyboardView.scrollToVisible_EmoGroupTab(idx);
    }

    public static void runSetEmoGroupTabSelected(EmoKeyboardView emoKeyboardView, int idx) {
        emoKeyboardView.setEmoGroupTabSelected(idx);
    }

    /**
     * The tab at idx gets the keyboard background and selected state, which swaps its
     * StateListDrawable image, and all others are cleared; an idx out of range clears every tab.
     */
    private void setEmoGroupTabSelected(int idx) {
        hideGifSearchLayer();
        for (int i = 0; i < containerEmoGroups.getChildCount(); i++) {
            View view = containerEmoGroups.getChildAt(i);
            if (idx == i) {
                view.setBackgroundColor(getContext().getResources().getColor(R.color.bgEmoKeyboard));
                view.setSelected(true);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setSelected(false);
            }
        }
    }

    /**
     * Clears every group tab so none looks selected while GIF search is active; it does nothing
     * when the GIF entry is disabled.
     */
    private void setGifSearchTabSelected() {
        if(!mShowGifSearchEntry) return;
        final int childCount = containerEmoGroups.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = containerEmoGroups.getChildAt(i);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setSelected(false);
            setInputClickedRequest(false);
        }
    }

    /**
     * Replaces any earlier GIF view. It is called from setActivity and setupEmoticonLayer; before
     * the layout is inflated findViewById finds no container, and then no GIF view is created.
     */
    private void setupGifSearchLayer() {
        if(!mShowGifSearchEntry) return;

        containerGifSearch = findViewById(R.id.containerGifSearch);
        if(containerGifSearch != null) {
            containerGifSearch.removeAllViews();
            // Prefers the Activity because the view itself holds only the application context.
            final Context context = getActivity() != null ? getActivity() : getContext();
            gifSearchKeyboardView = new GifSearchKeyboardView(context);
            gifSearchKeyboardView.setCallback(new GifSearchKeyboardView.OnItemClickListener() {
                @Override
                public void OnGifItemClick(String gifUrl) {
                    // A QuickReplyView attaches the GIF to its own input; other hosts receive it
                    // as an EventBus event. Either way the GIF layer then closes and the system
                    // keyboard returns.
                    if(EmoKeyboardView.this instanceof QuickReplyView) {
                        if (etInput != null) etInput.addUrlImgAttachment(gifUrl, true);
                    } else {
                        EventBus.getDefault().post(new PostReactBaseFragment.AddUrlImageAttachmentEvent(gifUrl));
                    }
                    hideGifSearchLayer();
                    switchToAndroidKeyboard();
                }
            });
            containerGifSearch.addView(gifSearchKeyboardView);
            etGifSearchView = gifSearchKeyboardView.getGifSearchViewEditText();
            if(etGifSearchView != null) {
                etGifSearchView.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            setInputClickedRequest(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * -----------------------------------------------------------
     * General function
     * -----------------------------------------------------------
     */
    public GaKeyboardButton getGaKeyboardButton() {
        return gaKeyboardButton;
    }

    public void setGaKeyboardButton(GaKeyboardButton gaKeyboardButton) {
        this.gaKeyboardButton = gaKeyboardButton;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    public View getInputWrapper() {
        return this.wrapperInputBar;
    }

    public IconView getBtnAttach() {
        if(btnAttach == null) btnAttach = (IconView) findViewById(R.id.btnAttachPhoto);
        return btnAttach;
    }

    public IconView getBtnCamera() {
        if(btnCamera == null) btnCamera = (IconView) findViewById(R.id.btnCamera);
        return btnCamera;
    }

    public IconView getBtnVideoRec() {
        if(btnVideoRec == null) btnVideoRec = (IconView) findViewById(R.id.btnVideoRec);
        return btnVideoRec;
    }

    public synchronized boolean updatePostDraft() {
        return false;
    }

    public void setInputClickedRequest(boolean b) {
        isInputClickedRequest  = b;
    }

    public View.OnTouchListener getCustomEditTextInputOnTouchListener() {
        return customEditTextInputOnTouchListener;
    }

    public void setCustomEditTextInputOnTouchListener(View.OnTouchListener listener) {
        this.customEditTextInputOnTouchListener = listener;
    }

    /**
     * Cancels the pending delayed shows so a late emoticon show cannot override this switch, and
     * makes sure the emoticon layer is set up. Then it either keeps the GIF layer and focuses its
     * search box, or hides the emoticon panel and opens the keyboard for etInput. It always ends
     * by marking the system keyboard shown and clearing isInputClickedRequest.
     */
    public synchronized void switchToAndroidKeyboard() {
        TUtil.log(TAG, "switchToAndroidKeyboard isInputClickedRequest: "  + isInputClickedRequest + ", isGIfSearchLayerShowing: " + isGIfSearchLayerShowing());
        if(mHandler != null && showEmoKeyboardRunnable != null) mHandler.removeCallbacks(showEmoKeyboardRunnable);
        if(mHandler != null && showWrapperInputBarRunnable != null) mHandler.removeCallbacks(showWrapperInputBarRunnable);
        setupEmoticonLayer();
        // While the GIF layer is up, a click on the main input defers to a runnable posted 500 ms
        // later; otherwise the search box takes focus and the keyboard.
        if(isEmoticonKeyboardShowing() && isGIfSearchLayerShowing()) {
            if(isInputClickedRequest) {
                TUtil.logError(TAG, "switchToAndroidKeyboard isGIfSearchLayerShowing, but isInputClickedRequest! Close the android keyboard!");
                if (mHandler == null) mHandler = new Handler();
                mHandler.postDelayed(new EmoKeyboardRunnable(this, 3), 500);
            } else {
                TUtil.logError(TAG, "switchToAndroidKeyboard isGIfSearchLayerShowing, focus on gif searchview!");
                if(etInput != null) etInput.clearFocus();
                if(etGifSearchView != null) {
                    etGifSearchView.requestFocus();
                    TUtil.showKeyboard(getContext(), etGifSearchView);
                }
            }
        } else {
            TUtil.logError(TAG, "switchToAndroidKeyboard normal action!");
            // Normal path: GIF search loses focus and the icon panel hides so the system keyboard
            // takes its place.
            clearGifSearchBoxFocus();
            if(wrapperIconsLineUp != null) {
                wrapperIconsLineUp.setVisibility(View.GONE);
            }
            if (etInput != null) {
                etInput.requestFocus();
                TUtil.showKeyboard(getContext(), etInput);
                // wrapperInputBar is expected to be set by init before this branch runs.
                wrapperInputBar.setVisibility(View.VISIBLE);
            }
        }

        isAndroidKeyboardShowing = true;
        setInputClickedRequest(false);
    }

    public boolean isAndroidKeyboardShowing() {
        return isAndroidKeyboardShowing;
    }

    /**
     * Closes the system keyboard first. If GIF search is showing, the emoticon panel appears at
     * once; otherwise showEmoKeyboardRunnable runs after 500 ms, and a switchToAndroidKeyboard
     * call within that window cancels it.
     */
    public synchronized void switchToEmoticonKeyboard() {
        TUtil.log(TAG, "switchToEmoticonKeyboard isGIfSearchLayerShowing: " + isGIfSearchLayerShowing());
        TUtil.closeKeyboard(getContext(), wrapperIconsLineUp);
        if(isGIfSearchLayerShowing()) {
            TUtil.log(TAG, "switchToEmoticonKeyboard, switch to emoticon mode!");
            hideGifSearchLayer();
            showEmoKeyboardRunnable.run();
        } else {
            setupEmoticonLayer();
            if (mHandler == null) mHandler = new Handler();
            mHandler.postDelayed(showEmoKeyboardRunnable, 500);
        }
    }

    /**
     * The panel counts as showing whenever wrapperIconsLineUp is visible, including while the GIF
     * layer covers it.
     */
    public boolean isEmoticonKeyboardShowing() {
        return wrapperIconsLineUp != null && wrapperIconsLineUp.getVisibility() == View.VISIBLE;
    }

    public void hideEmotionKeyboard() {
        hideGifSearchLayer();
        if(wrapperIconsLineUp != null) wrapperIconsLineUp.setVisibility(View.GONE);
    }

    public void hideAndroidKeyboard() {
        // Both the context and the wrapper are needed, because the wrapper's window is used to
        // close the keyboard.
        if(getContext() != null && wrapperIconsLineUp != null) TUtil.closeKeyboard(getContext(), wrapperIconsLineUp);
        isAndroidKeyboardShowing = false;
    }

    /**
     * Hides the input bar, the system keyboard and the emoticon panel together, including the GIF
     * layer.
     */
    public void hideAllKeyboards() {
        if(wrapperInputBar != null) wrapperInputBar.setVisibility(View.GONE);
        hideAndroidKeyboard();
        hideEmotionKeyboard();
    }

    /**
     * Each cell gets its own listener, which holds that cell's smiley.
     */
    private void handleEmoKeyTouch(View _viewEmotion, Emoticons.Smiley smiley) {
        _viewEmotion.setOnTouchListener(new EmoticonTouchListener(this, smiley));
    }

    public EmoKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        scrollRunnable = new EmoKeyboardRunnable(this, 4);
        initValues();
        setActivity(context);
    }

    protected ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Replaces any earlier global-layout listener and infers the soft keyboard from the gap
     * between the root view's height and the content view's height. The smallest gap seen so far
     * is the baseline, and a rise of more than 100 px over it counts as the keyboard showing. Work
     * happens only when the offset changes; e.g. baseline 150 and gap 950 give offset 800 (shown),
     * and a later gap of 150 gives 0 (hidden).
     */
    public synchronized void detectSoftKeyboardVisibility() {
        if(getContext() == null || getActivity() == null) return;
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        if(mOnGlobalLayoutListener != null) activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int initialHeightDiff = 0;
            private int previousHeightOffset = -1;
            @Override
            public void onGlobalLayout() {
                if(getContext() == null || wrapperInputBar == null) return;
                TUtil.logError(TAG, "detectSoftKeyboardVisibility() START");

                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                // 0 means no baseline yet; a smaller gap seen later lowers the baseline.
                if(initialHeightDiff == 0 || initialHeightDiff > heightDiff) {
                    initialHeightDiff = heightDiff;
                }

                int heightOffset = (heightDiff - initialHeightDiff);
                if(previousHeightOffset != heightOffset) {
                    previousHeightOffset = heightOffset;
                    if (heightDiff - initialHeightDiff > 100) {
                        wrapperInputBar.setVisibility(View.VISIBLE);
                        isAndroidKeyboardShowing = true;
                        // If the toggle is in emoticon mode when the keyboard appears, it is reset
                        // to keyboard mode, which also calls switchToAndroidKeyboard.
                        if (!isBtnAddEmoticonChecked()) setBtnAddEmoticon(false);
                        if(getKeyboardListener() != null) getKeyboardListener().onVisibilityChange(true);
                    } else {
                        // The input bar stays when the toggle is in emoticon mode or the GIF layer
                        // shows; otherwise it hides only if the input has lost focus.
                        if(!isBtnAddEmoticonChecked() || isGIfSearchLayerShowing()) {
                            TUtil.logError(TAG, "detectSoftKeyboardVisibility() gif keyboard showing, cancel to dismiss the layer!");
                        } else {
                            if (!etInput.isFocused()) {
                                wrapperInputBar.setVisibility(View.GONE);
                            }
                        }
                        isAndroidKeyboardShowing = false;
                        if(getKeyboardListener() != null) getKeyboardListener().onVisibilityChange(false);
                    }
                    LogStringHelpers.logInt("detectSoftKeyboardVisibility() detected change! previousHeightOffset: ", previousHeightOffset, TAG);
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Hides every layer and removes the layout listener from the Activity's content view, so
        // the Activity must still be set when a listener exists.
        Log.w(TAG, "onDetachedFromWindow()");
        hideAllKeyboards();
        if(mOnGlobalLayoutListener != null) {
            getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        setActivity(null);
        super.onDetachedFromWindow();
    }

    /**
     * Expects etInput to be assigned already, as setEtInput does. It rebuilds the layout when
     * isForceToRefreshView is set, looks up the wrappers, wires the toggle and the input, and
     * starts keyboard detection; calling it again replaces the earlier detector.
     */
    public void init(Activity activity) {
        TUtil.log(TAG, "EmoKeyboard init");
        initValues();
        setActivity(activity);
        if(isForceToRefreshView) {
            removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View v = inflater.inflate(R.layout.keyboard, null);
            addView(v);
        }
        wrapperInputBar = (LinearLayout) findViewById(R.id.wrapperInputBar);

        // The input bar starts hidden unless the input already has focus.
        if(!etInput.isFocused()) wrapperInputBar.setVisibility(View.GONE);

        wrapperIconsLineUp = (RelativeLayout) findViewById(R.id.wrapperIconsLineUp);
        wrapperEmoticon = findViewById(R.id.wrapperEmoticon);
        btnAddEmoticon  = (IconView) findViewById(R.id.btnAddEmoticon);
        setupBtnAddEmoticon(btnAddEmoticon);
        // Runs after the layout lookups because the touch handler it installs uses
        // wrapperInputBar.
        setupEditTextInput(etInput);
        detectSoftKeyboardVisibility();
    }

    public void setEtInput(Activity activity, NeoEditText_SimpleWebView etInput, boolean isForceToRefreshView) {
        TUtil.log(TAG, "EmoKeyboard setEtInput");
        this.etInput = etInput;
        this.isForceToRefreshView = isForceToRefreshView;
        init(activity);
    }

    /**
     * Re-renders the tab strip so the GIF button follows the new flag; the GIF layer itself is
     * only built by setupGifSearchLayer when the flag is on at that time.
     */
    public void setFeatureGifKeyboardEnabled(boolean mShowGifSearchEntry) {
        CommonHelpers.logBoolean("setFeatureGifKeyboardEnabled: ", mShowGifSearchEntry, TAG);
        this.mShowGifSearchEntry = mShowGifSearchEntry;
        renderEmoGroupBar();
    }

    /**
     * The button tag records the mode: keyboard_keyboard while the emoticon panel is active,
     * keyboard_emoji otherwise, and isBtnAddEmoticonChecked and the click handler read it. In
     * keyboard mode the tag stays keyboard_emoji even when the quick-reply icon is shown, so mode
     * checks never depend on the displayed icon.
     */
    public void setBtnAddEmoticon(boolean isEmoticonMode) {
        if(btnAddEmoticon != null) {
            if (isEmoticonMode) {
                btnAddEmoticon.setImageResource(R.drawable.keyboard_keyboard);
                btnAddEmoticon.setTag(R.drawable.keyboard_keyboard);
                switchToEmoticonKeyboard();
                showToolTipForGifKeyboardButton();
            } else {
                // Quick-reply screens get a different icon only when the quick reply bar feature
                // flag is on.
                int emo_layer = R.drawable.keyboard_emoji;
                if(Feature.UWANTS_SP25_SHOULD_SHOW_QUICK_REPLY_BAR) {
                    if(isQuickReply()) {
                        emo_layer = R.drawable.btn_emoji;
                    } else {
                        emo_layer = R.drawable.keyboard_emoji;
                    }
                } else {
                    emo_layer = R.drawable.keyboard_emoji;
                }
                btnAddEmoticon.setImageResource(emo_layer);
                btnAddEmoticon.setTag(R.drawable.keyboard_emoji);
                switchToAndroidKeyboard();
            }
        }
    }

    public void setupBtnAddEmoticon(IconView btnAddEmoticon) {
        setupBtnAddEmoticon(btnAddEmoticon, R.drawable.keyboard_emoji);
    }

    /**
     * Resets the toggle to keyboard mode without switching layers and installs a click handler
     * that flips the mode according to the tag and logs the click. A screen name is derived only
     * when a forum id is set; unknown origins leave it null.
     */
    public void setupBtnAddEmoticon(IconView btnAddEmoticon, @DrawableRes int iconRes) {
        if (btnAddEmoticon == null) {
            TUtil.logError(TAG, "setupEditTextInput btnAddEmoticon null");
            return;
        }
        btnAddEmoticon.updateIcon(getContext(), iconRes);
        btnAddEmoticon.setTag(R.drawable.keyboard_emoji);
        btnAddEmoticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fid = getGaKeyboardButton().getFid();
                String screenName = null;
                String gid;
                String fidName;
                String gidLongName;
                if (fid != null) {
                    gid = ForumsManager.getGidByFid(fid);
                    fidName = ForumsManager.getFidName(fid);
                    gidLongName = ForumsManager.getGidLongName(gid);
                    if (getGaKeyboardButton() != null && getGaKeyboardButton().getGa_from() != null) {
                        switch (getGaKeyboardButton().getGa_from()) {
                            case "reply_thread_form":
                                screenName = "Reply Thread Form";
                                break;
                            case "quote_post_form":
                                screenName = "Quote Post Form";
                                break;
                            case "new_thread_form":
                                screenName = "New Thread Form";
                                break;
                            case "edit_post_form":
                                screenName = "Edit Post Form";
                                break;
                            case "quick_reply":
                                screenName = "Quick Reply";
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    gid = null;
                    gidLongName = null;
                    fidName = null;
                }
                try {
                    // A missing or non-numeric tag throws and is only logged, so the click then
                    // does nothing.
                    int tag = Integer.parseInt(v.getTag().toString());
                    if (tag == R.drawable.keyboard_emoji) {
                        setBtnAddEmoticon(true);
                        // Emoji-click analytics skip the quick-reply origin, and the GA event also
                        // needs a screen name.
                        if (getGaKeyboardButton() != null
                                && getGaKeyboardButton().getGa_from() != null
                                && !getGaKeyboardButton().getGa_from().equals(getResources().getString(R.string.xd_ga_quickReply))) {
                            if (screenName != null) {
                                GAHelper.log_click_on_keyboard_btn_event(getContext(), screenName, "emoji",
                                        gid, gidLongName, fid, fidName, getGaKeyboardButton().getGa_from());
                            }
                            generalLog_GifKeyboard("emoticon_keyboard_button_click", fid);
                        }
                    } else if (tag == R.drawable.keyboard_keyboard) {
                        if (isGIfSearchLayerShowing()) {
                            hideGifSearchLayer();
                        }
                        setBtnAddEmoticon(false);
                        // The keyboard-click event is logged whenever an origin is set, even if
                        // screenName stayed null.
                        if (getGaKeyboardButton() != null && getGaKeyboardButton().getGa_from() != null) {
                            GAHelper.log_click_on_keyboard_btn_event(getContext(), screenName, "keyboard",
                                    gid, gidLongName, fid, fidName, getGaKeyboardButton().getGa_from());
                        }
                    }
                } catch (Exception e) {
                    TUtil.printException(e);
                }
            }
        });
    }

    public void clearGifSearchBoxFocus() {
        TUtil.log(TAG, "clearGifSearchBoxFocus");
        if(!mShowGifSearchEntry) return;

        if(gifSearchKeyboardView != null) {
            gifSearchKeyboardView.clearSearchBoxFocus();
        }
    }

    /**
     * Acts only if the layer is visible: it clears search focus, hides the layer and empties the
     * GIF view.
     */
    public void hideGifSearchLayer() {
        TUtil.log(TAG, "hideGifSearchLayer");
        if(!mShowGifSearchEntry) return;

        if(containerGifSearch != null && containerGifSearch.getVisibility() == View.VISIBLE) {
            clearGifSearchBoxFocus();
            containerGifSearch.setVisibility(View.GONE);
            if(gifSearchKeyboardView != null) gifSearchKeyboardView.clearAll();
        }
    }

    /**
     * Reloads the GIF view for the current forum id each time the layer goes from hidden to
     * visible, and always dismisses the GIF button tooltip first.
     */
    public void showGifSearchLayer() {
        TUtil.log(TAG, "showGifSearchLayer");
        if(!mShowGifSearchEntry) return;

        dismissToolTipForGifKeyboardButton();
        if(containerGifSearch != null && containerGifSearch.getVisibility() != View.VISIBLE) {
            containerGifSearch.setVisibility(View.VISIBLE);
            if(gifSearchKeyboardView != null) {
                gifSearchKeyboardView.setFid(getGaKeyboardButton().getFid());
                gifSearchKeyboardView.reload();
            }
        }
    }

    public boolean isGIfSearchLayerShowing() {
        return (containerGifSearch != null && containerGifSearch.getVisibility() == View.VISIBLE);
    }

    /**
     * True while the toggle is in keyboard mode (tag keyboard_emoji); btnAddEmoticon and its tag
     * must be set, or this throws.
     */
    public boolean isBtnAddEmoticonChecked() {
        return Integer.parseInt(btnAddEmoticon.getTag().toString()) == R.drawable.keyboard_emoji;
    }

    /**
     * Closes one layer per back press and returns true when it consumed the press. Inside GIF
     * search it closes the system keyboard first, then the GIF layer, going back to the emoticon
     * panel; otherwise it hides the whole keyboard area and resets the toggle. Returns false when
     * nothing is showing, leaving back to the host.
     */
    public boolean onBackPressed() {
        TUtil.log(TAG, "onBackPressed isEmoticonKeyboardShowing: " + isEmoticonKeyboardShowing() + ", isGIfSearchLayerShowing: " + isGIfSearchLayerShowing() + ", isAndroidKeyboardShowing: " + isAndroidKeyboardShowing());
        if(isEmoticonKeyboardShowing()) {
            if (isGIfSearchLayerShowing()) {
                if (isAndroidKeyboardShowing()) {
                    hideAndroidKeyboard();
                } else {
                    hideGifSearchLayer();
                    setBtnAddEmoticon(true);
                }
            } else {
                setupBtnAddEmoticon(btnAddEmoticon);
                wrapperInputBar.setVisibility(View.GONE);
                hideAllKeyboards();
            }
            return true;
        } else if(isAndroidKeyboardShowing()) {
            setupBtnAddEmoticon(btnAddEmoticon);
            wrapperInputBar.setVisibility(View.GONE);
            hideAllKeyboards();
            return true;
        }
        return false;
    }

    /**
     * Only an Activity replaces mActivity; any other context, null included, leaves it as it was.
     * A known Activity then sets up the GIF layer and the tooltip manager.
     */
    public void setActivity(Context context) {
        if(context instanceof Activity) mActivity = (Activity) context;
        if(mActivity != null) {
            setupGifSearchLayer();
            mToolTipsManager = UiToolTipsManager.getInstance(mActivity);
        }
    }

    public void showToolTipForGifKeyboardButton() {
        if(mShowGifSearchEntry && mActivity != null && getContext() != null && mToolTipsManager != null) {
            if (wrapperIconsLineUp != null && btnGifSearch != null && btnGifSearch.getVisibility() == View.VISIBLE) {
                dismissToolTipForGifKeyboardButton();
                boolean shouldShowFeature = false;
                TUtil.log(TAG, "showToolTipForGifKeyboardButton shouldShowFeature: " + shouldShowFeature);
            }
        }
    }

    public void dismissToolTipForGifKeyboardButton() {
        TUtil.logError(TAG, "dismissTooltipForGifKeyboardButton");
        if(btnGifSearch != null && mToolTipsManager != null) {
            mToolTipsManager.dismissToolTip(btnGifSearch);
        }
    }

    /**
     * Sends an A/B tracking event with the action as description and fid as data; nothing is sent
     * when either string fails AppUtil.isValidStr, so calls without a forum id are dropped.
     */
    public void generalLog_GifKeyboard(String action, String fid) {
        if(getContext() != null && AppUtil.isValidStr(action) && AppUtil.isValidStr(fid)) {
            Bundle bundle = new Bundle();
            bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(action));
            bundle.putString("tr_data", TUtil.Null2Str(fid));
            ABTestManager abTestManager = ABTestManager.getInstance(getContext());
            abTestManager.generalLog_GenericTracking(bundle);
        }
    }

    public EmoKeyboardListener getKeyboardListener() {
        return mKeyboardListener;
    }
    public void setEmoKeyboardListener(EmoKeyboardListener listener) {
        mKeyboardListener = listener;
    }
    /**
     * -----------------------------------------------------------
     * Interface
     * -----------------------------------------------------------
     */
    public interface EmoKeyboardListener {
        void onVisibilityChange(boolean isAndroidKeyboardShowing);
    }
    /**
     * Unlike setupEmoticonLayer it runs on every call: after 500 ms it reloads Emoticons and
     * rebuilds both the grid and the tab strip.
     */
    public synchronized void reload() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getContext() != null) {
                    Emoticons.reload(getContext());
                    smileyList = Emoticons.emoticonList;
                    runRenderEmoBtnLayer(EmoKeyboardView.this);
                    runRenderEmoGroupBar(EmoKeyboardView.this);
                }
            }
        }, 500);
    }

    /**
     * Installs the input's touch handler, which picks the layer for a tap on the input. If the
     * system keyboard isn't showing, it hides the emoticon panel and opens the keyboard. If it is,
     * a toggle in keyboard mode reopens the keyboard, while emoticon mode switches to the panel
     * and consumes the touch by returning true.
     */
    public void setupEditTextInput(final NeoEditText_SimpleWebView etInput) {
        Log.e(TAG, "setupEditTextInput isAndroidKeyboardShowing: "+isAndroidKeyboardShowing);

        if (etInput == null) {
            TUtil.logError(TAG, "setupEditTextInput etInput null");
            return;
        }
        // Replaced on each call, so emoticon inserts always target the most recent input.
        mEmoticonHandler = new EmoticonHandler(etInput);
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e(TAG, "OnTouch, isAndroidKeyboardShowing: "+isAndroidKeyboardShowing);
                if(customEditTextInputOnTouchListener != null) customEditTextInputOnTouchListener.onTouch(view, motionEvent);

                if(!isAndroidKeyboardShowing) {
                    hideEmotionKeyboard();
                    if(wrapperInputBar != null) wrapperInputBar.setVisibility(View.VISIBLE);
                    switchToAndroidKeyboard(); // switch to original android keyboard
                } else {
                    setupEmoticonLayer(); // Manual lazy init

                    // Main code to switch keyboard layers.
                    if (isBtnAddEmoticonChecked()) {
                        if(wrapperInputBar != null) wrapperInputBar.setVisibility(View.VISIBLE);
                        switchToAndroidKeyboard(); // switch to original android keyboard
                    } else {
                        if (wrapperInputBar != null) wrapperInputBar.setVisibility(View.GONE);
                        switchToEmoticonKeyboard(); // switch to emoticon keyboard
                        return true;
                    }
                }
                return false;
            }
        });
        etInput.setOnPasteListener(new NeoEditText.OnPasteListener() {
            @Override
            public void onPaste() {
                // After a paste the whole text is re-parsed into emoticon spans and replaced,
                // sized to the current text size.
                Spannable newContent = Emoticons.getSmiledText(etInput.getContext(), etInput.getEditableText().toString(), true, -1, Math.round(etInput.getTextSize()));
                etInput.setText(new SpannableStringBuilder(newContent));
            }
        });
    }

    /**
     * 是否需要啟動表情符號的 Layer (包含GIF)
     */
    public synchronized void setupEmoticonLayer() {
        if(isEmoticonLayerInit) return;
        setupGifSearchLayer();

        isEmoticonLayerInit = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getContext() != null) {
                    Emoticons.init(getContext());
                    smileyList = Emoticons.emoticonList;
                    runRenderEmoBtnLayer(EmoKeyboardView.this);
                    runRenderEmoGroupBar(EmoKeyboardView.this);
                }
            }
        }, 500);
    }

    /**
     * Replaces the recent group view and its tab at index 0 in both containers, keeping tab and
     * grid indices aligned. Unless GIF search is showing, it then selects that tab and scrolls the
     * grid to the start. containerEmoGroups must also be built.
     */
    public void refreshEmoticonsFrequentlyUsedView() {
        if (containerEmoticons != null) {
            // 最近使用的表情
            if (isRecentUsedExist()) {

                View oldView = containerEmoticons.findViewWithTag(TAG_FREQ_USED);
                if (oldView != null) {
                    containerEmoticons.removeView(oldView);
                }
                View view = makeFreqUsedView();
                view.setTag(TAG_FREQ_USED);
                containerEmoticons.addView(view, 0);

                View oldGroupView = containerEmoGroups.findViewWithTag(TAG_FREQ_USED);
                if (oldGroupView != null) {
                    containerEmoGroups.removeView(oldGroupView);
                }

                LayoutInflater inflater = LayoutInflater.from(getContext());
                View viewGroup = inflater.inflate(R.layout.cell_keyboard_emo_group_tab, null);

                ImageView imgTab = (ImageView) viewGroup.findViewById(R.id.imgGroup);

                StateListDrawable sldOnEverydayTab = new StateListDrawable();
                sldOnEverydayTab.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.emoticon_recent_on));
                sldOnEverydayTab.addState(new int[]{}, getResources().getDrawable(R.drawable.emoticon_recent));

                imgTab.setImageDrawable(sldOnEverydayTab);
                viewGroup.setTag(TAG_FREQ_USED);
                viewGroup.setOnClickListener(onEmoGroupTabClickListener);
                containerEmoGroups.addView(viewGroup, 0);
                if(!isGIfSearchLayerShowing()) {
                    setEmoGroupTabSelected(0);
                    if (svEmoticon != null) svEmoticon.scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * Plain holder of the forum id and origin string used for analytics and quick-reply detection.
     */
    public static class GaKeyboardButton {
        private String fid;
        private String ga_from;

        public String getFid() {
            return fid;
        }

        public String getGa_from() {
            return ga_from;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setGa_from(String ga_from) {
            this.ga_from = ga_from;
        }
    }
}
