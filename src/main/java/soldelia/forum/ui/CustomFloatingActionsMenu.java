/*
 * A floating action menu that shows one of two states: a grey, disabled "blocked" trigger when the
 * user is banned site-wide or the current forum id is banned, or an orange trigger that opens
 * camera and new-post buttons. setFid or init decides the state through initAllViews, waiting for
 * the member-info sync first when the user is logged in but member info has not loaded yet. Both
 * buttons lead to gotoNewPost, which opens the editor through NaviManager; the camera path also
 * posts a sticky EventBus message carrying a temp image file. show and hide slide the whole menu
 * vertically, and an optional dim layer follows the menu's expanded state.
 */
package soldelia.forum.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import soldelia.forum.app.PostReactBaseFragment;
import soldelia.forum.app.R;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMember;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;

/**
 * Acts as the ForumDetailsManager callback handed to NaviManager.viewPostCreate, so onInitDone can
 * store forum details for later editor launches.
 */
public class CustomFloatingActionsMenu extends FloatingActionMenu implements ForumDetailsManager.Callbacks{
    private static final String TAG = "CustomFloatingActionsMenu";
    /**
     * Used both as the slide animation length and as the delay before the real menu buttons are
     * added in addButtons.
     */
    public static final int ANIMATION_DURATION = 200; // in MS
    private View mDimlayer;
    private String mFid = null;
    private TForum mForumDetails;
    /**
     * Never changes, so every editor launch from this menu uses the Post type.
     */
    private final ForumDetailsManager.PostType mPostType = ForumDetailsManager.PostType.Post;
    /**
     * Target translationY for show; hide always moves to a fixed 200dp instead.
     */
    private float mInitTranslationY = 0;
    /**
     * Kept so a new show or hide can cancel the animation still running.
     */
    private ObjectAnimator mAnimator;
    private String filePath;
    private String fragmentFrom;

    /**
     * True from the start of addButtons until the delayed runnable has added the two real buttons,
     * so a second call in that window does not add duplicates.
     */
    boolean isAddingButton = false;
    public CustomFloatingActionsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomFloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFloatingActionsMenu(Context context) {
        super(context);

    }

