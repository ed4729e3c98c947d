/*
 * Image view that paints a filled, anti-aliased circle in innerBackgroundColor behind its image.
 * The circle is centered on the canvas and its radius is half the canvas width.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import soldelia.forum.app.R;

public class CenterCircleImageView extends AppCompatImageView {
    Paint paint;
    RectF rect;
    int innerBackgroundColor;

    public CenterCircleImageView(Context context) {
        super(context);
        Init();
    }

    public CenterCircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray styledAttrs = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OutlineImageView, 0, 0);
        // Only this constructor reads the color, with white as the default; the other constructors
        // leave it at 0, which Android draws as fully transparent.
        innerBackgroundColor = styledAttrs.getInt(R.styleable.OutlineImageView_innerBackgroundColor, Color.WHITE);
        styledAttrs.recycle();
        Init();
    }

    private void Init()
    {

        paint = new Paint();
        rect = new RectF();
    }

    public CenterCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This is integer division, so a width of 101 gives a radius of 50. The radius ignores
        // height, so on a canvas shorter than it is wide the circle is clipped at the top and
        // bottom.
        float rx = canvas.getWidth()/2;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(innerBackgroundColor);
        canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, rx, paint);
        // The image is drawn after the circle, so it appears on top of it.
        super.onDraw(canvas);
    }


}
