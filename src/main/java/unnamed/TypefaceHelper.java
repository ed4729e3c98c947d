/*
 * Static wrappers for building a Typeface from a file descriptor and for marking a view as
 * important for autofill.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;

import java.io.FileDescriptor;

public abstract class TypefaceHelper {
    public static void emptyTypefaceHook() {
    }

    public static Typeface.Builder createTypefaceBuilder(FileDescriptor fd) {
        return new Typeface.Builder(fd);
    }

    public static void setAutofillImportant(View view) {
        // Marks the view for autofill.
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
