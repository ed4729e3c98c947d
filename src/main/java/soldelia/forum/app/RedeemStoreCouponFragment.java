/*
 * List fragment for the coupon store category. newInstance stores the category under the base
 * class key, and the category field is filled from the arguments in onViewStateRestored, which
 * runs after onViewCreated. The screen is reported under its own fixed name.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;

import soldelia.forum.dto.TRedeemStoreType;

public class RedeemStoreCouponFragment
        extends RedeemStoreListFragment
{
    public RedeemStoreCouponFragment() {}

    /**
     * Declared to return the base list type, unlike the all-items variant.
     */
    public static RedeemStoreBaseListFragment newInstance(TRedeemStoreType category)
    {
        RedeemStoreCouponFragment fragment = new RedeemStoreCouponFragment();
        Bundle args = new Bundle();
        args.putParcelable(RedeemStoreBaseListFragment.KEY_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
        {
            this.category = (TRedeemStoreType) args.getParcelable(RedeemStoreBaseListFragment.KEY_CATEGORY);
        }
    }

    @Override
    public String getScreenName()
    {
        return "redeem_store_coupon";
    }
}
