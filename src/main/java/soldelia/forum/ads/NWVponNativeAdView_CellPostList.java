/*
 * Renders a Vpon native ad as a post-list cell, reusing the Vpon thread-gallery rendering with the
 * post-list layout. After the parent renders, a visible cell gets the ad background on its root,
 * hides the preview text when the ad has a body, and loads the ad's cover image by URL.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerio.ads.VponNativeAd;

import soldelia.forum.app.R;

public class NWVponNativeAdView_CellPostList extends NWVponNativeAdView_CellThreadGallery
{
	public NWVponNativeAdView_CellPostList(Context context, TAdParam adParam)
	{
		super(context, adParam);
	}

	@Override
	public final View onCreateAdView() {
		// Inflating with a null parent does not apply the layout root's layout_* attributes;
		// addView then gives the view the container's default layout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_flurry_adview_post_list, null);
		addView(view);
		return view;
	}

	@Override
	public void renderNativeAdCell(VponNativeAd.NativeAdData ad) {
		super.renderNativeAdCell(ad);

		// Only a visible cell is changed; GONE and INVISIBLE cells keep what the parent left.
		if (getVisibility() != View.VISIBLE)
			return;

		// Falls back to the tablet gallery root id when the ad package's root id is not found.
		View root = getAdView().findViewById(soldelia.ad.R.id.root);
		if (root == null)
			root = getAdView().findViewById(R.id.root_cell_thread_gallery_tablet);

		if (root != null)
			root.setBackgroundColor(getResources().getColor(R.color.bgFlurryAd));

		TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
		if (tvPreMessage != null && ad.getBody() != null)
			tvPreMessage.setVisibility(View.GONE);

		ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
		// The empty_image drawable is passed along with the cover URL and target view to
		// downloadAndDisplayImage.
		NWAd.downloadAndDisplayImage(ad.getCoverImage().getUrl(), imgCover, R.drawable.empty_image);
	}
}
