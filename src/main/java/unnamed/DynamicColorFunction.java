/*
 * Function that maps a DynamicScheme to the result of one MaterialDynamicColors static method,
 * with the choice fixed by the index given at construction. One class covers thirty selectors:
 * indexes 0 through 28 each name one method, and every other index falls through to c2.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
    /**
     * Set once in the constructor and never changed. It is not range-checked, so any value outside
     * 0 to 28 selects c2 instead of failing.
     */
    public final int index;

    public DynamicColorFunction(int i) {
        this.index = i;
    }

    @Override
    public final Object apply(Object p0) {
        // Every case casts the argument to DynamicScheme, so any other type throws
        // ClassCastException. A null argument passes the cast and reaches the chosen method.
        switch (this.index) {
            case 0:
                // Cases 0 and 13 cast into a shared local before the call, and the result is the
                // same as the inline cast used by the other cases.
                DynamicScheme dynamicScheme = (DynamicScheme) p0;
                return MaterialDynamicColors.n1(dynamicScheme);
            case 1:
                return MaterialDynamicColors.x0((DynamicScheme) p0);
            case 2:
                return MaterialDynamicColors.c1((DynamicScheme) p0);
            case 3:
                return MaterialDynamicColors.G1((DynamicScheme) p0);
            case 4:
                return MaterialDynamicColors.w0((DynamicScheme) p0);
            case 5:
                return MaterialDynamicColors.a1((DynamicScheme) p0);
            case 6:
                return MaterialDynamicColors.P0((DynamicScheme) p0);
            case 7:
                return MaterialDynamicColors.K((DynamicScheme) p0);
            case 8:
                return MaterialDynamicColors.b0((DynamicScheme) p0);
            case 9:
                return MaterialDynamicColors.a2((DynamicScheme) p0);
            case 10:
                return MaterialDynamicColors.g0((DynamicScheme) p0);
            case 11:
                return MaterialDynamicColors.D0((DynamicScheme) p0);
            case 12:
                return MaterialDynamicColors.k1((DynamicScheme) p0);
            case 13:
                dynamicScheme = (DynamicScheme) p0;
                return MaterialDynamicColors.W(dynamicScheme);
            case 14:
                return MaterialDynamicColors.d0((DynamicScheme) p0);
            case 15:
                return MaterialDynamicColors.k0((DynamicScheme) p0);
            case 16:
                return MaterialDynamicColors.u0((DynamicScheme) p0);
            case 17:
                return MaterialDynamicColors.O((DynamicScheme) p0);
            case 18:
                return MaterialDynamicColors.q0((DynamicScheme) p0);
            case 19:
                return MaterialDynamicColors.b1((DynamicScheme) p0);
            case 20:
                return MaterialDynamicColors.J0((DynamicScheme) p0);
            case 21:
                return MaterialDynamicColors.E((DynamicScheme) p0);
            case 22:
                return MaterialDynamicColors.x1((DynamicScheme) p0);
            case 23:
                return MaterialDynamicColors.f2((DynamicScheme) p0);
            case 24:
                return MaterialDynamicColors.O1((DynamicScheme) p0);
            case 25:
                return MaterialDynamicColors.k((DynamicScheme) p0);
            case 26:
                return MaterialDynamicColors.G0((DynamicScheme) p0);
            case 27:
                return MaterialDynamicColors.j((DynamicScheme) p0);
            case 28:
                return MaterialDynamicColors.s1((DynamicScheme) p0);
            // Reached for 29 and for any negative or larger index. Example: new
            // DynamicColorFunction(-1).apply(scheme) returns MaterialDynamicColors.c2(scheme).
            default:
                return MaterialDynamicColors.c2((DynamicScheme) p0);
        }
    }
}
