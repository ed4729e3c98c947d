/*
 * Maps a DynamicScheme to a value derived from one shared MaterialDynamicColors instance, so a
 * single class can serve as many scheme-to-color functions, one per id. Twenty of the ids from 0
 * to 28 call distinct static MaterialDynamicColors helpers with the instance and the scheme. Ids
 * 1, 4, 8, 11, 14, 18, 23, 25 and 27, and every id outside 0 to 28, call the instance's
 * highestSurface method instead.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper implements Function {
    /**
     * Fixed at construction, so an instance always applies the same mapping; id 3, for example,
     * always calls MaterialDynamicColors.o, and id 40 falls through to highestSurface.
     */
    public final int id;
    /**
     * Shared by every branch: the static helpers receive it as their first argument, and
     * highestSurface is called on it directly.
     */
    public final MaterialDynamicColors colors;

    @Override
    public final Object apply(Object obj) {
        // The input must be a DynamicScheme in every branch, or the cast throws
        // ClassCastException; instances whose ids lead to highestSurface behave identically even
        // though their ids differ.
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.h(this.colors, (DynamicScheme) obj);
            case 1:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.S(this.colors, (DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.o(this.colors, (DynamicScheme) obj);
            case 4:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.Z0(this.colors, (DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.E1(this.colors, (DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.Q(this.colors, (DynamicScheme) obj);
            case 8:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.u(this.colors, (DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.S1(this.colors, (DynamicScheme) obj);
            case 11:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.f0(this.colors, (DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.x(this.colors, (DynamicScheme) obj);
            case 14:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.e1(this.colors, (DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.J(this.colors, (DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.q1(this.colors, (DynamicScheme) obj);
            case 18:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.v1(this.colors, (DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.J1(this.colors, (DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.A0(this.colors, (DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.f1(this.colors, (DynamicScheme) obj);
            case 23:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.s0(this.colors, (DynamicScheme) obj);
            case 25:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.a(this.colors, (DynamicScheme) obj);
            case 27:
                return this.colors.highestSurface((DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.f(this.colors, (DynamicScheme) obj);
            default:
                return this.colors.highestSurface((DynamicScheme) obj);
        }
    }

    public DynamicColorMapper(MaterialDynamicColors materialDynamicColors, int i) {
        this.id = i;
        this.colors = materialDynamicColors;
    }
}
