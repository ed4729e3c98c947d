/*
 * Implements a one-argument Kotlin callback with two uses, picked by type. It either handles
 * in-app update info for a view or handles a gift result for an activity.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import kotlin.jvm.functions.Function1;

import soldelia.forum.dto.GiftViewModel;
import soldelia.forum.util.InAppUpdateManager;
import soldelia.forum.util.MagicUtil;

public final class InAppUpdateOrMagicCallback implements Function1 {
    public final int type;
    /**
     * Typed as KeyEvent.Callback because both View and FragmentActivity implement it. invoke casts
     * it to whichever one the chosen branch needs.
     */
    public final KeyEvent.Callback target;
    /**
     * Holds an AppUpdateManager for type 0 and a GiftViewModel for every other type.
     */
    public final Object value;

    public InAppUpdateOrMagicCallback(KeyEvent.Callback callback, Object obj, int i) {
        this.type = i;
        this.target = callback;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // The companion members are reached through a null-typed receiver.
        switch (this.type) {
            // The incoming value must be an AppUpdateInfo.
            case 0:
                return ((InAppUpdateManager.Companion) null).handleUpdateInfo((View) this.target, (AppUpdateManager) this.value, (AppUpdateInfo) obj);
            // Any type other than 0 expects an Integer result.
            default:
                return ((MagicUtil.Companion) null).handleGiftResult((FragmentActivity) this.target, (GiftViewModel) this.value, (Integer) obj);
        }
    }
}
