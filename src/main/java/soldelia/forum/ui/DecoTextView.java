/*
 * Draws a block of multi-line text over a photo-editing canvas that the user can drag, and can
 * resize and rotate with a corner handle. The constructor stores the text, colour, size and box
 * dimensions, then initDecoTextView precomputes the box diagonal and loads the handle bitmap.
 * onDraw combines position, angle and scale with the quarter-turn count and scale factors read
 * from the PhotoEditManager singleton into matrices, paints the text and tool decorations, and
 * records three box corners in view coordinates. onTouch hit-tests against those corners from the
 * last draw, then changes position, scale or angle and invalidates so the next draw applies them.
 * rotateCount is static, so every instance shares it.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import soldelia.forum.app.R;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;

/**
 * A free-standing View that is its own touch listener; all geometry is recomputed on each onDraw
 * from a few state fields.
 */
public class DecoTextView extends View implements View.OnTouchListener {

    /**
     * Side of the square handle bitmap in dp; initDecoTextView converts it to pixels and stores
     * the result in handleSize.
     */
    private final float HANDLE_DIP_SIZE = 40;
    /**
     * Smallest on-screen top-edge length, in dp, at which the handle may still shrink the box;
     * converted into minDecoSize.
     */
    private final float MIN_DECO_SIZE = 60;

    private String txtStr;
    private float txtSize;
    private int txtColor;
    /**
     * Unscaled box size in pixels; the box is drawn as the rect (0,0,viewWidth,viewHeight) shifted
     * back by half its size, so position marks its centre.
     */
    private int viewWidth;
    private int viewHeight;
    private String tagStr;

    /**
     * Centre of the box in the unrotated layout; onDraw maps it into the current quarter turn
     * before drawing.
     */
    private Vector2D position = new Vector2D();

    /**
     * Rotation in radians as set by the handle; converted to degrees whenever a matrix is built.
     */
    private float angle = 0;
    private float scale = 1;

    /**
     * Finger-to-centre distance at the last accepted scale step, compared on each move to tell
     * shrinking from growing.
     */
    private float prevDistance;
    /**
     * Full diagonal of the unscaled box; a finger one half-diagonal from the centre gives scale 1,
     * e.g. a 300x400 box has diagonal 500, so a finger 250 px away gives 250 / 500 * 2 = 1.
     */
    private float orgDiagonalLength;
    /**
     * Angle of the box diagonal from the x axis in radians, e.g. atan(400 / 300) ≈ 0.927 for a
     * 300x400 box; subtracted so a finger on the bottom-right corner means no rotation.
     */
    private float orgDiagonalAngle;

    private OnDecoTextViewListener mOnDecoTextViewListener;
    private boolean isInitialized = false;

    private final int HANDLE_TOUCH = 0;
    private final int CONTENT_TOUCH = 1;
    private final int NONE_TOUCH = -1;
    /**
     * Set on ACTION_DOWN, read on ACTION_MOVE to choose between dragging and resizing, and reset
     * on ACTION_UP.
     */
    private int touchMode = NONE_TOUCH;

    /**
     * Box matrix rebuilt on every draw: centre on origin, rotate, scale, then move to the
     * translation.
     */
    private Matrix transform = new Matrix();

    /**
     * Text matrix from the last draw, including viewTopOffset; getTransform hands out a copy with
     * that offset removed.
     */
    private Matrix transformText = new Matrix();
    /**
     * Scratch matrix reused in onDraw for each corner point and for placing the handle bitmap.
     */
    private Matrix transformBtn = new Matrix();
    private Matrix transformDel = new Matrix();
    private Bitmap bmHandle;

    private int handleSize;
    private float minDecoSize;

    /**
     * Box corners in view coordinates written by onDraw: ptHandle is bottom-right, ptDel is
     * top-left and ptMirror is top-right, all read by the touch tests and the shrink limit.
     */
    private float[] ptHandle = new float[2];
    private float[] ptDel = new float[2];
    private float[] ptMirror = new float[2];

    /**
     * True from a touch-down on the box or handle until touch-up; adds a translucent white fill
     * behind the text.
     */
    private boolean isDrawBgHighlight = false;
    /**
     * Controls whether the cyan border and handle bitmap are drawn.
     */
    private boolean isShowTool = true;
    /**
     * Vertical shift added to the drawn text and box; getTransform subtracts it again.
     */
    private int viewTopOffset = 0;
    /**
     * Stored and returned only; stays -1 until a caller sets it.
     */
    private int colorProgress = -1;

    /**
     * Quarter turns applied to the image, reread from PhotoEditManager in onDraw; being static, it
     * is shared by every instance and by getDegreesFromRadians.
     */
    private static int rotateCount;

    /**
     * Scale and translation for the current frame, recomputed in onDraw from scale, position and
     * the rotation and zoom state.
     */
    private float scaleX = 1.0f, scaleY = 1.0f;
    private float transX = 0.0f, transY = 0.0f;

    /**
     * Finger position at the previous touch event, so each drag move applies only the distance
     * since that event.
     */
    private PointF ptStart = new PointF();

    /**
     * Stores the arguments, then runs initDecoTextView, which needs viewWidth and viewHeight
     * already set because it divides height by width.
     */
    public DecoTextView(Context context, String txtStr, int txtColor,
            float txtSize, int viewWidth, int viewHeight) {
        super(context);
        this.txtStr = txtStr;
        this.txtColor = txtColor;
        this.txtSize = txtSize;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        setViewHeight(viewHeight);
        setViewWidth(viewWidth);
        setTxtColor(txtColor);
        setTxtSize(txtSize);
        setTxtStr(txtStr);

        initDecoTextView();
    }

