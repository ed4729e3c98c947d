/*
 * MyInfoManager.Callbacks implementation that forwards a sync outcome (success flag, member
 * wrapper and VolleyError) to a fragment method chosen by kind. MultiPurposeListener passes a
 * Callbacks object to MyInfoManager.onMemberInfoReply, and this class is one such object.
 */
package unnamed;

import com.android.volley.VolleyError;

import soldelia.forum.app.MenuFragment;
import soldelia.forum.app.UserProfileFragment;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.util.MyInfoManager;

public final class UserSyncCallback
implements MyInfoManager.Callbacks {
    public final int kind;
    /**
     * Stored as the common AppFragment type and cast per kind: kind 0 needs a MenuFragment and any
     * other kind a UserProfileFragment, or the cast in onSyncDone throws ClassCastException.
     */
    public final AppFragment fragment;

    public UserSyncCallback(AppFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onSyncDone(boolean bl, TMemberWrapper tMemberWrapper, VolleyError volleyError) {
        int n = this.kind;
        AppFragment appFragment = this.fragment;
        // Kind 0 leaves through the empty case to MenuFragment.onMemberSyncResult, and other kinds
        // go to UserProfileFragment.onMyInfoLoaded; all three values are passed on unchanged.
        switch (n) {
            default: {
                UserProfileFragment.onMyInfoLoaded((UserProfileFragment)appFragment, bl, tMemberWrapper, volleyError);
                return;
            }
            case 0: 
        }
        MenuFragment.onMemberSyncResult((MenuFragment)appFragment, bl, tMemberWrapper, volleyError);
    }
}
