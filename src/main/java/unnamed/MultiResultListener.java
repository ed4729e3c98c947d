/*
 * Holds two untyped objects and a kind so one class can answer config, feature and password-check
 * Volley responses and a notification-count sync callback. The objects are cast only when a
 * callback fires, so the constructor used and the kind must match what the handler expects, or a
 * ClassCastException surfaces at callback time rather than at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.app.NWDialog;
import soldelia.forum.dto.GiftViewModel;
import soldelia.forum.dto.TConfigCheckWrapper;
import soldelia.forum.dto.TConfigSettingWrapper;
import soldelia.forum.dto.TFeatureWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.MagicUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NWPasswordChecker;
import soldelia.forum.util.NotificationCenterManager;

/**
 * Adapts two captured objects into several callback types, selected by kind.
 * The gift-dialog button callback (onButtonClicked) is in MultiResultListenerInternal, out of the
 * build.
 */
public final class MultiResultListener
        implements Response.Listener, NotificationCenterManager.NotificationCountCallbacks {
    public final int kind;
    /**
     * A Context for kinds 0 to 2, a String for kind 7 and a MyInfoManager for onSyncDone.
     */
    public final Object context;
    /**
     * A manager callback interface for kinds 0 to 2 and 7, and a String for onSyncDone.
     */
    public final Object callbacks;

    /**
     * Takes callbacks first; typing context as Context suits kinds 0 to 2, whose handlers cast it
     * back to Context.
     */
    public MultiResultListener(Object callbacks, Context context, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.context = context;
    }

    @Override
    public final void onResponse(Object obj) {
        // Kinds 0, 1, 2 and 7 are handled; the others (3 to 6, 8 and the former notification-count
        // catch-all) are in MultiResultListenerInternal, out of the build, and do nothing here.
        switch (kind) {
            // Kinds 0 and 1 pass context before callbacks, while kind 2 passes callbacks first to
            // follow FeatureManager's parameter order.
            case 0:
                ConfigCheckManager.onSyncResponse((Context) context, (ConfigCheckManager.Callbacks) callbacks, (TConfigCheckWrapper) obj);
                return;
            case 1:
                ConfigSettingManager.onSyncResponse((Context) context, (ConfigSettingManager.Callbacks) callbacks, (TConfigSettingWrapper) obj);
                return;
            case 2:
                FeatureManager.handleSyncResponse((FeatureManager.Callbacks) callbacks, (Context) context, (TFeatureWrapper) obj);
                return;
            case 7:
                NWPasswordChecker.reportPasswordCheckPassed((String) context, (NWPasswordChecker.Callback) callbacks, (TStatusWrapper) obj);
                return;
        }
    }

    @Override
    public final void onSyncDone(boolean success, String message, VolleyError volleyError) {
        // Ignores kind; context must be a MyInfoManager and callbacks a String, which the
        // Object-typed constructor allows.
        MyInfoManager.handleBadgeUpdateResponse((MyInfoManager) context, (String) callbacks, success, message, volleyError);
    }

    /**
     * Same fields as the other constructor but with context first and untyped, so a String or
     * MyInfoManager can be stored there; swapping the first two arguments between the constructors
     * swaps the fields.
     */
    public MultiResultListener(Object context, Object callbacks, int kind) {
        this.kind = kind;
        this.context = context;
        this.callbacks = callbacks;
    }
}
