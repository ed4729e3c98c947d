/*
 * Hosts an ad in a frame and reports clicks and impressions to the AdBroker passed in. A click
 * notifies the banner listener, then opens the native ad's landing URL. An impression counts at
 * most once, and only if no detach happened during the second after attaching; native ads then
 * also send impression tracking.
 */
package soldelia.ad.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import soldelia.ad.AdBroker.AdBroker;

public class AdBrokerView extends FrameLayout {
	private AdBroker mAdBroker;
	/**
	 * Holds -1 while no detach is pending; onDetachedFromWindow stores a timestamp, and the next
	 * delayed check consumes it by resetting to -1.
	 */
	private long timeToDetach = -1;
	private boolean isImpressionCounted = false;
	
	private Handler handler = new Handler();
	
	public AdBrokerView(Context context, AdBroker adBroker){
		super(context);
		this.mAdBroker = adBroker;
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener the click does nothing at all, so the landing page is not
				// opened either.
				if(mAdBroker==null || mAdBroker.getOnBannerAdListener()==null){
					return;
				}
				
				mAdBroker.getOnBannerAdListener().onAdClicked();
				if(mAdBroker.getNativeAdDataObj()==null || mAdBroker.getNativeAdDataObj().getLandingUrl()==null) return;
				final String landingUrl = mAdBroker.getNativeAdDataObj().getLandingUrl();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(landingUrl));
				getContext().startActivity(intent);
				
			}
		});
	 
	}
    
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(isImpressionCounted) return;
		
		// count the impression only if the view stays attached for one second
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Detach at 0.3 s and reattach at 0.5 s: this check at 1.0 s skips and clears the
				// marker, and the check posted on reattach counts the impression at 1.5 s.
				if(timeToDetach != -1){
					timeToDetach = -1;
					return;
				}
	    		isImpressionCounted = true;
	    		if(mAdBroker!=null && mAdBroker.getOnBannerAdListener()!=null){
	    			mAdBroker.getOnBannerAdListener().onImpressionCounted();
	    		}
	    		if(mAdBroker!=null && mAdBroker.getAdType() == AdBroker.AdType.NATIVE){
	    			AdBroker.sendTracking_Impression(getContext(), mAdBroker.getAdBrokerResponse());
	    		}
			}
		}, 1000);
    
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		timeToDetach = System.currentTimeMillis();
	}
	 
}
