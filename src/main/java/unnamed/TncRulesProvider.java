/*
 * Kotlin no-argument function bound to one SettingsTncRulesFragment. Each invoke passes the
 * fragment to one of three static methods of that fragment class and returns the result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.SettingsTncRulesFragment;

public final class TncRulesProvider
implements Function0 {
    public final int kind;
    public final SettingsTncRulesFragment fragment;

    @Override
    public final Object invoke() {
        int n = this.kind;
        SettingsTncRulesFragment settingsTncRulesFragment = this.fragment;
        // Kind 0 falls past the empty case to d, kind 1 calls c, and any other value, such as 2,
        // calls b.
        switch (n) {
            default: {
                return SettingsTncRulesFragment.b(settingsTncRulesFragment);
            }
            case 1: {
                return SettingsTncRulesFragment.c(settingsTncRulesFragment);
            }
            case 0: 
        }
        return SettingsTncRulesFragment.d(settingsTncRulesFragment);
    }

    public TncRulesProvider(SettingsTncRulesFragment settingsTncRulesFragment, int n) {
        this.kind = n;
        this.fragment = settingsTncRulesFragment;
    }
}
