/*
 * Runs the earn-points tutorial finish flow as a process-wide singleton that holds the application
 * context. fireFinishApi shows a wait dialog, caches the member and calls the finish-tutorial
 * service. On success, setupFinishDialog waits one second, overlays the finish layout and starts
 * an experience bar animation. progressBarAnimation then chains Handler-posted steps (level-up
 * badge, bar reset, new level titles) through fields shared by these methods. shouldFeatureOn
 * decides whether the tutorial applies, and a static GALoggingParam holds "y"/"n"-style logging
 * flags.
 */
package soldelia.forum.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import soldelia.forum.app.R;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;

/**
 * 賺Points教學 manager , singleton
 */
public class EarnPointsTutorialManager {

    /**
     * Created lazily by getInstance; every later call returns this same instance, whatever Context
     * it passes.
     */
    private static EarnPointsTutorialManager mEarnPointsTutorialManager;
    public static final int BLINK_DELAY = 8 * 1000; // 8秒
    /**
     * Static, so the flags outlive any one manager and are shared by all callers of getGaParam.
     */
    private static GALoggingParam gaParam = new GALoggingParam(); // 記錄 "賺Points" Logging 訊號
    private boolean isShow=false;
    private int userCredit = 0;
    /**
     * Finish-dialog view and the widgets below are assigned in setupFinishDialog and read later by
     * the delayed animation steps, so those steps must only run after that method has filled them
     * in.
     */
    private View dialogView;
    /**
     * Set by fireFinishApi before the service call; setupFinishDialog reads its credits and group
     * title, so it depends on fireFinishApi having run first.
     */
    private TMember member;
    private TextView tvCurrentLevel;
    private TextView tvNextLevel;
    private ImageView imgLevel;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the manager, so the
     * first getInstance call needs a looper thread such as the UI thread, and all postDelayed
     * steps run there.
     */
    Handler handler = new Handler();

    /**
     * Synchronized so two threads cannot each create an instance; a null ctx is passed through as
     * null, which makes the ctx-guarded methods below return early or report false.
     */
    public static synchronized EarnPointsTutorialManager getInstance(Context ctx) {
        if (mEarnPointsTutorialManager == null) {
            mEarnPointsTutorialManager = new EarnPointsTutorialManager(ctx != null ? ctx.getApplicationContext() : null);
        }
        return mEarnPointsTutorialManager;
    }

    private Context ctx;

    public EarnPointsTutorialManager(Context ctx) {
        this.ctx =ctx;
    }

