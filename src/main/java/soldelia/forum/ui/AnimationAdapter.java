/*
 * Wraps another RecyclerView adapter and forwards holder creation, binding, counts, view types,
 * ids, recycling and observer registration to it, so the wrapped adapter stays the source of data.
 * After each bind, onBindViewHolder starts the subclass's animators on the item view when its
 * position is past the last one animated, or on every bind when first-only is off. Otherwise clear
 * resets the view's transform, so a reused view shows plainly.
 */
package soldelia.forum.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a RecyclerView adapter and plays an entry animation (given by the subclass) on each item
 * the first time it is shown while scrolling down; everything else is passed to the wrapped
 * adapter.
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mAdapter;
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Highest adapter position animated so far; -1 lets position 0 animate first. setStartPosition
     * moves it, e.g. 5 keeps positions 0 to 5 from animating.
     */
    private int mLastPosition = -1;
    private boolean isFirstOnly = true;

    @SuppressWarnings("rawtypes")
    public AnimationAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    protected abstract Animator[] getAnimators(View view);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);

        int adapterPosition = holder.getAdapterPosition();
        // Example with first-only on: after positions 0 to 7 have animated, scrolling back to 3
        // only clears the view, while position 8 animates and becomes the new mark.
        if (!isFirstOnly || adapterPosition > mLastPosition) {
            for (Animator anim : getAnimators(holder.itemView)) {
                anim.setDuration(mDuration).start();
                anim.setInterpolator(mInterpolator);
            }
            mLastPosition = adapterPosition;
        } else {
            // A reused view may keep values an earlier animator set on it; clear puts it back to
            // the plain state.
            clear(holder.itemView);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // Observers join both this adapter and the wrapped one, so change notices sent by either
        // reach the RecyclerView.
        mAdapter.registerAdapterDataObserver(observer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // Removed from both adapters, mirroring registerAdapterDataObserver.
        mAdapter.unregisterAdapterDataObserver(observer);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setStartPosition(int start) {
        mLastPosition = start;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getWrappedAdapter() {
        return mAdapter;
    }

    private static void clear(View v) {
        v.setAlpha(1);
        v.setScaleY(1);
        v.setScaleX(1);
        v.setTranslationY(0);
        v.setTranslationX(0);
        v.setRotation(0);
        v.setRotationY(0);
        v.setRotationX(0);
        // Pivots return to the view's centre, worked out from its measured size, which is 0 before
        // the view is first measured.
        v.setPivotY(v.getMeasuredHeight() / 2f);
        v.setPivotX(v.getMeasuredWidth() / 2f);
        v.animate().setInterpolator(null).setStartDelay(0);
    }
}
