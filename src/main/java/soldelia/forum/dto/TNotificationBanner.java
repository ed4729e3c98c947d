/*
 * Immutable banner description with six string fields: text, image and landing URLs, a flip value
 * and two colours. The no-arg constructor sets each field to an empty string, so a banner built
 * without data returns "" from every getter. Values come back exactly as stored, with no parsing
 * of the colour or flip text.
 */
package soldelia.forum.dto;

import org.jetbrains.annotations.NotNull;

public final class TNotificationBanner {
    @NotNull
    private final String text;

    @NotNull
    private final String imgUrl;

    @NotNull
    private final String landingUrl;

    @NotNull
    private final String flip;

    @NotNull
    private final String bgColor;

    @NotNull
    private final String textColor;

    public TNotificationBanner() {
        this.text = "";
        this.imgUrl = "";
        this.landingUrl = "";
        this.flip = "";
        this.bgColor = "";
        this.textColor = "";
    }

    @NotNull
    public final String getBgColor() {
        return this.bgColor;
    }

    @NotNull
    public final String getFlip() {
        return this.flip;
    }

    @NotNull
    public final String getImgUrl() {
        return this.imgUrl;
    }

    @NotNull
    public final String getLandingUrl() {
        return this.landingUrl;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public final String getTextColor() {
        return this.textColor;
    }
}
