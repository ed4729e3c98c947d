package soldelia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A RelativeLayout that tells its listeners when the soft keyboard comes up or goes down. It
 * watches its own height between measures: in a window that resizes for the keyboard the root
 * shrinks by the keyboard's height when it opens and grows back when it closes. Changes smaller
 * than a keyboard (under 100 dp) are taken as ordinary layout changes.
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    public interface IKeyboardChanged {
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private final ArrayList<IKeyboardChanged> keyboardListener = new ArrayList<IKeyboardChanged>();

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addKeyboardStateChangedListener(IKeyboardChanged listener) {
        if (listener != null && !keyboardListener.contains(listener)) {
            keyboardListener.add(listener);
        }
    }

    public void removeKeyboardStateChangedListener(IKeyboardChanged listener) {
        keyboardListener.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        final int actualHeight = getHeight();
        final int threshold = Util.convertDipToPx(getContext(), MIN_KEYBOARD_HEIGHT_DP);

        // Height 0 means the first measure: nothing to compare with yet.
        if (actualHeight > 0) {
            if (actualHeight - proposedHeight > threshold) {
                notifyKeyboardShown();
            } else if (proposedHeight - actualHeight > threshold) {
                notifyKeyboardHidden();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void notifyKeyboardHidden() {
        for (IKeyboardChanged listener : new ArrayList<IKeyboardChanged>(keyboardListener)) {
            listener.onKeyboardHidden();
        }
    }

    private void notifyKeyboardShown() {
        for (IKeyboardChanged listener : new ArrayList<IKeyboardChanged>(keyboardListener)) {
            listener.onKeyboardShown();
        }
    }
}
