/*
 * Records finger strokes on a view as lists of points and redraws them as connected line segments,
 * with undo and redo. Touch events add points to currentSegments until ACTION_UP, which packs them
 * with the current color and width into a PaintAction appended to pictures. onDraw paints every
 * stored action, then the stroke still in progress, all with one shared Paint. Undo moves the last
 * action from pictures onto picturesStack, redo moves it back, and finishing a new stroke empties
 * that redo stack. Color and width must be set before a stroke ends, since they are copied at
 * ACTION_UP.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Stack;

import soldelia.forum.app.R;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;

public class DrawPanel extends View implements View.OnTouchListener
{
    private final String TAG = "DrawPanel";
    private Bitmap bitmap = null;
    private Paint paint = new Paint();
    private int currentColor;
    private int currentStrokeWidth;
    private OnDrawInvalidatedListener onDrawInvalidatedListener;

    /**
     * One finished stroke: its points in touch order, with the width and color in effect when the
     * finger lifted, so later setter calls do not restyle it.
     */
    public static class PaintAction
    {
        public ArrayList<Point> segments;
        public int strokeWidth;
        public int color;
        @Override
        public String toString() {
            return  "segment size: "+ (segments!=null? segments.size() : "null") + ", stroke: "+strokeWidth+", color" +color;
        }
    }

    /**
     * Holds a touch position in raw view coordinates taken from MotionEvent.getX and getY; drawing
     * reads only x and y.
     */
    public static class Point
    {
        public float x;
        public float y;
        public float scaleX;
        public float scaleY;
        public float dx;
        public float dy;

        public String toString(){ return x+", "+y; }
    }

    /**
     * Points of the stroke being drawn; emptied on ACTION_UP and ACTION_CANCEL.
     */
    private ArrayList<Point> currentSegments = new ArrayList<>();
    /**
     * Finished strokes, oldest first, drawn in this order so later strokes paint over earlier
     * ones.
     */
    private ArrayList<PaintAction> pictures = new ArrayList<>();
    /**
     * Strokes taken off by undo, most recent on top, ready for redo.
     */
    private Stack<PaintAction> picturesStack = new Stack<>();

    public interface OnDrawInvalidatedListener
    {
        void onUpdate();
    }

    /**
     * Round joins and caps make the separate short segments of a stroke meet without visible
     * notches at wide stroke widths.
     */
    private void initializeDefaultPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10) );
    }

    private void initializeDrawPanel()
    {
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(this);
    }

    /**
     * Each constructor only sets up touch handling and the default paint; strokes start empty.
     */
    public DrawPanel(Context context, Uri imageUri)
    {
        super(context);
        initializeDrawPanel();
        initializeDefaultPaint();
    }

    public DrawPanel(Context context, Bitmap deleteme)
    {
        super(context);
        initializeDrawPanel();
        initializeDefaultPaint();
    }

    public DrawPanel(Context context) {
        super(context);
        initializeDrawPanel();
        initializeDefaultPaint();
    }

    public DrawPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeDrawPanel();
        initializeDefaultPaint();
    }

    /**
     * Runs the setup again after inflation, so a Paint passed to setPaint earlier is replaced by a
     * fresh default one.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initializeDrawPanel();
        initializeDefaultPaint();

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.getResources().getColor(R.color.transparentgray));
        shape.setCornerRadius(5);
        // Gives the panel a rounded translucent background with a 3 pixel red border.
        shape.setStroke(3, this.getResources().getColor(R.color.red));
        this.setBackgroundDrawable(shape);
    }

    /**
     * Drops the in-progress stroke, all finished strokes and the redo history, so neither undo nor
     * redo has anything left.
     */
    public void clear()
    {
        if(currentSegments != null) currentSegments.clear();
        if(pictures!=null)pictures.clear();
        if(picturesStack!=null) picturesStack.clear();

        this.invalidate();
    }

    /**
     * Clean up the memory
     */
    public void destroy()
    {
        if(bitmap != null)
            bitmap.recycle();
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * The getters return the live collections and not copies, so changes made by a caller show up
     * at the next redraw.
     */
    public ArrayList<Point> getCurrentSegments() {
        return currentSegments;
    }

    public int getCurrentStrokeWidth() {
        return currentStrokeWidth;
    }

    public Paint getPaint() {
        return paint;
    }

    public ArrayList<PaintAction> getPictures() {
        return pictures;
    }

    public Stack<PaintAction> getPicturesStack() {
        return picturesStack;
    }

    /**
     * Same test as isEmptyUndoAction, inverted: the panel counts as modified while any stroke
     * remains, so undoing every stroke makes it unmodified again.
     */
    public boolean isDrawPanelModified()
    {
        return (pictures!=null && pictures.size()>0);
    }

    public boolean isEmptyRedoAction()
    {
        return (picturesStack==null || picturesStack.size()<=0);
    }

    public boolean isEmptyUndoAction()
    {
        return (pictures==null || pictures.size()<=0);
    }

    /**
     * Draws each stroke as lines between consecutive points, so a stroke of a single point draws
     * nothing; for example 4 points give 3 lines.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pictures != null) {
            for (int i = 0; i < pictures.size(); i++) {
                PaintAction pa = pictures.get(i);
                ArrayList<Point> ptList = pa.segments;
                if (ptList != null) {
                    for (int j = 0; j < ptList.size(); j++) {
                        Point pt = ptList.get(j);
                        // A null entry is drawn as a Point at 0,0 so the loop can go on.
                        if (pt == null)
                            pt = new Point();

                        if (ptList.size() > 1 && (j + 1) < ptList.size()) {
                            Point nextPoint = ptList.get( j+1 );
                            if (nextPoint == null) {
                                nextPoint = new Point();
                            }

                            // The shared paint is reset before every line because strokes differ
                            // in width and color.
                            paint.setStrokeWidth( pa.strokeWidth );
                            paint.setColor(pa.color);
                            canvas.drawLine(pt.x, pt.y, nextPoint.x, nextPoint.y, paint);
                            TUtil.log("drawpanel point x "+pt.x+" , y "+pt.y);
                        }
                    }
                }
            }
        }
        // The in-progress stroke goes last, on top, using the current width and color instead of
        // stored ones.
        if(currentSegments != null) {
            for (int i = 0; i < currentSegments.size(); i++) {
                Point pt = currentSegments.get( i );
                if (pt == null)
                    pt = new Point();

                if (currentSegments.size() > 1 && (i + 1) < currentSegments.size()) {
                    Point nextPoint = currentSegments.get( i + 1 );
                    if (nextPoint == null) {
                        nextPoint = new Point();
                    }

                    paint.setStrokeWidth( currentStrokeWidth );
                    paint.setColor( currentColor );
                    canvas.drawLine( pt.x, pt.y, nextPoint.x, nextPoint.y, paint );
                }
            }
        }

        // The listener fires after every redraw, including each redraw caused by a move event.
        if(onDrawInvalidatedListener != null)
            onDrawInvalidatedListener.onUpdate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        int action = motionEvent.getAction();

        // Every touch event, a cancel included, marks the photo as drawn in the shared edit
        // manager.
        PhotoEditManager.getInstance(getContext()).setIsDrawn(true);

        float picWidth = PhotoEditManager.getInstance(getContext()).getDrawPicWidth();
        float picHeight = PhotoEditManager.getInstance(getContext()).getDrawPicHeight();
        float canvasWidth = PhotoEditManager.getInstance(getContext()).getDrawCanvasWidth();
        float canvasHeight = PhotoEditManager.getInstance(getContext()).getDrawCanvasHeight();
        TUtil.log("drawpanel tracking picWidth "+picWidth+", picHeight "+picHeight+", canWidth "+canvasWidth+", canHeight "+canvasHeight );
        PhotoEditManager.SelectedPos selectedPos = PhotoEditManager.getInstance(getContext()).getmSelectedPos();
        if(selectedPos != null){
            float maskLeft = selectedPos.left;
            float maskTop = selectedPos.top;
            float maskRight = selectedPos.left+selectedPos.width;
            float maskBottom = selectedPos.top+selectedPos.height;
            TUtil.log("drawpanel tracking maskLeft "+maskLeft+", maskTop "+maskTop+", maskRight "+maskRight+", maskBottom "+maskBottom );
        }



        float layerWidth = PhotoEditManager.getInstance(getContext()).getDrawLayerWidth();
        float layerHeight = PhotoEditManager.getInstance(getContext()).getDrawLayerHeight();
        TUtil.log("drawpanel tracking layer width "+layerWidth+", height "+layerHeight+" ");
        // These offsets centre the picture in the layer and are only logged; for a layer 1080 wide
        // and a picture 800 wide, picLeft is (1080 - 800) / 2 = 140. The recorded points stay
        // unchanged.
        float picLeft = (layerWidth-picWidth)/2f;
        float picTop = (layerHeight-picHeight)/2f;
        TUtil.log("drawpanel tracking picLeft "+picLeft+", picTop "+picTop );

        // A cancelled gesture discards its points without saving a stroke and keeps the redo
        // history.
        if (action == MotionEvent.ACTION_CANCEL)
        {
            if(currentSegments != null) currentSegments.clear();
            invalidate();
            return true;
        }
        // Every action except ACTION_UP and ACTION_CANCEL, including ACTION_DOWN and ACTION_MOVE,
        // appends the raw view coordinate.
        if ( action != MotionEvent.ACTION_UP)
        {
            Point point = new Point();
            point.x = motionEvent.getX();
            point.y = motionEvent.getY();
            TUtil.log("drawpanel tracking ptX "+motionEvent.getX()+", ptY "+ motionEvent.getY());

            // the rotation is queried but does not change the recorded point
            PhotoEditManager.getInstance(getContext()).getRotateCount();
            if(currentSegments == null) currentSegments = new ArrayList<>();
            currentSegments.add(point);
            invalidate();
            TUtil.printMessage( TAG, "point: "+point );
            return true;
        }
        else if(action == MotionEvent.ACTION_UP)
        {
            // ArrayList.clone makes a shallow copy, so clearing currentSegments below does not
            // empty the saved stroke; the Point objects themselves are shared.
            ArrayList<Point> clonePoints = (ArrayList<Point>) currentSegments.clone();
            if(pictures == null) pictures = new ArrayList<>();

            PaintAction pa = new PaintAction();
            pa.segments = clonePoints;
            pa.strokeWidth = currentStrokeWidth;
            pa.color = currentColor;
            pictures.add(pa);

            TUtil.log("drawpanel ontouch strokewidth "+currentStrokeWidth);
            if(currentSegments !=null) currentSegments.clear();
            // Finishing a new stroke empties the redo stack, so once a new stroke is drawn,
            // strokes undone earlier can no longer be redone.
            if(currentSegments !=null) picturesStack.clear();
            invalidate();
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }



    /**
     * Moves the most recently undone stroke back onto the end of pictures; with strokes A, B and C
     * and one undo, redo restores A, B, C.
     */
    public void redo()
    {
        if(picturesStack != null && picturesStack.size()>0)
        {
            if(pictures == null)
                pictures = new ArrayList<>();
            pictures.add(picturesStack.pop());
            invalidate();
        }
    }

    public void setCurrentColor(int currentColor)
    {
        this.currentColor = currentColor;
    }

    /**
     * Replaces the in-progress list outright, and onTouch keeps adding points to whatever list is
     * passed here.
     */
    public void setCurrentSegments(ArrayList<Point> segments) {
        this.currentSegments = segments;
    }

    public void setCurrentStrokeWidth(int currentStrokeWidth)
    {
        this.currentStrokeWidth = currentStrokeWidth;
    }

    public void setOnDrawInvalidatedListener(OnDrawInvalidatedListener onDrawInvalidatedListener)
    {
        this.onDrawInvalidatedListener = onDrawInvalidatedListener;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPictures(ArrayList<PaintAction> pictures) {
        this.pictures = pictures;
    }

    public void setPicturesStack(Stack<PaintAction> picturesStack) {
        this.picturesStack = picturesStack;
    }

    /**
     * Updates both the value copied into the next finished stroke and the paint, although onDraw
     * sets the paint's color again for each line.
     */
    public void setStrokeColor(int color)
    {
        if(paint == null)
            initializeDefaultPaint();
        this.currentColor = color;
        paint.setColor( color );
    }

    /**
     * Negative widths are clamped, so -5 becomes 0; the width stored in a finished stroke is this
     * clamped value.
     */
    public void setStrokeWidth( int width )
    {
        if(paint == null)
            initializeDefaultPaint();
        if(width<0)
            width = 0;
        this.currentStrokeWidth = width;
        paint.setStrokeWidth( width );
    }

    /**
     * Moves the last finished stroke onto picturesStack so redo can restore it; with no strokes it
     * does nothing.
     */
    public void undo()
    {
        if(pictures != null && pictures.size()>0)
        {
            picturesStack.push(pictures.remove(pictures.size()-1));
            invalidate();
        }
    }
}
