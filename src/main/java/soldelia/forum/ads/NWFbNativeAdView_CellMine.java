/*
 * Fills a personal-list ad cell with a Facebook native ad's headline, call-to-action, ad-options
 * logo, icon and advertiser name. The advertiser name is shown in the forum-name label.
 * onCreateAdView inflates the layout and hides its time label, and renderNativeAdCell hides the
 * divider before binding the ad. Only the call-to-action button is added to clickableViews here.
 * The advertiser name is written from a one-time layout listener, after the label is sized to end
 * before the button.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWFbNativeAdView_CellMine extends NWBaseFbNativeAdView {
    public NWFbNativeAdView_CellMine(Context context, TAdParam p) {
        super(context, p);
    }

    /**
     * Lets the name wrap to two lines; a null or empty name leaves the label unchanged.
     */
    private void showAdvertiser (NativeAd ad, TextView tvAdvertiser) {
        if (tvAdvertiser != null && TUtil.isNotEmpty(ad.getAdvertiserName())) {
            tvAdvertiser.setMaxLines(2);
            tvAdvertiser.setText(ad.getAdvertiserName());
        }
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.cell_adview_mine, null);
        addView(v);

        // An ad has no post time, so the time label is hidden once, when the view is built.
        View tvTime = v.findViewById(R.id.tvTime);
        if (tvTime != null) {
            tvTime.setVisibility(GONE);
        }

        return v;
    }

    @Override
    public void renderNativeAdCell(final NativeAd ad) {
        super.renderNativeAdCell(ad);
        if (getVisibility() == View.GONE) return;

        // The divider is hidden for this cell on every render.
        View cellDivider = getAdView().findViewById(R.id.cellDivider);
        if (cellDivider != null) {
            cellDivider.setVisibility(GONE);
        }

        if (ad.getAdHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(ad.getAdHeadline());
        }

        final Button btnCta = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCta != null) {
            if (TUtil.isNotEmpty(ad.getAdCallToAction())) {
                btnCta.setText(ad.getAdCallToAction());
                btnCta.setBackgroundColor(getResources().getColor(R.color.btnCtaFbNative));
                btnCta.setVisibility(View.VISIBLE);
                clickableViews.add(btnCta);
            } else {
                btnCta.setVisibility(View.GONE);
            }
        }

        // The forum-name label is reused for the advertiser's name and is sized later by the
        // layout listener.
        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvForumName);

        View viewAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        viewAdLogo.setVisibility(VISIBLE);
        NWAd.replaceView(viewAdLogo, new AdOptionsView(getContext(), ad, this));

        final ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgGid);
        if (imgAvatar != null) {
            // Passes the inherited adIconView as it stands; no new MediaView is created in this
            // cell.
            NWAd.replaceView(imgAvatar, adIconView);
        }

        btnCta.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] tvLocation = new int[2];
                int[] btnCtaLocation = new int[2];

                tvAdvertiser.getLocationInWindow(tvLocation);
                btnCta.getLocationInWindow(btnCtaLocation);

                // Waits until the button has a positive window x, since it reads 0 before layout.
                if (btnCtaLocation[0] <= 0) return;

                btnCta.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int margin = Math.round(DeviceUtil.dp2px(getContext(), 25));

                // let the advertiser label end a margin before the call-to-action button
                int tvAdvertiserNewWidth = btnCtaLocation[0] - margin - tvLocation[0];

                // Example: button at x=800, label at x=60 and 25 dp equal to 50 px give
                // 800-50-60=690 px.
                tvAdvertiser.getLayoutParams().width = tvAdvertiserNewWidth;
                tvAdvertiser.setWidth(tvAdvertiserNewWidth);

                showAdvertiser(ad, tvAdvertiser);
            }
        });

        // Runs after the views are placed; the layout listener may still be pending.
        registerViewForInteraction(ad);
    }
}
