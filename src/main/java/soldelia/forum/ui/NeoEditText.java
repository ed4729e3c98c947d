/*
 * Emoji-capable edit text that reports selection changes to registered CursorWatchers and tells
 * optional listeners after a context-menu cut or paste has run. Each constructor calls init, which
 * creates the watcher list and makes the view focusable and clickable. On every selection change,
 * a non-empty selection is first stretched to the end of the last character-style span it touches,
 * then watchers are notified with the start and end the method was called with.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;

import androidx.emoji2.widget.EmojiEditText;

import java.util.ArrayList;
import java.util.List;

public class NeoEditText extends EmojiEditText {

    public interface EditTextImeBackListener {
        void onImeBack(NeoEditText editText, String text);
    }

    public interface OnCutListener {
        void onCut();
    }

    public interface OnPasteListener {
        void onPaste();
    }

    public interface CursorWatcher {
        void onSelectionChanged(int selStart, int selEnd);
    }

    private List<CursorWatcher> cursorWatchers;
    private OnCutListener onCutListener;
    private OnPasteListener onPasteListener;

    public NeoEditText(Context context) {
        super(context);
        init();
    }

    public NeoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void addCursorWatcher(CursorWatcher cw) {
        // Watchers are kept in registration order and duplicates are not filtered, so a watcher
        // added twice is notified twice.
        cursorWatchers.add(cw);
    }

    public void init() {
        cursorWatchers = new ArrayList<CursorWatcher>();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        fixSpanSelectionRange();
        // cursorWatchers is only set in init, after super() returns, so a selection change
        // reported while the superclass constructor runs finds it null and is skipped.
        if (cursorWatchers != null)
            for (CursorWatcher cw : cursorWatchers)
                cw.onSelectionChanged(selStart, selEnd);

    }

    public NeoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void fixSpanSelectionRange() {
        Editable e = getEditableText();
        int start = Selection.getSelectionStart(e);
        int end = Selection.getSelectionEnd(e);
        // A plain cursor (start equal to end) is left alone.
        if (end <= start)
            return;
        CharacterStyle[] styles = e.getSpans(start, end, CharacterStyle.class);
        for (CharacterStyle style : styles) {
            final int styleStart = e.getSpanStart(style);
            final int styleEnd = e.getSpanEnd(style);
        }
        // Only the last span returned is used, and the end only ever moves later: selection 3..6
        // with last span 4..10 becomes 3..10, while a last span 2..5 leaves it at 3..6.
        if (styles.length > 0) {
            final int spanEnd = e.getSpanEnd(styles[styles.length - 1]);
            Selection.setSelection(e, start, (spanEnd > end) ? spanEnd : end);
        }
    }

    public void setOnCutListener(OnCutListener onCutListener) {
        this.onCutListener = onCutListener;
    }

    public void setOnPasteListener(OnPasteListener onPasteListener) {
        this.onPasteListener = onPasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The menu action runs first, so the cut and paste listeners are called after the text has
        // already changed; the superclass result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                if (onCutListener != null) {
                    onCutListener.onCut();
                }
                break;
            case android.R.id.paste:
                if (onPasteListener != null) {
                    onPasteListener.onPaste();
                }
                break;
        }

        return consumed;
    }

    public void onTextCut() {
    }

    public void onTextPaste() {
    }

    public void onTextCopy() {
    }
}
