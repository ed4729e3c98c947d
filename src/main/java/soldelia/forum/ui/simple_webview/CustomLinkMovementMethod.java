/*
 * Routes taps on URL spans to a per-instance listener. On ACTION_UP it maps the touch point to a
 * text offset, takes the URLSpan there, and passes its URL along with the fromRef string given at
 * construction. If no listener is set, no span is found, or the listener returns false, the event
 * goes to LinkMovementMethod, which handles the link itself.
 */
package soldelia.forum.ui.simple_webview;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import soldelia.forum.util.TUtil;

public class CustomLinkMovementMethod extends LinkMovementMethod {
    private String fromRef;
    public interface OnLinkTouchedListener {
        boolean onLinkTouched(String url, String fromRef);
    }
    private CustomLinkMovementMethod.OnLinkTouchedListener onLinkTouchedListener = null;

    public CustomLinkMovementMethod(String fromRef) {
        this.fromRef = fromRef;
    }

    /**
     * Without a listener the instance behaves like a plain LinkMovementMethod, and fromRef is
     * null.
     */
    public static CustomLinkMovementMethod newInstance() {
        return newInstance(null, null);
    }

    public static CustomLinkMovementMethod newInstance(CustomLinkMovementMethod.OnLinkTouchedListener onLinkTouchedListener, String fromRef) {
        CustomLinkMovementMethod linkMovementMethod = new CustomLinkMovementMethod(fromRef);
        if(onLinkTouchedListener != null) {
            linkMovementMethod.setOnLinkTouchedListener(onLinkTouchedListener);
        }
        return linkMovementMethod;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        try {
            int action = event.getAction();

            // Only the release is checked, so the listener is asked once per tap; down and move
            // events pass straight to the parent.
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

                if (link.length != 0) {
                    // When URL spans overlap at the offset, the last one in the getSpans array is
                    // reported.
                    URLSpan urlSpan = link[link.length - 1];
                    String url = urlSpan.getURL();
                    if(onLinkTouchedListener != null && onLinkTouchedListener.onLinkTouched(url, fromRef)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Replaces any listener set before; null turns the callback off.
     */
    public void setOnLinkTouchedListener(CustomLinkMovementMethod.OnLinkTouchedListener onLinkTouchedListener) {
        this.onLinkTouchedListener = onLinkTouchedListener;
    }

}
