/*
 * Shows an AdMob native ad in the "mine" cell layout, with the time view hidden at inflation and
 * the cell divider removed. After the base render, decoAd tints the background and fills headline,
 * call to action, icon and advertiser or store into the cell. It registers these with a new
 * NativeAdView, nests the cell in it and adds that as this view's child. The icon goes into imgGid
 * and the name into tvForumName; no media view or body view is registered.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import soldelia.forum.app.R;
import soldelia.forum.ui.simple_webview.HtmlUtils;

public class NWAdmobNativeAdView_CellMine extends NWBaseAdmobNativeAdView {

    public NWAdmobNativeAdView_CellMine(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_mine, null);
        View tvTime = view.findViewById(R.id.tvTime);
        // Hidden once at inflation, so it stays GONE for every ad rendered into this cell; a
        // layout without tvTime is tolerated.
        if(tvTime != null) tvTime.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void renderNativeAdCell(NativeAd nativeAd) {
        super.renderNativeAdCell(nativeAd);

        if (getVisibility() == View.GONE) return;

        decoAd(nativeAd);
    }

    private void decoAd(NativeAd ad) {
        NativeAdView adView = new NativeAdView(getContext());
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Background color
        updateBg(adView);

        if (ad.getHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(HtmlUtils.fromHtml(getContext(), ad.getHeadline()));
            adView.setHeadlineView(tvSubject);
        }

        Button btnCallAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallAction != null) {
            if (ad.getCallToAction() != null) {
                btnCallAction.setText(HtmlUtils.fromHtml(getContext(), ad.getCallToAction()));
                btnCallAction.setBackgroundColor(getResources().getColor(R.color.btnCtaAdmobNative));
                btnCallAction.setVisibility(View.VISIBLE);
                adView.setCallToActionView(btnCallAction);
            } else {
                btnCallAction.setVisibility(View.GONE);
            }
        }

        // From parent
        updateSponsorLabel();

        // Ad icon
        ImageView imgGid = (ImageView) getAdView().findViewById(R.id.imgGid);
        if (imgGid != null) {
            if (ad.getIcon() != null) {
                NWAd.downloadAndDisplayImage(ad.getIcon().getUri().toString(), imgGid, -1);
                adView.setIconView(imgGid);
            } else {
                // A missing icon leaves imgGid INVISIBLE with zero width, so it takes no
                // horizontal space.
                imgGid.setVisibility(View.INVISIBLE);
                imgGid.getLayoutParams().width = 0;
            }
        }

        TextView tvForumName = (TextView) getAdView().findViewById(R.id.tvForumName);
        if (tvForumName != null && ad.getAdvertiser() != null) {
            // The call-to-action button is passed to showAdvertiser here, or null if the lookup
            // found none. With both advertiser and store present, the store call runs last and its
            // text stays in tvForumName.
            showAdvertiser(ad.getAdvertiser(), btnCallAction, tvForumName);
            adView.setAdvertiserView(tvForumName);
        }

        if (tvForumName != null && ad.getStore() != null) {
            showAdvertiser(ad.getStore(), btnCallAction, tvForumName);
            adView.setStoreView(tvForumName);
        }

        adView.addView(getAdView());
        // setBodyView is not called here, so the inflated cell itself is not registered as an
        // asset view.
        adView.setNativeAd(ad);

        addView(adView);
    }

    /**
     * Tints cellAdviewAd and the ad wrapper with bg_ad only when that id exists, and hides
     * cellDivider when present, so layouts without either id are tolerated.
     */
    private void updateBg(View adView){
        // Background color
        View view = getAdView().findViewById(R.id.cellAdviewAd);
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.bg_ad));
            adView.setBackgroundColor(getResources().getColor(R.color.bg_ad));
        }
        View cellDiv = getAdView().findViewById(R.id.cellDivider);
        if(cellDiv != null) cellDiv.setVisibility(GONE);
    }
}
