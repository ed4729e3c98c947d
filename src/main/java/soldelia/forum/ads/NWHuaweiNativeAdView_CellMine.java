/*
 * Supplies the "mine" cell layout for a Huawei native ad: onCreateAdView inflates cell_adview_mine
 * with no parent, hides its tvTime view when the layout has one, and returns it unattached.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import soldelia.forum.app.R;

public class NWHuaweiNativeAdView_CellMine extends NWBaseHuaweiNativeAdView {

    public NWHuaweiNativeAdView_CellMine(Context context, TAdParam param) {
        super(context, param);
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View        adView = inflater.inflate(R.layout.cell_adview_mine, null);
        View tvTime = adView.findViewById(R.id.tvTime);
        if (tvTime != null) {
            tvTime.setVisibility(GONE);
        }
        return adView;
    }
}
