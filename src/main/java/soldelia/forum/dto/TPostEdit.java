/*
 * Holds a post for editing as Gson reads it: the text in plain, HTML and quoted form, the payment
 * fields, attachments, poll options and poll settings. There are no setters.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post as returned for editing by thread/edit.
 */
public class TPostEdit implements Serializable {

    private String subject;
    private String message;
    @SerializedName("html_message")
    private String htmlMessage;
    @SerializedName("quote_message")
    private String quoteMessage;
    /**
     * first_post is a text flag, not a boolean. A missing key leaves it null.
     */
    @SerializedName("first_post")
    private String firstPost;
    /**
     * price, method and method_detail are kept as sent, and nothing here checks or parses them.
     */
    private String price;
    private String method;
    @SerializedName("method_detail")
    private String methodDetail;
    private ArrayList<TAttachment> attachments;
    /**
     * poll_options reuses TPolloptions, while the poll settings arrive separately in options. Each
     * is null when its key is absent.
     */
    @SerializedName("poll_options")
    private ArrayList<TPolloptions> pollOptions;
    private TPostEditOptions options;

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getHtmlMessage() {
        return htmlMessage;
    }

    public String getQuoteMessage() {
        return quoteMessage;
    }

    public String getFirstPost() {
        return firstPost;
    }

    public String getPrice() {
        return price;
    }

    public String getMethod() {
        return method;
    }

    public String getMethodDetail() {
        return methodDetail;
    }

    public ArrayList<TAttachment> getAttachments() {
        return attachments;
    }

    public ArrayList<TPolloptions> getPollOptions() {
        return pollOptions;
    }

    public TPostEditOptions getOptions() {
        return options;
    }
}
