/*
 * Editor attachment span that draws either a file label or a remote image. Attachments not flagged
 * as images get a NonImageAttachmentDrawable that is sized immediately. Images get an empty
 * placeholder while Glide loads the bitmap; the scaled result goes into the placeholder, and 500
 * ms later the view's editable text is reset so the span is measured again. The attachment's drawn
 * flag, shared through the TAttachment object, limits that reset to the first callback that gets
 * through.
 */
package soldelia.forum.bbcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.litesuits.android.log.Log;

import soldelia.forum.app.R;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.ui.NonImageAttachmentDrawable;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class RemoteImgAttachmentSpan extends BaseAttachmentSpan {

    /**
     * A separate reference that shadows the base class's public field. The constructor sets both
     * to the same object, and getAttachment is overridden to return this one.
     */
    private TAttachment mAttachment;
    private Context mContext;
    private int mMaxPicWidth;
    private TextView mTv;
    private UrlDrawable urlDrawable;
    private boolean isClickable = true;

    private final int MIN_CONTENT_BM_SIZE = 30;
    private final float SHRINK_FACTOR = 0.75f;
    private final int DEFAULT_SCREEN_WIDTH = 320;

    public RemoteImgAttachmentSpan(
            Context context, TAttachment attachment, int maxPicWidth,
            int verticalAlignment, TextView tv) {

        super(verticalAlignment, attachment);
        mAttachment = attachment;
        mContext = context;
        mMaxPicWidth = maxPicWidth;
        mTv = tv;
    }

    @Override
    public TAttachment getAttachment() {
        return mAttachment;
    }

    @Override
    public Drawable getCustomDrawable() {

        String source = mAttachment.getFullPath();
        // Only the exact string "1" marks an image. With a null context, a non-image attachment
        // also reaches the else branch and gets an empty placeholder, because no load starts.
        boolean isImage = "1".equals(mAttachment.getIsImage());
        String fileName = mAttachment.getFileName();
        Log.d("RemoteImgAttachmentSpan", "getDrawable()::source = " + source + ", isImage: " + isImage);

        // Non-image attachments are drawn as a file label
        if (mContext != null && !isImage) {
            // The label text comes from a format string resource filled with the file name, and
            // the label is given the maximum picture width.
            NonImageAttachmentDrawable toDraw = new NonImageAttachmentDrawable(
                    mContext,
                    mContext.getString(R.string.xd_postEdit_nonImageAttachmentFilePattern, fileName),
                    mMaxPicWidth
            );
            // Five pixels are added below the label, so an intrinsic height of 40 yields bounds
            // ending at 45.
            toDraw.setBounds(0, 0, toDraw.getIntrinsicWidth(),
                    toDraw.getIntrinsicHeight() + 5);
            return toDraw;
        } else {

            // The smaller screen dimension is computed but not used.
            int screenHeight = DeviceUtil.getScreenHeightPx(mContext);
            int screenWidth = DeviceUtil.getScreenWidthPx(mContext);
            Math.min(screenHeight, screenWidth);

            // [EDITOR] load image
            urlDrawable = new UrlDrawable();
            // The placeholder is created fresh on each call, and the callback reaches it through
            // getUrlDrawable when it runs.
            if (mContext != null) {
                Glide.with(mContext).asBitmap().load(TUtil.Null2Str(source))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                                if (bitmap == null) {
                                    return;
                                }
                                TUtil.printMessage(String.format("onLoadingComplete(): bitmap w=%d, h=%d", bitmap.getWidth(), bitmap.getHeight()));

                                Drawable toDraw = AppUtil.scaleDrawableForDisplay(getContext(RemoteImgAttachmentSpan.this), bitmap, getMaxPicWidth(RemoteImgAttachmentSpan.this));
                                getUrlDrawable(RemoteImgAttachmentSpan.this).drawable = toDraw;
                                // The placeholder copies the scaled drawable's bounds, so after
                                // relayout the span reports the image's size.
                                getUrlDrawable(RemoteImgAttachmentSpan.this).setBounds(toDraw.getBounds());

                                // Re-set the text after a delay so the span is redrawn once.
                                getTv(RemoteImgAttachmentSpan.this).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Once the attachment is marked drawn, later callbacks for
                                        // it still update the placeholder but skip the text reset.
                                        if (getTv(RemoteImgAttachmentSpan.this) != null && getContext(RemoteImgAttachmentSpan.this) != null && !getAttachment().isDrawn()) {
                                            try {
                                                Editable b = ((EditText) getTv(RemoteImgAttachmentSpan.this)).getEditableText();
                                                // Clearing the text first means the following
                                                // setText replaces different content, and the layout
                                                // is rebuilt with the new span size.
                                                getTv(RemoteImgAttachmentSpan.this).setText("");
                                                getTv(RemoteImgAttachmentSpan.this).setText(b);
                                                // The flag is set only after both setText calls
                                                // succeed. If they throw IllegalArgumentException,
                                                // the trace is printed and a later callback may try
                                                // again.
                                                getAttachment().setDrawn(true);
                                            } catch (IllegalArgumentException argEx) {
                                                argEx.printStackTrace();
                                            }
                                        }
                                    }
                                }, 500);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }

            return urlDrawable;
        }
    }

    public static Context getContext(RemoteImgAttachmentSpan remoteImgAttachmentSpan) {
        return remoteImgAttachmentSpan.mContext;
    }

    public static int getMaxPicWidth(RemoteImgAttachmentSpan remoteImgAttachmentSpan) {
        return remoteImgAttachmentSpan.mMaxPicWidth;
    }

    public static TextView getTv(RemoteImgAttachmentSpan remoteImgAttachmentSpan) {
        return remoteImgAttachmentSpan.mTv;
    }

    public static UrlDrawable getUrlDrawable(RemoteImgAttachmentSpan remoteImgAttachmentSpan) {
        return remoteImgAttachmentSpan.urlDrawable;
    }

    public class UrlDrawable extends BitmapDrawable {

        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
