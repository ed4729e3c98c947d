/*
 * Groups thin static wrappers over Android notification-channel calls and java.nio file
 * operations. None of them adds checks or keeps state.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileAttribute;
import java.util.Set;

public abstract class NotificationPathUtil {
    public static void createSymbolicLink(Path link, Path target, FileAttribute[] attributes) throws IOException {
        Files.createSymbolicLink(link, target, attributes);
    }

    /**
     * NotificationChannel and setChannelId need API 26 or later, so callers must guard these calls
     * on older devices.
     */
    public static NotificationChannel createChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static NotificationChannel createDefaultChannel(String id, CharSequence name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void noop() {
    }

    public static void setChannelId(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }

    public static void setPosixPermissions(Path path, Set set) throws IOException {
        Files.setPosixFilePermissions(path, set);
    }

    /**
     * Prefixes "..", so for example parts a and b give ../a/b, which is relative to the parent of
     * wherever the path is resolved.
     */
    public static Path parentPath(String[] parts) {
        return Paths.get("..", parts);
    }

    /**
     * The empty first element adds nothing, so parts a and b give a/b.
     */
    public static Path relativePath(String[] parts) {
        return Paths.get("", parts);
    }
}
