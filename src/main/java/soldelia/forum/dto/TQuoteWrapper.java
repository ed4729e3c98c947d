package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of thread/quote: the quoted message as BBCode and as HTML.
 */
public class TQuoteWrapper extends TStatusWrapper {

    private String message;
    @SerializedName("html_message")
    private String htmlMessage;

    public String getMessage() {
        return message;
    }

    public String getHtmlMessage() {
        return htmlMessage;
    }
}
