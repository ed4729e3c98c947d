/*
 * Defines the view and presenter contract for one redeem store list tab: the presenter loads one
 * type's items and drives the view's loading, list, empty and error states.
 */
package soldelia.forum.app;

import java.util.List;

import soldelia.forum.dto.TRedeemStoreTypeItem;

public interface RedeemStoreListContract {
    interface View extends BaseView<Presenter> {
        void setLoadingDialog(boolean active);
        void setLoadingIndicator(boolean active);
        boolean isActive();

        void showItems(List<TRedeemStoreTypeItem> stickers);
        void showNoItems();
        void showLoadingItemsError(String msg);
        void showItemDetailsUI(String newsId);
    }

    interface Presenter extends BasePresenter {
        void loadStoreItems(boolean isRefresh);
    }
}
