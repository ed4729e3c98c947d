/*
 * Adds animated open and close to an ExpandableListView. setAdapter links an
 * AnimatedExpandableListAdapter back to this view. expandGroupWithAnimation marks the group in the
 * adapter and then expands it; while the mark lasts (one duration), getChildView fades and slides
 * in each row it builds for that group. collapseGroupWithAnimation fades the group's visible rows
 * over half the duration, then collapses the group and restores every row's alpha. With any other
 * adapter, both calls open and close at once.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can open and close with an animation: the rows of a group that
 * is opened with expandGroupWithAnimation fade and slide in over the set duration;
 * collapseGroupWithAnimation fades them out before the group closes.
 *
 * The adapter must extend AnimatedExpandableListAdapter and give its rows through
 * getRealChildrenCount / getRealChildView.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int DEFAULT_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;
    private int duration = DEFAULT_DURATION;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Length of the open / close animation in milliseconds. */
    public void setDuration(int duration) {
        // Negative values become 0, and a duration of 0 makes collapseGroupWithAnimation close the
        // group at once.
        this.duration = Math.max(0, duration);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter clears the link, so the animated calls fall back to plain expandGroup
        // and collapseGroup.
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            this.adapter.setParent(this);
        } else {
            this.adapter = null;
        }
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            // The mark is set before expandGroup, so the rows the list builds for this group are
            // already animated.
            adapter.startExpandAnimation(groupPos);
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(final int groupPos) {
        // With no animated adapter, no duration or a group that is already closed, there is
        // nothing to fade, so the group closes at once.
        if (adapter == null || duration == 0 || !isGroupExpanded(groupPos)) {
            return collapseGroup(groupPos);
        }
        // Fade out the rows of this group that are on screen, then close it.
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Each visible view is mapped to its packed list position, so only child rows of
            // groupPos fade; group headers and rows of other groups stay as they are.
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                // Example: a duration of 300 fades these rows out in 150 ms, the same delay after
                // which the group closes.
                getChildAt(i).animate().alpha(0f).setStartDelay(0).setDuration(duration / 2).start();
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
                // Rows are reused by other groups, so they are made visible again.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
            }
        }, duration / 2);
        // The group closes later, on the posted runnable, but true is returned at once rather than
        // collapseGroup's own result.
        return true;
    }

    int getAnimationDuration() {
        return duration;
    }

    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        private AnimatedExpandableListView parent;
        /**
         * Group whose rows animate in when they are built; -1 means no group.
         */
        private int animatingGroup = -1;

        void setParent(AnimatedExpandableListView parent) {
            this.parent = parent;
        }

        void startExpandAnimation(int groupPosition) {
            // The mark is cleared one duration later, so rows of this group built afterwards, for
            // example while scrolling, show without animating.
            animatingGroup = groupPosition;
            if (parent != null) {
                parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatingGroup = -1;
                    }
                }, parent.getAnimationDuration());
            }
        }

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final int getChildrenCount(int groupPosition) {
            // Final, so subclasses give their count only through getRealChildrenCount and their
            // rows through getRealChildView.
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (view == null) {
                return null;
            }
            // A reused view may still be running an animation from its earlier use, so that
            // animation is stopped first.
            view.animate().cancel();
            if (groupPosition == animatingGroup && this.parent != null) {
                int duration = this.parent.getAnimationDuration();
                view.setAlpha(0f);
                // The row starts 16 dp above its place, e.g. 48 px at density 3, and slides down
                // as it fades in.
                view.setTranslationY(-view.getResources().getDisplayMetrics().density * 16);
                // Each row starts 20 ms after the one above it, capped at half the duration: with
                // 300 ms, row 3 waits 60 ms and rows from 8 on wait 150 ms.
                view.animate().alpha(1f).translationY(0f)
                        .setStartDelay(Math.min(childPosition * 20L, duration / 2))
                        .setDuration(duration).start();
            } else {
                // Rows built outside the animation are reset to full alpha and no offset, undoing
                // anything left on a reused view.
                view.setAlpha(1f);
                view.setTranslationY(0f);
            }
            return view;
        }
    }
}
