/*
 * Switches an ad between a small collapsed strip and a full-window state. When collapsed, the ad
 * view, container and handle share one fixed size from resources, pinned top and centred; the ad
 * ignores touches and only the handle shows. A handle click applies the full-window layout and
 * moves the ad view from its parent into the root view, remembering the parent. An icon click
 * reports an interaction, restores the collapsed layout and puts the view back. Each move runs
 * scripts in the web view and notifies the callback when one is set, and returnToParent depends on
 * moveToRoot having stored the parent first.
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
import com.evlerio.imadsdk.engage.view.script.ExpandScript;
import com.evlerio.imadsdk.engage.view.script.MaximizeScript;

public class MobileSpinBanner extends SizedBannerLayout {

	protected int width;
	protected int height;
	/**
	 * These hold the constructor's width and height; they size the container only in the
	 * full-window layout.
	 */
	protected int containerWidth;
	protected int containerHeight;
	protected int topMargin;
	private AdCallback callback;
	/**
	 * Null until moveToRoot records where the ad view came from.
	 */
	private ViewGroup parent;

	public MobileSpinBanner(boolean hasPreview, int width, int height,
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
	private OnClickListener createToggleListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				applyFullscreenLayout(MobileSpinBanner.this);
				moveToRoot(MobileSpinBanner.this);
			}
		};
	}

	private OnClickListener createClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyInteraction();
				applyLayout(MobileSpinBanner.this);
				returnToParent(MobileSpinBanner.this);
			}
		};
	}

	//**************************************************************
	// Basic Operations
	//**************************************************************
	private void returnToParent() {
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
		
		layoutParams = new FrameLayout.LayoutParams(width,height);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		container.setLayoutParams(layoutParams);
		layoutParams = new FrameLayout.LayoutParams(width,height);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		handleView.setLayoutParams(layoutParams);
		
		adView.setBackgroundColor(Color.TRANSPARENT);

		// While collapsed, the ad view and web view take no touches, leaving the visible handle to
		// receive the click that expands the ad.
		adView.setClickable(false);
		adWebView.setTouchable(false);
		iconView.setVisibility(View.GONE);
		handleView.setVisibility(View.VISIBLE);
	}
	
	private void applyFullscreenLayout() {
		FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		adView.setLayoutParams(layoutParams);
		
		// The container grows by the collapsed height and sits at the bottom; for a 320 by 50
		// container and a height of 250, it becomes 320 by 300.
		layoutParams = new FrameLayout.LayoutParams(containerWidth,containerHeight + height);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		container.setLayoutParams(layoutParams);

		// The icon keeps its existing params object, which must be FrameLayout params, and only
		// its top margin changes.
		layoutParams = (FrameLayout.LayoutParams)iconView.getLayoutParams();
		layoutParams.topMargin = topMargin;
		iconView.setLayoutParams(layoutParams);
	}
	
	private void moveToRoot() {
		// The maximize script is sent before the view moves, and the expand script after it is
		// attached to the root view.
		adWebView.runScript(new MaximizeScript(ad));
		ViewGroup rootView = (ViewGroup)adView.getRootView();
		// The parent is read before removeView, because after removal getParent no longer returns
		// it.
		parent = (ViewGroup)adView.getParent();
		parent.removeView(adView);
		// Adding the view to the root view, with the MATCH_PARENT params set in
		// applyFullscreenLayout, lets the ad cover the window's content.
		rootView.addView(adView);
		adView.setClickable(true);
		adWebView.setTouchable(true);
		iconView.setVisibility(View.VISIBLE);
		handleView.setVisibility(View.GONE);
		adWebView.runScript(new ExpandScript(ad));
		if ( callback!=null ) {
			callback.onStateChanged();
		}
	}
	
	//**************************************************************
	// Public API
	//**************************************************************
	public void loadDimensions(Resources resources) {
		width = resources.getDimensionPixelSize(R.dimen.imadsdk_mobile_spin_width);
		height = resources.getDimensionPixelSize(R.dimen.imadsdk_mobile_spin_height);
	}
	
	public BannerSizeScript createEvent() {
		return new BannerSizeScript(this.ad, 320, -1);
	}
	
	public static void applyLayout(MobileSpinBanner banner) {
		banner.applyLayoutParams();
	}
	
	public static void returnToParent(MobileSpinBanner banner) {
		banner.returnToParent();
	}
	
	
	public static void applyFullscreenLayout(MobileSpinBanner banner) {
		banner.applyFullscreenLayout();
	}
	
	public static void moveToRoot(MobileSpinBanner banner) {
		banner.moveToRoot();
	}
	
	@Override
	public void bindViews(EngageAdView adView, FrameLayout container,
			AdWebView2 adWebView, View iconView, View handleView, FrameLayout previewLayout) {
		super.bindViews(adView, container, adWebView, iconView, handleView, previewLayout);
		// Starts in the collapsed layout; the params it sets need the views bound by the
		// superclass call.
		applyLayoutParams();
		iconView.setOnClickListener(createClickListener());
		handleView.setOnClickListener(createToggleListener());
	}
}
