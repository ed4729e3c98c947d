/*
 * Implements DiscussGroupNavigator with every method body empty, so each call returns without
 * navigating; instances come only from newInstance because the constructor is private.
 */
package soldelia.forum.navigation;

import android.app.Activity;

public class DiscussGroupNavigatorImpl implements DiscussGroupNavigator {

    /** Constructor */
    private DiscussGroupNavigatorImpl() {
    }

    /**
     * Creates a new object on each call; no shared instance is kept.
     */
    public static DiscussGroupNavigator newInstance() {
        return new DiscussGroupNavigatorImpl();
    }

    @Override
    public void viewGroupHome(Activity act) {
    }

    @Override
    public void viewMyGroup(Activity act) {
    }

    @Override
    public void viewCreateGroup(Activity act) {
    }

    @Override
    public void viewGroupDiscover(Activity act) {
    }

    @Override
    public void viewMyGroupProfile(Activity act) {
    }

    @Override
    public void viewGroupProfile(Activity act, String id) {
    }

    @Override
    public void viewGroupThread(Activity act, String threadId) {
    }
}