    /**
     * Rebuilds the menu buttons: it removes the existing ones, adds an invisible placeholder
     * button at once, and adds the camera and new-post buttons ANIMATION_DURATION ms later. It
     * does nothing when the banned UI applies, a build is already pending, or the menu already has
     * more than 3 children.
     */
    private void addButtons(){
        TUtil.log("addButtons count " + getChildCount());

        TUtil.log("addButtons count shouldUseBannedUI() " + shouldUseBannedUI() + " , isAddingButton " + isAddingButton + " , this.getChildCount() > 3 " + (this.getChildCount() > 3) + " ");

        TUtil.log("addButtons count passAll " + (shouldUseBannedUI() || isAddingButton || this.getChildCount() > 3));

        if(!shouldUseBannedUI() && !isAddingButton && this.getChildCount() <= 3){


            isAddingButton = true;
            removeAllMenuButtons();
            final float shadowRadius1 = DeviceUtil.dp2px(getContext(), 1);
            // The camera button is raised by the full 20dp and the post button by half of it, so
            // the two buttons are offset by different amounts.
            final float moveUpValue = DeviceUtil.dp2px(getContext(), 20);
            final FloatingActionButton btnCamera = new FloatingActionButton(getContext());
            btnCamera.setImageResource(R.drawable.icon_camera);
            btnCamera.setShowShadow(true);
            btnCamera.setShadowRadius(shadowRadius1);
            btnCamera.setShadowXOffset(0f);
            btnCamera.setShadowYOffset(0f);
            btnCamera.setY(-moveUpValue);
            btnCamera.setButtonSize(FloatingActionButton.SIZE_NORMAL);
            btnCamera.setColorNormalResId(R.color.selected_orange);
            btnCamera.setColorPressedResId(R.color.selected_orange);
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logButtonClickGA("camera");
                    // The menu is closed before the camera flow starts, so it is not left expanded
                    // behind the next screen.
                    close(false);
                    action_openCamera();
                }
            });

            final FloatingActionButton btnCreatePost = new FloatingActionButton(getContext());
            btnCreatePost.setImageResource(R.drawable.icon_post);
            btnCreatePost.setButtonSize(FloatingActionButton.SIZE_NORMAL);
            btnCreatePost.setShowShadow(true);
            btnCreatePost.setShadowRadius(shadowRadius1);
            btnCreatePost.setShadowXOffset(0f);
            btnCreatePost.setShadowYOffset(0f);
            btnCreatePost.setY(-(moveUpValue / 2));
            btnCreatePost.setColorNormalResId(R.color.selected_orange);
            btnCreatePost.setColorPressedResId(R.color.selected_orange);

            btnCreatePost.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    logButtonClickGA("new_thread");
                    close(false);
                    action_createPost();
                }
            });

            // The delay matches ANIMATION_DURATION; the guard flag is cleared only here, after
            // both buttons exist.
            postDelayed(new Runnable() {
                @Override
                public void run() {

                    addMenuButton(btnCamera);
                    addMenuButton(btnCreatePost);

                    isAddingButton = false;

                }
            }, ANIMATION_DURATION);

            // An invisible, transparent, shadowless placeholder that is added right away, before
            // the delayed real buttons; tapping its area just closes the menu.
            FloatingActionButton fabFake = new FloatingActionButton(getContext());
            fabFake.setButtonSize(FloatingActionButton.SIZE_NORMAL);
            fabFake.setShowShadow(false);

            fabFake.setVisibility(View.INVISIBLE);
            fabFake.setColorNormalResId(R.color.transparent);
            fabFake.setColorPressedResId(R.color.transparent);
            fabFake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close(true);
                }
            });
            addMenuButton(fabFake);
            TUtil.log("addButtons after count " + getChildCount());

        }

    }

    /**
     * Slides the menu to mInitTranslationY on show (with overshoot) or 200dp down on hide
     * (decelerating), and makes it invisible only when a hide finishes.
     */
    private void animateView(final boolean show) {
        int translationYValue = TUtil.convertDipToPx(getContext(), 200);
        if (mAnimator != null) {
            // Cancelling an Animator also fires its onAnimationEnd, so a cancelled hide sets
            // INVISIBLE here; the setVisibility(VISIBLE) below must come after this call to undo
            // that.
            mAnimator.cancel();
        }

        setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", show ? mInitTranslationY : translationYValue);
        if (show) {
            animator.setInterpolator(new OvershootInterpolator());
        } else {
            animator.setInterpolator(new DecelerateInterpolator());
        }
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator = animator;
        animator.start();
    }

    /**
     * Event payload that carries only whether the create-post step after the camera succeeded.
     */
    public static class CreatePostAfterCameraMsg {
        public boolean isSuccess;
        public CreatePostAfterCameraMsg(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    /**
     * Blocked state: grey colours, blocked icon, disabled trigger with no icon animation, and no
     * menu buttons, so nothing can be expanded into.
     */
    private void disableAllTrigger(){
        setMenuButtonColorNormal(getContext().getResources().getColor(R.color.line_grey));
        setMenuButtonColorPressed(getContext().getResources().getColor(R.color.line_grey));
        getMenuIconView().setImageResource(R.drawable.icon_createpost_blocked);
        setEnabled(false);
        setIconAnimated(false);
        removeAllMenuButtons();
    }

    /**
     * Restores the orange trigger and plus icon, then rebuilds the buttons; addButtons may still
     * skip if a build is pending.
     */
    private void enableAllTrigger(){
        setMenuButtonColorNormal(getContext().getResources().getColor(R.color.app_orange));
        setMenuButtonColorPressed(getContext().getResources().getColor(R.color.app_orange));
        getMenuIconView().setImageResource(R.drawable.icon_plus);
        setEnabled(true);
        setIconAnimated(true);
        addButtons();

    }

    /**
     * When RESTRICT_ACCESS_BY_FID is on, a member banned for the current fid sees the
     * disabled-reply notice instead of the editor; a null member skips the check.
     */
    public void action_createPost() {
        CommonHelpers.logValue("setOnClickListener() fid: ", getFid(), TAG);
        // Check Permission
        if (Feature.RESTRICT_ACCESS_BY_FID) {
            TMember tMember = MyInfoManager.getInstance(getContext()).getMemberInfo();
            if (tMember != null && tMember.isBanned(getFid())) {
                ForumUserRightManager.showUserDisabledReply(getContext());
                return;
            }
        }

        gotoNewPost(getGaFrom());
    }


    /**
     * Runs only with an Activity context and a granted camera permission. Because of the ||, the
     * NaviManager check runs only when ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW is off. If no
     * temp image file can be created, an error dialog is shown and the editor is not opened.
     */
    public void action_openCamera(){

        String viewCameraScreen = getContext().getString(R.string.xd_ga_viewCamera);
        if (getContext() != null && getContext() instanceof Activity) {
            if (PermissionManager.requestPermissionCamera((Activity)getContext())) {
                if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW || getContext() != null && getContext() instanceof Activity && NaviManager.viewCreatePostChecking((Activity) getContext(), viewCameraScreen, getGaFrom(), mFid)) {
                    File mFile;
                    mFile = AppUtil.createTempImageFile();
                    if(mFile != null){
                        if (getContext() instanceof Activity) {
                            // The editor is opened first; the sticky post keeps the open-camera
                            // message available for a subscriber that registers after the editor
                            // starts.
                            gotoNewPost(getGaFrom());
                            EventBus.getDefault().postSticky(new PostReactBaseFragment.TriggerOpenCameraMsg(mFile));
                        }

                    }else{
                        TUtil.logError(TAG, "Cannot create a file for Camera Capture use!");
                        String errorMsg = getContext().getString(R.string.xd_createPost_attachmentsCameraFail);
                        AppUtil.showDlg(getContext(), errorMsg);
                    }
                }
            }
        }


    }


    /**
     * Opens the post editor for the current fid.
     *
     * @param from the GA source of the request
     */
    private void gotoNewPost(String from) {
        // Does nothing with a non-Activity context. The fid extra is added only when getFid gives
        // a valid string, which may be the default fid or empty.
        if (getContext() instanceof Activity) {
            Intent i = new Intent();

            // Pass the fid with the Intent.
            if (AppUtil.isValidStr(getFid())) {
                i.putExtra("fid", getFid());
            }

            // Open up the editor
            NaviManager.viewPostCreate((Activity)getContext(), i, from, getFid(), mForumDetails, mPostType, this);
        }


    }


    /**
     * @return the thread list GA source when a fid is set, otherwise the home one
     */
    private String getGaFrom() {
        // Tests the raw mFid rather than getFid, so the default fid used when mFid is null still
        // counts as the home source.
        if (mFid != null) {
            return getContext().getString(R.string.xd_ga_threadList);
        } else {
            return getContext().getString(R.string.xd_ga_home);
        }

    }

    /**
     * Chooses the blocked or enabled state, then turns on closing when the user touches outside
     * the menu.
     */
    private void initAllViews(){
        if(shouldUseBannedUI()){
            disableAllTrigger();
        }else{
            enableAllTrigger();
        }

        setClosedOnTouchOutside(true);
    }


    /**
     * From home, the home GA string itself is sent in the fid slot; otherwise "fid" is prefixed,
     * for example mFid "12" gives "fid12".
     */
    private void logButtonClickGA(String buttonName){
        String gaFrom = getGaFrom();
        boolean isFromHome = gaFrom.equals(getContext().getString(R.string.xd_ga_home));
        String fid = isFromHome ? gaFrom : ("fid"+getFid());
        String screenName = isFromHome ? getContext().getString(R.string.xd_ga_screen_home) : getContext().getString(R.string.xd_ga_screen_threadlist);
        GAHelper.log_click_on_new_thread_camera_floating_button(getContext(), buttonName, fid, screenName);
    }
    /**
     * Hides the menu with the slide-down animation.
     */
    public void hide() {
        animateView(false);
    }

    /**
     * Shows the menu with the slide-up animation.
     */
    public void show() {
        animateView(true);
    }
    /**
     * The first rect is this menu's global visible area, followed by one rect per child in child
     * order, so n children give n + 1 entries.
     */
    public ArrayList<Rect> getAllBtnRect(){
        ArrayList<Rect> list = new ArrayList<>();
        Rect parentRect = new Rect();
        getGlobalVisibleRect(parentRect);
        list.add(parentRect);
        for(int i = 0 ; i < getChildCount() ; i++){
            Rect rect = new Rect();
            getChildAt(i).getGlobalVisibleRect(rect);
            list.add(rect);
        }
        return list;
    }

    /**
     * Banned UI applies for a site-wide ban, or when mFid is set and that forum id is banned; with
     * a null mFid, only the site-wide ban counts.
     */
    private boolean shouldUseBannedUI(){

        boolean shouldUseBannedUI = MyInfoManager.getInstance(getContext()).isUserBannedInFullsite() || (mFid != null && ForumsFun.bannedFid(mFid));
        CommonHelpers.logFlag("samTest999  shouldUseBannedUI ", shouldUseBannedUI, TAG);
        return shouldUseBannedUI;

    }

    /**
     * With no fid set, this falls back to "4", or to an empty string when that fid is itself
     * banned.
     */
    public String getFid() {
        if (mFid == null) {
            String fid = "4";
            if (ForumsFun.bannedFid(fid)) return "";
            return fid;
        }
        return mFid;
    }

    /**
     * Changing the fid re-runs init so the banned or enabled state matches the new forum.
     */
    public void setFid(String fid){
        mFid = fid;
        init();
    }
    /**
     * When the user is logged in but member info is still null, the view update waits for
     * onSyncDone so the ban checks read synced data; otherwise it runs at once.
     */
    public void init(){
        TUtil.log(TAG, "init setOnClickListener ");
        if (MyInfoManager.getInstance(getContext()).getMemberInfo() == null && UserManager.isLoggedIn()) {
            MyInfoManager.getInstance(getContext()).setMyInfoManagerListener(new MyInfoManager.MyInfoManagerListener() {
                @Override
                public void onSyncDone() {
                    TUtil.log(TAG, "init  onSyncDone() ");
                    initAllViews();
                }
            });
        }else{
            initAllViews();
        }
    }

    /**
     * Only a successful load replaces mForumDetails; a failure leaves the previous value in place.
     */
    @Override
    public void onInitDone(boolean success, TForum forum, VolleyError error) {
        final String METHOD = "onInitDone() success: " + success;
        if (success) {
            TUtil.log(TAG, METHOD);
            mForumDetails = forum;
        } else {
            TUtil.logError(TAG, METHOD);
        }

    }



    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static access to the dim layer; returns null until setDimlayer or setFloatingDimLayer has
     * set one.
     */
    public static View getDimlayer(CustomFloatingActionsMenu customFab) {
        return customFab.mDimlayer;
    }


    /**
     * Stores the dim layer and installs a toggle listener. The layer is shown only while the menu
     * is expanded and not banned, and tapping it closes the menu; its click listener is cleared on
     * collapse. Expanding while banned shows the remaining-unban-days dialog and closes the menu
     * again.
     */
    public void setFloatingDimLayer(View dimLayer){
        setDimlayer(dimLayer);
        setOnMenuToggleListener(new OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean isExpaned) {

                CommonHelpers.logFlag("setFloatingDimLayer onMenuToggle isExpaned ", isExpaned, TAG);
                if(getDimlayer(CustomFloatingActionsMenu.this) != null){
                    getDimlayer(CustomFloatingActionsMenu.this).setVisibility((isBannedUI(CustomFloatingActionsMenu.this) || !isExpaned) ? View.GONE :View.VISIBLE );
                    View.OnClickListener clickTrigger = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            close(true);
                        }
                    };
                    getDimlayer(CustomFloatingActionsMenu.this).setOnClickListener( !isExpaned ? null : clickTrigger);
                }
                if(isExpaned && isBannedUI(CustomFloatingActionsMenu.this) && getContext() != null && getContext().getResources() != null ){
                    // Uses the raw mFid, which may be null, rather than the getFid fallback.
                    String msg = TUtil.Null2Str(MyInfoManager.getInstance(getContext()).getRemainingUnbanDaysMsg(fidOf(CustomFloatingActionsMenu.this), false));
                    AppUtil.showDlgWithOneCenterBtn(getContext(), msg, "Floating");
                    close(false);
                }
            }
        });

    }

    /**
     * Returns the raw fid field, null when none was set, without getFid's fallback.
     */
    public static String fidOf(CustomFloatingActionsMenu customFab) {
        return customFab.mFid;
    }

    /**
     * Set this before calling show, since show animates to this value.
     */
    public void setInitTranslationY(float initTranslationY) {
        this.mInitTranslationY = initTranslationY;
    }

    /**
     * Static entry point that re-applies the banned or enabled state.
     */
    public static void runInitAllViews(CustomFloatingActionsMenu customFab) {
        customFab.initAllViews();

    }

    /**
     * Static wrapper that re-evaluates the ban state each call rather than caching it.
     */
    public static boolean isBannedUI(CustomFloatingActionsMenu customFab) {
        return customFab.shouldUseBannedUI();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setDimlayer(View mDimlayer) {
        this.mDimlayer = mDimlayer;
    }

    public void setFragmentFrom(String fromWasAdapter) {
        this.fragmentFrom = fromWasAdapter;
    }

    /**
     * Static wrapper that logs a button click with the same GA source and fid rules as the menu's
     * own buttons.
     */
    public static void logButtonlick(CustomFloatingActionsMenu customFloatingActionsMenu, String cameraButton) {
        customFloatingActionsMenu.logButtonClickGA(cameraButton);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        CommonHelpers.logValue("setFilePath filePath ", filePath, TAG);
        this.filePath = filePath;
    }
}
