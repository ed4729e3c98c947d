/*
 * Binds a NavController and an AppBarConfiguration to a view click, forwarding them with the
 * clicked view to one of two static NavigationUI methods.
 */
package unnamed;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final NavController navController;
    public final AppBarConfiguration appBarConfig;

    public NavigationClickListener(NavController navController, AppBarConfiguration appBarConfiguration, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.appBarConfig = appBarConfiguration;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 calls d and any other kind calls f, both with the same three arguments in the
        // same order.
        switch (kind) {
            case 0:
                NavigationUI.d(navController, appBarConfig, view);
                break;
            default:
                NavigationUI.f(navController, appBarConfig, view);
                break;
        }
    }
}
