/*
 * Supplies the post-list layout for a Huawei native ad: onCreateAdView first derives a view type
 * from the inherited ad parameter's extra value, then inflates cell_adview_post_list_2 with no
 * parent and returns it unattached.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import soldelia.forum.app.R;

public class NWHuaweiNativeAdView_CellPostList_2 extends NWBaseHuaweiNativeAdView {

    private int mViewType = 0;


    public NWHuaweiNativeAdView_CellPostList_2(Context context, TAdParam param) {
        super(context, param);
    }

    @Override
    public View onCreateAdView() {
        // mAdParam comes from the base class, so it must already be set when the base class calls
        // onCreateAdView.
        mViewType = NativePostListViewType.getViewType(mAdParam.getExtra());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View        adView = inflater.inflate(R.layout.cell_adview_post_list_2, null);
        return adView;
    }
}
