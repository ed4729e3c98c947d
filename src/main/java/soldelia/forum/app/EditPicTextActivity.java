/*
 * Lets the user place coloured text labels over a photo, then either switches to the crop/rotate
 * or draw tool or writes the composed picture and returns its path. onCreate wires the tool bar,
 * the seek-bar colour picker and the font style panel, then posts the image load. SetupPicFirst
 * sets the bitmap, and setupAllViews reads the shown picture rect, lines the drawing layer up with
 * the stored crop and rotation state, and writes that geometry back into the shared
 * PhotoEditManager. Text views come back from EditPicTextInputActivity through onActivityResult
 * and are kept in decoTextArr in drawing order. A text is selected through curDecoIdx, which must
 * match the view tags. onToolClick hands the text list to PhotoEditManager before leaving, so the
 * next tool can pick it up.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.ui.DecoTextView;
import soldelia.forum.ui.DrawView;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class EditPicTextActivity extends EditPicToolBaseActivity {
    public static final String KEY_TEXTLIST = "KEY_TEXTLIST";

    private IconView mImgback;
    private ViewGroup wrapperSubTool;
    /**
     * Tag of the selected text view, or -1 when none is selected. Being static, the value is
     * shared by every instance in the process, which is why initCurIndex resets it before each
     * exit.
     */
    private static int curDecoIdx = -1;
    private ViewGroup textViewContainer;
    private Matrix curInvPhotoMatrix = new Matrix();
    private Matrix curPhotoMatrix = new Matrix();
    private PhotoViewAttacher mAttacher;
    private ImageView imgPhoto;
    /**
     * Text views in drawing order. Each one's tag is kept equal to its position in this list,
     * because updateALLDecoText enables by position while the click handlers look up by tag.
     */
    private ArrayList<DecoTextView> decoTextArr = new ArrayList<>();
    /**
     * Text size sent to the input screen for both new and edited text. It is never changed here.
     */
    private float INIT_TEXT_DIP_SIZE = 30;
    private IconView imgEditText, imgDelText;

    private String picPath;
    private String outputPath;
    /**
     * Window y of the photo view, captured once after the first layout and handed to each new
     * DecoTextView.
     */
    private int viewTopOffset = 0;
    protected Uri imageUri;
    /**
     * Set only by capture. Once true, a back press always goes through the not-saved dialog even
     * when no text is left.
     */
    private boolean isDirty = false;
    private String from = null;
    /**
     * Translation of the drawing layer, worked out in setupAllViews. When the rotation count is a
     * positive multiple of four the new offset is added onto the old one, so both fields start at
     * 0.
     */
    private float transX = 0, transY = 0;
    /**
     * Shown picture size divided by the stored selected-region size, for example 1000 / 500 = 2.
     * Used to scale the drawing layer.
     */
    private float ratioWidth = 1, ratioHeight = 1;
    private LinearLayout mBottomBarView;
    private float picLeft = 0, picTop = 0, picRight = 0, picBottom = 0;
    private DrawView mDrawView;
    private Context mContext;
    /**
     * Rotation count from PhotoEditManager, or -1 until setupAllViews finds a stored selected
     * region. The crop/rotate switch reports an edit only when it is above 0.
     */
    private int count = -1;
    private ListView mLvStyle;
    private FontStyleAdapter mFontStyleAdapter;
    private TextView tvBackToText, tvFinishStyling;//Bottom font style bar
    private IconView mImgChangeFontStyle;//main bottombar : main bottom bar(textStyle)
    private View mFontStyleView;//Font style container view
    private SeekBar mSeekBar;
    private RelativeLayout lvDrawLayer;

    /**
     * Shared by the bounds pass and the sizing loop. outWidth and outHeight from the bounds pass
     * decide how the bitmap is scaled.
     */
    private BitmapFactory.Options options;
    private Bitmap bpx = null;
    /**
     * Colour for the next new text, starting opaque black to match the initial seek-bar thumb. The
     * seek bar updates it.
     */
    private int mCurrentTxtColor = Color.argb(255, 0, 0, 0);
    private Bitmap bmBase = null;
    private Bitmap bmMerge = null;
    Rect mBounds = new Rect();
    /**
     * Builds the whole text tool. It reads the source path, output path and image URI from
     * upper-cased extra keys, hooks up the colour seek bar and the add, edit and delete buttons,
     * and defers the image load with a Handler post. The photo, drawing layer and text layer are
     * set up later, in setupAllViews, and not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_text);
        mContext = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle extras = getIntent().getExtras();
        // Without extras, picPath, outputPath and imageUri all stay null, so the posted load only
        // shows the empty-canvas toast.
        if(extras != null) {
            picPath = TUtil.Null2Str(extras.getString("srcPicPath".toUpperCase()));
            outputPath = TUtil.Null2Str(extras.getString("outputPath".toUpperCase()));
            from = extras.getString("KEY_FROM");
            imageUri = getIntent().getParcelableExtra("bitmapToModify".toUpperCase());
        }
        IconView imgText = (IconView)findViewById(R.id.imgText);
        // The text icon is tinted orange to show which tool is active.
        imgText.updateIconColor(imgText.getContext(), R.color.app_orange);

        mImgback = (IconView)findViewById(R.id.imgBack);
        mImgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // layoutSubTool
        wrapperSubTool = (ViewGroup) findViewById(R.id.wrapperSubTool);
        // The wrapper is cleared first so exactly one tool cell sits in it. Because inflate is
        // given a root, it attaches the cell and returns the wrapper itself, which is why the
        // buttons are found through cellEditTool.
        wrapperSubTool.removeAllViews();
        View cellEditTool = LayoutInflater.from(this).inflate(R.layout.cell_edit_tool_text, wrapperSubTool);
        mSeekBar = (SeekBar) cellEditTool.findViewById(R.id.sbPicker);
        // The thumb starts black, the same as the initial mCurrentTxtColor.
        mSeekBar.setThumb(setThumbDrawable(this ,getResources().getColor(R.color.black)));//Initial color
        /*** BEGIN: Seek Bar color picker ***/
        int startXPos = 10;
        // The gradient spans half the screen width minus a 10 px margin on each side. For example,
        // a 1080 px screen gives (1080 - 20) / 2 = 530.
        int endXPos = (DeviceUtil.getScreenWidthPx(this) - (startXPos*2))/2;
        // With null positions the eight colours are spread evenly from x 0 to endXPos. CLAMP
        // repeats the end colour, white, past that point.
        LinearGradient test = new LinearGradient(0.f, 0.f, endXPos, 0.0f, new int[]{
                0xff000000,//black
                0xff0000ff,//blue
                0xff00ff00,//green
                0xff00ffff,//cyan
                0xffff0000,//red
                0xffff00ff,//magenta
                0xffffff00,//yellow
                0xffffffff},//white
                null, Shader.TileMode.CLAMP);
        // All eight corner radii are 10, so the track is drawn as a rounded bar filled by the
        // gradient shader.
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, new RectF(), null));
        shape.getPaint().setShader(test);
        mSeekBar.setProgressDrawable(shape);
        // Seven bands of 256 steps give progress 0 to 1791. The branches below map each band to an
        // RGB ramp.
        mSeekBar.setMax(256*7 - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user recolour; progress set from code does not. In the
                // cyan-to-red band, for example, progress 800 gives 800 % 256 = 32, so the colour
                // is red 32, green 223, blue 223.
                if(fromUser) {
                    int red = 0 ,green = 0, blue = 0;
                    // Seven bands of 256 steps each, in the same order as the gradient colours;
                    // progress / 256 picks the band and progress % 256 the position inside it. For
                    // example, progress 300 is in band 1 with green 44 and blue 211.
                    if (progress < 256) {//black to blue
                        red = 0;
                        green = 0;
                        blue = progress;
                    } else if (progress < 256 * 2) {//blue to green
                        red = 0;
                        green = progress % 256;
                        blue = 255 - green;
                    } else if (progress < 256 * 3) {//green to cyan
                        red = 0;
                        green = 255;
                        blue = progress % 256;
                    } else if (progress < 256 * 4) {//cyan to red
                        red = progress % 256;
                        green = 255 - red;
                        blue = green;
                    } else if (progress < 256 * 5) {//red to magenta
                        red = 255;
                        green = 0;
                        blue = progress % 256;
                    } else if (progress < 256 * 6) {//magenta to yellow
                        red = 255;
                        green = progress % 256;
                        blue = 255 - green;
                    } else if (progress < 256 * 7) {//yellow to white
                        red = 255;
                        green = 255;
                        blue = progress % 256;
                    }
                    // Alpha is always 255, so the picked colour is opaque. The thumb is redrawn in
                    // it as live feedback.
                    mCurrentTxtColor = Color.argb(255, red, green, blue);
                    mSeekBar.setThumb(setThumbDrawable(EditPicTextActivity.this ,mCurrentTxtColor));
                    // With a text selected, the new colour goes straight to that view. The raw
                    // progress is passed along with the colour. If no text is selected, only
                    // mCurrentTxtColor changes and the next added text uses it.
                    if (curDecoIdx >= 0){//a text is selected
                        DecoTextView target = null;
                        // The lookup goes by tag and not by index. If several tags matched, the
                        // last one would win.
                        for (int i = 0; i < decoTextArr.size(); i++ ) {
                            if ((Integer) decoTextArr.get(i).getTag() == curDecoIdx) {
                                target = decoTextArr.get(i);
                            }
                        }
                        if (target != null) {
                            target.updateContentText(target.getTxtStr(), mCurrentTxtColor, progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        /*** END: Seek Bar color picker ***/
        // add text
        cellEditTool.findViewById(R.id.btnAddText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 5 means a new text. Its result is built into a DecoTextView in
                // onActivityResult.
                Intent intent = new Intent();
                intent.setClass(mContext, EditPicTextInputActivity.class);
                intent.putExtra("txtSize".toUpperCase(), INIT_TEXT_DIP_SIZE);
                intent.putExtra("txtColor".toUpperCase(), mCurrentTxtColor);
                startActivityForResult(intent, 5);
            }
        });

        imgEditText = (IconView)cellEditTool.findViewById(R.id.imgEditText);
        imgEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs a selected text. Without one, the click does nothing.
                if(curDecoIdx == -1)
                    return;

                DecoTextView targetDecoTextView = null;
                for( int i = 0; i < decoTextArr.size(); i++) {
                    if((Integer)decoTextArr.get(i).getTag() == curDecoIdx) {
                        targetDecoTextView = decoTextArr.get(i);
                    }
                }

                // Request code 6 reopens the input screen preset with the selected text's string
                // and colour. The result updates that same view in place.
                Intent intent = new Intent();
                intent.setClass(mContext, EditPicTextInputActivity.class);
                intent.putExtra("txtSize".toUpperCase(), INIT_TEXT_DIP_SIZE);
                intent.putExtra("txtColor".toUpperCase(), targetDecoTextView.getTxtColor());
                intent.putExtra("txtStr".toUpperCase(), targetDecoTextView.getTxtStr());
                startActivityForResult(intent, 6);
            }
        });
        imgDelText = (IconView)cellEditTool.findViewById(R.id.imgDelText);
        imgDelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs a selected text; otherwise the click is ignored.
                if(curDecoIdx == -1)
                    return;

                for( int i = 0; i < decoTextArr.size(); i++) {
                    if((Integer)decoTextArr.get(i).getTag() == curDecoIdx) {
                        decoTextArr.remove(i);
                    }
                }

                // After removal the remaining views are renumbered 0..n-1 in both tag forms. This
                // restores the tag-equals-position rule that selection relies on; for example,
                // deleting tag 1 of three texts turns the old tag 2 into 1.
                for( int i = 0; i < decoTextArr.size(); i++) {
                    decoTextArr.get(i).setTag(i);
                    decoTextArr.get(i).setTagStr(String.valueOf(i));
                }

                // The selection is cleared and the container rebuilt, so the deleted view leaves
                // the screen.
                curDecoIdx = -1;
                updateToolBar();
                renderDecoTextViews();
            }
        });

        textViewContainer = (ViewGroup)findViewById(R.id.textViewContainer);

        imgPhoto = (ImageView)findViewById(R.id.imgPhoto);
        // Posting pushes the load past the rest of onCreate. A missing imageUri gives only a toast
        // and leaves the canvas empty.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (imageUri != null){
                    SetupPicFirst t = new SetupPicFirst();
                    t.execute();
                } else {
                    Toast.makeText(EditPicTextActivity.this, "setup empty canvas ", Toast.LENGTH_SHORT).show();
                }
            }});
        // The photo's position in the window is known only after layout, so it is read in the
        // first global-layout callback.
        imgPhoto.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (imgPhoto.getViewTreeObserver().isAlive()) {
                            // Removed at once, so the offset is captured just once and later
                            // layouts do not change it.
                            imgPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        int[] viewPos = new int[2];
                        imgPhoto.getLocationInWindow(viewPos);
                        viewTopOffset = viewPos[1];
                    }
                });
        /*BEGIN: special for bottom font style tool*/
        mBottomBarView = (LinearLayout) findViewById(R.id.bottomBarWrapper);
        mFontStyleView = findViewById(R.id.fontStyleView);
        mImgChangeFontStyle = (IconView)findViewById(R.id.imgChangeStyle);
        // Slides the main bottom bar out to the left and the font style panel in from the right.
        mImgChangeFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomBarView.startAnimation(AnimationUtils.loadAnimation(EditPicTextActivity.this, R.anim.slide_out_left_partial));
                mBottomBarView.setVisibility(View.GONE);
                mFontStyleView.setVisibility(View.VISIBLE);
                mFontStyleView.startAnimation(AnimationUtils.loadAnimation(EditPicTextActivity.this, R.anim.slide_in_right));
            }
        });

        tvBackToText = (TextView) mFontStyleView.findViewById(R.id.tvCancel);
        // Cancel reverses the panel swap: the bottom bar slides back in and the style panel slides
        // out.
        tvBackToText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mBottomBarView.startAnimation(AnimationUtils.loadAnimation(EditPicTextActivity.this, R.anim.slide_in_left_partial));
                mBottomBarView.setVisibility(View.VISIBLE);
                mFontStyleView.startAnimation(AnimationUtils.loadAnimation(EditPicTextActivity.this, R.anim.slide_out_right));
                mFontStyleView.setVisibility(View.GONE);
            }
        });

        tvFinishStyling = (TextView) mFontStyleView.findViewById(R.id.tvConfirm);
        tvFinishStyling.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });

        TextView tt = new TextView(this);
        tt.setTypeface(Typeface.SANS_SERIF);
        tt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        List<String> bottomTextStyleList = Arrays.asList("Default", "Bold", "Monospace", "Serif", "Sans-Serif");
        // The order of these names must match the position switch in FontStyleAdapter.getView,
        // which gives each row its typeface.
        ArrayList<String> itemList = new ArrayList<String>();
        itemList.add("Default");
        itemList.add("Bold");
        itemList.add("Monospace");
        itemList.add("Serif");
        itemList.add("Sans-Serif");
        mLvStyle = (ListView) mFontStyleView.findViewById(R.id.lvFontStyle);
        mFontStyleAdapter = new FontStyleAdapter(EditPicTextActivity.this, itemList);
        mLvStyle.setAdapter(mFontStyleAdapter);
        /*END: special for bottom font style tool*/
        updateALLDecoText();
        updateToolBar();

        AppFragment.applyInsetsTop(findViewById(R.id.wrapperCanvas));
        AppFragment.applyInsetsBottom(findViewById(R.id.bottomBarWrapper), false);
    }

    @Override
    public void onBackPressed() {
        // Any text on the photo, or a picture already captured, sends the user to the not-saved
        // dialog. Otherwise the selection is reset and the shared editor's bitmap and state are
        // cleared before leaving.
        if (decoTextArr.size() > 0  || isDirty) {
            dlgNotSaved(wrapperSubTool);
        } else {
            initCurIndex();
            PhotoEditManager.getInstance(this).clearBitmap();
            PhotoEditManager.getInstance(this).clearAll();
            quit(wrapperSubTool);
        }
    }

    /**
     * Loads the picture, then sets up the views. doInBackground only queues setDrawImageUri on the
     * UI thread, so decoding runs on the main thread. That runnable is queued before
     * doInBackground returns, so it is ahead of onPostExecute on the main looper.
     */
    public class SetupPicFirst extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDrawImageUri(imageUri);
                }
            });
            return true;
        }
        @Override
        public void onPostExecute(final Boolean success) {
            // Runs after the bitmap has been set. setupAllViews then reads the shown picture rect
            // from it.
            setupAllViews();
        }
    }


    /**
     * Code 5 adds a new text view and code 6 rewrites the selected one. Both return early on a
     * cancelled result, missing extras or an empty string.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 5: {// for input text
                if(resultCode == RESULT_OK) {
                    Bundle bData = data.getExtras();
                    if(bData != null) {
                        String txtStr = TUtil.Null2Str(bData.getString("txtStr".toUpperCase())) ;
                        // Null2Str already turns null into a string, so in practice it is the
                        // empty-string test that rejects the result.
                        if(null == txtStr || txtStr.length() <= 0)
                            return;
                        int txtColor = bData.getInt("txtColor".toUpperCase());
                        int viewWidth = bData.getInt("viewWidth".toUpperCase());
                        int viewHeight = bData.getInt("viewHeight".toUpperCase());
                        float txtSize = bData.getFloat("txtSize".toUpperCase(), 0);
                        // Colour, size and view box all come from the input screen, so the new
                        // view is sized to the text that was typed there.
                        DecoTextView decoTextView = new DecoTextView(mContext, txtStr, txtColor, txtSize, viewWidth, viewHeight);
                        decoTextView.setViewTopOffset(viewTopOffset);
                        // select the text when it is clicked
                        decoTextView.setOnDecoTextViewListener(new DecoTextView.OnDecoTextViewListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag string is parsed back to an int to find the selection.
                                // Enabling by position then works because tags equal list
                                // positions.
                                curDecoIdx = Integer.parseInt(((DecoTextView)v).getTagStr());
                                updateALLDecoText();
                                updateToolBar();
                            }
                        });
                        // The view is added and the container rebuilt before the tag is set. The
                        // new view then takes the last tag and becomes selected; for example, with
                        // tags 0 and 1 present it gets 2, and curDecoIdx becomes 2.
                        decoTextArr.add(decoTextView);
                        renderDecoTextViews();
                        decoTextView.setTag(curDecoIdx = decoTextArr.size()-1);
                        decoTextView.setTagStr(String.valueOf(curDecoIdx));
                        updateALLDecoText();
                        updateToolBar();
                    }
                }
            } break;
            case 6: {// for edit text
                if(resultCode == RESULT_OK) {
                    Bundle bData = data.getExtras();
                    if(bData != null) {
                        String txtStr = TUtil.Null2Str(bData.getString("txtStr".toUpperCase())) ;
                        if(null == txtStr || txtStr.length() <= 0)
                            return;
                        // Tells the shared editor that text was changed, before the selected view
                        // is updated.
                        PhotoEditManager.getInstance(this).setIsAddedText(true);
                        int txtColor = bData.getInt("txtColor".toUpperCase());
                        int viewWidth = bData.getInt("viewWidth".toUpperCase());
                        int viewHeight = bData.getInt("viewHeight".toUpperCase());
                        float txtSize = bData.getFloat("txtSize".toUpperCase(), 0);

                        DecoTextView targetDecoTextView = null;
                        for( int i = 0; i < decoTextArr.size(); i++) {
                            if((Integer)decoTextArr.get(i).getTag() == curDecoIdx) {
                                targetDecoTextView = decoTextArr.get(i);
                            }
                        }

                        // Updates the string, colour and view size of the selected view in place;
                        // its tag and list position stay the same.
                        targetDecoTextView.updateContent(txtStr, txtColor, viewWidth, viewHeight);
                    }
                }
            } break;
        }
    }

    /**
     * Re-adds every text in list order, so later entries are drawn over earlier ones.
     */
    private void renderDecoTextViews(){
        textViewContainer.removeAllViews();
        for(DecoTextView decoTextView : decoTextArr) {
            textViewContainer.addView(decoTextView);
        }
    }

    /**
     * Handles the bottom tool bar. The launching intent is reused as the result, with KEY_FROM set
     * to show it came from this text tool, and the text list is stored in PhotoEditManager before
     * any branch so that the next tool receives it.
     */
    public void onToolClick(View view) {
        Intent intent = getIntent();
        intent.putExtra("KEY_FROM", "KEY_TO_TEXT");

        final ImageView image = (ImageView) findViewById(R.id.imgPhoto);
        PhotoEditManager.getInstance(this).setDecoList(decoTextArr);
        switch (view.getId()) {
            case R.id.btnText:
                break;

            case R.id.btnCropRotate:
                // The selection is cleared before the texts are handed on, so no view is left in
                // its enabled state.
                initCurIndex();
                intent.putExtra("KEY_DIS", "KEY_TO_CROP_ROTATE");
                PhotoEditManager.getInstance(this).setDecoList(decoTextArr);
                float[] values = new float[9];
                if (!decoTextArr.isEmpty() && decoTextArr != null ) {
                    decoTextArr.get(0).getTransform().getValues(values);
                    float width = decoTextArr.get(0).getWidth();
                    float height = decoTextArr.get(0).getHeight();
                }
                // The edited flag depends on the rotation count. Before setupAllViews has found a
                // selected region, count is still -1, so the flag is false.
                if (count > 0) {
                    PhotoEditManager.getInstance(this).setIsEidted(true);
                } else {
                    PhotoEditManager.getInstance(this).setIsEidted(false);
                }
                setResult(AttachPicEditActivity.RESULT_SWITCH, intent);
                quit(wrapperSubTool);
                break;

            case R.id.btnDraw:
                initCurIndex();
                intent.putExtra("KEY_DIS", "KEY_TO_DRAW");
                setResult(AttachPicEditActivity.RESULT_SWITCH, intent);
                // The drawing tool also gets the text container view itself, along with the text
                // list.
                PhotoEditManager.getInstance(this).setRlTextView(textViewContainer);
                PhotoEditManager.getInstance(this).setDecoList(decoTextArr);
                quit(wrapperSubTool);
                break;

            case R.id.btnDownload:
                // Saves the composed picture from getEditPic without leaving this screen.
                PhotoEditManager.getInstance(this).downloadPhoto(this, getEditPic());
                break;

            case R.id.imgFinish:
                initCurIndex();
                PhotoEditManager.getInstance(this).ga_log("ACTION_FINISH");
                // A new file is written only when text exists. Otherwise the source path is
                // returned unchanged as the output.
                if(decoTextArr.size() > 0) {
                    outputPath = capture();
                } else {
                    outputPath = picPath;
                }
                intent.putExtra("outputPath".toUpperCase(), outputPath);
                setResult(RESULT_OK, intent);

                // The shared editor is cleared after finishing, so no tool carries this photo's
                // state further.
                quit(wrapperSubTool);
                PhotoEditManager.getInstance(this).clearBitmap();
                PhotoEditManager.getInstance(this).clearAll();
                break;

            case R.id.imgBack:
                PhotoEditManager.getInstance(this).ga_log("ACTION_CANCEL");
                onBackPressed();
                break;
        }
    }

    /**
     * Sizes bm to the screen width and shows it. A JPEG round trip is used only so BitmapFactory
     * can read the bounds.
     */
    public void setDrawImageBitmap(Bitmap bm){
        try {// Setting options to read
            if(options == null) {
                options = new BitmapFactory.Options();
            }
            // The bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 0, bos);
            byte[] bitmapData = bos.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(bitmapData);
            BitmapFactory.decodeStream(bis, null, options);

        } catch (Exception e) {
            TUtil.printException(e);
        } catch (Error e) {
            TUtil.printError(e);
        }
        for(int retryCount = 0; retryCount < 3; retryCount++) {
            try {
                if((options != null && options.outWidth > 0 && options.outHeight > 0)) {
                    int reqWidth = TUtil.getMeasuredScreenWidth(this);
                    // The height keeps the aspect ratio at screen width. For example, a 2000x1500
                    // picture on a 1000 px screen gives 1000 / 2000 * 1500 = 750.
                    int reqHeight = (int)(reqWidth / (double)options.outWidth * options.outHeight);

                    float heightRatio = (float)(options.outWidth /TUtil.getMeasuredScreenWidth(this));
                    float widthRatio = (float)(options.outHeight / reqHeight);
                    // With the same 2000x1500 example both ratios are 2, so curScale is 2 and
                    // inSampleSize becomes 2. A picture no larger than the target gets 1.
                    float curScale = Math.max(heightRatio, widthRatio);

                    if (curScale > 1) {
                        options.inSampleSize = Math.round(curScale);
                    } else {
                        options.inSampleSize = 1;//parsing picture with original size
                    }
                    options.inJustDecodeBounds = false;
                    // For landscape or square results the width is switched to the device screen
                    // width. The height keeps the value worked out above.
                    if(reqHeight <= reqWidth) {
                        reqWidth = DeviceUtil.getScreenWidthPx(this);
                    }
                    bpx = Bitmap.createScaledBitmap(bm, reqWidth, reqHeight,false);// Cut the initial bitmap to fit screen width

                    imgPhoto.setMinimumHeight(reqHeight);
                }
            } catch (Exception e){

            }
            imgPhoto.setImageBitmap(bpx);
        }
    }

    public void setDrawImageServerUri(Uri uri) {

    }

    /**
     * Loads with the failure dialog turned on.
     */
    public void setDrawImageUri(Uri uri){
        setDrawImageUri(uri, true);
    }

    /**
     * Shows the picture for uri at screen-based size. The bitmap already held by PhotoEditManager
     * is preferred, and the URI is decoded only when that is missing. The method returns after the
     * first successful pass, so the loop retries only after an exception, at most three times.
     */
    public void setDrawImageUri(Uri uri, boolean isAlertIfFail){
        // URIs whose upper-cased scheme starts with the server image prefix are left alone, and
        // nothing is shown for them.
        if(uri != null && TUtil.Null2Str(uri.getScheme()).toUpperCase().startsWith(IConstant.SELLCARSERVERIMAGEPREFIX)) {
            return;
        }
        Bitmap bm = PhotoEditManager.getInstance(this).getBm();
        if (bm == null) {
            try (InputStream is = getContentResolver().openInputStream(uri)) {
                bm = BitmapFactory.decodeStream(is, null, options);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {// Setting options to read
            if(options == null) {
                options = new BitmapFactory.Options();
            }
            // A second, bounds-only read of the URI supplies outWidth and outHeight for the sizing
            // below, whichever source the pixels came from.
            options.inJustDecodeBounds = true;
            try (InputStream is = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(is, null, options);
            }
        } catch (Exception e) {
            TUtil.printException(e);
        } catch (Error e) {
            TUtil.printError(e);
        }
        for(int retryCount = 0; retryCount < 3; retryCount++)
            try {
                // The same aspect-keeping size as in setDrawImageBitmap is used when the bounds
                // are known.
                if((options != null && options.outWidth > 0 && options.outHeight > 0)) {
                    int reqWidth = TUtil.getMeasuredScreenWidth(this);
                    int reqHeight = (int)(reqWidth / (double)options.outWidth * options.outHeight);

                    float heightRatio = (float)(options.outWidth /TUtil.getMeasuredScreenWidth(this));
                    float widthRatio = (float)(options.outHeight / reqHeight);
                    float curScale = Math.max(heightRatio, widthRatio);

                    if (curScale > 1) {
                        options.inSampleSize = Math.round(curScale);
                    } else {
                        options.inSampleSize = 1;//parsing picture with original size
                    }
                    options.inJustDecodeBounds = false;
                    if(reqHeight <= reqWidth) {
                        reqWidth = DeviceUtil.getScreenWidthPx(this);
                    }
                    // If the shared editor holds a bitmap, its exact size wins over the
                    // screen-based size. The shown picture then keeps the dimensions the other
                    // tools worked with.
                    Bitmap managerBm = PhotoEditManager.getInstance(this).getBm();
                    if(managerBm != null) {
                        reqWidth =  managerBm.getWidth();
                        reqHeight = managerBm.getHeight();
                    }
                    bpx = Bitmap.createScaledBitmap(bm, reqWidth, reqHeight,false);
                    imgPhoto.setMinimumHeight(reqHeight);
                } else {
                    final Bitmap tmp;
                    try (InputStream is = getContentResolver().openInputStream(uri)) {
                        tmp = BitmapFactory.decodeStream(is);
                    }
                    bpx = Bitmap.createScaledBitmap(tmp, TUtil.getMeasuredScreenWidth(this), TUtil.getMeasuredScreenHeight(this), false);
                    imgPhoto.setMinimumHeight(TUtil.getMeasuredScreenHeight(this));
                }
                imgPhoto.setImageBitmap(bpx);
                return;
            } catch (Exception e) {
                TUtil.printException(e);
                // On the third failed try, and only when alerts are wanted, a dialog is shown
                // whose OK button closes the activity.
                if(retryCount >= 2 && isAlertIfFail) {
                    new AlertDialog.Builder(this).setMessage("[Debug] noBitmapToDrawOn")
                            .setPositiveButton(getResources().getString(R.string.xd_general_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    try {
                                        finish();
                                    } catch (Exception e) {
                                        TUtil.printException(e);
                                    }
                                }
                            }).show();
                }
            } catch (Error e) {
                TUtil.printError(e);
                if(retryCount >= 2 && isAlertIfFail) {
                    new AlertDialog.Builder(this).setMessage("[Debug] noBitmapToDrawOn")
                            .setPositiveButton(getResources().getString(R.string.xd_general_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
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

    /**
     * Clears the selection and disables every text view; it is called before each exit path.
     */
    private void initCurIndex(){
        curDecoIdx = -1;
        updateALLDecoText();
    }

    private void updateToolBar(){
    }

    /**
     * Enables only the view at list position curDecoIdx. With -1 every view is disabled.
     */
    private void updateALLDecoText() {
        for(int i = 0; i < decoTextArr.size(); i++) {
            if (i == curDecoIdx){
                decoTextArr.get(i).enable(true);
            }else{
                decoTextArr.get(i).enable(false);
            }
        }
    }

    /**
     * Composes the shown bitmap with the drawing layer inside the attacher's display rect. It
     * needs mAttacher and mDrawView, which are set in setupAllViews.
     */
    private Bitmap getEditPic(){
        RectF dst_f = new RectF();
        PhotoEditManager.SelectedPos mSelectedPos = PhotoEditManager.getInstance(EditPicTextActivity.this).getmSelectedPos();

        dst_f.set(mAttacher.getDisplayRect().left,
                mAttacher.getDisplayRect().top,
                mAttacher.getDisplayRect().right,
                mAttacher.getDisplayRect().bottom);

        if (mSelectedPos == null) {
            // With no stored selected region, the default covers the whole shown picture from 0,0.
            mSelectedPos = new PhotoEditManager.SelectedPos(0, 0, mAttacher.getDisplayRect().width(), mAttacher.getDisplayRect().height());
        }
        Bitmap bm = ((BitmapDrawable)imgPhoto.getDrawable()).getBitmap();
        // The drawing view is flagged for drawing before the shared editor merges it into the
        // bitmap.
        mDrawView.isDraw = true;
        bm = PhotoEditManager.getInstance(EditPicTextActivity.this).combinePicWithDrawview(bm, lvDrawLayer, dst_f, 0,0,(int)mAttacher.getDisplayRect().width(),(int)mAttacher.getDisplayRect().height(), true);
        return bm;
    }

    /**
     * Returns null with no text. Otherwise it marks the screen dirty, composes the picture and
     * saves it under a new name derived from picPath, returning the saved path.
     */
    private String capture() {
        if (decoTextArr.size() <= 0){
            return null;
        }

        isDirty = true;
        String targetPicFilePath = capNewPicFilename(picPath);
        Bitmap bm = ((BitmapDrawable)((ImageView)findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
        bm = getEditPic();
        return saveBmToInternal(bm, targetPicFilePath);
    }

    /**
     * Posted so it runs as a separate message after the bitmap is set. It attaches
     * PhotoViewAttacher, skips everything if the shown rect is still empty, records the picture
     * rect, positions the drawing and text layers for any stored crop and rotation, and finally
     * adds the stored text list.
     */
    private void setupAllViews() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The existing comment covers why zoom is off: the photo then stays fixed, so
                // stored offsets stay valid.
                mAttacher = new PhotoViewAttacher(imgPhoto);
                // Zoom off: the attacher then handles no gesture at all (no fling, no double tap).
                mAttacher.setZoomable(false);
                lvDrawLayer = (RelativeLayout) findViewById(R.id.rlDrawLayer);
                PhotoEditManager.SelectedPos mSelectedPos = PhotoEditManager.getInstance(EditPicTextActivity.this).getmSelectedPos();
                float displayRectWidth = mAttacher.getDisplayRect().width();
                float displayRectHeight = mAttacher.getDisplayRect().height();
                // An empty display rect means the image is not laid out or not set yet, and then
                // no geometry is recorded.
                if (!(displayRectWidth <= 0 ||  displayRectHeight <= 0)) {
                    final FrameLayout wrapperCanvas = (FrameLayout) findViewById(R.id.wrapperCanvas);
                    picLeft = mAttacher.getDisplayRect().left;
                    picRight = mAttacher.getDisplayRect().right;
                    picTop = mAttacher.getDisplayRect().top;
                    picBottom = mAttacher.getDisplayRect().bottom;

                    // The rect of the shown picture inside the view; the other tools read it back
                    // from PhotoEditManager.
                    final RectF picRect = new RectF(picLeft, picTop, picRight ,picBottom);
                    PhotoEditManager.getInstance(EditPicTextActivity.this).setEditToolImgRect(picRect);
                    PhotoEditManager.getInstance(EditPicTextActivity.this).setPicWidthForDraw(picRect.width());
                    PhotoEditManager.getInstance(EditPicTextActivity.this).setPicHeightForDraw(picRect.height());

                    // The layer is emptied, and the surrounding views are added in a later post
                    // using the canvas height read now.
                    lvDrawLayer.removeAllViews();
                    int cavansHeight = wrapperCanvas.getHeight();
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            PhotoEditManager.getInstance(EditPicTextActivity.this).addViewsAroundPic(EditPicTextActivity.this, picRect, cavansHeight, lvDrawLayer, R.color.transparent_white);
                        }
                    });
                    // Layer alignment runs only when the shared editor holds a selected region,
                    // and the drawing view is created only here.
                    if (mSelectedPos != null) {
                        ratioWidth = displayRectWidth / mSelectedPos.width;
                        ratioHeight = displayRectHeight / mSelectedPos.height;
                        mDrawView = new DrawView(EditPicTextActivity.this, false);

                        count = PhotoEditManager.getInstance(EditPicTextActivity.this).getRotateCount();
                        lvDrawLayer.removeView(mDrawView);
                        // Pivot 0,0 makes scale and rotation act about the layer's top-left
                        // corner. The translations below then place that corner.
                        mDrawView.setPivotX(0);
                        mDrawView.setPivotY(0);
                        RectF originRectf = PhotoEditManager.getInstance(EditPicTextActivity.this).getOriginImgRect();
                        float oldRatioWidth = PhotoEditManager.getInstance(EditPicTextActivity.this).getRotatedScaleX();
                        float oldRatioHeight = PhotoEditManager.getInstance(EditPicTextActivity.this).getRotatedScaleY();
                        if (count > 0) {
                            switch (Math.abs(count%4)) {
                                case 0:
                                    //when the photo isn't rotated
                                    float l = mSelectedPos.left + originRectf.left;
                                    // The point at the region's left plus the original rect's
                                    // left, scaled, is moved onto the picture's left edge. For
                                    // example, 100 + 40 = 140 scaled by 2 is 280, so with picLeft
                                    // 50 the layer moves by 50 - 280 = -230, added to the previous
                                    // transX.
                                    float t = mSelectedPos.top + originRectf.top;
                                    float tx = l*ratioWidth;
                                    float ty = t*ratioHeight;
                                    transX = picLeft - tx + transX;
                                    transY = picTop - ty + transY;
                                    mDrawView.setScaleX(ratioWidth);
                                    mDrawView.setScaleY(ratioHeight);
                                    PhotoEditManager.getInstance(EditPicTextActivity.this).setLayerScaleX(ratioWidth);
                                    PhotoEditManager.getInstance(EditPicTextActivity.this).setLayerScaleY(ratioHeight);
                                    break;
                                // A 90 degree clockwise turn about the top-left makes the layer
                                // extend to the left of its pivot, so it is anchored at picRight.
                                // The scales swap axes and are multiplied by the stored rotated
                                // scales.
                                case 1://rotate 90
                                    mDrawView.setRotation(90);
                                    textViewContainer.setRotation(90);

                                    ratioWidth = displayRectWidth/mSelectedPos.width;
                                    ratioHeight = displayRectHeight/mSelectedPos.height;
                                    mDrawView.setScaleX(ratioHeight * oldRatioWidth);
                                    mDrawView.setScaleY(ratioWidth * oldRatioHeight);

                                    //text layer
                                    int canvasLayerWidthOrigin = wrapperCanvas.getHeight();
                                    float picWidthOrigin = originRectf.width();
                                    int canvasLayerHeightOrigin = wrapperCanvas.getWidth();
                                    float picHeightOrigin = originRectf.height();
                                    // With the canvas sides swapped, dx is the region's distance
                                    // from the far side minus the centring margin, and dy is the
                                    // centring margin plus the region's top.
                                    float dx = (canvasLayerWidthOrigin*oldRatioWidth - mSelectedPos.width - mSelectedPos.left)
                                            - ((canvasLayerWidthOrigin*oldRatioWidth - picWidthOrigin) / 2f);
                                    float dy = ((canvasLayerHeightOrigin*oldRatioHeight) - picHeightOrigin) / 2f + mSelectedPos.top;

                                    transX = picRight + dx*ratioWidth;
                                    transY = picTop - dy*ratioHeight;
                                    break;
                                // At 180 degrees the layer extends left and up from its pivot, so
                                // it is anchored at picRight and picBottom, using the unswapped
                                // canvas size.
                                case 2://rotate 180
                                    mDrawView.setRotation(180);
                                    textViewContainer.setRotation(180);
                                    mDrawView.setScaleX(ratioWidth);
                                    mDrawView.setScaleY(ratioHeight);

                                    //text layer
                                    canvasLayerWidthOrigin = wrapperCanvas.getWidth();
                                    picWidthOrigin = originRectf.width();
                                    canvasLayerHeightOrigin = wrapperCanvas.getHeight();
                                    picHeightOrigin = originRectf.height();
                                    dx = (canvasLayerWidthOrigin - picWidthOrigin) / 2f + (picWidthOrigin - (mSelectedPos.width + mSelectedPos.left));
                                    dy = canvasLayerHeightOrigin - mSelectedPos.height - ((canvasLayerHeightOrigin - picHeightOrigin) / 2f + mSelectedPos.top);
                                    transX = picRight + dx * ratioWidth;
                                    transY = picBottom + dy * ratioHeight;
                                    break;
                                // At 270 degrees the sides swap as at 90, and the translation
                                // subtracts and adds the scaled, swapped canvas size to move the
                                // pivot onto the picture.
                                case 3://rotate 270
                                    mDrawView.setRotation(270);
                                    textViewContainer.setRotation(270);

                                    ratioWidth = displayRectWidth/mSelectedPos.width;
                                    ratioHeight = displayRectHeight/mSelectedPos.height;
                                    mDrawView.setScaleX(ratioHeight * oldRatioWidth);
                                    mDrawView.setScaleY(ratioWidth * oldRatioHeight);

                                    //text layer
                                    canvasLayerWidthOrigin = wrapperCanvas.getHeight();
                                    picWidthOrigin = originRectf.width();
                                    canvasLayerHeightOrigin = wrapperCanvas.getWidth();
                                    picHeightOrigin = originRectf.height();

                                    dx = (canvasLayerWidthOrigin*oldRatioWidth - mSelectedPos.width - mSelectedPos.left) - (canvasLayerWidthOrigin*oldRatioWidth - picWidthOrigin) / 2f;
                                    dy = ((canvasLayerHeightOrigin*oldRatioHeight) - picHeightOrigin) / 2f + mSelectedPos.top;

                                    transX = picRight - ratioWidth*(canvasLayerWidthOrigin*oldRatioWidth) + dx*ratioWidth;
                                    transY = picTop + ratioHeight*(canvasLayerHeightOrigin*oldRatioHeight) - dy*ratioHeight;
                                    break;
                            }

                        } else {
                            // Without a positive rotation count, the draw layer size is stored
                            // scaled, and the translation is set fresh instead of being added to
                            // the old value.
                            PhotoEditManager.getInstance(EditPicTextActivity.this).setDrawLayerWidth(wrapperCanvas.getWidth()*(ratioWidth));
                            PhotoEditManager.getInstance(EditPicTextActivity.this).setDrawLayerHeight(wrapperCanvas.getHeight()*(ratioHeight));
                            float l = mSelectedPos.left + originRectf.left;
                            float t = mSelectedPos.top + originRectf.top;
                            float tx = l*ratioWidth;
                            float ty = t*ratioHeight;
                            transX = picLeft - tx;
                            transY = picTop - ty;
                            mDrawView.setScaleX(ratioWidth);
                            mDrawView.setScaleY(ratioHeight);
                        }
                        // The ratios and translation are stored in the shared editor before the
                        // layer is added, so the other tools see the same geometry.
                        PhotoEditManager.getInstance(EditPicTextActivity.this).setScaleX_for_zoom(ratioWidth);
                        PhotoEditManager.getInstance(EditPicTextActivity.this).setScaleY_for_zoom(ratioHeight);
                        mDrawView.setTranslationX(transX);
                        mDrawView.setTranslationY(transY);

                        PhotoEditManager.getInstance(EditPicTextActivity.this).setDrawCanvasWidth(wrapperCanvas.getWidth());
                        PhotoEditManager.getInstance(EditPicTextActivity.this).setDrawCanvasHeight(wrapperCanvas.getHeight());
                        PhotoEditManager.getInstance(EditPicTextActivity.this).setPicTransX(transX);
                        PhotoEditManager.getInstance(EditPicTextActivity.this).setPicTransY(transY);
                        lvDrawLayer.addView(mDrawView);
                    }
                    // Renders the stored texts into the container at count quarter turns; with
                    // count 2, for example, the angle is 180.
                    PhotoEditManager.getInstance(EditPicTextActivity.this).renderTextLayer(EditPicTextActivity.this, textViewContainer, (float)count*90);
                    // A copy of the display matrix and its inverse is kept in step with every
                    // matrix change.
                    mAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                        @Override
                        public void onMatrixChanged(RectF matrix) {
                            Matrix matrix2 = mAttacher.getDisplayMatrix();
                            curPhotoMatrix = new Matrix(matrix2);
                            matrix2.invert(curInvPhotoMatrix);
                        }
                    });
                    // PhotoView 1.2.4 has no photo touch listener; with zoom off the attacher ignores
                    // touches, so the photo's own touch listener reports down/up and passes the event on.
                    imgPhoto.setOnTouchListener(new View.OnTouchListener() {
                        // Touch handling on the photo: a touch down on the photo clears the text
                        // selection.
                        private Matrix touchUpPhotoMatrix = new Matrix();
                        private Matrix touchDownPhotoMatrix = new Matrix();
                        private ArrayList<float[]> startPositionArr = new ArrayList<>();

                        @Override
                        public boolean onTouch(View v, android.view.MotionEvent event) {
                            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                                onTouchDown(v);
                            } else if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
                                onTouchUp(v);
                            }
                            // Returning false leaves the event unconsumed, so it travels on as
                            // before.
                            return false;
                        }

                        public void onTouchDown(View v){
                            curDecoIdx = -1;
                            updateToolBar();
                        }
                        public void onTouchUp(View v) {

                        }
                    });
                    // Texts kept by the shared editor are appended, so editing, deleting and
                    // finishing see them. This happens only when the picture rect was valid.
                    ArrayList<DecoTextView> decoList = new ArrayList<DecoTextView>();
                    decoList = PhotoEditManager.getInstance(EditPicTextActivity.this).getDecoList();
                    if(decoList != null && !decoList.isEmpty()) {
                        decoTextArr.addAll(decoList);
                    }
                }
            }
        });

    }

    /**
     * Lists the font style names, each row shown in its own typeface.
     */
    public class FontStyleAdapter extends ArrayAdapter {
        private final Context context;
        private final ArrayList<String> itemsArrayList;

        public FontStyleAdapter(Context context, ArrayList<String> itemsArrayList) {
            super(context, R.layout.cell_fid_list_item, itemsArrayList);
            this.context = context;
            this.itemsArrayList = itemsArrayList;
        }

        /**
         * A new row is inflated for every position. Positions 0 to 4 get the default, bold,
         * monospace, serif and sans-serif typefaces in the same order as itemList; any other
         * position keeps the layout's typeface.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 1. Create inflater
            LayoutInflater inflater = LayoutInflater.from(EditPicTextActivity.this);
            // 2. Get rowView from inflater
            View rowView = inflater.inflate(R.layout.cell_fid_list_item, null);
            TextView fidNameMain = (TextView) rowView.findViewById(R.id.fid_list_tv);
            fidNameMain.setText(itemsArrayList.get(position));
            switch (position) {
                case 0:
                    fidNameMain.setTypeface(Typeface.DEFAULT);
                    break;
                case 1:
                    fidNameMain.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
                case 2:
                    fidNameMain.setTypeface(Typeface.MONOSPACE);
                    break;
                case 3:
                    fidNameMain.setTypeface(Typeface.SERIF);
                    break;
                case 4:
                    fidNameMain.setTypeface(Typeface.SANS_SERIF);
                    break;
            }
            return rowView;
        }
    }
}
