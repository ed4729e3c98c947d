package soldelia.forum.ui;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A URLSpan drawn without the underline, used to mark an inserted "@user " mention in the editor
 * while the text keeps its normal look.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
