/*
 * Reply holding the forum list under mod_freq_forums, beside what TStatusWrapper carries.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TModFrequentForumsWrapper extends TStatusWrapper {

    @SerializedName("mod_freq_forums")
    private ArrayList<TForum> modFrequentForums;

    public ArrayList<TForum> getModFrequentForums() {
        return modFrequentForums;
    }
}
