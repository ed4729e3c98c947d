/*
 * Gathers single platform and java.nio calls behind static methods: bitmap decode option fields, a
 * fallback notification channel, an in-memory dex loader, canvas clipping, a date formatter and a
 * shallow file-tree walk. The methods share no state and can be called in any order.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;
import java.nio.file.FileSystemException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.Set;

public abstract class AndroidApiShims {
    public static void noOpOne() {
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static NotificationChannel getFallbackNotificationChannel(NotificationManager manager) {
        // Uses the same channel id as createFallbackNotificationChannel and returns null while no
        // channel with that id has been created.
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackNotificationChannel(String name) {
        // The channel is only built here; the system knows it once it is passed to
        // NotificationManager.createNotificationChannel, after which
        // getFallbackNotificationChannel finds it.
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static InMemoryDexClassLoader createInMemoryDexLoader(ByteBuffer dexBuffer, ClassLoader parent) {
        return new InMemoryDexClassLoader(dexBuffer, parent);
    }

    public static FileSystemException newFileSystemException(String message) {
        return new FileSystemException(message);
    }

    public static DateTimeFormatter createIsoDateFormatter() {
        // Z prints the offset without a colon, as +0000 or -0530, and the quoted T is a literal
        // separator between date and time.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public static void noOpTwo() {
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void walkFileTreeQuietly(Path directory, Set options, FileVisitor visitor) {
        try {
            // Depth 1 visits the directory and its direct entries only; subdirectories are handed
            // to visitFile rather than entered.
            Files.walkFileTree(directory, options, 1, visitor);
        } catch (Throwable failure) {
            // A checked IOException from the walk leaves unwrapped; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(failure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
