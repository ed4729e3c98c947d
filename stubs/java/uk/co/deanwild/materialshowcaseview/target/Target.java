// Stand-in for MaterialShowcaseView's Target (uk.co.deanwild, not served): what a showcase highlights.
package uk.co.deanwild.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface Target {
    /** Centre of the target, in window coordinates. */
    Point getPoint();

    /** Bounds of the target, in window coordinates. */
    Rect getBounds();
}
