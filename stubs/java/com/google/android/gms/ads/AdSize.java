// Stand-in for Google Mobile Ads' AdSize: a banner size in dp, with the named sizes the app picks from.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    /** Width that stretches to the container. */
    public static final int FULL_WIDTH = -1;
    /** Height picked by the ad. */
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50, "320x50_mb");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "468x60_as");
    public static final AdSize LARGE_BANNER = new AdSize(320, 100, "320x100_as");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "728x90_as");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "300x250_as");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "160x600_as");
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT, "smart_banner");
    public static final AdSize FLUID = new AdSize(-3, -4, "fluid");
    public static final AdSize SEARCH = new AdSize(-3, 0, "search_v2");
    public static final AdSize INVALID = new AdSize(0, 0, "invalid");

    private final int width;
    private final int height;
    private final String name;

    public AdSize(int width, int height) {
        this(width, height, (width == FULL_WIDTH ? "FULL" : String.valueOf(width)) + "x"
                + (height == AUTO_HEIGHT ? "AUTO" : String.valueOf(height)) + "_as");
    }

    private AdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public boolean isFullWidth() { return width == FULL_WIDTH; }

    public boolean isAutoHeight() { return height == AUTO_HEIGHT; }

    public boolean isFluid() { return width == -3 && height == -4; }

    public int getWidthInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (width == FULL_WIDTH) return dm.widthPixels;
        return width < 0 ? 0 : Math.round(width * dm.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int h = height == AUTO_HEIGHT ? autoHeightDp(dm) : height;
        return h < 0 ? 0 : Math.round(h * dm.density);
    }

    private static int autoHeightDp(DisplayMetrics dm) {
        float heightDp = dm.heightPixels / dm.density;
        if (heightDp <= 400) return 32;
        if (heightDp <= 720) return 50;
        return 90;
    }

    /** An anchored banner as wide as asked: 50 dp tall on phones, 90 dp on wide screens. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Ignores the context, where the SDK works the height out from the screen. For example,
        // 360 dp gives 360x50 and 728 dp gives 728x90.
        return new AdSize(widthDp, widthDp >= 728 ? 90 : 50);
    }

    /** An inline banner as wide as asked, with the height of a 300x250 rectangle scaled to that width. */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int widthDp) {
        // Ignores the context and the screen height that the SDK would use. For example, 360 dp
        // gives 360*250/300 = 300, so 360x300.
        return new AdSize(widthDp, Math.max(50, widthDp * 250 / 300));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdSize)) return false;
        AdSize other = (AdSize) o;
        return width == other.width && height == other.height && name.equals(other.name);
    }

    @Override
    public int hashCode() { return name.hashCode(); }

    @Override
    public String toString() { return name; }
}
