/*
 * Exposes a handful of Android platform calls as static methods that take the target object as
 * their first argument, each forwarding to exactly one platform method. A caller gets a
 * ContentInfo.Builder from one of the two factory methods and then applies the setter wrappers.
 * Those wrappers mutate the builder in place and return nothing, so their calls cannot be chained.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

// Static wrappers around ContentInfo.Builder, OutcomeReceiver and WindowInsets calls.
public abstract class ContentInfoHelper {
    /**
     * Has an empty body, so calling it has no effect and touches no state.
     */
    public static void doNothing() {
    }

    public static void deliverResult(final OutcomeReceiver receiver, Object success) {
        // The value is passed straight to onResult; a null receiver throws NullPointerException
        // before anything is delivered.
        receiver.onResult(success);
    }

    public static void deliverError(OutcomeReceiver receiver, Throwable t) {
        receiver.onError(t);
    }

    public static ContentInfo.Builder newContentInfoBuilderFrom(final ContentInfo contentInfo) {
        // The builder starts with the fields of the given ContentInfo, so a caller can change one
        // field and keep the others.
        return new ContentInfo.Builder(contentInfo);
    }

    public static ContentInfo.Builder newContentInfoBuilder(final ClipData clip, final int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setContentSource(final ContentInfo.Builder builder, final int source) {
        builder.setSource(source);
    }

    public static void setContentClip(final ContentInfo.Builder builder, final ClipData clip) {
        builder.setClip(clip);
    }

    public static void setContentFlags(final ContentInfo.Builder builder, final int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(final ContentInfo.Builder builder, final Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setContentExtras(final ContentInfo.Builder builder, final Bundle extras) {
        builder.setExtras(extras);
    }

    public static RoundedCorner getTopLeftCorner(final WindowInsets windowInsets) {
        // Returns null when the insets report no rounded corner at that position, so callers must
        // check before reading a radius or center.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner getTopRightCorner(final WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
}
