/*
 * Shows spotlight-style tutorial overlays and records, in one SharedPreferences file keyed by case
 * id, which tutorial cases have already been shown. isTutorialFinished combines the feature
 * constant, a short list of always-allowed case ids and cookie consent into the static enabled
 * flag, then reads the stored flag for the case. showTutorialByCaseId reads that same enabled
 * flag, so its result depends on whichever of isTutorialFinished or setEnabled ran last. It turns
 * each TTutorialSpotItem into a styled showcase view with optional extra text and a skip button,
 * chains the views in a sequence, and marks the case as shown. Weak references to the queued views
 * let the dismiss listener, the skip button and dismissAllShowcaseViews remove overlays;
 * RoundedRectangleShape draws the rounded highlight around a target view.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import soldelia.forum.dto.TTutorialSpotItem;
import soldelia.forum.ui.NeoMaterialShowcaseView;
import soldelia.forum.util.datastore.DataStoreManager;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.R;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;
import uk.co.deanwild.materialshowcaseview.target.ViewTarget;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

/**
 * This class provides methods for managing tutorial showcase views (using MaterialShowcaseView library)
 * via SharedPreference.
 *
 * 1. init with getInstance()
 *
 * 2. show Showcase views
 * 2.1 show single Showcase view call showTutorialByCaseId(activity, caseId, list)
 *
 * 3. call dismissAllShowcaseViews() to dismiss all Showcase views
 *
 */


public class TutorialShowcaseManager
{
    /**
    * used for showTutorialByCaseId method 's second parameter and isTutorialFinished() second parameter
    */
    public static final String PREF_KEY_HOMEPAGE      = "Homepage";
    public static final String PREF_KEY_THREADLIST    = "ThreadList";
    public static final String PREF_KEY_THREADLIST_MENU    = "ThreadListMenu";
    public static final String PREF_KEY_MENU_FOLLOWING    = "MenuFollowing";
    public static final String PREF_KEY_PROFILEMENU    = "ProfileMenu";
    public static final String PREF_KEY_POSTNEW         = "PostNew";
    public static final String PREF_KEY_USERPROFILE   = "UserProfile";
    /**
     * These three keys pass the feature check in isTutorialFinished even when the global tutorial
     * feature constant is off; cookie consent still applies to them.
     */
    public static final String PREF_KEY_VIEWTHREAD_SWIPE_TIDS      = "ViewThreadSwipeTids";
    public static final String PREF_KEY_VIEWTHREAD_POST_QUOTE_ENTRY      = "ViewThreadPostQuoteEntry";
    public static final String PREF_KEY_CREATE_POST_TAG_USER      = "CreatePostTagUser";


    /**
     * file to store all tutorial showcase key settings states
     * e.g.
     * PREF_FILENAME [PREF_KEY_HOMEPAGE] = false
     * PREF_FILENAME [PREF_KEY_THREADLIST] = false
     * PREF_FILENAME [PREF_KEY_POSTNEW] = false
     */
    public static final String PREF_FILENAME    = "tutorial-v2";


    private static final String TAG = TutorialShowcaseManager.class.getSimpleName();

    /**
     * Lazily created in getInstance and kept for the whole process.
     */
    private static TutorialShowcaseManager tutorialManager;

    /**
     * Holds the application context, not the activity, so the long-lived singleton does not keep
     * an activity reachable.
     */
    private Context mContext;

    /**
     * Views are queued in the order they are added to sequences. Weak references avoid keeping
     * dismissed overlays alive; entries leave the queue in onDismiss or when
     * dismissAllShowcaseViews clears it.
     */
    private Queue<WeakReference<MaterialShowcaseView>> mMaterialShowcaseViewRefList;
    /**
     * Converts dp to pixels: 10 dp on a density-2.0 screen becomes 20 px.
     */
    private float mDensity;

    /**
     * Static, so setting it through setEnabled or isTutorialFinished affects the singleton and
     * every later call.
     */
    private static boolean isTutorialEnabled = Feature.ENABLE_TUTORIAL_SPOTLIGHT_SHOWCASE;


    private TutorialShowcaseManager(Context ctx)
    {
        mMaterialShowcaseViewRefList = new LinkedList<>();
        mContext = ctx.getApplicationContext();
        mDensity = mContext.getResources().getDisplayMetrics().density;
    }

