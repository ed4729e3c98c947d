// Stand-in for LiteSuits' FileUtils (not served): the file copy/move/download helpers the app calls.
package com.litesuits.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileUtils {
    private static final int TIMEOUT_MS = 30000;

    private FileUtils() { }

    /** Copies the file's bytes to the stream and returns how many were copied. The stream is left open. */
    public static long copyFile(File input, OutputStream output) throws IOException {
        try (InputStream in = new FileInputStream(input)) {
            return copy(in, output);
        }
    }

    /** Downloads the URL into the file, replacing it; parent folders are created. */
    public static void copyURLToFile(URL source, File destination) throws IOException {
        URLConnection connection = source.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("Cannot create directory " + parent);
        }
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
    }

    /** Moves a file; fails if the destination already exists. Falls back to copy and delete across volumes. */
    public static void moveFile(File srcFile, File destFile) throws IOException {
        if (!srcFile.exists()) throw new IOException("Source '" + srcFile + "' does not exist");
        if (destFile.exists()) throw new IOException("Destination '" + destFile + "' already exists");
        if (srcFile.renameTo(destFile)) return;
        try (OutputStream out = new FileOutputStream(destFile)) {
            copyFile(srcFile, out);
        }
        if (!srcFile.delete()) {
            destFile.delete();
            throw new IOException("Failed to delete original file '" + srcFile + "' after copy");
        }
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
