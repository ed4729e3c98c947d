package soldelia.forum.dto;

import java.io.Serializable;

/**
 * Thread icons; special marks a special thread icon.
 */
public class TIcons implements Serializable {

    private String special;

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }
}
