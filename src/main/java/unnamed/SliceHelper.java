/*
 * Collects static helpers for building and inspecting android.app.slice objects: checks on slice
 * items for credential action hints, a fixed action spec, builder creation, and adding text and
 * action items. Each helper wraps a single platform call.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.app.slice.SliceSpec;
import android.net.Uri;

import java.util.List;

public abstract class SliceHelper {
    public static boolean hasActionSubtextHint(SliceItem sliceItem) {
        // Each hint check compares against a fixed androidx.credentials hint string, so an item
        // matches only if it was built with exactly that string.
        return sliceItem.hasHint("androidx.credentials.provider.action.HINT_ACTION_SUBTEXT");
    }

    public static boolean hasPendingIntentHint(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.action.SLICE_HINT_PENDING_INTENT");
    }

    public static boolean hasActionTitleHint(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.action.HINT_ACTION_TITLE");
    }

    public static SliceSpec createActionSpec() {
        // Every action slice built here gets the same spec: type Action at revision 0.
        return new SliceSpec("Action", 0);
    }

    public static Slice.Builder createSliceBuilder(Uri uri, SliceSpec sliceSpec) {
        return new Slice.Builder(uri, sliceSpec);
    }

    public static Slice.Builder wrapBuilder(Slice.Builder builder) {
        // The new builder is built from the given parent builder, as the platform's sub-slice
        // constructor.
        return new Slice.Builder(builder);
    }

    public static Slice.Builder addTextList(Slice.Builder builder, CharSequence charSequence, List list) {
        // Passes null as the subtype, so the text item carries only the given hints.
        return builder.addText(charSequence, null, list);
    }

    public static void doNothing() {
    }

    public static void emptyAction() {
    }

    public static void addActionItem(Slice.Builder builder, PendingIntent pendingIntent, Slice slice) {
        builder.addAction(pendingIntent, slice, null);
    }

    public static Slice.Builder addTextItem(Slice.Builder builder, CharSequence charSequence, List list) {
        return builder.addText(charSequence, null, list);
    }
}
