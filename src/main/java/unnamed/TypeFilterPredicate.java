/*
 * Guava predicate for class scanning: index 0 keeps top-level ClassInfo entries, and any other
 * index keeps Class objects that are interfaces.
 */
package unnamed;

import com.google.common.base.Predicate;
import com.google.common.reflect.ClassPath;

public final class TypeFilterPredicate implements Predicate {
    public final int index;

    public TypeFilterPredicate(int index) {
        this.index = index;
    }

    @Override
    public final boolean apply(Object object) {
        // Case 0 falls through to the isTopLevel return.
        switch (this.index) {
            default: {
                return ((Class)object).isInterface();
            }
            case 0: 
        }
        return ((ClassPath.ClassInfo)object).isTopLevel();
    }
}
