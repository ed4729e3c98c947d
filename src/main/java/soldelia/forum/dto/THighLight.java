/*
 * Holds a thread title's highlight as text, and its setters let the app change it after parsing.
 */
package soldelia.forum.dto;

import java.io.Serializable;

/**
 * Thread title highlight: a colour code and a weight ("bold").
 */
public class THighLight implements Serializable {

    private String color_code;
    private String weight;
    /**
     * color has no setter and is kept apart from color_code.
     */
    private String color;

    public String getColor_code() {
        return color_code;
    }

    public String getWeight() {
        return weight;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getColor() {
        return color;
    }
}
