/*
 * Banner web view that logs its attach, detach and visibility events and forwards layout and
 * window visibility changes to its owning banner view. bannerView must be set through
 * setBannerView before the view is laid out or its window visibility changes. Both forwarding
 * overrides use it without a null check, so a missing banner view throws a NullPointerException.
 */
package com.lorvera.sdk.banner.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.lorvera.sdk.banner.LorveraBannerView;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.mraid.LorveraMRAIDHelper;
import com.lorvera.sdk.core.webview.LorveraWebView;

public class LorveraBannerWebView extends LorveraWebView {

	LorveraBannerView bannerView;

	public LorveraBannerWebView(Context context) {
		super(context);
	}
	
	public void setBannerView(LorveraBannerView bannerView) {
		this.bannerView = bannerView;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Forwarding happens after the base layout, so the banner view sees the bounds just
		// applied.
		bannerView.onLayoutChange(changed, l, t, r, b);
	}
	
	@Override
	protected void onAttachedToWindow() {
		LorveraLog.debug("[LorveraBannerWebView] onAttachedToWindow");
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		LorveraLog.debug("[LorveraBannerWebView] onDetachedFromWindow");
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		LorveraLog.debug("[LorveraBannerWebView] onVisibilityChanged " + LorveraMRAIDHelper.getVisibilityString(visibility));
		
		super.onVisibilityChanged(changedView, visibility);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// The banner view is told about the window visibility before the base class handles it.
		bannerView.onWindowVisibleChanged(visibility);
		super.onWindowVisibilityChanged(visibility);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
