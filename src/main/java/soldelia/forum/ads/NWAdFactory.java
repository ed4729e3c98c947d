/*
 * Builds the ad object for one slot by matching the source string of originAd against a fixed,
 * ordered list of network prefixes. getAd first replaces originAd's key with the unit id from
 * NWAdManager.extractAdUnitId, logs the request, and returns null when adParam disables all ads.
 * Otherwise the first matching prefix picks an ad class and a listener class. The listener is
 * built with alterOriginAd and adParam and gets the caller's nwAdListener as its callback. The
 * matched source string is appended to adParam's source history. A source that matches no prefix
 * returns null and adds nothing to the history.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;

/**
 * Factory class:
 *  Generate ad object with specific unitId by source from the string.
 *
 */
public class NWAdFactory {
    /**
     * Detect the source of ad from the string.
     */
    private static String extractAdSrc(String prefix, String source) {
        // An empty prefix or source yields an empty string, which equals no prefix tested in
        // getAd, so such a source ends in the final null branch.
        if ( TextUtils.isEmpty(prefix) || TextUtils.isEmpty(source) ) {
            return "";
        }

        // A source matches when it is the prefix itself, the post-list name
        // NWAdManager.getAdSourcePostList gives for the prefix, or either of these followed by a
        // dash and a suffix. Example: "innity-3" fails the equality tests, starts with "innity-",
        // and so returns "innity".
        if ( source.equals(prefix) || source.equals(NWAdManager.getAdSourcePostList(prefix)) ) {
            return prefix;
        } else if ( source.startsWith(prefix + "-") ) {
            return prefix;
        } else if ( source.startsWith(NWAdManager.getAdSourcePostList(prefix) + "-") ) {
            return prefix;
        }

        // Because the suffix rule needs a dash, a source such as "vpon_native" does not match
        // "vpon" through the dash tests and falls through to here for that prefix.
        return "";
    }

