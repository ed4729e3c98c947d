package soldelia.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The library's image view for layouts. It behaves as a plain image view; layouts size it through
 * their own attributes.
 */
public class FexiImageView extends AppCompatImageView {
    public FexiImageView(Context context) {
        super(context);
    }

    public FexiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FexiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
