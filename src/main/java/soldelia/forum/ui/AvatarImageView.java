/*
 * Draws a circular avatar in three layers: a white disc behind the image, then the image, then a
 * white ring and a colored outer ring. The outer ring's color depends on the relationship status.
 * The stroke and inner-border widths come from XML attributes or from the setters, and each setter
 * calls invalidate so the view redraws. For mutual status, the outer ring is split into two
 * half-arcs of different colors.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import soldelia.forum.app.R;

public class AvatarImageView extends AppCompatImageView {
    public enum avatarStatus {
        STATUS_NORMAL,      // Nobody
        STATUS_FRIEND,      // Friend
        STATUS_FOLLOW,      // Follow
        STATUS_BOTH         // Mutual follow
    }
    Paint               paint;          // 畫筆
    RectF               rect;           // 畫弧時用到
    float               strokeWidth             = 10;   // 外框寬度
    float               innerBorderWidth        = 10;   // 外框與頭像間的隔線寬度
    avatarStatus        status                  = avatarStatus.STATUS_NORMAL;

    public AvatarImageView(Context context) {
        super(context);
        init();
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor reads the OutlineImageView attributes. The other constructors keep
        // the 10 px field defaults.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OutlineImageView, 0, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.OutlineImageView_outlineWidth, 10);
        innerBorderWidth = a.getDimensionPixelSize(R.styleable.OutlineImageView_innerBorderWidth, 10);
        a.recycle();
        init();
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init()
    {
        paint = new Paint();
        rect  = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas){
        // The white disc is drawn before super.onDraw so that transparent parts of the image show
        // white instead of the background.
        float border_radius = canvas.getWidth()/2;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, border_radius, paint);
        super.onDraw(canvas);

        // A value of -1 marks "no secondary color". Only STATUS_BOTH replaces it, and that is what
        // selects the split-ring drawing below.
        int primary_color = -1;
        int secondary_color = -1;
        switch(status) {
            case STATUS_FRIEND:
                primary_color = ContextCompat.getColor(getContext(), R.color.avatar_border_friend);
                break;

            case STATUS_FOLLOW:
                primary_color = ContextCompat.getColor(getContext(), R.color.avatar_border_follow);
                break;

            case STATUS_BOTH:
                primary_color = ContextCompat.getColor(getContext(), R.color.avatar_border_friend);
                secondary_color = ContextCompat.getColor(getContext(), R.color.avatar_border_follow);
                break;

            case STATUS_NORMAL:
            default:
                primary_color = ContextCompat.getColor(getContext(), R.color.avatar_border_gray);
        }

        // Strokes are centered on the path, so the radius is pulled in by half the combined width.
        // For example, with a 100 px width and both widths at 10, the radius is 40 and the 20 px
        // stroke covers 30–50, reaching the canvas edge.
        border_radius = (canvas.getWidth() - strokeWidth - innerBorderWidth) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth + innerBorderWidth);
        rect.set(
            canvas.getWidth()/2 - border_radius,
            canvas.getHeight()/2 - border_radius,
            canvas.getWidth()/2 + border_radius,
            canvas.getHeight()/2 + border_radius
        );
        paint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        canvas.drawArc(rect, 0, 360, false, paint);

        // With the same numbers, the radius is 45 and the 10 px stroke covers 40–50. It paints
        // over the outer half of the white ring, leaving a white gap from 30 to 40 between the
        // image and the colored border.
        border_radius = (canvas.getWidth() - strokeWidth ) / 2;
        paint.setColor(primary_color);
        paint.setStrokeWidth(strokeWidth);
        rect.set(
            canvas.getWidth()/2 - border_radius, canvas.getHeight()/2 - border_radius,
            canvas.getWidth()/2 + border_radius, canvas.getHeight()/2 + border_radius
        );
        if (secondary_color == -1) {
            canvas.drawArc(rect, 0, 360, false, paint);
        }
        else {
            // The two 178° sweeps start 180° apart, covering 134–312° and 314–132°. This leaves 2°
            // gaps at the diagonal seams between the colors.
            canvas.drawArc(rect, 134, 178, false, paint);
            paint.setColor(secondary_color);
            canvas.drawArc(rect, 314, 178, false, paint);
        }
    }

    public void setInnerBorderWidth(float width) {
        innerBorderWidth = width;
        invalidate();
    }

    /**
     * Status changes only repaint through invalidate. The measured size is unaffected.
     */
    public void setStatus(avatarStatus status) {
        this.status = status;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }
}
