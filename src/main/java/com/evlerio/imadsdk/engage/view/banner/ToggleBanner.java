/*
 * Shows an ad expanded over its parent, with a fixed-size container at the top and a visible icon,
 * and hides it when the icon is clicked. bindViews sets the layout and registers a global layout
 * listener. The first layout pass in which the ad view is visible removes that listener, brings
 * the view forward, runs the expand script and notifies the callback. The icon click also removes
 * the listener, then hides the ad view, runs the close script and reports a state change and an
 * interaction.
 */
package com.evlerio.imadsdk.engage.view.banner;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evlerio.imadsdk.engage.view.AdCallback;
import com.evlerio.imadsdk.engage.view.AdWebView2;
import com.evlerio.imadsdk.engage.view.EngageAdView;
import com.evlerio.imadsdk.engage.view.script.CloseExpandedScript;
import com.evlerio.imadsdk.engage.view.script.ExpandScript;

public class ToggleBanner extends SizedBannerLayout {
	private AdCallback callback;
	private int width;
	private int height;
	
	public ToggleBanner(boolean hasPreview, int width, int height, AdCallback callback) {
		super(hasPreview);
		this.width = width;
		this.height = height;
		this.callback = callback;
	}

	public static AdCallback getCallback(ToggleBanner banner) {
		return banner.callback;
	}

	public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(ToggleBanner banner) {
		return banner.layoutListener;
	}

	//**************************************************************
	// Listeners
	//**************************************************************
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if ( adView.getVisibility()==View.VISIBLE ) {
	    		// Removed at once so the expand script and callback fire once per binding, not on
	    		// every later layout.
	    		adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	    		adView.bringToFront();
				adWebView.runScript(new ExpandScript(ad));
	    		if ( callback!=null ) {
	    			callback.onStateChanged();
	    		}
	    	}
			
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is removed first so the ad does not expand again if the view is later
			// made visible.
			adView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			adView.setVisibility(View.GONE);
			adWebView.runScript(new CloseExpandedScript(ad));
			if ( callback!=null ) {
				callback.onStateChanged();
			}
			notifyInteraction();
		}
	};
	
	//**************************************************************
	// Basic Operations
	//**************************************************************
	@Override
	public void bindViews(EngageAdView adView, FrameLayout container,
			AdWebView2 adWebView, View iconView, View handleView, FrameLayout previewLayout) {
		super.bindViews(adView, container, adWebView, iconView, handleView, previewLayout);
		FrameLayout.LayoutParams layoutParams = 
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		adView.setLayoutParams(layoutParams);
		adView.bringToFront();
		layoutParams = new FrameLayout.LayoutParams(width,height);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		container.setLayoutParams(layoutParams);

		adView.setClickable(true);
		adWebView.setTouchable(true);
		iconView.setVisibility(View.VISIBLE);
        handleView.setVisibility(View.GONE);
        // Removing the listener before adding it keeps repeated bindViews calls from registering
        // it twice.
        adView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		adView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		iconView.setOnClickListener(clickListener);
	}
}
