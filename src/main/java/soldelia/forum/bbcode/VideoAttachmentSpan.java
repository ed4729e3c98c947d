/*
 * Shows a video attachment's cover image inline as a drawable span. getDrawable returns an empty
 * placeholder at once, then Glide loads the cover either from a local file, when the cover path is
 * not a URL and the video counts as not yet uploaded, or from the URL with a Referer header. On
 * success a not-yet-uploaded cover gets an upload badge at the bottom left and a file-size label
 * at the top left, then the app logo, and the result is scaled and stored in the placeholder. On
 * failure a default cover takes its place. In both cases the TextView's text is set again after
 * 500 ms so the span is measured with the new bounds.
 */
package soldelia.forum.bbcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import soldelia.forum.app.R;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ClipboardUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.MixedValueHelpers;

public class VideoAttachmentSpan extends DynamicDrawableSpan {
    private static final String TAG = "VideoAttachmentSpan";
    private Context mContext;
    /**
     * Placeholder returned by getDrawable and filled in later by the Glide callbacks; each
     * getDrawable call replaces it.
     */
    private UrlDrawable mUrlDrawable;
    private TAttachment mAttachment;
    /**
     * Divided by 1.5 in getDrawable to give the size requested from Glide.
     */
    private int mMaxPicWidth;
    private boolean isCoverImageWithLogoInSpanEnabled = true; //When true, the app logo is overlaied in the cover image in the UI
    /**
     * View whose text is set again after the cover loads, so the span is laid out again.
     */
    private TextView mTv;

    public VideoAttachmentSpan(Context context, TAttachment attachment, int maxPicWidth, int verticalAlignment, TextView textView) {
        super(verticalAlignment);
        mAttachment = attachment;
        mContext = context;
        mMaxPicWidth = maxPicWidth;
        mTv = textView;
    }

    /**
     * Returns null when there is no cover or the upload is done; otherwise returns the decoded
     * badge resized relative to the cover's width.
     */
    private Bitmap genVideoUploadStatusIconOverlayOnCoverImage(Bitmap bmCoverImage, boolean isUploadDone) {
        if (bmCoverImage == null) return null;

        Bitmap bmIconOverlay = null;
        if (!isUploadDone) {
            //This video is NOT UPLOADED YET!!!
            bmIconOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_upload_label);
            TUtil.logError(TAG, "onLoadingComplete() This video is NOT UPLOADED YET!!!");
        }
        if (bmIconOverlay != null)
            TUtil.logError(TAG, LogStringHelpers.buildNumberedString("onLoadingComplete() bmIconOverlay original [w: ", bmIconOverlay.getWidth(), ", h: ", bmIconOverlay.getHeight(), "]"));

        if (bmIconOverlay != null) {
            Bitmap bmIconOverlayStatus = null;
            final int targetWidth = bmCoverImage.getWidth();  //use the actual width of the cover image to calc
            final int targetHeight = bmCoverImage.getHeight();
            boolean isCoverImageSmaller = false;
            // True for portrait covers (width < height), which get a wider badge below.
            if (targetWidth < targetHeight) isCoverImageSmaller = true;

            // Shrinks by repeated halving until the badge is narrower than the cover. Example:
            // badge 600 wide, cover 250: factor 2 gives 300 (still too wide), factor 4 gives 150,
            // so the badge becomes 150 wide and a quarter of its height.
            if (bmIconOverlay.getWidth() >= bmCoverImage.getWidth()) {
                //this overlaying bitmap is too large, we need to reduce its size for appropriate looking
                int scaledWidth = bmIconOverlay.getWidth() ;
                int scaleFactor = 1;
                do {
                    // Doubles the factor each pass: 2, 4, 8 and so on.
                    scaleFactor += scaleFactor;
                    scaledWidth = bmIconOverlay.getWidth() / scaleFactor;
                } while (scaledWidth >= bmCoverImage.getWidth());

                int scaledHeight = bmIconOverlay.getHeight() / scaleFactor;
                bmIconOverlayStatus = bmIconOverlay;
                TUtil.log(TAG, MixedValueHelpers.buildMixedStringBuilder("onLoadingComplete() bmIconOverlayStatus was scaled down to [w: ", scaledWidth, ", h: ", scaledHeight, "] [scaleFactor: ").append(scaleFactor).append("]").toString());
                bmIconOverlayStatus = ImageUtil.getResizedBitmap(bmIconOverlay, scaledWidth, scaledHeight);
            } else {
                //this overlaying bitmap is too small, we need to enlarge its size for appropriate looking
                int desireStatusIconWidth = bmCoverImage.getWidth() / 2;
                if (isCoverImageSmaller) desireStatusIconWidth = Math.round(bmCoverImage.getWidth() * 0.9f);
                float scaleFactor = desireStatusIconWidth / (float)(bmIconOverlay.getWidth());
                int scaledWidth = desireStatusIconWidth;
                int scaledHeight = Math.round(scaleFactor * bmIconOverlay.getHeight());
                TUtil.log(TAG, MixedValueHelpers.buildMixedStringBuilder("onLoadingComplete() bmIconOverlayStatus was scaled up to [w: ", scaledWidth, ", h: ", scaledHeight, "] [scaleFactor: ").append(scaleFactor).append("]").toString());
                bmIconOverlayStatus = ImageUtil.getResizedBitmap(bmIconOverlay, scaledWidth, scaledHeight);
            }

            if (!bmIconOverlay.isRecycled()) bmIconOverlay.recycle(); //recycle the old copy
            bmIconOverlay = bmIconOverlayStatus; //apply to bmIconOverlay;
        }

