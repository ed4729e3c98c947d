/*
 * Packages a call on a q0 instance as a Runnable that can be posted or scheduled later.
 */
package unnamed;

import pelvarix.q0;

public final class DeferredActionRunnable implements Runnable {
    public final int index;
    public final q0 target;

    public DeferredActionRunnable(q0 target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 runs q0.b; any other index runs q0.a.
        switch (this.index) {
            case 0: {
                q0.b(this.target);
                break;
            }
            default: {
                q0.a(this.target);
            }
        }
    }
}
