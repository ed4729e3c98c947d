/*
 * Runnable around a Context that calls one of two ProfileInstallerInitializer static steps when
 * run.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

public final class ProfileInstallRunnable implements Runnable {
    // Selects which initializer step is run.
    public final int kind;
    public final Context context;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Context context = this.context;
        // Kind 0 runs c and every other value runs b, so the kind has to match the step being
        // scheduled.
        switch (i) {
            case 0:
                ProfileInstallerInitializer.c(context);
                return;
            default:
                ProfileInstallerInitializer.b(context);
                return;
        }
    }

    public ProfileInstallRunnable(Context context, int i) {
        this.kind = i;
        this.context = context;
    }
}
