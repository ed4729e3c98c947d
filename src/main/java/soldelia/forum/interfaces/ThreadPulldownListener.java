/*
 * Callbacks for a pull-down panel: order, filter, favourite and alternate filter clicks, reloading
 * and dismissal.
 */
package soldelia.forum.interfaces;

public interface ThreadPulldownListener {

    void onOrderClick();

    void onFilterOptionClick();

    void onFavClick();

    void onFilterClickUWants();

    void doReload();

    void dismissPanel();

}
