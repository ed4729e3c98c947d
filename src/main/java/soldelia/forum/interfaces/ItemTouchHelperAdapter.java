/*
 * Contract for adapters told when an item moves between positions or is dismissed at one.
 */
package soldelia.forum.interfaces;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
