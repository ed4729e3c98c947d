/*
 * Static wrappers for MediaParser.InputReader: one casts an untyped object to a reader, the other
 * reads into a buffer and returns the reader's byte count, letting IOException propagate.
 */
package unnamed;

import android.media.MediaParser;

public abstract class InputReaderHelper {
    public static int readBytesFrom(MediaParser.InputReader reader, byte[] buffer, int offset, int length) throws java.io.IOException {
        return reader.read(buffer, offset, length);
    }

    public static MediaParser.InputReader asInputReader(Object obj) {
        return (MediaParser.InputReader) obj;
    }
}
