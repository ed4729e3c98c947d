package soldelia.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The library's text view for layouts. It behaves as a plain text view; layouts style it through
 * their own attributes.
 */
public class FexiTextView extends AppCompatTextView {
    public FexiTextView(Context context) {
        super(context);
    }

    public FexiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FexiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
