/*
 * Fills a post-list ad cell whose look depends on a view type read from the ad parameters.
 * onCreateAdView inflates the layout and stores that type in mViewType, which renderNativeAdCell
 * reads, so the view must be built before rendering. The render scales headline and body text from
 * the post-content text-size setting and writes the advertiser name with a sponsored line. It then
 * places the cover, options control and icon, adjusts the media size and registers the clickable
 * views.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;

public class NWFbNativeAdView_CellPostList_2 extends NWBaseFbNativeAdView {
    /**
     * Types 1 and 2 show the body text, and type 1 also removes the body's background and padding;
     * any other value hides nothing but shows no body.
     */
    private int mViewType;

    public NWFbNativeAdView_CellPostList_2(Context context, TAdParam p) {
        super(context, p);
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.cell_adview_post_list_2, null);
        addView(v);

        // Read once when the view is built and reused by every later render.
        mViewType = NativePostListViewType.getViewType(adParam.getExtra());

        return v;
    }

    @Override
    public void renderNativeAdCell(final NativeAd ad) {
        super.renderNativeAdCell(ad);
        // Returns for INVISIBLE as well as GONE, not only GONE.
        if (getVisibility() != View.VISIBLE) return;

        // Ad text is 90% of the post-content size, for example 20 becomes 18; setTextSize(float)
        // treats it as sp.
        float defTextSize = SettingManager.getTextSizePostContent() * 0.9f;

        if (ad.getAdHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            if (tvSubject != null) {
                String subject = ad.getAdHeadline();
                tvSubject.setTextSize(defTextSize);
                tvSubject.setText(subject);
                clickableViews.add(tvSubject);
            }
        }

        if (ad.getAdBodyText() != null && TUtil.isNotEmpty(ad.getAdBodyText())) {
            // Other view types leave tvPreMessage untouched.
            if (mViewType == 1 || mViewType == 2) {
                TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
                if (tvPreMessage != null) {
                    String message = ad.getAdBodyText();
                    tvPreMessage.setTextSize(defTextSize);
                    tvPreMessage.setText(message);
                    tvPreMessage.setVisibility(View.VISIBLE);
                    if (mViewType == 1) {
                        // Type 1 shows the body as plain text with no box around it.
                        tvPreMessage.setBackgroundColor(Color.TRANSPARENT);
                        tvPreMessage.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }

        Button btnCta = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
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

        TextView tvName = (TextView) getAdView().findViewById(R.id.tvUsername);
        if (tvName != null) {
            // The advertiser name and the localized sponsored label go on two lines of one view.
            tvName.setText(ad.getAdvertiserName() + "\n" + getContext().getString(R.string.sponsored));
            clickableViews.add(tvName);
        }

        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        if (imgCover != null) {
            NWAd.replaceView(imgCover, mediaView);
            if (mediaView != null) {
                clickableViews.add(mediaView);
            }
        }

        ViewGroup wrapperAdChoice = (ViewGroup) getAdView().findViewById(R.id.wrapperAdChoice);
        if (wrapperAdChoice != null) {
            // Appended as the wrapper's last child.
            wrapperAdChoice.addView(new AdOptionsView(getContext(), ad, this));
        }

        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            NWAd.replaceView(imgAvatar, adIconView);
        }
        // Runs once the cover has been handed over; mediaView is passed without a null check.
        NWAd.adjustPostListMediaViewSize(mediaView);

        // Called last, after clickableViews has been filled.
        registerViewForInteraction(ad);
    }
}
