/*
 * Renders an HTML post body as styled, spannable text in an emoji-capable TextView. loadData turns
 * the HTML into spans through HtmlUtils.fromHtml with MyImageGetter and MyHtmlTagHandler, stores
 * it for a re-render when the measured width changes, rebuilds touch handling, and records the
 * post and page. A GestureDetector switches between link handling and a long-press copy dialog,
 * and that dialog's clipboard listener adds a source line to copied text. The view is the callback
 * for GIF frames in its image spans, starting or stopping them on attach, visibility and focus,
 * and onDraw paints location tags over images that match attachments.
 */
package soldelia.forum.ui.simple_webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.emoji2.widget.EmojiTextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.PostListBaseFragment;
import soldelia.forum.app.PostListContentActionModeCallback;
import soldelia.forum.app.R;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TPost;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ClipboardUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.TUtil;

/**
 * Displays HTML text content in a TextView, with text selection, clickable links and GIF animation support.
 */

public class SimpleWebView extends EmojiTextView {
    /**
     * Used only by the width-change log in onMeasure.
     */
    private static final String TAG = SimpleWebView.class.getSimpleName();

    /**
     * Read only by handleAnimationDrawable: when false, GIFs are stopped even while the view is
     * visible.
     */
    protected boolean mIsAnimationDrawableEnabled = true;

    /**
     * Created on first use in scheduleDrawable or unscheduleDrawable; the no-argument Handler
     * binds to the looper of the thread that makes that call.
     */
    private Handler mHandler; // Used for scheduling gif to run on UI thread

    /**
     * Zero means not measured yet; the first onMeasure only records the width and does not reload.
     */
    private int previousWidth = 0;
    /**
     * Last non-empty HTML given to loadData, reset to null by empty content; onMeasure re-renders
     * it when the width changes.
     */
    private String mContentStr = null;
    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow; invalidateDrawable ignores
     * GIF frame requests while it is set.
     */
    private boolean isOnDetached = false;
    /**
     * Screen width minus the width given to loadData, subtracted from image rects in
     * getRectByTextStartEnd. Example: screen 1080 px and width 1000 gives 80; the width of -1 from
     * loadData(String) gives 1081.
     */
    private int pxContainerOffsetX = 0;

    /**
     * Filled by setupClipboardListener and by the clip listener itself; the clip-text dialog's
     * dismiss handler uses it to unregister the listener.
     */
    private ClipboardManager clipBoard;
    /**
     * Matched by thumb path against image-span URLs in drawLocationInEachPic; replaced as a copy
     * by setmAttachmentList.
     */
    private ArrayList<TAttachment> mAttachmentList = new ArrayList<>();

    /**
     * Same Rect object that drawRectImageLocationTag builds; drawDimBackground later moves its
     * left edge, so the width read in drawLocationNameText is the shrunken one.
     */
    private Rect iconRect;

    /**
     * Set to -1 by the loadData overloads that take no page; the clip listener treats any value of
     * 0 or less as page 1.
     */
    private int mPage; // Used for save the TPost's page
    private TPost mPost; // Used for save the TPost data
    private String mTid;
    /**
     * Rect of the last image that matched a located attachment; drawDimBackground caps the label
     * width at this width divided by 1.3.
     */
    private Rect picRect;

    /**
     * Handed to every MyImageGetter; when false, handleGifImagesForAutoLoadImageMode makes GIF
     * images tappable.
     */
    private boolean isImageLoadingAllowed = true;
    /**
     * Gets the first chance at every link tap; only when it is null or returns false does the
     * default navigation run.
     */
    private CustomLinkMovementMethod.OnLinkTouchedListener mOnCustomLinkTouchedListener;
    private OnSingleTapUpListener mOnSingleTapUpListener;
    private OnDoubleTapListener mOnDoubleTapListener;

