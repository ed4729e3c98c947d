package soldelia.ui;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions shared by the views of this library.
 */
public class Util {
    private Util() {}

    /**
     * Converts a dp value to whole pixels for the context's display, rounding to nearest.
     */
    public static int convertDipToPx(Context context, float dip) {
        if (context == null) return Math.round(dip);
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Converts pixels back to dp for the context's display.
     */
    public static float convertPxToDip(Context context, float px) {
        if (context == null) return px;
        float density = context.getResources().getDisplayMetrics().density;
        return density > 0 ? px / density : px;
    }
}