    /**
     *
     * Get singleton instance
     */
    public static synchronized TutorialShowcaseManager getInstance(Context ctx)
    {
        // Only the context given on the first call is used; later contexts are ignored.
        if (tutorialManager == null)
            tutorialManager = new TutorialShowcaseManager(ctx);
        return tutorialManager;
    }

    /**
     * set this static boolean to activate/inactivate all SpotLightShowcase tutorial
     * @param isEnabled enable this feature or not
     */
    public static void setEnabled(boolean isEnabled) {
        isTutorialEnabled = isEnabled;
    }

    /**
     * When call it, it will save tutorial settings as done. Store all settings into preference
     * @param caseId input caseId
     */
    public static void setFired(Context ctx, String caseId)
    {
        setPrefBoolean(ctx, caseId, true);
    }

    /**
     * Check the PREF_FILENAME preference if corresponding caseId is saved as true. Return the boolean
     * @param caseId specify case Id
     * @return is the corresponding item saved as true in preference
     */
    public static boolean isTutorialFinished(@NonNull Context ctx, @NonNull String caseId)
    {
        // Example: with the feature constant off, "Homepage" gives false, while
        // "ViewThreadSwipeTids" gives true.
        boolean feature = Feature.ENABLE_TUTORIAL_SPOTLIGHT_SHOWCASE
                            || PREF_KEY_VIEWTHREAD_SWIPE_TIDS.equals(caseId)
                            || PREF_KEY_VIEWTHREAD_POST_QUOTE_ENTRY.equals(caseId)
                            || PREF_KEY_CREATE_POST_TAG_USER.equals(caseId);
        boolean isAllowWithCookieConfirmed = false;
        isAllowWithCookieConfirmed = DataStoreManager.getCookieConfirmed();
        // Rewrites the global flag on every call, so a false cookie-consent value turns off all
        // cases, including the always-allowed keys.
        setEnabled(isAllowWithCookieConfirmed && feature);

        if (!isAllowWithCookieConfirmed)
            unnamed.CommonHelpers.logErrorConcat3("isTutorialFinished(", caseId, ") will be disabled such tutorial showcase due to cookie consent is not confirmed by user.", TAG);

        // When disabled, the case reports as finished, so callers that show a tutorial only when
        // it is unfinished show nothing.
        if(!isTutorialEnabled)
            return true;

        // An id that was never stored reads as false, which means not shown yet.
        boolean isShown = getPrefBoolean(ctx, caseId);
        StringBuilder sb = new StringBuilder();
        sb.append("isTutorialFinished(").append(caseId).append(") ");
        sb.append("isShown: ").append(isShown);

        if(isShown)
            TUtil.logError(TAG, sb.toString());
        else
            TUtil.log(TAG, sb.toString());
        return isShown;
    }

    public static boolean isPortrait(Context ctx)
    {
        return DeviceUtil.isPortraitMode(ctx);
    }

    public static boolean isTabletLandscape(Context ctx)
    {
        // Tablet landscape gets wider text boxes and extra right padding and margins in the layout
        // methods below.
        return DeviceUtil.isTablet(ctx) && !DeviceUtil.isPortraitMode(ctx);
    }

    /**
     * Synchronized on the singleton. Live views are removed from the window and the queue is then
     * emptied; references whose views were already collected are just dropped. If a
     * ConcurrentModificationException is caught, it is printed and the queue is not cleared.
     */
    public synchronized void dismissAllShowcaseViews()
    {
        if(this.mMaterialShowcaseViewRefList == null)
            return;

        TUtil.log(TAG, "dismissAllShowcaseViews size: " + this.mMaterialShowcaseViewRefList.size());
        if (this.mMaterialShowcaseViewRefList.size() > 0)
        {
            try {
                Iterator<WeakReference<MaterialShowcaseView>>  itor = this.mMaterialShowcaseViewRefList.iterator();
                while (itor.hasNext())
                {
                    WeakReference<MaterialShowcaseView> ref = itor.next();
                    if(ref != null && ref.get() != null) {
                        ref.get().removeFromWindow();
                        Log.w(TAG, "dismissAllShowcaseViews removed --> @" + ref.get().hashCode());
                    }
                }
                this.mMaterialShowcaseViewRefList.clear();
            }
            catch (ConcurrentModificationException exp) { TUtil.printException(exp); }
        }
    }



