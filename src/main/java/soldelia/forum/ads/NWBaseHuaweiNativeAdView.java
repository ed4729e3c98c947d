/*
 * Base for a Huawei native ad view whose content layout comes from a subclass's onCreateAdView and
 * starts hidden. show asks the NWHuaweiNativeManager pool for an ad using the current ad unit and
 * TAdParam. The other methods adjust views only after layout has happened. replaceView swaps one
 * view for another at the same size and position. showAdvertiser sizes the advertiser text so it
 * stops before the CTA button. updateSponsorLabel restyles the "Ad" badge. destroy drops the
 * listener and layout, after which getAdView returns null and updateSponsorLabel does nothing.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import soldelia.forum.app.R;
import soldelia.forum.ui.simple_webview.HtmlUtils;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

/**
 * Abstract base class of the Huawei Native Ad
 */
public abstract class NWBaseHuaweiNativeAdView extends RelativeLayout {

    public void destroy() {
        nwAdListener = null;
        adLayout = null;
    }

    public View getAdView() {
        return adLayout;
    }

    /**
     * Nothing happens if either view is null or srcView has no parent yet. Otherwise the swap
     * waits for the next global layout, so that srcView's measured size is known.
     */
    public void replaceView(final View srcView, final View dstView) {

        if (srcView == null || dstView == null) {
            return;
        }

        if (srcView.getParent() != null) {
            final ViewTreeObserver vto = srcView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first, so the swap runs only once.
                    srcView.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);

                    ViewGroup srcViewParent = (ViewGroup) srcView.getParent();
                    if (srcViewParent != null) {
                        int width = srcView.getWidth();
                        int height = srcView.getHeight();
                        ViewGroup.LayoutParams params = srcView.getLayoutParams();
                        // The measured size is written into srcView's own LayoutParams object,
                        // which dstView then receives, pinning it to the same pixel size.
                        params.width = width;
                        params.height = height;
                        int index = srcViewParent.indexOfChild(srcView);
                        srcViewParent.addView(dstView, index, params);

                        // In a RelativeLayout, siblings may be positioned relative to srcView, so
                        // it is made invisible and still takes up its space. Other parents simply
                        // remove it.
                        if (srcViewParent instanceof RelativeLayout) {
                            srcView.setVisibility(INVISIBLE);
                        } else {
                            srcViewParent.removeView(srcView);
                        }
                    }
                }
            });
        }
    }

    public void setAdParam(TAdParam adParam) {
        this.mAdParam = adParam;
    }

    public void setAdUnit(String adUnit) {
        if (TUtil.Null2Str(adUnit).length() == 0) return;
        this.adUnit = adUnit;
    }

    public void setNwAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    /**
     * setAdParam must be called before this for a changed TAdParam to reach the pool request.
     */
    public void show() {
        if (TUtil.isEmpty(adUnit)) {
            return;
        }
        NWHuaweiNativeManager.getInstance(getContext())
                .fetchNativeAdFromPool(adUnit, mAdParam, this);
    }

    public void showAdvertiser(String strAdvertiser, final View btnCTA, final TextView tvAdvertiser) {

        // The listener stays attached through every layout pass until the CTA button has a
        // positive x position in the window.
        btnCTA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int[] viewTvAdvertiser = new int[2];
                int[] viewBtnCTA = new int[2];
                tvAdvertiser.getLocationInWindow(viewTvAdvertiser);
                btnCTA.getLocationInWindow(viewBtnCTA);

                if (viewBtnCTA[0] <= 0) {
                    return;
                }

                btnCTA.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);

                int minWidth = Math.round(DeviceUtil.dp2px(getContext(), MIN_MARGIN_CTA_ADVISTER));
                // The advertiser's width is the gap from its left edge to the CTA's left edge,
                // minus a 25dp margin. For example, with the CTA at x=800px, the advertiser at
                // x=200px and a density of 2: 800 - 50 - 200 = 550px.
                int avdWidth = viewBtnCTA[0] - minWidth - viewTvAdvertiser[0];

                // Force the advertiser text to end before the CTA button
                ViewGroup.LayoutParams layoutParams = tvAdvertiser.getLayoutParams();
                layoutParams.width = avdWidth;
                tvAdvertiser.setWidth(avdWidth);

                //assign text to advertiser;
                if (tvAdvertiser != null) {
                    // Empty advertiser text leaves the existing text as it is. Other text is
                    // rendered as HTML.
                    if (TUtil.isNotEmpty(strAdvertiser)) {
                        tvAdvertiser.setText(
                                HtmlUtils.fromHtml(getContext(), strAdvertiser));
                    }
                }
            }
        });
    }


    /**
     * Modify the UI part of sponsor label
     */
    public void updateSponsorLabel() {

        if (adLayout == null) {
            return;
        }

        ViewGroup wrapperAdLogo = adLayout.findViewById(R.id.wrapperAdLogo);
        if (wrapperAdLogo == null) {
            return;
        }

        wrapperAdLogo.setBackgroundColor(
                getResources().getColor(R.color.bgSponsorHuaweiNative));

        View imgAdLogo = wrapperAdLogo.findViewById(R.id.imgAdLogo);
        if (imgAdLogo != null) {
            imgAdLogo.setVisibility(GONE);
        }

        TextView tvSponsorLabel = wrapperAdLogo.findViewById(R.id.tvSponsorLabel);
        if (tvSponsorLabel != null) {
            tvSponsorLabel.setText("Ad");
            tvSponsorLabel.setTextColor(Color.WHITE);
            tvSponsorLabel.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            // This cast assumes the sponsor label sits inside a LinearLayout.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                    tvSponsorLabel.getLayoutParams();
            // 15 / 5 is integer division, giving 3dp of margin on each side (6px at a density of
            // 2).
            int right = Math.round(DeviceUtil.dp2px(getContext(), AD_LABEL_TEXT_SIZE / 5));
            param.setMargins(right, 0, right, 0);
            tvSponsorLabel.setLayoutParams(param);
        }
    }

    protected TAdParam mAdParam;


    protected final int MIN_MARGIN_CTA_ADVISTER = 25; // in DP

    private final int AD_LABEL_TEXT_SIZE = 15;


    private View adLayout;
    private String adUnit;
    private NWAdListener nwAdListener;

    /**
     * As in the Facebook base, onCreateAdView runs before the subclass's field initializers. The
     * layout starts hidden.
     */
    public NWBaseHuaweiNativeAdView(Context context, TAdParam adParam) {
        super(context);

        this.mAdParam = adParam;

        adLayout = onCreateAdView();
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
    }

    public abstract View onCreateAdView();


}
