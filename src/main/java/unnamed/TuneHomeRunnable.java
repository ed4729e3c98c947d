/*
 * Defers work on a TuneHomeHotliveManager: classId 0 calls the static runOptimization with the
 * manager, and any other value calls the manager's own logSeenAndClickedTids.
 */
package unnamed;

import soldelia.forum.tune_home_hotlive.TuneHomeHotliveManager;

public final class TuneHomeRunnable implements Runnable {
    public final int classId;
    public final TuneHomeHotliveManager manager;

    public TuneHomeRunnable(TuneHomeHotliveManager manager, int classId) {
        this.classId = classId;
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                TuneHomeHotliveManager.runOptimization(this.manager);
                return;
            default:
                this.manager.logSeenAndClickedTids();
                return;
        }
    }
}
