/*
 * Shows one randomly chosen thread from a list, with a randomly chosen icon, in a card that slides
 * up to show and down to hide. setData picks the target thread and then fills the views. show and
 * hide run the translation animation. Setting the listener makes the card and the more button
 * clickable, and a tap on the card reports the target's index in the stored list.
 */
package soldelia.forum.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

import soldelia.forum.app.R;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.common.AnimUtil;

public class ExtendedReadingSuggestionView
        extends RelativeLayout {

    private static final String TAG = ExtendedReadingSuggestionView.class.getSimpleName();

    public interface ExtendedReadingSuggestionViewListener {
        void onThreadClicked(int tappedPosition, List<? extends TThread> existingList);

        void onButtonMoreClicked();
    }

    private TThread mThreadInfo;
    private TThread mTargetThread;
    private ArrayList<TThread> mExtendedReadingList;
    private ExtendedReadingSuggestionViewListener mListener;
    private ObjectAnimator mAnimator;

    /**
     * The resting offset: show animates back to it, and hide moves the view 200dp away from it.
     */
    private final float mInitTranslationY = 0;

    /**
     * updateViews picks one of these eight icons uniformly at random each time it runs.
     */
    public static final int[] iconResIds = new int[]{
            R.drawable.l_ch01,
            R.drawable.l_ch02,
            R.drawable.l_ch03,
            R.drawable.l_ch04,
            R.drawable.l_ch05,
            R.drawable.l_ch06,
            R.drawable.l_ch07,
            R.drawable.l_ch08,
    };

    // UI Widgets
    ViewGroup loContainer;
    TextView tvSubject;
    ImageView imgIcon;
    View btnMore;

    public ExtendedReadingSuggestionView(Context context) {
        super(context);
        init();
    }

    public ExtendedReadingSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtendedReadingSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Cancels any running animation so two animations never fight over the offset. For show, the
     * view first jumps 200dp down and then overshoots up to rest in 200ms. For hide, it
     * decelerates down to 200dp in 400ms and stays INVISIBLE at the end.
     */
    private void animateView(final boolean isShow) {
        final int dimenMoveDp = 200;
        final int dimenMovePx = TUtil.convertDipToPx(getContext(), dimenMoveDp);

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        // The view is hidden until the animator starts, so a show never flashes at its old
        // position before jumping down.
        setVisibility(INVISIBLE);
        if (isShow) {
            setTranslationY(dimenMovePx);
        }

        // With a single target value, the animation starts from the current offset. For example, a
        // hide from rest goes from 0 to the pixel value of 200dp.
        ObjectAnimator animtY = ObjectAnimator.ofFloat(
                this,
                View.TRANSLATION_Y,
                new float[]{isShow ? mInitTranslationY : dimenMovePx}
        );

        int animDuration;
        if (isShow) {
            animtY.setInterpolator(new OvershootInterpolator());
            animDuration = 200;
        } else {
            animtY.setInterpolator(new DecelerateInterpolator());
            animDuration = 400;
        }
        animtY.setDuration(animDuration);

        animtY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator = animtY;
        animtY.start();
    }

    private void init() {
        TUtil.log(TAG, "init()");
        // Passing this as root attaches the inflated layout, so v is this view and the widgets are
        // looked up inside it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_extended_reading_suggestion, this);
        loContainer = v.findViewById(R.id.loContainer);
        btnMore = v.findViewById(R.id.btnMore);
        tvSubject = v.findViewById(R.id.tvSubject);
        imgIcon = v.findViewById(R.id.imgIcon);
    }

    /**
     * Returns the Unit type so it can be passed as a Kotlin function to
     * AnimUtil.makeViewScalableAndClickable.
     */
    private Unit handleMoreClicked() {
        if (mListener != null) {
            mListener.onButtonMoreClicked();
        }
        return null;
    }

    /**
     * The reported position comes from indexOf, so it is the first element equal to the target. It
     * is -1 if the target is no longer in the current list, which can happen after setData stores
     * an empty list and the old target stays.
     */
    private Unit handleThreadClicked() {
        if (getDataSet() != null && getTargetThread() != null) {
            if (mListener != null) {
                mListener.onThreadClicked(getDataSet().indexOf(getTargetThread()), getDataSet());
            }
        }
        return null;
    }

    private void updateViews() {
        // An empty but non-null list still passes this check and redraws the previous target with
        // a new random icon.
        if (mTargetThread == null || mThreadInfo == null || mExtendedReadingList == null) {
            return;
        }
        tvSubject.setText(TUtil.Null2Str(mTargetThread.getSubject()));

        Random rnd = new Random();
        int iconResId = iconResIds[rnd.nextInt(iconResIds.length)];
        imgIcon.setImageResource(iconResId);
    }

    public ArrayList<TThread> getDataSet() {
        return mExtendedReadingList;
    }

    public TThread getTargetThread() {
        return mTargetThread;
    }

    public void hide() {
        animateView(false);
    }

    /**
     * The target is replaced only when the list has items. For example, a list of 3 gives a random
     * index from 0 to 2, so any of the three threads can be chosen.
     */
    public void setData(TThread threadInfo, ArrayList<TThread> exList) {
        mThreadInfo = threadInfo;
        mExtendedReadingList = exList;

        if (mExtendedReadingList != null && mExtendedReadingList.size() > 0) {
            Random rnd = new Random();
            int randomIdx = rnd.nextInt(mExtendedReadingList.size());
            mTargetThread = mExtendedReadingList.get(randomIdx);
        }

        updateViews();
    }

    /**
     * Both click listeners are cleared first, so a null listener leaves the card and the button
     * with no click handling.
     */
    public void setExtendedReadingSuggestionViewListener(ExtendedReadingSuggestionViewListener listener) {
        this.mListener = listener;

        btnMore.setOnClickListener(null);
        loContainer.setOnClickListener(null);

        if (mListener != null) {
            if (btnMore != null) {
                AnimUtil.makeViewScalableAndClickable(btnMore, this::handleMoreClicked);
            }
            if (loContainer != null) {
                AnimUtil.makeViewScalableAndClickable(loContainer, this::handleThreadClicked);
            }
        }
    }

    public void show() {
        animateView(true);
    }

}
