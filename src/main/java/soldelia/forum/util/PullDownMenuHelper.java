/*
 * Shows and hides a pull-down menu placed inside the root view's wrapperPullDown container, fading
 * a dim layer behind it through a shared TransitionDrawable. The constructor installs the menu
 * hidden; show slides it down and darkens the layer over 300 ms, and dismiss slides it up,
 * lightens the layer over 400 ms and hides the wrapper 100 ms later. A tap on the layerTouch area
 * while the menu is visible dismisses it and posts a FabNewPostEvent(true) on the default
 * EventBus.
 */
package soldelia.forum.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.greenrobot.event.EventBus;

import soldelia.forum.app.R;
import soldelia.forum.app.ThreadFragment;

public class PullDownMenuHelper implements View.OnClickListener {

    public ViewGroup wrapperPullMenu;

    /**
     * Transition goes from fully transparent to a translucent black dim.
     */
    ColorDrawable color[] = {new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.parseColor("#CC000000"))};
    TransitionDrawable trans = new TransitionDrawable(color);
    Animation animationSlide;

    public View v;

    public PullDownMenuHelper(View rootView, View menuView, Context c) {
        wrapperPullMenu = (ViewGroup) rootView.findViewById(R.id.wrapperPullDown);
        wrapperPullMenu.removeAllViews();
        wrapperPullMenu.addView(menuView);
        wrapperPullMenu.setVisibility(View.GONE);

        // Setting even a null listener makes the menu body clickable, so taps on it are consumed
        // instead of reaching layerTouch.
        menuView.findViewById(R.id.pullDownMenuLayout).setOnClickListener(null);
        menuView.findViewById(R.id.layerTouch).setOnClickListener(this);
        this.v = rootView;
    }

    public void applyLayerTouchOnClickListener() {
        v.findViewById(R.id.layerTouch).setOnClickListener(this);
    }

    public void clearLayerTouchOnClickListener() {
        v.findViewById(R.id.layerTouch).setOnClickListener(null);
    }

    public void dismiss() {
        animationSlide = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_up);
        v.findViewById(R.id.dim_layer).setBackgroundDrawable(trans);
        trans.reverseTransition(400);
        wrapperPullMenu.startAnimation(animationSlide);
        // Handler() binds to the calling thread's looper, so dismiss must run on a looper thread
        // such as the UI thread; the reset returns the dim layer to transparent for the next show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                wrapperPullMenu.setVisibility(View.GONE);
                trans.resetTransition();
            }
        }, 100);
    }

    public boolean isShowing() {
        return wrapperPullMenu.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View clicked) {
        if (clicked.getId() == R.id.layerTouch) {
            if (wrapperPullMenu.getVisibility() == View.VISIBLE) {
                dismiss();
                EventBus.getDefault().post(new ThreadFragment.FabNewPostEvent(true));
            }
        }
    }

    public void show() {
        wrapperPullMenu.setVisibility(View.VISIBLE);
        v.findViewById(R.id.dim_layer).setVisibility(View.VISIBLE);
        v.findViewById(R.id.dim_layer).setBackgroundDrawable(trans);
        trans.startTransition(300);
        animationSlide = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_down);
        wrapperPullMenu.startAnimation(animationSlide);
    }
}
