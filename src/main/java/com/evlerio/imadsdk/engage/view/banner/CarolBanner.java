/*
 * Shows an ad at a fixed size read from dimension resources, pinned to the top and centred
 * horizontally, with the icon view hidden. bindViews applies that layout and installs the icon's
 * click listener, so it must run before the other steps, which all use the bound views. A click on
 * the icon reports an interaction and reapplies the layout. It then takes the ad view out of the
 * root view, puts it into the stored parent, and tells the page and the callback that the ad
 * collapsed.
 */
package com.evlerio.imadsdk.engage.view.banner;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlerio.imadsdk.R;
import com.evlerio.imadsdk.engage.view.AdCallback;
import com.evlerio.imadsdk.engage.view.AdWebView2;
import com.evlerio.imadsdk.engage.view.EngageAdView;
import com.evlerio.imadsdk.engage.view.script.BannerSizeScript;
import com.evlerio.imadsdk.engage.view.script.CloseExpandedScript;

public class CarolBanner extends SizedBannerLayout {
	
	protected int width;
	protected int height;
	/**
	 * The constructor's width and height are kept here; the width and height fields above come
	 * from resources instead.
	 */
	protected int containerWidth;
	protected int containerHeight;
	protected int topMargin;
	private AdCallback callback;
	private ViewGroup parent;

	public CarolBanner(boolean hasPreview, int width, int height,
			int topOffset, AdCallback callback, Resources resources) {
		super(hasPreview);
		this.containerWidth = width;
		this.containerHeight = height;
		this.topMargin = topOffset;
		this.callback = callback;
		loadDimensions(resources);
	}

	//**************************************************************
	// Nested Objects
	//**************************************************************
	private OnClickListener createClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyInteraction();
				applyLayout(CarolBanner.this);
				dismiss(CarolBanner.this);
			}
		};
	}

	//**************************************************************
	// Basic Operations
	//**************************************************************
	private void returnToParent() {
		// The size script is sent while the view is still in the root view, and the close script
		// only once it is back in its parent.
		adWebView.runScript(createEvent());
		((ViewGroup)adView.getRootView()).removeView(adView);
		parent.addView(adView);
		adWebView.runScript(new CloseExpandedScript(ad));
		if ( callback!=null ) {
			callback.onCollapsed();
		}
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(width,height);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		adView.setLayoutParams(layoutParams);
		
		// A second LayoutParams object is made rather than sharing adView's, so each view owns the
		// params it is given.
		layoutParams = new FrameLayout.LayoutParams(width,height);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		container.setLayoutParams(layoutParams);
		adView.setBackgroundColor(Color.TRANSPARENT);
		iconView.setVisibility(View.GONE);
	}
	
	//**************************************************************
	// Public API
	//**************************************************************
	public BannerSizeScript createEvent() {
		return new BannerSizeScript(this.ad, 320, -1);
	}
	
	public void loadDimensions(Resources resources) {
		width = resources.getDimensionPixelSize(R.dimen.imadsdk_carol_width);
		height = resources.getDimensionPixelSize(R.dimen.imadsdk_carol_height);
	}
	
	public static void applyLayout(CarolBanner banner) {
		banner.applyLayoutParams();
	}
	
	public static void dismiss(CarolBanner banner) {
		banner.returnToParent();
	}
	
	@Override
	public void bindViews(EngageAdView adView, FrameLayout container,
			AdWebView2 adWebView, View iconView, View handleView, FrameLayout previewLayout) {
		super.bindViews(adView, container, adWebView, iconView, handleView, previewLayout);
		// Runs after the superclass call because it reads the views that call binds.
		applyLayoutParams();
		iconView.setOnClickListener(createClickListener());
	}
}
