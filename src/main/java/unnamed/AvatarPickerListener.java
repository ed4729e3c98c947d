/*
 * Serves the avatar picker dialog as the Volley listener for its two requests and as the grid's
 * item-click callback, sending each event to a static method on the fragment.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.app.UserAvatarPickerDialogFragment;
import soldelia.forum.dto.TMemberSystemAvatar;
import soldelia.forum.dto.TMemberSystemAvatarsWrapper;
import soldelia.forum.dto.TStatusWrapper;

public final class AvatarPickerListener implements Response.Listener, UserAvatarPickerDialogFragment.OnItemClickListener {
    public final int index;
    public final UserAvatarPickerDialogFragment fragment;

    public AvatarPickerListener(UserAvatarPickerDialogFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Item clicks ignore the index, so any instance can refresh the grid with the tapped avatar.
     */
    @Override
    public final void OnItemClick(TMemberSystemAvatar avatar) {
        UserAvatarPickerDialogFragment.refreshAvatarGrid(this.fragment, avatar);
    }

    @Override
    public final void onResponse(Object object) {
        // The index fixes the cast. 0 expects the avatar list and anything else expects a status
        // wrapper, so a mismatched index throws ClassCastException.
        switch (this.index) {
            case 0: {
                UserAvatarPickerDialogFragment.onSystemAvatarListReceived(this.fragment, (TMemberSystemAvatarsWrapper)object);
                break;
            }
            default: {
                UserAvatarPickerDialogFragment.onSystemAvatarUpdated(this.fragment, (TStatusWrapper)object);
            }
        }
    }
}
