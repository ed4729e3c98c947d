/*
 * One class serves two unrelated callbacks, an ExoPlayer listener event and a window-insets
 * listener, and both pass kind and value through as plain integers. The target field is cast to a
 * different type in each, so an instance only works for the interface matching the type it was
 * built with.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.search.SearchView;

public final class SearchViewEventListener implements ListenerSet.Event, OnApplyWindowInsetsListener {
    public final Object target;
    public final int kind;
    public final int value;

    public SearchViewEventListener(Object target, int kind, int value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void invoke(Object o) {
        AnalyticsListener.EventTime target = (AnalyticsListener.EventTime) this.target;
        int value = this.value;
        AnalyticsListener listener = (AnalyticsListener) o;
        DefaultAnalyticsCollector.J(target, kind, value, listener);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Here target must be a MarginLayoutParams, and kind and value are passed by position; the
        // insets returned are whatever SearchView.b gives back.
        return SearchView.b((ViewGroup.MarginLayoutParams) target, kind, value, view, windowInsets);
    }
}
