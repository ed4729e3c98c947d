/*
 * Implements java.util.function.Function over a captured source object, choosing by id between two
 * DynamicColor helpers that take a DynamicScheme argument and a TemperatureCache helper that takes
 * an Hct argument.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
    public final int id;
    /**
     * Its type depends on id: a TonalPalette for 0, an Hct for 1, and a TemperatureCache for any
     * other value.
     */
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return DynamicColor.b((TonalPalette) this.source, (DynamicScheme) obj);
            case 1:
                return DynamicColor.a((Hct) this.source, (DynamicScheme) obj);
            default:
                return TemperatureCache.a((TemperatureCache) this.source, (Hct) obj);
        }
    }

    public DynamicColorFunction2(Object source, int i) {
        this.id = i;
        this.source = source;
    }
}
