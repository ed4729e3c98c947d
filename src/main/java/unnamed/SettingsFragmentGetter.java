/*
 * Lets one Function0 class stand in for nine settings-screen actions. It holds a SettingsFragment,
 * and on invoke() it calls the static lambda body chosen by the id, passing the fragment and
 * returning that body's result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.settings.SettingsFragment;

public final class SettingsFragmentGetter implements Function0 {
    /**
     * Ids 0 to 7 each map to one lambda in the switch, while 8 and any other value run the
     * feedback lambda.
     */
    public final int id;
    public final SettingsFragment fragment;

    public SettingsFragmentGetter(SettingsFragment settingsFragment, int id) {
        this.id = id;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        SettingsFragment settingsFragment = this.fragment;
        // Every branch receives the same fragment and only the id tells them apart, so id 7 runs
        // onLogoutClick$lambda$36 and id 12 falls through to onFeedbackClick$lambda$6.
        switch (id) {
            case 0:
                return SettingsFragment.viewThreadHidedManage$lambda$10(settingsFragment);
            case 1:
                return SettingsFragment.showTextSizeDialog$lambda$17(settingsFragment);
            case 2:
                return SettingsFragment.openTutorialUrl$lambda$20(settingsFragment);
            case 3:
                return SettingsFragment.openAccountStatus$lambda$22(settingsFragment);
            case 4:
                return SettingsFragment.showImgLoadModeDialog$lambda$24(settingsFragment);
            case 5:
                return SettingsFragment.showClearCacheDialog$lambda$26(settingsFragment);
            case 6:
                return SettingsFragment.openNotificationSettings$lambda$28(settingsFragment);
            case 7:
                return SettingsFragment.onLogoutClick$lambda$36(settingsFragment);
            default:
                return SettingsFragment.onFeedbackClick$lambda$6(settingsFragment);
        }
    }
}
