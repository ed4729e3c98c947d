/*
 * Provides two-argument copy overloads for byte streams and for character streams, and both
 * delegate to IOUtil with one fixed buffer size.
 */
package org.codehaus.plexus.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

abstract class BaseIOUtil
{
    /**
     * 1024 * 16 = 16384 bytes or chars, shared by both copy overloads.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 16;

    public static void copy( final InputStream input, final OutputStream output )
        throws IOException
    {
        IOUtil.copy( input, output, DEFAULT_BUFFER_SIZE);
    }

    public static void copy( final Reader input, final Writer output )
        throws IOException
    {
        IOUtil.copy( input, output, DEFAULT_BUFFER_SIZE);
    }
}