    /**
     * Scales a dp value by the display density, e.g. 40 dp at density 2.0 gives 80 px.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                metrics);
    }

    /**
     * Fills the unscaled box through the given matrix with white at alpha 0x77; canvas.setMatrix
     * replaces the canvas matrix, so save and restore keep it from reaching later drawing.
     */
    private void drawBgHighlight(Canvas canvas, Matrix matrix) {
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        Paint paint = new Paint();
        paint.setColor(0x77FFFFFF);
        canvas.save();
        canvas.setMatrix(matrix);
        canvas.drawRect(rect, paint);
        canvas.restore();
    }

    /**
     * Strokes the unscaled box outline in cyan, 3 px wide and anti-aliased, through the given
     * matrix; the matrix values are logged first.
     */
    private void drawBorder(Canvas canvas, Matrix matrix) {
        float[] mat = new float[9];
        matrix.getValues(mat);
        TUtil.log("1border matrix 0 : " + mat[0] + ", 1 : " + mat[1]
                + ", 2 : " + mat[2] + " ");
        TUtil.log("1border matrix 3 : " + mat[3] + ", 4 : " + mat[4]
                + ", 5 : " + mat[5] + " ");
        TUtil.log("1border matrix 6 : " + mat[6] + ", 7 : " + mat[7]
                + ", 8 : " + mat[8] + " ");
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        Paint paint = new Paint();
        paint.setColor(Color.CYAN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        canvas.save();
        canvas.setMatrix(matrix);
        canvas.drawRect(rect, paint);
        canvas.restore();
    }

    /**
     * Adds 90 degrees per quarter turn to the converted angle, e.g. rotateCount 1 and π/6 rad give
     * 90 + 30 = 120; a negative rotateCount subtracts instead.
     */
    private static float getDegreesFromRadians(float rad) {
        return rotateCount * 90 + (float) (rad * 180.0 / Math.PI);
    }

    /**
     * Also reached from updateContent and updateContentText, so the diagonal follows a new box
     * size. For a zero width with positive height the double division gives infinity and the angle
     * becomes π/2; zero width and height give NaN.
     */
    private void initDecoTextView() {
        setOnTouchListener(this);
        orgDiagonalLength = Vector2D.calDistance((float) viewWidth,
                (float) viewHeight);
        orgDiagonalAngle = (float) Math.atan((double) viewHeight
                / (double) viewWidth);

        // Handle size is rounded to whole pixels, and the decoded drawable is rescaled to a square
        // of that size.
        handleSize = Math.round(dipToPixels(getContext(), HANDLE_DIP_SIZE));
        bmHandle = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.z_photo_edit_scale_btn);
        bmHandle = Bitmap.createScaledBitmap(bmHandle, handleSize, handleSize,
                true);
        // Minimum size is kept as an unrounded float in pixels.
        minDecoSize = dipToPixels(getContext(), MIN_DECO_SIZE);
    }

    /**
     * Reused by drawMultilineText to measure glyph bounds without a new Rect on every draw.
     */
    Rect mBounds = new Rect();

    /**
     * Tests an axis-aligned square of side handleSize centred on ptHandle from the last draw;
     * strict comparisons leave the edges out. For handleSize 80 and ptHandle (500,600), x must lie
     * in (460,540) and y in (560,640). Before the first draw ptHandle is (0,0).
     */
    private boolean isBtnHandleTouch(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        TUtil.log("decotextview isBtnHandleTouch x " + event.getX() + ", y "
                + event.getY() + " ");
        TUtil.log("decotextview isBtnHandleTouch ptHandle[0] " + ptHandle[0] + ", ptHandle[1] " + ptHandle[1] + " ");

        boolean isTouch = false;
        if (touchX > ptHandle[0] - (float) handleSize / (float) 2
                && touchX < ptHandle[0] + (float) handleSize / (float) 2) {
            if (touchY > ptHandle[1] - (float) handleSize / (float) 2
                    && touchY < ptHandle[1] + (float) handleSize / (float) 2) {
                isTouch = true;
            }
        }
        return isTouch;
    }


    // Checks whether the touch point lies inside the rotated rectangle spanned by the handle, delete and mirror corners
    private boolean isPicTouch(MotionEvent event) {
        // d1 runs from the mirror corner to the delete corner (top edge) and d2 from the mirror
        // corner to the handle corner (right edge); their shared start spans the box. With mirror
        // (0,0), delete (-100,0), handle (0,50) and touch (-50,25), the four products are 5000,
        // -5000, 1250 and -1250, so the touch is inside.
        float dx1 = ptDel[0] - ptMirror[0], dx2 = ptHandle[0] - ptMirror[0];
        float dy1 = ptDel[1] - ptMirror[1], dy2 = ptHandle[1] - ptMirror[1];
        float cx = event.getX(), cy = event.getY();
        TUtil.log("decotextview isPicTouch x " + event.getX() + ", y "
                + event.getY() + " ");

        TUtil.log("decotextview isPicTouch rotate count  "
                + rotateCount);
        TUtil.log("decotextview isPicTouch width " + getWidth() + ", height "
                + getHeight() + " ");
        TUtil.log("decotextview isPicTouch touch x " + cx + ", y " + cy + " ");
        TUtil.log("decotextview isPicTouch ptDel x " + ptDel[0] + ", y "
                + ptDel[1] + " ");
        TUtil.log("decotextview isPicTouch ptHandle x " + ptHandle[0] + ", y "
                + ptHandle[1] + " ");
        TUtil.log("decotextview isPicTouch ptMirror x " + ptMirror[0] + ", y "
                + ptMirror[1] + " ");
        TUtil.log("decotextview isPicTouch condition 1 : " + ((cx - ptHandle[0]) * dx1 + (cy - ptHandle[1]) * dy1) );
        TUtil.log("decotextview isPicTouch condition 2 : " + ((cx - ptDel[0]) * dx1 + (cy - ptDel[1]) * dy1));
        TUtil.log("decotextview isPicTouch condition 3 : " + ((cx - ptHandle[0]) * dx2 + (cy - ptHandle[1]) * dy2) );
        TUtil.log("decotextview isPicTouch condition 4 : " + ((cx - ptMirror[0]) * dx2 + (cy - ptMirror[1]) * dy2));
        // Each pair of tests keeps the touch's projection on one edge vector between its two end
        // points: (c - mirror)·d ≥ 0 and (c - end)·d ≤ 0. A point exactly on a boundary counts as
        // inside.
        if( ((cx - ptMirror[0]) * dx1 + (cy - ptMirror[1]) * dy1) < 0.0 )
            return false;

        if( ((cx - ptDel[0]) * dx1 + (cy - ptDel[1]) * dy1) > 0.0 )
            return false;

        if( ((cx - ptMirror[0]) * dx2 + (cy - ptMirror[1]) * dy2) < 0.0 )
            return false;

        if( ((cx - ptHandle[0]) * dx2 + (cy - ptHandle[1]) * dy2) > 0.0 )
            return false;

        return true;

    }


