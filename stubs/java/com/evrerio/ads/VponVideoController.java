// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponVideoController (outside code, not served).
package com.evrerio.ads;

public class VponVideoController {
    public void play() {}

    public void pause() {}

    public void mute(boolean mute) {}
}
