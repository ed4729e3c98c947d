/*
 * Function that maps a DynamicScheme to the result of one of thirty MaterialDynamicColors static
 * accessors. The index chosen at construction decides which accessor is called, so a single class
 * serves as many separate getters that differ only in that choice.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorGetter implements Function {

    /**
     * Indices 0 through 28 each pick one accessor, and 29 or any value outside that range,
     * negatives included, goes to E0. For example, an instance built with 5 returns t0 of the
     * scheme, while one built with 40 returns E0.
     */
    public final int index;

    public DynamicColorGetter(int index) {
        this.index = index;
    }

    @Override // java.util.function.Function
    public final Object apply(Object o) {
        // The cast comes before the switch, so an argument that is not a DynamicScheme throws
        // ClassCastException whatever the index. A null passes the cast and reaches the accessor
        // as null.
        DynamicScheme dynamicScheme = (DynamicScheme) o;
        switch (this.index) {
            case 0:
                // Each branch returns the accessor's result as it is, typed Object because the
                // Function interface is used raw.
                return MaterialDynamicColors.T0(dynamicScheme);
            case 1:
                return MaterialDynamicColors.w1(dynamicScheme);
            case 2:
                return MaterialDynamicColors.X(dynamicScheme);
            case 3:
                return MaterialDynamicColors.C1(dynamicScheme);
            case 4:
                return MaterialDynamicColors.R(dynamicScheme);
            case 5:
                return MaterialDynamicColors.t0(dynamicScheme);
            case 6:
                return MaterialDynamicColors.v0(dynamicScheme);
            case 7:
                return MaterialDynamicColors.L(dynamicScheme);
            case 8:
                return MaterialDynamicColors.Y1(dynamicScheme);
            case 9:
                return MaterialDynamicColors.P(dynamicScheme);
            case 10:
                return MaterialDynamicColors.d(dynamicScheme);
            case 11:
                return MaterialDynamicColors.S0(dynamicScheme);
            case 12:
                return MaterialDynamicColors.X0(dynamicScheme);
            case 13:
                return MaterialDynamicColors.p0(dynamicScheme);
            case 14:
                return MaterialDynamicColors.h0(dynamicScheme);
            case 15:
                return MaterialDynamicColors.W1(dynamicScheme);
            case 16:
                return MaterialDynamicColors.P1(dynamicScheme);
            case 17:
                return MaterialDynamicColors.h1(dynamicScheme);
            case 18:
                return MaterialDynamicColors.b2(dynamicScheme);
            case 19:
                return MaterialDynamicColors.N(dynamicScheme);
            case 20:
                return MaterialDynamicColors.l(dynamicScheme);
            case 21:
                return MaterialDynamicColors.n(dynamicScheme);
            case 22:
                return MaterialDynamicColors.n0(dynamicScheme);
            case 23:
                return MaterialDynamicColors.s(dynamicScheme);
            case 24:
                return MaterialDynamicColors.e(dynamicScheme);
            case 25:
                return MaterialDynamicColors.G(dynamicScheme);
            case 26:
                return MaterialDynamicColors.e0(dynamicScheme);
            case 27:
                return MaterialDynamicColors.F0(dynamicScheme);
            case 28:
                return MaterialDynamicColors.i(dynamicScheme);
            default:
                // This is the catch-all: an index outside the listed cases raises no error here
                // and returns E0's result.
                return MaterialDynamicColors.E0(dynamicScheme);
        }
    }
}
