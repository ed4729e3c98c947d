/*
 * Callback invoked with the RecyclerView view holder whose drag should begin.
 */
package soldelia.forum.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
