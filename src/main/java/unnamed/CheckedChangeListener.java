/*
 * Adapts a compound button's checked-state callback to one of three handlers chosen when the
 * listener is built, so one class can serve several widgets. The target is cast at dispatch time
 * to match that handler: a Kotlin Function1 for kinds 0 and 1, and a Chip for every other kind.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.common.ListItemView;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // selects which handler onCheckedChanged dispatches to
    public final int kind;
    /**
     * Untyped so one field can hold either a Function1 or a Chip; if it does not match kind, the
     * cast throws ClassCastException only when the button is toggled.
     */
    public final Object target;

    public CheckedChangeListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        Object obj = this.target;
        // Any value other than 0 and 1 takes the Chip path, so kind 2 and kind 7 behave the same.
        switch (kind) {
            case 0:
                ListItemView.invokeSwitchCallback((Function1) obj, compoundButton, isChecked);
                return;
            case 1:
                ListItemView.notifySwitchChanged((Function1) obj, compoundButton, isChecked);
                return;
            default:
                Chip.a((Chip) obj, compoundButton, isChecked);
                return;
        }
    }
}
