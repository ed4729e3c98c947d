/*
 * Extends the menu contract with separate open, close, toggle and open-state queries for a left
 * and a right menu, plus enabling the right one.
 */
package soldelia.forum.interfaces;

public interface DrawerLayoutManager extends MenuManager {

    void closeLeftMenu();

    void closeRightMenu();

    boolean isLeftMenuOpened();

    boolean isRightMenuOpened();

    void openLeftMenu();

    void openRightMenu();

    void setEnableRightMenu(boolean isEnable);

    void toggleLeftMenu();

    void toggleRightMenu();

}
