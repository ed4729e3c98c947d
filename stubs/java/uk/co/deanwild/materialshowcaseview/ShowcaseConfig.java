// Stand-in for MaterialShowcaseView's ShowcaseConfig: settings a sequence applies to its items.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    public static final int DEFAULT_MASK_COLOUR = 0xdd000000;
    public static final long DEFAULT_DELAY = 0;

    private long delay = DEFAULT_DELAY;
    private boolean delaySet;
    private int maskColour = DEFAULT_MASK_COLOUR;
    private boolean maskColourSet;

    public long getDelay() { return delay; }

    public void setDelay(long delay) {
        this.delay = delay;
        this.delaySet = true;
    }

    public int getMaskColor() { return maskColour; }

    public void setMaskColor(int maskColour) {
        this.maskColour = maskColour;
        this.maskColourSet = true;
    }

    boolean isDelaySet() { return delaySet; }

    boolean isMaskColourSet() { return maskColourSet; }
}
