/*
 * Reply with two thread lists for extended reading, read from list_extended_reading and
 * list_related_extended_reading; either is null when the reply lacks its key.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TExtendReadingWrapper extends TStatusWrapper {

    @SerializedName("list_extended_reading")
    private ArrayList<TThread> listExtendedReading;
    @SerializedName("list_related_extended_reading")
    private ArrayList<TThread> listRelatedExtendedReading;

    public ArrayList<TThread> getListExtendedReading() {
        return listExtendedReading;
    }

    public ArrayList<TThread> getListRelatedExtendedReading() {
        return listRelatedExtendedReading;
    }
}
