/*
 * Renders a drawing layer of freehand strokes and, when isDraw is set, the text decorations from
 * the PhotoEditManager singleton. initValue reads the stroke lists, paint, colour and width from
 * the manager once, at construction. onDraw re-reads the deco list, rotation count, image
 * rectangles and scale factors from the manager on every frame. Each text item's stored position
 * is remapped for the current quarter-turn rotation and, while a tab change is in progress, for
 * the zoom into the selected region, then drawn through a matrix built for that item. clear
 * empties the stroke lists and redraws; clearView drops the references so later draws skip the
 * strokes.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ui.DrawPanel.PaintAction;
import soldelia.forum.ui.DrawPanel.Point;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.PhotoEditManager.SelectedPos;
import soldelia.forum.util.TUtil;

public class DrawView extends View {
	private Paint paint = new Paint();
	private DrawPanel mDrawPanel;
	private int currentColor;
	private int currentStrokeWidth;
	private ArrayList<Point> currentSegments = new ArrayList<Point>();
	private ArrayList<PaintAction> pictures ;
	private OnDecoTextViewListener mOnDecoTextViewListener;
	boolean isRotated = false;
	private final float HANDLE_DIP_SIZE = 40f;              //调整图标的大小
    private final float MIN_DECO_SIZE= 60.0f;               //装饰最小的大小
	private Matrix transform = new Matrix();
	private Matrix transformText = new Matrix();
	private Matrix transformBtn = new Matrix();

	//handle point
    private float[] ptHandle=new float[2];
    private float[] ptDel=new float[2];
	private float[] ptMirror=new float[2];

    private boolean isInitialized=false;

    private ArrayList<Float> orgDiagonalLength=new ArrayList<Float>();
	private ArrayList<Float> orgDiagonalAngle=new ArrayList<Float>();


	//0 handle  1 pic  -1 none
	private final int  HANDLE_TOUCH=0;
	private final int  CONTENT_TOUCH=1;
	private final int  NONE_TOUCH=-1;
	private int touchMode=NONE_TOUCH;
	private boolean isDrawBgHighlight=false;
	private boolean isShowTool = true;
	private int colorProgress = -1;

	/**
	 * When true, onDraw also draws the text decorations, and the constructor resets the touch and
	 * deco listeners to null.
	 */
	public boolean isDraw =true;
	/**
	 * Count of quarter turns, refreshed from the manager on each decoration pass; each unit adds
	 * 90 degrees in getDegreesFromRadians, and its value mod 4 selects the position mapping.
	 */
	int rotateCount = 0;

	/**
	 * For example, 16 dip at density 2 gives 32 pixels; onDraw uses this to turn each decoration's
	 * text size into a Paint text size.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		// The result is dipValue scaled by the display density.
		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
		return pixels;
	}

	/**
	 * Converts radians to degrees and adds 90 per quarter turn, so with rotateCount 1 an angle of
	 * PI/2 gives 90 + 90 = 180.
	 */
	private float getDegreesFromRadians(float radians)
	{
		return rotateCount * 90 +  (float)(180.0 * radians / Math.PI);
	}

	/**
	 * isDraw is stored before anything else because it gates the decoration pass in onDraw.
	 */
	public DrawView(Context context, boolean isDraw) {
		super(context);
		this.isDraw = isDraw;
		initValue();
		List<DecoTextView> decoList = new ArrayList<DecoTextView>();
		decoList = PhotoEditManager.getInstance(this.getContext()).getDecoList();
		if (isDraw) {
			setOnTouchListener(null);
			setOnDecoTextViewListener(null);
		}

	}
	/**
	 * Colour and stroke width are copied as ints, so later changes to the manager's values are not
	 * seen by this view.
	 */
	private void initValue(){
		mDrawPanel = PhotoEditManager.getInstance(this.getContext()).getPanel();
		pictures = PhotoEditManager.getInstance(this.getContext()).getPictures();
		currentSegments = PhotoEditManager.getInstance(this.getContext()).getCurrentSegments();
		paint = PhotoEditManager.getInstance(this.getContext()).getPaint();
		currentColor = PhotoEditManager.getInstance(this.getContext()).getCurrentColor();
		currentStrokeWidth = PhotoEditManager.getInstance(this.getContext()).getCurrentStrokeWidth();

	}

	/**
	 * Euclidean distance between x,y pairs stored at index 0 and 1; points (0,0) and (3,4) give 5.
	 */
	public float calDistance(float[] pt1, float[] pt2){
		float x1=pt1[0];
		float x2=pt2[0];
		float y1=pt1[1];
		float y2=pt2[1];
		float distance=(float)Math.sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
		return distance;
	}

	/**
	 * Empties the lists in place, so any other holder of these list objects sees them empty too,
	 * then requests a redraw.
	 */
	public void clear(){
		if (currentSegments!=null) {
			currentSegments.clear();
		}
		if (pictures!=null) {
			pictures.clear();
		}
		invalidate();
	}

	/**
	 * Drops the references instead of emptying them; afterwards the null checks in onDraw skip
	 * both stroke passes. No redraw is requested.
	 */
	public void clearView(){
		mDrawPanel = null;
		pictures = null;
		currentSegments = null;
		paint = null;
		currentColor = -1;
		currentStrokeWidth = -1;
	}


	/**
	 * Reused by drawMultilineText to measure text bounds without allocating on each draw.
	 */
	Rect mBounds = new Rect();

	/**
	 * Splits on newlines and draws each line at x, with the first baseline one font height
	 * (descent minus ascent) below y. The paint's alignment decides how x is used, and onDraw
	 * passes a centred paint.
	 */
	public void drawMultilineText(String str, int x, int y,
								  Paint paint,Canvas canvas)
	{
		String[] lines = str.split("\n");
		float h = paint.descent() - paint.ascent();
		paint.getTextBounds("Ig", 0, "Ig".length(), mBounds);
		// Line spacing is 1.2 times the height of the "Ig" bounds, truncated to int, so a 30 px
		// bounds height gives 36 px between lines.
		int hi = (int) (((float)mBounds.height()) * 1.2);
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], x, y + (i * hi) + h, paint);
		}
	}

	/**
	 * Saved strokes are drawn first, then the stroke in progress, then the decorations, so later
	 * layers paint over earlier ones.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (pictures != null)
			for (int i=0; i<pictures.size(); i++) {
				PaintAction pa = pictures.get(i);
				ArrayList<Point> points = pa.segments;
				//draw lines that connect points
				if (points != null)
					for (int j=0; j<points.size(); j++) {
						Point point = points.get(j);
						// A null point is replaced by a default Point instead of throwing, and its
						// segment is still drawn.
						if (point==null){
							point = new Point();//avoid npe
						}
						if (points.size()>1 && (j+1)<points.size()) {
							Point nextPoint = points.get(j+1);
							if (nextPoint==null){
								nextPoint = new Point();
							}
							// Colour and width are set for each segment from its own action, so
							// actions with different styles can share one Paint.
							paint.setStrokeWidth(pa.strokeWidth);
							paint.setColor(pa.color);
							// Absolute coordinates are used only for saved strokes; the
							// in-progress stroke below uses the raw values.
							float newx = Math.abs(point.x);
							float newy = Math.abs(point.y);
							canvas.drawLine(newx, newy, Math.abs(nextPoint.x), Math.abs(nextPoint.y), paint);
							TUtil.log("drawview point x " + point.x + " , y " + point.y);
							TUtil.log("drawview point newx " + newx + " , newy " + newy);

						} //if
					}
			}

		// The in-progress stroke uses the colour and width copied in initValue, not those of any
		// saved action.
		if (currentSegments!=null)
			for (int k=0; k<currentSegments.size(); k++) {
				Point point = currentSegments.get(k);
				if (point==null){
					point = new Point();//avoid npe
				}
				if (currentSegments.size()>1 && (k+1)<currentSegments.size()) {
					Point nextPoint = currentSegments.get(k+1);
					if (nextPoint==null){
						nextPoint = new Point();
					}
					paint.setStrokeWidth(currentStrokeWidth);
					paint.setColor(currentColor);
					canvas.drawLine(point.x, point.y, nextPoint.x, nextPoint.y, paint);
				}
			}

		Vector2D off_set = new Vector2D();
		if (isDraw) {

			List<DecoTextView> decoList = new ArrayList<DecoTextView>();
			decoList = PhotoEditManager.getInstance(this.getContext()).getDecoList();
			// rotateCount must be refreshed here, before getDegreesFromRadians uses it for the
			// angles below.
			rotateCount = PhotoEditManager.getInstance(this.getContext()).getRotateCount();
			isShowTool = false;
			if (decoList != null && !decoList.isEmpty()) {

				for (int i = 0; i < decoList.size(); i++) {
					float angle =decoList.get(i).getAngle();
					float scaleX = decoList.get(i).getScale();
					float scaleY = decoList.get(i).getScale();
					int ViewTopOffset = decoList.get(i).getViewTopOffset();
					String textStr = decoList.get(i).getTxtStr();
					float textSize = decoList.get(i).getTxtSize();
					int imgWidth = decoList.get(i).getViewWidth();
					int imgHeight = decoList.get(i).getViewHeight();
					int txtColor = decoList.get(i).getTxtColor();
					TUtil.log("DrawView class decoList item[" + i + "] info : " +
							"str " + textStr +
							", size " + textSize +
							", width " + imgWidth  +
							", height " +imgHeight +
							", color " + txtColor +
							", " );
					TUtil.log("DrawView class decoList item[" + i + "] info : position x " + decoList.get(i).getPosition()[0] + ", y"+ decoList.get(i).getPosition()[1] + " ");

					off_set.set( decoList.get(i).getPosition()[0],  decoList.get(i).getPosition()[1]);

					float off_set_new_x = 0;
					float off_set_new_y = 0;
					float scaleX_for_text = PhotoEditManager.getInstance(this.getContext()).getScaleX_for_text();
					float scaleY_for_text = PhotoEditManager.getInstance(this.getContext()).getScaleY_for_text();

					float new_x_in_pic = off_set.getX();
					float new_y_in_pic = off_set.getY();
					RectF initImg = PhotoEditManager.getInstance(this.getContext()).getInitImgRect();
					RectF orgimg_rec = PhotoEditManager.getInstance(this.getContext()).getOriginImgRect();
					float canvasHeight = PhotoEditManager.getInstance(this.getContext()).getInitCanvasHeight();
					float canvasWidth = PhotoEditManager.getInstance(this.getContext()).getInitCanvasWidth();

					// Math.abs makes a negative count pick the case of its magnitude: rotateCount
					// -1 gives -1 % 4 = -1 and uses case 1, and -3 uses case 3.
					switch (Math.abs(rotateCount % 4))
					{
						case 0:
							off_set_new_x = new_x_in_pic;
							off_set_new_y = new_y_in_pic;
							break;
						// For one quarter turn, the stored y, mirrored against canvasHeight and
						// measured from initImg.top, becomes the new x, and the stored x becomes
						// the new y. Both are scaled and shifted to the original image's corner.
						// With canvasHeight 1000, y 300, initImg.top 100, scaleX_for_text 0.5 and
						// orgimg_rec.left 20, the new x is (1000 - 300 - 100) * 0.5 + 20 = 320.
						// The item scale is also multiplied by the text factors.
						case 1:
							//先算出位置
							off_set_new_x = (canvasHeight - off_set.getY() - initImg.top)*(scaleX_for_text) + orgimg_rec.left;
							off_set_new_y = (off_set.getX()- initImg.left)*(scaleY_for_text) + orgimg_rec.top;
							//再乘以scale
							angle = decoList.get(i).getAngle();
							scaleX = decoList.get(i).getScale()*(scaleX_for_text);
							scaleY = decoList.get(i).getScale()*(scaleY_for_text);
							TUtil.log("DrawView class scaleX_for_text rotate 90 " + scaleX_for_text +", scaleY_for_text " + scaleY_for_text);
							break;
						// A half turn mirrors both axes against the canvas size without scaling,
						// and the item scale keeps the value read above.
						case 2:
							off_set_new_x = canvasWidth - off_set.getX() - initImg.left + orgimg_rec.left;
							off_set_new_y = canvasHeight - off_set.getY() -  initImg.top + orgimg_rec.top;
							angle = decoList.get(i).getAngle();
							break;
						// Three quarter turns take the new x from the stored y measured from
						// initImg.top, and the new y from the stored x mirrored against
						// canvasWidth. Scaling and the corner shift match case 1.
						case 3:
							off_set_new_x = (off_set.getY()- initImg.top)*(scaleX_for_text) +  orgimg_rec.left ;
							off_set_new_y = (canvasWidth- off_set.getX() - initImg.left) *(scaleY_for_text)+ orgimg_rec.top ;
							angle = decoList.get(i).getAngle();
							scaleX = decoList.get(i).getScale()*(scaleX_for_text);
							scaleY =  decoList.get(i).getScale()*(scaleY_for_text);
							break;
						default:
							off_set_new_x = 0;
							off_set_new_y = 0;
							break;
					}

					// position before the tab-change mapping, used for the log below
					float new_left = off_set_new_x;
					float new_top = off_set_new_y;

					// During a tab change, the item scale is rebuilt from the zoom factors, times
					// the text factors for odd turn counts. This replaces the scale set above.
					if (PhotoEditManager.getInstance(this.getContext()).isChaningTab()) {
						RectF new_tool_img_rect = PhotoEditManager.getInstance(this.getContext()).getEditToolImgRect();
						SelectedPos mSelectedPos =  PhotoEditManager.getInstance(this.getContext()).getmSelectedPos();
						float org_img_left = orgimg_rec.left;
						float scaleX_for_zoom = PhotoEditManager.getInstance(this.getContext()).getScaleX_for_zoom();
						float scaleY_for_zoom = PhotoEditManager.getInstance(this.getContext()).getScaleY_for_zoom();

						switch (Math.abs(rotateCount % 4))
						{
							case 0:
								scaleX = decoList.get(i).getScale()*(scaleX_for_zoom);
								scaleY = decoList.get(i).getScale()*(scaleY_for_zoom);
								break;
							case 1:
								scaleX = decoList.get(i).getScale()*(scaleX_for_zoom)*(scaleX_for_text);
								scaleY =  decoList.get(i).getScale()*(scaleY_for_zoom)*(scaleY_for_text);
								break;
							case 2:
								scaleX = decoList.get(i).getScale()*(scaleX_for_zoom);
								scaleY = decoList.get(i).getScale()*(scaleY_for_zoom);
								break;
							case 3:
								scaleX = decoList.get(i).getScale()*(scaleX_for_zoom)*(scaleX_for_text);
								scaleY =  decoList.get(i).getScale()*(scaleY_for_zoom)*(scaleY_for_text);
								break;
							default:
								break;
						}

						float disX_text_mask = 0.0f;
						float disY_text_mask = 0.0f;
						// Offset of the item from the selected region's corner, where that corner
						// is taken relative to the original image's corner.
						disX_text_mask = off_set_new_x -  org_img_left - mSelectedPos.left ;
						disY_text_mask = off_set_new_y -  orgimg_rec.top - mSelectedPos.top ;

						// The offset is scaled by the zoom and placed from the tool image's
						// corner; an offset of 50 with zoom 2 and a tool rect left of 10 gives x =
						// 10 + 50 * 2 = 110.
						off_set_new_x = new_tool_img_rect.left + disX_text_mask * scaleX_for_zoom ;
						off_set_new_y = new_tool_img_rect.top + disY_text_mask * scaleY_for_zoom ;

						TUtil.log("DrawView class isChanging tab");
						TUtil.log("DrawView class scaleX_for_zoom " + scaleX_for_zoom +", scaleY_for_zoom " + scaleY_for_zoom);
						TUtil.log("DrawView class mSelectedPos.x_in_pic " + mSelectedPos.x_in_pic +", mSelectedPos.y_in_pic " + mSelectedPos.y_in_pic);
						TUtil.log("DrawView class mSelectedPos.left " + mSelectedPos.left +", mSelectedPos.top " + mSelectedPos.top);
						TUtil.log("DrawView class scaleX " + scaleX +", scaleY " + scaleY);
						TUtil.log("DrawView class disX_text_mask " + disX_text_mask +", disY_text_mask " + disY_text_mask);
						TUtil.log("DrawView class transX " + off_set_new_x +", transY " + off_set_new_y);
						TUtil.log("DrawView class tool_img_rect left " + new_tool_img_rect.left +", top " + new_tool_img_rect.top);
						TUtil.log("DrawView class endof isChanging tab");

					}

					TUtil.log("DrawView class img top " + orgimg_rec.top +", left " + orgimg_rec.left);
					TUtil.log("DrawView class text trans X " + off_set_new_x +", Y " + off_set_new_y);
					TUtil.log("DrawView class scaleX " + scaleX +", scaleY " + scaleY);
					TUtil.log("DrawView class scaleX_for_text " + scaleX_for_text +", scaleY_for_text " + scaleY_for_text);
					TUtil.log("DrawView class initImgHeight " + initImg.height() +", initImgWidth " + initImg.width());
					TUtil.log("DrawView class initImg " + "left " + initImg.left + ", " +  "top " + initImg.top + ", " + "right " + initImg.right + ", " + "bottom " + initImg.bottom  + " " );
					TUtil.log("DrawView class canvasHeight " + canvasHeight +", canvasWidth " + canvasWidth);
					TUtil.log("DrawView class new left " + new_left +", top " + new_top);

					// A fresh Paint per item, shadowing the field, so text settings never touch
					// the stroke paint.
					Paint paint = new Paint();
					paint.setColor(decoList.get(i).getTxtColor());
					paint.setTextSize(dipToPixels(getContext(), decoList.get(i).getTxtSize()));

					paint.setTextAlign(Align.CENTER);
					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);

					transform.reset();
					transform.postTranslate(-decoList.get(i).getViewWidth() / 2.0f,
							-decoList.get(i).getViewHeight() / 2.0f);	//top left
					transform.postScale(scaleX, scaleY);

					transform.postTranslate(off_set.getX(), off_set.getY());
					transform.postRotate(getDegreesFromRadians(angle));

					// One line's font height from this paint; the padding is a fifth of it.
					float textHeight = paint.descent() - paint.ascent();
					float  fontPadding  = 0.2f * textHeight;
					int line_total = decoList.get(i).getTxtStr().split("\n").length;
					// Post operations apply in call order. The block is first lifted by half its
					// total line height plus the padding, so its middle sits on the origin, then
					// rotated, scaled and moved to the mapped position. With a 40 px line, 3 lines
					// and 8 px padding, the lift is 40 * 3 / 2 + 8 = 68. Because rotation comes
					// before scaling, unequal scaleX and scaleY stretch along the canvas axes, not
					// the text's own axes.
					transformText.reset();
					transformText.postTranslate(0,
							-(textHeight * line_total) / 2 - fontPadding);

					transformText.postRotate(getDegreesFromRadians(angle));
					transformText.postScale(scaleX, scaleY);
					transformText.postTranslate(off_set_new_x, off_set_new_y);

					// While capturing, the block is lifted again by the same amount. This shift
					// comes after the scale, so it is in canvas pixels and is not scaled.
					if (PhotoEditManager.getInstance(this.getContext()).isCapturing())
					{
						TUtil.log("drawview isCapturing");
						transformText.postTranslate(0 ,
								-((textHeight * line_total) / 2 + fontPadding));
					}

					// ViewTopOffset is added last, so it is also unscaled.
					transformText.postTranslate(0 ,ViewTopOffset);

					TUtil.log("drawview text textHeight " + textHeight + " , lineTotal " + line_total + " , fontPadding " + fontPadding + " ");
					TUtil.log("drawview text transX " + off_set_new_x + " , transY " +  off_set_new_y + " , viewTopOffset " + ViewTopOffset + " ");

					// setMatrix replaces the canvas matrix instead of concatenating it, so save
					// and restore are needed to give the next item and later drawing their
					// previous matrix.
					canvas.save();
					canvas.setMatrix(transformText);
					float[] matricx = new float[9];
					transformText.getValues(matricx);
					TUtil.log("drawView transformText matrix 0 : " + matricx[0] + ", 1 : " + matricx[1] +", 2 : " + matricx[2] +" ");
					TUtil.log("drawView transformText matrix 3 : " + matricx[3] + ", 4 : " + matricx[4] +", 5 : " + matricx[5] +" ");
					TUtil.log("drawView transformText matrix 6 : " + matricx[6] + ", 7 : " + matricx[7] +", 8 : " + matricx[8] +" ");

					// Drawn at the origin because the matrix carries all placement; the centre
					// alignment centres each line on x 0.
					drawMultilineText(( decoList.get(i)).getTxtStr(), 0, 0, paint, canvas);
					canvas.restore();
				}
			}
		}
	}


	/**
	 * Callback with a single click method; setOnDecoTextViewListener stores it.
	 */
	public interface  OnDecoTextViewListener {

		void onClick (View view);

	}

	/**
	 * Passing null clears the listener, as the constructor does when isDraw is set.
	 */
	public void setOnDecoTextViewListener(OnDecoTextViewListener listener) {
		this.mOnDecoTextViewListener = listener;
	}

}
