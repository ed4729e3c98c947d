/*
 * Wraps a status response whose list_redeem_recipients JSON value Gson reads into TRecipients. The
 * field is package-private.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TRecipientsWrapper extends TStatusWrapper {

    @SerializedName("list_redeem_recipients")
    TRecipients recipients;

    public TRecipients getRecipients() {
        return recipients;
    }

    public void setRecipients(TRecipients recipients) {
        this.recipients = recipients;
    }
}
