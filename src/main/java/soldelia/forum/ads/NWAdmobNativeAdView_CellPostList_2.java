/*
 * Renders an AdMob native ad in the second post-list layout, sized from the user's post text
 * setting and varied by a view type read from the ad parameters. onCreateAdView records mViewType
 * before inflating, and renderNativeAdCell later reads it to decide whether the body is shown and
 * how it is styled. Rendering fills headline, body, call to action, advertiser or store with a
 * "sponsored" suffix, media and icon. Each is registered with a new NativeAdView, which wraps the
 * cell and is added as this view's child.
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

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import soldelia.forum.app.R;
import soldelia.forum.ui.simple_webview.HtmlUtils;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;

public class NWAdmobNativeAdView_CellPostList_2 extends NWBaseAdmobNativeAdView {

    /**
     * Set only in onCreateAdView; until that runs it is 0, and the body is skipped.
     */
    private int mViewType;

    public NWAdmobNativeAdView_CellPostList_2(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        mViewType = NativePostListViewType.getViewType(mAdParam.getExtra());
        return LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_post_list_2, null);
    }

    @Override
    public void renderNativeAdCell(NativeAd nativeAd) {
        super.renderNativeAdCell(nativeAd);
        if (getVisibility() != View.VISIBLE) return;

        NativeAdView adView = new NativeAdView(getContext());
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Headline and body use 90% of the post-content text size; for example, a setting of 20
        // gives 18, which setTextSize(float) treats as sp.
        float contentSize = SettingManager.getTextSizePostContent() * 0.9f;

        if (nativeAd.getHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            if (tvSubject != null) {
                String headline = nativeAd.getHeadline();
                tvSubject.setTextSize(contentSize);
                tvSubject.setText(HtmlUtils.fromHtml(getContext(), headline));
                adView.setHeadlineView(tvSubject);
            }
        }

        // Body is shown only for view types 1 and 2
        if (nativeAd.getBody() != null && TUtil.isNotEmpty(nativeAd.getBody())) {
            // Type 1 shows the body with no background and no padding, and type 2 keeps the
            // layout's styling. Any other type leaves tvPreMessage as the layout set it.
            if (mViewType == 1 || mViewType == 2) {
                TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
                if (tvPreMessage != null) {
                    String name = nativeAd.getBody();
                    tvPreMessage.setTextSize(contentSize);
                    tvPreMessage.setText(HtmlUtils.fromHtml(getContext(), name));
                    tvPreMessage.setVisibility(View.VISIBLE);
                    if(mViewType == 1) {
                        tvPreMessage.setBackgroundColor(Color.TRANSPARENT);
                        tvPreMessage.setPadding(0,0,0,0);
                    }
                }
            }
        }

        Button btnCallAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallAction != null) {
            // The call to action must pass TUtil.isNotEmpty, and it is set as plain text, not
            // through HtmlUtils as in the other cells.
            if (TUtil.isNotEmpty(nativeAd.getCallToAction())) {
                btnCallAction.setText(nativeAd.getCallToAction());
                btnCallAction.setBackgroundColor(getResources().getColor(R.color.btnCtaAdmobNative));
                btnCallAction.setVisibility(View.VISIBLE);
                adView.setCallToActionView(btnCallAction);
            } else {
                btnCallAction.setVisibility(View.GONE);
            }
        }

        TextView tvForumName = (TextView) getAdView().findViewById(R.id.tvUsername);
        if (tvForumName != null && nativeAd.getAdvertiser() != null) {
            // The name and the localized sponsored string go on two lines, so a store named Shop
            // shows Shop above the sponsored text. When a store also exists, the next branch
            // replaces this text and the view is registered for both roles.
            tvForumName.setText(nativeAd.getAdvertiser() +  "\n" + getContext().getString(R.string.sponsored));
            adView.setAdvertiserView(tvForumName);
        }

        if (tvForumName != null && nativeAd.getStore() != null) {
            tvForumName.setText(nativeAd.getStore() + "\n" + getContext().getString(R.string.sponsored));
            adView.setStoreView(tvForumName);
        }

        ImageView coverView = (ImageView) getAdView().findViewById(R.id.imgCover);
        // A missing cover is tolerated, and then no MediaView is registered; otherwise the new
        // MediaView is registered and passed to NWAd.replaceView and
        // NWAd.adjustPostListMediaViewSize.
        if(coverView != null) {
            MediaView mediaView = new MediaView(getAdView().getContext());
            adView.setMediaView(mediaView);
            NWAd.replaceView(coverView, mediaView);
            NWAd.adjustPostListMediaViewSize(mediaView);
        }


        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            if (nativeAd.getIcon() != null) {
                // Uses the drawable the ad already carries instead of downloading the icon from
                // its URI.
                imgAvatar.setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.setIconView(imgAvatar);
            } else {
                imgAvatar.setVisibility(INVISIBLE);
                imgAvatar.getLayoutParams().width = 0;
            }
        }

        adView.addView(getAdView());
        // The whole cell is registered as the body asset, so a tap anywhere in it goes to the ad;
        // setNativeAd follows once every asset is registered and nested.
        adView.setBodyView(getAdView());
        adView.setNativeAd(nativeAd);

        addView(adView);

    }


}
