// Stand-in for MaterialShowcaseView's CircleShape: a circle just large enough to hold the target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.target.Target;

public class CircleShape implements Shape {
    private int radius = 200;

    public CircleShape() { }

    public CircleShape(Target target) {
        updateTarget(target);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        if (radius > 0) canvas.drawCircle(x, y, radius + padding, paint);
    }

    @Override
    public void updateTarget(Target target) {
        Rect r = target.getBounds();
        radius = (int) Math.ceil(Math.hypot(r.width(), r.height()) / 2);
    }

    @Override
    public int getWidth() { return radius * 2; }

    @Override
    public int getHeight() { return radius * 2; }
}
