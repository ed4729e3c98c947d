/*
 * Static helpers around platform media and view-inspection types. Most read one key from a
 * MediaFormat with a fallback, so a missing key returns the fallback instead of throwing. The rest
 * map inspectable properties through a PropertyMapper, or construct a PerformancePoint or a
 * MediaSession from their arguments.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public abstract class MediaFormatUtil {
    public static int getVideoHeight(MediaFormat mediaFormat) {
        // A result of -1 marks an absent key, so callers can test for a value below zero.
        return mediaFormat.getInteger("height", -1);
    }

    public static int getMaxInputSize(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }

    public static int getPcmEncoding(MediaFormat mediaFormat) {
        // exo-pcm-encoding is a custom key, so a format that never set it returns -1.
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }

    public static float getFrameRate(MediaFormat mediaFormat) {
        // The float fallback is -1.0f, in line with the -1 that the integer getters return for a
        // missing key.
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }

    public static int getBitrate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("bitrate", -1);
    }

    public static int getIntegerOrDefault(MediaFormat mediaFormat, String key) {
        // Unlike the other getters, this one falls back to 0, so a missing key and a stored zero
        // both return 0 and cannot be told apart.
        return mediaFormat.getInteger(key, 0);
    }

    public static int mapIconPadding(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapInt("iconPadding", attributeId);
    }

    public static int mapShowDividers(PropertyMapper propertyMapper, int attributeId, IntFunction intFunction) {
        return propertyMapper.mapIntFlag("showDividers", attributeId, intFunction);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static MediaSession createMediaSession(Context context, String tag, Bundle bundle) {
        return new MediaSession(context, tag, bundle);
    }

    public static void noOp() {
    }

    public static int getChannelCount(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static int getWidth(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("width", -1);
    }
}
