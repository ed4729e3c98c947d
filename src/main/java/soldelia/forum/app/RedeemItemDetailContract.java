/*
 * Contract pairing the item-detail presenter, which loads one redeem store item and redeems it,
 * with the view that shows the loading state, the item, the empty and error states and the redeem
 * result.
 */
package soldelia.forum.app;

import soldelia.forum.dto.TRedeemStoreDetails;
import soldelia.forum.exception.NWServiceStatusError;

public interface RedeemItemDetailContract
{
    interface Presenter
            extends BasePresenter
    {
        void loadItems(boolean forceUpdate);

        void redeemItem();
    }

    interface View extends BaseView<Presenter>
    {
        void setLoadingIndicator(boolean active);

        void showItem(TRedeemStoreDetails noticeData);

        void showNoItems();

        void showLoadingItemsError(String msg);

        void showRedeemCompleted();

        void showRedeemError(NWServiceStatusError error);

        boolean isActive();
    }
}