    public boolean isTutorialShowing()
    {
        LogStringHelpers.logIntMessage("isTutorialShowing() size: ", this.mMaterialShowcaseViewRefList.size(), TAG);
        // Counts queued references, including any whose view has already been collected.
        return !this.mMaterialShowcaseViewRefList.isEmpty();
    }

    /**
     * Returns false when the tutorial is disabled, any argument is null, or the list is empty.
     * Otherwise it starts the sequence and returns true, even when no item produced a view.
     */
    public boolean showTutorialByCaseId(Activity activity, final String caseId, List<TTutorialSpotItem> itemList)
    {
        CommonHelpers.logConcat3("showTutorialByCaseId(", caseId, ")", TAG);

        if(!isTutorialEnabled || mContext == null || activity == null || caseId == null || itemList == null)
            return false;

        // clean up old tutorial overlay cache when UI is portrait
        if(isPortrait(mContext))
            dismissAllShowcaseViews();

        // In landscape the previous views are not dismissed here, so they stay queued alongside
        // the new ones.
        int len = itemList.size();
        if(len > 0)
        {
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity);
            ShowcaseConfig config = new ShowcaseConfig();
            sequence.setConfig(config);
            // Runs as each item of this sequence is dismissed, so the queue shrinks one entry at a
            // time while the sequence advances.
            sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
                @Override
                public void onDismiss(MaterialShowcaseView itemView, int position) {
                    WeakReference<MaterialShowcaseView> findingRef = null;
                    // look up the dismissed view in the cache for precise removal; the head is removed when not found
                    for(Object obj : getShowcaseViewRefs(TutorialShowcaseManager.this)) {
                        // The cast is unchecked because getShowcaseViewRefs returns a raw Queue.
                        WeakReference<MaterialShowcaseView> ref = (WeakReference<MaterialShowcaseView>) obj;
                        if(itemView != null && ref != null && itemView.equals(ref.get())) {
                            findingRef = ref;
                            Log.w(getTag(), "onDismiss ref in cache found [" + ref.get().hashCode() + "] ");
                            break; // found
                        }
                    }

                    // The head is the oldest tracked view, because views are queued in the same
                    // order they are added to sequences.
                    if(findingRef != null)
                        getShowcaseViewRefs(TutorialShowcaseManager.this).remove(findingRef);
                    else
                        getShowcaseViewRefs(TutorialShowcaseManager.this).remove();

                    TUtil.logError(getTag(), "showcaseId[" + caseId + "] " + "OnSequenceItemDismissedListener, remain size: " + getShowcaseViewRefs(TutorialShowcaseManager.this).size());
                } // end onDismiss()
            });


            for(int i = 0; i < len; i++) {
                MaterialShowcaseView item = createMaterialShowcaseViewByTTutorialSpotItem(activity, itemList.get(i));
                // Items that yield no view are neither queued nor added to the sequence.
                if(item != null) {
                    // Views are queued before the sequence starts, so onDismiss can find them in
                    // the queue.
                    this.mMaterialShowcaseViewRefList.add(new WeakReference<MaterialShowcaseView>(item));
                    sequence.addSequenceItem(item);
                }
            }

            sequence.start();

            // The case is marked as shown as soon as the sequence starts, not when the user
            // finishes it; the next isTutorialFinished call for this id returns true.
            setPrefBoolean(activity, caseId, true); // set the flag
            return true;
        }

        return false;
    }

    /**
     * Does nothing unless the extra title or the extra description is a valid string. It is called
     * after decoShowcaseView has styled tv_content, so when extras exist, it overrides that width,
     * alignment and padding.
     */
    private void addExtraInfoViewIntoMaterialShowcaseView(MaterialShowcaseView item, TTutorialSpotItem dto)
    {
        if(!AppUtil.isValidStr(dto.getExtraTitle()) && !AppUtil.isValidStr(dto.getExtraDescription()))
            return;

        TextView tv_content = item.findViewById(R.id.tv_content);

        int paddingControlWidth = isTabletLandscape(mContext) ? 320 : 250;
        // Example: 320 dp in tablet landscape on a density-2.0 screen gives 640 px; otherwise 250
        // dp gives 500 px.
        final int width = Math.round(paddingControlWidth * mDensity);

        ViewGroup content_box = item.findViewById(R.id.content_box);
        if(content_box != null) {
            View extraView = LayoutInflater.from(mContext).inflate(soldelia.forum.app.R.layout.cell_tutorial_extra_info, null, false);
            if(extraView != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only exact RIGHT or LEFT values are matched; any other gravity, including
                // combined flags, centers the box.
                if(dto.getDescriptionTextGravity() == Gravity.RIGHT) // target right aligned
                    lp.gravity = Gravity.RIGHT;
                else if(dto.getDescriptionTextGravity() == Gravity.LEFT) // target left aligned
                    lp.gravity = Gravity.LEFT;
                else // target center aligned
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                extraView.setLayoutParams(lp);

                TextView tvExtraTitle = extraView.findViewById(soldelia.forum.app.R.id.tvExtraTitle);
                if(tvExtraTitle != null) {
                    if(AppUtil.isValidStr(dto.getExtraTitle()))
                        tvExtraTitle.setText(dto.getExtraTitle());
                    else
                        tvExtraTitle.setVisibility(View.GONE);
                }

                TextView tvExtraDesc = extraView.findViewById(soldelia.forum.app.R.id.tvExtraDesc);
                if(tvExtraDesc != null) {
                    if(AppUtil.isValidStr(dto.getExtraDescription()))
                        tvExtraDesc.setText(dto.getExtraDescription());
                    else
                        tvExtraDesc.setVisibility(View.GONE);
                }

                content_box.addView(extraView);
            }
        }

        if(tv_content != null)
        {
            // The cast requires tv_content to sit in a LinearLayout; the same pixel width keeps it
            // aligned with the extra-info box.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
            lp.width = width;
            if(dto.getDescriptionTextGravity() == Gravity.RIGHT) // target right aligned
                lp.gravity = Gravity.RIGHT;
            else if(dto.getDescriptionTextGravity() == Gravity.LEFT) // target left aligned
                lp.gravity = Gravity.LEFT;
            else // target center aligned
                lp.gravity = Gravity.CENTER_HORIZONTAL;

            // The text becomes left-aligned and unpadded inside the box, which replaces the
            // gravity and padding set in decoShowcaseView.
            tv_content.setGravity(Gravity.LEFT);
            tv_content.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Returns the same view it receives, styled in place; a null view is returned untouched and no
     * extras or skip button are added.
     */
    private MaterialShowcaseView decoShowcaseView(MaterialShowcaseView item, TTutorialSpotItem dto)
    {
        if(item != null)
        {
            // hide tv_title if empty
            TextView tv_titel = item.findViewById(R.id.tv_title);
            if(tv_titel != null) {
                if (tv_titel.getText().length() < 1)
                    tv_titel.setVisibility(View.GONE);
            }

            TextView tv_content = item.findViewById(R.id.tv_content);
            if(tv_content != null)
            {
                final int paddingDp = 10;

                int paddingControlWidth = isTabletLandscape(mContext) ? 50 : 10;
                final int paddingLeft = Math.round(paddingDp * mDensity);
                // Example at density 3.0: left padding is 30 px, and right padding is 150 px in
                // tablet landscape or 30 px otherwise.
                final int paddingRight = Math.round(paddingControlWidth * mDensity);

                tv_content.setTextSize(18);
                tv_content.setGravity(dto.getDescriptionTextGravity());
                tv_content.setPadding(paddingLeft, 0, paddingRight, 0);

                // If content is not set hide the tv_content
                if(tv_content.getText().length() < 1)
                    tv_content.setVisibility(View.GONE);
            }

            // Runs after the content styling above, so its width, gravity and padding win when
            // extra text exists.
            addExtraInfoViewIntoMaterialShowcaseView(item, dto);

            addSkipAllButtonIntoMaterialShowcaseView(item, dto);


        } // end if item != null

        return item;
    }


    /**
     * Each showcase view gets its own skip button, and pressing it dismisses every tracked view,
     * not just the current one.
     */
    private void addSkipAllButtonIntoMaterialShowcaseView(MaterialShowcaseView item, TTutorialSpotItem dto)
    {
        final int paddingVerticalDp = 5;
        final int paddingHorizontalDp = 15;
        final int paddingVertical = Math.round(paddingVerticalDp * mDensity);
        final int paddingHorizontal = Math.round(paddingHorizontalDp * mDensity);

        TextView btnSkip = new TextView(item.getContext());
        // A layout object supplied by the item is used and modified directly; without one, the
        // button sits at the bottom right.
        RelativeLayout.LayoutParams lp = dto.getSkipAllButtonRelativeLayoutLayoutParams();
        if(lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        final int marginTop = 25;
        // The 25 dp top margin and the tablet-landscape 50 dp right margin overwrite these fields
        // even on supplied params.
        lp.topMargin = Math.round(marginTop * mDensity);
        if(isTabletLandscape(mContext)) {
            final int marginRight = 50;
            lp.rightMargin = Math.round(marginRight * mDensity);
        }


        btnSkip.setLayoutParams(lp);
        btnSkip.setText(soldelia.forum.app.R.string.xd_register_skip);
        btnSkip.setTextColor(mContext.getResources().getColor(soldelia.forum.app.R.color.white));
        btnSkip.setTextSize(18);
        btnSkip.setGravity(Gravity.CENTER);
        btnSkip.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        btnSkip.setBackgroundResource(soldelia.forum.app.R.drawable.bg_round_transparent_stroke_white);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllShowcaseViews();
            }
        });

        final int marginAll = 10;
        RelativeLayout container = new RelativeLayout(item.getContext());
        final int m = Math.round(marginAll * mDensity);
        container.setPadding(m, m, m, m);
        container.addView(btnSkip);
        // The wrapper fills the whole overlay, and its 10 dp padding keeps the button off the
        // screen edge.
        item.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Every branch builds a NeoMaterialShowcaseView with the item's target, text, padding, delay
     * and the shared dim color, and dismisses it on touch; only the shape differs.
     */
    private MaterialShowcaseView createMaterialShowcaseViewByTTutorialSpotItem(@NonNull Activity activity, @NonNull TTutorialSpotItem dto)
    {
        View viewHighlightTarget = dto.getHightLightView();
        String contents = dto.getDescription();
        int shapePadding = dto.getShapePadding();
        int delay = dto.getDelay();
        int maskColor = activity.getResources().getColor(soldelia.forum.app.R.color.bgTutorialDim);

        // shape type: 0 no shape, 2 rectangle, 3 rounded rectangle, others circle
        MaterialShowcaseView itemMaterialShowcaseView = null;
        switch(dto.getShapeType())
        {
            case 3:
                // The rounded shape is sized from the target's bounds at build time and does not
                // span the full width.
                itemMaterialShowcaseView = new NeoMaterialShowcaseView.Builder(activity)
                        .setTarget(viewHighlightTarget)
                        .setContentText(contents)
                        .setShape(getRoundedRectangleShape(viewHighlightTarget, false))
                        .setShapePadding(shapePadding)
                        .setDelay(delay)
                        .setDismissOnTouch(true)
                        .setMaskColour(maskColor)
                        .build();
                break;
            case 2:
                itemMaterialShowcaseView = new NeoMaterialShowcaseView.Builder(activity)
                        .setTarget(viewHighlightTarget)
                        .setContentText(contents)
                        .withRectangleShape()
                        .setShapePadding(shapePadding)
                        .setDelay(delay)
                        .setDismissOnTouch(true)
                        .setMaskColour(maskColor)
                        .build();
                break;
            case 0:
                itemMaterialShowcaseView = new NeoMaterialShowcaseView.Builder(activity)
                        .setTarget(viewHighlightTarget)
                        .setContentText(contents)
                        .withoutShape()
                        .setShapePadding(shapePadding)
                        .setDelay(delay)
                        .setDismissOnTouch(true)
                        .setMaskColour(maskColor)
                        .build();
                break;
            default: // circle as default
                itemMaterialShowcaseView = new NeoMaterialShowcaseView.Builder(activity)
                        .setTarget(viewHighlightTarget)
                        .setContentText(contents)
                        .withCircleShape()
                        .setShapePadding(shapePadding)
                        .setDelay(delay)
                        .setDismissOnTouch(true)
                        .setMaskColour(maskColor)
                        .build();
        }
        return decoShowcaseView(itemMaterialShowcaseView, dto);
    }

    public RoundedRectangleShape getRoundedRectangleShape(View view, boolean fullWidth)
    {
        // The target bounds come from the view as it is laid out at this moment.
        ViewTarget target = new ViewTarget(view);
        Rect targetBounds = target.getBounds();
       return new RoundedRectangleShape(targetBounds, fullWidth);
    }

    /**
     * Gives the anonymous dismiss listener access to the live queue itself; changes made through
     * it affect the manager.
     */
    public static Queue getShowcaseViewRefs(TutorialShowcaseManager manager) {
        return manager.mMaterialShowcaseViewRefList;
    }
    public static String getTag() {
        return TAG;
    }
    private static boolean getPrefBoolean(Context ctx, String key)
    {
        // Missing keys read as false.
        return PrefUtil.getBoolean(ctx, PREF_FILENAME, key, false);
    }

    private static void setPrefBoolean(Context ctx, String key, boolean value)
    {
        PrefUtil.setBoolean(ctx, PREF_FILENAME, key, value);
    }



    /**
     * Keeps a rectangle centered on the origin and moves it to the spotlight center when drawing.
     * The rectangle is widened by radiusX/5 on each side. Example: width 200, height 80 and
     * radiusX 100 give (-120, -40, 120, 40); drawn at x 300, y 500 with padding 10, this becomes
     * (170, 450, 430, 550) with 100 px corner radii.
     */
    public static class RoundedRectangleShape implements Shape
    {
        private Rect rect;
        private int radiusX = 100;
        private int radiusY = 100;
        private int width = 0;
        private int height = 0;
        private boolean fullWidth = false;

        /**
         * When true, updateTarget resizes the shape to each new target; when false, the size from
         * construction stays.
         */
        private boolean adjustToTarget = true;

        /**
         * The rectangle is built right away, so draw works even without a target update.
         */
        public RoundedRectangleShape(int width,
                                      int height
        ) {
            this.width = width;
            this.height = height;
            init();
        }

        public RoundedRectangleShape(Rect targetBounds)
        {
            this(targetBounds, false);
        }

        public RoundedRectangleShape(Rect targetBounds, boolean fullWidth)
        {
            this.fullWidth = fullWidth;
            this.height = targetBounds.height();
            // Integer.MAX_VALUE makes the half-width about 1.07 billion px, so the rectangle runs
            // past both screen edges and the highlight spans the full width.
            if(this.fullWidth)
                this.width = Integer.MAX_VALUE;
            else
                this.width = targetBounds.width();

            init();
        }

        private void init() {
            this.rect = new Rect(
                     (-width / 2) + (-radiusX / 5),
                     (-height / 2),
                     (width / 2) + (radiusX / 5),
                     (height / 2)
            );
        }

        @Override
        public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
            // Heights below 2 give top and bottom both 0 after integer division, so nothing is
            // drawn; a zero width still draws, because the radiusX/5 widening keeps left below
            // right.
            if(!this.rect.isEmpty())
            {
                RectF r = new RectF(
                        rect.left + x - padding,
                        rect.top + y - padding,
                        rect.right + x + padding,
                        rect.bottom + y + padding
                );
                canvas.drawRoundRect(r,
                    radiusX,
                    radiusY,
                    paint);
            }
        }

        @Override
        public int getHeight() {
            return this.height ;
        }

        @Override
        public int getWidth() {
            return this.width;
        }

        public boolean isAdjustToTarget() {
            return this.adjustToTarget;
        }

        public void setAdjustToTarget(boolean adjustToTarget) {
            this.adjustToTarget = adjustToTarget;
        }

        /**
         * Rebuilds the rectangle from the new target bounds, keeping the full-width choice made at
         * construction.
         */
        @Override
        public void updateTarget(@NonNull Target target) {
            if (this.adjustToTarget) {
                Rect bounds = target.getBounds();
                this.height = bounds.height();

                if(this.fullWidth) // use MAX_INT for rect width to dim the full width
                    this.width = Integer.MAX_VALUE;
                else
                    this.width = bounds.width();

                this.init();
            }

        }
    } // end RoundedRectangleShape
}
