/*
 * Holds one server-defined dialog message as Gson fills it from JSON: the texts, an optional url,
 * the two button labels and a daily frequency. There are no setters, so the object stays as
 * parsed, and Serializable lets it be passed or stored whole.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A message the server asks the app to show in a dialog, at most dailyFrequency times a day.
 */
public class TGlobalMessage implements Serializable {

    private String id;
    private String title;
    private String message;
    private String url;
    @SerializedName("confirm_button")
    private String confirmButton;
    @SerializedName("cancel_button")
    private String cancelButton;
    /**
     * Kept as text as sent, so a caller must parse it before comparing it with a count. Gson
     * leaves it null when the key is absent.
     */
    @SerializedName("daily_frequency")
    private String dailyFrequency;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getConfirmButton() {
        return confirmButton;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getDailyFrequency() {
        return dailyFrequency;
    }
}
