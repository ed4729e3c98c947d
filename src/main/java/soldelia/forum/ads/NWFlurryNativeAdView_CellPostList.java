/*
 * Renders a Flurry native ad as a post-list cell by reusing the thread-gallery rendering with the
 * post-list layout, then tinting the cell's root view with the ad background color.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.flurry.android.ads.FlurryAdNative;

import soldelia.forum.app.R;

public class NWFlurryNativeAdView_CellPostList extends NWFlurryNativeAdView_CellThreadGallery
{
	public NWFlurryNativeAdView_CellPostList(Context context, TAdParam adParam)
	{
		super(context, adParam);
	}

	@Override
	final View inflateView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.cell_flurry_adview_post_list, this);
	}

	@Override
	public void renderNativeAdCell(final FlurryAdNative ad) {
		super.renderNativeAdCell(ad);

		// Unlike the gallery parent, which stops only on GONE, this also stops on INVISIBLE, so
		// only a visible cell gets the tint.
		if (getVisibility() != View.VISIBLE)
			return;

		// Looks up the root by the ad package's root id, then by the tablet gallery root id; if
		// neither is found, no tint is applied.
		View root = getAdView().findViewById(soldelia.ad.R.id.root);
		if (root == null)
			root = getAdView().findViewById(R.id.root_cell_thread_gallery_tablet);

		if (root != null)
			root.setBackgroundColor(getResources().getColor(R.color.bgFlurryAd));
	}
}
