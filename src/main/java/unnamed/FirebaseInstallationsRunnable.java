/*
 * Defers a call on a FirebaseInstallations instance, carrying one boolean along: when run, classId
 * 0 calls FirebaseInstallations.c and any other value calls FirebaseInstallations.b.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class FirebaseInstallationsRunnable implements Runnable {
    public final int classId;
    /**
     * Passed unchanged, with the stored instance, to whichever of the two methods runs.
     */
    public final boolean flag;
    public final FirebaseInstallations installations;

    public FirebaseInstallationsRunnable(FirebaseInstallations installations, boolean flag, int classId) {
        this.classId = classId;
        this.installations = installations;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int classId = this.classId;
        boolean flag = this.flag;
        FirebaseInstallations installations = this.installations;
        switch (classId) {
            case 0:
                FirebaseInstallations.c(installations, flag);
                return;
            default:
                FirebaseInstallations.b(installations, flag);
                return;
        }
    }
}
