/*
 * ContentActivity variant that shows a single piece of content. It turns off GA launch logging,
 * pending URL resumption, the default fragment and toolbar setup. Menu behaviour depends on
 * isFeaturePostListBackNavEnabled(): with that feature off, the drawer is locked closed and menu
 * toggles and menu messages are ignored. With it on, menu setup runs after a two-second delay.
 */
package soldelia.forum.app;

import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import soldelia.forum.util.TUtil;

public class SimpleContentActivity extends ContentActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDrawerLayout may be null, so it is checked before being disabled and locked closed.
        if (!isFeaturePostListBackNavEnabled()) {
            if (null != mDrawerLayout) {
                mDrawerLayout.setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    @Override
    public void replaceNavigationFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        // After the base replacement, a NavigationFragment in navi_container that has no active
        // fragment is replaced by a new one built from the same class and args.
        super.replaceNavigationFragment(fragmentClass, args);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navi_container);
        if (fragment != null && fragment instanceof NavigationFragment) {
            if (((NavigationFragment)fragment).getActiveFragment() == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.navi_container,
                        NavigationFragment.newInstance(fragmentClass, args)).commit();
            }
        }
    }

    /**
     * Left empty so this activity logs no launch event and resumes no pending URL.
     */
    @Override
    public void logGaLaunchEvent() {
    }

    @Override
    public void resumeAnyPendingUrlIfApplicable() {
    }

    @Override
    public Class<? extends Fragment> getDefaultFragment() {
        return null;
    }

    @Override
    public void setupToolbar() {
    }

    @Override
    public void setupMenu() {
        if (isFeaturePostListBackNavEnabled()) {
            // The menu is set up through mHandler 2000 ms after this call, not at once.
            mHandler.postDelayed(() -> handleSetupMenu(), 2000L);
        }
    }

    @Override
    public void toggleLeftMenu() {
        if (isFeaturePostListBackNavEnabled()) {
            handleToogleLeftMenu();
        }
    }

    @Override
    public void toggleRightMenu() {
        if (isFeaturePostListBackNavEnabled()) {
            handleToogleRightMenu();
        }
    }

    /**
     * Quitting here only closes this activity.
     */
    @Override
    public void tryQuitApp() {
        finish();
    }

    @Override
    public void onEventMainThread(MenuMsg msg) {
        if (isFeaturePostListBackNavEnabled()) {
            handleEventMenuMsg(msg);
        }
    }

    /**
     * A request to remove the post fragment is handled as a back press in this activity.
     */
    @Override
    public void onEventMainThread(RemovePostFragmentActionMsg msg) {
        TUtil.log("SimpleContentActivity", "onEventMainThread(RemovePostFragmentActionMsg)");
        onBackPressed();
    }

    /**
     * Static entry point that runs handleSetupMenu at once, without the feature check or the delay
     * used by setupMenu.
     */
    public static void runSetupMenu(SimpleContentActivity activity) {
        activity.handleSetupMenu();
    }
}
