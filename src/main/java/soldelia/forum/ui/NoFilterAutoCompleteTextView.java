/*
 * AutoCompleteTextView whose filtering ignores the typed text by default: unless filtering is
 * switched on, the adapter's filter runs with an empty constraint.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that does not filter its suggestions unless filtering is enabled.
 */
public class NoFilterAutoCompleteTextView extends AutoCompleteTextView {
    protected boolean mIsFilterEnabled = false;

    public NoFilterAutoCompleteTextView(Context context) {
        super(context);
    }

    public NoFilterAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFilterAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        // When filtering is disabled, the empty string replaces the input, so every keystroke
        // queries the filter as if nothing were typed; enabling takes effect on the next filtering
        // call.
        String filterText = mIsFilterEnabled ? text.toString() : "";
        super.performFiltering(filterText, keyCode);
    }

    public boolean isFilterEnabled() {
        return mIsFilterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        mIsFilterEnabled = filterEnabled;
    }
}
