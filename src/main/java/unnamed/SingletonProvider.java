/*
 * A Kotlin no-argument function that holds only an integer index and, on each invoke, returns the
 * result of one of twenty-nine static no-argument methods chosen by that index. Nothing is cached
 * here, so every call runs the chosen method again. Indexes 13 to 24 read initial values from
 * PostWebViewActivityViewModel, while the rest reach Logger, DebugProbesImpl, several fragments,
 * an activity, an adapter, PostWebViewManager and ForumsManager.
 */
package unnamed;

import com.cyvelin.auth.utils.Logger;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;

import soldelia.forum.app.SettingsPrivacyFragment;
import soldelia.forum.app.YouTubeActivity;
import soldelia.forum.app.bookmark.BookmarksItemAdapter;
import soldelia.forum.app.bookmark.BookmarksListFragment;
import soldelia.forum.app.donate.CandyPackRewardDialogFragment;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.app.post.PostWebViewThreadHeaderView;
import soldelia.forum.app.settings.SettingsFragment;
import soldelia.forum.dto.PostWebViewActivityViewModel;
import soldelia.forum.util.forum.ForumsManager;

public final class SingletonProvider
implements Function0 {
    /**
     * Fixed at construction. Values 0 to 27 each have their own case, and any other value,
     * negative or above 27, reaches ForumsManager.f.
     */
    public final int index;

    @Override
    public final Object invoke() {
        // Cases are listed from 27 down to 0, after default, so reading top-down runs against the
        // index order.
        switch (this.index) {
            default: {
                return ForumsManager.f();
            }
            case 27: {
                return ForumsManager.i();
            }
            case 26: {
                return ForumsManager.a();
            }
            case 25: {
                // Indexes 25, 26 and 27 call ForumsManager g, a and i, so together with the
                // default branch four ForumsManager methods are reachable.
                return ForumsManager.g();
            }
            // Indexes 13 to 24 map to PostWebViewActivityViewModel initial values: 13 current
            // page, 14 current floor, 15 jump-to floor, 16 thread, 17 author id, 18 total page, 19
            // total floor, 20 selected posts, 21 select posts, 22 tid, 23 page and 24 selected
            // posts size.
            case 24: {
                return PostWebViewActivityViewModel.initialSelectedPostsSize();
            }
            case 23: {
                return PostWebViewActivityViewModel.initialPage();
            }
            case 22: {
                return PostWebViewActivityViewModel.initialTid();
            }
            case 21: {
                return PostWebViewActivityViewModel.initialSelectPosts();
            }
            case 20: {
                return PostWebViewActivityViewModel.initialSelectedPosts();
            }
            case 19: {
                return PostWebViewActivityViewModel.initialPageIndicatorTotalFloor();
            }
            case 18: {
                return PostWebViewActivityViewModel.initialPageIndicatorTotalPage();
            }
            case 17: {
                return PostWebViewActivityViewModel.initialAuthorId();
            }
            case 16: {
                return PostWebViewActivityViewModel.initialThread();
            }
            case 15: {
                return PostWebViewActivityViewModel.initialPageIndicatorJumpToFloor();
            }
            case 14: {
                return PostWebViewActivityViewModel.initialPageIndicatorCurrentFloor();
            }
            case 13: {
                return PostWebViewActivityViewModel.initialPageIndicatorCurrentPage();
            }
            case 12: {
                return SettingsFragment.e();
            }
            case 11: {
                return PostWebViewThreadHeaderView.f();
            }
            case 10: {
                return PostWebViewManager.createInstance();
            }
            case 9: {
                return CandyPackRewardDialogFragment.c();
            }
            // Indexes 7 and 8 return whatever the two cancel methods return, and that becomes this
            // provider's value.
            case 8: {
                return BookmarksListFragment.onRemoveCancelled();
            }
            case 7: {
                return BookmarksItemAdapter.onDeleteCancelled();
            }
            case 6: {
                return YouTubeActivity.k();
            }
            case 5: {
                return SettingsPrivacyFragment.c();
            }
            case 4: {
                return DebugProbesImpl.a();
            }
            // Indexes 0 to 3 reach Logger c, d, a and b in that order, so the letter order does
            // not follow the index.
            case 3: {
                return Logger.b();
            }
            case 2: {
                return Logger.a();
            }
            case 1: {
                return Logger.d();
            }
            // Index 0 leaves the switch through this empty case and returns Logger.c below.
            case 0: 
        }
        return Logger.c();
    }

    public SingletonProvider(int n) {
        this.index = n;
    }
}
