package org.codehaus.plexus.util.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.Objects;

/**
 * Provides N/IO helper to deal with IO and caching.
 * 
 */
public class CachingWriter
    extends OutputStreamWriter
{
    /**
     * Kept only to answer isModified. Characters still held in this writer's encoder have not
     * reached the stream yet and are not compared.
     */
    private final CachingOutputStream cos;

    /**
     * Creates a new caching writer for the specified file. If the file already existed, it will be kept unmodified at
     * least until the first call to {@link #flush()}.
     * 
     * @param file The file to write to, must not be {@code null}.
     * @param cs The character set to use, must not be {@code null}.
     * @throws IOException
     */
    public CachingWriter( final File file, final Charset cs )
        throws IOException
    {
        this( Objects.requireNonNull( file ).toPath(), cs );
    }

    /**
     * Creates a new caching writer for the specified file. If the file already existed, it will be kept unmodified at
     * least until the first call to {@link #flush()}.
     * 
     * @param path The path of the file to write to, must not be {@code null}.
     * @param cs The character set to use, must not be {@code null}.
     * @throws IOException
     */
    public CachingWriter( final Path path, final Charset cs )
        throws IOException
    {
        // Uses the same 32 KiB default as CachingOutputStream.
        this( path, cs, 32 * 1024 );
    }

    /**
     * Creates a new caching writer for the specified file. If the file already existed, it will be kept unmodified at
     * least until the first call to {@link #flush()}.
     * 
     * @param path The path of the file to write to, must not be {@code null}.
     * @param cs The character set to use, must not be {@code null}.
     * @param bufferSize The size of the caching buffer in bytes.
     * @throws IOException
     */
    public CachingWriter( final Path path, final Charset cs, final int bufferSize )
        throws IOException
    {
        this( new CachingOutputStream( path, bufferSize ), cs );
    }

    /**
     * Private so that the stream given to super and the one stored in cos are always the same
     * instance.
     */
    private CachingWriter( final CachingOutputStream cos, final Charset cs )
        throws IOException
    {
        super( cos, cs );
        this.cos = cos;
    }

    /**
     * Indicates whether the content written so far differs from the previous content of the on-disk file.
     * 
     * @return {@code true} if the file contents changed, {@code false} if the same file contents were kept.
     */
    public boolean isModified()
    {
        // Call flush or close first for a final answer, since unflushed characters are not
        // counted.
        return cos.isModified();
    }

}
