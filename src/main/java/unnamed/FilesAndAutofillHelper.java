package unnamed;

import android.view.autofill.AutofillManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

public abstract class FilesAndAutofillHelper {
    /**
     * Casts a plain object to {@link AutofillManager.AutofillCallback}.
     */
    public static AutofillManager.AutofillCallback asAutofillCallback(final Object callback) {
        // Throws ClassCastException when the argument is not an AutofillCallback.
        return (AutofillManager.AutofillCallback) callback;
    }

    /**
     * Thin wrapper for {@link Files#write(Path, byte[], OpenOption...)}.
     */
    public static void writeBytes(final Path path, final byte[] bytes, final OpenOption[] options) throws IOException {
        // An empty options array creates the file or truncates an existing one.
        Files.write(path, bytes, options);
    }
}
