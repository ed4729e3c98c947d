/*
 * Shows a picture for freehand drawing and keeps the drawing layer lined up with where that
 * picture is displayed. onCreate reads the image Uri from the launching intent and connects the
 * colour and thickness seek bars to a DrawPanel. It then starts SetupPicFirst, which loads the
 * bitmap through setDrawImageUri on the UI thread and then calls setupAllViews. setupAllViews
 * measures the displayed picture and derives scale, rotation and translation from the selection
 * and rotation state held by the PhotoEditManager singleton, then stacks a DrawView and the panel
 * over the picture. The tool buttons either copy the drawing state into that singleton and finish
 * with RESULT_SWITCH, or combine picture and layer into a saved file and finish with RESULT_OK.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.ui.DrawPanel;
import soldelia.forum.ui.DrawView;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Draw tool screen; the fields below hold the picture's on-screen bounds and the layer transform
 * computed in setupAllViews, which later steps read back.
 */
public class EditPicHandDrawActivity extends EditPicToolBaseActivity {
	private ImageView imgPic;
	private SeekBar mSBcolorPicker, mSBthicknessPicker;

	/**
	 * Rotation count from PhotoEditManager; it stays -1 until setupAllViews runs with a selection,
	 * and only values above zero select the rotated layouts.
	 */
	private int count = -1;
	private boolean isServerUri = false;

	public final int DEFAULT_STROKE_COLOR = Color.BLACK;
	public final int DEFAULT_STROKE_WIDTH = 20;
	private BitmapFactory.Options options;

	protected DrawPanel drawPanel;
	protected Uri imageUri;
	protected Activity mActivity;

	private View btnUndo;
	private View btnRedo;
	private Button btnClear;
	private String picPath;
	private FileOutputStream out = null;

	private View bottomTollMenu;
	protected HashMap<String, Integer> mStrokeWidthMap = new HashMap<>();
	protected HashMap<String, Integer> mStrokeWidthResIdMap = new HashMap<>();
	private File lastSavedFile = null;
	private DrawView mDrawView;
	private RelativeLayout lvDrawLayer; // include drawview


    /**
     * Bounds of the displayed picture, centred inside wrapperCanvas; set in setupAllViews and
     * stored in PhotoEditManager as the tool image rect.
     */
    private float picLeft = 0;
    private float picTop = 0;
    private float picRight = 0;
    private float picBottom = 0;
    /**
     * Translation given to both the DrawView and the DrawPanel so the selected region's origin
     * lands on the picture.
     */
    private float transX = 0;
    private float transY = 0;
    private String from = null;


    private PhotoViewAttacher mAttacher;
    private Bitmap scaledBitmap = null;
    /**
     * Screen pixels per selection unit, the displayed size divided by the selection size; 1 until
     * setupAllViews computes them.
     */
    private float ratioWidth = 1;
    private float ratioHeight = 1;

    /**
     * Handles the undo, redo and clear buttons, skipping each action while the panel is null.
     * Clear empties both the panel and the DrawView, so no earlier layer stays visible.
     */
    public void btnClick(View v){
		int id = v.getId();
		if (id == R.id.btnRedo) {
			if (drawPanel != null) {
				drawPanel.redo();
			}

		} else if (id == R.id.btnUndo) {
			if (drawPanel != null) {
				drawPanel.undo();
			}

		} else if (id == R.id.btnClear) {
			if (drawPanel != null) {
				drawPanel.clear();
			}

			if(mDrawView != null){
				mDrawView.clear();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// The singleton keeps drawing and picture state across tool screens, so it is reset before
		// leaving; the zero transition removes the exit animation.
		PhotoEditManager.getInstance(this).clearAll();
		finish();
		overridePendingTransition(0, 0);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand_draw);

		if (mActivity == null) {
			mActivity = this;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		bottomTollMenu = findViewById(R.id.bottomToolMenu);
		btnUndo = findViewById(R.id.btnUndo);
		btnRedo = findViewById(R.id.btnRedo);

		IconView imgDraw= findViewById(R.id.imgDraw);
		imgDraw.updateIconColor(imgDraw.getContext(), R.color.app_orange);




		Intent i = getIntent();
		if (i != null) {
			// Extra keys are looked up in upper case, for example "ISSERVERURI", so senders must
			// use that form; KEY_FROM is the only key read as written.
			isServerUri = i.getBooleanExtra("isServerUri".toUpperCase(), false);
			imageUri = i.getParcelableExtra("bitmapToModify".toUpperCase());
			from = i.getStringExtra("KEY_FROM");
			picPath = TUtil.Null2Str(i.getStringExtra("srcPicPath".toUpperCase()));
		}

		imgPic = findViewById(R.id.imgPhoto);



        // handle anim
        if(from != null) {
            handleEnterAnim(from);
        }


		// The panel exists before the picture loads so the listeners and seek bars below can
		// configure it; without a Uri no setup task runs and the panel is never added to the
		// layer.
		drawPanel = new DrawPanel(this);
		if (imageUri != null) {
			new SetupPicFirst().execute();
		}else{
			Toast toast = Toast.makeText(this, "setup empty canvas ", Toast.LENGTH_SHORT);
			toast.show();
		}

		// Every redraw of the panel refreshes the enabled state of undo, redo and clear.
		drawPanel.setOnDrawInvalidatedListener(new DrawPanel.OnDrawInvalidatedListener() {
			@Override
			public void onUpdate() {
				updateButtonViews();
			}
		});


		// setProgress(20) below runs before its listener is attached, so the width stays 20 until
		// the user moves the bar; after that, progress p gives width p + 1, so 0 still draws with
		// width 1.
		drawPanel.setStrokeWidth(DEFAULT_STROKE_WIDTH);
		drawPanel.setStrokeColor(DEFAULT_STROKE_COLOR);
		mSBcolorPicker = findViewById(R.id.sbColorPicker);
		mSBcolorPicker.setThumb(setThumbDrawable(this, getResources().getColor(R.color.black)));

		// The gradient spans the screen width minus 20 and runs through eight evenly spaced
		// colours, the same ones that the seven 256-step progress segments below move between, in
		// the same order.
		Shader mShader = new LinearGradient( 0, 0, DeviceUtil.getScreenWidthPx(this) - 20,
				0, new int[] { Color.BLACK,
				Color.BLUE,
				Color.GREEN, Color.CYAN,
				Color.RED, Color.MAGENTA,
				Color.YELLOW, Color.WHITE },
				null, Shader.TileMode.CLAMP);

		float[] roundedCorners = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };
		ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners,
		new RectF(), null));
		mDrawable.getPaint().setShader(mShader);
		mSBcolorPicker.setProgressDrawable(mDrawable);

