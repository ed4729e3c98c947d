package unnamed;

import android.app.Activity;
import android.content.Context;
import com.android.volley.Response;
import soldelia.forum.dto.TForumDetailsWrapper;
import soldelia.forum.dto.TForumUserRightWrapper;
import soldelia.forum.dto.TNotificationWrapper;
import soldelia.forum.dto.TPmNeardRoomIdWrapper;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.NotificationCenterManager;
import androidx.fragment.app.FragmentActivity;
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

/**
 * Left out of the build (listed in the unnamed README list): kinds 3 to 6, 8 and the default of
 * MultiResultListener. They call the private ForumDetailsManager.forwardWrapperResponse and
 * ForumUserRightManager.handleSyncResponse, NotificationCenterManager.dispatchNotificationCountSync
 * and NeardIMUtil.openChatroomLink, which do not exist.
 * No own code builds these: the screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes do not have.
 *
 * Also MultiResultListener's onButtonClicked: MagicUtil now sets its own cancel lambda on the gift
 * dialog, and MagicUtil.Companion has no onSendGiftCancelled. No own code uses it.
 */
final class MultiResultListenerInternal implements Response.Listener, NWDialog.OnButtonClicked {
    public final int kind;
    public final Object context;
    public final Object callbacks;


    public MultiResultListenerInternal(Object context, Object callbacks, int kind) {
        this.kind = kind;
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public final void onButtonClicked() {
        // Ignores kind. context must be a FragmentActivity and callbacks a GiftViewModel.
        MagicUtil.Companion.onSendGiftCancelled((FragmentActivity) this.context, (GiftViewModel) this.callbacks);
    }

    @Override
    public final void onResponse(Object obj) {
        // Kinds 5 and 6, and any value outside 0 to 8, take the notification-count branch. The
        // default label sits before case 7, yet 7 and 8 still match their own cases.
        switch (kind) {
            case 3:
                TForumDetailsWrapper wrapper = (TForumDetailsWrapper) obj;
                // For kind 3, context holds a ForumDetailsManager and callbacks a
                // Response.Listener.
                ForumDetailsManager.forwardWrapperResponse((ForumDetailsManager) context,
                        (Response.Listener) callbacks, wrapper);
                return;
            case 4:
                TForumUserRightWrapper forumUserRightWrapper = (TForumUserRightWrapper) obj;
                ForumUserRightManager.handleSyncResponse((ForumUserRightManager.Callbacks) callbacks, (Context) context, forumUserRightWrapper);
                return;
            case 5:
            case 6:
            default:
                TNotificationWrapper status = (TNotificationWrapper) obj;
                NotificationCenterManager.dispatchNotificationCountSync((NotificationCenterManager) context,
                        (NotificationCenterManager.NotificationCountCallbacks) callbacks, status);
                return;
            case 8:
                // For kind 8, context must be an Activity and callbacks a String.
                NeardIMUtil.openChatroomLink((Activity) context, (String) callbacks, (TPmNeardRoomIdWrapper) obj);
                return;
        }
    }
}