    /**
     * Registered only while the clip-text dialog is open. Writing the new clip below fires this
     * listener again, and the str.contains(sourceStr) test stops the second call from adding the
     * source a second time.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener mClipboardChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            // Append the thread source to the copied text
            if(getContext() == null) return;

            // Reassigned here so that getClipBoard at the end of this method returns the manager
            // just read.
            clipBoard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence clipText = clipBoard.getPrimaryClip().getItemAt(0).getText();
            if(clipText == null) return;
            String str = clipText.toString();
            String sourceStr = "";
            String page = "";
            // Example: mPage 3 gives "3"; mPage 0 or -1 gives "1".
            if(getPage() > 0)
                page = "" + getPage();
            else
                page = "1";

            String pidStr =  "";
            if(getPost() != null)
                pidStr = "#pid" + getPost().getPid();
            // Example: page "2", tid "123" and pid "456" give the base URL followed by
            // viewthread.php?page=2&tid=123#pid456; without a post the #pid part is left off.
            String sourceUrl = AppUtil.getApiBaseUrl() + "viewthread.php?page=" + page + "&tid=" +
                    SimpleWebView.getTidOf(SimpleWebView.this) + pidStr;
            // With no valid tid, the source line names the app title alias instead of the thread
            // URL.
            sourceStr = String.format(getContext().getString(R.string.xd_general_source),
                    AppUtil.isValidStr(getTidOf(SimpleWebView.this)) ? sourceUrl : getContext().getString(R.string.app_title_alias));


            // Skip short texts, urls, e-mails and texts that already carry the source.
            if(str.length() > 5 && !ClipboardUtil.isUrl(str) &&
                    !ClipboardUtil.isEmail(str) &&
                    !str.contains(sourceStr) &&
                    !BaseApplication.isBackGround){
                // Example: copying "hello world" stores "hello world", a blank line, then the
                // source line.
                str = String.format("%1$s\n\n%2$s", str, sourceStr);
                ClipData data = ClipData.newPlainText("Share", str);
                // Setting the clip triggers onPrimaryClipChanged again; that pass finds the source
                // already present and returns without writing.
                getClipBoard(SimpleWebView.this).setPrimaryClip(data);
            }
        }
    };

    public SimpleWebView(Context context) {
        super(context);
    }

    /**
     * Constructor used for layout inflation; touch handling and text are only set up later by
     * loadData.
     */
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static accessors such as this one let the anonymous listeners reach instance state through
     * SimpleWebView.this.
     */
    public static ClipboardManager getClipBoard(SimpleWebView simpleWebView) {
        return simpleWebView.clipBoard;
    }

    public static ClipboardManager.OnPrimaryClipChangedListener getClipboardChangeListener(SimpleWebView simpleWebView) {
        return simpleWebView.mClipboardChangeListener;
    }

    public static OnDoubleTapListener getDoubleTapListenerOf(SimpleWebView simpleWebView) {
        return simpleWebView.mOnDoubleTapListener;
    }

    /**
     * Builds a new listener on every call; onDown calls it through getLinkTouchedListenerOf, so a
     * change of the custom listener takes effect on the next touch. The custom listener is asked
     * first, then a non-empty URL is opened through NaviManager when the context is an Activity,
     * whose result is returned; otherwise false.
     */
    private CustomLinkMovementMethod.OnLinkTouchedListener createOnLinkTouchedListener() {
        return new CustomLinkMovementMethod.OnLinkTouchedListener() {
            @Override
            public boolean onLinkTouched(String url, String tag) {
                if(getOnCustomLinkTouchedListener() != null &&
                    getOnCustomLinkTouchedListener().onLinkTouched(url, tag)) {
                    return true;
                } else if(getContext() instanceof Activity) {
                    // The tag argument plays no part in this fallback; only the URL is passed on.
                    if(TUtil.Null2Str(url).length() > 0)
                        return NaviManager.startActivity((Activity) getContext(), url, null, false);
                }
                return false;
            }
        };
    }

    public static OnSingleTapUpListener getSingleTapUpListenerOf(SimpleWebView simpleWebView) {
        return simpleWebView.mOnSingleTapUpListener;
    }