    /**
     * Euclidean distance between two two-element points, e.g. (0,0) and (3,4) give 5; onTouch uses
     * it for the on-screen top-edge length.
     */
    public float calDistance(float []point1, float []point2){
        float square1 = (point1[0] - point2[0]) * (point1[0] - point2[0]);
        float square2 = (point1[1] - point2[1]) * (point1[1] - point2[1]);
        float result = (float) Math.sqrt((double) (square1 + square2));
        return result;
    }

    public void calculateCorners(float cx1, float cy1, float width, float height, float angle) {

        float cx2, cx3, cx4, cx5;
        float cy2, cy3, cy4, cy5;

        float diagonalHalf = (float) Math.sqrt(height * height / 4 + width * width / 4);
        float angleDraw = (float) Math.atan2(height / 2, width / 2);

        // calculate corner points
        // (cx1, cy1)
        cx2 = (float) ((cx1 + width) * Math.cos(angle));
        cy2 = (float) ((cy1 + width) * Math.sin(angle));

        cx3 = (float) ((cx1 + width) * Math.cos(angle) - height * Math.sin(angle));
        cy3 = (float) ((cy1 + width) * Math.sin(angle) - height * Math.cos(angle));

        cx4 = (float) ((cx1 + height) * Math.sin(angle));
        cy4 = (float) ((cy1 - height) * Math.cos(angle));

        cx5 = (float) ((cx1 - height) * Math.sin(angle));
        cy5 = (float) ((cy1 - height) * Math.cos(angle));

        TUtil.log("decotextview calculateCorners cx1 "+ cx1 + " , cy1 " + cy1);
        TUtil.log("decotextview calculateCorners cx2 "+ cx2 + " , cy2 " + cy2);
        TUtil.log("decotextview calculateCorners cx3 "+ cx3 + " , cy3 " + cy3);
        TUtil.log("decotextview calculateCorners cx4 "+ cx4 + " , cy4 " + cy4);
        TUtil.log("decotextview calculateCorners cx5 "+ cx5 + " , cy5 " + cy5);
    }

