/*
 * Forwards a view click to one of three static handlers, picked by the action code fixed at
 * construction. Target and argument are stored as Object and cast only when a click arrives.
 * Actions 0 and 1 expect a StickerPackInfoActivity and a String; any other code expects a
 * StickerPackListAdapter and a StickerPack.
 */
package soldelia.forum.app.whatsappstickers;

import android.view.View;

/**
 * Click listener that forwards the click to the handler selected by {@code action}.
 */
public final class StickerInfoClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public StickerInfoClickListener(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                StickerPackInfoActivity.onLinkClick(
                        (StickerPackInfoActivity) this.target,
                        (String) this.argument,
                        view
                );
                return;
            }
            case 1: {
                StickerPackInfoActivity.onSecondaryLinkClick(
                        (StickerPackInfoActivity) this.target,
                        (String) this.argument,
                        view
                );
                return;
            }
            // Catches every code except 0 and 1, so a listener built with a mismatched target or
            // argument fails with ClassCastException only at click time.
            default: {
                StickerPackListAdapter.onPackActionClick(
                        (StickerPackListAdapter) this.target,
                        (StickerPack) this.argument,
                        view
                );
            }
        }
    }
}
