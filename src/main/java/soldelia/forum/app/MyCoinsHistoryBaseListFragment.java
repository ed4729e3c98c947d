/*
 * Provides the shared screen for the coin income and expense lists. onCreateView inflates and
 * binds the views, onActivityCreated then attaches the adapter and the paging and pull-to-refresh
 * listeners, and onResume creates the presenter once and starts a load. The presenter reports back
 * through the contract methods (loading indicator, error, empty state, showList). Each subclass
 * implements showList by picking its own transaction list and passing it through
 * getCoinTransactionByDates, which inserts a date header before each new day.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import soldelia.forum.dto.CoinTransaction;
import soldelia.forum.dto.TCoinTransactionByDate;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;

public abstract class MyCoinsHistoryBaseListFragment extends BaseFragment implements MyCoinsHistoryContract.View {
    /**
     * One Calendar is reused for every getDate call, so getDate is meant to be called from a
     * single thread.
     */
    private final Calendar calendar = Calendar.getInstance();
    protected CoinsHistoryAdapter adapter;
    private PagingRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoItem;
    private MyCoinsHistoryContract.Presenter presenter;

    /**
     * Get the current date text that needs to be displayed.
     */
    @NonNull
    private String getDate(CoinTransaction model) {
        // The dateline holds seconds since the epoch, so it is multiplied by 1000 to get
        // milliseconds. For example "86400" becomes 86,400,000 ms, which formats as "1970-01-02"
        // in a UTC time zone. The date is formatted in the device's default time zone, and a
        // non-numeric value throws NumberFormatException.
        calendar.setTimeInMillis(Long.valueOf(model.getDateline()) * 1000L);
        return DateFormat.format("yyyy-MM-dd", calendar).toString();
    }

    /**
     * Convert transaction history to data structures suitable for use in scrolling lists.
     */
    @NonNull
    public List<TCoinTransactionByDate> getCoinTransactionByDates(List<CoinTransaction> data) {
        // Only consecutive items are grouped, so the input must already be ordered by date to get
        // one header per day. For example, dates A, A, B, A produce Date A, Data, Data, Date B,
        // Data, Date A, Data. Empty input gives an empty list.
        final List<TCoinTransactionByDate> list = new ArrayList<>();
        // A formatted date is always ten characters long, so it never equals this starting value,
        // and the first item always gets a header.
        String lastDate = "";
        for (CoinTransaction model : data) {
            final String date = getDate(model);
            if (date.equals(lastDate)) {
                list.add(new TCoinTransactionByDate(TCoinTransactionByDate.Type.Data, date, model));
            } else {
                list.add(new TCoinTransactionByDate(TCoinTransactionByDate.Type.Date, date, null));
                list.add(new TCoinTransactionByDate(TCoinTransactionByDate.Type.Data, date, model));
                lastDate = date;
            }
        }
        return list;
    }

    @Override
    public boolean isActive() {
        // Lets the presenter ignore responses that arrive after this fragment has been detached.
        return isAdded();
    }

    /**
     * This method is triggered after created to initialize the associated components, including
     * scrolling lists and swipe update components.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the views bound in onCreateView, which runs before this callback.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new CoinsHistoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                // MyCoinsHistoryPresenter.load sends the same transactions request as a refresh,
                // so reaching the end of the list fetches the whole history again.
                presenter.load();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reload();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my_coins_history_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tvNoItem = view.findViewById(R.id.tvNoItem);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created only once; its constructor calls setPresenter, which assigns this field as well.
        // start() then reloads on every resume.
        if (presenter == null) {
            presenter = new MyCoinsHistoryPresenter(this);
        }
        presenter.start();
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // Callbacks can arrive after the view is destroyed, and then the bound views must not be
        // touched.
        if (getView() == null) {
            return;
        }
        // Clears a previous empty state, so the list reappears while new data loads.
        tvNoItem.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Make sure setRefreshing() is called after the layout is done with everything else.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(active);
            }
        });
    }

    @Override
    public void showLoadingTransactionsError(@Nullable String msg) {
        // A null message, which the presenter sends for unknown failures, falls back to the
        // generic no-data text.
        if (msg == null) msg = getString(R.string.xd_general_noData_temp);
        AppUtil.showDlg(getContext(), msg);
    }

    @Override
    public void showNoTransactions() {
        // Swaps the list for the message, and setLoadingIndicator swaps them back.
        recyclerView.setVisibility(View.GONE);
        tvNoItem.setVisibility(View.VISIBLE);
        tvNoItem.setText(getString(R.string.xd_general_noData_temp));
    }

    @Override
    public void setPresenter(MyCoinsHistoryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public abstract String getScreenName();
}
