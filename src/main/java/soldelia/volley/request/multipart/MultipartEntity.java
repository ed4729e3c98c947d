/*
 * Builds the whole multipart body in one in-memory buffer, so nothing reaches the network until
 * writeTo copies it out. The add methods append each part through writeBoundary and write. The
 * isFinished flag stops further parts once the closing boundary is written. getContentLength,
 * writeTo and getContent all close the body first, so any of them ends the adding phase. A stream
 * read failure is stored and rethrown only by writeTo.
 */
package soldelia.volley.request.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body built in memory. MultipartRequestParams adds the text parts first and
 * then the stream parts, flagging the last stream part; every part opens with the boundary line and
 * the closing boundary is written once, after the last part or, at the latest, when the body is
 * read.
 */
public class MultipartEntity implements HttpEntity
{
    private static final String LINE_END = "\r\n";
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Thirty characters drawn from a 64-character alphabet, fixed per instance and shared by every
     * part's opening line, the closing line and the Content-Type header.
     */
    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean isFinished = false;
    /**
     * Holds the last IOException from reading or writing a stream part; it is rethrown only when
     * the body is sent.
     */
    private IOException readError = null;

    public MultipartEntity()
    {
        final StringBuilder buf = new StringBuilder();
        final Random rand = new Random();
        for (int i = 0; i < 30; i++)
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        this.boundary = buf.toString();
    }

    public String getBoundary()
    {
        return boundary;
    }

    /**
     * Adds a text part, sent as UTF-8 plain text.
     */
    public void addPart(final String key, final String value)
    {
        if (isFinished) return;
        try
        {
            writeBoundary();
            write("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
            write("Content-Type: text/plain; charset=UTF-8" + LINE_END);
            write(LINE_END);
            write(value);
            write(LINE_END);
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds a stream part sent as application/octet-stream.
     */
    public void addPart(final String key, final String fileName, final InputStream fin, final boolean isLast)
    {
        addPart(key, fileName, fin, DEFAULT_CONTENT_TYPE, isLast);
    }

    /**
     * Adds a stream part. The stream is read to its end and closed here; isLast closes the body.
     */
    public void addPart(final String key, final String fileName, final InputStream fin, String type, final boolean isLast)
    {
        if (isFinished) return;
        if (type == null) type = DEFAULT_CONTENT_TYPE;
        try
        {
            // The stream is drained into a temporary buffer before any header is written, so a
            // read failure leaves no half-written part in out.
            final byte[] tmp = new byte[4096];
            final ByteArrayOutputStream data = new ByteArrayOutputStream();
            int l;
            while ((l = fin.read(tmp)) != -1)
                data.write(tmp, 0, l);

            writeBoundary();
            write("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"" + LINE_END);
            write("Content-Type: " + type + LINE_END);
            write("Content-Transfer-Encoding: binary" + LINE_END);
            write(LINE_END);
            data.writeTo(out);
            write(LINE_END);
        }
        catch (final IOException e)
        {
            e.printStackTrace();
            // A failed part is left out of the body, and recording the error makes writeTo fail
            // instead of sending the body without it. getContentLength and getContent do not check
            // it.
            readError = e;
        }
        finally
        {
            try
            {
                // Closing runs in finally, so the stream is closed whether the read succeeded or
                // failed.
                fin.close();
            }
            catch (final IOException e)
            {
                e.printStackTrace();
            }
        }
        // This runs after the try block, so the closing boundary is written even when the part
        // itself failed.
        if (isLast) writeLastBoundaryIfNeeds();
    }

    private void writeBoundary() throws IOException
    {
        write("--" + boundary + LINE_END);
    }

    private void write(final String s) throws IOException
    {
        // Text is encoded as UTF-8, so out.size() counts bytes, not characters; "é" adds two.
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the closing boundary once; parts added after it are ignored.
     */
    public void writeLastBoundaryIfNeeds()
    {
        if (isFinished) return;
        try
        {
            write("--" + boundary + "--" + LINE_END);
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
        // The flag is set after the attempt whether or not the write threw, so the closing
        // boundary is tried at most once.
        isFinished = true;
    }

    @Override
    public long getContentLength()
    {
        // Closing first makes the reported size include the closing boundary, so it matches what
        // writeTo later sends.
        writeLastBoundaryIfNeeds();
        return out.size();
    }

    @Override
    public Header getContentType()
    {
        // Built from the same boundary as the body lines, so a receiver can split the parts.
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isChunked()
    {
        return false;
    }

    @Override
    public boolean isRepeatable()
    {
        return false;
    }

    @Override
    public boolean isStreaming()
    {
        return false;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException
    {
        // Checked before closing, so a failed body throws without being sent.
        if (readError != null) throw readError;
        writeLastBoundaryIfNeeds();
        outstream.write(out.toByteArray());
    }

    @Override
    public Header getContentEncoding()
    {
        return null;
    }

    @Override
    @Deprecated
    public void consumeContent() throws IOException, UnsupportedOperationException
    {
        // isStreaming returns false, so this method does nothing.
        if (isStreaming())
            throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
    }

    @Override
    public InputStream getContent() throws IOException, UnsupportedOperationException
    {
        writeLastBoundaryIfNeeds();
        // Each call wraps a fresh copy of the buffer, so the returned stream starts at the first
        // byte.
        return new ByteArrayInputStream(out.toByteArray());
    }
}
