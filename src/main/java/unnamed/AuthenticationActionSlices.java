/*
 * Static helpers for the credential authentication-action slice: they create its slice spec, add
 * text and a pending action to a Slice.Builder, and test a SliceItem for the title or
 * pending-intent hint strings. Two other helpers clear the BottomAppBar outline shadow tints, and
 * one returns a new WebView TracingConfig.Builder.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.app.slice.SliceSpec;
import android.graphics.Color;
import android.webkit.TracingConfig;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.List;

public abstract class AuthenticationActionSlices {
    public static void clearOutlineSpotShadowColor(BottomAppBar bottomAppBar) {
        // A transparent colour makes the spot shadow lose its tint.
        // clearOutlineAmbientShadowColor does the same for the ambient shadow.
        bottomAppBar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    /**
     * The hint must match this full string exactly, so an item that carries neither of these hints
     * returns false.
     */
    public static boolean hasAuthenticationTitleHint(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_TITLE");
    }

    public static Slice.Builder copyBuilder(Slice.Builder builder) {
        // Uses Slice.Builder's constructor that takes a parent builder, so the caller gets a
        // builder object distinct from the argument.
        return new Slice.Builder(builder);
    }

    public static Slice.Builder addPendingAction(Slice.Builder builder, PendingIntent pendingIntent, Slice slice) {
        // The null subtype leaves the action untyped, and the builder is returned so that calls
        // can be chained.
        return builder.addAction(pendingIntent, slice, null);
    }

    public static SliceSpec authenticationActionSpec() {
        // Spec named "AuthenticationAction" at revision 0.
        return new SliceSpec("AuthenticationAction", 0);
    }

    public static TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    public static void addTextItem(Slice.Builder builder, CharSequence charSequence, List list) {
        // Unlike addPendingAction, this returns nothing and cannot be chained; the text gets a
        // null subtype and the caller's hint list.
        builder.addText(charSequence, null, list);
    }

    public static void clearOutlineAmbientShadowColor(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static boolean hasPendingIntentHint(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_PENDING_INTENT");
    }
}
