/*
 * Supplies the thread-list layout for a Huawei native ad: onCreateAdView inflates
 * cell_adview_thread_list with no parent and returns it without adding it to this view.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import soldelia.forum.app.R;

public class NWHuaweiNativeAdView_CellThreadText extends NWBaseHuaweiNativeAdView {

    public NWHuaweiNativeAdView_CellThreadText(Context context, TAdParam param) {
        super(context, param);
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View        adView = inflater.inflate(R.layout.cell_adview_thread_list, null);
        return adView;
    }
}
