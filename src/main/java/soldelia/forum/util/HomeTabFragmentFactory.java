/*
 * Turns one homepage tab description into the Fragment shown on that tab's pager page.
 * createFragment compares the tab's type string with the HomeTabManager type constants to pick the
 * fragment class, and passes the tab's name as the page title for the kinds that take one. It then
 * hands the page index on to list fragments. It never returns null: unusable or unmatched input
 * yields an empty placeholder Fragment.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.HomeFocusFragment;
import soldelia.forum.app.HomeLatestFeedFragment;
import soldelia.forum.app.HomeListBaseFragment;
import soldelia.forum.app.HomeNewsFragment;
import soldelia.forum.app.HomePersonalizeFragment;
import soldelia.forum.app.HomeThematicThreadsFragment;
import soldelia.forum.app.HomeThreadFragment;
import soldelia.forum.app.HomeUwantsTvFragment;
import soldelia.forum.app.RankingFragment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.THomepageTab;

public class HomeTabFragmentFactory {

    private static final String TAG = HomeTabFragmentFactory.class.getSimpleName();

    public static Fragment createFragment(@NonNull Context context, @NonNull THomepageTab homeTab, int pos) {
        Fragment fragment = null;
        // A null tab or a negative position skips every branch, so the placeholder below is
        // returned.
        if (homeTab != null && pos >= 0) {
            if (HomeTabManager.TYPE_LIVE.equals(homeTab.getType())) {
                fragment = HomeFocusFragment.newInstance()
                                .setPageTitle(homeTab.getName());

            } else if (HomeTabManager.TYPE_PERSONAL.equals(homeTab.getType())) {
                fragment = HomePersonalizeFragment.newInstance();

            } else if (HomeTabManager.TYPE_FID.equals(homeTab.getType())) {
                String fid = homeTab.getFid();
                String subjectName = homeTab.getName();

                // Builds a minimal TForum holding only the fid and the name, wrapped in a
                // selection whose second argument is null, for the thread list to work from.
                TForum forum = new TForum();
                forum.setFid(fid);
                forum.setName(subjectName);
                ContentActivity.ForumSelection forumSelection =
                        new ContentActivity.ForumSelection(forum, null);

                fragment = HomeThreadFragment.newInstance(forumSelection, pos);

            } else if (HomeTabManager.TYPE_UWANTS_NEWS.equals(homeTab.getType())) {
                fragment = HomeNewsFragment.newInstance()
                                .setPageTitle(homeTab.getName());

            } else if (HomeTabManager.TYPE_UWANTS_TV.equals(homeTab.getType())) {
                fragment = HomeUwantsTvFragment.newInstance()
                        .setPageTitle(homeTab.getName());

            } else if (HomeTabManager.TYPE_THEMATIC_THREADS.equals(homeTab.getType())) {
                fragment = HomeThematicThreadsFragment.newInstance(pos, homeTab.getThematic())
                                .setPageTitle(homeTab.getName());

            } else if (HomeTabManager.TYPE_LATEST_FEED.equals(homeTab.getType())) {
                fragment = HomeLatestFeedFragment.newInstance()
                                .setPageTitle(homeTab.getName());

            } else if (HomeTabManager.TYPE_RANK.equals(homeTab.getType())) {
                fragment = RankingFragment.newInstance(null);
            }
        }

        // Types with no branch above, such as latest_threads or hotrankfollower, reach here with
        // fragment still null and get a bare Fragment with no content, logged as an error.
        if (fragment == null) {
            fragment = new Fragment();
            TUtil.logError(TAG, "createFragment() dummy fragment created!");
        }

        // Any HomeListBaseFragment learns its pager index here; the plain placeholder never
        // matches, and a fragment that already got pos through newInstance receives it again.
        if (fragment instanceof HomeListBaseFragment) {
            ((HomeListBaseFragment) fragment).setCurrentViewPagerPage(pos);
        }

        return fragment;
    }

}
