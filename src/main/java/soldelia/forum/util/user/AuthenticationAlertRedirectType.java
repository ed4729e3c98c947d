/*
 * Ten alert outcomes as plain constants with no attached code, so callers can tell them apart only
 * by identity, name or ordinal. getEntries returns all ten in declaration order.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationAlertRedirectType {
    AUTH_FAILED,
    EMAIL_REGISTER,
    EMAIL_BIND,
    EMAIL_BIND_SUCCESS,
    EMAIL_BIND_QUICK_GEN,
    EMAIL_EDM,
    PASSWORD_RESET,
    LOGOUT,
    HUAWEI_CREDENTIAL_MANAGER_SAVE,
    PHONE_BIND_SUCCESS;

    private static final EnumEntries<AuthenticationAlertRedirectType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AuthenticationAlertRedirectType> getEntries() {
        return $ENTRIES;
    }
}
