/*
 * Gson wrapper for a thematic section: its thread list from "list_thematic_threads", its title
 * from "section_name", and a description.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TThematicThreadsWrapper extends TStatusWrapper {

    @SerializedName("list_thematic_threads")
    private ArrayList<TThread> threads;
    @SerializedName("section_name")
    private String sectionName;
    private String description;

    public ArrayList<TThread> getThreads() {
        return threads;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getDescription() {
        return description;
    }
}