    /**
     * Draw the dim rounded background behind the location name of the image.
     * @param canvas
     */
    private void drawDimBackground(Canvas canvas, Rect mRect, Paint paint, TAttachment tAttachment) {
        int padding = DeviceUtil.dp2px(getContext(), 5);
        mRect.left += padding;
        String txt = tAttachment.getLocationStr();
        paint.setTextSize(DeviceUtil.dp2px(getContext(), 10));
        int txtWidth = (int) paint.measureText(txt);
        int width = 0;
        // Caps the text width at the picture width divided by 1.3. Example: a 390 px picture gives
        // a 300 px cap, so a 350 px label is treated as 300.
        if(txtWidth > getPicRect().width()/1.3f){
            width = (int) (getPicRect().width()/1.3f);
        } else {
            width = txtWidth;
        };

        int minusNum = DeviceUtil.dp2px(getContext(), 20);
        // Raises the tag rect by half its height and widens it by 20 dp beyond the text. Example:
        // top 500, bottom 560 becomes top 470, bottom 530.
        Rect mRect01 =  new Rect(mRect.left, mRect.top - mRect.height()/2, (width + mRect.left + minusNum), mRect.bottom - mRect.height()/2);
        // Second cap for the background with its extra 20 dp. Example: cap 300 and width 360
        // shrink the width to 360 / 1.3, about 276.
        if(mRect01.width() > getPicRect().width()/1.3f){
            mRect01.right = (int) (mRect01.left + mRect01.width()/1.3f);
        }
        RectF rectF =  new RectF(mRect01);
        Paint p0 = new Paint();
        p0.setColor(getContext().getResources().getColor(R.color.layerDim));
        // Corner radii are 20 raw pixels, not dp.
        canvas.drawRoundRect(rectF, 20, 20, p0);

        // p0 is reused for the text; drawLocationNameText resets its alignment, colour and size
        // first.
        drawLocationNameText(tAttachment, canvas, mRect01, p0);
    }

