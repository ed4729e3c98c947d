package soldelia.forum.ads;

import android.content.Context;

import com.elmefen.AdControl;

/**
 * Pixel banner view: the Pixel SDK's AdControl, with the listener setter NWAd_Pixel uses.
 */
public class NWCustomElmeFenView extends AdControl {
    public NWCustomElmeFenView(Context context) {
        super(context);
    }

    public void setAdListener(AdControl.OnPMAdListener listener) {
        setOnPMAdListener(listener);
    }
}
