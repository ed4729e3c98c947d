/*
 * Click listener that hands a click on a toolbar view to AppToolbar's onToolbarViewClick, together
 * with the AppToolbar and the androidx Toolbar it was built with.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import soldelia.forum.app.common.AppToolbar;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final AppToolbar appToolbar;
    public final Toolbar toolbar;

    public ToolbarClickListener(AppToolbar appToolbar, Toolbar toolbar, int kind) {
        this.kind = kind;
        this.appToolbar = appToolbar;
        this.toolbar = toolbar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both branches make the identical call, so kind has no effect and any value gives the
        // same result.
        switch (this.kind) {
            case 0:
                AppToolbar.onToolbarViewClick(this.appToolbar, this.toolbar, view);
                return;
            default:
                AppToolbar.onToolbarViewClick(this.appToolbar, this.toolbar, view);
                return;
        }
    }
}