    /**
     * Get the every pic in the view, and determine where the location name show
     * @param canvas
     */
    private void drawLocationInEachPic(Canvas canvas) {
        // Location tags are drawn only when AppUtil.isUwantsApp() is true.
        if(!AppUtil.isUwantsApp()) return;

        Spanned spanned;
        CharSequence mText = getText();
        if (mText == null || !(mText instanceof Spanned)) return;

        spanned = (Spanned) mText;
        // Find the image spans in the text
        ImageSpan[] images = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        for(ImageSpan imageSpan: images){
            Drawable drawable = imageSpan.getDrawable();
            // Only images loaded through MyImageGetter carry a URL that can be matched; URL-less
            // ones are skipped.
            if(drawable != null && drawable instanceof MyImageGetter.UrlDrawable){
                String imgUrl = ((MyImageGetter.UrlDrawable)drawable).getUrl();
                if(TextUtils.isEmpty(imgUrl)) continue;

                int start = spanned.getSpanStart(imageSpan),end = spanned.getSpanEnd(imageSpan);
                // Worked out once per image, before the attachment loop, and reused for every
                // attachment that matches.
                Rect mRect = getRectByTextStartEnd(start, end);
                for(TAttachment tAttachment: mAttachmentList){
                    // Every attachment whose thumb path equals the image URL is handled, so
                    // duplicates draw their tags over one another.
                    if(tAttachment != null && tAttachment.getThumbPath() != null && imgUrl.equals(tAttachment.getThumbPath())){
                        if(AppUtil.isValidStr(tAttachment.getLocationStr())){
                            // The attachment is marked as shown even when the image is too small
                            // for the tag to be drawn below.
                            tAttachment.setShowLocation(true);

                            // Set before the size check, so picRect holds the last image that
                            // matched and had a location.
                            setPicRect(mRect);

                            // Thresholds are raw pixels: the image rect must be at least 200 wide
                            // and 100 high.
                            if(mRect.width() >= 200 && mRect.height() >= 100){
                                drawLocationInRect(canvas, mRect, tAttachment);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draw the interface layer of the location view with name text
     * @param canvas
     * @param mRect
     * @param mAttachment
     */
    private void drawLocationInRect(Canvas canvas, Rect mRect, TAttachment mAttachment) {
        int iconWidth = DeviceUtil.dp2px(getContext(), 20);
        int padding = DeviceUtil.dp2px(getContext(), 5);
        Rect mRect01 =  new Rect(mRect.left, mRect.bottom - iconWidth, mRect.left + iconWidth + padding, mRect.bottom);
        drawRectImageLocationTag(canvas, mRect01, mAttachment);
    }

    /**
     *  Get the text and draw to the canvas
     * @param tAttachment   The attachment holding the location name
     * @param canvas
     * @param mRect   Point to the location view
     * @param paint
     */
    private void drawLocationNameText(TAttachment tAttachment, Canvas canvas, Rect mRect, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(getContext().getResources().getColor(android.R.color.white));
        paint.setTextSize(DeviceUtil.dp2px(getContext(), 10));
        int width = mRect.width();
        int padding = DeviceUtil.dp2px(getContext(), 5);
        int minusNum = DeviceUtil.dp2px(getContext(), 20);
        // breakText returns how many characters of the location name fit in the rect width less 20
        // dp.
        int measuredWidth = paint.breakText(tAttachment.getLocationStr(), true, mRect.width() - minusNum, null);
        String txt = tAttachment.getLocationStr();
        // When only part fits, keeps measuredWidth - 2 characters plus "...", a string of
        // measuredWidth + 1 characters, and draws all of them. Example: 10 of 15 fit gives 8
        // characters plus "...", 11 drawn. If fewer than 2 fit, that many characters of the full
        // name are drawn without an ellipsis.
        if(measuredWidth >= 2 && measuredWidth < txt.length()){
            txt = tAttachment.getLocationStr().substring(0, measuredWidth - 2) + "...";
            measuredWidth += 1;
        }
        // Subtracting half of descent plus ascent centres the text vertically on the rect's
        // middle.
        canvas.drawText(txt, 0, measuredWidth, mRect.left + getIconRect().width(),
                mRect.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    /**
     * Draw the location icon image in the leftBottom + padding position
     * @param canvas
     * @param mRect The region of the location container part
     */
    private void drawRectImageLocationTag(Canvas canvas, Rect mRect, TAttachment tAttachment) {
        int resId = R.drawable.icon_location;
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        p.setColor(Color.WHITE);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        Bitmap iconBmp = BitmapFactory.decodeResource(getContext().getResources(), resId);
        int iconSize = DeviceUtil.dp2px(getContext(), 10);
        iconBmp = Bitmap.createScaledBitmap(iconBmp, iconSize, iconSize, true);

        int halfCharPadding = DeviceUtil.dp2px(getContext(), 3);
        mRect.left = mRect.left + halfCharPadding; // half a char padding

        setIconRect(mRect);
        drawDimBackground(canvas, mRect, p, tAttachment);
        // Icon top is the rect bottom minus one and a half icon heights minus half the rect
        // height.
        canvas.drawBitmap(iconBmp, halfCharPadding * 2 + mRect.left, mRect.bottom - iconBmp.getHeight() - iconBmp.getHeight()/2 - mRect.height()/2, p);
    }

    public static TPost getPostOf(SimpleWebView simpleWebView) {
        return simpleWebView.mPost;
    }

    public static String getTidOf(SimpleWebView simpleWebView) {
        return simpleWebView.mTid;
    }

    public static void setClipBoardOf(SimpleWebView simpleWebView, ClipboardManager clipboardManager) {
        simpleWebView.clipBoard = clipboardManager;
    }

    /**
     * Passing 0 for alignRight means the right edge is worked out from the text offsets, not
     * fixed.
     */
    private Rect getRectByTextStartEnd(int start, int end) {
        return getRectByTextStartEnd(start, end, 0);
    }

    @SuppressLint("InflateParams")
    private void gotoClipText(final String _URL) {
        final Dialog dlg = new Dialog(getContext(), R.style.FullScreenTransparentDialog);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_clip_text, null);
        TextView pizzaTextView = v.findViewById(R.id.tvContent);
        pizzaTextView.setText(HtmlUtils.fromHtml(
                getContext(),
                _URL,
                new MyImageGetter(pizzaTextView, -1, isImageLoadingAllowed),
                null
        ));


        // Stays 0 if the dp conversion throws.
        int padding = 0;
        try {
            padding = TUtil.convertDipToPx(getContext(), 5f);
        } catch (Exception e) {
            TUtil.printException(e);
        } catch (Error e) {
            TUtil.printError(e);
        }
        // Sized to the full screen width, not to this view's width.
        pizzaTextView.setWidth(DeviceUtil.getScreenWidthPx(getContext()));
        pizzaTextView.setPadding(padding, padding, padding, padding);
        pizzaTextView.setLineSpacing(0.0f, 1.1f); // Prevent the line interval too thin, make the interval larger
        pizzaTextView.setTextIsSelectable(true);
        pizzaTextView.setHapticFeedbackEnabled(false);
        if(getContext() instanceof Activity)
            pizzaTextView.setCustomSelectionActionModeCallback(new PostListContentActionModeCallback((Activity) getContext(), pizzaTextView, mTid, "vt_content_menu"));

        dlg.addContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );

        dlg.show();

        // The clipboard listener is added only after the dialog is shown and stays active until it
        // is dismissed.
        setupClipboardListener();

        View closeImage = v.findViewById(R.id.btnClose);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // Unregisters the clip listener on any dismissal, whether by the close button or
        // otherwise; clipBoard itself keeps its value.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(getClipBoard(SimpleWebView.this) !=null && getClipboardChangeListener(SimpleWebView.this)!=null)
                    getClipBoard(SimpleWebView.this).removePrimaryClipChangedListener(getClipboardChangeListener(SimpleWebView.this));
            }
        });
    }

    public static CustomLinkMovementMethod.OnLinkTouchedListener getLinkTouchedListenerOf(SimpleWebView simpleWebView) {
        return simpleWebView.createOnLinkTouchedListener();
    }

    /**
     * Turns off the TextView's own selection and sends every touch to a new GestureDetector. Each
     * loadData call replaces the detector, so the copy dialog always uses the latest contentStr.
     */
    private void handleUrlAndTextSelection(final String contentStr) {
        setTextIsSelectable(false);
        final GestureDetector gd =  new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) {
                // A fresh link handler, carrying the current post's pid, is installed on every
                // touch-down; the down event is then fed to onTouchEvent so the handler sees the
                // press start, and returning true keeps the detector receiving the rest of the
                // gesture.
                setMovementMethod(CustomLinkMovementMethod.newInstance(getLinkTouchedListenerOf(SimpleWebView.this),
                        getPostOf(SimpleWebView.this) != null ? getPostOf(SimpleWebView.this).getPid() : null
                ));
                onTouchEvent(e);
                return true;
            }

            public void onLongPress(MotionEvent e) {
                // Clearing the movement method before passing the event stops the held link from
                // firing on release.
                setMovementMethod(null);
                onTouchEvent(e);

                // A single option, copying to the clipboard, which opens the clip-text dialog for
                // the content.
                final String[] options = new String[] {
                        getContext().getString(R.string.xd_postList_clipboard)
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(contentStr != null){
                            showClipTextOf(SimpleWebView.this,contentStr);
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // performHapticFeedback does nothing while haptic feedback is disabled on the
                // view, so it is turned on first.
                setHapticFeedbackEnabled(true);
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }

            public boolean onSingleTapUp(MotionEvent e) {
                // The up event goes to onTouchEvent, where the link handler set on touch-down can
                // resolve a link; the tap listener is then told either way and its result is
                // ignored.
                boolean isTouched = SimpleWebView.this.onTouchEvent(e);
                if(getSingleTapUpListenerOf(SimpleWebView.this) != null)
                    getSingleTapUpListenerOf(SimpleWebView.this).onSingleTapUp();
                return isTouched;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Scrolls and flings clear the link handler so that lifting the finger after a
                // drag does not open a link.
                setMovementMethod(null);
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setMovementMethod(null);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            public boolean onDoubleTap(MotionEvent e) {
                // Same pattern as a single tap: the event reaches the link handling first, then
                // the double-tap listener is told.
                boolean isTouched = SimpleWebView.this.onTouchEvent(e);
                if(getDoubleTapListenerOf(SimpleWebView.this) != null)
                    getDoubleTapListenerOf(SimpleWebView.this).onDoubleTap();
                return isTouched;
            }
        });
        // Per View touch dispatch, when the detector returns false the view's own onTouchEvent
        // also runs for that event.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gd.onTouchEvent(event);
            }
        });
    }

    public static void showClipTextOf(SimpleWebView simpleWebView,String contentStr) {
        simpleWebView.gotoClipText(contentStr);
    }

    /**
     * Does nothing unless Feature.ENABLE_UWANTS_SP29_CLIPBOARD is on; each call adds the listener
     * again to the manager it fetches.
     */
    private void setupClipboardListener() {
        if (!Feature.ENABLE_UWANTS_SP29_CLIPBOARD) return;
        if(getContext() == null) return;

        clipBoard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipBoard!=null && mClipboardChangeListener!=null)
            clipBoard.addPrimaryClipChangedListener(mClipboardChangeListener);
    }

