/*
 * ViewPager whose finger swipes can be switched off: one flag gates both touch handlers, and while
 * it is off every touch is left unhandled while setCurrentItem still changes pages.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be switched off (setPagingEnabled(false)); pages
 * then change only through setCurrentItem, e.g. from tabs.
 */
public class DisablePagingViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public DisablePagingViewPager(Context context) {
        super(context);
    }

    public DisablePagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return isPagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While off, the pager never takes events from its children, so taps and scrolls inside a
        // page still work.
        return isPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while off leaves the touch to the pager's parent.
        return isPagingEnabled && super.onTouchEvent(ev);
    }
}
