/*
 * Status response that also carries a location string, read and changed through plain accessors.
 */
package soldelia.forum.dto;

public class TLocationWrapper extends TStatusWrapper {
    String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
