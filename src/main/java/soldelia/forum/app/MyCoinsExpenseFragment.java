package soldelia.forum.app;

import android.os.Bundle;

import soldelia.forum.dto.MyCoinTransaction;

/**
 * Fragment displays expenses of user coins.
 * <p>
 * This fragment is responsible for displaying all the coin history used by the
 * user.
 */
public class MyCoinsExpenseFragment extends MyCoinsHistoryBaseListFragment {

    /**
     * Create an instance of MyCoinsExpenseFragment.
     */
    public static MyCoinsExpenseFragment newInstance() {
        Bundle args = new Bundle();
        MyCoinsExpenseFragment fragment = new MyCoinsExpenseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "coins_history_expense";
    }

    @Override
    public void showList(MyCoinTransaction result) {
        // A null result or a null expense list leaves the current list as it is. Only an empty
        // list switches to the no-data text.
        if (result == null) return;
        if (result.getExpense() == null) return;
        // The grouping below turns an empty list into no rows at all, so the empty case is handled
        // here instead.
        if (result.getExpense().size() == 0) {
            showNoTransactions();
            return;
        }
        // Convert the data to scrolling list display format.
        adapter.replaceData(getCoinTransactionByDates(result.getExpense()));
    }

}
