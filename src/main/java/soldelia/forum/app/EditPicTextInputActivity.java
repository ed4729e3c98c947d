/*
 * Provides a full-screen text entry used to put text on a photo: it takes the initial text, color
 * and size from the extras, lets the user type and pick a color, and returns the text, the color
 * and a measured box size. tvMeasure mirrors the text at the requested size, so its laid-out width
 * and height stand for the size of the rendered text. Only the finish button sets a result; a tap
 * on the root, the back key, or the keyboard hiding after it has been shown once all close the
 * screen without setting one.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import soldelia.forum.util.TUtil;
import soldelia.ui.KeyboardDetectorRelativeLayout;

public class EditPicTextInputActivity extends Activity {

    private EditText etTextInput;
    private TextView tvMeasure;
    private Context mContext;
    private final int VIEW_WIDTH_DIP_MARGIN = 30;
    private boolean isInitialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_text_input);
        mContext = this;
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        String txtStr = "";
        int textColor = Color.BLACK;
        // With no extras the size stays 0, and the text starts as "" and black.
        float textSize = 0f;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Keys are upper-cased: "TXTSTR", "TXTCOLOR" and "TXTSIZE".
            txtStr = TUtil.Null2Str(bundle.getString("txtStr".toUpperCase()));
            textColor = bundle.getInt("txtColor".toUpperCase(), Color.BLACK);
            textSize = bundle.getFloat("txtSize".toUpperCase(), 0f);
        }

        tvMeasure = (TextView) findViewById(R.id.tvMeasure);
        // The size is applied in dip, matching the unit the caller supplies.
        tvMeasure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        if (txtStr.length() > 0)
            tvMeasure.setText(txtStr);

        etTextInput = (EditText)findViewById(R.id.etTextInput);
        etTextInput.setText(txtStr);
        etTextInput.setTextColor(textColor);
        // Wrapping the hint in small tags renders it smaller than the typed text.
        etTextInput.setHint(Html.fromHtml("<small>" + getString(R.string.xd_photoEdit_defaultText) + "</small>"));
        etTextInput.setFocusableInTouchMode(true);
        etTextInput.setFocusable(true);
        etTextInput.requestFocus();
        etTextInput.setCursorVisible(true);
        // After each edit the text is copied into tvMeasure, so its size keeps tracking what will
        // be drawn.
        etTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getTvMeasure(EditPicTextInputActivity.this).setText(s.toString());
            }
        });

        ((Button)findViewById(R.id.btnFinish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keyboard
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getEtTextInput(EditPicTextInputActivity.this).getWindowToken(), 0);

                // return text result
                Intent intent = getIntent();
                intent.putExtra("txtStr".toUpperCase(), getEtTextInput(EditPicTextInputActivity.this).getText().toString());
                // getDefaultColor returns the single color set by setTextColor(int), which is the
                // last palette choice or the color passed in.
                intent.putExtra("txtColor".toUpperCase(), getEtTextInput(EditPicTextInputActivity.this).getTextColors().getDefaultColor());
                // The 30 dip margin is added to the width only; at a density of 3.0 that adds 90
                // px, while the height is returned unpadded.
                int margin = Math.round(dipToPixels(EditPicTextInputActivity.getActivityContext(EditPicTextInputActivity.this), VIEW_WIDTH_DIP_MARGIN));
                intent.putExtra("viewWidth".toUpperCase(), getTvMeasure(EditPicTextInputActivity.this).getWidth() + margin);
                intent.putExtra("viewHeight".toUpperCase(), getTvMeasure(EditPicTextInputActivity.this).getHeight());
                setResult(Activity.RESULT_OK, intent);
                // Finishing through onBackPressed also hides the keyboard, and the result set just
                // above is kept.
                onBackPressed();
            }
        });

        KeyboardDetectorRelativeLayout root = (KeyboardDetectorRelativeLayout)findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // isInitialized turns true at the first keyboard show, so a hidden event that arrives
        // before the keyboard has ever appeared does not close the screen.
        root.addKeyboardStateChangedListener(new KeyboardDetectorRelativeLayout.IKeyboardChanged() {
            @Override
            public void onKeyboardShown() {
                markInitialized(EditPicTextInputActivity.this);
            }

            @Override
            public void onKeyboardHidden() {
                if (isTextInputReady(EditPicTextInputActivity.this))
                    onBackPressed();
            }
        });
    }

    public void onColorPanelClick(View view) {
        // The tag of the tapped swatch must be a color string that Color.parseColor accepts, such
        // as "#FF0000"; otherwise it throws IllegalArgumentException.
        int selectColor = Color.parseColor(view.getTag().toString());
        etTextInput.setTextColor(selectColor);
    }

    @Override
    public void onBackPressed() {
        // hide keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden before finishing so that it does not stay on screen over the
        // previous activity.
        imm.hideSoftInputFromWindow(getEtTextInput(EditPicTextInputActivity.this).getWindowToken(), 0);

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Static accessors let the anonymous listeners reach private state through an explicit
     * instance.
     */
    public static EditText getEtTextInput(EditPicTextInputActivity that) {
        return that.etTextInput;
    }

    public static TextView getTvMeasure(EditPicTextInputActivity that) {
        return that.tvMeasure;
    }

    public static Context getActivityContext(EditPicTextInputActivity that) {
        return that.mContext;
    }

    public static boolean isTextInputReady(EditPicTextInputActivity that) {
        return that.isInitialized;
    }

    public static void markInitialized(EditPicTextInputActivity that) {
        that.isInitialized = true;
    }

    /**
     * Same dip-to-pixel conversion as the tool base class, kept static here because this activity
     * does not extend it.
     */
    public static float dipToPixels(Context c, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, c.getResources().getDisplayMetrics());
    }
}
