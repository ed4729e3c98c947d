/*
 * Shows popup bubbles anchored to views: rating bubbles that open a rating dialog, and one-time
 * reminder bubbles keyed by feature name. Rating bubbles depend on a per-feature usage counter.
 * featureCountPlusOne raises the counter, and showBubbleChecked lets a bubble appear only when the
 * counter equals the feature's first or second gate and that gate was not used before. Rating a
 * bubble opens showRatingDialog, and a successful submitRating closes the feature for good.
 * Bubbles queued by addToPendingList are replayed one at a time by displayedNextBubbleIfAny, which
 * walks the list with the static currentBubbleIndex. Counters and flags are stored through
 * PrefUtil under the current user profile, so they survive restarts.
 */
package soldelia.forum.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import java.util.ArrayList;

import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.R;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;

// in-app 評分與提示氣泡
//  在不同的位置要設置評分, 分別為一個 feature, 有唯一識別ID, 意味著其評分機制互不相干
//  featureCountPlusOne 累計次數, 到達第一或第二個 gate 時顯示評分氣泡
//  當評分氣泡被評分後, showRatingDialog()
//  當按了 submit 後, 進入 submitRating, 成功後將此 feature 的評分設為結束, 後續不再顯示

public class RatingManager {
    private static final String TAG = "RatingManager";
    /**
     * Single shared manager created lazily by newInstance, so every caller shares one popup, one
     * dialog and one pending list.
     */
    private static RatingManager instance;
    /**
     * Detail dialog built by showRatingDialog; a new one is built only when this is null or not
     * showing.
     */
    private Dialog ratingDialog;
    private TextView reminderTitle;
    private TextView confirmButton;
    /**
     * At most one bubble popup is tracked; showBubbleChecked dismisses the previous one before it
     * assigns a new one.
     */
    private PopupWindow bubblePopup;
    /**
     * Last rating picked in the bubble or the dialog; submitRating sends it as a string.
     */
    float rating = 0;
    /**
     * Rebound twice: first to the bubble's bar in showBubbleChecked, then to the dialog's bar in
     * showRatingDialog, so it always points at the view created most recently.
     */
    RatingBar ratingBar;
    EditText commentsEditText;
    /**
     * Also rebound by showRatingDialog; after a successful submit, ratingSection becomes invisible
     * and thankyouSection visible.
     */
    LinearLayout ratingSection, thankyouSection;
    /**
     * submitRating swaps these two only when both are non-null.
     */
    LinearLayout reminderSection, reminderThankyouSection;
    private TextView submitButton, ratingTitle;
    /**
     * Context saved by readyToShowPendingBubble for nextBubbleRunnable, which runs later without a
     * context argument.
     */
    private Context activity;
    /**
     * Created on the first readyToShowPendingBubble call; onBackPress and resetAllCheckingData
     * cancel the pending runnable through it and skip that step while it is null.
     */
    private Handler handler;
    /**
     * Static cursor into pendingBubbles. -1 means "before the first entry", because
     * displayedNextBubbleIfAny increments before it reads. newInstance, readyToShowPendingBubble
     * and the reminder confirm button all reset it to -1.
     */
    private static int currentBubbleIndex = -1;
    /**
     * Static flags: bubblesDisabled blocks every bubble in showBubbleChecked until
     * resetAllCheckingData clears it; pendingShowEnabled is set by readyToShowPendingBubble and
     * cleared by disableAllBubble and resetAllCheckingData.
     */
    private static boolean bubblesDisabled, pendingShowEnabled;
    /**
     * Queue of bubbles waiting to be shown; rating bubbles go to the head and reminders to the
     * tail.
     */
    private ArrayList<PendingBubblePopup> pendingBubbles =
            new ArrayList<>(0);
    /**
     * Static names of reminder bubbles already shown during this run. Unless ignoreTutorial is
     * set, such names are refused by addToPendingList and skipped by showBubbleChecked and
     * displayedNextBubbleIfAny.
     */
    private static ArrayList<String> shownFeatureNames =
            new ArrayList<String>(0);

    /**
     * Feature-name constants compared against featureName: UserFollowing triggers the follower
     * check in addToPendingList, and LikeGG swaps the bubble icon and shifts the bubble up 15dp.
     */
    public class FeatureName {
        public static final String UserFollowing = "follow";
        public static final String LikeGG = "LikeGG";
    }

    /**
     * Stores the arguments of one queued bubble, so displayedNextBubbleIfAny can pass them to
     * showBubbleChecked later.
     */
    class PendingBubblePopup {
        View anchorView;
        int featureId;
        String featureName;
        boolean isRatingBubble;
        boolean ignoreTutorial = false;
        int layoutId;
        boolean dismissable;
        String message = "";

        /**
         * Copies each argument unchanged; the message default of "" is always overwritten here.
         */
        public PendingBubblePopup(View anchorView,
                                  int featureId,
                                  String featureName,
                                  boolean isRatingBubble,
                                  int layoutId,
                                  boolean dismissable,
                                  String message,
                                  boolean ignoreTutorial) {
            this.anchorView = anchorView;
            this.featureId = featureId;
            this.featureName = featureName;
            this.isRatingBubble = isRatingBubble;
            this.layoutId = layoutId;
            this.dismissable = dismissable;
            this.message = message;
            this.ignoreTutorial = ignoreTutorial;
        }
    }

    private RatingManager() {
    }

