/*
 * Base for redeem store list screens: it inflates a swipe-to-refresh layout around a grid
 * RecyclerView and keeps one adapter across view recreations. Pulling to refresh calls the
 * subclass's loadData. Subclasses reach the refresh layout, the list and the adapter through the
 * protected getters.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import soldelia.forum.util.DeviceUtil;

public abstract class RedeemStoreBaseListFragment
        extends BaseFragment
        implements RedeemStoreListContract.View
{
    public static final String KEY_CATEGORY = "categories";
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private RedeemStoreRecyclerViewAdapter adapter;
    /**
     * Default column count; tablets get 4 instead.
     */
    private int spanCount = 3;

    protected RecyclerView.LayoutManager layoutManager;
    public interface OnItemClickListener
    {
        void OnCardViewClick(int position);
    }

    /**
     * Passed to the adapter only when the adapter is first created. Subclasses must set it before
     * onViewCreated runs, because a later change does not reach an existing adapter.
     */
    protected OnItemClickListener listener;

    public RedeemStoreBaseListFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_redeem_list, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        this.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                loadData();
            }
        });
        // Re-evaluated each time the view is created.
        this.spanCount = DeviceUtil.isTablet(getContext()) ? 4 : spanCount;
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        this.recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created once per fragment instance and reattached to each new
        // RecyclerView, so its contents survive the view being destroyed and rebuilt.
        if (adapter == null)
        {
            adapter = new RedeemStoreRecyclerViewAdapter(listener);
        }

        recyclerView.setAdapter(adapter);
    }

    protected SwipeRefreshLayout getSwipeRefreshLayout()
    {
        return this.swipeLayout;
    }

    protected RecyclerView getRecyclerView()
    {
        return this.recyclerView;
    }

    protected RedeemStoreRecyclerViewAdapter getAdapter()
    {
        return this.adapter;
    }


    /**
     * Called on every pull-to-refresh; implementations load the list content.
     */
    public abstract void loadData();
}
