// Stand-in for the Pelvarix ad SDK's ad sizes (com.pelvarix.ads), which is not served.
package com.pelvarix.ads;

public class PelvarixAdSize {
    public static final PelvarixAdSize SMART_BANNER = new PelvarixAdSize(-1, -2);
    public static final PelvarixAdSize BANNER = new PelvarixAdSize(320, 50);
    public static final PelvarixAdSize IAB_MRECT = new PelvarixAdSize(300, 250);

    private final int width;
    private final int height;

    public PelvarixAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
