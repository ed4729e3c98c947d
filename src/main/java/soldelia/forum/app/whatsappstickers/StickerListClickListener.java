/*
 * Forwards a view click to a static handler picked by the action code. Code 0 treats the target as
 * a StickerPack, 1 as a StickerPackDetailsActivity, and any other code as a StickerPreviewAdapter.
 * The cast runs on each click, so the target must match the code.
 */
package soldelia.forum.app.whatsappstickers;

import android.view.View;

/**
 * Click listener that forwards the click to the handler selected by {@code action}.
 */
public final class StickerListClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public StickerListClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                StickerPackListAdapter.onPackItemClick(
                        (StickerPack) this.target,
                        view
                );
                return;
            }
            case 1:
                StickerPackDetailsActivity.onDetailsViewClick(
                        (StickerPackDetailsActivity) this.target,
                        view
                );
                return;
            // Reached for every code other than 0 and 1.
            default:
                StickerPreviewAdapter.onPreviewClick(
                        (StickerPreviewAdapter) this.target,
                        view
                );
        }
    }
}
