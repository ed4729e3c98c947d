/*
 * Carries two notification lists with their counts, plus an information bar string, read from
 * snake_case JSON keys on top of TStatusWrapper. The general list's count arrives as a small
 * TCount object while the personal count is a bare string, so callers read the two counts
 * differently.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TNotificationWrapper extends TStatusWrapper {
    /**
     * The field is named after its key, get_notification, which is why its getter reads
     * getGetNotification.
     */
    @SerializedName("get_notification")
    private ArrayList<TNotification> getNotification;

    @SerializedName("get_notification_count")
    private TCount getNotificationCount;

    @SerializedName("information_bar")
    private String informationBar;

    @SerializedName("personal_notification")
    private ArrayList<TNotification> personalNotification;

    @SerializedName("personal_notification_count")
    private String personalNotificationCount;

    public ArrayList<TNotification> getGetNotification() {
        return getNotification;
    }

    /**
     * Read the number through getCount() on the returned object; the object itself is null if the
     * key was absent.
     */
    public TCount getGetNotificationCount() {
        return getNotificationCount;
    }

    public String getInformationBar() {
        return informationBar;
    }

    public ArrayList<TNotification> getPersonalNotification() {
        return personalNotification;
    }

    public String getPersonalNotificationCount() {
        return personalNotificationCount;
    }

    public void setGetNotification(ArrayList<TNotification> getNotification) {
        this.getNotification = getNotification;
    }

    public void setGetNotificationCount(TCount getNotificationCount) {
        this.getNotificationCount = getNotificationCount;
    }

    public void setInformationBar(String informationBar) {
        this.informationBar = informationBar;
    }

    public void setPersonalNotification(ArrayList<TNotification> personalNotification) {
        this.personalNotification = personalNotification;
    }

    public void setPersonalNotificationCount(String personalNotificationCount) {
        this.personalNotificationCount = personalNotificationCount;
    }

    /**
     * Holds the general notification count as a string under the key "count", matched by field
     * name.
     */
    public class TCount implements Serializable {
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
