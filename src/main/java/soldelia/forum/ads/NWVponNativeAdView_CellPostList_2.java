/*
 * Fills the post-list ad cell, sizing the title and body text from the user's post-content text
 * size setting. onCreateAdView inflates the layout and reads the view type from the ad parameter's
 * extra; renderNativeAdCell uses that type to decide whether the body is shown, then sets the
 * call-to-action button, a two-line advertiser label, the media view and the avatar, and registers
 * the ad for interaction last.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerio.ads.VponMediaView;
import com.evrerio.ads.VponNativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;

public class NWVponNativeAdView_CellPostList_2 extends NWBaseVponNativeAdView {
    /**
     * Set in onCreateAdView from adParam's extra and read in renderNativeAdCell; only types 1 and
     * 2 show the body, and type 1 also drops its background and padding.
     */
    private int mViewType;

    public NWVponNativeAdView_CellPostList_2(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        final View wrapper = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_post_list_2, null);
        this.addView(wrapper);
        // Computed at creation, so renderNativeAdCell depends on onCreateAdView having run first.
        mViewType = NativePostListViewType.getViewType(adParam.getExtra());
        return wrapper;
    }

    @Override
    public void renderNativeAdCell(final VponNativeAd.NativeAdData nativeAdData) {
        super.renderNativeAdCell(nativeAdData);

        // Stricter than the other cells: an INVISIBLE cell is skipped as well as a GONE one.
        if (this.getVisibility() != View.VISIBLE) return;
        if (getAdView() == null) return;

        float currentTextSize = SettingManager.getTextSizePostContent();
        // Title and body use 90% of the post-content size: a setting of 16 gives 14.4, applied by
        // setTextSize in sp.
        float textSizeSubTitle = currentTextSize*0.9f;

        if (nativeAdData.getTitle() != null) {
            TextView tvTitle = (TextView) getAdView().findViewById(R.id.tvSubject);
            if (tvTitle != null) {
                String text = nativeAdData.getTitle();
                tvTitle.setTextSize(textSizeSubTitle);
                tvTitle.setText(text);
            }
        }

        if (nativeAdData.getBody() != null && TUtil.isNotEmpty(nativeAdData.getBody())) {
            // For any other view type the body is not shown, even when present.
            if (mViewType == 1 || mViewType == 2) {
                TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
                if (tvPreMessage != null) {
                    String text = nativeAdData.getBody();
                    tvPreMessage.setTextSize(textSizeSubTitle);
                    tvPreMessage.setText(text);
                    tvPreMessage.setVisibility(View.VISIBLE);

                    if (mViewType == 1) {
                        // Type 1 shows the body with no background or padding; type 2 keeps the
                        // layout's.
                        tvPreMessage.setBackgroundColor(Color.TRANSPARENT);
                        tvPreMessage.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }

        Button btnCallToAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallToAction != null) {
            if (TUtil.isNotEmpty(nativeAdData.getCallToAction())) {
                btnCallToAction.setText(nativeAdData.getCallToAction());
                btnCallToAction.setBackgroundColor(getResources().getColor(R.color.btnCtaVponNative));
                btnCallToAction.setVisibility(View.VISIBLE);
            } else {
                btnCallToAction.setVisibility(View.GONE);
            }
        }

        TextView tvUsername = (TextView) getAdView().findViewById(R.id.tvUsername);
        if (tvUsername != null && TUtil.isNotEmpty(nativeAdData.getSocialContent())) {
            // The advertiser name and the sponsored string are joined by a newline, so the label
            // shows as two lines; with no social content the label keeps its layout text.
            String adBy = nativeAdData.getSocialContent()+"\n"+getContext().getResources().getString(R.string.sponsored);
            tvUsername.setText(adBy);
        }

        VponMediaView vponMediaView = (VponMediaView) getAdView().findViewById(R.id.vpon_ad_media_view);
        if (vponMediaView != null) {
            vponMediaView.setNativeAd(nativeAd, nativeAdData);
            vponMediaView.setVisibility(View.VISIBLE);
        }

        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            if (nativeAdData.getIcon() != null && TUtil.isNotEmpty(nativeAdData.getIcon().getUrl())) {
                NWAd.downloadAndDisplayImage(nativeAdData.getIcon().getUrl(), imgAvatar, -1);
            } else {
                // Unlike the other cells, a missing icon collapses the avatar with GONE, freeing
                // its space.
                imgAvatar.setVisibility(View.GONE);
            }
        }

        this.registerViewForInteraction(this.nativeAd);
    }
}
