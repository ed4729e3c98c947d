package soldelia.forum.app;

import android.os.Bundle;

import soldelia.forum.dto.MyCoinTransaction;

/**
 * Fragment displays incomes of user coins.
 * <p>
 * This fragment is responsible for displaying all the coin history obtained
 * by the user.
 */
public class MyCoinsIncomeFragment extends MyCoinsHistoryBaseListFragment {

    /**
     * Create an instance of MyCoinsIncomeFragment.
     */
    public static MyCoinsIncomeFragment newInstance() {
        Bundle args = new Bundle();
        MyCoinsIncomeFragment fragment = new MyCoinsIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "coin_history_income";
    }

    @Override
    public void showList(MyCoinTransaction result) {
        // A null result or a null income list leaves the current list as it is. Only an empty list
        // switches to the no-data text.
        if (result == null) return;
        if (result.getIncome() == null) return;
        // The grouping below turns an empty list into no rows at all, so the empty case is handled
        // here instead.
        if (result.getIncome().size() == 0) {
            showNoTransactions();
            return;
        }
        // Convert the data to scrolling list display format.
        adapter.replaceData(getCoinTransactionByDates(result.getIncome()));
    }

}
