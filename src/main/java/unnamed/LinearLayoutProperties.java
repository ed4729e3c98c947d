/*
 * Registers LinearLayout's inspectable attributes with a PropertyMapper, and each method returns
 * the property id the mapper assigns. A separate helper turns off status bar contrast enforcement
 * on a window.
 */
package unnamed;

import android.view.Window;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public abstract class LinearLayoutProperties {
    public static int mapBaselineAligned(PropertyMapper propertyMapper) {
        return propertyMapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    public static int mapBaselineAlignedChildIndex(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("baselineAlignedChildIndex", android.R.attr.baselineAlignedChildIndex);
    }

    /**
     * Divider, divider padding and measure-with-largest-child take their attribute id from the
     * caller. The other mappings use the fixed android.R.attr constants.
     */
    public static int mapDivider(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("divider", n);
    }

    public static int mapDividerPadding(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapInt("dividerPadding", n);
    }

    public static int mapGravity(PropertyMapper propertyMapper) {
        return propertyMapper.mapGravity("gravity", android.R.attr.gravity);
    }

    public static int mapMeasureWithLargestChild(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapBoolean("measureWithLargestChild", n);
    }

    /**
     * The IntFunction turns an orientation int into the label the inspector shows for it.
     */
    public static int mapOrientation(PropertyMapper propertyMapper, IntFunction intFunction) {
        return propertyMapper.mapIntEnum("orientation", android.R.attr.orientation, intFunction);
    }

    public static int mapWeightSum(PropertyMapper propertyMapper) {
        return propertyMapper.mapFloat("weightSum", android.R.attr.weightSum);
    }

    /**
     * Passing false lets the status bar draw over the window content without the system's contrast
     * scrim.
     */
    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }
}
