/*
 * Contract for view holders notified when an item becomes selected and when it is cleared.
 */
package soldelia.forum.interfaces;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();

}
