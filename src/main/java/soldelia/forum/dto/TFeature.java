package soldelia.forum.dto;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * One feature switch of feature/list: its name and value.
 */
public class TFeature implements Serializable {

    private String name;
    private String value;
    /**
     * What the feature carries besides its switch, e.g. the reminders of "scheduled_reminder".
     */
    private JsonElement items;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public JsonElement getItems() {
        return items;
    }
}
