/*
 * Drives drag reordering and swipe dismissal of RecyclerView rows through an ItemTouchHelper.
 * Moves and dismissals go to the ItemTouchHelperAdapter, and view holders that implement
 * ItemTouchHelperViewHolder are told when they are picked up and when they are released. Grid
 * layouts allow dragging in four directions and no swiping. Any other layout allows vertical drags
 * and swipes toward the end edge only. During a swipe the row fades as it slides, and clearView
 * restores full opacity when the interaction ends.
 */
package soldelia.forum.ui;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import soldelia.forum.interfaces.ItemTouchHelperAdapter;
import soldelia.forum.interfaces.ItemTouchHelperViewHolder;

/**
 * Implementation of the {@link androidx.recyclerview.widget.ItemTouchHelper.Callback} that enable basic
 * drag & drop and swipe-to-dismiss. Drag events are not started by an item long-press.<br/>
 */
public class SwipeToDismissItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Opacity restored in clearView, and the value the swipe fade is subtracted from in
     * onChildDraw.
     */
    public final static float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    public SwipeToDismissItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder itemView) {
        super.clearView(recyclerView, itemView);
        // onChildDraw lowers alpha while swiping, so it must be reset here; otherwise a recycled
        // row would stay faded.
        itemView.itemView.setAlpha(ALPHA_FULL);

        if (itemView instanceof ItemTouchHelperViewHolder) {
            // Tell the view holder it's time to restore the idle state
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) itemView;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;

        // Only a GridLayoutManager gets four-way drag; every other layout manager falls into the
        // list branch.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0; // 不支援 swipe-to-dismiss
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.END; // 只支援往右滑 swipe-to-dismiss
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha drops linearly with the swipe distance: for a 400px wide row, dX = 100 gives 1
            // - 100/400 = 0.75, and dX = ±400 gives 0.
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The superclass draw is skipped for swipes, so the horizontal offset has to be
            // applied here by hand.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A drag across rows of different view types is refused, so the dragged row cannot take
        // the place of a row of another kind.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Returning true tells ItemTouchHelper the move happened, so the adapter must reorder its
        // data and notify the move itself.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only drag and swipe states reach the view holder here; the return to idle is reported
        // through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                // Let the view holder know that this item is being moved or dragged
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter is expected to remove the row at this adapter position; the direction is
        // always END, since that is the only swipe flag granted.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

}
