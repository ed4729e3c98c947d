/*
 * Base for spans that draw a TAttachment inline. The constructor stores the vertical alignment and
 * the attachment. getDrawable hands off to the subclass's getCustomDrawable, so subclasses supply
 * only the drawing.
 */
package soldelia.forum.bbcode;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import soldelia.forum.dto.TAttachment;

public abstract class BaseAttachmentSpan extends DynamicDrawableSpan {

    public TAttachment mAttachment;

    public BaseAttachmentSpan(
            final int verticalAlignment,
            final TAttachment attachment) {
        super(verticalAlignment);
        mAttachment = attachment;
    }

    public TAttachment getAttachment() {
        return mAttachment;
    }

    public abstract Drawable getCustomDrawable();

    @Override
    public Drawable getDrawable() {
        return getCustomDrawable();
    }
}
