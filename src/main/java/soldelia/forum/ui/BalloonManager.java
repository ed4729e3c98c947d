package soldelia.forum.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Queue of the floating bottom views (Balloon, BottomSheet): one is on screen at a time, a new
 * show request replaces the current one (which is dismissed first), and a view with a duration is
 * dismissed when that time has passed after it finished showing.
 *
 * Durations: LENGTH_INDEFINITE (-2) stays until dismissed, LENGTH_SHORT (-1) 1.5 s,
 * LENGTH_LONG (0) 2.75 s, a positive value is milliseconds.
 */
public class BalloonManager {

    public interface Callback {
        void show();

        void dismiss();
    }

    private static final int MSG_TIMEOUT = 0;
    private static final int LONG_DURATION_MS = 2750;
    private static final int SHORT_DURATION_MS = 1500;

    private static BalloonManager sInstance;

    public static synchronized BalloonManager getInstance() {
        if (sInstance == null) {
            sInstance = new BalloonManager();
        }
        return sInstance;
    }

    private final Object mLock = new Object();
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_TIMEOUT) {
                handleTimeout((Record) message.obj);
                return true;
            }
            return false;
        }
    });

    private Record mCurrent;
    private Record mNext;

    private BalloonManager() {
    }

    public void show(int duration, Callback callback) {
        synchronized (mLock) {
            if (isCurrent(callback)) {
                // Already on screen: only the duration changes and its timeout restarts.
                mCurrent.duration = duration;
                mHandler.removeCallbacksAndMessages(mCurrent);
                scheduleTimeout(mCurrent);
                return;
            } else if (isNext(callback)) {
                mNext.duration = duration;
            } else {
                mNext = new Record(duration, callback);
            }

            if (mCurrent != null && cancel(mCurrent)) {
                // The current one is going away; the next one shows once it is dismissed.
                return;
            }
            mCurrent = null;
            showNext();
        }
    }

    public void dismiss(Callback callback) {
        synchronized (mLock) {
            if (isCurrent(callback)) {
                cancel(mCurrent);
            } else if (isNext(callback)) {
                cancel(mNext);
            }
        }
    }

    /** The view has left the screen; the next one in line, if any, shows. */
    public void onDismissed(Callback callback) {
        synchronized (mLock) {
            if (isCurrent(callback)) {
                mCurrent = null;
                if (mNext != null) {
                    showNext();
                }
            }
        }
    }

    /** The view finished its show animation; its timeout starts now. */
    public void onShown(Callback callback) {
        synchronized (mLock) {
            if (isCurrent(callback)) {
                scheduleTimeout(mCurrent);
            }
        }
    }

    private void showNext() {
        if (mNext != null) {
            mCurrent = mNext;
            mNext = null;
            Callback callback = mCurrent.callback.get();
            if (callback != null) {
                callback.show();
            } else {
                mCurrent = null;
            }
        }
    }

    private boolean cancel(Record record) {
        Callback callback = record.callback.get();
        if (callback != null) {
            mHandler.removeCallbacksAndMessages(record);
            callback.dismiss();
            return true;
        }
        return false;
    }

    private boolean isCurrent(Callback callback) {
        return mCurrent != null && mCurrent.is(callback);
    }

    private boolean isNext(Callback callback) {
        return mNext != null && mNext.is(callback);
    }

    private void scheduleTimeout(Record record) {
        if (record.duration == Balloon.LENGTH_INDEFINITE) {
            return;
        }
        int durationMs = LONG_DURATION_MS;
        if (record.duration > 0) {
            durationMs = record.duration;
        } else if (record.duration == Balloon.LENGTH_SHORT) {
            durationMs = SHORT_DURATION_MS;
        }
        mHandler.removeCallbacksAndMessages(record);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, record), durationMs);
    }

    private void handleTimeout(Record record) {
        synchronized (mLock) {
            if (mCurrent == record || mNext == record) {
                cancel(record);
            }
        }
    }

    private static class Record {
        final WeakReference<Callback> callback;
        int duration;

        Record(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        boolean is(Callback callback) {
            return callback != null && this.callback.get() == callback;
        }
    }
}