    /**
     * Returns the shared manager and resets the queue cursor on every call, so the next
     * displayedNextBubbleIfAny starts again at index 0.
     */
    public static RatingManager newInstance() {
        currentBubbleIndex = -1;
        if (instance == null) {
            instance = new RatingManager();
        }
        return instance;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Called by the bubble's rating listener with the raw value and by the dialog's listener after
     * that listener clamps it to at least 1.
     */
    public void setRating(float rating) {
        this.rating = rating;

    }

    /**
     * Waits one second so the anchor has been laid out, then shows a rating or reminder bubble
     * directly, without the pending queue, and only while the anchor is visible. When
     * AppUtil.isUwantsApp() returns true, the method does nothing. The group argument is only
     * null-checked.
     */
    @SuppressLint("NewApi")
    public void showRatingBubbleWithAsyncViewHeightCalculating(
            final Activity activity,
            final ViewGroup group,
            final View anchorView,
            final int featureId,
            final String featureName,
            final boolean isRatingBubble,
            final boolean dismissable,
            final String message) {
        if (AppUtil.isUwantsApp()) return;
        if (activity == null || group == null || anchorView == null)
            return;
        if (activity == null)
            return;
        // The Handler is bound to the calling thread's looper, so this method must be called from
        // a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (anchorView.getVisibility() == View.VISIBLE) {
                    if (isRatingBubble) {
                        showRatingBubble(activity, anchorView, featureId, dismissable);
                    } else {
                        showReminderBubble(activity, anchorView, featureName, dismissable, message);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Same as the full overload with ignoreTutorial false, so bubbles already shown are filtered
     * out.
     */
    public void addToPendingList(Context context,
                                 View anchorView,
                                 int featureId,
                                 String featureName,
                                 boolean isRatingBubble,
                                 boolean dismissable,
                                 String message) {
        addToPendingList(context,
                         anchorView,
                         featureId,
                         featureName,
                         isRatingBubble,
                         dismissable,
                         message,
                         false);
    }

    /**
     * Queues a bubble after several filters: names already shown in this run, the follower
     * shortcut, and the persisted tutorial flag. Calls with a null context or list are dropped.
     */
    public void addToPendingList(
            Context context,
            View anchorView,
            int featureId,
            String featureName,
            boolean isRatingBubble,
            boolean dismissable,
            String message,
            boolean ignoreTutorial) {
        if (context == null)
            return;
        if (pendingBubbles == null)
            return;

        // In-memory check first; ignoreTutorial lets a caller queue a feature again even after it
        // was shown in this run.
        if (!ignoreTutorial && shownFeatureNames != null && shownFeatureNames.contains(
                featureName)) {
            // tutorial already shown.
            return;
        }

        // mark tutorial as shown if the uwants user already has followers
        boolean addCurrentPopup = true;
        // For the following tutorial under the AppUtil.isUwantsApp() check, a member with a
        // follower count above zero already knows the feature. The flag is persisted as shown and
        // the bubble is not queued.
        if (AppUtil.isUwantsApp() && featureName != null && (FeatureName.UserFollowing.equals(
                featureName))) {
            if (MyInfoManager.getInstance(context) != null &&
                    MyInfoManager
                    .getInstance(context)
                    .getMemberInfo() != null &&
                    AppUtil.isValidStr(
                    (MyInfoManager
                    .getInstance(context)
                    .getMemberInfo()
                    .getFollowerNo())) &&
                    NumberUtil.parseInt(MyInfoManager
                                        .getInstance(context)
                                        .getMemberInfo()
                                        .getFollowerNo()) > 0) {
                setTutorialShown(context, featureName, true);
                addCurrentPopup = false;
            }
        }
        if (!addCurrentPopup) return;

        // Persisted check; isTutorialShown also writes false when the key is missing, so this read
        // can create the preference entry.
        if (featureName != null && isTutorialShown(context, featureName)) {
            // tutorial already shown.
            TUtil.logError(String.format("ratingmanager bubbleList addToPendingList " +
                                         "feature [%s] " +
                                         "tutorial shown confirmed, ignore action!",
                                         featureName));
            return;
        }

        // The layout is chosen here and stored in the entry, so replaying it later does not need
        // isRatingBubble to pick a layout again.
        int layoutId = (isRatingBubble ? R.layout.view_rating_bubble : R.layout.view_reminder_bubble);

        // Inserting at index 0 lets a rating bubble jump ahead of any reminders already queued.
        if (isRatingBubble) {
            pendingBubbles.add(0, new PendingBubblePopup(anchorView,
                                                         featureId,
                                                         featureName,
                                                         isRatingBubble,
                                                         layoutId,
                                                         dismissable,
                                                         message,
                                                         ignoreTutorial));
        } else {
            pendingBubbles.add(new PendingBubblePopup(anchorView,
                                                      featureId,
                                                      featureName,
                                                      isRatingBubble,
                                                      layoutId,
                                                      dismissable,
                                                      message,
                                                      ignoreTutorial));
        }
    }

    /**
     * Passes featureId -1, so showBubbleChecked skips the gate logic and checks only the tutorial
     * flags.
     */
    public void showReminderBubble(
            Activity activity,
            View anchorView,
            String featureName,
            boolean dismissable,
            String message) {
        showBubble(activity, anchorView, -1, featureName, false, R.layout.view_reminder_bubble,
                   dismissable,
                   message);
    }

    /**
     * Passes a null featureName, so the tutorial-shown checks do not apply and the rating gates
     * decide alone.
     */
    public void showRatingBubble(Activity activity, View anchorView, int featureId,
            boolean dismissable) {
        showBubble(activity, anchorView, featureId, null, true, R.layout.view_rating_bubble,
                   dismissable,
                   null);
    }


    /**
     * Direct calls use ignoreTutorial false, so names in shownFeatureNames are refused.
     */
    private void showBubble(Context context,
                            View anchorView,
                            int featureId,
                            String featureName,
                            boolean isRatingBubble,
                            int layoutId,
                            boolean dismissable,
                            String message) {
        showBubbleChecked(context,
                          anchorView,
                          featureId,
                          featureName,
                          isRatingBubble,
                          layoutId,
                          dismissable,
                          message,
                          false);
    }

    /**
     * Decides whether the bubble may appear, then shows it at 0,0 so it gets measured. A one-shot
     * layout listener then dismisses it and shows it again at offsets computed from the measured
     * size. When the bubble is refused or its anchor is off screen, it moves on to the next queued
     * bubble instead.
     */
    @SuppressLint("NewApi")
    private void showBubbleChecked(
            final Context context,
            final View anchorView,
            final int featureId,
            final String featureName,
            boolean isRatingBubble,
            final int layoutId,
            final boolean dismissable,
            final String message,
            final boolean ignoreTutorial) {
        if (context == null || anchorView == null)
            return;
        // Rating bubbles are never shown when AppUtil.isUwantsApp() returns true; reminder bubbles
        // still are.
        if (AppUtil.isUwantsApp() && isRatingBubble) return;
        // A null featureName passes this check, so only rating bubbles and unnamed reminders avoid
        // the persisted tutorial flag.
        boolean canShowBubble =
                (context != null && anchorView != null && !bubblesDisabled && (featureName == null || !isTutorialShown(
                        context, featureName)));
        if (canShowBubble) {
            // Only rating bubbles carry a non-negative id; for them the gates below must approve,
            // otherwise canShowBubble becomes false.
            if (featureId >= 0) {
                boolean willShow = false;
                if (canShowRating(context, featureId)) {
                    int count = getRatingCount(context, featureId);
                    String fname = FeatureManager.getFeatureNameById(context, featureId);
                    int gate1 = FeatureManager.getFeatureFirstGate(context, fname);
                    int gate2 = FeatureManager.getFeatureSecondGate(context, fname);
                    // Exact equality: with gates 5 and 10, the bubble can appear only when this
                    // call happens while the count is exactly 5 or exactly 10, and at most once at
                    // each of them.
                    if (count == gate1) {
                        // 第一次達到
                        boolean isShown1 = false;
                        final String key1 = shownAtFirstGateKey(featureId);
                        // A missing key is first written as false, so the flag then exists and
                        // isShown1 stays false for this call.
                        if (!PrefUtil.isContainsKey(context, MemberManager.getUserProfile(context), key1)) {
                            setShownAtFirstGate(context, featureId, isShown1);
                        } else {
                            isShown1 = PrefUtil.getBoolean(context, MemberManager.getUserProfile(context), key1, false);
                        }
                        if (!isShown1) {
                            setShownAtFirstGate(context, featureId, true);
                            willShow = true;
                        }
                    }
                    // Checked only when the first gate did not fire. If both gates are 5, the
                    // first call at count 5 uses gate 1. A later call still at 5 finds gate 1
                    // used, so it uses gate 2 and closes the feature.
                    if (!willShow && count == gate2) {
                        // 第二次（限制）
                        boolean isShown2 = false;
                        final String key2 = shownAtSecondGateKey(featureId);
                        if (!PrefUtil.isContainsKey(context, MemberManager.getUserProfile(context), key2)) {
                            setShownAtSecondGate(context, featureId, isShown2);
                        } else {
                            isShown2 = PrefUtil.getBoolean(context, MemberManager.getUserProfile(context), key2, false);

                        }
                        if (!isShown2) {
                            setShownAtSecondGate(context, featureId, true);
                            // 顯示完就不理他了
                            setRatingClosed(context, featureId, true);
                            willShow = true;
                        }
                    }
                }
                if (!willShow) {
                    canShowBubble = false;
                }
            }
            // Applies to rating and reminder bubbles alike; a rating bubble from showRatingBubble
            // has a null name and so passes.
            if (canShowBubble && !ignoreTutorial) {
                if (shownFeatureNames.contains(featureName)) {
                    canShowBubble = false;
                }
            }
        }
        // A refusal is how the queue skips an entry: the cursor advances, which may chain into
        // further showBubbleChecked calls until one shows or the list ends.
        if (!canShowBubble) {
            displayedNextBubbleIfAny(context);
            return;
        }

        if (bubblePopup != null && bubblePopup.isShowing())
            bubblePopup.dismiss();

        // The inflated root must be a BubbleLayout; there is no parent, so layout params come from
        // the popup.
        final BubbleLayout bubbleLayout =
                (BubbleLayout) LayoutInflater.from(context).inflate(layoutId, null);
        if (bubbleLayout != null && AppUtil.isUwantsApp() ) {
            if (FeatureName.LikeGG.equals(featureName)) {
                ImageView imgTutorialIcon = (ImageView) bubbleLayout.findViewById(R.id.imgTutorialIcon);
                if (imgTutorialIcon != null) {
                    imgTutorialIcon.setImageResource(R.drawable.uwants_push_gg_tutorial_icon);
                }
            }
        }
        // Outside touches are delivered but the popup takes no focus, so the screen underneath
        // keeps keyboard and input focus. The interceptor closes the bubble on ACTION_OUTSIDE and
        // consumes that event.
        bubblePopup = BubblePopupHelper.create(context, bubbleLayout);
        bubblePopup.setTouchable(true);
        bubblePopup.setOutsideTouchable(true);
        bubblePopup.setFocusable(false);
        bubblePopup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    closePopUpNow();
                    return true;
                }
                return false;
            }
        });

