package soldelia.forum.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import soldelia.forum.app.R;
import soldelia.ui.VolleyImageView;

public class AspectRatioVolleyImageView extends VolleyImageView {
    protected final String LOG_TAG = "CableCustomView";
    private int mWidthRatio; //mWidthRatio The width ratio we want to set the image view to
    private int mHeightRatio; //mHeightRatio The height ratio we want to set the image view to.

    public AspectRatioVolleyImageView(Context context) {
        super(context);
    }

    public AspectRatioVolleyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Uses the AspectRatioImageView styleable, so both views take the same XML attributes.
        // Missing attributes read as 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView
                , 0, 0);

        try {
            mWidthRatio = a.getInteger(R.styleable.AspectRatioImageView_widthAspect, 0);
            mHeightRatio = a.getInteger(R.styleable.AspectRatioImageView_heightAspect, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Ratios are not read here, so both stay 0 and normal measuring applies.
     */
    public AspectRatioVolleyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the measure spec, height follows the aspect ratio.

        Drawable d = getDrawable();

        // A zero width ratio would divide by zero, so that case and a missing drawable use normal
        // measuring.
        if (d != null && mWidthRatio != 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 400 at 4:3 gives 400*3/4 = 300. heightMeasureSpec is ignored.
            int height = (width * mHeightRatio) / mWidthRatio;

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
