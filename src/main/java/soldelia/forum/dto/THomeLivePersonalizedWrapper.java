/*
 * Holds lists of ignored authors and ignored forums beside the TStatusWrapper fields; with no
 * annotations the JSON keys are the field names, and ignoredFids holds whole TForum objects, not
 * bare ids.
 */
package soldelia.forum.dto;

import java.util.ArrayList;

public class THomeLivePersonalizedWrapper extends TStatusWrapper {
    private ArrayList<TAuthor> ignoredAuthors;
    private ArrayList<TForum> ignoredFids;

    public ArrayList<TAuthor> getIgnoredAuthors() {
        return ignoredAuthors;
    }

    public ArrayList<TForum> getIgnoredFids() {
        return ignoredFids;
    }

    public void setIgnoredAuthors(ArrayList<TAuthor> ignoredAuthors) {
        this.ignoredAuthors = ignoredAuthors;
    }

    public void setIgnoredFids(ArrayList<TForum> ignoredFids) {
        this.ignoredFids = ignoredFids;
    }
}
