/*
 * Adapts static MaterialDynamicColors methods to java.util.function.Function, so they can be
 * passed where a function of a DynamicScheme is needed. One class covers thirty distinct methods.
 * The code given at construction selects one, and each apply casts its argument to DynamicScheme,
 * calls that method and returns the result unchanged. A function built with code 5, for example,
 * calls V1 on whatever scheme it receives.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class MaterialDynamicColorsFunction implements Function {
    /**
     * Selects the method. Codes 0 to 28 each have a fixed target, and the field is final, so one
     * instance always delegates to the same method.
     */
    public final int value;

    public MaterialDynamicColorsFunction(int value) {
        this.value = value;
    }

    /**
     * The argument must be a DynamicScheme; any other type throws ClassCastException before a
     * method runs. The scheme is not stored, so one instance can be reused across many schemes.
     */
    public final Object apply(Object scheme) {
        switch (this.value) {
            case 0:
                return MaterialDynamicColors.v((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.Z((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.m0((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.r1((DynamicScheme) scheme);
            case 4:
                return MaterialDynamicColors.Q0((DynamicScheme) scheme);
            case 5:
                return MaterialDynamicColors.V1((DynamicScheme) scheme);
            case 6:
                return MaterialDynamicColors.t((DynamicScheme) scheme);
            case 7:
                return MaterialDynamicColors.B1((DynamicScheme) scheme);
            case 8:
                return MaterialDynamicColors.a0((DynamicScheme) scheme);
            case 9:
                return MaterialDynamicColors.d2((DynamicScheme) scheme);
            case 10:
                return MaterialDynamicColors.d1((DynamicScheme) scheme);
            case 11:
                return MaterialDynamicColors.F1((DynamicScheme) scheme);
            case 12:
                return MaterialDynamicColors.g((DynamicScheme) scheme);
            case 13:
                return MaterialDynamicColors.u1((DynamicScheme) scheme);
            case 14:
                return MaterialDynamicColors.M((DynamicScheme) scheme);
            case 15:
                return MaterialDynamicColors.c0((DynamicScheme) scheme);
            case 16:
                return MaterialDynamicColors.K0((DynamicScheme) scheme);
            case 17:
                return MaterialDynamicColors.L0((DynamicScheme) scheme);
            case 18:
                return MaterialDynamicColors.U((DynamicScheme) scheme);
            case 19:
                return MaterialDynamicColors.N1((DynamicScheme) scheme);
            case 20:
                return MaterialDynamicColors.p1((DynamicScheme) scheme);
            case 21:
                return MaterialDynamicColors.c((DynamicScheme) scheme);
            case 22:
                return MaterialDynamicColors.O0((DynamicScheme) scheme);
            case 23:
                return MaterialDynamicColors.j0((DynamicScheme) scheme);
            case 24:
                return MaterialDynamicColors.H1((DynamicScheme) scheme);
            case 25:
                return MaterialDynamicColors.R1((DynamicScheme) scheme);
            case 26:
                return MaterialDynamicColors.b((DynamicScheme) scheme);
            case 27:
                return MaterialDynamicColors.l0((DynamicScheme) scheme);
            case 28:
                return MaterialDynamicColors.Y0((DynamicScheme) scheme);
            // Reached by every code outside 0 to 28, such as 29, 100 or -1, and all of them call
            // F.
            default:
                return MaterialDynamicColors.F((DynamicScheme) scheme);
        }
    }
}