        return bmIconOverlay;
    }

    /**
     * Returns null when the context, cover or attachment is missing, and the cover unchanged when
     * the upload is done or the local video file cannot be found. Otherwise it renders a "Size:
     * ..." label view to a bitmap and overlays it at the given margins.
     */
    private Bitmap genVideoFileSizeLabelOverlayOnCoverImage(Bitmap bmCoverImage, boolean isUploadDone, float overlayLeftMargin, float overlayTopMargin) {
        if (mContext == null) return null;
        if (bmCoverImage == null) return null;
        if (mAttachment == null) return null;

        if (!isUploadDone && AppUtil.isValidStr(mAttachment.getVideoAttachVideoPath())) {
            //This video is NOT UPLOADED YET!!!
            final String videoFileSizeStr = getVideoFileSizeStr(mAttachment.getVideoAttachVideoPath());
            if (videoFileSizeStr != null) {
                View videoFileSizeLabelView   = LayoutInflater.from(mContext).inflate(R.layout.view_video_label, null);
                TextView tvLabel = videoFileSizeLabelView.findViewById(R.id.tvLabel);
                tvLabel.setText("Size: " + videoFileSizeStr);

                videoFileSizeLabelView.setDrawingCacheEnabled(true);
                // UNSPECIFIED lets the label take its natural size; layout must follow with that
                // size, or the drawing cache would have nothing to draw.
                videoFileSizeLabelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                videoFileSizeLabelView.layout(0, 0, videoFileSizeLabelView.getMeasuredWidth(), videoFileSizeLabelView.getMeasuredHeight());
                videoFileSizeLabelView.buildDrawingCache(true);
                return ImageUtil.overlayBitmap(bmCoverImage, videoFileSizeLabelView.getDrawingCache(),
                        overlayLeftMargin, overlayTopMargin);
            }
        }

        return bmCoverImage;
    }

    /**
     * Picks the badge margin from the cover width: up to 320 gives 10, up to 640 gives 15, up to
     * 960 gives 20 (raw pixels), and anything wider, or a null bitmap, gives 10dp converted to
     * pixels. Example: a 500-wide cover gives 15.
     */
    private float getMarginForVideoUploadStatusIconOverlay(Bitmap bm) {
        float defaultMargin = TUtil.convertDipToPx(mContext, 10f);
        if (bm == null) return defaultMargin;
        if (bm.getWidth() <= 320) {
            return 10f;
        } else if (bm.getWidth() <= 640) {
            return 15f;
        } else if (bm.getWidth() <= 960) {
            return 20f;
        } else {
            return defaultMargin;
        }
    }

    /**
     * Returns null for an invalid path or a missing file; otherwise the size in MiB with two
     * decimals, formatted in the default locale. Example: 5,242,880 bytes gives "5.00 MB".
     */
    public static String getVideoFileSizeStr(String pathMedia) {
        if (!AppUtil.isValidStr(pathMedia)) return null;

        File file = new File(pathMedia);
        if(file.exists()){
            TUtil.printMessage(TAG, String.format("getVideoFileSizeStr() video size [length: %s bytes][~%.2f MB]", file.length(), file.length() / 1024f / 1024f));
            return String.format("%.2f MB", file.length() / 1024f / 1024f);
        } else
            return null;
    }

    public static String getTag() {
        return TAG;
    }

    public TAttachment getAttachment() {
        return mAttachment;
    }

    @Override
    public Drawable getDrawable() {
        // A cover path that is a URL means the video was uploaded; anything else is treated as a
        // local file path.
        final String source = mAttachment.getVideoAttachCoverPath();
        final boolean isVideoAttachUploadDone = ClipboardUtil.isUrl(source);
        mUrlDrawable = new UrlDrawable();
        TUtil.printMessage(TAG, "getDrawable() [isVideoAttachUploadDone: "+isVideoAttachUploadDone+"] [source: "+source+"] [data:"+ GsonHelper.getGson().toJson(mAttachment)+"]");

        // The Referer header is used only for the remote load; local files are loaded through the
        // File branch below.
        GlideUrl glideUrl = new GlideUrl(source, new LazyHeaders.Builder()
                .addHeader("Referer", AppUtil.getApiBaseUrl()).build());

        // Example: a maximum width of 900 requests a 600x600 box from Glide.
        final int maxPicWidthOverrided = Math.round(mMaxPicWidth / 1.5f);
        RequestManager requestManager = Glide.with(mContext);
        RequestBuilder requestBuilder = requestManager.asBitmap().load(!isVideoAttachUploadDone ? new File(source) : glideUrl);
        RequestOptions requestOptions = new RequestOptions();
        // Caches the decoded resource on disk but skips the memory cache; dontAnimate avoids a
        // transition, which a bitmap target would not show.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()
                .override(maxPicWidthOverrided, maxPicWidthOverrided)
                .skipMemoryCache(true);
        requestBuilder.apply(requestOptions).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bm, @Nullable Transition<? super Bitmap> transition) {
                if (bm == null) return;
                //attach upload label, if necessary
                Bitmap bmIconOverlay = genVideoUploadStatusIconOverlayOnCoverImage(bm, isVideoAttachUploadDone);
                // A badge exists only for covers that are not uploaded, so the file-size label is
                // added only in that case too.
                if (bmIconOverlay != null) {
                    final float overlayMarginL = getMarginForVideoUploadStatusIconOverlay(bm);
                    // Places the badge at the bottom left. Example: cover height 300, badge height
                    // 80, margin 15 gives a top of 205.
                    bm = ImageUtil.overlayBitmap(bm, bmIconOverlay, overlayMarginL,
                            bm.getHeight() - bmIconOverlay.getHeight() - overlayMarginL);
                    if (!bmIconOverlay.isRecycled()) bmIconOverlay.recycle(); //recycle the bmIconOverlay copy
                    //attach a label showing the video file size
                    bm = genVideoFileSizeLabelOverlayOnCoverImage(bm, isVideoAttachUploadDone, overlayMarginL, 0f + overlayMarginL);
                }

                Bitmap bmCoverImage = bm;
                if (isCoverImageWithLogoInSpanEnabled) {
                    bmCoverImage = AppUtil.createCoverImageForVideoUpload(mContext,
                            bmCoverImage); //overlay video upload app's logo icon in the cover image
                }
                Drawable drawable = AppUtil.scaleDrawableForDisplay(mContext,
                        bmCoverImage, maxPicWidthOverrided);
                // The span measures itself from this drawable's bounds, so the bounds are copied
                // from the scaled cover.
                mUrlDrawable.drawable = drawable;
                mUrlDrawable.setBounds(drawable.getBounds());

                final long delay = 500;
                // Clearing and setting the text again makes the TextView lay out once more and
                // pick up the new span size; for an EditText the cursor is moved to the end,
                // because setting the text resets the selection.
                mTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final CharSequence temp = mTv.getEditableText();
                        mTv.setText("");
                        mTv.setText(temp);
                        if (mTv instanceof EditText) {
                            ((EditText) mTv).setSelection(temp.length());
                        }
                    }
                }, delay);
            }
            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                super.onLoadFailed(drawable);
                // Builds a default cover by passing no bitmap, then applies the same logo, scaling
                // and refresh steps as the success path.
                CommonHelpers.logConcat("onLoadFailed fail to load the cover image [", source, "]", getTag());

                //create a default cover image when the cover image cannot be loaded
                Bitmap bmDummyCoverImage = AppUtil.createCoverImageForVideoUpload(mContext,
                        null);
                if (bmDummyCoverImage != null) {
                    TUtil.logError(getTag(), LogStringHelpers.buildNumberedString("onLoadFailed created a dummy cover image, bitmap[w: ", bmDummyCoverImage.getWidth(), ", h: ", bmDummyCoverImage.getHeight(), "]"));

                    Bitmap bmCoverImage = bmDummyCoverImage;
                    if (isCoverImageWithLogoInSpanEnabled) {
                        bmCoverImage = AppUtil.createCoverImageForVideoUpload(mContext,
                                bmDummyCoverImage); //overlay video upload app's logo icon in the cover image
                    }
                    Drawable drawable2 = AppUtil.scaleDrawableForDisplay(mContext,
                            bmCoverImage, maxPicWidthOverrided);
                    mUrlDrawable.drawable = drawable2;
                    mUrlDrawable.setBounds(drawable2.getBounds());

                    final long delay = 500;
                    mTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final CharSequence temp = mTv.getEditableText();
                            mTv.setText("");
                            mTv.setText(temp);
                            if (mTv instanceof EditText) {
                                ((EditText) mTv).setSelection(temp.length());
                            }
                        }
                    }, delay);
                }
            }

            // Left empty, so the placeholder keeps whatever drawable it already holds.
            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }
        });

        TUtil.log(TAG, "VideoAttachmentSpan getDrawable source: " + source);
        return mUrlDrawable;
    }

    /**
     * A BitmapDrawable with no bitmap of its own; it draws nothing until a Glide callback sets the
     * inner drawable, then draws only that drawable.
     */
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
