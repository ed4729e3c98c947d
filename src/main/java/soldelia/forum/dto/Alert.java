package soldelia.forum.dto;

import java.io.Serializable;

/**
 * Visible part of a push payload ("alert" object): the notification title and body.
 */
public class Alert implements Serializable {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
