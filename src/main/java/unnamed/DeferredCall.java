package unnamed;

import android.app.Activity;

import androidx.work.impl.Processor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import soldelia.forum.dto.TForum;
import soldelia.forum.navigation.NaviManager;

/**
 * Callable whose target is an Activity with a TForum payload; the label goes last. (Id 0, a
 * WorkManager lambda, is in DeferredCallInternal, out of the build.)
 */
public final class DeferredCall implements Callable {
    public final int id;
    public final String label;
    public final Object target;
    public final Serializable payload;

    /**
     * Parameters arrive as target, payload, label, but the fields are declared label first.
     */
    public DeferredCall(Object target, Serializable serializable, String str, int i) {
        this.id = i;
        this.target = target;
        this.payload = serializable;
        this.label = str;
    }

    @Override
    public final Object call() {
        switch (this.id) {
            default:
                return NaviManager.viewForumThread((Activity) this.target, (TForum) this.payload, this.label);
        }
    }
}
