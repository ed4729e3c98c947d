/*
 * Draws a crop rectangle over an image area and lets the user move it or resize it by touch,
 * keeping a fixed aspect ratio unless either ratio term is zero. Both constructors and both
 * setAspect overloads build rectMask and clear isInitialized. The next onDraw then shifts rectMask
 * by half the view's width and height, which centres the origin-centred aspect-mode mask. On
 * ACTION_DOWN, onTouch classifies the touch as a corner handle, an edge or the content. Each
 * ACTION_MOVE edits rectMask, and boundCropMaskView restores the pre-move copy when the result
 * leaves rectBoundary or falls below the minimum size. rectMask, ptTouch and touchMode are shared
 * state between touch handling and drawing.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import soldelia.forum.app.R;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;

public class CropMaskView extends View implements View.OnTouchListener {

    /**
     * Mask size in pixels. It is used only to build the initial rectMask and comes from
     * updateMaskByAspect, or from right - x and bottom - y in custom mode.
     */
    private float maskWidth, maskHeight;

    /**
     * Handle size in dip, converted to handleSize. Half the scaled bitmap's width is the touch
     * tolerance for corners, edges and the outer hit area.
     */
    private final float HANDLE_DIP_SIZE = 40;
    private int handleSize;

    /**
     * Minimum side length in dip, converted to minMaskSize. A move that makes either side shorter
     * is undone.
     */
    private final float MIN_MASK_SIZE = 40;
    private float minMaskSize;

    /**
     * Target base side in dip, used when both picture dimensions are at least this many pixels.
     */
    private final float INIT_MASK_DIP_SIZE = 150;

    /**
     * Compared directly with pixel sizes in updateMaskByAspect, which also swaps them so that
     * picWidth holds the smaller value.
     */
    private float picWidth;
    private float picHeight;

    /**
     * Cleared on every re-initialisation. onDraw applies the half-view offset once and then sets
     * it.
     */
    private boolean isInitialized = false;
    /**
     * Last touch position, updated on every move so that dx and dy are per-event increments rather
     * than totals from ACTION_DOWN.
     */
    private PointF ptTouch = new PointF();

    private final int HANDLE_TOUCH = 0;
    private final int LINE_TOUCH = 1;
    private final int CONTENT_TOUCH = 2;
    private final int NONE_TOUCH = -1;
    /**
     * Chosen on ACTION_DOWN and reset to NONE_TOUCH on ACTION_UP or ACTION_CANCEL. With NONE_TOUCH
     * a move changes nothing.
     */
    private int touchMode = NONE_TOUCH;

    private final int HANDLE_NONE = -1;
    private final int HANDLE_TOP_LEFT = 0;
    private final int HANDLE_TOP_RIGHT = 1;
    private final int HANDLE_BOTTOM_RIGHT = 2;
    private final int HANDLE_BOTTOM_LEFT = 3;
    /**
     * Valid only while touchMode is HANDLE_TOUCH.
     */
    private int handleIdx;

    private final int LINE_NONE = -1;
    private final int LINE_LEFT = 0;
    private final int LINE_TOP = 1;
    private final int LINE_RIGHT = 2;
    private final int LINE_BOTTOM = 3;
    /**
     * Valid only while touchMode is LINE_TOUCH.
     */
    private int lineIdx;

    //裁切元件的長寬比例, 
    private int aspectX, aspectY;
    //if custom, use below coordinate
    private float x, y, right, bottom;

    //裁切元件的座標
    private RectF rectMask;

    //圖片截圖元件放置的範圍
    private RectF rectBoundary;
    /**
     * Handle image scaled to handleSize square. Its width also sizes every hit-test area.
     */
    private Bitmap bmHandle;

    /**
     * Aspect mode: the mask is sized from the ratio and picture size and centred in the view on
     * first draw.
     */
    public CropMaskView(Context context, int aspectX,  int aspectY, float picWidth, float picHeight) {
        super(context);
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.picWidth = picWidth;
        this.picHeight = picHeight;

        initCropMaskView();
    }
    /**
     * Custom mode: aspectX and aspectY keep their default of zero, so resizing is free-form.
     */
    public CropMaskView(Context context, float x,  float y, float right, float bottom) {
        super(context);
        this.x = x;
        this.y = y;
        this.right = right;
        this.bottom = bottom;
        initCustomCropMaskView();
    }

    private void initCropMaskView() {

        // Must run first because it sets maskWidth and maskHeight. For example, 300 by 200 gives
        // the rect (-150, -100, 150, 100), centred on the origin.
        updateMaskByAspect();
        rectMask = new RectF(
                -1.0f * this.maskWidth / 2,
                -1.0f * this.maskHeight / 2,
                this.maskWidth / 2,
                this.maskHeight / 2);
        TUtil.log("TestCropRotate cropMaskView : " + rectMask.left + " top : " + rectMask.top + " right : " + rectMask.right + " bottom : " + rectMask.bottom);

        // The view handles its own touches.
        setOnTouchListener(this);

        handleSize = Math.round(dipToPixels(getContext(), HANDLE_DIP_SIZE));
        bmHandle = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.z_photo_edit_crop_mark_btn);
        // The decoded resource is replaced by a handleSize square copy.
        bmHandle = Bitmap.createScaledBitmap(bmHandle, handleSize, handleSize, true);

        minMaskSize = dipToPixels(getContext(), MIN_MASK_SIZE);
    }
    private void initCustomCropMaskView() {

        this.maskWidth = right - x;
        this.maskHeight = this.bottom - this.y;
        // isInitialized is false here, so these coordinates are still shifted by half the view
        // size in the next onDraw.
        rectMask = new RectF(
                this.x,
                this.y,
                this.right,
                this.bottom);
        TUtil.log("TestCropRotate cropMaskView : " + rectMask.left + " top : " + rectMask.top + " right : " + rectMask.right + " bottom : " + rectMask.bottom);

        setOnTouchListener(this);

        handleSize = Math.round(dipToPixels(getContext(), HANDLE_DIP_SIZE));
        bmHandle = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.z_photo_edit_crop_mark_btn);
        bmHandle = Bitmap.createScaledBitmap(bmHandle, handleSize, handleSize, true);

        minMaskSize = dipToPixels(getContext(), MIN_MASK_SIZE);
    }
    /**
     * Converts density-independent pixels to pixels through the display density. At density 2, 40
     * dip becomes 80 px.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    private RectF getRectFromCenterPt(PointF pt, float size) {
        // size is a half-extent, so the square's side is 2 * size.
        return new RectF(pt.x - size, pt.y - size, pt.x + size, pt.y + size);
    }

    //算圖片縮放並調整為置中
    private void updateMaskByAspect() {
        float initSize = dipToPixels(getContext(), INIT_MASK_DIP_SIZE);
        float w = dipToPixels(getContext(), picWidth);
        float h = dipToPixels(getContext(), picHeight);

        float baseSize = 0.0f;

        // Width is checked before height. With initSize 300 and a 200 by 100 picture, baseSize is
        // 200.
        if(picWidth<initSize) {
            baseSize = picWidth;
        } else if(picHeight<initSize){
            baseSize = picHeight;
        } else {
            baseSize = initSize;
        }

		// A zero ratio term means no lock, so the mask takes the picture's full size.
		if (aspectX==0 || aspectY==0) {
			maskWidth = picWidth;
			maskHeight = picHeight;
		} else if (aspectX>aspectY) {
            maskWidth = baseSize;
            maskHeight = aspectY*baseSize/aspectX;
        } else if (aspectY>=aspectX) {
            maskHeight = baseSize;
            maskWidth = aspectX*baseSize/aspectY;
        }

        //fix picWith and picHeight, 確保以長邊等比縮放
        if(picWidth>picHeight) {
            float picTemp = picWidth;
            picWidth = picHeight;
            picHeight = picTemp;
        }
    }

    private boolean isPicTouch(MotionEvent ev) {
        float pad = bmHandle.getWidth()/2.0f;
        // Extends the mask by half a handle on every side so corners and edges can be grabbed
        // slightly outside it. On ACTION_DOWN, touches outside this area leave touchMode
        // unchanged.
        RectF cropOuterRect = new RectF(rectMask.left - pad,
                rectMask.top - pad,
                rectMask.right + pad,
                rectMask.bottom + pad);
        return isPointInRect(cropOuterRect, ev);
    }

    private boolean isPointInRect(RectF rect, PointF pt) {
        // Strict comparisons, so a point exactly on a border is outside.
        if (pt.x>rect.left && pt.x<rect.right && pt.y>rect.top && pt.y<rect.bottom) {
            return true;
        }

        return false;
    }

    private boolean isPointInRect(RectF rect, MotionEvent event) {
        PointF pt = new PointF(event.getX(), event.getY());
        return isPointInRect(rect, pt);
    }

    //測試是否有碰到四個角
    private int getTouchedHandle(MotionEvent event) {
        // Corners are tested in order TL, TR, BR, BL. When the squares overlap on a small mask,
        // the first match wins.
        float sizeOfSquare = bmHandle.getWidth()/2.0f; // maximum area(touch) of square

        if (isPointInRect(getRectFromCenterPt(new PointF(rectMask.left, rectMask.top), sizeOfSquare), event)) {
            return HANDLE_TOP_LEFT;
        } else if (isPointInRect(getRectFromCenterPt(new PointF(rectMask.right, rectMask.top), sizeOfSquare), event)) {
            return HANDLE_TOP_RIGHT;
        } else if (isPointInRect(getRectFromCenterPt(new PointF(rectMask.right, rectMask.bottom), sizeOfSquare), event)) {
            return HANDLE_BOTTOM_RIGHT;
        } else if (isPointInRect(getRectFromCenterPt(new PointF(rectMask.left, rectMask.bottom), sizeOfSquare), event)) {
            return HANDLE_BOTTOM_LEFT;
        }

        return HANDLE_NONE;
    }

    //測試是否有碰到上下左右四個邊
    private int getTouchedLine(MotionEvent event) {
        float width = bmHandle.getWidth()/2.0f; // area of line

        // Edge strips stop half a handle short of each corner so they never overlap the corner
        // squares. With width 40 the left strip spans y from top+40 to bottom-40. It is empty when
        // the mask is under 80 px tall.
        RectF rectLineLeft = new RectF(rectMask.left - width, rectMask.top + width, rectMask.left + width, rectMask.bottom - width);
        if (isPointInRect(rectLineLeft, event)) {
            return LINE_LEFT;
        }

        RectF rectLineTop = new RectF(rectMask.left + width, rectMask.top - width, rectMask.right - width, rectMask.top + width);
        if (isPointInRect(rectLineTop, event)) {
            return LINE_TOP;
        }

        RectF rectLineRight = new RectF(rectMask.right - width, rectMask.top + width, rectMask.right + width, rectMask.bottom - width);
        if (isPointInRect(rectLineRight, event)) {
            return LINE_RIGHT;
        }

        RectF rectLineBottom = new RectF(rectMask.left + width, rectMask.bottom - width, rectMask.right - width, rectMask.bottom + width);
        if (isPointInRect(rectLineBottom, event)) {
            return LINE_BOTTOM;
        }

        return LINE_NONE;
    }

    //利用不動到另外兩軸的對齊實現等比縮放
    private void updateMaskByLineMove(int idxLine, float dx, float dy) {
        // Free mode: only the dragged edge moves, by the delta on its own axis.
        if (aspectX==0 || aspectY==0) {
            switch (idxLine) {
                case LINE_LEFT:
                    this.rectMask.left += dx;
                    break;
                case LINE_TOP:
                    this.rectMask.top += dy;
                    break;
                case LINE_RIGHT:
                    this.rectMask.right += dx;
                    break;
                case LINE_BOTTOM:
                    this.rectMask.bottom += dy;
                    break;
            }
        } else {
            // Locked mode: the perpendicular size changes by delta times the ratio, split evenly
            // between both sides. With 4:3 and the left edge moved by dx = 8, top rises by 3 and
            // bottom falls by 3, so the size shrinks by 8 by 6 and stays 4:3.
            switch (idxLine) {
                case LINE_LEFT:
                    this.rectMask.left += dx;
                    this.rectMask.top += dx*this.aspectY/this.aspectX/2;
                    this.rectMask.bottom -= dx*this.aspectY/this.aspectX/2;
                    break;
                case LINE_TOP:
                    this.rectMask.top += dy;
                    this.rectMask.left += dy*this.aspectX/this.aspectY/2;
                    this.rectMask.right -= dy*this.aspectX/this.aspectY/2;
                    break;
                case LINE_RIGHT:
                    this.rectMask.right += dx;
                    this.rectMask.top -= dx*this.aspectY/this.aspectX/2;
                    this.rectMask.bottom += dx*this.aspectY/this.aspectX/2;
                    break;
                case LINE_BOTTOM:
                    this.rectMask.bottom += dy;
                    this.rectMask.left -= dy*this.aspectX/this.aspectY/2;
                    this.rectMask.right += dy*this.aspectX/this.aspectY/2;
                    break;
            }
        }
    }

    //決定等比例手段, 選擇調整面積較小的那種方式, 使裁切元件不要超出圖片顯示範圍
    private void updateMaskByHandleMove(int idxHandle, float x, float y) {
        // Free mode: the dragged corner jumps to the absolute touch point.
        if (aspectX==0 || aspectY==0) {
            switch (idxHandle) {
                case HANDLE_TOP_LEFT:
                    this.rectMask.left = x;
                    this.rectMask.top = y;
                    break;
                case HANDLE_TOP_RIGHT:
                    this.rectMask.right = x;
                    this.rectMask.top = y;
                    break;
                case HANDLE_BOTTOM_RIGHT:
                    this.rectMask.right = x;
                    this.rectMask.bottom = y;
                    break;
                case HANDLE_BOTTOM_LEFT:
                    this.rectMask.left = x;
                    this.rectMask.bottom = y;
                    break;
            }
        } else {
            // Locked mode keeps the opposite corner fixed. Two candidates are built, one taking
            // its height from y and one taking its width from x, and the narrower is kept. For
            // TOP_LEFT with right 400, bottom 300, ratio 4:3 and a touch at (100, 60), test0 is
            // 320 wide and test1 is 300 wide, so the mask becomes (100, 75, 400, 300).
            RectF test0, test1;
            switch (idxHandle) {
                case HANDLE_TOP_LEFT:
                    //依 y 算寬度
                    test0 = new RectF(this.rectMask.right - (this.rectMask.bottom - y)*this.aspectX/
                            this.aspectY,
                            y, this.rectMask.right, this.rectMask.bottom);
                    //依 x 算高度
                    test1 = new RectF(x, this.rectMask.bottom - (this.rectMask.right -
                            x) * this.aspectY / this.aspectX,
                            this.rectMask.right, this.rectMask.bottom);
                    // A new RectF replaces rectMask, so any reference from getRectMask taken
                    // earlier no longer follows the mask.
                    if(test0.width()<=test1.width())
                        this.rectMask = test0;
                    else this.rectMask = test1;

                    break;
                case HANDLE_TOP_RIGHT:

                    //依 y 算寬度
                    test0 = new RectF(this.rectMask.left, y, this.rectMask.left +
                            (this.rectMask.bottom-y)*this.aspectX/this.aspectY, this.rectMask.bottom);
                    //依 x 算高度
                    test1 = new RectF(this.rectMask.left, this.rectMask.bottom - (x-this.rectMask.left)
                                * this.aspectY/ this.aspectX, x, this.rectMask.bottom);
                    if(test0.width()<=test1.width())
                        this.rectMask = test0;
                    else this.rectMask = test1;
                    break;

                case HANDLE_BOTTOM_RIGHT:
                    //依 y 算寬度
                    test0 = new RectF(this.rectMask.left, this.rectMask.top, this.rectMask.left +
                            (y - this.rectMask.top) * this.aspectX / this.aspectY,
                            y);
                    //依 x 算高度
                    test1 = new RectF(this.rectMask.left, this.rectMask.top,x,
                            this.rectMask.top+(x-this.rectMask.left)*this.aspectY/this.aspectX);
                    if(test0.width()<=test1.width())
                        this.rectMask = test0;
                    else this.rectMask = test1;
                    break;

                case HANDLE_BOTTOM_LEFT:
                    //依 y 算寬度
                    test0 = new RectF(this.rectMask.right - (y - this.rectMask.top) *
                            this.aspectX / this.aspectY, this.rectMask.top, this.rectMask.right, y);
                    //依 x 算高度
                    test1 = new RectF(x, this.rectMask.top, this.rectMask.right, this.rectMask.top + (this.rectMask.right - x) *
                            this.aspectY / this.aspectX);
                    if(test0.width()<=test1.width())
                        this.rectMask = test0;
                    else this.rectMask = test1;

                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index. Secondary-pointer actions fall to default and
        // return false.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isPicTouch(event)) {
                    this.ptTouch.x = event.getX();
                    this.ptTouch.y = event.getY();

                    // Both are computed, but a corner takes priority over an edge. A hit on
                    // neither means the content was grabbed.
                    int handle = getTouchedHandle(event);
                    int line = getTouchedLine(event);
                    if (handle>-1) {
                        this.touchMode = HANDLE_TOUCH;
                        this.handleIdx = handle;
                    } else if (line>-1) {
                        this.touchMode = LINE_TOUCH;
                        this.lineIdx = line;
                    } else {
                        this.touchMode = CONTENT_TOUCH;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Increments since the previous event. ptTouch is updated before the handle
                // branch, so that branch receives the current absolute point.
                float dx = event.getX() - this.ptTouch.x;
                float dy = event.getY() - this.ptTouch.y;
                this.ptTouch.x = event.getX();
                this.ptTouch.y = event.getY();
                // Snapshot taken before the edit. boundCropMaskView restores it when the edited
                // rect is rejected.
                RectF temp = new RectF(this.rectMask.left, this.rectMask.top,
                        this.rectMask.right, this.rectMask.bottom);
                if (this.touchMode==CONTENT_TOUCH) {
                    this.rectMask.left += dx;
                    this.rectMask.right += dx;
                    this.rectMask.top += dy;
                    this.rectMask.bottom += dy;

                } else if (this.touchMode == HANDLE_TOUCH) {
                    updateMaskByHandleMove(this.handleIdx, this.ptTouch.x, this.ptTouch.y);
                    //調整過比例了
                    PhotoEditManager.getInstance(getContext()).setIsCropped(true);
                } else if (this.touchMode == LINE_TOUCH) {
                    updateMaskByLineMove(this.lineIdx, dx, dy);
                    //調整過比例了
                    PhotoEditManager.getInstance(getContext()).setIsCropped(true);
                }
                // A rejected move is undone as a whole rather than clamped, so an overshooting
                // drag leaves the mask where it was on the previous event.
                boundCropMaskView(temp);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touchMode = NONE_TOUCH;
                this.handleIdx = HANDLE_NONE;
                this.lineIdx = LINE_NONE;

                break;
            // Unhandled actions are reported as not consumed and skip the redraw.
            default:
                return false;
        }
        // Every handled action, including one that changed nothing, triggers a redraw.
        invalidate();
        return true;
    }

    /**
     * Rebuilds the origin-centred mask for a new ratio and picture size. The next onDraw centres
     * it again, discarding any user drag.
     */
    public void setAspect(int aspectX,  int aspectY, float picWidth, float picHeight) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        isInitialized = false;

        initCropMaskView();

        invalidate();
    }

    /**
     * Rebuilds the mask from explicit coordinates. It is offset by half the view size on the next
     * draw.
     */
    public void setAspect(float x,  float y, float right, float bottom) {
        this.x = x;
        this.y = y;
        this.right = right;
        this.bottom = bottom;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        isInitialized = false;

        initCustomCropMaskView();

        invalidate();
    }

    //切換長寬比

    public void switchRatio() {
        // Rebuilds the mask with the ratio terms swapped, for example 4:3 becomes 3:4. picWidth
        // and picHeight are passed on as the previous updateMaskByAspect left them.
        setAspect(aspectY, aspectX, picWidth, picHeight);
    }

    /**
     * Swaps only the ratio fields, without rebuilding or redrawing. The new ratio applies from the
     * next locked edge or corner drag.
     */
    public void rotateRatio() {
        int aspectTemp = aspectX;
        aspectX = aspectY;
        aspectY = aspectTemp;
    }

    //拖拉超出範圍時試圖拉回顯示範圍
    private void boundCropMaskView(RectF temp) {
        // With no boundary set, no move is undone, and that includes the minimum-size check.
        if (rectBoundary == null) {
            return;
        }

        // Any side outside the boundary rejects the move.
        if (rectMask.left<rectBoundary.left || rectMask.top<rectBoundary.top
                || rectMask.right>rectBoundary.right || rectMask.bottom>rectBoundary.bottom){
            rectMask = temp;
        }

        // Applies to width and height separately. With minMaskSize 80, a 120 by 79 result is
        // rejected.
        if (rectMask.width()<minMaskSize || rectMask.height()<minMaskSize){
            rectMask = temp;
        }
    }

    /**
     * Stored as given, so later changes the caller makes to this rect change the bounds.
     */
    public void setRectBoundary(RectF rectBoundary) {
        this.rectBoundary = rectBoundary;
    }

    /**
     * Returns the live rect, which is in view coordinates only after the first onDraw. Content
     * drags mutate it in place, but corner drags and rejected moves replace it.
     */
    public RectF getRectMask() {
        return this.rectMask;
    }

    /**
     * Euclidean distance between two (x, y) arrays. For example (0, 0) to (3, 4) gives 5.
     */
    public float calDistance(float[] from, float[] to) {
        float x = from[0] - to[0];
        float y = from[1] - to[1];
        float res = (float)Math.sqrt(x*x + y*y);
        return res;
    }

    private void drawBmAtCenter(Canvas canvas, Bitmap bm, float[] pt) {
        Paint p = new Paint();
        p.setFilterBitmap(true);
        // Offsets by half the bitmap size so the bitmap's centre sits on the point.
        canvas.drawBitmap(bm, pt[0] - bm.getWidth()/2.0f, pt[1] - bm.getHeight()/2.0f, p);
    }

    private void drawHandles(Canvas canvas) {
        float[] handleTopLeft = new float[]{rectMask.left, rectMask.top};
        drawBmAtCenter(canvas, bmHandle, handleTopLeft);
        float[] handleTopRight = new float[]{rectMask.right, rectMask.top};
        drawBmAtCenter(canvas, bmHandle, handleTopRight);
        float[] handleBottomRight = new float[]{rectMask.right, rectMask.bottom};
        drawBmAtCenter(canvas, bmHandle, handleBottomRight);
        float[] handlerBottomLeft = new float[]{rectMask.left, rectMask.bottom};
        drawBmAtCenter(canvas, bmHandle, handlerBottomLeft);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs once per initialisation and needs the laid-out view size. Adding half the width and
        // height centres an aspect-mode mask built around the origin.
        if (!isInitialized) {
            float canvasWidth = this.getWidth();
            float canvasHeight = this.getHeight();
            //canvas crop 元件中心
            rectMask = new RectF(rectMask.left + canvasWidth/2, rectMask.top + canvasHeight/2,
                    rectMask.right + canvasWidth/2, rectMask.bottom + canvasHeight/2);

            isInitialized = true;
        }

        Paint paint = new Paint();
        // Clipping to the whole view minus the mask paints only outside the crop area. save and
        // restore keep that clip from affecting the outline and handles.
        canvas.save();
        canvas.clipRect(new Rect(0, 0, getWidth(), getHeight()));
        canvas.clipRect(rectMask, Region.Op.DIFFERENCE);
        paint.setColor (getResources().getColor(R.color.transparent));
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
        canvas.restore();

        // The outline is drawn as a 3 px stroke, with the handles drawn afterwards so they sit on
        // top of it.
        paint.setColor(Color.CYAN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRect(rectMask, paint);
        drawHandles(canvas);
    }
}