    /**
     * GIFs run only while the view is visible and its window has focus; the visibility and focus
     * callbacks call this.
     */
    private void updateAnimationsState() {
        handleAnimationDrawable(getVisibility() == VISIBLE && hasWindowFocus());
    }

    //**************************************************************************************************************//
    //************************************** Start of Callback Interface **********************************************//
    //**************************************************************************************************************//

    public interface OnSingleTapUpListener {
        /**
         * Callers in this class ignore the returned value.
         */
        public boolean onSingleTapUp();
    }

    public interface OnDoubleTapListener {
        public boolean onDoubleTap();
    }

    //**************************************************************************************************************//
    //************************************** Start of General functions **********************************************//
    //**************************************************************************************************************//

    public Rect getIconRect() {
        return iconRect;
    }
    public CustomLinkMovementMethod.OnLinkTouchedListener getOnCustomLinkTouchedListener() {
        return mOnCustomLinkTouchedListener;
    }
    public OnDoubleTapListener getOnDoubleTapListener() {
        return mOnDoubleTapListener;
    }
    public OnSingleTapUpListener getOnSingleTapUpListener() {
        return mOnSingleTapUpListener;
    }
    public int getPage() {
        return mPage;
    }
    public Rect getPicRect() {
        return picRect;
    }
    public TPost getPost() {
        return mPost;
    }

