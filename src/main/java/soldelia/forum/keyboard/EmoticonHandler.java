/*
 * TextWatcher helper for an EditText that inserts emoticons and user mentions as spans. insert
 * replaces the selection with the emoticon code and covers it with an ImageSpan sized from the
 * text size; insertAtUser does the same with a URL span. For a NeoEditText, a cursor watcher moves
 * the caret out of any URL span. Only the two-argument constructor with autoRemove true registers
 * the handler as a text watcher.
 */
package soldelia.forum.keyboard;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

import soldelia.forum.ui.NeoEditText;
import soldelia.forum.ui.URLSpanNoUnderline;
import soldelia.forum.util.TUtil;

public class EmoticonHandler implements TextWatcher {

    private final ArrayList<ImageSpan> mEmoticonsToRemove = new ArrayList<ImageSpan>();
    private final ArrayList<URLSpan> mAtUserToRemove = new ArrayList<URLSpan>();

    private final EditText mEditor;
    /**
     * Read by onTextChanged, which returns at once while it is false.
     */
    private boolean isAtUserCheck = true;
    private boolean isUserCallBack = true;
    private OnAtUserTagListener onAtUserTagListener;

    public interface OnAtUserTagListener {
        void onTagAdded();
    }

    public EmoticonHandler(EditText editText) {
        this.mEditor = editText;
        addCursorWatcher();
    }

    // keeps the cursor from landing inside a URL span
    private void addCursorWatcher() {
        if (mEditor instanceof NeoEditText) {
            ((NeoEditText) mEditor).addCursorWatcher(new NeoEditText.CursorWatcher() {
                @Override
                public void onSelectionChanged(int selStart, int selEnd) {
                    Editable editable = mEditor.getEditableText();
                    URLSpan[] spans = editable.getSpans(0,
                            editable.length() - 1,
                            URLSpan.class);

                    for (URLSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);

                        // Example: span 5..12 and caret 7 are 2 from the start and 5 from the end,
                        // so the caret moves to 4; a caret at 12 is set to 12 again.
                        if (selStart >= spanStart && selStart <= spanEnd) {
                            if (Math.abs(spanStart - selStart) <= Math.abs(spanEnd - selStart)) {
                                mEditor.setSelection(Math.max(0, spanStart - 1));
                            } else {
                                mEditor.setSelection(spanEnd);
                            }
                        }
                    }
                }
            });
        }
    }

    public EmoticonHandler(EditText editText, boolean autoRemove) {
        this.mEditor = editText;
        if (autoRemove)
            mEditor.addTextChangedListener(this);
        addCursorWatcher();
    }

    public void disableAtUserCheck() {
        isAtUserCheck = false;
    }

    public void enableAtUserCheck() {
        isAtUserCheck = true;
    }

    public void insert(final String content, final String uri) {

        // Nothing is inserted, not even the code text, unless the image file exists.
        if (!new File(uri).exists())
            return;

        int start = mEditor.getSelectionStart();
        int end = mEditor.getSelectionEnd();

        Editable editable = mEditor.getEditableText();

        if (start >= 0 && end >= 0) {
            BitmapDrawable d = new BitmapDrawable(mEditor.getContext().getResources(),
                    GenericDrawable.getFirstFrameBitmap(uri));
            float ratio = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();

            // Height is 1.5 times the text size and width keeps the image ratio: text size 40 and
            // an 80x40 image give 60 high by 120 wide.
            int dstHeight = Math.round(mEditor.getTextSize() * 1.5F);
            int dstWidth = Math.round(ratio * dstHeight);
            d.setBounds(0, 0, dstWidth, dstHeight);

            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);

            int oldMsgLen = editable.length();
            editable.replace(start, end, content);
            int newMsgLen = editable.length();

            // Recovers the start when the replace left the text shorter than start: old length 10,
            // start 10, content 3 and new length 8 give newStart 8 - 3 = 5, so the span covers
            // 5..8.
            if (start > newMsgLen) {
                int indexPlusTextLen = start - (oldMsgLen - newMsgLen);
                int newStart = indexPlusTextLen - content.length();
                if ((newStart >= 0) && (newStart < newMsgLen)) {
                    TUtil.logError("Emoticon", "EmoticonHandler::insert(" + content + ") AFTER replaced, content length changed [start: " + start + "][oldMsgLen: " + oldMsgLen + "][newMsgLen: " + newMsgLen + "][newStart: " + newStart + "]");
                    start = newStart;
                }
            }

            // Exclusive-exclusive bounds keep text typed right beside the emoticon out of its
            // span.
            editable.setSpan(span, start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void insertAtUser(String userName, String replacement) {

        int start = mEditor.getSelectionStart();
        int end = mEditor.getSelectionEnd();
        Editable editable = mEditor.getEditableText();

        if (start < 0 || end < 0)
            return;

        // The span's URL is @, the name and a space, independent of the visible replacement text.
        String pureReplacement = "@" + userName + " ";
        URLSpanNoUnderline span = new URLSpanNoUnderline(pureReplacement);

        editable.replace(start, end, replacement + " ");
        // Example: replacement "@amy" at 3 spans 3..7, and "amy" at 3 spans 2..6, taking in the
        // character before start. The added trailing space stays outside, and the inclusive start
        // lets text typed at the front join the span.
        editable.setSpan(span, Math.max(0, start - (replacement.startsWith("@") ? 0 : 1)), start + replacement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!isAtUserCheck)
            return;

        s.length();

    }

    @Override
    public void afterTextChanged(Editable e) {
    }

    public void setOnAtUserTagListener(OnAtUserTagListener onAtUserTagListener) {
        this.onAtUserTagListener = onAtUserTagListener;
    }

}
