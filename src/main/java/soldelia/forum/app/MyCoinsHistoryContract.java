package soldelia.forum.app;

import androidx.annotation.Nullable;

import soldelia.forum.dto.MyCoinTransaction;

/**
 * Pairs the coin history lists (income and expense) with their presenter. Both lists get the
 * whole transaction and each picks its own part.
 */
interface MyCoinsHistoryContract {
    interface Presenter extends BasePresenter {
        void load();

        void reload();
    }

    interface View extends BaseView<Presenter> {
        boolean isActive();

        void setLoadingIndicator(boolean active);

        void showList(MyCoinTransaction result);

        void showLoadingTransactionsError(@Nullable String msg);

        void showNoTransactions();
    }
}
