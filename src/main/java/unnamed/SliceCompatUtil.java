/*
 * Static wrappers that each make one call on a newer Android API. They build text precompute
 * params, check or tag slice entries for remote credential entries, mark a view as an
 * accessibility heading, and set line spacing fallbacks on a StaticLayout builder.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.app.slice.SliceSpec;
import android.text.PrecomputedText;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

public abstract class SliceCompatUtil {
    public static PrecomputedText.Params.Builder createPrecomputedParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static boolean hasPendingIntentHint(SliceItem sliceItem) {
        // Matches only an item that carries this exact hint string; any other hint gives false.
        return sliceItem.hasHint("androidx.credentials.provider.remoteEntry.SLICE_HINT_PENDING_INTENT");
    }

    public static SliceSpec createRemoteEntrySpec() {
        // Spec of type RemoteEntry at revision 1.
        return new SliceSpec("RemoteEntry", 1);
    }

    public static void markAccessibilityHeading(View view) {
        view.setAccessibilityHeading(true);
    }

    public static void setLineSpacingFallbacks(StaticLayout.Builder builder, boolean useFallbacks) {
        builder.setUseLineSpacingFromFallbacks(useFallbacks);
    }

    public static void addPendingAction(Slice.Builder builder, PendingIntent pendingIntent, Slice slice) {
        // Null is passed as the subtype, so the added action carries no subtype.
        builder.addAction(pendingIntent, slice, null);
    }
}