    /**
     * Animates the bar's "progress" property from its current value to progress over 200 ms after
     * stertDelayMs. With isLevelUp true and progress above 50 it runs a timed chain: after 300 ms
     * the badge scales in; 700 ms later the bar becomes 0 of 150 and the current title fades; 500
     * ms later the title changes and the bar animates to progress - 50; 800 ms later the next
     * title changes. Example: 45 credits gives progress 55, so the bar fills to 50 of 50, then
     * restarts and climbs to 5 of 150.
     */
    private void progressBarAnimation(final ProgressBar bar, final int progress, int stertDelayMs, final boolean isLevelUp){

        ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", progress);
        animator.setStartDelay(stertDelayMs);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animation.cancel();

                // 進度超過50且需要升級時，接著播放升級動畫
                if((progress -50) > 0 && isLevelUp){

                    // 1.1 做完動畫 , 等 0.3sec 再往下做下一個 動畫
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TUtil.log("1.1 handler postDelayed");

                            scaleLevelUpImg(imgLevel);

                            // 2 700ms 之後
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TUtil.log("2 handler postDelayed");

                                    //將當前level的exp progress bar 歸零
                                    bar.setMax(150);
                                    bar.setProgress(0);

                                    //將當前level的文字淡出
                                    AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
                                    fadeOut.setInterpolator(new AccelerateInterpolator());
                                    fadeOut.setStartOffset(200);
                                    fadeOut.setDuration(300);
                                    // setAnimation only attaches the fade; it plays when the view
                                    // is next drawn, and the 200 ms offset plus 300 ms duration
                                    // fit inside the 500 ms wait before step 3.
                                    tvCurrentLevel.setAnimation(fadeOut);

                                    // 3 之後 exp 經驗值level要做進度條，
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            TUtil.log("3 handler postDelayed");

                                            // Hidden first so showByPopupAnim, which makes it
                                            // visible again, pops the new text in rather than
                                            // swapping it in place.
                                            tvCurrentLevel.setVisibility(View.INVISIBLE);

                                            //將當前level的文字 轉值為 "一星級會員"
                                            tvCurrentLevel.setText("一星級會員");
                                            showByPopupAnim(tvCurrentLevel);

                                            // 再開始往下做 下一個 動畫
                                            progressBarAnimation(bar, progress -50, 500, false);

                                            // 4 800ms 之後 再將 nextLevel 變成 "二星級會員"
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TUtil.log("4 handler postDelayed");

                                                    tvNextLevel.setText("二星級會員");
                                                    showByPopupAnim(tvNextLevel);
                                                }
                                            }, 800);
                                        }
                                    }, 500);

                                }
                            }, 700);
                        }
                    }, 300);
                }
            }
        });
        animator.start();

    }

    /**
     * Builds the level-up badge but adds it to rlContainer only on the fake dialog's first global
     * layout, because the dialog's position is unknown before layout. The badge is 95 dp square
     * with its top-left 35 dp up and left of the dialog's x/y. If rlFakeDialog is null the badge
     * is returned but never added; with no context it returns null.
     */
    private ImageView setUpLevelUpView(final ViewGroup rlContainer, final ViewGroup rlFakeDialog){

        if(ctx == null) return null;

        TUtil.log("dialog setUpLevelUpView");

        final ImageView imgLevelUp = new ImageView(ctx);
        imgLevelUp.setImageDrawable(ctx.getResources().getDrawable(R.drawable.earnpoints_tutorial_levelup));

        if(rlFakeDialog!=null){
            rlFakeDialog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removed at once so later layout passes do not add the same badge again,
                    // which would throw because it already has a parent.
                    rlFakeDialog.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TUtil.log("dialog x "+(int)rlFakeDialog.getX()+" , y "+(int)rlFakeDialog.getY());
                    TUtil.log("dialog left " + rlFakeDialog.getLeft() + " , top " + rlFakeDialog.getTop());

                    int sideLength = DeviceUtil.dp2px(ctx, 95);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sideLength,sideLength);

                    params.setMargins((int)rlFakeDialog.getX()-DeviceUtil.dp2px(ctx, 35),(int)rlFakeDialog.getY()-DeviceUtil.dp2px(ctx, 35),0,0);
                    imgLevelUp.setLayoutParams(params);
                    rlContainer.addView(imgLevelUp);
                }
            });
        }
        return imgLevelUp;
    }

    /**
     * Inflates the finish overlay immediately but attaches it one second later, closing the wait
     * dialog opened in fireFinishApi at the same moment.
     */
    private void setupFinishDialog(final FragmentActivity context, final ViewGroup root){

        if(context==null) return;

        // 顯示 finish 的 dialog
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_earn_points_tutorial_finished, null);

        final RelativeLayout rlRoot = (RelativeLayout)dialogView.findViewById(R.id.root);
        // setOnClickListener marks the view clickable even with a null listener, so touches on the
        // overlay are consumed instead of reaching the views beneath it.
        rlRoot.setOnClickListener(null);

        final ImageView imgPeach = (ImageView)dialogView.findViewById(R.id.imgPeach);
        // The static drawable shows until the GIF is decoded.
        Glide.with(context).asGif().load(R.drawable.earnpoints_tutorial_success_gif)
            .placeholder(R.drawable.earnpoints_tutorial_success)
            .into(imgPeach);

        // 延遲1秒後關閉 loading dialog 並顯示 finish 的 dialog
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                AppUtil.closeWaitDialog();

                // Attached to the caller's root at full size; a second call would replace
                // dialogView with a fresh overlay and re-point the level widgets.
                root.addView(dialogView,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

                if(dialogView!=null){
                    RelativeLayout rlFake = (RelativeLayout)dialogView.findViewById(R.id.rlFakeDialog);
                    showByPopupAnim(rlFake,500);


                    int width = DeviceUtil.dp2px(context, 300);
                    int height = DeviceUtil.dp2px(context, 220);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width, height));
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    // 裝置為 平板仍需特別調整位置
                    int topMargin , bottomMargin;
                    // On tablets the dialog is pushed down by half the screen height in dp,
                    // converted to px; on phones it sits 40 dp above the tips image instead.
                    if (DeviceUtil.isTablet(context)) {
                        topMargin = DeviceUtil.dp2px(context, (DeviceUtil.getScreenHeightDp(context)/2));
                        bottomMargin = 0;
                    } else {
                        params.addRule(RelativeLayout.ABOVE, R.id.imgTips);
                        topMargin= 0 ;
                        bottomMargin = DeviceUtil.dp2px(context, 40);
                    }
                    params.setMargins(0,topMargin,0,bottomMargin);

                    rlFake.setLayoutParams(params);

                    //tvCongratsStatement
                    TextView tvCongratsStatement = (TextView) dialogView.findViewById(R.id.tvCongratsStatement);
                    String strGoToLevel2 = context.getString(R.string.xd_earnPoints_congrats);
                    tvCongratsStatement.setText(strGoToLevel2);

                    tvCurrentLevel = (TextView) dialogView.findViewById(R.id.tvCurrentLevel);
                    tvNextLevel = (TextView) dialogView.findViewById(R.id.tvNextLevel);

                    TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tvConfirm);
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // RESULT_OK tells the calling screen the tutorial was finished before
                            // this activity closes.
                            context.setResult(Activity.RESULT_OK);
                            context.supportFinishAfterTransition();
                        }
                    });

                    final ProgressBar bar = (ProgressBar) dialogView.findViewById(R.id.pbExp);

                    // The bar starts on a 50-point scale filled with the member's current credits;
                    // a value above 50 shows as full.
                    bar.setMax(50);
                    bar.setProgress(NumberUtil.parseInt(member.getCredits()));

                    tvCurrentLevel.setText(member.getGrouptitle());
                    tvNextLevel.setText("一星級會員");

                    int credit = NumberUtil.parseInt(member.getCredits());

                    // Ten points are added for finishing the tutorial; this target decides whether
                    // the level-up chain runs.
                    final int progress = credit+10;

                    TUtil.log("earnpointsManager user credit : " + credit);
                    TUtil.log("earnpointsManager progress : " + progress);

                    imgLevel = setUpLevelUpView(rlRoot, rlFake);
                    imgLevel.setVisibility(View.INVISIBLE);

                    //先開始 做慢慢 exp 經驗值上升動畫
                    progressBarAnimation(bar,progress,1100,true);
                }
            }
        }, 1000);
    }

    /**
     * Builds a one-shot five-frame flicker as the view's background: image1 for 500 ms, then
     * image2, image1, image2, image1 for 200 ms each, 1300 ms in total, ending on image1.
     */
    public void anim(Activity context, View v, int image1, int image2) {
        /** Declare Animation Drawable */
        AnimationDrawable myAnimationDrawable = new AnimationDrawable();

        Drawable draw1 = context.getResources().getDrawable(image1);
        myAnimationDrawable.addFrame(draw1, 500);

        Drawable draw2 = context.getResources().getDrawable(image2);
        myAnimationDrawable.addFrame(draw2, 200);

        Drawable draw3 = context.getResources().getDrawable(image1);
        myAnimationDrawable.addFrame(draw3, 200);

        Drawable draw4 = context.getResources().getDrawable(image2);
        myAnimationDrawable.addFrame(draw4, 200);

        Drawable draw5 = context.getResources().getDrawable(image1);
        myAnimationDrawable.addFrame(draw5, 200);

        v.setBackgroundDrawable(myAnimationDrawable);

        myAnimationDrawable.setOneShot(true);
        myAnimationDrawable.start();
    }

    /**
     * Entry point for the finish flow; it does nothing without an activity. The wait dialog it
     * opens is closed by setupFinishDialog on success or by the error listener on failure.
     */
    public void fireFinishApi(final FragmentActivity context, final ViewGroup root) {
        if (context == null) return;

        AppUtil.showWaitDialog(context);

        // Cached before the request so setupFinishDialog reads the member as it was before the
        // service call.
        member = MyInfoManager.getMemberInfo();

        TPhoneService service = TPhoneService.newInstance(context);
        service.finishTutorial(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response) {

                        // Logging happens before the overlay is built, so it is recorded even if
                        // the overlay setup later fails.
                        GAHelper.log_click_on_earnpoints_tutorial_completed_successfully(context);

                        setupFinishDialog(context, root);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtil.closeWaitDialog();
                        AppUtil.showSimpleErrorDialog(context, error);

                        // A service status error adds a second dialog whose confirm button closes
                        // the activity; other errors only show the simple error dialog and leave
                        // the screen open.
                        if(error != null && error instanceof NWServiceStatusError) {
                            String description = VolleyErrorHelper.getMessage(error, context);

                            new AlertDialog.Builder(context)
                                .setMessage(description)
                                .setPositiveButton(context.getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        context.supportFinishAfterTransition();
                                    }
                                }).show();
                        }
                    }
                }, "user_new_tutorial");
    }

    /**
     * Holds four flags, each "n" until set; getters return whatever string was last stored.
     */
    public static class GALoggingParam {
        private String isFidSelected = "n";
        private String isTitleFilled = "n";
        private String isContentFilled = "n";
        private String isReplyFilled = "n";

        public String getIsContentFilled() {
            return isContentFilled;
        }

        public String getIsFidSelected() {
            return isFidSelected;
        }

        public String getIsReplyFilled() {
            return isReplyFilled;
        }

        public String getIsTitleFilled() {
            return isTitleFilled;
        }

        public void setIsContentFilled(String isContentFilled) {
            this.isContentFilled = isContentFilled;
        }

        public void setIsFidSelected(String isFidSelected) {
            this.isFidSelected = isFidSelected;
        }

        public void setIsReplyFilled(String isReplyFilled) {
            this.isReplyFilled = isReplyFilled;
        }

        public void setIsTitleFilled(String isTitleFilled) {
            this.isTitleFilled = isTitleFilled;
        }
    }

    public GALoggingParam getGaParam() {
        return gaParam;
    }

    /**
     * Puts every flag back to "n", the same state a new GALoggingParam starts in.
     */
    public void resetGAParam(){
        getGaParam().setIsFidSelected("n");
        getGaParam().setIsTitleFilled("n");
        getGaParam().setIsContentFilled("n");
        getGaParam().setIsReplyFilled("n");
    }

    /**
     * 顯示 動畫
     * */
    public void scaleLevelUpImg(View rl){

        if (ctx==null) return;

        if(rl!= null) {


            rl.setVisibility(View.VISIBLE);

            if (ctx != null) {

                //2.0 - 1.0
                ScaleAnimation fadeInAnimation = new ScaleAnimation(2.0f, 1f, 2.0f, 1f, -0.5f, 1.0f);
                fadeInAnimation.setDuration(700);
                fadeInAnimation.setFillAfter(false);
                fadeInAnimation.setInterpolator(ctx, android.R.anim.overshoot_interpolator);// 振盪
                rl.startAnimation(fadeInAnimation);
            }
        }
    }

    /**
     * Returns true only when a context exists, the app-variant check is false, the
     * "user_new_tutorial" feature is on, and the cached member has a non-null tutorial flag that
     * is not "1". Any other case returns false, so a missing member or a missing flag hides the
     * tutorial.
     */
    public boolean shouldFeatureOn() {

        if(ctx == null) return false;

        //使用者 uwants app 將不會有提示泡泡跳出
        if(AppUtil.isUwantsApp()) return false;

        //1. 功能是否開啟
        //2. 使用者 uwants member flag 顯示教學頁
        if(FeatureManager.shouldFeatureOn(ctx, "user_new_tutorial")) {
            TUtil.log("earnpointsmanager shouldFeatureOn true");

            //1. 驗證mem.flag是否為空值
            //2. 驗證mem.flag是否等於1
            MyInfoManager mMyInfoManager = MyInfoManager.getInstance(ctx);
            TMember member = mMyInfoManager.getMemberInfo();

            if(member!=null){

                if(member.getUserNewTutorial()==null){
                    return false;
                }

                //Flag 如果為1 就不再跳出此dialog
                if("1".equals(TUtil.Null2Str(member.getUserNewTutorial()))){
                    return false;
                }
            }else{
                return false;
            }

        }else{
            TUtil.log("earnpointsmanager shouldFeatureOn false");
            return false;
        }

        return true;
    }


    /** 一般框框 */

    public void smallPop(View rl){

        if(ctx==null) return;

        if(rl != null) {
            rl.setVisibility(View.VISIBLE);

            if (ctx != null) {

                //0.9 - 1.2
                ScaleAnimation fadeInAnimation = new ScaleAnimation
                        (0.9f, 1.2f, 0.9f, 1.2f, 0.5f, 0.5f);
                fadeInAnimation.setDuration(200);
                fadeInAnimation.setStartOffset(0);
                fadeInAnimation.setFillAfter(false);
                fadeInAnimation.setInterpolator(ctx, android.R.anim.overshoot_interpolator);// 振盪
                rl.startAnimation(fadeInAnimation);
            }
        }
    }

    /**
     * Defaults to a 100 ms start offset; the finish dialog itself uses 500 ms.
     */
    public void showByPopupAnim(View layout){
        showByPopupAnim(layout,100);
    }

    /** 一般框框 */
    public void showByPopupAnim(View rl, int startOffset){

        if(ctx==null) return;

        if(rl != null) {
            rl.setVisibility(View.VISIBLE);

            if (ctx != null) {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.overscale_showup);
                fadeInAnimation.setStartOffset(startOffset);
                rl.startAnimation(fadeInAnimation);
            }
        }
    }

}
