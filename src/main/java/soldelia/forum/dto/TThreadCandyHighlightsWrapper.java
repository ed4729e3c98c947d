/*
 * Adds the list from the highlight key to the inherited status fields; the list stays null, not
 * empty, unless the input supplied it.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class TThreadCandyHighlightsWrapper extends TStatusWrapper {
    @SerializedName("highlight")
    @Nullable
    private ArrayList<TThreadCandyHighlight> threadCandyHighlights;


    @Nullable
    public final ArrayList<TThreadCandyHighlight> getThreadCandyHighlights() {
        return this.threadCandyHighlights;
    }
}
