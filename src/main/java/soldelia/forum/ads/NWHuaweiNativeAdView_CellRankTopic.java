/*
 * Supplies the rank-topic layout for a Huawei native ad: onCreateAdView inflates
 * cell_adview_rank_topic with no parent, hides the wrapperViews group when the layout has one, and
 * returns it unattached.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import soldelia.forum.app.R;

public class NWHuaweiNativeAdView_CellRankTopic extends NWBaseHuaweiNativeAdView {

    public NWHuaweiNativeAdView_CellRankTopic(Context context, TAdParam param) {
        super(context, param);
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View        adView = inflater.inflate(R.layout.cell_adview_rank_topic, null);
        View wrapperViews = adView.findViewById(R.id.wrapperViews);
        if (wrapperViews != null) {
            wrapperViews.setVisibility(GONE);
        }
        return adView;
    }
}