    /**
     * Splits on newlines and draws each line at baseline y + t + line height, where line height is
     * ascent plus descent and t grows by the spacing. Java's split drops trailing empty strings,
     * so "a\n" draws one line, while an empty string still yields one empty line.
     */
    public void drawMultilineText(String str, int x,
            int y, Paint paint, Canvas canvas)	{
        String[] lines = str.split("\n");
        // Local line height from the paint metrics, separate from the txtSize field.
        float txtSize = -paint.ascent() + paint.descent();

        paint.getTextBounds("Ig", 0, 2, mBounds);
        // Spacing is 1.2 times the height of "Ig" truncated to int, e.g. bounds height 30 gives 36
        // px between baselines.
        int spacing = (int) (mBounds.height() * 1.2);

        int t = 0;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + t + txtSize, paint);
            t += spacing;
        }
    }

    /**
     * Shows or hides the border and handle and redraws at once.
     */
    public void enable(boolean enable) {
        if (enable) {
            isShowTool = true;
        } else {
            isShowTool = false;
        }
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    public int getColorProgress() {
        return colorProgress;
    }

    public float getOrgDiagonalAngle() {
        return orgDiagonalAngle;
    }

    public float getOrgDiagonalLength() {
        return orgDiagonalLength;
    }

    /**
     * Returns a fresh array so callers cannot change the stored position.
     */
    public float[] getPosition() {
        return new float[] { position.getX(), position.getY() };
    }

    public float getScale() {
        return scale;
    }

    public String getTagStr() {
        return String.format("%s", getTag());
    }

    /**
     * Before the first draw transformText is still the identity, so the result is only a
     * translation by -viewTopOffset.
     */
    public Matrix getTransform() {
        Matrix mat = new Matrix(transformText);
        mat.postTranslate(0, -viewTopOffset);
        return mat;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public float getTxtSize() {
        return txtSize;
    }

    public String getTxtStr() {
        return txtStr;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewTopOffset() {
        return viewTopOffset;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public boolean isShowTool() {
        return isShowTool;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // View size after layout, used to mirror coordinates in the quarter-turn cases.
        float canvasHeight = getHeight();
        float canvasWidth = getWidth();

        TUtil.log("decotext canvas height " + canvasHeight + " , width " + canvasWidth + " ");

        // Runs once, on the first draw, because getWidth() and getHeight() are only known after
        // layout. The box is centred on the selected region, and that point is mapped into the
        // current quarter turn. rotateCount is refreshed first, as it may still hold the value left
        // by the last onDraw of any instance.
        if (isInitialized == false) {
            rotateCount = PhotoEditManager.getInstance(getContext()).getRotateCount();
            int w = getWidth() / 2;
            int h = getHeight() / 2;
            TUtil.log("decotext on draw1 w " + w + " , h " + h + " ");

            PhotoEditManager.SelectedPos mSelectedPos = PhotoEditManager.getInstance(getContext()).getmSelectedPos();
            RectF tool_img_rect = PhotoEditManager.getInstance(getContext()).getEditToolImgRect();
            RectF mOriginRect = PhotoEditManager.getInstance(getContext()).getOriginImgRect();

            TUtil.log("decotextview testing mSelectedPos left " + mSelectedPos.left + " , top " + mSelectedPos.top + " , width " + mSelectedPos.width + " , height " + mSelectedPos.height + " ");
            TUtil.log("decotextview testing mSelectedPos x_in_pic " + mSelectedPos.x_in_pic + " , y_in_pic " + mSelectedPos.y_in_pic + " ");

            TUtil.log("decotextview testing tool_img_rect left " + tool_img_rect.left + " , top " + tool_img_rect.top + " , right " + tool_img_rect.right + " , bottom " + tool_img_rect.bottom + " ");

            TUtil.log("decotextview testing originRect left " + mOriginRect.left + " , top " + mOriginRect.top + " , right " + mOriginRect.right + " , bottom " + mOriginRect.bottom + " ");
            // Centre of the selected region in image coordinates, truncated to int, e.g. left 100
            // and width 200 give 200.
            int tempWidth = (int)(mSelectedPos.left + (mSelectedPos.width/2) );
            int tempHeight = (int)(mSelectedPos.top + (mSelectedPos.height/2) );

            TUtil.log("decotext on draw1 tempWidth "+ tempWidth +" , tempHeight " + tempHeight +" ");


            // Places the centre in view space for the current quarter turn. With centre (200,100)
            // and origin rect left 20, top 30, case 0 gives (220,130); in a 1000x800 view case 2
            // gives (1000 - 220, 800 - 130) = (780,670).
            switch(Math.abs(rotateCount%4))
            {
                case 0:
                    w = (int)(tempWidth + mOriginRect.left);
                    h = (int)(tempHeight + mOriginRect.top);
                    break;
                case 1:
                    w = (int)(tempHeight + mOriginRect.top);
                    h = (int)(getWidth() - (tempWidth + mOriginRect.left) );
                    break;
                case 2:
                    w =  (int)(getWidth() - (tempWidth + mOriginRect.left) );
                    h =  (int)(getHeight() - (tempHeight + mOriginRect.top) );
                    break;
                case 3:
                    w = (int)(getHeight() - (tempHeight + mOriginRect.top) );
                    h = (int)(getWidth() - (getWidth() - (tempWidth + mOriginRect.left)) );
                    break;
            }


            TUtil.log("decotext on draw2 w "+ w +" , h " + h +" ");
            TUtil.log("decotext on draw2 mSelectedPos.left "+ mSelectedPos.left +" , mSelectedPos.top " + mSelectedPos.top +" ");

            position.set(w , h);

            isInitialized = true;
        }

        TUtil.log("decotext on draw");
        angle = getAngle();
        scaleX = scaleY = getScale();
        viewTopOffset = getViewTopOffset();
        // Reread on every draw because the orientation can change after the first draw.
        rotateCount = PhotoEditManager.getInstance(getContext()).getRotateCount();
        float scaleX_for_text = PhotoEditManager.getInstance(getContext()).getScaleX_for_text();
        float scaleY_for_text = PhotoEditManager.getInstance(getContext()).getScaleY_for_text();

        transX = position.getX();
        transY = position.getY();

        float transX_after_rotate = 0.0f, transY_after_rotate = 0.0f;

        RectF mIniRect = PhotoEditManager.getInstance(getContext()).getInitImgRect();
        RectF mOriginRect = PhotoEditManager.getInstance(getContext()).getOriginImgRect();

        // Maps the stored centre into the current orientation. Odd quarter turns swap the axes and
        // use separate x and y text scales, so the final scaleY comes from scaleY_for_text. In
        // case 2 with a 1000x800 view, position (300,200), initial rect left 10, top 20 and origin
        // rect left 15, top 25, the result is (705,605).
        switch(Math.abs(rotateCount % 4))
        {

            case 0:
                transX = position.getX() ;
                transY = position.getY() ;
                transX_after_rotate = transX;
                transY_after_rotate = transY;

                break;
            case 1:

                transX_after_rotate = (canvasHeight - position.getY() - mIniRect.top)*scaleX_for_text + mOriginRect.left;
                transY_after_rotate = (position.getX() - mIniRect.left)*scaleY_for_text + mOriginRect.top;
                angle = getAngle();
                scaleX = scaleY = (getScale() * scaleX_for_text);
                scaleY = (getScale() * scaleY_for_text);
                transX = transX_after_rotate;
                transY = transY_after_rotate;

                TUtil.log("DecoTextView class scaleX_for_text rotate 90 " + scaleX_for_text + ", scaleY_for_text " + scaleY_for_text);

                break;
            case 2:

                transX_after_rotate = canvasWidth - position.getX() - mIniRect.left + mOriginRect.left ;
                transY_after_rotate = canvasHeight - position.getY() - mIniRect.top + mOriginRect.top ;
                angle = getAngle();
                transX = transX_after_rotate;
                transY = transY_after_rotate;
                break;

            case 3:
                transX_after_rotate = (position.getY() - mIniRect.top)*scaleX_for_text + mOriginRect.left;
                transY_after_rotate = (canvasWidth - position.getX() - mIniRect.left)*scaleY_for_text + mOriginRect.top;
                angle = getAngle();
                scaleX = scaleY = (getScale() * scaleX_for_text);
                scaleY = (getScale() * scaleY_for_text);
                transX = transX_after_rotate;
                transY = transY_after_rotate;
                break;

        }



        // While a tab change is in progress, the text is re-placed by its offset from the selected
        // region's top-left, scaled by the zoom factors and added to the tool image's top-left.
        // E.g. 300 - 20 - 100 = 180, zoom 1.5 and tool left 10 give 280.
        if(PhotoEditManager.getInstance(getContext()).isChaningTab())
        {

            RectF tool_img_rect = PhotoEditManager.getInstance(getContext()).getEditToolImgRect();
            PhotoEditManager.SelectedPos mSelectedPos = PhotoEditManager.getInstance(getContext()).getmSelectedPos();

            float scaleX_for_zoom = 1.0f, scaleY_for_zoom = 1.0f;
            float disX_text_mask = 0.0f, disY_text_mask = 0.0f;

            disX_text_mask = transX_after_rotate - mOriginRect.left - mSelectedPos.left;
            disY_text_mask = transY_after_rotate - mOriginRect.top - mSelectedPos.top;

            scaleX_for_zoom = PhotoEditManager.getInstance(getContext()).getScaleX_for_zoom() ;
            scaleY_for_zoom = PhotoEditManager.getInstance(getContext()).getScaleY_for_zoom() ;

            // Zoom scale replaces the plain scale; odd quarter turns also multiply by the text
            // scale factors.
            switch (Math.abs(rotateCount % 4)) {
                case 0:
                    scaleX = scaleY =  (getScale() * scaleX_for_zoom);
                    scaleY = (getScale() * scaleY_for_zoom);
                    break;
                case 1:
                    scaleX =  (getScale() * scaleX_for_zoom* scaleX_for_text);
                    scaleY =  (getScale() * scaleY_for_zoom* scaleY_for_text);
                    break;
                case 2:
                    scaleX =  (getScale() * scaleX_for_zoom);
                    scaleY =  (getScale() * scaleY_for_zoom);
                    break;
                case 3:
                    scaleX =  (getScale() * scaleX_for_zoom* scaleX_for_text);
                    scaleY =  (getScale() * scaleY_for_zoom* scaleY_for_text);
                    break;
            }

            this.transX = disX_text_mask * scaleX_for_zoom + tool_img_rect.left;
            this.transY = disY_text_mask * scaleY_for_zoom + tool_img_rect.top;

            TUtil.log("DecoTextView class isChanging tab");
            TUtil.log("DecoTextView class scaleX_for_zoom " + scaleX_for_zoom + ", scaleY_for_zoom " + scaleY_for_zoom);
            TUtil.log("DecoTextView class mSelectedPos.x_in_pic " + mSelectedPos.x_in_pic + ", mSelectedPos.y_in_pic " + mSelectedPos.y_in_pic);
            TUtil.log("DecoTextView class mSelectedPos.left " + mSelectedPos.left + ", mSelectedPos.top " + mSelectedPos.top);
            TUtil.log("DecoTextView class scaleX " + scaleX + ", scaleY " + scaleY);
            TUtil.log("DecoTextView class disX_text_mask " + disX_text_mask + ", disY_text_mask " + disY_text_mask);
            TUtil.log("DecoTextView class transX " + transX + ", transY " + transY);
            TUtil.log("DecoTextView class tool_img_rect left " + tool_img_rect.left + ", top " + tool_img_rect.top);
            TUtil.log("DecoTextView class endof isChanging tab");
        }

        // A new paint per draw: text size is converted from dp, and CENTER alignment makes x = 0
        // in drawMultilineText the horizontal centre of each line.
        Paint paint = new Paint();
        paint.setColor(txtColor);
        paint.setTextSize(dipToPixels(getContext(), txtSize));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // Because scaling follows rotation, unequal scaleX and scaleY stretch along the screen
        // axes. E.g. a 300x200 box with angle 0, rotateCount 0, scale 2 and translation (500,400)
        // maps its top-left (0,0) to (-150,-100), then (-300,-200), then (200,200).
        transform = new Matrix();
        transform.postTranslate(-viewWidth / 2.0f, -viewHeight / 2.0f);
        transform.postRotate(getDegreesFromRadians(angle));
        transform.postScale(scaleX, scaleY);
        transform.postTranslate(transX, transY);

        float []values = new float[9];
        transform.getValues(values);
        float offsetX = values[2]; // x translate transX after scaling
        float offsetY = values[5]; // y translate transY after scaling

        calculateCorners(offsetX, offsetY, viewWidth*scaleX, viewHeight*scaleY,
                getDegreesFromRadians(angle));

        float txtLineHeight = -paint.ascent() + paint.descent();
        int lineNum = txtStr.split("\n").length;

        // Shifts the text up by half the block height plus 0.2 of a line, so the lines sit around
        // the box centre, e.g. line height 40 and 3 lines give -60 - 8 = -68.
        transformText = new Matrix();
        transformText.postTranslate(0,
                -txtLineHeight * (float) lineNum / 2.0f - 0.2f
                        * txtLineHeight);
        transformText.postRotate(getDegreesFromRadians(angle));
        transformText.postScale(scaleX, scaleY);
        transformText.postTranslate(transX, transY);
        transformText.postTranslate(0, viewTopOffset);

        // Full box matrix shifted down by viewTopOffset, used for both the highlight and the
        // border.
        Matrix translateOnly = new Matrix(transform);
        translateOnly.postTranslate(0, viewTopOffset);

        if (isDrawBgHighlight == true) {
            drawBgHighlight(canvas, translateOnly);
        }

        if (isShowTool == true) {
            drawBorder(canvas, translateOnly);
        }

        translateOnly.mapPoints(ptDel);

        // setMatrix replaces the canvas matrix, so the text is placed only by transformText; save
        // and restore isolate it.
        canvas.save();
        canvas.setMatrix(transformText);
        drawMultilineText(txtStr, 0, 0, paint, canvas);
        canvas.restore();

        // Corner points start from the plain translation; only a positive rotateCount recomputes
        // them in the switch, so a negative count keeps this unrotated offset.
        offsetX = transX;
        offsetY = transY;

        // Bottom-right corner: offset from the centre by half the scaled size, rotated by the
        // angle in degrees with no quarter-turn term, then translated. E.g. 300x200, scale 1,
        // angle 0, offset (500,400) give (650,500).
        ptHandle[0] = 0;
        ptHandle[1] = 0;


        transformBtn = new Matrix();
        transformBtn.postTranslate((float) viewWidth / 2.0f * scaleX,  (float) viewHeight / 2.0f * scaleY );
        transformBtn.postRotate((float) ((angle) * 180.0 / Math.PI));

        if (rotateCount > 0) {
            switch(Math.abs(rotateCount%4))
            {
                case 0:
                    offsetX = transX ;
                    offsetY = transY ;
                    break;
                case 1:
                    // Odd quarter turns swap the axes and shift by half the gap between view
                    // height and width. In an 800x1000 view with translation (300,200) the gap
                    // term is 100, giving (100,600).
                    offsetX = transY - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    offsetY = canvasHeight - transX - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    break;
                case 2:
                    offsetX = canvasWidth - this.transX ;
                    offsetY = canvasHeight - this.transY ;
                    break;

                case 3:
                    offsetX = (canvasWidth - this.transY)  + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    offsetY = this.transX + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    break;
            }
        }




        transformBtn.postTranslate(offsetX , offsetY );


        float []values2 = new float[12];
        transformBtn.getValues(values2);
        TUtil.log("2 handle matrix 0 : " + values2[0] + ", 1 : " + values2[1] + ", 2 : " + values2[2] + " ");
        TUtil.log("2 handle matrix 3 : " + values2[3]+ ", 4 : " + values2[4] + ", 5 : " + values2[5] + " ");
        TUtil.log("2 handle matrix 6 : " + values2[6] + ", 7 : " + values2[7] + ", 8 : " + values2[8] + " ");

        transformBtn.mapPoints(ptHandle);


        // Top-left corner, built from the negated half sizes in the same way as the handle corner.
        ptDel[0] = 0;
        ptDel[1] = 0;


        transformBtn = new Matrix();
        transformBtn.postTranslate(- (float) viewWidth / 2.0f * scaleX,  -(float) viewHeight / 2.0f * scaleY );
        transformBtn.postRotate((float) ((angle) * 180.0 / Math.PI));

        if (rotateCount > 0) {
            switch(Math.abs(rotateCount%4))
            {
                case 0:
                    offsetX = transX ;
                    offsetY = transY ;
                    break;
                case 1:
                    offsetX = transY - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    offsetY = canvasHeight - transX - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    break;
                case 2:
                    offsetX = canvasWidth - this.transX;
                    offsetY = canvasHeight - this.transY;
                    break;

                case 3:
                    offsetX = (canvasWidth - this.transY)  + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    offsetY = this.transX + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    break;
            }
        }

        transformBtn.postTranslate(offsetX , offsetY );

        values2 = new float[12];
        transformBtn.getValues(values2);
        TUtil.log("2 handle matrix 0 : " + values2[0] + ", 1 : " + values2[1] + ", 2 : " + values2[2] + " ");
        TUtil.log("2 handle matrix 3 : " + values2[3]+ ", 4 : " + values2[4] + ", 5 : " + values2[5] + " ");
        TUtil.log("2 handle matrix 6 : " + values2[6] + ", 7 : " + values2[7] + ", 8 : " + values2[8] + " ");

        transformBtn.mapPoints(ptDel);

        // Top-right corner, shared by both edges that isPicTouch tests.
        ptMirror[0] = 0;
        ptMirror[1] = 0;


        transformBtn = new Matrix();
        transformBtn.postTranslate( (float) viewWidth / 2.0f * scaleX,  -(float) viewHeight / 2.0f * scaleY );
        transformBtn.postRotate((float) ((angle) * 180.0 / Math.PI));

        if (rotateCount > 0) {
            switch(Math.abs(rotateCount%4))
            {
                case 0:
                    offsetX = transX ;
                    offsetY = transY ;
                    break;
                case 1:
                    offsetX = transY - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    offsetY = canvasHeight - transX - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    break;
                case 2:
                    offsetX = canvasWidth - this.transX ;
                    offsetY = canvasHeight - this.transY ;
                    break;

                case 3:
                    offsetX = (canvasWidth - this.transY)  + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    offsetY = this.transX + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                    break;
            }
        }

        transformBtn.postTranslate(offsetX , offsetY );

        transformBtn.mapPoints(ptMirror);

        // The handle bitmap is placed so its centre falls on the bottom-right corner; handleSize /
        // 2 is integer division, so an odd size such as 81 shifts by 40.
        if (isShowTool == true) {
            TUtil.log("decotextview on draw viewWidth " + viewWidth
                    + ", viewHeight " + viewHeight + ", scaleX " + scaleX
                    + ", scaleY " + scaleY + ", handleSize " + handleSize);
            TUtil.log("decotextview on draw handle btn X " + ((float) viewWidth
                    / 2.0f * scaleX - handleSize / 2) + ", Y "
                    + ((float) viewHeight / 2.0f * scaleY - handleSize / 2));
            TUtil.log("decotextview on draw transX " + transX + ", transY "
                    + transY);

            transformBtn = new Matrix();
            transformBtn.postTranslate((float) viewWidth / 2.0f * scaleX - handleSize / 2, (float) viewHeight / 2.0f * scaleY - handleSize / 2);
            transformBtn.postRotate((float) ((angle) * 180.0 / Math.PI));

            if (rotateCount > 0) {
                switch(Math.abs(rotateCount%4))
                {
                    case 0:
                        offsetX = transX ;
                        offsetY = transY ;
                        break;
                    case 1:
                        offsetX = transY - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        offsetY = canvasHeight - transX - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        break;
                    case 2:
                        offsetX = canvasWidth - this.transX ;
                        offsetY = canvasHeight - this.transY ;
                        break;

                    case 3:
                        offsetX = (canvasWidth - this.transY)  + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        offsetY = this.transX + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        break;
                }
            }
            transformBtn.postTranslate(offsetX , offsetY );

            values2 = new float[12];
            transformBtn.getValues(values2);
            TUtil.log("1 handle matrix 0 : " + values2[0] + ", 1 : " + values2[1] + ", 2 : " + values2[2] + " ");
            TUtil.log("1 handle matrix 3 : " + values2[3]+ ", 4 : " + values2[4] + ", 5 : " + values2[5] + " ");
            TUtil.log("1 handle matrix 6 : " + values2[6] + ", 7 : " + values2[7] + ", 8 : " + values2[8] + " ");


            canvas.save();
            // Drawn with the text paint, whose bitmap filtering smooths the handle when it is
            // rotated.
            canvas.drawBitmap(bmHandle , transformBtn , paint);
            canvas.restore();

            transformBtn = new Matrix();
            transformBtn.postTranslate((float) -viewWidth / 2.0f * scaleX - handleSize / 2, (float) -viewHeight / 2.0f * scaleY - handleSize / 2);
            transformBtn.postRotate((float) ((angle) * 180.0 / Math.PI));

            if (rotateCount > 0) {
                switch(Math.abs(rotateCount%4))
                {
                    case 0:
                        offsetX = transX ;
                        offsetY = transY;
                        break;
                    case 1:
                        offsetX = transY - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        offsetY = canvasHeight - transX - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        break;
                    case 2:
                        offsetX = canvasWidth - this.transX ;
                        offsetY = canvasHeight - this.transY ;
                        break;

                    case 3:
                        offsetX = (canvasWidth - this.transY)  + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        offsetY = this.transX + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        break;
                }
            }

            transformBtn.postTranslate(offsetX , offsetY );



            values2 = new float[12];
            transformBtn.getValues(values2);
            TUtil.log("1 handle matrix 0 : " + values2[0] + ", 1 : " + values2[1] + ", 2 : " + values2[2] + " ");
            TUtil.log("1 handle matrix 3 : " + values2[3]+ ", 4 : " + values2[4] + ", 5 : " + values2[5] + " ");
            TUtil.log("1 handle matrix 6 : " + values2[6] + ", 7 : " + values2[7] + ", 8 : " + values2[8] + " ");


            transformBtn = new Matrix();
            transformBtn.postTranslate( -(float) viewWidth / 2.0f * scaleX,  -(float) viewHeight / 2.0f * scaleY );
            transformBtn.postTranslate( (float) viewWidth / 2.0f * scaleX,  -(float) viewHeight / 2.0f * scaleY );
            transformBtn.postRotate((float) ((angle) * 180.0 / Math.PI));

            if (rotateCount > 0) {
                switch(Math.abs(rotateCount%4))
                {
                    case 0:
                        offsetX = transX ;
                        offsetY = transY ;
                        break;
                    case 1:
                        offsetX = transY - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        offsetY = canvasHeight - transX - Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        break;
                    case 2:
                        offsetX = canvasWidth - this.transX ;
                        offsetY = canvasHeight - this.transY ;
                        break;

                    case 3:
                        offsetX = (canvasWidth - this.transY)  + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        offsetY = this.transX + Math.abs((canvasHeight - canvasWidth) / 2.0f);
                        break;
                }
            }

            transformBtn.postTranslate(offsetX , offsetY );


        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                TUtil.log("decotextview on touch x " + event.getX() + ", y "
                        + event.getY());
                // Saved for every touch-down so a drag measures from here.
                ptStart = new PointF(event.getX(), event.getY());
                // The handle is tested before the box, so a touch in the part of the handle square
                // that overlaps the box starts a resize rather than a drag.
                if (isBtnHandleTouch(event)) {
                    touchMode = HANDLE_TOUCH;
                    isDrawBgHighlight = true;
                    isShowTool = true;
                    Vector2D pos = Vector2D.subtract(position, new Vector2D(event.getX(),
                            event.getY()));
                    // Baseline distance for the first shrink-or-grow comparison on the next move.
                    prevDistance = pos.getLength();
                } else if (isPicTouch(event)) {
                    // The listener is called without a check, so one must be set before a touch
                    // can land inside the box.
                    mOnDecoTextViewListener.onClick(this);
                    touchMode = CONTENT_TOUCH;
                    isDrawBgHighlight = true;
                    isShowTool = true;
                    TUtil.log("decolist click on item " + getTag());
                } else {
                    // Returning false on a down event lets views below handle the touch, and this
                    // view receives no further events for that gesture.
                    isShowTool = false;
                    touchMode = NONE_TOUCH;
                    invalidate();
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == CONTENT_TOUCH) {
                    // move
                    float disX = event.getX() - ptStart.x;
                    float disY = event.getY() - ptStart.y;
                    position.set(position.getX() + disX, position.getY() + disY);
                    ptStart.x = event.getX();
                    ptStart.y = event.getY();
                } else if (touchMode == HANDLE_TOUCH) {
                    // handle resize
                    Vector2D newPos = Vector2D.subtract(position, new Vector2D(
                            event.getX(), event.getY()));
                    float newDistance = newPos.getLength();
                    // E.g. diagonal 500 and finger 400 px from the centre give 400 / 500 * 2 =
                    // 1.6.
                    float newScale = newDistance / orgDiagonalLength * 2;
                    boolean canScale = true;
                    // Shrinking stops once the top edge from the last draw is shorter than
                    // minDecoSize, while growing is always allowed; prevDistance advances only on
                    // an accepted step.
                    if (newDistance < prevDistance) {
                        // scale down
                        float curSize = calDistance(ptDel, ptMirror);
                        if (curSize < minDecoSize) {
                            canScale = false;
                        }
                    }
                    if (canScale) {
                        scale = newScale;
                        setScale(newScale);
                        prevDistance = newDistance;
                    }

                    // rotate
                    float disY = event.getY() - position.getY();
                    float disX = event.getX() - position.getX();
                    // atan covers only -π/2 to π/2, so a finger left of the centre adds π to reach
                    // the full circle. E.g. offset (-100,-100) gives π/4 + π = 5π/4 before the
                    // diagonal angle is subtracted. A zero disX gives ±π/2, or NaN when disY is
                    // also zero.
                    float newAngle = (float) Math.atan(disY / disX) - orgDiagonalAngle;

                    if (disX < 0) {
                        newAngle += (float) Math.PI;
                    }
                    angle = newAngle;
                    setAngle(angle);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Touch-up ends the mode and the highlight but leaves the tools visible.
                touchMode = NONE_TOUCH;
                isDrawBgHighlight = false;
                break;
            default:
                return false;
        }
        // Every handled action redraws and consumes the event.
        invalidate();
        return true;
    }

    /**
     * Like most plain setters here it does not invalidate, so the caller must trigger a redraw;
     * setViewTopOffset and enable are the ones that redraw themselves.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setColorProgress(int colorProgress) {
        this.colorProgress = colorProgress;
    }

    public void setIsShowTool(boolean isShowTool) {
        this.isShowTool = isShowTool;
    }

    public void setOnDecoTextViewListener(
            OnDecoTextViewListener onDecoTextViewListener) {
        mOnDecoTextViewListener = onDecoTextViewListener;
    }

    public void setOrgDiagonalAngle(float orgDiagonalAngle) {
        this.orgDiagonalAngle = orgDiagonalAngle;
    }

    public void setOrgDiagonalLength(float orgDiagonalLength) {
        this.orgDiagonalLength = orgDiagonalLength;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTagStr(String tag) {
        tagStr = tag;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }

    public void setTxtSize(float txtSize) {
        this.txtSize = txtSize;
    }

    public void setTxtStr(String txtStr) {
        this.txtStr = txtStr;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Redraws at once, since the offset moves both the text and the box.
     */
    public void setViewTopOffset(int viewTopOffset) {
        this.viewTopOffset = viewTopOffset;
        invalidate();
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * Re-running initDecoTextView recomputes the diagonal for the new size, and also re-decodes
     * the handle bitmap and re-registers the listener; txtSize is unchanged.
     */
    public void updateContent(String txtStr, int txtColor, int viewWidth,
            int viewHeight) {
        this.txtStr = txtStr;
        this.txtColor = txtColor;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        initDecoTextView();
        invalidate();
    }

    /**
     * Keeps the box size but still re-runs initDecoTextView, so the diagonal values are reset from
     * the current width and height.
     */
    public void updateContentText(String txtStr, int txtColor, int colorProgress) {
        this.txtStr = txtStr;
        this.txtColor = txtColor;
        this.colorProgress = colorProgress;
        initDecoTextView();
        invalidate();
    }

    /**
     * Carries the centre from one image transform to another, reading scale from index 0 and
     * translation from indices 2 and 5, which assumes no rotation or skew. E.g. old scale 1 at
     * (10,20), new scale 2 at (30,40) and newPos (110,70) give (230,140), and the scale doubles.
     * An old scale of zero makes the factor infinite or NaN.
     */
    public void updatePosition(Matrix oldTransform, Matrix newTransform,
            float[] newPos) {

        float[] buf = new float[9];
        oldTransform.getValues(buf);
        float oldScale = buf[0];
        float oldX = buf[2];
        float oldY = buf[5];

        // translate x,y to changed translate x,y
        newTransform.getValues(buf);
        float newScale = buf[0];
        float newX = buf[2];
        float newY = buf[5];

        float scaleFactor = newScale / oldScale;
        float disX = newPos[0] - oldX;
        float disY = newPos[1] - oldY;
        position.set(disX * scaleFactor + newX, disY * scaleFactor + newY);
        scale = scale * scaleFactor;
        setScale(scale);

        invalidate();
    }

    /**
     * onClick fires on a touch-down inside the box that misses the handle, before the drag mode is
     * set.
     */
    public static interface OnDecoTextViewListener {
        public void onClick(View v);
    }
}
