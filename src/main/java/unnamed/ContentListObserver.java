/*
 * Passes each new List emitted by the observed source to ContentActivity.handleListChanged. It
 * holds no state of its own.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import soldelia.forum.app.ContentActivity;

public final class ContentListObserver implements Observer {
    @Override
    public final void onChanged(Object obj) {
        ContentActivity.handleListChanged((List) obj);
    }
}
