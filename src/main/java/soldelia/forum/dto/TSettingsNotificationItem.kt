/*
 * Carries a title, a description and a notification status, copied from the constructor arguments
 * into mutable properties.
 */
package soldelia.forum.dto

import soldelia.forum.app.setting.utils.SettingsNotificationStatus

class TSettingsNotificationItem(title: String, desc: String, settingsNotificationStatus: SettingsNotificationStatus) {
    /**
     * Declared nullable, but the constructor always sets a non-null value, so it can become null
     * only by a later assignment.
     */
    var settingsNotificationStatus: SettingsNotificationStatus? = null
    var title = ""
    var desc = ""

    init {
        this.title = title
        this.desc = desc
        this.settingsNotificationStatus = settingsNotificationStatus
    }
}
