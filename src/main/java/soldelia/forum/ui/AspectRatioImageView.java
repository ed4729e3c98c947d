package soldelia.forum.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import soldelia.forum.app.R;

/**
 * Util - AspectRatioImageView customized view
 *
 */

public class AspectRatioImageView extends ImageView {
    protected final String LOG_TAG = "CableCustomView";
    private int mWidthRatio; //mWidthRatio The width ratio we want to set the image view to
    private int mHeightRatio; //mHeightRatio The height ratio we want to set the image view to.


    public AspectRatioImageView(Context context) {
        super(context);
    }

    /**
     * This constructor does not read the aspect attributes, so both ratios stay 0 and the view
     * measures like a plain ImageView.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gets a reference to the attributes of this layout we set in XML, like widthAspect defined
     * here: aspectRatioImageView:widthAspect="1"
     */
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A missing widthAspect or heightAspect attribute reads as 0, and a width ratio of 0 turns
        // off ratio sizing.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView
                , 0, 0);
        try {
            mWidthRatio = a.getInteger(R.styleable.AspectRatioImageView_widthAspect, 0);
            mHeightRatio = a.getInteger(R.styleable.AspectRatioImageView_heightAspect, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
    }

    /**
     * Sets the measured dimensions so that we change the aspect ration to our desired ratio.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the measure spec, height follows the aspect ratio.
        Drawable d = getDrawable();

        // A zero width ratio would divide by zero, so that case and a missing drawable fall back
        // to normal measuring.
        if (d != null && mWidthRatio != 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Integer division truncates. For example, width 300 at 16:9 gives 300*9/16 = 168.
            // heightMeasureSpec is ignored, and a height ratio of 0 gives height 0.
            int height = (width * mHeightRatio) / mWidthRatio;

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
