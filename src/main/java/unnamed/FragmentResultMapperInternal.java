package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;
import soldelia.forum.app.AdminMoveThreadFragment;
import soldelia.forum.app.FacebookBindVerifyFragment;
import soldelia.forum.app.ForgetPasswordStep3Fragment;
import soldelia.forum.app.HomepageFragment;
import soldelia.forum.app.LoReLoginFragment;
import soldelia.forum.app.LoReRegisterFragment;
import soldelia.forum.app.MyBlockUserFragment;
import soldelia.forum.app.MyFavoriteFragment;
import soldelia.forum.app.MyShortCutSelectorFragment;
import soldelia.forum.app.NotificationCenterFragment;
import soldelia.forum.app.PMBuddyListFragment;
import soldelia.forum.app.PMContentFragment;
import soldelia.forum.app.PMSendFragment;
import soldelia.forum.app.PickPhotoFragment;
import soldelia.forum.app.PmMainFragment;
import soldelia.forum.app.PostEditFragment;
import soldelia.forum.app.PostReplyFragment;
import soldelia.forum.app.SetPasswordStep3Fragment;
import soldelia.forum.app.SettingsPrivacyCustomFragment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TNotification;
import soldelia.forum.app.BuddyListFragment;
import soldelia.forum.app.ChangePasswordFragment;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.DailyMissionFragment;
import soldelia.forum.app.MagicItemGiftFragment;
import soldelia.forum.app.MagicItemsFragment;
import soldelia.forum.app.MagicListMyThreadsFragment;
import soldelia.forum.app.NotificationCenterListFragment;
import soldelia.forum.app.OpeningActivity;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.PostWebViewListFragment;

/**
 * Left out of the build (listed in the unnamed README list): selectors 0, 5, 6, 8, 9, 13 to 16, 19
 * to 24, 26, 28 and the default of FragmentResultMapper. They call static bridges that these
 * screens do not have (or have as private instance methods).
 * No own code builds these: the screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes do not have.
 *
 * Also selectors 4, 10, 11, 12 and 27: DailyMissionFragment, MagicItemGiftFragment,
 * MagicItemsFragment, MagicListMyThreadsFragment and PostWebViewListFragment now pass their own
 * lambdas to private handlers, and the static bridges these cases call no longer exist. No own
 * code builds these selectors (ChangePasswordFragment builds 2).
 */
final class FragmentResultMapperInternal implements Function1 {
    public final int selector;
    public final Object target;

    /**
     * The selector must match the class of obj. For example, 7 needs a HomepageFragment here and
     * an Integer argument later. Each number maps to one fixed case below, so renumbering cases
     * changes what every existing instance does.
     */
    public FragmentResultMapperInternal(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.selector;
        Object target = this.target;
        // Most cases take an Integer. 3 and 18 take a TMember, 9 and the default a Boolean, 10 and
        // 11 a raw List, 0 a String, 17 a TNotification and 27 a TForum.
        switch (i) {
            case 0:
                return AdminMoveThreadFragment.onForumPicked((AdminMoveThreadFragment) target, (String) obj);
            case 5:
                return FacebookBindVerifyFragment.onSecurityQuestionChosen((FacebookBindVerifyFragment) target, (Integer) obj);
            case 6:
                return ForgetPasswordStep3Fragment.showSecurityQuestionSelected((ForgetPasswordStep3Fragment) target, (Integer) obj);
            case 8:
                return LoReLoginFragment.onSecurityQuestionPicked((LoReLoginFragment) target, (Integer) obj);
            case 9:
                return LoReRegisterFragment.onUsernameExistenceResult((LoReRegisterFragment) target, (Boolean) obj);
            case 13:
                return MyBlockUserFragment.handleToolbarMenuItem((MyBlockUserFragment) target, (Integer) obj);
            case 14:
                return MyFavoriteFragment.handleToolbarMenuClick((MyFavoriteFragment) target, (Integer) obj);
            case 15:
                return MyShortCutSelectorFragment.handleSubmitClick((MyShortCutSelectorFragment) target, (Integer) obj);
            case 16:
                return NotificationCenterFragment.checkNeardIMActivation((NotificationCenterFragment) target, (Integer) obj);
            case 19:
                return PMBuddyListFragment.handleToolbarAction((PMBuddyListFragment) target, (Integer) obj);
            case 20:
                return PMContentFragment.handleToolbarMenuClick((PMContentFragment) target, (Integer) obj);
            case 21:
                return PMSendFragment.dispatchMenuAction((PMSendFragment) target, (Integer) obj);
            case 22:
                return PickPhotoFragment.onToolbarItemClick((PickPhotoFragment) target, (Integer) obj);
            case 23:
                return PmMainFragment.handleActionBarClick((PmMainFragment) target, (Integer) obj);
            case 24:
                return PostEditFragment.invokeSubmitClicked((PostEditFragment) target, (Integer) obj);
            case 26:
                return PostReplyFragment.onSubmitMenuItem((PostReplyFragment) target, (Integer) obj);
            case 28:
                return SetPasswordStep3Fragment.onSecurityQuestionSelected((SetPasswordStep3Fragment) target, (Integer) obj);
            case 4:
                return DailyMissionFragment.onToolbarMenuItemClick((DailyMissionFragment) target, (Integer) obj);
            case 10:
                // The List is unchecked; its element type is not verified here.
                return MagicItemGiftFragment.onSkusUpdated((MagicItemGiftFragment) target, (List) obj);
            case 11:
                return MagicItemsFragment.onProductDetailsListed((MagicItemsFragment) target, (List) obj);
            case 12:
                return MagicListMyThreadsFragment.onToolbarMenuItemClick((MagicListMyThreadsFragment) target, (Integer) obj);
            case 27:
                return PostWebViewListFragment.onForumRuleLoaded((PostWebViewListFragment) target, (TForum) obj);
            // Reached by 29 and by any value outside 0 to 28, including negative ones.
            default:
                return SettingsPrivacyCustomFragment.onPpidOptOutToggled((SettingsPrivacyCustomFragment) target, (Boolean) obj);
        }
    }
}
