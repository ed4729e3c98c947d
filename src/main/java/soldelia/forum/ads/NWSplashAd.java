/*
 * Base type for splash ads: subclasses supply the unit id setter, show and listener hookup, while
 * the unit id and stop flag are kept here.
 */
package soldelia.forum.ads;

public abstract class NWSplashAd {
    protected String adUnitId;
    protected boolean isThisAdNetworkStopped;

    public NWSplashAd(){

    }

    public String getAdUnitId() {
        return adUnitId;
    };

    public abstract void setAdUnitId(String skey);

    public abstract void show();

    public abstract void setAdListener(NWSplashAdListener vponInterstitialAdListener_bigBannerAd);
}
