/*
 * Wraps a Vpon native ad whose view layout depends on the page. The constructor checks whether the
 * source network is stopped and derives the unit id from the key and adParam through
 * NWAdManager.extractAdUnitId. setAdUnitId then builds the page-specific NWBaseVponNativeAdView.
 * load() wires a new VponNativeListener and the NWAdListener into that view, sets the unit and
 * shows it in adParam's container, and the same view is the object exchanged with the pool.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;

import com.evrerio.ads.VponAdListener;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

public class NWAd_VponNative extends NWAd{

	Context context;
	NWBaseVponNativeAdView adView;

	String adUnitId;
	NWAdListener nwAdListener;
	private TAd targetAd;
	private TAdParam adParam;

	public NWAd_VponNative(Context context, TAd targetAd, TAdParam adParam){
		this.context     = context;
		this.targetAd    = targetAd;
		this.adParam     = adParam;

		// targetAd must be non-null here, because its source is read before any check.
		isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(targetAd.getSource());
		if ( isThisAdNetworkStopped ) return;

		String key = targetAd.getKey();
		setAdUnitId(NWAdManager.extractAdUnitId(key, this.adParam));
	}

	/**
	 * Chooses the cell view by page class name. The home, video, news and thematic pages get the
	 * gallery cell; THREAD_LIST gets the gallery cell for view modes 0 and 1 and the text cell
	 * otherwise; any unmatched page falls back to the thread text cell. The method returns null
	 * only when context is null.
	 */
	private NWBaseVponNativeAdView createAdView(Context context, TAdParam adParam){
		if(null == context) return null;
		if ("HOME_FOCUS".equals(adParam.getPageClassName()) ||
				"HOME_PERSONALIZE".equals(adParam.getPageClassName()) ||
				"VIDEO_CHANNEL".equals(adParam.getPageClassName()) ||
				"VIDEO_CHANNEL".equals(adParam.getPageClassName()) ||
				"NEWS".equals(adParam.getPageClassName()) ||
				"HOME_THEMATIC".equals(adParam.getPageClassName())) {
			return new NWVponNativeAdView_CellThreadGallery(context, adParam);
		} else if("THREAD_LIST".equals(adParam.getPageClassName())){
			if(adParam.getViewMode() == 1){
				return new NWVponNativeAdView_CellThreadGallery(context, adParam);
			} else if(adParam.getViewMode() == 0){
				return new NWVponNativeAdView_CellThreadGallery(context, adParam);
			} else {
				return new NWVponNativeAdView_CellThreadText(context, adParam);
			}
		} else if("POST_LIST".equals(adParam.getPageClassName())){
			// On POST_LIST pages, adParam's extra is overwritten with the target's "view_type"
			// value before the view is built from adParam.
			adParam.setExtra(NWAdManager.getExtraStrByKey(this.targetAd, "view_type"));
			return new NWVponNativeAdView_CellPostList_2(context, adParam);
		} else if("RANK_TOPIC".equals(adParam.getPageClassName())){
			return new NWVponNativeAdView_CellRankTopic(context, adParam);
		} else if(NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName())){
			return new NWVponNativeAdView_CellMine(context, adParam);
		} else if("BROWSER".equals(adParam.getPageClassName())){
			return new NWVponNativeAdView_CellBrowser(context, adParam);
		} else if("IMAGE_VIEWER".equals(adParam.getPageClassName())){
			return new NWVponNativeAdView_CellImageViewer(context, adParam);
		} else if("EXTENDED_READING".equals(adParam.getPageClassName())){
			return new NWVponNativeAdView_CellExtendedReading(context, adParam);
		} else if("INFO_BAR".equals(adParam.getPageClassName())){
			return new NWVponNativeAdView_CellInfoBar(context, adParam);
		} else{
			return new NWVponNativeAdView_CellThreadText(context, adParam);
		}
	}

	@Override
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
		// Every call rebuilds the view and drops the previous one, so context and adParam must
		// already be assigned, as the constructor does.
		this.adView = createAdView(context, adParam);
	}

	@Override
	public String getAdUnitId() {
		return adUnitId;
	}

	@Override
	public void setAdListener(NWAdListener listener) {
		this.nwAdListener = listener;
	}

	public NWAdListener getNwAdListener() { return nwAdListener;}

	@Override
	public void load() {
		if(isThisAdNetworkStopped) return;
		// When createAdView returned null, load does nothing and no callback ever fires.
		if(null != adView){
			// A new listener is created on each load, so the once-only error flag starts fresh for
			// every load.
			adView.setAdListener(new VponNativeListener());
			adView.setNwAdListener(nwAdListener);
			adView.setAdUnit(adUnitId);
			adView.show(adParam.getAdContainer());
		}
	}

	@Override
	public Object getObjForPool() {
		return this.adView;
	}

	@Override
	public void setObjForPool(Object newObj) {
		this.adView = (NWBaseVponNativeAdView)newObj;
	}

	@Override
	public View getAdView() {
		return this.adView;
	}

	@Override
	public Object getAdObject() {
		return this.adView;
	}

	/**
	 * Opening is reported to the NWAdListener as a click, and leaving the application is ignored.
	 */
	private class VponNativeListener extends VponAdListener{
		private boolean isErrorHandled = false;

		@Override
		public void onAdLoaded() {
			TUtil.log(NWAdManager.TAG, "Vpon Native: onAdLoaded()");
			if (nwAdListener != null)
				nwAdListener.onNWAdLoaded(NWAd_VponNative.this);
		}


		@Override
		public void onAdOpened() {
			TUtil.log(NWAdManager.TAG, "Vpon Native: onAdClicked()");
			if (nwAdListener != null)
				nwAdListener.onNWAdClicked();
		}

		@Override
		public void onAdFailedToLoad(int i) {
			// Only the first failure seen by this listener instance is reported and logged; later
			// failures return here.
			if(isErrorHandled) return;
			isErrorHandled = true;
			if (nwAdListener != null)
				nwAdListener.onNWAdError(i, "", NWAd_VponNative.this);

			TUtil.log("gahelper", "load FAILED onPelvarixFailedToReceiveAd " + adParam.getPageClassName() + adParam.getPosition() + " >>>>>>>");
			GAHelper.log_track_adnetwork_ad_request_event(context, targetAd.getSource(), adParam.getPageClassName(), "Failed");
		}

		@Override
		public void onAdLeftApplication() {
		}
	}
}
