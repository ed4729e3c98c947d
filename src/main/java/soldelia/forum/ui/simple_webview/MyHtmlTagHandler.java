/*
 * Handles the strike, s, quote, quotecenter and watermark tags that Html.fromHtml passes to a
 * TagHandler, turning each into spans over the text between its opening and closing tags. An
 * opening tag leaves a zero-width marker span flagged SPAN_MARK_MARK at the current end of the
 * output. The closing tag finds the marker of that type with getLast, removes it, and, when text
 * was added in between, sets the real span over that range. Finished spans use
 * SPAN_EXCLUSIVE_EXCLUSIVE, so getLast does not mistake them for open markers.
 */
package soldelia.forum.ui.simple_webview;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;

import org.xml.sax.XMLReader;

public class MyHtmlTagHandler implements Html.TagHandler {

    /**
     * Used to build quote spans and to read colors; both quote tags are ignored when it is null.
     */
    private Context activity;
    private TextView tv;

    public MyHtmlTagHandler(Context activity, TextView tv) {
        this.activity = activity;
        this.tv = tv;
    }

    /**
     * Walks the spans of the given type from the end of the getSpans result and returns the first
     * one still flagged SPAN_MARK_MARK, the opening marker waiting for its close. Gives null when
     * none exists or when getSpans throws.
     */
    private Object getLast(Editable text, Class kind) {

        Object[] spans = null;
        if (text != null && kind != null) {
            try {
                spans = text.getSpans(0, text.length(), kind);
            } catch (final Exception exp) {
                spans = null;
                TUtil.printException(exp);
            } catch (final Error err) {
                spans = null;
                TUtil.printError(err);
            }
        }

        if (text != null && spans != null && spans.length > 0) {
            Object obj = null;
            for (int i = spans.length;i > 0; i--) {
                if (text.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    obj = spans[i - 1];
                    break;
                }
            }

            return obj;
        }

        return null;
    }

    /**
     * Watermark text is aligned to the opposite side, which is the right in a left-to-right
     * layout.
     */
    private void processAlignRight(boolean opening, Editable text, XMLReader xmlReader) {
        if (text == null) { return; }

        int len = text.length();

        if (opening) {
            text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), len, len,
                    Spannable.SPAN_MARK_MARK);
        } else {
            Object obj = getLast(text, AlignmentSpan.Standard.class);
            int where = text.getSpanStart(obj);
            text.removeSpan(obj);
            // An element with no text between its tags gets no span, only the marker removal.
            if (where != len) {
                text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE)
                        ,where,len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Same marker pairing as a quote, but the closing span also adds a centered alignment over the
     * same range.
     */
    private void processCenterQuote(boolean opening, Editable text, XMLReader xmlReader) {
        if (text == null || activity == null) { return; }
        int len = text.length();
        if (opening) {
            text.setSpan(new CustomQuoteSpan(activity), len, len,
                    Spannable.SPAN_MARK_MARK);
        } else {
            CustomQuoteSpan obj = (CustomQuoteSpan) getLast(text, CustomQuoteSpan.class);
            int where = text.getSpanStart(obj);
            text.removeSpan(obj);
            if (where != len) {
                text.setSpan(new CustomQuoteSpan(activity, 10),where,len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
                        ,where,len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void processCustomQuote(boolean opening, Editable text, XMLReader xmlReader) {
        if (text == null || activity == null) { return; }
        int len = text.length();
        if (opening) {
            text.setSpan(new CustomQuoteSpan(activity), len, len,
                    Spannable.SPAN_MARK_MARK);
        } else {
            CustomQuoteSpan obj = (CustomQuoteSpan) getLast(text, CustomQuoteSpan.class);
            int where = text.getSpanStart(obj);
            text.removeSpan(obj);
            if (where != len) {
                // Fallback border color, replaced by the quoteBorder color resource whenever
                // resources are available.
                int quoteColor = 0x99ffffff;
                if (activity.getResources() != null) {
                    quoteColor = activity.getResources().getColor(R.color.quoteBorder);
                }
                text.setSpan(new CustomQuoteSpan(activity, quoteColor, 10),where,len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Strike and s tags share this handler; the strikethrough covers only text added between the
     * tags.
     */
    private void processStrike(boolean opening, Editable text) {
        if (text == null) { return; }
        int len = text.length();
        if (opening) {
            text.setSpan(new StrikethroughSpan(), len, len,
                    Spannable.SPAN_MARK_MARK);
        } else {
            StrikethroughSpan obj = (StrikethroughSpan) getLast(text, StrikethroughSpan.class);
            int where = text.getSpanStart(obj);
            text.removeSpan(obj);
            if (where != len) {
                text.setSpan(new StrikethroughSpan(),where,len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // Tag names are matched ignoring case, and any other tag adds nothing to the output.
        tag = TUtil.Null2Str(tag);
        if (tag.equalsIgnoreCase("strike") || tag.equalsIgnoreCase("s")) {
            processStrike(opening, output);
        } else if (tag.equalsIgnoreCase("quote")) {
            processCustomQuote(opening, output, xmlReader);
        } else if(tag.equalsIgnoreCase("quotecenter")){
            processCenterQuote(opening, output, xmlReader);
        } else if(tag.equalsIgnoreCase("watermark")){
            processAlignRight(opening, output, xmlReader);
        }
    }
}
