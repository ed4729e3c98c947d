package soldelia.forum.app;

import androidx.annotation.NonNull;

import soldelia.forum.dto.TRedeemStoreType;

public final class RedeemStoreTabFactory
{
    /**
     * Matches type strings exactly and case-sensitively. Any other type is shown with the
     * others fragment. A null type throws in the switch.
     */
    @NonNull
    public static RedeemStoreBaseListFragment createFragment(@NonNull final TRedeemStoreType category )
    {
        RedeemStoreBaseListFragment fragment = null;
        switch( category.getType() )
        {
            case "smiley":
                fragment = RedeemStoreSmileyFragment.newInstance( category );
                break;
            case "coupon":
                fragment = RedeemStoreCouponFragment.newInstance( category );
                break;
            case "others":
            default:
                fragment = RedeemStoreOtherFragment.newInstance( category );
                break;
            case "all":
                fragment = RedeemStoreAllFragment.newInstance( category );
                break;
        }

        return fragment;
    }
}
