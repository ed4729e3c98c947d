/*
 * Read-only identity record: the no-arg constructor sets all three fields to empty strings and
 * only getters are offered, so an instance built without data returns "" rather than null. The
 * @NotNull marks are JetBrains annotations for tools and are not checked at runtime.
 */
package soldelia.forum.dto;

import org.jetbrains.annotations.NotNull;

public final class TMyIdentity {
    @NotNull
    private final String identity;

    @NotNull
    private final String identityType;

    @NotNull
    private final String verificationStatus;

    public TMyIdentity() {
        this.identityType = "";
        this.identity = "";
        this.verificationStatus = "";
    }

    @NotNull
    public final String getIdentity() {
        return this.identity;
    }

    @NotNull
    public final String getIdentityType() {
        return this.identityType;
    }

    @NotNull
    public final String getVerificationStatus() {
        return this.verificationStatus;
    }
}
