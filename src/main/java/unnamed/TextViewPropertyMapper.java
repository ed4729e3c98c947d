/*
 * Registers text view properties for the layout inspector: each mapping method asks the
 * PropertyMapper for the id of one named property and returns it for later reads.
 */
package unnamed;

import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

public abstract class TextViewPropertyMapper {
    public static int mapBackgroundTint(PropertyMapper mapper, int propertyId) {
        // The returned int is the id a PropertyReader call needs for this property, so it must be
        // kept until properties are read.
        return mapper.mapObject("backgroundTint", propertyId);
    }

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        // Thrown when properties are read before they were mapped.
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static int mapBackgroundTintMode(PropertyMapper mapper, int propertyId) {
        return mapper.mapObject("backgroundTintMode", propertyId);
    }

    public static int mapDrawableTint(PropertyMapper mapper, int propertyId) {
        return mapper.mapObject("drawableTint", propertyId);
    }

    public static int mapDrawableTintMode(PropertyMapper mapper, int propertyId) {
        return mapper.mapObject("drawableTintMode", propertyId);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper mapper, int propertyId) {
        // Mapped as an int, unlike the four tint properties, so it must be read as an int.
        return mapper.mapInt("autoSizeMaxTextSize", propertyId);
    }
}
