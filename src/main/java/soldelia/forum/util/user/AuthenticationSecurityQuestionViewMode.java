/*
 * Three view modes as plain constants without codes. getEntries returns OPTIONAL, REQUIRED and
 * KEEP in declaration order from a list created once.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationSecurityQuestionViewMode {
    OPTIONAL,
    REQUIRED,
    KEEP;

    private static final EnumEntries<AuthenticationSecurityQuestionViewMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AuthenticationSecurityQuestionViewMode> getEntries() {
        return $ENTRIES;
    }
}
