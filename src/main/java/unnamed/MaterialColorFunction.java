/*
 * Function from a DynamicScheme to a color-related value, picking one of thirty static
 * MaterialDynamicColors methods by the kind given at construction. It holds no scheme or colors
 * object of its own, so one instance can be applied to any number of schemes. Passing the same
 * scheme twice sends it through the same method both times.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class MaterialColorFunction implements Function {
    // Selects which color function is applied.
    public final int kind;

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Any input that is not a DynamicScheme fails here with ClassCastException before a method
        // is chosen. A null input passes the cast and reaches the chosen method unchanged.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Cases 0 to 28 each name their own method. Kind 29, and any other value such as -1 or
        // 100, uses U1, so an out-of-range kind does not fail but shares U1's result.
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.e2(dynamicScheme);
            case 1:
                return MaterialDynamicColors.C0(dynamicScheme);
            case 2:
                return MaterialDynamicColors.V(dynamicScheme);
            case 3:
                return MaterialDynamicColors.r0(dynamicScheme);
            case 4:
                return MaterialDynamicColors.p(dynamicScheme);
            case 5:
                return MaterialDynamicColors.t1(dynamicScheme);
            case 6:
                return MaterialDynamicColors.T1(dynamicScheme);
            case 7:
                return MaterialDynamicColors.z0(dynamicScheme);
            case 8:
                return MaterialDynamicColors.Y(dynamicScheme);
            case 9:
                return MaterialDynamicColors.W0(dynamicScheme);
            case 10:
                return MaterialDynamicColors.I(dynamicScheme);
            case 11:
                return MaterialDynamicColors.H(dynamicScheme);
            case 12:
                return MaterialDynamicColors.w(dynamicScheme);
            case 13:
                return MaterialDynamicColors.I1(dynamicScheme);
            case 14:
                return MaterialDynamicColors.y1(dynamicScheme);
            case 15:
                return MaterialDynamicColors.R0(dynamicScheme);
            case 16:
                return MaterialDynamicColors.i1(dynamicScheme);
            case 17:
                return MaterialDynamicColors.q(dynamicScheme);
            case 18:
                return MaterialDynamicColors.z(dynamicScheme);
            case 19:
                return MaterialDynamicColors.M1(dynamicScheme);
            case 20:
                return MaterialDynamicColors.o1(dynamicScheme);
            case 21:
                return MaterialDynamicColors.l1(dynamicScheme);
            case 22:
                return MaterialDynamicColors.M0(dynamicScheme);
            case 23:
                return MaterialDynamicColors.j1(dynamicScheme);
            case 24:
                return MaterialDynamicColors.A(dynamicScheme);
            case 25:
                return MaterialDynamicColors.I0(dynamicScheme);
            case 26:
                return MaterialDynamicColors.N0(dynamicScheme);
            case 27:
                return MaterialDynamicColors.U0(dynamicScheme);
            case 28:
                return MaterialDynamicColors.T(dynamicScheme);
            default:
                return MaterialDynamicColors.U1(dynamicScheme);
        }
    }

    /**
     * The kind is the only state. Unlike MaterialDynamicColorsFunction2, which also stores a
     * MaterialDynamicColors instance, nothing else is captured here.
     */
    public MaterialColorFunction(int i) {
        this.kind = i;
    }
}
