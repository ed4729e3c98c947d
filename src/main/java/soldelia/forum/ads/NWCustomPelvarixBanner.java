package soldelia.forum.ads;

import android.app.Activity;

import com.pelvarix.ads.PelvarixAdListener;
import com.pelvarix.ads.PelvarixAdSize;
import com.pelvarix.ads.PelvarixBanner;

public class NWCustomPelvarixBanner extends PelvarixBanner {
    private PelvarixAdListener pelvarixAdListener;

    /**
     * Keeps its own reference as well as registering the listener on the banner, so
     * getPelvarixAdListener can return it later.
     */
    public void setPelvarixAdListener(PelvarixAdListener pelvarixAdListener) {
        this.pelvarixAdListener = pelvarixAdListener;
        this.setAdListener(pelvarixAdListener);
    }

    public PelvarixAdListener getPelvarixAdListener() {
        return pelvarixAdListener;
    }

    public NWCustomPelvarixBanner(Activity activity, String bannerId, PelvarixAdSize pelvarixAdSize, String platform) {
        super(activity, bannerId, pelvarixAdSize, platform);
    }
}
