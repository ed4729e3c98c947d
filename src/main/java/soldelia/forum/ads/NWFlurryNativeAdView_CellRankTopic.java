/*
 * Renders a Flurry native ad as a rank-topic list cell. The base class inflates the layout through
 * inflateView and renders the shared parts, then this method fills in the headline, call-to-action
 * button, branding logo, avatar and cover image from the ad's named assets. A cell whose image
 * data check fails is hidden. The width of the source text view depends on where the CTA button
 * lands, which is only known after layout, so it is set in a one-off global layout listener. The
 * rank column is shrunk to zero width, leaving the space to the ad content.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NWFlurryNativeAdView_CellRankTopic extends NWBaseFlurryNativeAdView
{
	public NWFlurryNativeAdView_CellRankTopic(Context context, TAdParam adParam)
	{
		super(context, adParam);
	}

	@Override
	final View inflateView()
	{
		// The view-count block is hidden at inflate time, so it stays hidden for every ad this
		// cell renders.
		View adView = LayoutInflater.from(getContext()).inflate(R.layout.cell_flurry_adview_rank_topic, this);
		View wrapperViews = adView.findViewById(R.id.wrapperViews);
		if (wrapperViews != null)
			wrapperViews.setVisibility(View.GONE);

		return adView;
	}

	@Override
	public void renderNativeAdCell(
		final FlurryAdNative nativeAd)
	{
		super.renderNativeAdCell(nativeAd);

		// If the cell is GONE after the base render, nothing further is filled in.
		if (getVisibility() == View.GONE)
			return;

		// When isImgDataExist reports false, the whole cell is hidden rather than shown without
		// images.
		if (!isImgDataExist(nativeAd))
		{
			setVisibility(View.GONE);
			return;
		}

		// Populate the ad view
		if (nativeAd.getAsset("headline") != null)
		{
			TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
			// Text size comes from the user's thread-list text size preference and defaults to 18
			// when none is stored; the headline is capped at two lines with an end ellipsis.
			tvSubject.setTextSize(PrefUtil.getFloat(getContext(), IConstant.THREAD_LIST_TEXTVIEW_TEXT_SIZE_KEY, 18));
			String headline = nativeAd.getAsset("headline").getValue();
			tvSubject.setMaxLines(2);
			tvSubject.setEllipsize(TextUtils.TruncateAt.END);
			tvSubject.setText(headline);
		}
		final Button btnCTA = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
		// The button is passed to decoCTA before the layout listener below reads its position and
		// visibility, so that listener sees whatever decoCTA set.
		decoCTA(nativeAd, btnCTA);

		final TextView tvUsername = (TextView) getAdView().findViewById(R.id.tvUsername);

		ImageView imgAdLogo = (ImageView) getAdView().findViewById(R.id.imgAdLogo);
		imgAdLogo.setVisibility(View.VISIBLE);
		// The high-quality branding logo is preferred over the regular one; with neither, the
		// whole logo wrapper is hidden, not just the image.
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
			// The avatar tries the small image first, then the original, then the high-quality
			// one, the reverse of the cover's order; with none of them the avatar keeps its layout
			// content.
			if (nativeAd.getAsset("secImage") != null)
				nativeAd.getAsset("secImage").loadAssetIntoView(imgAvatar);
			else if (nativeAd.getAsset("secOrigImg") != null)
				nativeAd.getAsset("secOrigImg").loadAssetIntoView(imgAvatar);
			else if (nativeAd.getAsset("secHqImage") != null)
				nativeAd.getAsset("secHqImage").loadAssetIntoView(imgAvatar);
		}

		// The listener closes over tvUsername, btnCTA and nativeAd, so it fills the source text
		// from the same ad that was rendered.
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

				// The listener is removed only once the button has a positive x or is GONE, so
				// passes that report 0 for a shown button keep it attached.
				btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// Example: with the username at x=40, the button at x=300 and 25 converting to 50
				// through dp2px, newWidth is 300 - 50 - 40 = 210, so the text stops 50 px short of
				// the button.
				int rightMargin = Math.round(DeviceUtil.dp2px(getContext(), 25));
				int newWidth = pos2[0] - rightMargin - pos1[0];
				// Sets both the layout width and the text view's min and max width to the same
				// value. Without a CTA button the width is left as it is.
				if (btnCTA.getVisibility() != View.GONE)
				{
					tvUsername.getLayoutParams().width = newWidth;
					tvUsername.setWidth(newWidth);
				}

				// The source text is set only when the asset exists and its value is non-empty;
				// otherwise the view keeps its earlier text.
				if (tvUsername != null && nativeAd.getAsset("source") != null && TUtil.isNotEmpty(nativeAd.getAsset("source").getValue()))
				{
					tvUsername.setSingleLine();
					tvUsername.setEllipsize(TextUtils.TruncateAt.END);
					tvUsername.setText(nativeAd.getAsset("source").getValue());
				}
			}
		});

		ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
		// The cover prefers the high-quality image, then the original, then the small one; with
		// none, the cover is GONE and its space is taken by the rest of the cell.
		if (nativeAd.getAsset("secHqImage") != null)
		{
			nativeAd.getAsset("secHqImage").loadAssetIntoView(imgCover);
		}
		else if (nativeAd.getAsset("secOrigImg") != null)
		{
			nativeAd.getAsset("secOrigImg").loadAssetIntoView(imgCover);
		}
		else if (nativeAd.getAsset("secImage") != null) {
			nativeAd.getAsset("secImage").loadAssetIntoView(imgCover);
		}
		else
			imgCover.setVisibility(View.GONE);

		// The rank column's width is set to zero in its layout params, so the next layout pass
		// gives it no space.
		View wrapperRank = getAdView().findViewById(R.id.wrapperRank);
		ViewGroup.LayoutParams params = wrapperRank.getLayoutParams();
		params.width = 0;
	}
}
