/*
 * Adds item click and long-click callbacks to a RecyclerView without changing its adapter: as each
 * child view attaches, it gets shared handlers that look up the child's adapter position and pass
 * it on. Each RecyclerView holds at most one instance in its tag, so addTo returns the existing
 * one and removeFrom can find it. A static flag can throttle taps across every instance.
 */
package soldelia.forum.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import soldelia.forum.app.R;

public class ItemClickSupport {

  private long lastClickTime = 0;
  private final RecyclerView mRecyclerView;
  private final int THRESHOLD_SUCCESSIVE_CLICK = 2000; // 2s
  /**
   * Static, so every instance shares it; addTo resets it to false, so setBlockCrazyClicks must
   * come after addTo.
   */
  public static boolean isBlockCrazyClicks;

  private OnItemClickListener mOnItemClickListener;
  private OnItemLongClickListener mOnItemLongClickListener;

  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      long thisClickTime = System.currentTimeMillis();
      // While blocking is on, a tap counts only if at least 2000 ms have passed since the last
      // accepted one. For example, with the last tap at 10000, a tap at 11500 is dropped and
      // leaves lastClickTime unchanged, and a tap at 12000 passes.
      if (!isBlockCrazyClicks
          || (isBlockCrazyClicks && thisClickTime - lastClickTime >= THRESHOLD_SUCCESSIVE_CLICK)) {
        lastClickTime = thisClickTime;

        if (mOnItemClickListener != null) {
          RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
          // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while adapter updates are
          // pending; the value is passed on unchanged.
          mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
        }
      }
    }
  };

  private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {

      if (mOnItemLongClickListener != null) {
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
        // The listener's result is returned, so true consumes the long press; with no listener the
        // press is not consumed.
        return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
      }
      return false;
    }
  };

  private RecyclerView.OnChildAttachStateChangeListener mAttachListener
      = new RecyclerView.OnChildAttachStateChangeListener() {
    @Override
    public void onChildViewAttachedToWindow(View view) {
      // A handler is set only if its listener exists when the child attaches, so children already
      // on screen when a listener is set get it after they next attach.
      if (mOnItemClickListener != null) {
        view.setOnClickListener(mOnClickListener);
      }

      if (mOnItemLongClickListener != null) {
        view.setOnLongClickListener(mOnLongClickListener);
      }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }
  };

  public static ItemClickSupport addTo(RecyclerView view) {

    // Reuses the instance stored in the tag, so repeated calls do not register a second attach
    // hook.
    ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
    if (support == null) {
      support = new ItemClickSupport(view);
    }

    isBlockCrazyClicks = false;
    return support;
  }

  private ItemClickSupport(RecyclerView recyclerView) {
    mRecyclerView = recyclerView;
    mRecyclerView.setTag(R.id.item_click_support, this);
    mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
  }

  public static ItemClickSupport removeFrom(RecyclerView view) {
    ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
    if (support != null) {
      support.detach(view);
    }

    return support;
  }

  /**
   * Clearing the tag makes a later addTo build a new instance.
   */
  private void detach(RecyclerView view) {
    view.removeOnChildAttachStateChangeListener(mAttachListener);
    view.setTag(R.id.item_click_support, null);
  }

  public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;

    return this;
  }

  public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
    mOnItemLongClickListener = listener;

    return this;
  }

  public static void setBlockCrazyClicks(boolean flag) {
    isBlockCrazyClicks = flag;
  }

  public interface OnItemClickListener {

    void onItemClicked(RecyclerView recyclerView, int position, View v);
  }

  public interface OnItemLongClickListener {
    boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
  }
}
