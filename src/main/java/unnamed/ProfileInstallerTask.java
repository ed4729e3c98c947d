/*
 * Runnable that carries a DiagnosticsCallback, an int code and any data object. On run it passes
 * them to one of two static ProfileInstaller methods: index 0 picks a and any other index picks b.
 */
package unnamed;

import androidx.profileinstaller.ProfileInstaller;

public final class ProfileInstallerTask implements Runnable {

    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int code;
    public final Object data;
    /**
     * Fixed per instance; the other three fields are always passed in the order callback, code,
     * data.
     */
    public final int index;

    public ProfileInstallerTask(ProfileInstaller.DiagnosticsCallback diagnosticsCallback, int code, Object data, int index) {
        this.index = index;
        callback = diagnosticsCallback;
        this.code = code;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (index) {
            case 0:
                ProfileInstaller.a(callback, code, data);
                return;
            default:
                ProfileInstaller.b(callback, code, data);
                return;
        }
    }
}
