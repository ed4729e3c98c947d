/*
 * Reply that nests the push settings object under the notification_settings key. It is null when
 * that key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TNotificationSettingWrapper extends TStatusWrapper {

    @SerializedName("notification_settings")
    private TNotificationSetting notificationSetting;

    public TNotificationSetting getNotificationSetting() {
        return notificationSetting;
    }
}
