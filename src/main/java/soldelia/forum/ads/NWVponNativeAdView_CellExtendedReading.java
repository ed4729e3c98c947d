/*
 * Builds the extended-reading ad cell from native ad data: onCreateAdView inflates the cell
 * layout, attaches it to this view and returns it as the ad view, and renderNativeAdCell fills
 * that layout after the base class has rendered. Rendering stops early when the base render left
 * this view GONE or no ad view exists; otherwise it sets the title, the call-to-action button and
 * a shrunk cover icon, hides the ad logo, and registers the ad for interaction as its last step.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerio.ads.VponNativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWVponNativeAdView_CellExtendedReading extends NWBaseVponNativeAdView {

    public NWVponNativeAdView_CellExtendedReading(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        // Inflated with a null parent; addView is what attaches the result to this cell.
        final View wrapper = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_extended_reading, null);
        this.addView(wrapper);
        return wrapper;
    }

    @Override
    public void renderNativeAdCell(final VponNativeAd.NativeAdData nativeAdData) {
        super.renderNativeAdCell(nativeAdData);
        // Checked after the super call because the base render can hide the whole cell, and a gone
        // cell is not filled.
        if (this.getVisibility() == View.GONE) return;
        if (getAdView() == null) return;
        TUtil.log(NWAdManager.TAG, "Render Ad Cell (Extended Reading)");

        if (nativeAdData.getTitle() != null) {
            TextView tvTitle = (TextView) getAdView().findViewById(R.id.tvSubject);
            String text = nativeAdData.getTitle();

            // Only the right padding changes, to 15 dp converted to pixels and rounded; the other
            // three paddings keep their layout values.
            tvTitle.setPadding(tvTitle.getPaddingLeft(), tvTitle.getPaddingTop(),
                    Math.round(DeviceUtil.dp2px(getContext(), 15)),
                    tvTitle.getPaddingBottom());

            tvTitle.setText(text);
        }

        Button btnCallToAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallToAction != null) {
            // A missing or empty call-to-action text collapses the button with GONE so it takes no
            // space.
            if (TUtil.isNotEmpty(nativeAdData.getCallToAction())) {
                btnCallToAction.setText(nativeAdData.getCallToAction());
                btnCallToAction.setVisibility(View.VISIBLE);
            } else {
                btnCallToAction.setVisibility(View.GONE);
            }
        }

        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        if (imgCover != null) {
            // The cover becomes a square of 90% of its layout width: a width of 100 px gives
            // round(90.0) = 90 for both width and height.
            int currentWidth = imgCover.getLayoutParams().width;
            int newSize = Math.round(currentWidth*0.9f);
            imgCover.getLayoutParams().width = newSize;
            imgCover.getLayoutParams().height = newSize;
            if (nativeAdData.getIcon() != null && TUtil.isNotEmpty(nativeAdData.getIcon().getUrl())) {
                NWAd.downloadAndDisplayImage(nativeAdData.getIcon().getUrl(), imgCover, -1);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the cell layout.
                imgCover.setVisibility(View.INVISIBLE);
                TUtil.recycleImageView(imgCover);
            }
        }

        // Hide the AdLogo
        View imgAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        if (imgAdLogo != null) imgAdLogo.setVisibility(View.GONE);

        // Runs after every view is filled, using the nativeAd field that this class reads from its
        // base class.
        this.registerViewForInteraction(this.nativeAd);
    }
}
