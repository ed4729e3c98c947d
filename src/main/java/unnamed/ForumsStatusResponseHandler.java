/*
 * Receives the Volley status response of a bookmark or unbookmark request and hands it, with the
 * stored callback and forums manager, to the matching ForumsManager static handler.
 */
package unnamed;

import com.android.volley.Response;

import kotlin.jvm.functions.Function0;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.forum.ForumsManager;

public final class ForumsStatusResponseHandler implements Response.Listener {
    public final int kind;
    /**
     * Passed through untouched; whether and when it runs is up to the ForumsManager handler.
     */
    public final Function0 callback;
    public final ForumsManager manager;

    public ForumsStatusResponseHandler(Function0 callback, ForumsManager manager, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        // 0 means bookmark, any other value unbookmark.
        switch (kind) {
            case 0:
                ForumsManager.onBookmarkSuccess(callback, manager, (TStatusWrapper) response);
                return;
            default:
                ForumsManager.onUnbookmarkSuccess(callback, manager, (TStatusWrapper) response);
                return;
        }
    }
}
