/*
 * Three dialog modes as plain constants without codes. getEntries returns PASSWORD_RESET, SECURITY
 * and USERNAME_SET in that order from a list made once when the class loads.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationBottomSheetDialogMode {
    PASSWORD_RESET,
    SECURITY,
    USERNAME_SET;

    private static final EnumEntries<AuthenticationBottomSheetDialogMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AuthenticationBottomSheetDialogMode> getEntries() {
        return $ENTRIES;
    }
}
