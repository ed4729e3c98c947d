/*
 * Reads a whole file into a String and writes a String to a file. Both methods convert with the
 * named charset when one is given, and with the platform default charset when the encoding is
 * null.
 */
package org.codehaus.plexus.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import unnamed.FilesAndAutofillHelper;

abstract class BaseFileUtils
{
    public static String fileRead( final Path file, final String encoding )
        throws IOException
    {
        // The whole file is loaded into memory before decoding, so a large file costs its full
        // size in heap.
        byte[] bytes = Files.readAllBytes(file );

        return encoding != null ? new String(bytes, encoding) : new String(bytes);
    }

    public static void fileWrite( final Path file, final String encoding, final String data,
                                  final OpenOption... openOptions ) throws IOException
    {
        byte[] bytes = (encoding != null ? data.getBytes(encoding) : data.getBytes());

        FilesAndAutofillHelper.writeBytes( file, bytes, openOptions);
    }
}
