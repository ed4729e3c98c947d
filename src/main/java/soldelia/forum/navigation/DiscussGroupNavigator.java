/*
 * Declares the navigation entry points for discussion-group screens, each starting from the given
 * Activity.
 */
package soldelia.forum.navigation;

import android.app.Activity;

public interface DiscussGroupNavigator {
    void viewGroupHome(Activity act);

    void viewMyGroup(Activity act);

    void viewCreateGroup(Activity act);

    void viewGroupDiscover(Activity act);

    void viewMyGroupProfile(Activity act);

    void viewGroupProfile(Activity act, String groupId);

    @Deprecated
    void viewGroupThread(Activity act, String threadId);
}
