/*
 * Holds one shared photo editing session: the source bitmap, crop and selection rectangles, scale
 * factors, drawing strokes and text overlays. It also offers helpers that render views to bitmaps,
 * merge a drawing layer onto the photo, mask the area around the picture, and save the result with
 * a notification. getInstance returns the shared object and replaces its context on each call, so
 * ga_log and the final notification post act on the context of the most recent caller. Edit flags
 * and rotateCount feed the analytics events built in ga_log, and clearAll resets geometry and
 * drawing state, clearing those flags only when hasGA is true.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.soldelia.pns.utils.NotificationFun;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import soldelia.forum.app.R;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.ui.DecoTextView;
import soldelia.forum.ui.DrawPanel;
import soldelia.forum.util.forum.ForumsManager;

public class PhotoEditManager {
    /**
     * Replaced by every getInstance call; ga_log and the notification post in createNotification
     * read it, so they use whichever context asked for the instance last.
     */
    protected Context context;

    /**
     * Positive counts are turned into isRotated by ga_log and by clearAll(false), and every
     * clearAll sets the count back to 0.
     */
    private int rotateCount = 0;
    /**
     * Edit flags sent to analytics; clearAll(false) keeps them and only clearAll(true) clears
     * them.
     */
    private boolean isCropped = false, isRotated = false, isDrawn = false, isAddedText = false;
    private boolean chaningTab = false;

    /**
     * Event names accepted by ga_log; each value equals its constant name, and any other string
     * makes ga_log send nothing.
     */
    public static final String ACTION_FINISH = "ACTION_FINISH";
    public static final String ACTION_DOWNLOAD = "ACTION_DOWNLOAD";
    public static final String ACTION_CANCEL = "ACTION_CANCEL";

    /**
     * Created lazily by getInstance and never set back to null here, so all callers share a single
     * session.
     */
    private static PhotoEditManager mPhotoEditManager = null;
    private String gaFrom;
    private String fid;
    private String ga_gid, ga_fidName, ga_gidName;
    private boolean isEidted;

    /**
     * Set to true when combinePicWithDrawview starts rendering the layer, and back to false after
     * a successful export in downloadPhoto or by clearAll.
     */
    private boolean isCapturing = false;

    public boolean isEidted() {
        return isEidted;
    }

    public void setIsEidted(boolean isEidted) {
        this.isEidted = isEidted;
    }

    public boolean isCapturing() {
        return isCapturing;
    }

    public void setIsCapturing(boolean isCapturing) {
        this.isCapturing = isCapturing;
    }

    public boolean isChaningTab() {
        return chaningTab;
    }

    public void setChaningTab(boolean chaningTab) {
        this.chaningTab = chaningTab;
    }

    public void setDecoList(ArrayList<DecoTextView> decoList) {
        this.decoList = decoList;
    }


    public float getInitCanvasWidth() {
        return initCanvasWidth;
    }

    public void setInitCanvasWidth(float initCanvasWidth) {
        this.initCanvasWidth = initCanvasWidth;
    }

    public float getInitCanvasHeight() {
        return initCanvasHeight;
    }

    public void setInitCanvasHeight(float initCanvasHeight) {
        this.initCanvasHeight = initCanvasHeight;
    }

    private float initCanvasWidth, initCanvasHeight;

    public float getScaleX_for_zoom() {
        return scaleX_for_zoom;
    }

    public void setScaleX_for_zoom(float scaleX) {
        this.scaleX_for_zoom = scaleX;
    }

    public float getScaleY_for_zoom() {
        return scaleY_for_zoom;
    }

    public void setScaleY_for_zoom(float scaleY) {
        this.scaleY_for_zoom = scaleY;
    }

    private float scaleX_for_zoom, scaleY_for_zoom; // zoom canvas / init img rect


    public float getScaleX_for_text() {
        return scaleX_for_text;
    }

    public void setScaleX_for_text(float scaleX) {
        this.scaleX_for_text = scaleX;
    }

    public float getScaleY_for_text() {
        return scaleY_for_text;
    }

    public void setScaleY_for_text(float scaleY) {
        this.scaleY_for_text = scaleY;
    }

    private float scaleX_for_text, scaleY_for_text; // edit img rect / init canvas


    public RectF getEditToolImgRect() {
        return editToolImgRect;
    }

    public void setEditToolImgRect(RectF editToolImgRect) {
        this.editToolImgRect = editToolImgRect;
    }

    private RectF editToolImgRect; // the rect value for Edit image Tool use

    public RectF getInitImgRect() {
        return initImgRect;
    }

    public void setInitImgRect(RectF initImgRect) {
        this.initImgRect = initImgRect;
    }

    private RectF initImgRect;

    private float picTransX, picTransY;

    public float getPicTransX() {
        return picTransX;
    }

    public void setPicTransX(float picTransX) {
        this.picTransX = picTransX;
    }

    public float getPicTransY() {
        return picTransY;
    }

    public void setPicTransY(float picTransY) {
        this.picTransY = picTransY;
    }

    private float drawCanvasHeight, drawCanvasWidth;

    public float getDrawCanvasHeight() {
        return drawCanvasHeight;
    }

    public void setDrawCanvasHeight(float drawCanvasHeight) {
        this.drawCanvasHeight = drawCanvasHeight;
    }

    public float getDrawCanvasWidth() {
        return drawCanvasWidth;
    }

    public void setDrawCanvasWidth(float drawCanvasWidth) {
        this.drawCanvasWidth = drawCanvasWidth;
    }

    private float picWidthForDraw, picHeightForDraw;

    public float getPicWidthForDraw() {
        return picWidthForDraw;
    }

    public void setPicWidthForDraw(float picWidthForDraw) {
        this.picWidthForDraw = picWidthForDraw;
    }

    public float getPicHeightForDraw() {
        return picHeightForDraw;
    }

    public void setPicHeightForDraw(float picHeightForDraw) {
        this.picHeightForDraw = picHeightForDraw;
    }


    public SelectedPos getmSelectedPos() {
        return mSelectedPos;
    }

    public void setmSelectedPos(SelectedPos mSelectedPos) {
        this.mSelectedPos = mSelectedPos;
    }

    /**
     * Public as well as reachable through accessors; clearAll sets it to null, so readers must
     * handle a missing selection.
     */
    public SelectedPos mSelectedPos;

    public int getRotateCount() {
        return rotateCount;
    }

    public void setRotateCount(int rotateCount) {
        this.rotateCount = rotateCount;
    }


    public float getDrawPicWidth() {
        return this.drawPicWidth;
    }

    public void setDrawPicWidth(float drawPicWidth) {
        this.drawPicWidth = drawPicWidth;
    }

    public float getDrawPicHeight() {
        return this.drawPicHeight;
    }

    public void setDrawPicHeight(float drawPicHeight) {
        this.drawPicHeight = drawPicHeight;
    }


    public Bitmap getBm() {
        return this.bm;
    }

    public void setBm(Bitmap bm) {
        this.bm = bm;
    }

    /**
     * Drops only the reference without recycling the bitmap, and touches no other session state.
     */
    public void clearBitmap() {
        bm = null;
    }


    public DrawPanel getPanel() {
        return this.mDrawPanel;
    }

    public void setPanel(DrawPanel mDrawPanel) {
        this.mDrawPanel = mDrawPanel;
    }

    public ArrayList<DrawPanel.PaintAction> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<DrawPanel.PaintAction> pictures) {
        this.pictures = pictures;
    }


    public ArrayList<DrawPanel.Point> getCurrentSegments() {
        return currentSegments;
    }

    public void setCurrentSegments(ArrayList<DrawPanel.Point> currentSegments) {
        this.currentSegments = currentSegments;
    }


    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }


    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }


    public int getCurrentStrokeWidth() {
        return currentStrokeWidth;
    }

    public void setCurrentStrokeWidth(int currentStrokeWidth) {
        this.currentStrokeWidth = currentStrokeWidth;
    }

    public Stack<DrawPanel.PaintAction> getPicturesStack() {
        return picturesStack;
    }

    public void setPicturesStack(Stack<DrawPanel.PaintAction> picturesStack) {
        this.picturesStack = picturesStack;
    }


    public SelectedPos getmCropPos() {
        return mCropPos;
    }

    public void setmCropPos(SelectedPos mCropPos) {
        this.mCropPos = mCropPos;
    }


    public ArrayList<DecoTextView> getDecoList() {
        return decoList;
    }


    /**
     * Mutable rectangle with an optional point inside the picture; every field defaults to 0, and
     * the four-argument constructor leaves x_in_pic and y_in_pic at 0.
     */
    public static class SelectedPos {
        public SelectedPos() {

        }

        public SelectedPos(float l, float t, float w, float h, float x, float y) {
            this.left = l;
            this.top = t;
            this.width = w;
            this.height = h;
            this.x_in_pic = x;
            this.y_in_pic = y;
        }

        public SelectedPos(float l, float t, float w, float h) {
            this.left = l;
            this.top = t;
            this.width = w;
            this.height = h;
        }

        public float left = 0f;
        public float top = 0f;
        public float width = 0f;
        public float height = 0F;
        public float x_in_pic = 0f;
        public float y_in_pic = 0f;
    }

    /**
     * Synchronized so two threads can't both create the instance; the context is overwritten even
     * when the instance already exists.
     */
    public static synchronized PhotoEditManager getInstance(Context context) {
        if (mPhotoEditManager == null) {
            mPhotoEditManager = new PhotoEditManager();
        }
        mPhotoEditManager.context = context;
        return mPhotoEditManager;
    }

    /**
     * Resets the session and also clears the four edit flags.
     */
    public void clearAll() {
        clearAll(true);
    }

    /**
     * Resets the session but keeps the edit flags, so a later ga_log still reports edits made
     * before the reset.
     */
    public void clearAll_withoutGA() {
        clearAll(false);
    }


    public Bitmap combinePicWithDrawview(Bitmap bg, View fg, RectF rect,
                                         int x, int y, int x1, int y1) {
        return combinePicWithDrawview(bg, fg, rect, x, y, x1, y1, false);
    }


    /**
     * Returns a new bitmap the size of bg: bg is drawn first, then fg is rendered, rect is cut
     * from that rendering, the x1 by y1 area at (x, y) is cut from that piece, and the result is
     * stretched over all of bg.
     */
    public Bitmap combinePicWithDrawview(Bitmap bg, View fg, RectF rect,
                                         int x, int y, int x1, int y1, boolean withoutDecoTing) {
        Bitmap result = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Matrix matrix = new Matrix();
        canvas.drawBitmap(bg, matrix, null);
        setIsCapturing(true);
        // fg must already be laid out with a nonzero size, because loadBitmapFromView draws it at
        // its full view size.
        Bitmap vv = loadBitmapFromView(fg); // crop rect in this

        // Clamps the crop to the rendering's right edge: with rect.left 10 and width 500 on a
        // 480-wide rendering, 510 > 480, so cropWidth becomes 470.
        int cropWidth = (int) rect.width();
        if (rect.width() + rect.left > vv.getWidth())
            cropWidth = vv.getWidth() - (int) rect.left; // prevent exceed whole img
        // fg is rendered a second time as the crop source, and vv only supplies the width for the
        // clamp; the height is not clamped, so rect.top plus rect.height must fit inside the view.
        Bitmap croppedPicture = Bitmap.createBitmap(loadBitmapFromView(fg), (int) rect.left, (int) rect.top, cropWidth, (int) rect.height());

        // y falls back to 0 only when its magnitude plus y1 is larger than the piece's height.
        if ((croppedPicture.getHeight() - Math.abs(y) - y1) < 0)
            y = 0;

        // Each value falls back on its own. For a 470x300 piece with x 20, y 10, x1 400 and y1
        // 250, both checks pass (470-20-400 = 50, 300-10-250 = 40), giving the 400x250 area at
        // (20, 10). An x1 of 470 or more takes the whole width, and x becomes 0.
        croppedPicture = Bitmap.createBitmap(croppedPicture,
                ((croppedPicture.getWidth() - Math.abs(x) - x1) < 0) ? 0 : x,
                y,
                (croppedPicture.getWidth() - x1) <= 0 ? croppedPicture.getWidth() : x1,
                (croppedPicture.getHeight() - y1) <= 0 ? croppedPicture.getHeight() : y1);

        // Scaled without filtering, so enlarged pieces show hard pixel edges; the piece covers all
        // of bg, so bg only shows through the layer's transparent pixels.
        croppedPicture = Bitmap.createScaledBitmap(croppedPicture, bg.getWidth(), bg.getHeight(), false);
        canvas.drawBitmap(croppedPicture, 0, 0, null);
        return result;
    }


    private Bitmap bm;
    private float drawPicWidth, drawPicHeight;
    private float drawLayerWidth, drawLayerHeight, layerScaleX, layerScaleY;
    private RectF originImgRect;

    public float getLayerScaleX() {
        return layerScaleX;
    }

    public void setLayerScaleX(float layerScaleX) {
        this.layerScaleX = layerScaleX;
    }

    public float getLayerScaleY() {
        return layerScaleY;
    }

    public void setLayerScaleY(float layerScaleY) {
        this.layerScaleY = layerScaleY;
    }

    public float getRotatedScaleX() {
        return rotatedScaleX;
    }

    public void setRotatedScaleX(float rotatedScaleX) {
        this.rotatedScaleX = rotatedScaleX;
    }

    public float getRotatedScaleY() {
        return rotatedScaleY;
    }

    public void setRotatedScaleY(float rotatedScaleY) {
        this.rotatedScaleY = rotatedScaleY;
    }

    private float rotatedScaleX, rotatedScaleY;

    public float getDrawLayerWidth() {
        return drawLayerWidth;
    }

    public void setDrawLayerWidth(float drawLayerWidth) {
        this.drawLayerWidth = drawLayerWidth;
    }

    public float getDrawLayerHeight() {
        return drawLayerHeight;
    }

    public void setDrawLayerHeight(float drawLayerHeight) {
        this.drawLayerHeight = drawLayerHeight;
    }


    public RectF getOriginImgRect() {
        return originImgRect;
    }

    public void setOriginImgRect(RectF originImgRect) {
        this.originImgRect = originImgRect;
    }


    public ViewGroup getRlTextView() {
        return rlTextView;
    }

    public void setRlTextView(ViewGroup rlTextView) {
        this.rlTextView = rlTextView;
    }

    private ViewGroup rlTextView;
    /**
     * Text overlays placed by renderTextLayer; clearAll replaces this with a new empty list, never
     * null.
     */
    private ArrayList<DecoTextView> decoList = new ArrayList<DecoTextView>();
    private ArrayList<DrawPanel.Point> currentSegments = new ArrayList<DrawPanel.Point>();
    DrawPanel mDrawPanel;
    private Paint paint = new Paint();

    private int currentColor;
    private int currentStrokeWidth;
    /**
     * Drawing history kept outside DrawPanel. clearAll sets pictures, currentSegments and paint to
     * null and leaves picturesStack as it is, so they must be set again before drawing resumes.
     */
    private ArrayList<DrawPanel.PaintAction> pictures = new ArrayList<DrawPanel.PaintAction>();
    private Stack<DrawPanel.PaintAction> picturesStack = new Stack<DrawPanel.PaintAction>();
    private SelectedPos mCropPos;

    public String getGaFrom() {
        return gaFrom;
    }

    public boolean isCropped() {
        return isCropped;
    }

    public void setIsCropped(boolean isCropped) {
        this.isCropped = isCropped;
    }


    public boolean isRotated() {
        return isRotated;
    }

    public void setIsRotated(boolean isRotated) {
        this.isRotated = isRotated;
    }


    public boolean isDrawn() {
        return isDrawn;
    }

    public void setIsDrawn(boolean isDrawn) {
        this.isDrawn = isDrawn;
    }

    public boolean isAddedText() {
        return isAddedText;
    }

    public void setIsAddedText(boolean isAddedText) {
        this.isAddedText = isAddedText;
    }

    /**
     * Maps the four known form keys to display labels; null or any other key keeps the previous
     * label, which can carry over from an earlier session.
     */
    public void setGaFrom(String from) {
        if (from != null) {
            switch (from) {
                case "reply_thread_form":
                    gaFrom = "Reply Thread Form";
                    break;
                case "quote_post_form":
                    gaFrom = "Quote Post Form";
                    break;
                case "new_thread_form":
                    gaFrom = "New Thread Form";
                    break;
                case "edit_post_form":
                    gaFrom = "Edit Post Form";
                    break;
            }
        }
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * Looks up the group id, forum name and group name for the current fid; when fid is null, the
     * values from the last lookup stay and ga_log sends them.
     */
    private void getinfo() {
        if (getFid() != null) {
            ga_gid = ForumsManager.getGidByFid(getFid());
            ga_fidName = ForumsManager.getFidName(getFid());
            ga_gidName = ForumsManager.getGidLongName(ga_gid);
        }
    }

    public void ga_log(String EVENT_TYPE) {
        // isRotated is set here when rotateCount shows a rotation; a rotation recorded before
        // clearAll_withoutGA stays reported.
        setIsRotated(isRotated() || getRotateCount() > 0);
        String isRotated_s = isRotated() ? "y" : "n";
        String isCropped_s = isCropped() ? "y" : "n";
        String isDrawn_s = isDrawn() ? "y" : "n";
        String isAddedText_s = isAddedText() ? "y" : "n";
        // Sent only with the cancel event; it is y when any of the four flags is y.
        String hasBeenChange_s = (isCropped_s.equals("y") || isDrawn_s.equals("y") || isAddedText_s.equals("y") || isRotated_s.equals("y")) ? "y" : "n";

        // Refreshes the forum lookup before each event, so a changed fid is picked up.
        getinfo();
        // Download and finish send the four flags separately, while cancel sends only the combined
        // flag.
        switch (EVENT_TYPE) {

            case ACTION_DOWNLOAD:
                // Ids and names are joined with no separator, so gid 12 with group name Photos is
                // sent as 12Photos.
                GAHelper.log_clicks_on_save_edited_image(context, getGaFrom(), ga_gid + ga_gidName,
                        getFid() + ga_fidName, isRotated_s, isCropped_s, isDrawn_s, isAddedText_s);
                break;
            case ACTION_FINISH:
                GAHelper.log_clicks_on_finish_edit_image(context, getGaFrom(), ga_gid + ga_gidName,
                        getFid() + ga_fidName, isRotated_s, isCropped_s, isDrawn_s, isAddedText_s);
                break;
            case ACTION_CANCEL:
                GAHelper.log_clicks_on_cancel_edit_image(context, getGaFrom(), ga_gid + ga_gidName,
                        getFid() + ga_fidName, hasBeenChange_s);
                break;
        }
    }

    /**
     * Resets scales to 1, canvas sizes to 0 and rects to empty, and sets the stored picture size,
     * color and stroke width to -1. The bitmap, panel, pictures, segments, paint and selection
     * become null, and the crop position becomes an all-zero SelectedPos.
     */
    public void clearAll(boolean hasGA) {
        setmSelectedPos(null);
        setDrawPicHeight(-1);
        setDrawPicWidth(-1);
        setBm(null);
        setPanel(null);
        setPictures(null);
        setCurrentSegments(null);
        setPaint(null);
        setCurrentColor(-1);
        setCurrentStrokeWidth(-1);
        setmSelectedPos(null);
        // Only when hasGA is false, a pending rotation is copied into isRotated before rotateCount
        // is zeroed, so the next ga_log still reports it.
        if (!hasGA && getRotateCount() > 0)
            setIsRotated(true);
        setRotateCount(0);
        setDecoList(new ArrayList<DecoTextView>());
        setPicWidthForDraw(0);
        setPicHeightForDraw(0);
        setScaleX_for_text(1);
        setScaleY_for_text(1);
        setInitImgRect(new RectF());
        setInitCanvasWidth(0);
        setInitCanvasHeight(0);
        setChaningTab(false);
        setScaleX_for_zoom(1);
        setScaleY_for_zoom(1);
        setEditToolImgRect(new RectF());
        setmCropPos(new SelectedPos());
        setIsCapturing(false);
        if (hasGA) {
            setIsCropped(false);
            setIsRotated(false);
            setIsDrawn(false);
            setIsAddedText(false);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread. The body runs after any messages already in that
     * queue.
     */
    public void renderTextLayer(final Context context, final ViewGroup layer, final float scaleX) {
        Handler hd = new Handler();
        hd.post(new Runnable() {

            @Override
            public void run() {
                ArrayList<DecoTextView> tl = new ArrayList<DecoTextView>();
                // Reads the list through getInstance, which also makes this context the shared
                // one.
                tl = getInstance(context).getDecoList();

                // A null or empty list leaves the layer's current children untouched.
                if (tl != null && !tl.isEmpty()) {
                    layer.removeAllViews();
                    for (int i = 0; i < tl.size(); i++) {
                        DecoTextView tv = tl.get(i);
                        // Ids follow list order from 0 and are reassigned on each render.
                        tv.setId(i);
                        // A view may still sit in a layer from an earlier render; addView throws
                        // if the child still has a parent.
                        if (tv.getParent() != null)
                            ((ViewGroup) tv.getParent()).removeView(tv);
                        // Added in list order, so later overlays draw above earlier ones.
                        layer.addView(tv);
                    }
                }
            }
        });
    }

    /**
     * Covers the area outside backgroundRect with four strips of the color resource drawableColor.
     * The left and right strips are rect.left wide and viewH tall, and the top and bottom strips
     * are rect.width wide and rect.top tall, so each pair assumes equal gaps on opposite sides.
     * With left 40, top 100, right 680, bottom 1100 and viewH 1200, the strips are 40x1200 at x 0
     * and x 680, and 640x100 at y 0 and y 1100.
     */
    public void addViewsAroundPic(Context context, RectF backgroundRect, int viewH, RelativeLayout rl, int drawableColor) {
        View view1 = new View(context);
        View view2 = new View(context);
        View view3 = new View(context);
        View view4 = new View(context);
        view1.setBackgroundColor(context.getResources().getColor(drawableColor));
        // Plain ViewGroup params with no margins, so this strip sits at the layout's top-left
        // corner.
        view1.setLayoutParams(new ViewGroup.LayoutParams((int) backgroundRect.left, viewH));

        view2.setBackgroundColor(context.getResources().getColor(drawableColor));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) backgroundRect.width(), (int) backgroundRect.top);
        lp2.setMargins((int) backgroundRect.left, 0, (int) backgroundRect.left, 0);
        view2.setLayoutParams(lp2);

        view3.setBackgroundColor(context.getResources().getColor(drawableColor));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams((int) backgroundRect.left, viewH);
        lp3.setMargins((int) backgroundRect.right, 0, 0, 0);
        view3.setLayoutParams(lp3);

        view4.setBackgroundColor(context.getResources().getColor(drawableColor));
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams((int) backgroundRect.width(), (int) backgroundRect.top);
        lp4.setMargins((int) backgroundRect.left, (int) backgroundRect.bottom, (int) backgroundRect.left, 0);
        view4.setLayoutParams(lp4);

        rl.addView(view1);
        rl.addView(view2);
        rl.addView(view3);
        rl.addView(view4);
    }

    /**
     * Copies the drawing cache into a new immutable ARGB_8888 bitmap before destroying the cache,
     * since destroyDrawingCache releases the cached bitmap; the BitmapDrawable wrapper hands back
     * that same copy.
     */
    public Bitmap getBitmapFromView(View view) {
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        BitmapDrawable bmpD = new BitmapDrawable(bmp);
        view.destroyDrawingCache();
        return bmpD.getBitmap();
    }

    /**
     * Lays the view out at the origin with its current size, builds a bitmap from its drawing
     * cache, and then turns caching off.
     */
    public Bitmap getBitmapFromView(View v, boolean flag) {
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size without using the drawing
     * cache; width and height must be nonzero, because createBitmap rejects zero.
     */
    public Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Fills the canvas first, with the view's background drawable at its current bounds or with
     * white when there is none, so transparent areas come out white instead of clear.
     */
    public static Bitmap getBitmapFromView2(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }


    /**
     * The download event is logged at once with the flags as they are now; the wait dialog is then
     * shown and the export runs off the main thread.
     */
    public void downloadPhoto(final Activity activity, final Bitmap imgPhoto) {
        ga_log(ACTION_DOWNLOAD);
        AppUtil.showWaitDialog(activity);
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    Bitmap bitmap = imgPhoto;
                    // Export and notification share one try block, so an exception in either, even
                    // after the file is written, reports failure.
                    File file = ImageUtil.exportImgFile(activity, bitmap);

                    String fileName = file.getName();
                    createNotification(file, bitmap, activity);
                    // Reached only on success, so a failed export leaves isCapturing unchanged.
                    setIsCapturing(false);
                    return true;
                } catch (Exception e) {
                    TUtil.printException(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // onPostExecute already runs on the main thread, so runOnUiThread runs each body
                // at once to show the toast and close the dialog.
                if (result) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMsg(true, activity);
                            AppUtil.closeWaitDialog();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMsg(false, activity);
                            AppUtil.closeWaitDialog();
                        }
                    });
                }
            }
        }.execute();
    }


    private void showMsg(boolean success, Context context) {
        String text = success ? " Download succeed " : "Download failed";
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Builds a big-picture notification that shows the saved bitmap, is titled with the file name,
     * opens the file in a viewer when tapped and dismisses itself.
     */
    private void createNotification(File file, Bitmap bitmap, Context context) {
        String title = file.getName() + " Downloaded";
        String msg = "Downloaded from Discuss";
        // The default app icon must be a bitmap resource; any other drawable type fails the
        // BitmapDrawable cast.
        Bitmap mIcon = ((BitmapDrawable) context.getResources().getDrawable(AppUtil.getDefaultAppIcon())).getBitmap();
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, GcmNotificationUtil.getNotificationChannelId());

        // getUriForFile below throws IllegalArgumentException if the file lies outside the paths
        // configured for that provider, and downloadPhoto turns that into a failure message.
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The type is always declared as PNG, whatever format exportImgFile wrote.
        // A content URI from the app's FileProvider: a file URI in an intent that leaves the app throws.
        i.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "image/png");
        // The read grant travels with the intent, so the viewer app can open the content URI
        // without the provider being exported.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 0; whether an earlier PendingIntent is reused or updated depends on the
        // flags returned by AppUtil.
        PendingIntent intent = PendingIntent.getActivity(context, 0, i, AppUtil.getPendingIntentFlag(0, false));

        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
        pictureStyle.setBigContentTitle(title);
        pictureStyle.setSummaryText("");
        pictureStyle.bigPicture(bitmap);

        notification.setSmallIcon(GcmNotificationUtil.getSmallIcon())
                .setLargeIcon(mIcon)
                .setColor(ContextCompat.getColor(context, R.color.app_orange))
                .setContentTitle(title)
                .setContentText(msg)
                .setLights(Color.WHITE, 1000, 1000)
                .setContentIntent(intent)
                .setStyle(pictureStyle)
                .setAutoCancel(true);

        // Posted with the shared context from getInstance, while the builder and intent above use
        // the context argument.
        NotificationFun.displayNotification(this.context, NotificationFun.constructNotificationId(null), notification);
    }
}
