/*
 * Receives a boolean state for a settings list item and passes it, with the stored fragment and
 * ListItemView, to one of seven SettingsFragment toggle handlers chosen by classId. It returns
 * that handler's result as the Function1 result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.common.ListItemView;
import soldelia.forum.app.settings.SettingsFragment;

public final class SettingsToggleCallback implements Function1 {
    public final int classId;
    public final ListItemView listItemView;
    public final SettingsFragment fragment;

    public SettingsToggleCallback(SettingsFragment fragment, ListItemView listItemView, int classId) {
        this.classId = classId;
        this.fragment = fragment;
        this.listItemView = listItemView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object checked) {
        int classId = this.classId;
        ListItemView listItemView = this.listItemView;
        SettingsFragment fragment = this.fragment;
        // The argument must be a non-null Boolean; null throws on unboxing and another type throws
        // on the cast, both before any handler runs.
        boolean booleanValue = ((Boolean) checked).booleanValue();
        // 0 to 5 select named handlers; 6, or any other unmatched value, goes to
        // onImgWatermarkToggled.
        switch (classId) {
            case 0:
                return SettingsFragment.onThreadRecommendToggled(fragment, listItemView, booleanValue);
            case 1:
                return SettingsFragment.onThreadSwipeToggled(fragment, listItemView, booleanValue);
            case 2:
                return SettingsFragment.onDataSaveToggled(fragment, listItemView, booleanValue);
            case 3:
                return SettingsFragment.onPowerSaveToggled(fragment, listItemView, booleanValue);
            case 4:
                return SettingsFragment.onDarkModeToggled(fragment, listItemView, booleanValue);
            case 5:
                return SettingsFragment.onNightModeToggled(fragment, listItemView, booleanValue);
            default:
                return SettingsFragment.onImgWatermarkToggled(fragment, listItemView, booleanValue);
        }
    }
}
