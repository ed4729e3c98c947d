/*
 * Turns a press on rich text into attachment callbacks. On ACTION_DOWN it maps the touch to a
 * character offset, then offers the listener, in order, an image attachment span, a video
 * attachment span and, when the location_tag feature is on, a remote image span at that offset.
 * The first callback that returns true consumes the event. Otherwise, and for every other action
 * or any exception, handling falls through to LinkMovementMethod. All callers share one static
 * instance, context and listener, set through getInstance.
 */
package soldelia.forum.ui.simple_webview;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import soldelia.forum.bbcode.RemoteImgAttachmentSpan;
import soldelia.forum.bbcode.VideoAttachmentSpan;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.keyboard.ImgAttachmentSpan;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

public class CustomEditTextLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created once in the static block and returned by every getInstance call.
     */
    private static CustomEditTextLinkMovementMethod linkMovementMethod;
    private static Context mContext;
    private static OnLinkTouchedListener onLinkTouchedListener;

    static
    {
        linkMovementMethod = new CustomEditTextLinkMovementMethod();
        onLinkTouchedListener = null;
    }

    public static MovementMethod getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * Stores the application context rather than the one passed in, and overwrites the shared
     * listener for every user of the instance. Passing null, as the one-argument overload does,
     * removes any earlier listener.
     */
    public static MovementMethod getInstance(Context context, OnLinkTouchedListener onLinkTouchedListener){
        mContext = context.getApplicationContext();
        CustomEditTextLinkMovementMethod.onLinkTouchedListener = onLinkTouchedListener;
        return linkMovementMethod;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        try {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                String.format("event x=%d, y=%d", x, y);

                // Padding is removed and scroll is added to move from view coordinates to layout
                // coordinates: a touch at x=120 with left padding 20 and scrollX 40 lands at
                // layout x=140.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                String.format("after minused padding, x=%d, y=%d", x, y);

                x += widget.getScrollX();
                y += widget.getScrollY();

                String.format("after added scrolling, x=%d, y=%d", x, y);

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                String.format("line=%d, off=%d", x, y);

                ImgAttachmentSpan[] imgAttachmentSpanArr = buffer.getSpans(off, off, ImgAttachmentSpan.class);

                int size = imgAttachmentSpanArr.length;

                String.format("ImgAttachmentSpan size=%d", imgAttachmentSpanArr.length);

                VideoAttachmentSpan[] videoAttachmentSpanArr = buffer.getSpans(off, off, VideoAttachmentSpan.class);

                String.format("VideoAttachmentSpan size=%d", videoAttachmentSpanArr.length);

                if (size != 0) {
                    // When several spans cover the offset, the last one in the getSpans array is
                    // used.
                    ImgAttachmentSpan imgAttachmentSpan = imgAttachmentSpanArr[size - 1];
                    TAttachment attachment = imgAttachmentSpan.getAttachment();
                    if(onLinkTouchedListener != null && onLinkTouchedListener.onImgAttachmentTouched(attachment)) {
                        return true;
                    }
                }
                // The video span is still checked when an image span was found but the listener
                // declined it.
                size = videoAttachmentSpanArr.length;
                if (size != 0) {
                    VideoAttachmentSpan videoAttachmentSpan = videoAttachmentSpanArr[size - 1];
                    TAttachment remoteAttachment = videoAttachmentSpan.getAttachment();
                    if(onLinkTouchedListener != null && onLinkTouchedListener.onVideoAttachmentTouched(videoAttachmentSpan, remoteAttachment)) {
                        return true;
                    }
                }

                // Remote image spans reuse onImgAttachmentTouched, so the listener receives their
                // attachment, which may be null, the same way as a local image.
                if(FeatureManager.shouldFeatureOn(mContext, "location_tag")) {
                    RemoteImgAttachmentSpan[] remoteImageAttachmentArr = buffer.getSpans(off, off, RemoteImgAttachmentSpan.class);
                    size = remoteImageAttachmentArr.length;
                    if (size != 0) {
                        RemoteImgAttachmentSpan remoteImgAttachmentSpan = remoteImageAttachmentArr[size - 1];
                        TAttachment remoteAttachment = remoteImgAttachmentSpan.getAttachment();
                        TUtil.log("robin >>> remoteAttachment==null " + (remoteAttachment == null));
                        if (remoteAttachment != null) {
                            TUtil.log("robin >>> remoteAttachment " + GsonHelper.getGson().toJson(remoteAttachment));
                        }
                        if (onLinkTouchedListener != null && onLinkTouchedListener.onImgAttachmentTouched(remoteAttachment)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Each method returns true to consume the touch and false to let link handling continue.
     */
    public interface OnLinkTouchedListener {
        boolean onImgAttachmentTouched(TAttachment attachment);
        boolean onVideoAttachmentTouched(VideoAttachmentSpan videoAttachmentSpan, TAttachment attachment);
    }
}