    /**
     * Start or stop the gif animations in the text
     * @param visible
     */
    public void handleAnimationDrawable(boolean visible) {
        CharSequence text = getText();
        if (text != null && text instanceof Spanned) {
            Spanned s = (Spanned) text;
            ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
            for(ImageSpan span: spans){
                Drawable drawable = span.getDrawable();
                if(drawable != null) {
                    if(!visible) {
                        drawable.setCallback(null);
                    }
                    if(drawable instanceof MyImageGetter.UrlDrawable) {
                        drawable = ((MyImageGetter.UrlDrawable) drawable).getDrawable();
                        if(drawable instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) drawable;
                            if (mIsAnimationDrawableEnabled && visible) {
                                gifDrawable.setCallback(this);
                                // The isRunning check avoids restarting a GIF already playing when
                                // attach, visibility and focus events arrive one after another.
                                if (!gifDrawable.isRunning())
                                    gifDrawable.start();
                            } else {
                                gifDrawable.stop();
                                gifDrawable.setCallback(null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when image loading is not allowed: each GIF image that is not an emoticon gets a
     * click span that posts ShowImagesByPidMsg with the current post's pid on the default
     * EventBus. The text is copied into a new SpannableString and set again only if a span was
     * added.
     */
    public void handleGifImagesForAutoLoadImageMode() {
        boolean isChange = false;
        SpannableString spannableString;
        // The pid is read once here, so the click spans keep the post that was set when this
        // method ran.
        String pid = mPost != null? mPost.getPid():null;
        CharSequence mText = getText();
        if (mText != null && mText instanceof Spanned) {
            spannableString = new SpannableString(getText());
            ImageSpan[] images = spannableString.getSpans(0, spannableString.length(), ImageSpan.class);
            if (images != null && images.length > 0) {
                for (ImageSpan imageSpan : images) {
                    Drawable drawable = imageSpan.getDrawable();
                    if(drawable == null || !(drawable instanceof MyImageGetter.UrlDrawable))
                        continue;

                    String imgUrl = ((MyImageGetter.UrlDrawable)drawable).getUrl();
                    // With loading allowed, every image is skipped, so nothing changes.
                    if(isImageLoadingAllowed)
                        continue;
                    if(!AppUtil.isGifUrl(imgUrl))
                        continue;
                    if(EmoticonManager.isEmoticon(getContext(),imgUrl))
                        continue;

                    int start = spannableString.getSpanStart(imageSpan),end = spannableString.getSpanEnd(imageSpan);
                    ClickableSpan myClickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new PostListBaseFragment.ShowImagesByPidMsg(false,pid));
                        }
                    };
                    // The click span covers the image's own character range.
                    spannableString.setSpan(myClickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    isChange = true;
                }
                if(isChange) setText(spannableString);
            }
        }
    }

    /**
     * True as soon as one span holds a GIF inside a UrlDrawable, or is itself an
     * AnimationDrawable; false for non-spanned text or no such span.
     */
    public boolean hasAnimationDrawables() {
        CharSequence text = getText();
        if (text != null && text instanceof Spanned) {
            Spanned s = (Spanned) text;
            ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
            if(spans != null) {
                for(ImageSpan span: spans) {
                    Drawable drawable = span.getDrawable();
                    if(drawable != null) {
                        if(drawable instanceof MyImageGetter.UrlDrawable) {
                            drawable = ((MyImageGetter.UrlDrawable) drawable).getDrawable();
                            if(drawable instanceof GifDrawable)
                                return true;
                        } else if(drawable instanceof AnimationDrawable) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Called by each GIF frame through the callback set in handleAnimationDrawable. GIF frames
     * re-run layout and invalidate the whole view, since the span's bounds are not the view's;
     * nothing happens once detached.
     */
    @SuppressLint("WrongCall")
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if(isOnDetached)
            return;
        if(drawable instanceof GifDrawable) {
            // onLayout() redraw the whole TextView.
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
            invalidate(); // it will let this view to call the onDraw() method.
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    public boolean isAnimationDrawableEnabled() {
        return mIsAnimationDrawableEnabled;
    }

    public boolean isImageLoadingAllowed() {
        return isImageLoadingAllowed;
    }

    /**
     * Uses width -1, top padding, no post and page -1.
     */
    public void loadData(String contentStr) {
        loadData(contentStr, -1,true,null,-1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isOnDetached = false;
        handleAnimationDrawable(true); // Resume the animations when attached to the window.
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isOnDetached = true;
        handleAnimationDrawable(false); // Detached from window also need to be stopped, prevents animation continues.
    }

    /**
     * Location tags are painted after the text so they sit over the images.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLocationInEachPic(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a first measure of 1000 only records it; a later measure of 900 re-renders the
        // HTML at 900 and records 900.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if(previousWidth == 0){
            previousWidth = widthSize;
        }
        // A width change after the first measure re-renders the stored HTML at the new width. The
        // current post and page are passed on, so getPost() and getPage() keep their values.
        if(mContentStr != null && previousWidth > 0 && widthSize != previousWidth){
            previousWidth = widthSize;
            loadData(mContentStr,widthSize,true,getPost(),getPage());
            TUtil.logError(TAG,"onMeasure view width changed... reload textview content!");
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimationsState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAnimationsState();
    }

    /**
     * Posts the frame runnable at the uptime given by the drawable; null arguments are ignored.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if(who != null && what != null) {
            if(mHandler == null)
                mHandler = new Handler();
            mHandler.postAtTime(what, when);
        }
    }

    /**
     * Left empty, so scroll requests, including the TextView's own, leave the content where it is.
     */
    @Override
    public void scrollTo(int x, int y) {
    }

    public void setAnimationDrawableEnabled(boolean isEnabled) {
        mIsAnimationDrawableEnabled = isEnabled;
    }

    /**
     * Null is stored as an empty rect at the origin.
     */
    public void setIconRect(Rect tmpRect) {
        if(tmpRect == null)
            tmpRect = new Rect(0,0,0,0);
        this.iconRect = tmpRect;
    }

    public void setImageLoadingAllowed(boolean isAllowed) {
        isImageLoadingAllowed = isAllowed;
    }

    public void setOnCustomLinkTouchedListener(CustomLinkMovementMethod.OnLinkTouchedListener mOnCustomLinkTouchedListener) {
        this.mOnCustomLinkTouchedListener = mOnCustomLinkTouchedListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener mOnDoubleTapListener) {
        this.mOnDoubleTapListener = mOnDoubleTapListener;
    }

    public void setOnSingleTapUpListener(OnSingleTapUpListener mOnSingleTapUpListener) {
        this.mOnSingleTapUpListener = mOnSingleTapUpListener;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * Null is stored as an empty rect, which gives the label width cap in drawDimBackground a
     * value of 0.
     */
    public void setPicRect(Rect tmpRect) {
        if(tmpRect == null)
            tmpRect = new Rect(0,0,0,0);
        this.picRect = tmpRect;
    }

    public void setPost(TPost mPost) {
        this.mPost = mPost;
    }

    public void setTid(String tid) {
        this.mTid = tid;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this view; a null
     * list makes addAll throw.
     */
    public void setmAttachmentList(ArrayList<TAttachment> tAttachmentList) {
        mAttachmentList = new ArrayList<>();
        mAttachmentList.addAll(tAttachmentList);
    }

    /**
     * Starts the GIFs whatever the current visibility or focus.
     */
    public void startAnimation() {
        handleAnimationDrawable(true);
    }

    /**
     * Removes a pending frame runnable posted by scheduleDrawable; null arguments are ignored.
     */
    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if(who != null && what != null) {
            if(mHandler == null)
                mHandler = new Handler();
            mHandler.removeCallbacks(what);
        }
    }

    /**
     * Builds the on-screen rect of a span from its text offsets. Top and bottom come from the
     * start line's bounds plus scrollY and top padding; left adds the start offset, the view's
     * screen x and left padding, minus scrollX, and right is left plus the span width. Example:
     * start 40, end 340, screen x 30, padding 10 give left 80, right 380; in a LinearLayout with
     * padding 16, margin 8 and offset 0 they become 56 and 356.
     */
    private Rect getRectByTextStartEnd(int start, int end, int alignRight) {
        Rect mRect = new Rect();
        Layout layout = getLayout();
        double startOffset = layout.getPrimaryHorizontal(start);
        double endOffset = layout.getPrimaryHorizontal(end);
        int lineStart = layout.getLineForOffset(start);
        int lineEnd = layout.getLineForOffset(end);
        layout.getLineBounds(lineStart, mRect);
        int[] viewStrictPosition = new int[] {0, 0};
        getLocationOnScreen(viewStrictPosition);

        double top = mRect.top + (getScrollY() + getCompoundPaddingTop());
        mRect.top = (int) top;
        double bottom = mRect.bottom + (getScrollY() + getCompoundPaddingTop());
        mRect.bottom = (int) bottom;
        double left = mRect.left + startOffset + viewStrictPosition[0] + getCompoundPaddingLeft() - getScrollX();
        mRect.left = (int) left;
        double right  = mRect.left + endOffset - startOffset;
        mRect.right = (int) right;
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null) {
            // The parent corrections apply only in a LinearLayout, whose layout params are then
            // read as LinearLayout.LayoutParams.
            if(parent instanceof LinearLayout) {
                int paddingLeft = ((LinearLayout) parent).getPaddingLeft();
                int marginLeft =  ((LinearLayout.LayoutParams) getLayoutParams()).leftMargin;
                mRect.left = mRect.left - paddingLeft - marginLeft - pxContainerOffsetX;
                if(alignRight != 0) {
                    mRect.right = alignRight;
                } else {
                    mRect.right = mRect.right - paddingLeft - marginLeft - pxContainerOffsetX;
                }
            }
        }
        return mRect;
    }

    public void loadData(String contentStr, int width) {
        loadData(contentStr,width,true,null,-1);
    }

    /**
     * Takes the HTML from the post and passes on the post and page, so getPost and getPage match
     * it.
     */
    public void loadData(TPost post, int page, int width) {
        loadData(post.getContent(), width, true,post, page);
    }

    public void loadData(String contentStr,int width,boolean isPaddingEnable){
        loadData(contentStr,width,isPaddingEnable,null,-1);
    }

    /**
     * Steps run in order: offset, store, render, padding, touch handling, page and post, then GIF
     * click spans.
     */
    public void loadData(final String contentStr, int width, boolean isPaddingEnable, final TPost tmpTPost, int page) {
        // Worked out before the empty check, so even clearing the text updates the offset.
        pxContainerOffsetX = DeviceUtil.getScreenWidthPx(getContext()) - width;

        // Null or empty content clears the text and mContentStr and returns early. Page, post and
        // the touch handling keep their previous values.
        if(TUtil.Null2Str(contentStr).length() == 0){
            setText("");
            mContentStr = null;
            return;
        }

        mContentStr  = contentStr;

        // If rendering with MyHtmlTagHandler throws, the same HTML is rendered again without a tag
        // handler.
        try{
            setText(
                HtmlUtils.fromHtml(
                        getContext(),
                        contentStr,
                        new MyImageGetter(this, width, isImageLoadingAllowed),
                        new MyHtmlTagHandler(getContext(), this)
                ),
                BufferType.SPANNABLE
            );
        }catch(Exception ex){
            TUtil.printException(ex);
            setText(HtmlUtils.fromHtml(
                    getContext(),
                    contentStr,
                    new MyImageGetter(this, width, isImageLoadingAllowed),
                    null
            ), BufferType.SPANNABLE);
        }

        // Sets a 20 px top padding and 0 on the other three sides.
        if(isPaddingEnable){
            setPadding(0, 20, 0, 0);
        }

        handleUrlAndTextSelection(contentStr);

        setPage(page);
        // The post must be set before handleGifImagesForAutoLoadImageMode, which reads its pid for
        // the GIF click spans.
        setPost(tmpTPost);

        handleGifImagesForAutoLoadImageMode();
    }

}
