/*
 * Function from a DynamicScheme to a value drawn from a captured MaterialDynamicColors instance,
 * with the kind choosing among twenty-eight cases. Most cases pass the instance and the scheme to
 * a static MaterialDynamicColors method, but eight call the instance's own highestSurface instead.
 * Because the instance is captured, each result depends on both that object and the scheme given
 * to apply.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class MaterialDynamicColorsFunction2 implements Function {
    // Selects which color function is applied.
    public final int kind;
    /**
     * Shared by every call to apply, and stored as the reference the constructor receives. If it
     * is null, every case that calls highestSurface throws NullPointerException.
     */
    public final MaterialDynamicColors colors;

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        MaterialDynamicColors materialDynamicColors = this.colors;
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Cases 2, 4, 14, 16, 18, 20, 22 and 26 all return highestSurface for the scheme. Those
        // kinds therefore give the same value for a given scheme and instance, and switching among
        // them changes nothing.
        switch (i) {
            case 0:
                return MaterialDynamicColors.y0(materialDynamicColors, dynamicScheme);
            case 1:
                return MaterialDynamicColors.Z1(materialDynamicColors, dynamicScheme);
            case 2:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 3:
                return MaterialDynamicColors.C(materialDynamicColors, dynamicScheme);
            case 4:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 5:
                return MaterialDynamicColors.A1(materialDynamicColors, dynamicScheme);
            case 6:
                return MaterialDynamicColors.Q1(materialDynamicColors, dynamicScheme);
            case 7:
                return MaterialDynamicColors.L1(materialDynamicColors, dynamicScheme);
            case 8:
                return MaterialDynamicColors.g1(materialDynamicColors, dynamicScheme);
            case 9:
                return MaterialDynamicColors.i0(materialDynamicColors, dynamicScheme);
            case 10:
                return MaterialDynamicColors.m(materialDynamicColors, dynamicScheme);
            case 11:
                return MaterialDynamicColors.K1(materialDynamicColors, dynamicScheme);
            case 12:
                return MaterialDynamicColors.B0(materialDynamicColors, dynamicScheme);
            case 13:
                return MaterialDynamicColors.V0(materialDynamicColors, dynamicScheme);
            case 14:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 15:
                return MaterialDynamicColors.D(materialDynamicColors, dynamicScheme);
            case 16:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 17:
                return MaterialDynamicColors.B(materialDynamicColors, dynamicScheme);
            case 18:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 19:
                return MaterialDynamicColors.o0(materialDynamicColors, dynamicScheme);
            case 20:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 21:
                return MaterialDynamicColors.X1(materialDynamicColors, dynamicScheme);
            case 22:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 23:
                return MaterialDynamicColors.m1(materialDynamicColors, dynamicScheme);
            case 24:
                return MaterialDynamicColors.H0(materialDynamicColors, dynamicScheme);
            case 25:
                return MaterialDynamicColors.y(materialDynamicColors, dynamicScheme);
            case 26:
                return materialDynamicColors.highestSurface(dynamicScheme);
            // Kind 27, and every value outside 0 to 26 such as -1, ends here with z1.
            default:
                return MaterialDynamicColors.z1(materialDynamicColors, dynamicScheme);
        }
    }

    /**
     * Storing both fields makes the result of apply depend on which MaterialDynamicColors was
     * passed in. Two functions with the same kind but different instances can therefore return
     * different values.
     */
    public MaterialDynamicColorsFunction2(MaterialDynamicColors materialDynamicColors, int i) {
        this.kind = i;
        this.colors = materialDynamicColors;
    }
}
