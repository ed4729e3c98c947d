/*
 * Tracks whether a RecyclerView is scrolling fast and passes this flag to its adapter when the
 * adapter implements ListFlingAdapter. Both scroll callbacks write the shared isListFling field
 * and then push it to the adapter, so whichever callback ran last decides the value.
 */
package soldelia.forum.util;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOnFlingHelper {
    private final RecyclerView recyclerView;

    public interface ListFlingAdapter
    {
        boolean isListFling();
        void setListFling(boolean isListFling);
    }

    private boolean isListFling = false;

    final RecyclerView.OnScrollListener mCustomOnScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            // A move of 100 px or more in one callback counts as a fling in either direction: dy =
            // -150 sets true, and dy = 40 sets false.
            if(Math.abs(dy) < 100)
                isListFling = false;
            else
                isListFling = true;

            updateOnFlingForRecyclerViewAdapter(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);

            // Any state other than idle (dragging or settling) counts as flinging
            isListFling = newState > RecyclerView.SCROLL_STATE_IDLE;

            updateOnFlingForRecyclerViewAdapter(recyclerView);
        }
    };

    public RecyclerViewOnFlingHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(mCustomOnScrollListener);
    }

    private void updateOnFlingForRecyclerViewAdapter(final RecyclerView RecyclerView) {
        if (RecyclerView == null || RecyclerView.getAdapter() == null)
            return;

        // Adapters that do not implement ListFlingAdapter are skipped without error.
        if (RecyclerView.getAdapter() instanceof ListFlingAdapter)
            ((ListFlingAdapter) RecyclerView.getAdapter()).setListFling(this.isListFling);
    }

    public static RecyclerViewOnFlingHelper createHelper(final RecyclerView recyclerView) {
        // Unlike the constructor, this factory fails with an explicit message when the
        // RecyclerView is null.
        if (recyclerView == null)
            throw new NullPointerException("Recycler View is null");

        return new RecyclerViewOnFlingHelper(recyclerView);
    }
}
