/*
 * Carries one string decoded by Gson from threadmode_change_message; the field is package-private,
 * so code in this package can read it without the getter.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TPostNonWhiteListAlert implements Serializable {
    @SerializedName("threadmode_change_message")
    String threadmodeChangeMessage;

    public String getThreadmodeChangeMessage() {
        return threadmodeChangeMessage;
    }

    public void setThreadmodeChangeMessage(String threadmodeChangeMessage) {
        this.threadmodeChangeMessage = threadmodeChangeMessage;
    }
}
