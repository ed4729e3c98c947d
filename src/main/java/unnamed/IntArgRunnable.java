/*
 * Runnable that carries one int to a deferred static call, with kind picking both the target type
 * and the method. Kinds 0, 1 and 2 go to library helpers for a font callback, a side sheet and a
 * web YouTube player. Any other kind passes the int to
 * BillingClientLifecycle.handleBillingResponseCode.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

import soldelia.forum.app.billing.BillingClientLifecycle;

public final class IntArgRunnable implements Runnable {
    public final int kind;

    public final Object target;

    /**
     * Captured once at construction, so run passes this same value every time it executes.
     */
    public final int value;

    public IntArgRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        // Stored as Object so that one class serves four target types; the cast in each branch
        // fails if the target does not match its kind.
        Object target = this.target;
        switch (kind) {
            case 0:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) target, value);
                return;
            case 1:
                SideSheetBehavior.b((SideSheetBehavior) target, value);
                return;
            case 2:
                WebViewYouTubePlayer.i((WebViewYouTubePlayer) target, value);
                return;
            default:
                BillingClientLifecycle.handleBillingResponseCode((BillingClientLifecycle) target, value);
                return;
        }
    }
}
