/*
 * Renders a Flurry native ad as a text thread-list cell. The base class inflates the layout
 * through inflateView and renders the shared parts. This method then hides the cell when the image
 * data check fails, tints the root with the ad background, and fills the headline, CTA button,
 * branding logo and avatar from the ad's named assets. Unlike the gallery cell it shows no cover
 * image. A one-off global layout listener sizes the source text view once the CTA button's
 * position is known.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.ads.FlurryAdNative;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.PrefUtil;
import soldelia.forum.util.TUtil;

public class NWFlurryNativeAdView_CellThreadText extends NWBaseFlurryNativeAdView
{
	public NWFlurryNativeAdView_CellThreadText(Context context, TAdParam adParam)
	{
		super(context, adParam);
	}

	@Override
	final View inflateView()
	{
		// The info block is hidden once at inflate time and stays hidden for every ad rendered
		// into this cell.
		View adView = LayoutInflater.from(getContext()).inflate(R.layout.cell_flurry_adview_thread_list, this);
		View loInfo = adView.findViewById(R.id.loInfo);
		if (loInfo != null)
			loInfo.setVisibility(View.GONE);

		return adView;
	}

	@Override
	public void renderNativeAdCell(
		final FlurryAdNative nativeAd)
	{
		super.renderNativeAdCell(nativeAd);

		// A cell left GONE by the base render is not filled in.
		if (getVisibility() == View.GONE)
			return;

		// A cell whose isImgDataExist check fails is hidden entirely.
		if (!isImgDataExist(nativeAd))
		{
			setVisibility(View.GONE);
			return;
		}

		// The root is looked up by the ad package's root id; if it is missing, no tint is applied.
		View root = getAdView().findViewById(soldelia.ad.R.id.root);
		if (root != null)
			root.setBackgroundColor(getResources().getColor(R.color.bgFlurryAd));

		// Populate the ad view
		if (nativeAd.getAsset("headline") != null)
		{
			TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
			// Headline size follows the user's thread-list text size preference, defaulting to 18,
			// with at most two lines and an end ellipsis.
			tvSubject.setTextSize(PrefUtil.getFloat(getContext(), IConstant.THREAD_LIST_TEXTVIEW_TEXT_SIZE_KEY, 18));
			String headline = nativeAd.getAsset("headline").getValue();
			tvSubject.setMaxLines(2);
			tvSubject.setEllipsize(TextUtils.TruncateAt.END);
			tvSubject.setText(headline);
		}
		final Button btnCTA = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
		// decoCTA runs before the layout listener that reads the button's position and visibility.
		decoCTA(nativeAd, btnCTA);

		final TextView tvUsername = (TextView) getAdView().findViewById(R.id.tvUsername);

		ImageView imgAdLogo = (ImageView) getAdView().findViewById(R.id.imgAdLogo);
		imgAdLogo.setVisibility(View.VISIBLE);
		// High-quality branding logo first, then the regular one; with neither, the logo wrapper
		// is GONE.
		if (nativeAd.getAsset("secHqBrandingLogo") != null)
		{
			nativeAd.getAsset("secHqBrandingLogo").loadAssetIntoView(imgAdLogo);
		}
		else if (nativeAd.getAsset("secBrandingLogo") != null)
		{
			nativeAd.getAsset("secBrandingLogo").loadAssetIntoView(imgAdLogo);
		}
		else
		{
			View ll = getAdView().findViewById(R.id.wrapperAdLogo);
			ll.setVisibility(View.GONE);
		}

		final ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
		if (imgAvatar != null)
		{
			// The avatar tries the small, original and high-quality images in that order; if none
			// exists it is left as it is.
			if (nativeAd.getAsset("secImage") != null)
				nativeAd.getAsset("secImage").loadAssetIntoView(imgAvatar);
			else if (nativeAd.getAsset("secOrigImg") != null)
				nativeAd.getAsset("secOrigImg").loadAssetIntoView(imgAvatar);
			else if (nativeAd.getAsset("secHqImage") != null)
				nativeAd.getAsset("secHqImage").loadAssetIntoView(imgAvatar);

		}

		btnCTA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				int[] pos1 = new int[2];
				int[] pos2 = new int[2];
				tvUsername.getLocationInWindow(pos1);
				btnCTA.getLocationInWindow(pos2);
				// Wait until the button has been laid out. A GONE button never is, so it is not
				// waited for.
				if (pos2[0] <= 0 && btnCTA.getVisibility() != View.GONE)
					return;

				// The listener is removed only once the button x is positive or the button is GONE.
				btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// Example: with the username at x=40, the button at x=300 and 25 converting to 50
				// through dp2px, the width becomes 300 - 50 - 40 = 210.
				int rightMargin = Math.round(DeviceUtil.dp2px(getContext(), 25));
				int newWidth = pos2[0] - rightMargin - pos1[0];
				// Without a CTA button the width is left as it is.
				if (btnCTA.getVisibility() != View.GONE)
				{
					tvUsername.getLayoutParams().width = newWidth;
					tvUsername.setWidth(newWidth);
				}

				// The source text is set only for a present, non-empty source asset.
				if (tvUsername != null && nativeAd.getAsset("source") != null && TUtil.isNotEmpty(nativeAd.getAsset("source").getValue()))
				{
					tvUsername.setSingleLine();
					tvUsername.setEllipsize(TextUtils.TruncateAt.END);
					tvUsername.setText(nativeAd.getAsset("source").getValue());
				}
			}
		});
	}
}
