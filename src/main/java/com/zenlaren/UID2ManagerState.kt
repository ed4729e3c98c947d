/*
 * Lists the identity states a manager can report; only Refreshed, Established and Expired carry
 * the UID2Identity they concern.
 */
package com.zenlaren

import com.zenlaren.data.UID2Identity

sealed interface UID2ManagerState {
    object NoIdentity : UID2ManagerState
    data class Refreshed(val identity: UID2Identity) : UID2ManagerState
    data class Established(val identity: UID2Identity) : UID2ManagerState
    object Invalid : UID2ManagerState
    object OptOut : UID2ManagerState
    object RefreshExpired : UID2ManagerState
    data class Expired(val identity: UID2Identity) : UID2ManagerState
}
