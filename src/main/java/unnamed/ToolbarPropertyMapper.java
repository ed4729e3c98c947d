/*
 * Static helpers for view inspection and window insets. Most register one attribute with an
 * android.view.inspector.PropertyMapper under a fixed name and return the property ID it assigns,
 * using mapInt, mapObject or mapResourceId according to the attribute's kind. The rest set insets
 * on a WindowInsets.Builder or create a Binder with a fixed descriptor. No state is kept between
 * calls.
 */
package unnamed;

import android.graphics.Insets;
import android.os.Binder;
import android.view.WindowInsets;
import android.view.inspector.PropertyMapper;

public abstract class ToolbarPropertyMapper {
    public static int mapContentInsetStartWithNavigation(PropertyMapper propertyMapper, int i) {
        // The int passed in is the attribute ID. The returned int is the property ID used later
        // when reading values back.
        return propertyMapper.mapInt("contentInsetStartWithNavigation", i);
    }

    public static int mapLogo(PropertyMapper propertyMapper, int i) {
        // Object-typed mapping, used here for attributes whose values are not plain ints, such as
        // logo and title.
        return propertyMapper.mapObject("logo", i);
    }

    public static int mapLogoDescription(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("logoDescription", i);
    }

    public static int mapCollapseContentDescription(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("collapseContentDescription", i);
    }

    public static int mapCollapseIcon(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("collapseIcon", i);
    }

    public static Binder createRearDisplayBinder() {
        // Each call creates a new Binder, so two calls give two distinct tokens even though both
        // carry the same descriptor string.
        return new Binder("WINDOW_AREA_REAR_DISPLAY");
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        // Mutates the builder passed in and returns nothing, so the caller builds from its own
        // builder reference.
        builder.setSystemWindowInsets(insets);
    }

    public static int mapContentInsetEnd(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("contentInsetEnd", i);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static int mapMenu(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("menu", i);
    }

    public static int mapNavigationContentDescription(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("navigationContentDescription", i);
    }

    public static int mapNavigationIcon(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("navigationIcon", i);
    }

    public static int mapPopupTheme(PropertyMapper propertyMapper, int i) {
        // The only resource-ID mapping in the class: popupTheme is registered as a resource
        // reference rather than as an int or an object.
        return propertyMapper.mapResourceId("popupTheme", i);
    }

    public static int mapSubtitle(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("subtitle", i);
    }

    public static int mapTitle(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("title", i);
    }

    public static int mapTitleMarginBottom(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("titleMarginBottom", i);
    }

    public static int mapContentInsetEndWithActions(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("contentInsetEndWithActions", i);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static int mapContentInsetLeft(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("contentInsetLeft", i);
    }

    public static int mapContentInsetRight(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("contentInsetRight", i);
    }

    public static int mapContentInsetStart(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("contentInsetStart", i);
    }
}
