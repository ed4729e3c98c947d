/*
 * Renders a Facebook native ad into the thread-list text cell. onCreateAdView inflates
 * cell_adview_thread_list and adds it as this view's child. renderNativeAdCell runs the base
 * rendering first, then fills the headline and call-to-action button, swaps the logo placeholder
 * for an AdOptionsView and hides the info bar. After the first layout pass it sizes the advertiser
 * label to the gap before the button, and it registers the collected clickable views for
 * interaction.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWFbNativeAdView_CellThreadText extends NWBaseFbNativeAdView {

    public NWFbNativeAdView_CellThreadText(Context context, TAdParam param) {
        super(context, param);
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null root, so the XML root's layout attributes are not applied; addView
        // then attaches it with this layout's default parameters.
        View        adView = inflater.inflate(R.layout.cell_adview_thread_list, null);
        addView(adView);
        return adView;
    }

    @Override
    public void renderNativeAdCell(final NativeAd nativeAd) {
        super.renderNativeAdCell(nativeAd);
        // A hidden cell binds nothing and skips registerViewForInteraction, but the base rendering
        // above has already run.
        if (getVisibility() == View.GONE) {
            TUtil.log(NWAdManager.TAG, "Thread gone !!!");
            return;
        }

        TUtil.log(NWAdManager.TAG, "Render Ad Cell (Thread list - text)");

        /////////////////////////
        // Main Title
        ////////
        if (nativeAd.getAdHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(nativeAd.getAdHeadline());

            // clickableViews is inherited; the headline joins it only when the ad has one.
            clickableViews.add(tvSubject);
        }


        /////////////////////////
        // CTA Button
        ////////
        Button btnCta = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCta != null) {
            // A null or empty call-to-action hides the button, and the button then never joins the
            // clickable views.
            if (TUtil.isNotEmpty(nativeAd.getAdCallToAction())) {
                btnCta.setText(nativeAd.getAdCallToAction());
                btnCta.setBackgroundColor(getResources().getColor(R.color.btnCtaFbNative));
                btnCta.setVisibility(View.VISIBLE);

                clickableViews.add(btnCta);
            } else {
                btnCta.setVisibility(View.GONE);
            }
        }

        /////////////////////////
        // AdChoice icon / Advertiser name
        //////
        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);
        View imgOptions = getAdView().findViewById(R.id.imgAdLogo);
        // The placeholder is made visible before it is handed to NWAd.replaceView with the options
        // view, which uses this view as its container.
        imgOptions.setVisibility(View.VISIBLE);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, this);
        NWAd.replaceView(imgOptions, adOptionsView);
        View infoBar = getAdView().findViewById(R.id.loInfo);
        infoBar.setVisibility(GONE);

        //////
        // Get the info from CTA.
        ViewTreeObserver vto = btnCta.getViewTreeObserver();
        // Window positions are only known after layout, so the label width is worked out in a
        // global-layout callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] locationAdText = new int[2];
                int[] locationBtnCta = new int[2];
                tvAdvertiser.getLocationInWindow(locationAdText);
                btnCta.getLocationInWindow(locationBtnCta);
                int offset = Math.round(DeviceUtil.dp2px(getContext(), 25));

                // size not yet render ..
                if (locationBtnCta[0] <= 0) {
                    return;
                }

                // Removed once a real position is seen, so the width is set only once.
                btnCta.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: button at x=900, label at x=200, 25dp at density 2.0 gives a 50px
                // offset, so the width is 900 - 50 - 200 = 650px.
                int adTextLength = locationBtnCta[0] - offset - locationAdText[0];

                ViewGroup.LayoutParams params = tvAdvertiser.getLayoutParams();
                params.width = adTextLength;
                // setWidth fixes the TextView to exactly this many pixels, on top of the
                // layout-params width.
                tvAdvertiser.setWidth(adTextLength);

                showAdvertiser(nativeAd, tvAdvertiser);

            }
        });

        // Register view for interaction
        registerViewForInteraction(nativeAd);
    }

    /**
     * Leaves the label's existing text when the advertiser name is null or empty; the name is set
     * only after the width has been fixed.
     */
    private void showAdvertiser(final NativeAd nativeAd, TextView tvAdvertiser) {
        if (tvAdvertiser != null && TUtil.isNotEmpty(nativeAd.getAdvertiserName())) {
            tvAdvertiser.setText(nativeAd.getAdvertiserName());
        }
    }
}
