/*
 * Defers a lifecycle-library callback, with target cast by classId: 0 and 1 need a
 * ComputableLiveData and call its a and b, and any other value needs a ProcessLifecycleOwner. A
 * target of the wrong type fails with ClassCastException only when run.
 */
package unnamed;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class LiveDataRunnable implements Runnable {
    public final int classId;
    public final Object target;

    public LiveDataRunnable(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int classId = this.classId;
        Object target = this.target;
        switch (classId) {
            case 0:
                ComputableLiveData.a((ComputableLiveData) target);
                return;
            case 1:
                ComputableLiveData.b((ComputableLiveData) target);
                return;
            default:
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) target);
                return;
        }
    }
}