    /**
     * Get the object of ad.
     * @param nwAdListener  The listener for broadcasting the event to the caller of NWAdFactory.getAd.
     */
    public static NWAd getAd(Context context, TAd originAd, TAd alterOriginAd, TAdParam adParam, NWAdListener nwAdListener) {
        // The key is replaced before the disabled check, so originAd is changed even when this
        // method returns null.
        originAd.setKey(NWAdManager.extractAdUnitId(originAd.getKey(), adParam));

        TUtil.log(NWAdManager.TAG, "NWAdFactory :: " + originAd.getSource());
        TUtil.log(NWAdManager.TAG, "NWAdFactory :: AdUnit >>> " + originAd.getKey());
        TUtil.log(NWAdManager.TAG, "NWAdFactory :: GID >>> " + adParam.getGid());
        TUtil.log(NWAdManager.TAG, "NWAdFactory :: FID >>> " + adParam.getFid());
        TUtil.log(NWAdManager.TAG, "NWAdFactory :: ContentUrl >>> " + adParam.getContentUrl());
        // When all ads are disabled, null is returned before any ad or listener is built and
        // before the history is touched.
        if ( adParam.isAllAdsDisabled() ) {
            CommonHelpers.logErrorConcat3("  >> NWAdFactory :: AD Disabled!!!! Ignore actions! [", adParam.toString(), "]", NWAdManager.TAG);
            return null;
        }

        // Start factory
        if ( extractAdSrc("admob", originAd.getSource()).equals("admob") || extractAdSrc("adx", originAd.getSource()).equals("adx") ) {
            NWAd_AdMob admob = new NWAd_AdMob(context, originAd, adParam);
            // alterOriginAd goes only to the listener, never to the ad object, while the ad itself
            // is built from originAd.
            NWAdListener adListener = new NWAdmobListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            admob.setAdListener(adListener);
            // The full source string, suffix included, is recorded, and only once an ad object has
            // been built.
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return admob;
        } else if ( extractAdSrc("adbroker", originAd.getSource()).equals("adbroker") ) {
            NWAd_AdBroker adbroker = new NWAd_AdBroker(context, originAd, adParam);
            NWAdListener adListener = new NWAdBrokerListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            adbroker.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return adbroker;
        } else if ( extractAdSrc("nwfb", originAd.getSource()).equals("nwfb") ) {
            NWAd_FbNative nwfb = new NWAd_FbNative(context, originAd, adParam);
            NWAdListener adListener = new NWFbNativeListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            nwfb.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return nwfb;
        } else if ( extractAdSrc("admob_native", originAd.getSource()).equals("admob_native") || extractAdSrc("dfp_native", originAd.getSource()).equals("dfp_native") ) {
            NWAd_AdMobNative admob = new NWAd_AdMobNative(context, originAd, adParam);
            NWAdListener adListener = new NWAdmobNativeListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            admob.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return admob;
        } else if ( extractAdSrc("dfp", originAd.getSource()).equals("dfp") ) {
            NWAd_Dfp dfp = new NWAd_Dfp(context, originAd, adParam);
            NWAdListener adListener = new NWDfpListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            dfp.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return dfp;
        } else if ( extractAdSrc("webad", originAd.getSource()).equals("webad") ) {
            NWAd_WebAd webad = new NWAd_WebAd(context, originAd, adParam);
            NWAdListener adListener = new NWWebAdListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            webad.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return webad;
        } else if ( extractAdSrc("adsense_search", originAd.getSource()).equals("adsense_search") ) {
            NWAd_AdsenseSearch adsense = new NWAd_AdsenseSearch(context, originAd, adParam);
            NWAdListener adListener = new NWAdsenseSearchListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            adsense.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return adsense;
        } else if ( extractAdSrc("afs_native", originAd.getSource()).equals("afs_native") ) {
            NWAd_AfsNativeSearch afsNative = new NWAd_AfsNativeSearch(context, originAd, adParam);
            NWAdListener adListener = new NWAfsNatievSearchListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            afsNative.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return afsNative;
        } else if ( extractAdSrc("lorvera", originAd.getSource()).equals("lorvera") ) {
            NWAd_Lorvera lorvera = new NWAd_Lorvera(context, originAd, adParam);
            NWAdListener adListener = new NWLorveraListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            lorvera.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return lorvera;
        } else if ( extractAdSrc("vpon", originAd.getSource()).equals("vpon") ) {
            NWAd_Vpon vpon = new NWAd_Vpon(context, originAd, adParam);
            NWAdListener adListener = new NWVponListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            vpon.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return vpon;
        } else if ( extractAdSrc("vpon_native", originAd.getSource()).equals("vpon_native") ) {
            NWAd_VponNative vpon = new NWAd_VponNative(context, originAd, adParam);
            NWAdListener adListener = new NWVponNativeListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            vpon.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return vpon;
        } else if ( extractAdSrc("innity", originAd.getSource()).equals("innity") ) {
            NWAd_Innity innity = new NWAd_Innity(context, originAd, adParam);
            NWAdListener adListener = new NWInnityListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);
            innity.setAdListener(adListener);
            adParam.getAdSourceHistory().add(originAd.getSource()); // Add to history
            return innity;
        } else if ( extractAdSrc("huawei", originAd.getSource()).equals("huawei") ) {
            // The two Huawei branches build the listener first and hand it to the ad's constructor
            // instead of calling setAdListener, so its callback is already set when the ad is
            // created.
            NWAdListener adListener = new NWHuaweiListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);

            NWAd_Huawei huawei = new NWAd_Huawei(context, originAd, adParam, adListener);
            // Like the other branches, this one records the source in the history only after the
            // ad object exists.
            adParam.getAdSourceHistory().add(originAd.getSource());
            return huawei;
        } else if ( extractAdSrc("huawei_native", originAd.getSource()).equals("huawei_native") ) {
            NWAdListener adListener = new NWHuaweiNativeListener(context, alterOriginAd, adParam);
            adListener.setCallback(nwAdListener);

            NWAd_HuaweiNative huawei = new NWAd_HuaweiNative(context, originAd, adParam, adListener);
            adParam.getAdSourceHistory().add(originAd.getSource());
            return huawei;
        }  else {
            // An unrecognized source, including an empty one, returns null without building a
            // listener or recording history.
            return null;
        }
    }
}
