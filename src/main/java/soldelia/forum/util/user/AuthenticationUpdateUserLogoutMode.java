/*
 * Four logout modes as plain constants without codes. REDIRECT_TO_HOME_AND_LOGIN is declared last,
 * so its ordinal is 3 even though its name joins the first two.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationUpdateUserLogoutMode {
    REDIRECT_TO_HOME,
    REDIRECT_TO_LOGIN,
    SILENT,
    REDIRECT_TO_HOME_AND_LOGIN;

    private static final EnumEntries<AuthenticationUpdateUserLogoutMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AuthenticationUpdateUserLogoutMode> getEntries() {
        return $ENTRIES;
    }
}
