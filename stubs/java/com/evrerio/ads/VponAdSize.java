// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponAdSize (outside code, not served).
package com.evrerio.ads;

public final class VponAdSize {
    public static final VponAdSize BANNER = new VponAdSize(320, 50, "BANNER");
    public static final VponAdSize IAB_MRECT = new VponAdSize(300, 250, "IAB_MRECT");
    public static final VponAdSize VPON_IN_READ_VIDEO = new VponAdSize(-1, -2, "VPON_IN_READ_VIDEO");

    private final int width;
    private final int height;
    private final String name;

    public VponAdSize(int width, int height) {
        this(width, height, width + "x" + height);
    }

    private VponAdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return name;
    }
}
