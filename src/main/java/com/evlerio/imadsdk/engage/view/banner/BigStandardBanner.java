/*
 * Variant of StandardBanner whose size comes from its own dimension resources and whose size
 * script carries 300 and -1. The constructor only forwards its arguments.
 */
package com.evlerio.imadsdk.engage.view.banner;

import android.content.res.Resources;

import com.evlerio.imadsdk.R;
import com.evlerio.imadsdk.engage.view.AdCallback;
import com.evlerio.imadsdk.engage.view.script.BannerSizeScript;

public class BigStandardBanner extends StandardBanner {
	
	public BigStandardBanner(boolean hasPreview, int width, int height,
			int topOffset, AdCallback callback, Resources resources) {
		super(hasPreview, width, height, topOffset, callback, resources);
	}

	@Override
	public void loadDimensions(Resources resources) {
		// getDimensionPixelSize converts each resource to whole pixels, and the result overwrites
		// both fields here.
		width = resources.getDimensionPixelSize(R.dimen.imadsdk_big_standard_banner_width);
		height = resources.getDimensionPixelSize(R.dimen.imadsdk_big_standard_banner_height);
	}
	
	@Override
	public BannerSizeScript createEvent() {
		return new BannerSizeScript(this.ad, 300, -1);
	}
}
