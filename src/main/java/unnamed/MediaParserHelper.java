/*
 * Collects static one-line wrappers around the Android MediaParser API. Two feed input to a
 * parser, one reads an input's length, and the rest set named parser parameters before parsing.
 * Each setter writes one key through setParameter. The setters that take no value argument always
 * pass true, so none of these helpers can turn such a flag back off.
 */
package unnamed;

import android.media.MediaParser;

import com.google.android.exoplayer2.source.mediaparser.InputReaderAdapterV30;

import java.io.IOException;
import java.util.ArrayList;

public abstract class MediaParserHelper {
    /**
     * MediaParser.advance reads what it needs from the reader and reports parsed output to the
     * parser's callbacks; any IOException from reading reaches the caller.
     */
    public static void advanceSeekable(MediaParser mediaParser, MediaParser.SeekableInputReader seekableInputReader) throws IOException {
        mediaParser.advance(seekableInputReader);
    }

    /**
     * Same advance call, taking ExoPlayer's InputReaderAdapterV30 as the reader.
     */
    public static void advanceV30(MediaParser mediaParser, InputReaderAdapterV30 inputReaderAdapterV30) throws IOException {
        mediaParser.advance(inputReaderAdapterV30);
    }

    public static long getInputLength(MediaParser.InputReader inputReader) {
        // MediaParser.InputReader.getLength returns -1 when the length is unknown, so callers must
        // check before using the result as a size.
        return inputReader.getLength();
    }

    public static void setEagerlyExposeTrackType(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", true);
    }

    /**
     * Both caption-format setters write the same key; this one accepts any object, the next one an
     * ArrayList.
     */
    public static void setExposeCaptionFormats(MediaParser mediaParser, Object formats) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", formats);
    }

    public static void setExposeCaptionFormatsList(MediaParser mediaParser, ArrayList formats) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", formats);
    }

    public static void setIgnoreAacStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAacStream", true);
    }

    public static void setIgnoreAvcStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAvcStream", true);
    }

    public static void setIgnoreSpliceInfoStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreSpliceInfoStream", true);
    }

    public static void setIgnoreTimestampOffset(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ignoreTimestampOffset", true);
    }

    public static void setIncludeSupplementalData(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.includeSupplementalData", true);
    }

    public static void setInBandCryptoInfo(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", true);
    }

    /**
     * Unlike the flag setters, the given value is passed through, so both true and false can be
     * set.
     */
    public static void setOverrideInBandCaptionDeclarations(MediaParser mediaParser, Boolean value) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", value);
    }

    public static void setTsModeHls(MediaParser mediaParser) {
        // The TS mode takes a string value, here hls, rather than a boolean.
        mediaParser.setParameter("android.media.mediaparser.ts.mode", "hls");
    }
}
