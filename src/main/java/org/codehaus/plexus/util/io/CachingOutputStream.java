package org.codehaus.plexus.util.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Objects;

/**
 * Writes to the file only where the new bytes differ from its existing content. An identical
 * rewrite leaves the file untouched and isModified false.
 */
public class CachingOutputStream
    extends OutputStream
{
    private final Path path;

    private FileChannel channel;

    private ByteBuffer readBuffer;

    private ByteBuffer writeBuffer;

    /**
     * Once true it stays true. From then on each buffer is written straight through without
     * reading or comparing.
     */
    private boolean modified;

    /**
     * Creates a new caching output stream for the specified file. If the file already existed, it will be kept
     * unmodified at least until the first call to {@link #flush()}.
     *
     * @param file The path to the file, must not be {@code null}.
     * @throws IOException
     */
    public CachingOutputStream( final File file )
        throws IOException
    {
        this( Objects.requireNonNull( file ).toPath() );
    }

    /**
     * Creates a new caching output stream for the specified file. If the file already existed, it will be kept
     * unmodified at least until the first call to {@link #flush()}.
     *
     * @param path The path to the file, must not be {@code null}.
     * @throws IOException
     */
    public CachingOutputStream( final Path path )
        throws IOException
    {
        this( path, 32 * 1024 );
    }

    /**
     * Creates a new caching output stream for the specified file. If the file already existed, it will be kept
     * unmodified at least until the first call to {@link #flush()}.
     *
     * @param path The path to the file, must not be {@code null}.
     * @param bufferSize The size of the read/write buffer in bytes.
     * @throws IOException
     */
    public CachingOutputStream( final Path path, final int bufferSize )
        throws IOException
    {
        this.path = Objects.requireNonNull( path );
        channel = FileChannel.open( path, StandardOpenOption.READ, StandardOpenOption.WRITE,
                                    StandardOpenOption.CREATE );
        readBuffer = ByteBuffer.allocate( bufferSize );
        writeBuffer = ByteBuffer.allocate( bufferSize );
    }

    /**
     * Compares the buffer with the same span of the file at the current position before writing
     * anything. Either way, the channel position ends up advanced by the buffer's length.
     */
    private void flushBuffer( ByteBuffer buffer )
        throws IOException
    {
        if ( modified )
        {
            channel.write( buffer );
        }
        else
        {
            int n = buffer.remaining();
            // Reuses readBuffer, and allocates a one-off buffer only when the chunk is larger than
            // it.
            ByteBuffer rb = ( n <= readBuffer.capacity() ) ? readBuffer : ByteBuffer.allocate( n );
            rb.clear();
            rb.limit( n );

            while ( n > 0 )
            {
                int bytesRead = channel.read( rb );
                // The file ended before n bytes were read, so the new content is longer. Rewind
                // over the bytes read and write the whole buffer there.
                if ( bytesRead <= 0 )
                {
                    modified = true;
                    channel.position( channel.position() - rb.position() );
                    channel.write( buffer );
                    return;
                }
                n -= bytesRead;
            }

            rb.flip();
            // A mismatch anywhere in the chunk rewrites the whole chunk from its start offset.
            if ( rb.compareTo( buffer ) != 0 )
            {
                modified = true;
                channel.position( channel.position() - rb.remaining() );
                channel.write( buffer );
            }
        }
    }

    @Override
    public void write( int oneByte )
        throws IOException
    {
        if ( writeBuffer.remaining() < 1 )
        {
            writeBuffer.flip();
            flushBuffer( writeBuffer );
            writeBuffer.clear();
        }

        writeBuffer.put( (byte) oneByte );
    }

    @Override
    public void write( byte[] b )
        throws IOException
    {
        write( b, 0, b.length );
    }

    @Override
    public void write( byte[] b, int off, int len )
        throws IOException
    {
        // Pending bytes are flushed first so they reach the file before the new data and order is
        // kept.
        if ( writeBuffer.remaining() < len )
        {
            writeBuffer.flip();
            flushBuffer( writeBuffer );
            writeBuffer.clear();
        }

        int capacity = writeBuffer.capacity();
        // Full-capacity slices go straight from the caller's array; only the remainder is
        // buffered. With capacity 32768 and len 70000, two slices go direct and 4464 bytes are
        // buffered.
        while ( len >= capacity )
        {
            flushBuffer( ByteBuffer.wrap( b, off, capacity ) );
            off += capacity;
            len -= capacity;
        }

        if ( len > 0 )
        {
            writeBuffer.put( b, off, len );
        }
    }

    /**
     * Indicates whether the content written so far differs from the previous content of the on-disk file.
     *
     * @return {@code true} if the file contents changed, {@code false} if the same file contents were kept.
     */
    public boolean isModified()
    {
        return modified;
    }

    @Override
    public void flush()
        throws IOException
    {
        writeBuffer.flip();
        flushBuffer( writeBuffer );
        writeBuffer.clear();
        super.flush();
    }

    @Override
    public void close()
        throws IOException
    {
        // A second close does nothing.
        if ( channel.isOpen() )
        {
            flush();

            // After the final flush, a position short of the file size means the old file was
            // longer. Truncating drops that tail and counts as a modification.
            long len = channel.position();
            if ( len != channel.size() )
            {
                modified = true;
                channel.truncate( len );
            }
            channel.close();
        }
    }

}
