/*
 * Static wrappers that apply one value each to an Android ShortcutInfo.Builder, or to an
 * EditorInfo's contentMimeTypes field. A caller creates a builder with createBuilder, applies the
 * setters it needs, then builds the shortcut itself. The class is abstract and holds no state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

import java.util.Set;

public abstract class ShortcutInfoBuilderCompat {
    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void doNothing() {
    }

    public static void setActivity(ShortcutInfo.Builder builder, ComponentName componentName) {
        builder.setActivity(componentName);
    }

    public static void setCategories(ShortcutInfo.Builder builder, Set set) {
        builder.setCategories(set);
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        // Assigns the array reference directly, so later changes to the caller's array show
        // through the EditorInfo.
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static void setDisabledMessage(ShortcutInfo.Builder builder, CharSequence charSequence) {
        builder.setDisabledMessage(charSequence);
    }

    public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle persistableBundle) {
        builder.setExtras(persistableBundle);
    }

    public static void setIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    public static void setLongLabel(ShortcutInfo.Builder builder, CharSequence charSequence) {
        builder.setLongLabel(charSequence);
    }

    public static void setRank(ShortcutInfo.Builder builder, int rank) {
        builder.setRank(rank);
    }

    /**
     * Starts a builder for a shortcut with the given id in the given context. The setters above
     * discard the builder that each setter returns, so chaining is not available through them.
     */
    public static ShortcutInfo.Builder createBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