		mSBthicknessPicker = findViewById(R.id.sbThicknessPicker);
		mSBthicknessPicker.setProgress(20);
		mSBthicknessPicker.setThumb(setThumbDrawable(this, getResources().getColor(R.color.thickness_bar_grey_thumb)));

		// Seven segments of 256 steps give a maximum of 1791; each segment fades one or two
		// channels between neighbouring colours of the gradient.
		mSBcolorPicker.setMax(256 + 256 + 256 + 256 + 256 + 256 + 256 - 1);
		mSBcolorPicker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override

			public void onStopTrackingTouch(SeekBar seekBar) {

			}


			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// The channel values live on the listener and are all reassigned on every user change.
			int blueVal = 0,
					greenVal = 0,
					redVal = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if(fromUser) {

					// Worked values: 100 gives blue 100; 300 falls in the second segment with
					// green 44 and blue 212; 768 starts the fourth with red 0 and green and blue
					// 256, clamped below to 255 (cyan); 1791, the last value, gives white.
					if (progress < 256) {
						blueVal = progress;
						greenVal = 0;
						redVal = 0;
					} else if (progress < (256 + 256)) {
						greenVal = progress % 256;
						blueVal = 256 - greenVal;
						redVal = 0;
					} else if (progress < (256 + 256 + 256)) {
						blueVal = progress % 256;
						greenVal = 255;
						redVal = 0;
					} else if (progress < (256 + 256 + 256 + 256)) {
						redVal = progress % 256;
						greenVal = 256 - redVal;
						blueVal = greenVal;
					} else if (progress < (256 + 256 + 256 + 256 + 256)) {
						blueVal = progress % 256;
						greenVal = 0;
						redVal = 255;
					} else if (progress < (256 + 256 + 256 + 256 + 256 + 256)) {
						greenVal = progress % 256;
						blueVal = 256 - greenVal;
						redVal = 255;
					} else if (progress < (256 + 256 + 256 + 256 + 256 + 256 + 256)) {
						blueVal = progress % 256;
						greenVal = 255;
						redVal = 255;
					} else {
						blueVal = 0;
						greenVal = 0;
						redVal = 0;
					}

					// Subtracting from 256 yields 256 at a segment start, so green and blue are
					// clamped to 255; red never exceeds 255 in any branch.
					int argb = Color.argb(255, redVal, Math.min(greenVal, 255), Math.min(blueVal, 255));

					// Only user moves repaint the thumb and change the stroke colour.
					mSBcolorPicker.setThumb(setThumbDrawable(EditPicHandDrawActivity.this, argb)); // seekbar color
					drawPanel.setStrokeColor(argb);
				}

			}
		});

		mSBthicknessPicker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
				drawPanel.setStrokeWidth(value + 1);
			}
		});

		AppFragment.applyInsetsTop(findViewById(R.id.wrapperCanvas));
		AppFragment.applyInsetsBottom(findViewById(R.id.bottomBarWrapper), false);
	}

	/**
	 * doInBackground only queues setDrawImageUri on the UI thread, because it touches the
	 * ImageView, and returns true. That runnable is queued before the task posts its result, so
	 * the picture is set before onPostExecute builds the layer.
	 */
	public class SetupPicFirst extends AsyncTask<Void, Void, Boolean>{
			@Override
			public Boolean doInBackground(Void... arg0) {

					runOnUiThread(new Runnable() {
						public void run() {
							setDrawImageUri(imageUri);
						}
					});

				return true;
			}

			@Override
			public void onPostExecute(Boolean result){

				EditPicHandDrawActivity.this.setupAllViews();
			}
	}

	/**
	 * Builds the overlay once the picture is in place. The work is posted so it runs on a later
	 * pass of the main loop, and the wrapperCanvas sizes are read there. Everything depends on the
	 * attacher's display rect, so setDrawImageUri must have set the bitmap first.
	 */
	private void setupAllViews() {

		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				lvDrawLayer = (RelativeLayout)findViewById(R.id.rlDrawLayer);

				PhotoEditManager.SelectedPos pos = PhotoEditManager.getInstance(EditPicHandDrawActivity.this).getmSelectedPos();
				// mAttacher is created only here, and getEditPic reads its display rect, so saving
				// or downloading needs this method to have run.
				mAttacher = new PhotoViewAttacher(imgPic);
				// Zoom off: the attacher then handles no gesture at all (no fling, no double tap).
				mAttacher.setZoomable(false);

				// Example: a wrapperCanvas 1080 wide with a displayed picture 1000 wide gives
				// picLeft 40 and picRight 1040; the vertical pair is centred the same way.
				float actualScreenWidth = mAttacher.getDisplayRect().width();
				float actualScreenHeight = mAttacher.getDisplayRect().height();

				FrameLayout wrapperCanvas = (FrameLayout)findViewById(R.id.wrapperCanvas);
				picLeft = (wrapperCanvas.getWidth() - actualScreenWidth) / 2;
				picRight = wrapperCanvas.getWidth()- picLeft;

				picTop = (wrapperCanvas.getHeight() - actualScreenHeight) / 2;
				picBottom = wrapperCanvas.getHeight() - picTop;

				// Scale and rotation then act around the view's top-left corner, which is the
				// point the translations below place.
				drawPanel.setPivotX(0);
				drawPanel.setPivotY(0);

				final RectF picRect = new RectF(picLeft, picTop, picRight, picBottom);
				PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setEditToolImgRect(picRect);



				// Old children are removed before the views around the picture rect are posted and
				// the draw views are added again.
				lvDrawLayer.removeAllViews();

				final int canvasHeight = wrapperCanvas.getHeight();


				// Posted again, so the views around the picture are added only after this runnable
				// has finished adding the draw views.
				Handler h = new Handler();
				h.post(new Runnable() {
					@Override
					public void run() {

						PhotoEditManager.getInstance(EditPicHandDrawActivity.this).addViewsAroundPic(EditPicHandDrawActivity.this, picRect, canvasHeight,
								lvDrawLayer, R.color.transparent_white);
					}
				});



				// Without a selection this block is skipped and only the untransformed panel is
				// added. Example: a displayed size of 1000 by 750 over a 500 by 375 selection
				// gives ratios 2 and 2; a zero selection size divides to infinity.
				if(pos != null) {
					ratioWidth = actualScreenWidth / pos.width;
					ratioHeight = actualScreenHeight / pos.height;
					count = PhotoEditManager.getInstance(EditPicHandDrawActivity.this).getRotateCount();
					RectF ct = PhotoEditManager.getInstance(EditPicHandDrawActivity.this).getOriginImgRect();
					float realRotatedscalex = PhotoEditManager.getInstance(EditPicHandDrawActivity.this).getRotatedScaleX();
					float realRotatedscaley = PhotoEditManager.getInstance(EditPicHandDrawActivity.this).getRotatedScaleY();

					// This first pass records results in PhotoEditManager: the layer scale for
					// whole turns and the draw-layer size for the unrotated case. Its transX and
					// transY are reset to 0 below, and the second pass computes them again.
					if (count > 0) {
						// The remainder of count divided by 4 picks the quarter turn; 5 turns, for
						// example, is handled as 90 degrees.
						int nRemain = count % 4;
						nRemain = Math.abs(nRemain);
						switch (nRemain) {
							case 0: { // 0 / 360
								float offsetX = ratioWidth * (pos.left + ct.left);
								float offsetY = ratioHeight * (pos.top + ct.top);
								transX = picLeft + -offsetX + transX;
								transY = picTop + -offsetY + transY;

								PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setLayerScaleX(ratioWidth);
								PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setLayerScaleY(ratioHeight);
								break;
							}
							// After a 90 degree turn the canvas sides swap, so the rotated width
							// comes from the wrapper height and the rotated height from the
							// wrapper width, each times the stored rotated scale.
							case 1: { // 90
								ratioWidth = actualScreenWidth / pos.width;
								ratioHeight = actualScreenHeight / pos.height;

								float rotatedCanvasWidth = wrapperCanvas.getHeight() * realRotatedscalex;
								float rotatedCanvasHeight = wrapperCanvas.getWidth() * realRotatedscaley;

								float deltaXleft = ct.width() - (pos.width + pos.left);
								deltaXleft = ratioWidth * ((rotatedCanvasWidth - ct.width()) / 2 + deltaXleft);

								float deltaYleft = (rotatedCanvasHeight - ct.height()) / 2 + pos.top;
								deltaYleft = ratioHeight * deltaYleft;

								transX = picRight + deltaXleft;
								transY = picTop - deltaYleft;
								break;
							}
							case 2: { // 180
								float deltaXleft = ct.width() - (pos.width + pos.left);
								deltaXleft = ratioWidth * ((wrapperCanvas.getWidth() - ct.width()) / 2 + deltaXleft);

								float deltaYtop = wrapperCanvas.getHeight() - pos.height
										- ((wrapperCanvas.getHeight() - ct.height()) / 2 + pos.top);
								deltaYtop = ratioHeight * deltaYtop;

								transX = picRight + deltaXleft;
								transY = picBottom + deltaYtop;
								break;
							}
							case 3: { // 270
								ratioWidth = actualScreenWidth / pos.width;
								ratioHeight = actualScreenHeight / pos.height;

								float rotatedCanvasWidth = wrapperCanvas.getHeight() * realRotatedscalex;
								float rotatedCanvasHeight = wrapperCanvas.getWidth() * realRotatedscaley;

								float deltaXright = rotatedCanvasWidth - pos.width
										- ((rotatedCanvasWidth - ct.width()) / 2 + pos.left);
								deltaXright = ratioWidth * deltaXright;

								float deltaYtop = (rotatedCanvasHeight - ct.height()) / 2 + pos.top;
								deltaYtop = ratioHeight * deltaYtop;

								transX = picRight - ratioWidth * rotatedCanvasWidth + deltaXright;
								transY = picTop + ratioHeight * rotatedCanvasHeight - deltaYtop;
								break;
							}
						}
					} else {
						// Unrotated: the draw layer is the whole canvas at selection scale.
						PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setDrawLayerWidth(
								(wrapperCanvas.getWidth()) * ratioWidth
						);
						PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setDrawLayerHeight(
								(wrapperCanvas.getHeight()) * ratioHeight
						);

						// The offset moves the selection origin, shifted by the original image
						// rect's left and top, onto the picture corner. Example: ratio 2, pos.left
						// 10 and ct.left 5 give offset 30, and with picLeft 40 transX is 10.
						float offsetX = ratioWidth * (pos.left + ct.left);
						float offsetY = ratioHeight * (pos.top + ct.top);
						transX = picLeft + -offsetX;
						transY = picTop + -offsetY;
					}

					// The zoom scale is stored before the ratios are recomputed for the second
					// pass.
					PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setScaleX_for_zoom(ratioWidth);
					PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setScaleY_for_zoom(ratioHeight);
						ratioWidth = actualScreenWidth / pos.width;
						ratioHeight = actualScreenHeight / pos.height;
						transX = 0;
						transY = 0;

					// Second pass: the same arithmetic, now applied to a new DrawView and to the
					// panel, both pivoted at their top-left corner.
					mDrawView = new DrawView(EditPicHandDrawActivity.this, true);
					lvDrawLayer.removeView(mDrawView);
					lvDrawLayer.removeView(drawPanel);
					mDrawView.setPivotX(0);
					mDrawView.setPivotY(0);
					if (count > 0) {
						int nRemain = count % 4;
						nRemain = Math.abs(nRemain);
						switch (nRemain) {
							// With a whole number of turns the overlay keeps the screen axes, so x
							// scales by ratioWidth and y by ratioHeight.
							case 0: { // 0 / 360
								float offsetX = ratioWidth * (pos.left + ct.left);
								float offsetY = ratioHeight * (pos.top + ct.top);
								transX = picLeft + -offsetX + transX;
								transY = picTop + -offsetY + transY;

								mDrawView.setScaleX(ratioWidth);
								mDrawView.setScaleY(ratioHeight);
								drawPanel.setScaleX(ratioWidth);
								drawPanel.setScaleY(ratioHeight);

								PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setLayerScaleX(ratioWidth);
								PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setLayerScaleY(ratioHeight);
								break;
							}
							case 1: { // 90
								// Both views turn by the same angle, so strokes on the panel stay
								// over the DrawView.
								mDrawView.setRotation(90);
								drawPanel.setRotation(90);

								ratioWidth = actualScreenWidth / pos.width;
								ratioHeight = actualScreenHeight / pos.height;

								// After a 90 degree turn the view's own x axis lies along the
								// screen's vertical, so x takes the height ratio and y takes the
								// width ratio.
								mDrawView.setScaleX(ratioHeight * realRotatedscalex);
								mDrawView.setScaleY(ratioWidth * realRotatedscaley);
								drawPanel.setScaleX(ratioHeight * realRotatedscalex);
								drawPanel.setScaleY(ratioWidth * realRotatedscaley);

								float rotatedCanvasWidth = wrapperCanvas.getHeight() * realRotatedscalex;
								float rotatedCanvasHeight = wrapperCanvas.getWidth() * realRotatedscaley;

								float deltaXleft = ct.width() - (pos.width + pos.left);
								deltaXleft = ratioWidth * ((rotatedCanvasWidth - ct.width()) / 2 + deltaXleft);

								float deltaYleft = (rotatedCanvasHeight - ct.height()) / 2 + pos.top;
								deltaYleft = ratioHeight * deltaYleft;

								// A clockwise quarter turn about the top-left pivot puts the view
								// to the left of that pivot, so transX starts from picRight plus
								// the scaled gap, and transY moves up by the scaled top gap.
								transX = picRight + deltaXleft;
								transY = picTop - deltaYleft;
								break;
							}
							case 2: { // 180
								// A half turn keeps the axes' lengths, so the ratios are not
								// swapped; the view then extends up and left of its pivot, so it
								// is placed from picRight and picBottom.
								mDrawView.setRotation(180);
								drawPanel.setRotation(180);

								mDrawView.setScaleX(ratioWidth);
								mDrawView.setScaleY(ratioHeight);
								drawPanel.setScaleX(ratioWidth);
								drawPanel.setScaleY(ratioHeight);

								float deltaXleft = ct.width() - (pos.width + pos.left);
								deltaXleft = ratioWidth * ((wrapperCanvas.getWidth() - ct.width()) / 2 + deltaXleft);

								float deltaYtop = wrapperCanvas.getHeight() - pos.height
										- ((wrapperCanvas.getHeight() - ct.height()) / 2 + pos.top);
								deltaYtop = ratioHeight * deltaYtop;

								transX = picRight + deltaXleft;
								transY = picBottom + deltaYtop;
								break;
							}
							case 3: { // 270
								// At 270 degrees the view extends right of and above its pivot, so
								// transY starts below picTop by the full scaled rotated height.
								mDrawView.setRotation(270);
								drawPanel.setRotation(270);

								ratioWidth = actualScreenWidth / pos.width;
								ratioHeight = actualScreenHeight / pos.height;

								mDrawView.setScaleX(ratioHeight * realRotatedscalex);
								mDrawView.setScaleY(ratioWidth * realRotatedscaley);
								drawPanel.setScaleX(ratioHeight * realRotatedscalex);
								drawPanel.setScaleY(ratioWidth * realRotatedscaley);

								float rotatedCanvasWidth = wrapperCanvas.getHeight() * realRotatedscalex;
								float rotatedCanvasHeight = wrapperCanvas.getWidth() * realRotatedscaley;

								float deltaXright = rotatedCanvasWidth - pos.width
										- ((rotatedCanvasWidth - ct.width()) / 2 + pos.left);
								deltaXright = ratioWidth * deltaXright;

								float deltaYtop = (rotatedCanvasHeight - ct.height()) / 2 + pos.top;
								deltaYtop = ratioHeight * deltaYtop;

								transX = picRight - ratioWidth * rotatedCanvasWidth + deltaXright;
								transY = picTop + ratioHeight * rotatedCanvasHeight - deltaYtop;
								break;
							}
						}

					} else {

						// Same as the first pass's unrotated case, and here the views also take
						// the plain ratios.
						PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setDrawLayerWidth(
								(wrapperCanvas.getWidth()) * ratioWidth
						);
						PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setDrawLayerHeight(
								(wrapperCanvas.getHeight()) * ratioHeight
						);

						float offsetX = ratioWidth * (pos.left + ct.left);
						float offsetY = ratioHeight * (pos.top + ct.top);
						transX = picLeft + -offsetX;
						transY = picTop + -offsetY;
						mDrawView.setScaleX(ratioWidth);
						mDrawView.setScaleY(ratioHeight);
						drawPanel.setScaleX(ratioWidth);
						drawPanel.setScaleY(ratioHeight);

					}
					// Both layers share one translation, so strokes on the panel line up with the
					// DrawView.
					mDrawView.setTranslationX(transX);
					mDrawView.setTranslationY(transY);

					drawPanel.setTranslationX(transX);
					drawPanel.setTranslationY(transY);

					// The canvas size and final translation are kept in PhotoEditManager alongside
					// the scales stored above.
					PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setDrawCanvasWidth(wrapperCanvas.getWidth());
					PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setDrawCanvasHeight(wrapperCanvas.getHeight());

					PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setPicTransX(transX);
					PhotoEditManager.getInstance(EditPicHandDrawActivity.this).setPicTransY(transY);

					lvDrawLayer.addView(mDrawView);
				}

				// The panel is added last, so it draws above the DrawView and receives touches
				// first; removing it first means addView never sees it as an existing child.
				lvDrawLayer.removeView(drawPanel);
				lvDrawLayer.addView(drawPanel);
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * The launching intent is reused as the result and marked as coming from the draw tool;
	 * KEY_DIS names the next tool.
	 */
	public void onToolClick(View v) {
		int id = v.getId();
        Intent i = getIntent();
        i.putExtra("KEY_FROM", "KEY_TO_DRAW");

		if (id == R.id.btnDraw) {
			// already in the draw tool
		}else if (id == R.id.btnText) {
			i.putExtra("KEY_DIS", "KEY_TO_TEXT");
			setResult(AttachPicEditActivity.RESULT_SWITCH, i);

			// Strokes from earlier visits come first and the panel's strokes are appended, so the
			// merged lists keep drawing order; null or empty stored lists add nothing.
			ArrayList<DrawPanel.PaintAction> _pictures = PhotoEditManager.getInstance(this).getPictures();
			ArrayList<DrawPanel.Point> _segments = PhotoEditManager.getInstance(this).getCurrentSegments();

			ArrayList<DrawPanel.PaintAction> _pictures1 = new ArrayList<>();
			ArrayList<DrawPanel.Point> _segments1 = new ArrayList<>();

			if (_pictures != null && !_pictures.isEmpty()) {
				_pictures1.addAll(_pictures);
			}

			if (_segments != null && !_segments.isEmpty()) {
				_segments1.addAll(_segments);
			}

			_pictures1.addAll(drawPanel.getPictures());
			_segments1.addAll(drawPanel.getCurrentSegments());

			// Colour, width, paint and the panel's undo stack go back to the singleton together
			// with the merged lists.
			PhotoEditManager.getInstance(this).setCurrentColor(drawPanel.getCurrentColor());
			PhotoEditManager.getInstance(this).setCurrentSegments(_segments1);
			PhotoEditManager.getInstance(this).setCurrentStrokeWidth(drawPanel.getCurrentStrokeWidth());
			PhotoEditManager.getInstance(this).setPictures(_pictures1);
			PhotoEditManager.getInstance(this).setPicturesStack(drawPanel.getPicturesStack());
			PhotoEditManager.getInstance(this).setPaint(drawPanel.getPaint());
			finish();
			overridePendingTransition(0, 0);

		}else if (id == R.id.btnCropRotate) {

				i.putExtra("KEY_DIS", "KEY_TO_CROP_ROTATE");
				setResult(AttachPicEditActivity.RESULT_SWITCH, i);

				ArrayList<DrawPanel.PaintAction> _pictures = PhotoEditManager.getInstance(this).getPictures();
				ArrayList<DrawPanel.Point> _segments = PhotoEditManager.getInstance(this).getCurrentSegments();

				ArrayList<DrawPanel.PaintAction> _pictures1 = new ArrayList<DrawPanel.PaintAction>();
				ArrayList<DrawPanel.Point> _segments1 = new ArrayList<DrawPanel.Point>();

				if (_pictures != null && !_pictures.isEmpty()) {
					_pictures1.addAll(_pictures);
				}

				if (_segments != null && !_segments.isEmpty()) {
					_segments1.addAll(_segments);
				}

				_pictures1.addAll(drawPanel.getPictures());
				_segments1.addAll(drawPanel.getCurrentSegments());

				PhotoEditManager.getInstance(this).setCurrentColor(drawPanel.getCurrentColor());
				PhotoEditManager.getInstance(this).setCurrentSegments(_segments1);
				PhotoEditManager.getInstance(this).setCurrentStrokeWidth(drawPanel.getCurrentStrokeWidth());
				PhotoEditManager.getInstance(this).setPictures(_pictures1);
				PhotoEditManager.getInstance(this).setPicturesStack(drawPanel.getPicturesStack());
				PhotoEditManager.getInstance(this).setPaint(drawPanel.getPaint());

				// Only for crop-rotate: the edited flag is set when setupAllViews read a rotation
				// count above zero, and cleared otherwise, including when there was no selection
				// and count stayed -1.
				if (count > 0)
					PhotoEditManager.getInstance(this).setIsEidted(true);
				else
					PhotoEditManager.getInstance(this).setIsEidted(false);

				finish();
				overridePendingTransition(0, 0);
		}else if(id == R.id.btnDownload){
			// Download combines the current picture and layer without leaving the screen.
			PhotoEditManager.getInstance(this).downloadPhoto(this, getEditPic());
		}else if(id == R.id.imgFinish){
			// Finish saves the combined picture and returns its path; the singleton is cleared
			// afterwards.
			PhotoEditManager.getInstance(this).ga_log("ACTION_FINISH");
			sendActivityResult(capture());
			PhotoEditManager.getInstance(this).clearBitmap();
			PhotoEditManager.getInstance(this).clearAll();
		}else if(id == R.id.imgBack) {
			// Cancel finishes without setting a result here and discards the singleton state.
			PhotoEditManager.getInstance(this).ga_log("ACTION_CANCEL");
			finish();
			overridePendingTransition(0, 0);
			PhotoEditManager.getInstance(this).clearBitmap();
			PhotoEditManager.getInstance(this).clearAll();
		}
	}

	/**
	 * Saves the combined picture under a name built from the source path and returns what
	 * saveBmToInternal returns.
	 */
	private String capture() {
		String newName = capNewPicFilename(picPath);
		return saveBmToInternal(getEditPic(), newName);
	}


	/**
	 * Combines the ImageView's bitmap with everything in lvDrawLayer, using the attacher's display
	 * rect as the target; imgPic must hold a BitmapDrawable and mAttacher must already exist.
	 */
	private Bitmap getEditPic(){
		RectF to = new RectF();
		PhotoEditManager.SelectedPos pos = PhotoEditManager.getInstance(this).getmSelectedPos();

		to.set(mAttacher.getDisplayRect().left, mAttacher.getDisplayRect().top, mAttacher.getDisplayRect().right, mAttacher.getDisplayRect().bottom);
		if(pos == null) {
			pos = new PhotoEditManager.SelectedPos(0, 0, imgPic.getWidth(), imgPic.getHeight());
		}

		Bitmap bm = ((BitmapDrawable)imgPic.getDrawable()).getBitmap();
		return PhotoEditManager.getInstance(this).combinePicWithDrawview(
				bm,
				lvDrawLayer,
				to,
				0,
				0,
				imgPic.getWidth(),
				imgPic.getHeight()
		);
	}

	/**
	 * A null path falls back to the source picPath, so the "SAVEDFILEPATH" extra is set either
	 * way.
	 */
	private void sendActivityResult(String path) {

		Intent i = mActivity.getIntent();

		if (path != null) {
			i.putExtra("savedFilePath".toUpperCase(), path);
		} else {
			i.putExtra("savedFilePath".toUpperCase(), picPath);
		}
		mActivity.setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(0, 0);

		PhotoEditManager.getInstance(this).clearBitmap();
	}


	/**
	 * Passes true, so a load that fails on every attempt shows the closing dialog.
	 */
	public void setDrawImageUri(Uri imageUri) {

		setDrawImageUri(imageUri, true);
	}

	/**
	 * Undo and redo are enabled only when their stacks hold actions; clear stays enabled while
	 * either stack is non-empty.
	 */
	public void updateButtonViews() {
		if (drawPanel != null) {
			if (btnUndo != null) {
				if (drawPanel.isEmptyUndoAction())
					btnUndo.setEnabled(false);
				else
					btnUndo.setEnabled(true);
			}

			if (btnRedo != null) {
				if (drawPanel.isEmptyRedoAction())
					btnRedo.setEnabled(false);
				else
					btnRedo.setEnabled(true);
			}

			if (btnClear != null) {
				if (drawPanel.isEmptyUndoAction() && drawPanel.isEmptyRedoAction())
					btnClear.setEnabled(false);
				else
					btnClear.setEnabled(true);
			}
		}
	}

	/**
	 * Decodes in two steps, bounds first and then a sampled decode fitted to the screen; a bitmap
	 * already held by PhotoEditManager replaces the decode. Uris whose upper-cased scheme starts
	 * with the server image prefix return at once with nothing set.
	 */
	public void setDrawImageUri(Uri imgUri, boolean usedLegacy) {

		if (imgUri != null &&
				(TUtil.Null2Str(imgUri.getScheme()).toUpperCase().startsWith(IConstant.SELLCARSERVERIMAGEPREFIX))) {
			return;
		}

		Bitmap bitmap = PhotoEditManager.getInstance(this).getBm();

		try {
			if (options == null)
				options = new BitmapFactory.Options();

			// Bounds only: outWidth and outHeight are filled without allocating pixels; on a first
			// call a failure leaves them at 0, which sends the loop to the fallback decode.
			options.inJustDecodeBounds = true;

			InputStream is = null;

			is = getContentResolver().openInputStream(imgUri);

			BitmapFactory.decodeStream(is, null, options);
			if (is != null)
				is.close();
		} catch (Exception e) {
			TUtil.printException(e);
		} catch (Error e) {
			TUtil.printError(e);
		}

		// Up to three attempts: any exception or error retries, success breaks out, and only the
		// third failure reaches the dialog.
		for (int i = 0; i < 3; i++) {
			try {
				if (options != null && options.outWidth > 0 && options.outHeight > 0) {
					// Example: a 4000 by 3000 image on a 1080-wide screen gives targetH 810, then
					// scaleW 4000/1080 = 3 and scaleH 3000/810 = 3 by integer division, so
					// inSampleSize is 3; ratios up to 1 keep full size.
					int targetW = TUtil.getMeasuredScreenWidth(this);
					int targetH = (int) ((double) targetW / (double) options.outWidth * (double) options.outHeight);
					int scaleW = options.outWidth / targetW;
					int scaleH = options.outHeight / targetH;
					float scaleRatio = Math.max((float) scaleW, (float) scaleH);
					if (scaleRatio > 1) {
						options.inSampleSize = Math.round(scaleRatio);
					} else {
						options.inSampleSize = 1;
					}

					// inJustDecodeBounds must be reset here, or the next decode returns no bitmap.
					options.inJustDecodeBounds = false;
					// Decoded here, so the Uri is read at the sample size just computed.
					if(bitmap == null) {
						try {
							InputStream is = null;

							is = getContentResolver().openInputStream(imgUri);

							// If decoding yields null, bitmap.getHeight below throws and the
							// attempt counts as failed.
							bitmap = BitmapFactory.decodeStream(is, null, options);
							if (is != null)
								is.close();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}

					// Landscape targets take DeviceUtil's screen width instead of TUtil's measured
					// one.
					if (targetH <= targetW)
						targetW = DeviceUtil.getScreenWidthPx(this);

					// The target orientation is made to match the bitmap's, and a square bitmap
					// gets a square target of the larger side. Otherwise targetH is raised to at
					// least the bitmap width: a landscape bitmap 1333 wide with a 1080 by 810
					// target keeps 1080 and raises targetH to 1333.
					if ((bitmap.getHeight() > bitmap.getWidth() && targetW > targetH) || (bitmap.getWidth() > bitmap.getHeight() && targetH > targetW)) {
						int temp = targetW;
						targetW = targetH;
						targetH = temp;
					} else if (bitmap.getHeight() == bitmap.getWidth()) {
						if (targetH > targetW)
							targetW = targetH;
						else
							targetH = targetW;
					} else if (targetH < bitmap.getWidth())
						targetH = bitmap.getWidth();

					float width = PhotoEditManager.getInstance(this).getPicWidthForDraw();
					float height = PhotoEditManager.getInstance(this).getPicHeightForDraw();

					// A size stored in PhotoEditManager overrides that, but only once, since it is
					// reset to 0 after use.
					if (width > 0 && height > 0) {
						targetW = (int) width;
						targetH = (int) height;
						PhotoEditManager.getInstance(this).setPicWidthForDraw(0.0f);
						PhotoEditManager.getInstance(this).setPicHeightForDraw(0.0f);
					}

					// The size of the singleton's bitmap wins over every target set above.
					Bitmap bp = PhotoEditManager.getInstance(this).getBm();
					if(bp != null){
						targetW = bp.getWidth();
						targetH = bp.getHeight();
					}

					// Scaled without filtering, and the ImageView is made at least as tall as the
					// result.
					scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetW, targetH, false);

					imgPic.setMinimumHeight(targetH);

					imgPic.setImageBitmap(scaledBitmap);
				} else {
                // Bounds unknown: the image is decoded at full size and stretched to the measured
                // screen size, ignoring its aspect ratio.
                InputStream fallbackIs = getContentResolver().openInputStream(imgUri);
                Bitmap decoded = BitmapFactory.decodeStream(fallbackIs);
                if (fallbackIs != null)
                    fallbackIs.close();
                scaledBitmap = Bitmap.createScaledBitmap(decoded,
                        TUtil.getMeasuredScreenWidth(this), TUtil.getMeasuredScreenHeight(this), false);
                imgPic.setMinimumHeight(TUtil.getMeasuredScreenHeight(this));
					imgPic.setImageBitmap(scaledBitmap);
				}

				break;
			} catch (Exception ex) {
				TUtil.printException(ex);
				// Only the last attempt reports; the dialog finishes the screen on OK, and any
				// failure to finish is logged.
				if (i >= 2) {
					if (usedLegacy) {
						new AlertDialog.Builder(this)
								.setMessage("[Debug] noBitmapToDrawOn")
								.setPositiveButton(getResources().getString(R.string.xd_general_ok),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												try {
													finish();
												} catch (Exception e) {
													TUtil.printException(e);
												}
											}
										}).show();
					}
				}
			} catch (Error ex) {
				// Errors such as OutOfMemoryError get the same retry and dialog handling as
				// exceptions.
				TUtil.printError(ex);
				if (i >= 2) {
					if (usedLegacy) {
						new AlertDialog.Builder(this)
								.setMessage("[Debug] noBitmapToDrawOn")
								.setPositiveButton(getResources().getString(R.string.xd_general_ok),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												try {
													finish();
												} catch (Exception e) {
													TUtil.printException(e);
												}
											}
										}).show();
					}
				}
			}
		}
	}

    private void handleEnterAnim(String from){

    }

}
