/*
 * Shows the buddy grid and lets the user pick one buddy. It owns the list the adapter reads,
 * appends each page the presenter delivers through showBuddies, and records the chosen buddy
 * through the adapter's click callback. setPresenter must run before onResume, which calls
 * presenter.start; paging calls loadBuddy and pull-to-refresh calls reload. The select menu action
 * passes the chosen buddy and the store details to RedeemGiftDialog.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TRedeemStoreDetails;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;

public class RedeemBuddyFragment extends Fragment implements RedeemBuddyContract.View {
    /**
     * Read from the arguments in onCreate; it stays null if the fragment was built without
     * arguments, and it is passed on unchanged to the gift dialog.
     */
    private TRedeemStoreDetails details;

    View emptyView;
    SwipeRefreshLayout refreshLayout;
    PagingRecyclerView buddyList;

    RedeemBuddyContract.Presenter presenter;

    RecyclerView.LayoutManager layoutManager;
    RedeemBuddyAdapter adapter;

    /**
     * Shared by reference with the adapter, so it is changed in place and never replaced; a new
     * list would leave the adapter reading the old one.
     */
    ArrayList<TBuddy> buddies = new ArrayList<>(0);

    /**
     * Null means no buddy is chosen, and the select action then shows a prompt instead of opening
     * the dialog.
     */
    TBuddy selectedBuddy;
    OnBuddyClickListener clickListener = new OnBuddyClickListener() {
        @Override
        public final void onBuddyClick(int position, boolean selected) {
            // Ignores callbacks once the fragment is no longer added.
            if (!isActive()) {
                return;
            }

            // NO_POSITION, which getAdapterPosition returns for a holder being removed, is ignored
            // rather than used as a list index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Stores the object rather than the index, so the choice still holds when later pages
            // are appended.
            if (selected) {
                selectedBuddy = buddies.get(position);
            } else {
                selectedBuddy = null;
            }
        }
    };

    public static RedeemBuddyFragment newInstance(TRedeemStoreDetails redeemStoreDetails) {
        Bundle args = new Bundle();
        args.putParcelable(RedeemBuddyActivity.KEY_ITEM, redeemStoreDetails);

        RedeemBuddyFragment fragment = new RedeemBuddyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments it returns before setHasOptionsMenu, so no menu appears and details
        // stays null.
        if (null == bundle) {
            return;
        }
        details = bundle.getParcelable(RedeemBuddyActivity.KEY_ITEM);

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_buddy, container, false);

        emptyView = view.findViewById(R.id.emptyView);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        buddyList = view.findViewById(R.id.list);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new RedeemBuddyAdapter(buddies, clickListener);

        // one column per 120dp of screen width
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen at density 3.0 is 360 dp, which gives 360 / 120 = 3
        // columns; the cast drops any fraction.
        int span = (int) ((dm.widthPixels / dm.density) / 120f);
        layoutManager = new GridLayoutManager(getContext(), span) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        buddyList.setLayoutManager(layoutManager);
        buddyList.setAdapter(adapter);
        buddyList.enablePaging(true);
        buddyList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                // Skips a page load while a refresh runs, so a reload and a next-page load do not
                // both append to the list.
                if (!refreshLayout.isRefreshing())
                    presenter.loadBuddy();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter told before reload, so the next showBuddies
                // appends from index 0.
                buddies.clear();
                adapter.notifyDataSetChanged();
                presenter.reload();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = ((RedeemBuddyActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(getString(R.string.xd_redeem_store_select_buddy));
        }

        // Runs on every resume, so the presenter's start logic runs again each time the screen
        // comes back to the front.
        presenter.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pick_photo, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // With nothing chosen it shows a prompt and returns false; otherwise it opens the gift
            // dialog with the chosen buddy and the store details.
            case R.id.action_select: {
                if (null == selectedBuddy) {
                    AppUtil.showDlg(getActivity(), getString(R.string.xd_redeem_store_select_buddy));

                    return false;
                }

                RedeemGiftDialog dialog = RedeemGiftDialog.newInstance(selectedBuddy, details);
                dialog.show(getFragmentManager(), dialog.getClass().getName());

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setPresenter(@NonNull RedeemBuddyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showNoBuddies() {
        emptyView.setVisibility(View.VISIBLE);
        buddyList.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(boolean active) {
        emptyView.setVisibility(View.GONE);
        // While loading, the grid is hidden and the refresh spinner is shown; when loading ends,
        // the grid is visible again.
        buddyList.setVisibility(active ? View.GONE : View.VISIBLE);
        refreshLayout.setRefreshing(active);
    }

    @Override
    public void showBuddies(ArrayList<TBuddy> buddies) {
        emptyView.setVisibility(View.GONE);
        buddyList.setVisibility(View.VISIBLE);
        buddyList.completeLoadingPage();

        // Appends rather than replaces, and the unqualified buddies below is the parameter: with
        // 20 rows shown and 10 arriving, curSize is 20 and rows 20 to 29 are inserted.
        int curSize = this.buddies.size();
        this.buddies.addAll(buddies);
        adapter.notifyItemRangeInserted(curSize, buddies.size());
    }

    @Override
    public void showErrorDialog(String message) {
        // Closes the paging load state here as well, as on success, before the message is shown.
        buddyList.completeLoadingPage();
        AppUtil.showDlg(getActivity(), message);
    }

    interface OnBuddyClickListener {
        void onBuddyClick(int position, boolean selected);
    }
}
