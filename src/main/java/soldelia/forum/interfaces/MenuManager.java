/*
 * Contract for a DrawerLayout-backed menu: open, close, toggle, query its open state, and enable
 * or disable it.
 */
package soldelia.forum.interfaces;

import androidx.drawerlayout.widget.DrawerLayout;

public interface MenuManager {

    void closeMenu();

    DrawerLayout getMenuView();

    boolean isMenuEnabled();

    boolean isMenuOpened();

    void openMenu();

    void setEnableMenu(boolean isEnable);

    void toggleMenu();

}
