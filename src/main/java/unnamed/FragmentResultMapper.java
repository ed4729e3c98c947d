package unnamed;

import kotlin.Unit;
import java.util.List;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.BuddyListFragment;
import soldelia.forum.app.ChangePasswordFragment;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.DailyMissionFragment;
import soldelia.forum.app.HomepageFragment;
import soldelia.forum.app.MagicItemGiftFragment;
import soldelia.forum.app.MagicItemsFragment;
import soldelia.forum.app.MagicListMyThreadsFragment;
import soldelia.forum.app.NotificationCenterListFragment;
import soldelia.forum.app.OpeningActivity;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.PostWebViewListFragment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TNotification;

/**
 * One Function1 serving many screens. The selector picks both the handler and the runtime types
 * that target and the argument must have. A mismatched pair compiles but throws ClassCastException
 * on invoke, not at construction.
 */
public final class FragmentResultMapper implements Function1 {
    public final int selector;
    public final Object target;

    /**
     * The selector must match the class of target. For example, 7 needs a HomepageFragment here and
     * an Integer argument later. Each number maps to one fixed case below, so renumbering cases
     * changes what every existing instance does.
     */
    public FragmentResultMapper(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.selector;
        Object target = this.target;
        // Most cases take an Integer. 3 and 18 take a TMember, 10 and 11 a raw List, 17 a
        // TNotification and 27 a TForum.
        switch (i) {
            case 1:
                return BuddyListFragment.handleToolbarMenuItem((BuddyListFragment) target, (Integer) obj);
            case 2:
                return ChangePasswordFragment.onSecurityQuestionSelected((ChangePasswordFragment) target, (Integer) obj);
            case 3:
                return ContentActivity.onMemberInfoLoaded((ContentActivity) target, (TMember) obj);
            case 7:
                return HomepageFragment.onToolbarMenuItemSelected((HomepageFragment) target, (Integer) obj);
            case 17:
                // onNotificationRead returns Unit, which Java sees as void.
                NotificationCenterListFragment.onNotificationRead((NotificationCenterListFragment) target, (TNotification) obj);
                return Unit.INSTANCE;
            case 18:
                return OpeningActivity.onUserFetched((OpeningActivity) target, (TMember) obj);
            case 25:
                return PostListFragment.onToolbarPageSelected((PostListFragment) target, (Integer) obj);
        }
        // The other selectors (among them 4, 10, 11, 12 and 27), whose screens no longer use this
        // class, are in FragmentResultMapperInternal, out of the build.
        throw new IllegalArgumentException("selector " + i);
    }
}
