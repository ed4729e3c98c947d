/*
 * Shows one achievement as a dialog-style screen built from a TAchievement carried in the
 * launching intent. onCreate fixes the orientation, reads the achievement, binds the views and
 * calls setupAllView. setupAllView fills the texts, icon and progress according to the active and
 * achieved flags, then registers a one-shot layout listener. Once the dialog has been measured,
 * the listener sizes it from the screen width and places the close button above its left edge. For
 * an achieved item it also sets the badge on the dialog's top-right corner and pops it in with a
 * delayed scale animation. Tapping the close button or the background finishes the screen through
 * onBackPressed.
 */
package soldelia.forum.app;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import soldelia.forum.dto.TAchievement;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;

public class AchievementDetailActivity
extends BaseActivity
{
    /**
     * Extras key under which the caller puts the TAchievement as a Serializable. Without it the
     * screen shows only the bare layout.
     */
    public static final String KEY_BUNDLE_ACHIEVEMENT = "KEY_BUNDLE_ACHIEVEMENT";

    private RelativeLayout rootView;
    private ImageView      imgAchievementIcon;
    private ImageView      imgExit, imgCircle, imgAchieved, imgStatus;
    private ProgressBar    progressBar;
    private TextView       tvTitle, tvDesc, tvPeopleAchieved, tvNum_progress, tvNum_total, tvDate;
    private RelativeLayout progressWrapper;
    private LinearLayout   dialogWrapper, iconWrapper;

    /**
     * Stays null when the intent carries no achievement. setupAllView then leaves every view as
     * the layout defines it.
     */
    private TAchievement mAchievement;

    /**
     * isAchieved comes from setupAllView and only decides whether the badge is placed and
     * animated.
     */
    private void calAllSize_AND_position(final boolean isAchieved)
    {
        dialogWrapper.getViewTreeObserver()
                     .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                     {
                         @Override
                         public void onGlobalLayout()
                         {
                             // wait until dialogWrapper has been measured
                             if (dialogWrapper.getMeasuredHeight() > 0)
                             {
                                 // Divisor of the screen width that gives each side margin: 4 on a
                                 // portrait tablet, 3 on a landscape tablet and 6 on a phone.
                                 final float ratio_View_To_Screen = (DeviceUtil.isTablet(AchievementDetailActivity.this)) ?
                                                                    ((DeviceUtil.isPortraitMode(AchievementDetailActivity.this)) ? 4f : 3f) : 6f;

                                 // get start paddings (variables)
                                 // view top to screen top
                                 int gapTop = DeviceUtil.dp2px(AchievementDetailActivity.this, 150);
                                 // view left to screen left
                                 int gapSide = (int) (DeviceUtil.getScreenWidthPx(AchievementDetailActivity.this)
                                         / ratio_View_To_Screen);

                                 // MATCH_PARENT width minus the two side margins makes the dialog
                                 // as wide as the screen minus 2 × gapSide. On a 1080 px phone,
                                 // gapSide is 1080 / 6 = 180 px, so the dialog is 720 px wide and
                                 // centred.
                                 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                     RelativeLayout.LayoutParams.MATCH_PARENT,
                                     RelativeLayout.LayoutParams.WRAP_CONTENT
                                 );
                                 // It centres the dialog vertically,
                                 // and the side margins set its width.
                                 params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                 params.setMargins(gapSide, 0, gapSide, 0);

                                 dialogWrapper.setLayoutParams(params);
                                 // getY and getLeft still report the layout pass that fired this
                                 // listener, because setLayoutParams only takes effect on the next
                                 // pass. The badge placement below uses that same Y.
                                 TUtil.log("AchievementActivity dialogWrapper.getY " + dialogWrapper
                                         .getY());
                                 TUtil.log(
                                         "AchievementActivity dialogWrapper.getLeft " + dialogWrapper
                                                 .getLeft()
                                 );

                                 // set view size & margin
                                 int size_px_close = DeviceUtil.dp2px(AchievementDetailActivity.this, 60);
                                 RelativeLayout.LayoutParams params_circle = new RelativeLayout.LayoutParams(
                                     size_px_close, size_px_close
                                 );

                                 // The close button has no alignment rule, so it sits at the
                                 // top-left. Its left edge lines up with the dialog's left margin,
                                 // and the 60 dp square ends 150 dp from the top, since its top
                                 // margin is 150 − 60 = 90 dp.
                                 params_circle.setMargins(
                                         gapSide,
                                         gapTop - size_px_close,
                                         0,
                                         0
                                 );
                                 imgExit.setLayoutParams(params_circle);

                                 if (isAchieved)
                                 {
                                     int size_px_achieved = (int) AchievementDetailActivity.this.getResources()
                                             .getDimension(R.dimen.achievement_detail_achieved_icon_size);
                                     RelativeLayout.LayoutParams params_achieved = new RelativeLayout.LayoutParams(
                                             size_px_achieved,
                                             size_px_achieved
                                     );
                                     params_achieved.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                     // The badge is aligned right, with its top a third of its
                                     // size above the dialog's Y and its right margin a third of
                                     // its size short of gapSide. It therefore straddles the
                                     // dialog's top-right corner. For a 90 px badge and gapSide
                                     // 180 px, the top margin is Y − 30 and the right margin is
                                     // 150.
                                     params_achieved.setMargins(
                                             0,
                                             (int) dialogWrapper.getY()
                                                     - size_px_achieved / 3,
                                             gapSide - size_px_achieved / 3,
                                             0
                                     );
                                     imgAchieved.setLayoutParams(params_achieved);

                                     popAnim(imgAchieved);
                                 }

                                 // Removing the listener makes the placement run only once.
                                 // Otherwise each setLayoutParams above would trigger another
                                 // layout and rerun this code on every pass.
                                 if (dialogWrapper != null && dialogWrapper
                                         .getViewTreeObserver() != null)
                                 {
                                     dialogWrapper.getViewTreeObserver()
                                                  .removeOnGlobalLayoutListener(this);
                                 }
                             }
                         }
                     });
    }

    private void popAnim(final View view)
    {
        final int START_DELAY_MILLSEC = 600;
        // Handler() binds to the calling thread's looper, here the UI thread. The view, hidden in
        // setupAllView, becomes visible at the 600 ms mark.
        new Handler().postDelayed(
            new Runnable()
            {
                @Override
                public void run()
                {
                    view.setVisibility(View.VISIBLE);
                }
            },
            START_DELAY_MILLSEC
        );

        // Create a ScaleAnimation object
        Animation scaleAnimation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Set the animation duration to 400
        scaleAnimation.setDuration(400);
        // The same 600 ms offset makes the shrink from 1.5x to 1x, centred on the view, start just
        // as the view appears.
        scaleAnimation.setStartOffset(START_DELAY_MILLSEC);
        // fillAfter is false, but the animation ends at scale 1 anyway, so the view stays at
        // normal size after 400 ms.
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setInterpolator(
            AchievementDetailActivity.this,
            android.R.anim.overshoot_interpolator
        ); // overshoot (one time bounce)
        view.startAnimation(scaleAnimation);
    }

    private void setupAllView()
    {
        // Without an achievement no view is filled and no layout listener is registered.
        if (mAchievement == null)
        {
            return;
        }

        // Load Achievement icon
        String imgURL = ("1".equals(mAchievement.getAchieved()))
                ?
                mAchievement.getOnIcon()
                :
                mAchievement.getOffIcon();
        // imgURL is the on-icon only when getAchieved() is "1"; any other value, null included,
        // picks the off-icon. Loading with the application context ties the request to the app
        // rather than to this activity.
        Glide.with(AchievementDetailActivity.this.getApplicationContext())
             .asBitmap()
             .load(imgURL)
             .centerCrop()
             .into(imgAchievementIcon);

        // Resets the badge and icon background first, because only the achieved branch turns them
        // back on.
        imgAchieved.setVisibility(View.GONE);
        iconWrapper.setBackground(null);
        boolean isAchieved = false;

        // An inactive achievement ("0") wins over the achieved flag. It hides the progress and
        // people count, shows the status image and leaves isAchieved false, so no badge appears
        // even when getAchieved() is "1".
        if ("0".equals(mAchievement.getActive()))
        {
            progressWrapper.setVisibility(View.GONE);
            tvPeopleAchieved.setVisibility(View.GONE);
            imgStatus.setVisibility(View.VISIBLE);
        }
        else
        {
            // Load Achievement Detail (condition)
            if ("1".equals(mAchievement.getAchieved()))
            {
                // Set Progress Wrapper
                progressWrapper.setVisibility(View.GONE);
                // Achieved Date
                tvDate.setVisibility(View.VISIBLE);
                // Shows only the text before the first space of getAchieveDatetime(), dropping a
                // trailing time such as " 12:30:00". The value is expected to contain a space.
                tvDate.setText(
                        getResources().
                                getString(
                                        R.string.xd_achievementDetail_achievedDate,
                                        mAchievement.getAchieveDatetime()
                                                .substring(
                                                        0,
                                                        mAchievement.getAchieveDatetime()
                                                                .indexOf(" ")
                                                )
                                )
                );

                // Achievement Finished Circle
                imgCircle.setImageResource(R.drawable.achievement_finished_circle);
                // Background
                iconWrapper.setBackground(
                        getResources().
                                getDrawable(R.drawable.achievement_finished_light)
                );
                // isAchieved becomes true only here, the sole path that places and animates the
                // badge.
                isAchieved = true;
            }
            else
            {
                // Set Progress Wrapper
                progressWrapper.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.GONE);

                // Set Progress Numbers
                tvNum_progress.setText(mAchievement.getProgressCount());
                tvNum_total.setText(mAchievement.getAchieveCount());
                int process_max;
                int process_current;
                // An achieve count of 1 makes the progress count a fraction: the maximum becomes
                // 100, and "0.37" becomes round(37.0) = 37. Otherwise the bar counts whole steps:
                // achieve count "10" with progress "3.6" gives max 10 and progress 4.
                if (NumberUtil.parseInt(mAchievement.getAchieveCount()) == 1)
                {
                    process_max = 100;
                    process_current = Math.round(NumberUtil.parseFloat(mAchievement.getProgressCount()) * 100);
                }
                else
                {
                    process_max = NumberUtil.parseInt(mAchievement.getAchieveCount());
                    process_current = Math.round(NumberUtil.parseFloat(mAchievement.getProgressCount()));
                }
                // setMax runs before setProgress because ProgressBar clamps progress to the
                // current maximum, which would cut a count above the old max.
                progressBar.setMax(process_max);
                progressBar.setProgress(process_current);

                // Achievement Progress Circle Color
                imgCircle.setImageResource(R.drawable.achievement_progress_circle);
            }
        }

        // Achievement Desc
        tvTitle.setText(mAchievement.getName());
        tvDesc.setText(mAchievement.getAim());

        // Achievement Number of People
        tvPeopleAchieved.setText(
                getResources()
                        .getString(
                                R.string.xd_achievementDetail_num_achievedMember,
                                mAchievement.getAchievedUserCount()
                        )
        );

        // This only registers the layout listener. The sizing and badge placement happen after a
        // later layout pass has measured the dialog.
        calAllSize_AND_position(isAchieved);

        // Click to close
        imgExit.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }

            }
        );

        // A tap on the root view that no child consumes also closes the screen.
        rootView.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }

            }
        );
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_details);
        // Screen Orientatation
        if (!DeviceUtil.isTablet(this))
        {
            // Phones are locked to portrait on every API level except 26 (VERSION_CODES.O).
            // Tablets keep their orientation and get the density helper instead.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        else
        {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        // The intent and its extras are both checked before the lookup, so a launch without extras
        // leaves mAchievement null.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            if (getIntent().getExtras().containsKey(KEY_BUNDLE_ACHIEVEMENT))
            {
                mAchievement = (TAchievement) getIntent()
                        .getExtras()
                        .getSerializable(KEY_BUNDLE_ACHIEVEMENT);
            }
        }

        if (mAchievement != null)
        {
            TUtil.log(
                    "AchievementDetailActivity mAchievement : "
                            + GsonHelper.getGson()
                                        .toJson(mAchievement)
            );
        }

        imgAchievementIcon = (ImageView) findViewById(R.id.imgAchievementIcon);
        imgExit = (ImageView) findViewById(R.id.imgExit);
        imgAchieved = (ImageView) findViewById(R.id.imgAchieved);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDesc = (TextView) findViewById(R.id.tvDesc);

        tvPeopleAchieved = (TextView) findViewById(R.id.tvPeopleAchieved);
        tvNum_progress = (TextView) findViewById(R.id.tvNum_progress);
        tvNum_total = (TextView) findViewById(R.id.tvNum_total);
        tvDate = (TextView) findViewById(R.id.tvAchievedDate);

        imgCircle = (ImageView) findViewById(R.id.imgCircle);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressWrapper = (RelativeLayout) findViewById(R.id.progressWrapper);

        dialogWrapper = (LinearLayout) findViewById(R.id.detailContainer);
        iconWrapper = (LinearLayout) findViewById(R.id.iconWrapper);
        rootView = (RelativeLayout) findViewById(R.id.rootView);

        // Runs only after every view field is bound, because setupAllView and its layout listener
        // use them all.
        setupAllView();
    }
}
