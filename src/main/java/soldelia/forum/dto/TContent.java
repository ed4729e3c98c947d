/*
 * Serializable value that holds a type, a key and optional header image and header landing values,
 * all as strings, with constructors for two or four of them.
 */
package soldelia.forum.dto;

import java.io.Serializable;

public class TContent implements Serializable {

    private String type;
    private String key;
    private String headerImage;
    private String headerLanding;

    /**
     * Sets all four fields to empty strings, so the getters never return null for an object made
     * this way.
     */
    public TContent() {
        this.type = "";
        this.key = "";
        this.headerImage = "";
        this.headerLanding = "";
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getHeaderLanding() {
        return headerLanding;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public void setHeaderLanding(String headerLanding) {
        this.headerLanding = headerLanding;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The header fields default to empty strings, while type and key are stored as given, null
     * included.
     */
    public TContent(String type, String key) {
        this.headerImage = "";
        this.headerLanding = "";
        this.type = type;
        this.key = key;
    }

    /**
     * Stores all four values as passed, with no null checks.
     */
    public TContent(String type, String key, String headerImage, String headerLanding) {
        this.type = type;
        this.key = key;
        this.headerImage = headerImage;
        this.headerLanding = headerLanding;
    }
}