        // Returns false after dismissing, so the back key is not consumed by this listener.
        bubblePopup.getContentView().setOnKeyListener(new View.OnKeyListener() {

            //监听返回按钮。
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    bubblePopup.dismiss();
                }
                return false;
            }
        });

        final int[] xy = new int[2];
        anchorView.getLocationInWindow(xy);
        // top or bottom
        if (xy[1] > DeviceUtil.getScreenHeightPx(context) / 2) {
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
        } else {
            bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        }
        // Applies only while the queue has entries. The anchor must lie fully inside the screen
        // height, with its top above 0, or the bubble is dropped and the next one tried.
        if (pendingBubbles != null && pendingBubbles.size() > 0) {
            if (xy[1] < DeviceUtil.getScreenHeightPx(context) &&
                    xy[1] > 0 &&
                    (xy[1] + anchorView.getHeight()) <=
                            DeviceUtil.getScreenHeightPx(context)) {
                // A reminder counts as shown once it passes this check: its entry is removed at
                // the cursor and its name recorded. Rating entries stay in the list.
                if (!isRatingBubble) {
                    if (currentBubbleIndex >= 0 && currentBubbleIndex < pendingBubbles.size()) {
                        pendingBubbles.remove(currentBubbleIndex);
                    }
                    shownFeatureNames.add(featureName);
                }
            } else {
                closePopUpNow();
                displayedNextBubbleIfAny(context);
                return;
            }
        }

        // This first show at 0,0 exists so the bubble gets laid out and measured; the real
        // position comes from the layout listener below.
        if (bubblePopup != null && !bubblePopup.isShowing()) {
            bubblePopup.showAtLocation(anchorView, 0, 0, 0);
        }
        // Runs after the bubble's first layout pass, when getMeasuredWidth and getMeasuredHeight
        // are valid for computeBubbleOffsets.
        bubbleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (context == null)
                    return;

                if (bubblePopup != null) {
                    bubblePopup.dismiss();
                }
                if (bubblePopup != null) {
                    bubblePopup.dismiss();
                    if (bubblePopup.isShowing())
                        return;

                    // The 500 ms delay lets the anchor settle, for example after scrolling, before
                    // its on-screen location is read.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            int[] location = new int[2];
                            anchorView.getLocationOnScreen(location);
                            // The theme's actionBarSize gives the action bar height. An anchor
                            // whose top is above that height is treated as covered, and the bubble
                            // is not shown again.
                            int[] attrs = new int[] {
                                    android.R.attr.actionBarSize
                            };
                            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
                            int cellHeight =
                                    (int) ta.getDimension(0, 0);
                            ta.recycle();
                            final int[] xy = computeBubbleOffsets(context,
                                                                  location,
                                                                  anchorView,
                                                                  bubbleLayout,
                                                                  dismissable,
                                                                  featureName);
                            // An open side menu of ContentActivity would cover the anchor, so the
                            // bubble stays hidden in that case too.
                            boolean sideMenuOpened = (context != null &&
                                    context instanceof ContentActivity &&
                                    (((ContentActivity) context).isLeftMenuOpened() ||
                                            ((ContentActivity) context).isRightMenuOpened()));
                            if (location[1] >= cellHeight && !sideMenuOpened) {
                                bubblePopup.showAtLocation(anchorView, 0, xy[0], xy[1]);
                            } else {
                                // Forgetting the name lets a later addToPendingList or
                                // showBubbleChecked accept this reminder again.
                                if (shownFeatureNames.contains(featureName))
                                    shownFeatureNames.remove(featureName);
                            }
                        }
                    }, 500);
                }
                // The listener removes itself after its first call, so repositioning happens once
                // per bubble. Below Jelly Bean only the older removeGlobalOnLayoutListener name
                // exists.
                if (bubbleLayout != null &&
                        bubbleLayout.getViewTreeObserver() != null) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        bubbleLayout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    } else {
                        bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        if (isRatingBubble) {
            // 評分機制
            ratingBar = (RatingBar) bubbleLayout.findViewById(R.id.ratingBar);
            ratingSection = (LinearLayout) bubbleLayout.findViewById(R.id.ratingSection);
            ratingTitle = (TextView) bubbleLayout.findViewById(R.id.tvRatingTitle);
            // Returns false, so the RatingBar still handles every touch itself. The change
            // listener is attached only on ACTION_UP, or on ACTION_MOVE once the bar shows at
            // least one star, so an earlier value change does not open the dialog.
            ratingBar.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v,
                        MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // When canRating is true there is no break, so ACTION_MOVE falls
                            // through to the ACTION_UP case and attaches the listener.
                            boolean canRating = (ratingBar.getRating() >= 1f);
                            if (!canRating) break;
                        case MotionEvent.ACTION_UP:
                            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                @Override
                                public void onRatingChanged(RatingBar ratingBar, final float rating,
                                                            boolean fromUser) {
                                    //一旦评分,就跳对话框填写更详细评论
                                    setRating(rating);
                                    // Opening the dialog rebinds ratingBar, ratingSection and
                                    // ratingTitle to the dialog's views, so later code works on
                                    // the dialog and no longer on this bubble.
                                    showRatingDialog(RatingManager.this, context, featureId);
                                    if (bubblePopup != null) bubblePopup.dismiss();
                                }
                            });
                            break;
                        case MotionEvent.ACTION_DOWN:

                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
            // Fills ratingTitle, which at this point is the bubble's title view.
            showFeatureTitle(context, featureId);
        } else {
            // 提醒機制
            reminderTitle = (TextView) bubbleLayout.findViewById(R.id.tvTitle);
            confirmButton = (TextView) bubbleLayout.findViewById(R.id.tvConfirm);
            // Null2Str is applied to the message, so a null message is not passed to setText as
            // null.
            reminderTitle.setText(TUtil.Null2Str(message));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUtil.log("ratingmanager confirm onClick");
                    // Closing first means displayedNextBubbleIfAny does not have to dismiss a
                    // popup that is still open.
                    closePopUpNow();
                    if (featureName != null)
                        setTutorialShown(context, featureName, true);
                    // Setting the index to -1 before advancing means the pre-increment in
                    // displayedNextBubbleIfAny makes the next lookup read position 0.
                    currentBubbleIndex = -1;
                    displayedNextBubbleIfAny(context);
                }
            });
        }
    }


    /**
     * Writes the feature message for this id into whichever ratingTitle was bound last, either the
     * bubble's or the dialog's.
     */
    private void showFeatureTitle(Context context, int featureId) {
        if (ratingTitle != null) {
            String topic =
                    TUtil.Null2Str(FeatureManager.getFeatureMessageById(context, featureId));
            ratingTitle.setText(topic);
        }
    }


    public void closePopUpNow() {
        if (bubblePopup != null && bubblePopup.isShowing()) {
            bubblePopup.dismiss();
        }
    }


    /**
     * The isShowing check happens now; the dismiss itself runs after the delay without checking
     * again.
     */
    public void closePopUp(int anchorView_dismiss_delay_ms) {
        if (bubblePopup != null && bubblePopup.isShowing()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    bubblePopup.dismiss();
                }
            }, anchorView_dismiss_delay_ms);
        }
    }


    /**
     * The one-second delay leaves the thank-you section visible before the dialog closes. The edit
     * text is disabled first, so it cannot take focus again while the keyboard is closing.
     */
    public void dismissDlg_keyboard(final Context context) {
        if (ratingDialog != null && ratingDialog.isShowing()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (commentsEditText != null) {
                        commentsEditText.setFocusable(false);
                        commentsEditText.setEnabled(false);
                        TUtil.closeKeyboard(context, commentsEditText);
                    }
                    ratingDialog.dismiss();
                }
            }, 1000);
        }
    }


    /**
     * Adds one use for a feature that is active, unrated and not closed. For example, a stored
     * count of 4 becomes 5; the gates are checked later, in showBubbleChecked.
     */
    public void featureCountPlusOne(Context context, int featureId) {
        if (AppUtil.isUwantsApp()) return;
        boolean canRating = canShowRating(context, featureId);
        if (!canRating)
            return;
        int count = getRatingCount(context, featureId);
        setRatingCount(context, featureId, count + 1);
    }


    /**
     * Rating stays possible only while FeatureManager reports the feature as active and not rated,
     * and the persisted closed flag is false. A missing closed flag is written as false.
     */
    private static boolean canShowRating(Context context, int featureId) {
        boolean active =
                FeatureManager.getFeatureIsActive(context,
                                                  FeatureManager.getFeatureNameById(context,
                                                                                    featureId));
        if (!active)
            return false;

        boolean isRated =
                FeatureManager.getFeatureIsRated(context,
                                                 FeatureManager.getFeatureNameById(context,
                                                                                   featureId));
        if (isRated)
            return false;

        boolean closed = false;
        if (!PrefUtil.isContainsKey(context, MemberManager.getUserProfile(context),
                                    ratingClosedKey(featureId))) {
            setRatingClosed(context, featureId, false);
        } else {
            closed = PrefUtil.getBoolean(context, MemberManager.getUserProfile(context),
                                         ratingClosedKey(featureId), false);
        }
        if (closed)
            return false;
        else
            return true;
    }


    /**
     * Stores the count under a key made from the prefix and the id, in the current user's profile.
     */
    private static void setRatingCount(Context context, int featureId, int count) {
        // 按第幾個feature设置rating 次數
        // 寫進偏好設定
        final String key = ratingCountKey(featureId);
        PrefUtil.setInt(context, MemberManager.getUserProfile(context), key, count);
    }


    /**
     * A missing key is written as 0 and 0 is returned, so the first read creates the entry.
     */
    private static int getRatingCount(Context context, int featureId) {
        final String key = ratingCountKey(featureId);
        int count = 0;
        if (!PrefUtil.isContainsKey(context, MemberManager.getUserProfile(context),
                                    ratingCountKey(featureId))) {
            setRatingCount(context, featureId, 0);
        } else {
            count = PrefUtil.getInt(context, MemberManager.getUserProfile(context), key, 0);
        }
        return count;
    }


    /**
     * featureId 7 gives "KEY_FEATURE_RATING_COUNT7".
     */
    private static String ratingCountKey(int featureId) {
        // RatingCount by ID
        return String.format("%1$s%2$s", "KEY_FEATURE_RATING_COUNT", featureId);
    }


    /**
     * Once true, canShowRating returns false for this feature until something stores false again.
     */
    private static void setRatingClosed(Context context, int featureId, boolean closed) {
        // 按第幾個feature 设置rating 是否已結束（關閉則會為true）
        // 寫進偏好設定
        final String key = ratingClosedKey(featureId);
        PrefUtil.setBoolean(context, MemberManager.getUserProfile(context), key, closed);
    }


    private static String ratingClosedKey(int featureId) {
        // RatingClosed by ID
        return String.format("%1$s%2$s", "KEY_FEATURE_RATING_CLOSED", featureId);
    }

    /**
     * Persists whether the first gate has been used for this feature.
     */
    private static void setShownAtFirstGate(Context context, int featureId, boolean isShown) {
        final String key = shownAtFirstGateKey(featureId);
        PrefUtil.setBoolean(context, MemberManager.getUserProfile(context), key, isShown);
    }

    private static String shownAtFirstGateKey(int featureId) {
        return String.format("%1$s%2$s",
                             "KEY_FEATURE_RATING_SHOWN_AT_FIRST_GATE",
                             featureId);
    }

    /**
     * Persists whether the second gate has been used for this feature.
     */
    private static void setShownAtSecondGate(Context context, int featureId, boolean isShown) {
        final String key = shownAtSecondGateKey(featureId);
        PrefUtil.setBoolean(context, MemberManager.getUserProfile(context), key, isShown);
    }

    private static String shownAtSecondGateKey(int featureId) {
        return String.format("%1$s%2$s",
                             "KEY_FEATURE_RATING_SHOWN_AT_SECOND_GATE",
                             featureId);
    }

    /**
     * Keyed by feature name, not id, because reminder bubbles have no feature id.
     */
    private static void setTutorialShown(Context context, String featureName, boolean isShown) {
        final String key = tutorialShownKey(featureName);
        PrefUtil.setBoolean(context, MemberManager.getUserProfile(context), key, isShown);
    }

    /**
     * Returns false when the key is missing and writes false, so a read always leaves the key in
     * place.
     */
    private static boolean isTutorialShown(Context context, String featureName) {
        if (!PrefUtil.isContainsKey(context, MemberManager.getUserProfile(context),
                                    tutorialShownKey(featureName))) {
            setTutorialShown(context, featureName, false);
            return false;
        }
        return PrefUtil.getBoolean(context,
                                   MemberManager.getUserProfile(context),
                                   tutorialShownKey(featureName), false);
    }

    /**
     * String concatenation turns a null name into "KEY_FEATURE_TUTORIAL_SHOWN_null".
     */
    private static String tutorialShownKey(String featureName) {
        return "KEY_FEATURE_TUTORIAL_SHOWN_" + featureName;
    }

    /**
     * Cancels any queued advance before dismissing, so no bubble appears after the screen is left;
     * then it clears all shared checking state.
     */
    public void onBackPress() {
        TUtil.log("testing ratingmanager onBackPress");
        if (handler != null)
            handler.removeCallbacks(nextBubbleRunnable);
        if (bubblePopup != null && bubblePopup.isShowing())
            bubblePopup.dismiss();
        resetAllCheckingData();
    }

    /**
     * Pre-increments the cursor and replays the entry at that index. With [A, B, C] and a cursor
     * of -1, the cursor becomes 0 and A is replayed. If A is refused, the recursive call moves to
     * 1 and replays B. Beyond the end of the list, nothing happens.
     */
    public void displayedNextBubbleIfAny(Context context) {
        ++currentBubbleIndex;
        if (pendingBubbles != null && pendingBubbles.size() > 0) {
            if (bubblePopup != null && bubblePopup.isShowing())
                bubblePopup.dismiss();
            // The cursor can already be past the end after removals; in that case the call does
            // nothing.
            if (currentBubbleIndex >= 0 && currentBubbleIndex <= pendingBubbles.size() - 1) {
                PendingBubblePopup bubble = pendingBubbles.get(currentBubbleIndex);
                // An entry already shown in this run is removed. The entry that moves into its
                // slot is used instead, or the last entry when the cursor is now past the end, and
                // it is shown without checking shownFeatureNames again here.
                if (bubble != null &&
                        !(bubble.ignoreTutorial) &&
                        shownFeatureNames != null &&
                        shownFeatureNames.contains(bubble.featureName)) {
                    pendingBubbles.remove(currentBubbleIndex);
                    if (pendingBubbles.size() <= 0) {
                        return;
                    } else {
                        int realIndex = (currentBubbleIndex <= pendingBubbles.size() - 1 ?
                                currentBubbleIndex : pendingBubbles.size() - 1);
                        bubble = pendingBubbles.get(realIndex);
                    }
                }
                // showBubbleChecked may call this method again when it refuses the bubble, so one
                // call can walk several entries.
                showBubbleChecked(context,
                                  bubble.anchorView,
                                  bubble.featureId,
                                  bubble.featureName,
                                  bubble.isRatingBubble,
                                  bubble.layoutId,
                                  bubble.dismissable,
                                  bubble.message,
                                  bubble.ignoreTutorial);
            }
        }
    }


    /**
     * Sets the static flag, so bubbles stay off across screens until resetAllCheckingData runs.
     */
    public void disableAllBubble() {
        bubblesDisabled = true;
        pendingShowEnabled = false;
        closePopUpNow();
    }


    /**
     * Call when the screen can host popups. With enablePending true, the first queued bubble is
     * shown after the given delay; with false, any scheduled start is cancelled. The activity is
     * kept for the runnable.
     */
    public void readyToShowPendingBubble(
            Activity activity, int activity_ready_showpopup_delay_ms, boolean enablePending) {
        this.activity = activity;
        pendingShowEnabled = enablePending;
        currentBubbleIndex = -1;
        if (handler == null) handler = new Handler();
        if (enablePending) {
            handler.postDelayed(nextBubbleRunnable, activity_ready_showpopup_delay_ms);
        } else {
            handler.removeCallbacks(nextBubbleRunnable);
        }
    }


    /**
     * Uses the activity stored by readyToShowPendingBubble, so it must not run before that call.
     */
    Runnable nextBubbleRunnable = new Runnable() {

        @Override
        public void run() {
            displayedNextBubbleIfAny(activity);
        }

    };

    /**
     * Clears the queue, the static flags and the in-memory shown names. The persisted preference
     * flags stay, so features marked as shown remain hidden.
     */
    public void resetAllCheckingData() {
        pendingBubbles.clear();
        bubblesDisabled = false;
        pendingShowEnabled = false;
        shownFeatureNames.clear();
        if (handler != null) {
            handler.removeCallbacks(nextBubbleRunnable);
        }
        closePopUpNow();
    }


    /**
     * Returns popup x and y in screen pixels and sets the arrow direction and position on the
     * bubble. Non-dismissable bubbles sit below or above the anchor. Dismissable bubbles sit
     * beside it, centred vertically on the anchor, with a left or right arrow.
     */
    private static int[] computeBubbleOffsets(Context context,
                                              int[] location,
                                              View anchorView,
                                              BubbleLayout bubbleLayout,
                                              boolean dismissable,
                                              String featureName) {
        // On tablets in landscape, the soft-button bar height is subtracted from x.
        int menuOffsetX = (DeviceUtil.isTablet(context) &&
                !DeviceUtil.isPortraitMode(context)
                ? DeviceUtil.getSoftButtonsBarHeight(context)
                : 0);
        int popup_x = location[0] - menuOffsetX;
        int popup_y = location[1] + anchorView.getHeight();
        int anchorView_offset_y = 0;
        // On API levels above 23, an extra 25dp gap is kept when the bubble is placed above the
        // anchor.
        if (Build.VERSION.SDK_INT > 23) anchorView_offset_y = DeviceUtil.dp2px(context, 25);
        if (!dismissable) {
            // On a 1920px screen, an anchor at y 1200 with height 100 gives 1300, which is above
            // 960. The bubble then goes above the anchor: 1200 minus the bubble height minus the
            // gap.
            if (popup_y > DeviceUtil.getScreenHeightPx(context) / 2.0f) {
                bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
                // 顯示在 anchor 上方
                popup_y = location[1] - (bubbleLayout.getMeasuredHeight()) -
                        anchorView_offset_y;
            } else {
                bubbleLayout.setArrowDirection(ArrowDirection.TOP);
                if (FeatureName.LikeGG.equals(featureName))
                    popup_y = popup_y - DeviceUtil.dp2px(context, 15);
            }
            int[] anchorView_XY = new int[2];
            anchorView.getLocationOnScreen(anchorView_XY);

            // Keeps the right edge on screen. Screen 1080, anchor x 900, bubble 400: 1300 is at
            // least 1080, so x becomes 900 - (400 - 180) - 10 = 670.
            if ((bubbleLayout.getMeasuredWidth() + popup_x) >=
                    DeviceUtil.getScreenWidthPx(context)) {
                popup_x = popup_x -
                        (bubbleLayout.getMeasuredWidth() -
                                (DeviceUtil.getScreenWidthPx(context) - location[0]))
                        - 10;
            }
        } else {
            // Equals anchor top plus half the anchor height minus half the bubble height, which
            // centres the bubble vertically on the anchor.
            popup_y = popup_y - (bubbleLayout.getMeasuredHeight() / 2) - anchorView.getHeight() / 2;
            // An anchor in the right half gets the bubble on its left, 10dp away; otherwise the
            // bubble starts at the anchor's right edge.
            if (popup_x > DeviceUtil.getScreenWidthPx(context) / 2.0f) {
                bubbleLayout.setArrowDirection(ArrowDirection.RIGHT);
                popup_x = popup_x - bubbleLayout.getMeasuredWidth() -
                        DeviceUtil.dp2px(context, 10);
            } else {
                bubbleLayout.setArrowDirection(ArrowDirection.LEFT);
                popup_x = popup_x + anchorView.getMeasuredWidth();
            }
        }

        // On phones, a below or above bubble that ends within 20px of the right edge is moved 10dp
        // further left.
        int popup_x_offset_shift = 0;
        if (!DeviceUtil.isTablet(context) && !dismissable) {
            if ((popup_x + bubbleLayout.getMeasuredWidth()) >
                    DeviceUtil.getScreenWidthPx(context) - 20) {
                // if popup_x + bubble width > screen_width， 会被切掉，這裡給它向左移動一下
                popup_x_offset_shift = DeviceUtil.dp2px(context, 10);
            }
        }
        popup_x = popup_x - popup_x_offset_shift;


        // Bubble Head (ArrowPosition)
        int[] bubbleLayout_XY = new int[2];
        bubbleLayout.getLocationInWindow(bubbleLayout_XY);
        // The arrow defaults to the anchor's horizontal centre, measured from the bubble's left
        // edge.
        int arrow_left = anchorView.getWidth() / 2;
        if (!dismissable) {
            if (bubbleLayout.getMeasuredWidth() >
                    (DeviceUtil.getScreenWidthPx(context) - location[0])) {
                // In the example above, the bubble overflows by 400 - 180 = 220, so the arrow sits
                // at 220 plus half the anchor width and still points at the anchor's centre.
                arrow_left = (bubbleLayout.getMeasuredWidth() -
                        (DeviceUtil.getScreenWidthPx(context) - location[0])) +
                        (anchorView.getWidth() / 2);
            } else if (bubbleLayout.getMeasuredWidth() < anchorView.getWidth()) {
                // A bubble narrower than its anchor puts the arrow at its own centre.
                arrow_left = bubbleLayout.getMeasuredWidth() / 2 +
                        popup_x_offset_shift;
            }
        } else {
            // For side bubbles the value is the vertical position along the bubble: half its
            // height minus 10dp.
            arrow_left = bubbleLayout.getMeasuredHeight() / 2 -
                    DeviceUtil.dp2px(context, 10);
        }
        // Moves the arrow right by the same amount the popup was moved left, so the arrow points
        // at the same spot.
        arrow_left += popup_x_offset_shift;
        bubbleLayout.setArrowPosition(arrow_left);
        int[] xy = new int[] {
                popup_x, popup_y
        };
        return xy;
    }

    /**
     * Static helper that writes into the manager's fields. A dialog that is already showing is
     * left alone. Otherwise a new dialog is built, its views become the manager's current rating
     * views, and its bar starts at the value picked in the bubble.
     */
    static void showRatingDialog(final RatingManager manager, final Context context,
                                 final int featureId) {
        if (manager.ratingDialog == null || !manager.ratingDialog.isShowing()) {
            manager.ratingDialog = new Dialog(context);
            manager.ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            manager.ratingDialog.setContentView(R.layout.view_rating_dialog);

            manager.ratingBar = (RatingBar) manager.ratingDialog.findViewById(R.id.ratingBar);
            manager.commentsEditText =
                    (EditText) manager.ratingDialog.findViewById(R.id.etComments);
            manager.submitButton = (TextView) manager.ratingDialog.findViewById(R.id.tvSubmit);
            manager.ratingSection =
                    (LinearLayout) manager.ratingDialog.findViewById(R.id.ratingSection);
            manager.thankyouSection =
                    (LinearLayout) manager.ratingDialog.findViewById(R.id.thankyouSection);
            manager.ratingTitle = (TextView) manager.ratingDialog.findViewById(R.id.tvRatingTitle);

            // If any of these views is missing, the dialog is still shown, but without listeners
            // or a submit action.
            if (context != null &&
                    manager.submitButton != null &&
                    manager.ratingBar != null) {
                manager.ratingBar.setRating(manager.getRating());
                manager.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Clamps user input: dragging the bar to 0 resets it to 1, so the stored
                        // rating is never below 1 after a change here.
                        if (rating <= 0) {
                            manager.ratingBar.setRating(1);
                            rating = 1;
                        }
                        manager.setRating(rating);
                    }
                });

                // 点样式美化
                manager.submitButton.setTextColor(context.getResources().getColor(R.color.app_orange));
                manager.submitButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_round_orange_stroke_transparent_big));
                manager.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TUtil.log("RatingManager" + " rating = " + manager.rating);
                        // Submit reads the rating stored on the manager, not the bar directly; the
                        // two agree because every change goes through setRating.
                        submitRating(manager, context, featureId);
                    }
                });
                // Fills the dialog's own title now that ratingTitle points at it.
                manager.showFeatureTitle(context, featureId);
            }
            if (manager.ratingDialog != null) manager.ratingDialog.show();
        }
    }

    /**
     * Sends the feature id, rating and comment through TPhoneService. On success it shows the
     * thank-you sections, closes the dialog and bubble after a delay and marks the feature closed.
     * On failure the ToastErrorListener is called and none of the success steps run, so the
     * feature stays open.
     */
    static void submitRating(final RatingManager manager, final Context context,
                             final int featureId) {
        if (context == null) return;
        String comment = "";
        // A blank comment box or a missing field both send an empty string.
        if (manager.commentsEditText != null && !manager.commentsEditText.getText().toString().isEmpty())
            comment = manager.commentsEditText.getText().toString();
        // Both numbers are sent as text: featureId 3 gives "3", and a rating of 4.0f gives "4.0".
        TPhoneService.newInstance(context).rate_feature(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // 在这里更新 UI（与服务器交互成功）
                if (manager.ratingSection != null &&
                        manager.thankyouSection != null) {
                    // 将 Thanks 提示 Visibility 改为 VISIBLE
                    manager.ratingSection.setVisibility(View.INVISIBLE);
                    // The rating section is made INVISIBLE rather than GONE, so it keeps its space
                    // while the thank-you section appears.
                    manager.thankyouSection.setVisibility(View.VISIBLE);
                }
                if (manager.reminderSection != null &&
                        manager.reminderThankyouSection != null) {
                    // 将 Thanks 提示 Visibility 改为 VISIBLE
                    manager.reminderSection.setVisibility(View.INVISIBLE);
                    manager.reminderThankyouSection.setVisibility(View.VISIBLE);
                }
                // 当用户与服务器交互成功后 dismissDialog, keyboard
                manager.dismissDlg_keyboard(context);
                // 一旦使用者评分 feature 与服务器成功交互后，就将这个 feature 的评分结束，后续不再显示
                setRatingClosed(context, featureId, true);
                // close popup
                manager.closePopUp(1000);
            }
        }, new ToastErrorListener(context),
                                                     // feature ID 是 int 要转成 String，
                                                     // rating 是 float 也要转成 String
                                                     String.format("%s", featureId),
                                                     String.format("%s", manager.getRating()),
                                                     comment);
    }


}
