/*
 * A stateless touch listener that hands every touch to a static search view method and returns its
 * result; returning true consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.search.SearchView;

/**
 * SearchView触摸监听器
 */
public final class SearchViewTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return SearchView.i(view, motionEvent);
    }
}
