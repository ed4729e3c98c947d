package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A thread type (typeid) of a forum: its id, the name shown (value), the post template of the
 * type, and whether it is highlighted ("1"). selected is local: the type picked in a list.
 */
public class TTypes implements Serializable {

    private String id;
    private String value;
    private String template;
    private String highlight;
    private transient boolean selected;

    public String getHighlight() {
        return highlight;
    }

    public String getId() {
        return id;
    }

    public String getTemplate() {
        return template;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
