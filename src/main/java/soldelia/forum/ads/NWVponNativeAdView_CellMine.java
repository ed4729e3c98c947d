/*
 * Fills the "mine" ad cell: title, call-to-action button and icon are set, the divider and ad logo
 * are hidden, and the time view is hidden once at creation. The advertiser text, shown in the
 * forum-name view, is set from a global layout listener on the call-to-action button: if the
 * button is not visible the text is set at once, otherwise the listener waits until the button has
 * a window position and limits the text width to the space left of it. The listener reaches the
 * private showAdvertiser through the static relayAdvertiser.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerio.ads.VponNativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWVponNativeAdView_CellMine extends NWBaseVponNativeAdView {

    public NWVponNativeAdView_CellMine(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        final View wrapper = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_mine, null);
        this.addView(wrapper);

        // Hide the tvTime
        View tvTime = wrapper.findViewById(R.id.tvTime);
        if (tvTime != null) tvTime.setVisibility(View.GONE);

        return wrapper;
    }

    @Override
    public void renderNativeAdCell(final VponNativeAd.NativeAdData nativeAdData) {
        super.renderNativeAdCell(nativeAdData);
        if (this.getVisibility() == View.GONE) return;
        if (getAdView() == null) return;

        // Hide the divider
        View cellDivider =  getAdView().findViewById(R.id.cellDivider);
        if (cellDivider != null) cellDivider.setVisibility(View.GONE);

        if (nativeAdData.getTitle() != null) {
            TextView tvTitle = (TextView) getAdView().findViewById(R.id.tvSubject);
            String text = nativeAdData.getTitle();
            tvTitle.setText(text);
        }

        Button btnCallToAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallToAction != null) {
            if (TUtil.isNotEmpty(nativeAdData.getCallToAction())) {
                btnCallToAction.setText(nativeAdData.getCallToAction());
                btnCallToAction.setVisibility(View.VISIBLE);
            } else {
                btnCallToAction.setVisibility(View.GONE);
            }
        }

        // In this layout the advertiser text goes into the forum-name view; final so the listener
        // can read it.
        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvForumName);
        ImageView imgGid = (ImageView) getAdView().findViewById(R.id.imgGid);
        if ( imgGid != null) {
            if (nativeAdData.getIcon() != null && TUtil.isNotEmpty(nativeAdData.getIcon().getUrl())) {
                NWAd.downloadAndDisplayImage(nativeAdData.getIcon().getUrl(), imgGid, -1);
            } else {
                // INVISIBLE keeps the icon's space, so the cell's other views do not shift.
                imgGid.setVisibility(View.INVISIBLE);
                TUtil.recycleImageView(imgGid);
            }
        }
        // Final copy of the button for use inside the anonymous listener.
        final Button finalBtnCTA = btnCallToAction;
        btnCallToAction.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A button that is not VISIBLE, such as one collapsed for lack of call-to-action
                // text, gives no edge to fit against, so the listener removes itself and only sets
                // the text.
                if (finalBtnCTA.getVisibility() != View.VISIBLE) {
                    finalBtnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    relayAdvertiser(NWVponNativeAdView_CellMine.this, nativeAdData, tvAdvertiser);
                    return;
                }
                int[] advertiserCoord = new int[2];
                int[] adCTACoord = new int[2];
                tvAdvertiser.getLocationInWindow(advertiserCoord);
                finalBtnCTA.getLocationInWindow(adCTACoord);

                // Wait until the call-to-action button has been placed
                if (adCTACoord[0] <= 0) return;
                // Removed only after the button has a placed position, so the width is fitted once
                // with real coordinates.
                finalBtnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int offset = Math.round(DeviceUtil.dp2px(getContext(), 25));
                // Example: with the button at x = 700, the advertiser at x = 60 and 25 dp
                // converting to 50 px, maxWidth = 700 - 50 - 60 = 590 px.
                int maxWidth = adCTACoord[0] - offset - advertiserCoord[0];
                tvAdvertiser.getLayoutParams().width = maxWidth;
                tvAdvertiser.setWidth(maxWidth);
                relayAdvertiser(NWVponNativeAdView_CellMine.this, nativeAdData, tvAdvertiser);
            }
        });

        // Hide the AdLogo
        View imgAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        if (imgAdLogo != null) imgAdLogo.setVisibility(View.GONE);

        // Runs before the layout listener fires, so the advertiser text is filled after the ad is
        // registered.
        this.registerViewForInteraction(this.nativeAd);
    }

    /**
     * Static bridge called from the layout listener with the outer cell; it forwards to the
     * private showAdvertiser.
     */
    public static void relayAdvertiser(NWVponNativeAdView_CellMine wrapper, VponNativeAd.NativeAdData nativeAdData, TextView tvAdvertiser) {
        wrapper.showAdvertiser(nativeAdData, tvAdvertiser);
    }

    private void showAdvertiser(VponNativeAd.NativeAdData nativeAdData, TextView tvAdvertiser) {
        if (tvAdvertiser == null) return;
        if (TUtil.isNotEmpty(nativeAdData.getSocialContent())) {
            // Up to two lines are allowed, so longer social content wraps within the fitted width
            // instead of staying on one line.
            tvAdvertiser.setMaxLines(2);
            tvAdvertiser.setText(nativeAdData.getSocialContent());
        }
    }
}
