/*
 * Maps string error codes to named constants. getValue gives each constant's code, and that code
 * differs from the constant's name; for example, InvalidRecaptcha carries
 * "register_captcha_check_failed". To match an incoming code, compare it with getValue and not
 * with valueOf, since valueOf looks up the constant name and would throw for such a code.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationErrCode {
    LoginSecurityQuestionRequired("login_secques"),
    InvalidRecaptcha("register_captcha_check_failed"),
    RegisterMethodDisabled("register_method_disable"),
    LoginFacebookUserNotExistUwants("member_nonexistence"),
    LoginFacebookUserExistUwants("fb_email_matched");

    private static final EnumEntries<AuthenticationErrCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    AuthenticationErrCode(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<AuthenticationErrCode> getEntries() {
        return $ENTRIES;
    }
}
