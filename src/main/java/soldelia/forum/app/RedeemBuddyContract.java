/*
 * Pairs the buddy screen's presenter and view. The presenter loads the next page or starts over,
 * and the view shows loading, results, an empty state or an error; isActive tells whether the view
 * can still be updated.
 */
package soldelia.forum.app;

import java.util.ArrayList;

import soldelia.forum.dto.TBuddy;

interface RedeemBuddyContract {
    interface Presenter extends BasePresenter {
        void loadBuddy();

        void reload();

    }

    interface View extends BaseView<Presenter> {
        void showNoBuddies();
        void showLoading(boolean active);
        void showBuddies(ArrayList<TBuddy> buddies);

        boolean isActive();

        void showErrorDialog(String message);
    }
}
