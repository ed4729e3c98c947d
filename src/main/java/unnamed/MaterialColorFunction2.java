/*
 * Maps a DynamicScheme to a value from MaterialDynamicColors, choosing the static method by kind,
 * so the lookup can be passed around as a java.util.function.Function.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class MaterialColorFunction2 implements Function {
    public final int kind;

    public MaterialColorFunction2(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Kind 0 calls r, and any other value calls D1.
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.r((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.D1((DynamicScheme) obj);
        }
    }
}
