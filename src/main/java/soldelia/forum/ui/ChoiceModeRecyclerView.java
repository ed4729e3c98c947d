/*
 * Adds single-choice selection tracking to a RecyclerView. It keeps a map from position to a flag
 * that never holds more than one entry, and callers can set or query it by position.
 */
package soldelia.forum.ui;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;

public class ChoiceModeRecyclerView extends RecyclerView {

    private SparseArray<Boolean> selectedItems;

    public ChoiceModeRecyclerView(Context context) {
        super(context);
        initSelection();
    }

    public ChoiceModeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelection();
    }

    public ChoiceModeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelection();
    }

    private void initSelection(){
        selectedItems = new SparseArray<>();
    }

    /**
     * Clearing first keeps only the latest position, so setSelected(3, false) also drops any
     * earlier selection. Positions that are not stored read as false.
     */
    public void setSelected(int position, boolean selected){
        selectedItems.clear();
        selectedItems.put(position, selected);
    }

    public boolean isSelected(int position){
        return selectedItems.get(position, false);
    }
}
