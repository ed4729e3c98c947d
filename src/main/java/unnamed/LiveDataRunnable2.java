/*
 * Runs one of two static RoomTrackingLiveData routines on a held live-data instance, b for variant
 * 0 and a for any other, so the work can be posted to an executor as a plain Runnable.
 */
package unnamed;

import androidx.room.RoomTrackingLiveData;

public final class LiveDataRunnable2 implements Runnable {
    public final int variant;
    public final RoomTrackingLiveData liveData;

    public LiveDataRunnable2(RoomTrackingLiveData liveData, int variant) {
        this.variant = variant;
        this.liveData = liveData;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        RoomTrackingLiveData liveData = this.liveData;
        switch (variant) {
            case 0:
                RoomTrackingLiveData.b(liveData);
                return;
            default:
                RoomTrackingLiveData.a(liveData);
                return;
        }
    }
}
