/*
 * Single callback through which the maker hands over the banner view once its web view, clients
 * and layouts are wired.
 */
package com.lorvera.sdk.banner.util;

import com.lorvera.sdk.banner.LorveraBannerView;

public interface LorveraBannerWebViewMakerCallback {
	
	void didLorveraBannerViewCreated(LorveraBannerView bannerView);
}
