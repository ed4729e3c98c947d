/*
 * Holds one optional linkage record for each sign-in provider and for phone; null means no record.
 */
package soldelia.forum.util.user

import java.io.Serializable

data class AuthenticationLinkageRecords(
    val facebook: AuthenticationLinkageRecord?,
    val google: AuthenticationLinkageRecord?,
    val apple: AuthenticationLinkageRecord?,
    val openpass: AuthenticationLinkageRecord?,
    val phone: AuthenticationLinkageRecord?
) : Serializable
