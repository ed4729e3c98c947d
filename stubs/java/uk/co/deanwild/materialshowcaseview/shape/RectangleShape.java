// Stand-in for MaterialShowcaseView's RectangleShape: a rectangle the size of the target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.target.Target;

public class RectangleShape implements Shape {
    private int width;
    private int height;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        if (width > 0 && height > 0) {
            canvas.drawRect(x - width / 2f - padding, y - height / 2f - padding,
                    x + width / 2f + padding, y + height / 2f + padding, paint);
        }
    }

    @Override
    public void updateTarget(Target target) {
        Rect r = target.getBounds();
        width = r.width();
        height = r.height();
    }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }
}
