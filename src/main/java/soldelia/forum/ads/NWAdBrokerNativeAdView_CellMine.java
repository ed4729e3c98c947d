/*
 * Renders an AdBroker native ad into the cell_adview_mine layout. onCreateAdView inflates the
 * layout into this view and hides the time label. After the base render, renderNativeAdCell fills
 * the title, call-to-action button and icon, and hides the divider and ad logo. It then waits for
 * layout to limit the advertiser label to the space left of the button before setting the
 * advertiser text.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import soldelia.ad.AdBroker.AdBrokerNative;
import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWAdBrokerNativeAdView_CellMine extends NWBaseAdBrokerNativeAdView {

   public NWAdBrokerNativeAdView_CellMine(Context ctx, TAdParam adParam, AdBrokerNative adobject) {
      super(ctx, adParam, adobject);
   }

   @Override
   public View onCreateAdView() {
      // Inflating with this view as root attaches the layout's children to it and returns this
      // view.
      View adView = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_mine, this);
		View tvTime = adView.findViewById(R.id.tvTime);
		if (tvTime != null) {
			tvTime.setVisibility(View.GONE);
		}
      return adView;
   }

   @Override
   public void renderNativeAdCell(final AdBrokerNative nativeAd) {
      super.renderNativeAdCell(nativeAd);
      // The base render may hide the whole cell; when it does, nothing else is filled in.
      if (getVisibility() == GONE) return;

      View ivDivLine = getAdView().findViewById(R.id.cellDivider);
      if (ivDivLine != null) {
         ivDivLine.setVisibility(View.GONE);
      }
      // Subject
      if (nativeAd.getAdTitle() != null) {
         TextView tvSubject = (TextView)getAdView().findViewById(R.id.tvSubject);
         tvSubject.setText(nativeAd.getAdTitle());
      }

      Button btnCallToAction = (Button)getAdView().findViewById(R.id.btnFbCallToAction);
      if (btnCallToAction != null) {
         // The button is shown only with non-empty text, with its colour updated before the text
         // is set.
         if (TUtil.isNotEmpty(nativeAd.getAdCallToAction())) {
            updateCtaColor(nativeAd, btnCallToAction);
            btnCallToAction.setText(nativeAd.getAdCallToAction());
            btnCallToAction.setVisibility(View.VISIBLE);
         } else {
            btnCallToAction.setVisibility(View.GONE);
         }
      }
      final Button fbmBtnCallToAction = btnCallToAction;

      // Advertiser
      final TextView fbmTvAdvertiser = (TextView)getAdView().findViewById(R.id.tvForumName);

      // Ad icon
      ImageView imgGid = (ImageView)getAdView().findViewById(R.id.imgGid);
      if (imgGid != null) {
         // With no icon or an empty URL, the image is made INVISIBLE so it keeps its space in the
         // row.
         if (nativeAd.getAdIcon() != null && TUtil.isNotEmpty(nativeAd.getAdIcon().getUrl())) {
            AdBrokerNative.downloadAndDisplayImage(nativeAd.getAdIcon(), imgGid);
         } else {
            imgGid.setVisibility(View.INVISIBLE);
         }
      }

      ViewTreeObserver vto = fbmBtnCallToAction.getViewTreeObserver(); 
      vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() { 
         @Override 
         public void onGlobalLayout() { 
            // With the button hidden, no width limit is needed, so the advertiser is shown at
            // once.
            if (fbmBtnCallToAction.getVisibility() == View.GONE) {
               fbmBtnCallToAction.getViewTreeObserver().removeGlobalOnLayoutListener(this);
               showAdvertiserOnView(NWAdBrokerNativeAdView_CellMine.this, nativeAd, fbmTvAdvertiser);
               return;
            }
            int[] viewLocation = new int[2];
            int[] ctaLocation = new int[2];
            fbmTvAdvertiser.getLocationInWindow(viewLocation);
            fbmBtnCallToAction.getLocationInWindow(ctaLocation);
            // An x of 0 or less means the button is not placed yet; the listener stays attached
            // and tries again on the next layout.
            if (ctaLocation[0] <= 0) {
               return;
            }
            fbmBtnCallToAction.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Limit the advertiser width to the space left of the call-to-action button
            int WIDTH_DIFF = Math.round(DeviceUtil.dp2px(getContext(), 25));
            // Example: button at x 900, label at x 200, and 25dp at density 3 is 75 px, so the
            // width is 900 - 75 - 200 = 625 px.
            final int maxTvWidth = ctaLocation[0] - WIDTH_DIFF - viewLocation[0];
            fbmTvAdvertiser.getLayoutParams().width = maxTvWidth;
            fbmTvAdvertiser.setWidth(maxTvWidth);
            showAdvertiserOnView(NWAdBrokerNativeAdView_CellMine.this, nativeAd, fbmTvAdvertiser);
         } 
      });

      getAdView().findViewById(R.id.imgAdLogo).setVisibility(View.GONE);
   }

   /**
    * Advertiser text is capped at two lines; an empty advertiser leaves the label as it was.
    */
   private void showAdvertiser(final AdBrokerNative nativeAd, final TextView fbmTvAdvertiser) {
      if (fbmTvAdvertiser != null && TUtil.isNotEmpty(nativeAd.getAdvertiser())) {
         String strow = TUtil.Null2Str(nativeAd.getAdvertiser());
         fbmTvAdvertiser.setMaxLines(2);
         fbmTvAdvertiser.setText(strow);
      }
   }

   /**
    * Static bridge that lets the anonymous layout listener call the private showAdvertiser on an
    * explicit instance.
    */
   public static void showAdvertiserOnView(NWAdBrokerNativeAdView_CellMine instance, final AdBrokerNative nativeAd, final TextView fbmTvAdvertiser) {
      instance.showAdvertiser(nativeAd, fbmTvAdvertiser);
   }
}
