/*
 * Holds a forum group and its forums, filled either by Gson from the config JSON or field by field
 * through the setters when the app builds a group itself; every field is mutable and the forums
 * list is stored as given, not copied.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A forum group (gid) with its forums, as listed by get_config field=forum; also built locally for
 * the home and personal groups.
 */
public class TForumGroup implements Serializable {

    private String gid;
    private String name;
    /**
     * Only shortName is renamed from its JSON key short_name; the other fields read keys matching
     * their names.
     */
    @SerializedName("short_name")
    private String shortName;
    private String icon;
    private String color;
    private String redirect;
    /**
     * Null when neither the JSON nor setForums supplied a list, so callers cannot count on an
     * empty list.
     */
    private ArrayList<TForum> forums;

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public String getRedirect() {
        return redirect;
    }

    public ArrayList<TForum> getForums() {
        return forums;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setForums(ArrayList<TForum> forums) {
        this.forums = forums;
    }
}
