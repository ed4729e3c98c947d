// Stand-in for androidx emoji2-views' EmojiEditText (that artifact is not served): an EditText that turns typed
// emoji into EmojiCompat spans, using the served emoji2-views-helper.
package androidx.emoji2.widget;

import android.content.Context;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

public class EmojiEditText extends EditText {
    private EmojiEditTextHelper helper;

    public EmojiEditText(Context context) {
        super(context);
        init();
    }

    /**
     * The attributes go only to EditText, so a maxEmojiCount set in layout XML is never read here,
     * unlike the emoji2-views class, which applies it from its styled attributes.
     */
    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setKeyListener(getHelper().getKeyListener(getKeyListener()));
    }

    private EmojiEditTextHelper getHelper() {
        // Called from the super constructor too (through setKeyListener), before fields are set.
        if (helper == null) helper = new EmojiEditTextHelper(this);
        return helper;
    }

    @Override
    public void setKeyListener(KeyListener keyListener) {
        super.setKeyListener(keyListener == null ? null : getHelper().getKeyListener(keyListener));
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        return connection == null ? null : getHelper().onCreateInputConnection(connection, outAttrs);
    }

    public void setMaxEmojiCount(int maxEmojiCount) {
        getHelper().setMaxEmojiCount(maxEmojiCount);
    }

    public int getMaxEmojiCount() {
        return getHelper().getMaxEmojiCount();
    }
}
