/*
 * Measures app start time with wall-clock checkpoints kept in static fields, and sends one
 * tracking event per start through ABTestManager. The calls are meant to follow this order: init
 * resets the clock, logTimeForAppInited marks the application class as ready,
 * logTimeForAppLaunched decides between cold and warm start, and logTimeForHomepageStarted logs
 * and sends the event once. Each step logs both the time since the previous checkpoint and the
 * total since the start checkpoint.
 */
package soldelia.forum.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class AppStartMeasureHelper {
    private static final String TAG = AppStartMeasureHelper.class.getSimpleName();
    private static Context mContext;

    /**
     * -1 means init has not run yet; isValidColdStart requires both checkpoints to be positive.
     */
    private static long sCheckPointStartTime = -1;
    private static long sLastCheckPointTime = -1;

    /**
     * isTrackingSent stops further events until init or a warm start clears it.
     */
    private static boolean isTrackingSent;
    private static boolean isAppClassInited, isColdStart, isWarmStart;

    /**
     * Does nothing before init has set the context. The flag picks the cold or warm track name,
     * and the elapsed time is sent as seconds text.
     */
    private static void generalLog_GenericTrackForAppStartMeasure(boolean isColdStart, long originalElapsedTime) {
        if (mContext == null)
            return;

        String trackName = isColdStart ? "appstart_measure_cold_start" : "appstart_measure_warm_start";
        String trackData = getTimeWithDp(originalElapsedTime);
        String trackData2 = CommonHelpers.concat3(Build.BRAND, " ", Build.MODEL);
        String trackData3 = String.valueOf(Build.VERSION.SDK_INT);
        Bundle checkPointBundle = new Bundle();
        checkPointBundle.putString(AB_GeneralLog.PARAM_TR_DES, trackName);
        checkPointBundle.putString("tr_data", trackData);
        checkPointBundle.putString("tr_data2", trackData2);
        checkPointBundle.putString("tr_data3", trackData3);

        ABTestManager.addNetworkInfoIntoParams(mContext, checkPointBundle);
        ABTestManager.getInstance(mContext)
            .generalLog_GenericTracking(checkPointBundle);
    }


    private static String getTimeWithDp(long period) {
        long oneSec = 1000L;
        // Example: 12345 ms gives second 12 and mSecond 345, so "12.345". 5 ms gives "0.005",
        // because %03d zero-pads the millisecond part.
        long second = period / oneSec;
        long mSecond = period % oneSec;

        return CommonHelpers.concat3(second + "", ".", String.format("%03d",mSecond));
    }


    public static synchronized void init(@NonNull Context c) {
        mContext = c.getApplicationContext();
        // Both checkpoints start at the same instant, and all flags are cleared so this start is
        // judged fresh.
        sLastCheckPointTime = sCheckPointStartTime = System.currentTimeMillis();

        isAppClassInited = false;
        isColdStart = false;
        isWarmStart = false;
        isTrackingSent = false;

        TUtil.log(TAG, ">>>>> init DONE <<<<<");
    }


    /**
     * if log time behind then treat it as warm start
     * <br>
     * get original start time to compare the elapsed time.
     * if time behind 10s, should deem it as warm start
     * @return isValidColdStart or Not
     */
    private static boolean isValidColdStart() {
        // A start is cold only if logTimeForAppInited ran, no warm start has been recorded, both
        // checkpoints are set, and the launch comes less than 10000 ms after the last checkpoint.
        // Example: inited at t=1000 and launched at t=9000 gives 8000, so cold; launched at
        // t=12000 gives 11000, so warm.
        long elapsedTime = System.currentTimeMillis() - sLastCheckPointTime;
        return isAppClassInited
                && !isWarmStart
                && sCheckPointStartTime > 0
                && sLastCheckPointTime > 0
                && elapsedTime < 10000; // 10s
    }


    public static void logTimeForAppInited() {
        long nowTime = System.currentTimeMillis();
        long originalElapsedTime = nowTime - sCheckPointStartTime;
        long elapsedTime = nowTime - sLastCheckPointTime;
        // Moves the last checkpoint forward, so the next step measures from here.
        sLastCheckPointTime = nowTime;

        isAppClassInited = true;
        LogStringHelpers.appendAndLog(new StringBuilder(">>>>> logTimeForAppInited [used: ")
                .append(elapsedTime).append(" ms][total: ")
                .append(getTimeWithDp(originalElapsedTime)), " sec]", TAG);
    }


    public static void logTimeForAppLaunched() {
        long nowTime = System.currentTimeMillis();

        // Recomputed on every launch call.
        isColdStart = isValidColdStart();
        if (isColdStart) {
            TUtil.log(TAG, ">>>>> logTimeForAppLaunched as COLD START <<<<<");
        } else {
            // isWarmStart stays true until init runs again, so every later launch is also judged
            // warm. Resetting both checkpoints to now makes the used and total values below 0, so
            // the homepage step measures from this launch. Clearing isTrackingSent allows one new
            // event.
            isWarmStart = true;
            isTrackingSent = false;
            sCheckPointStartTime = sLastCheckPointTime = nowTime;
            TUtil.logError(TAG, ">>>>> logTimeForAppLaunched as WARM START <<<<<");
        }

        long originalElapsedTime = nowTime - sCheckPointStartTime;
        long elapsedTime = nowTime - sLastCheckPointTime;
        sLastCheckPointTime = nowTime;

        LogStringHelpers.appendAndLog(new StringBuilder(">>>>> logTimeForAppLaunched[used: ")
                .append(elapsedTime).append(" ms][total: ")
                .append(getTimeWithDp(originalElapsedTime)), " sec]", TAG);
    }


    public static void logTimeForHomepageStarted() {
        // After an event has been sent, later homepage calls neither log nor move the checkpoint.
        if (isTrackingSent)
            return;

        long nowTime = System.currentTimeMillis();
        long originalElapsedTime = nowTime - sCheckPointStartTime;
        long elapsedTime = nowTime - sLastCheckPointTime;
        sLastCheckPointTime = nowTime;

        LogStringHelpers.appendAndLog(new StringBuilder(">>>>> logTimeForHomepageStarted [used: ")
                .append(elapsedTime).append(" ms][total: ")
                .append(getTimeWithDp(originalElapsedTime)), " sec]", TAG);
        // Sends the total since the start checkpoint, not the step time.
        sendTrackingLog(originalElapsedTime);
    }


    /**
     * if tracking sent, do not log again
     * @param elapsedTime ms
     */
    private synchronized static void sendTrackingLog(long elapsedTime) {
        // Checked again under the class lock, so two callers cannot both send.
        if (isTrackingSent)
            return;

        TUtil.log(TAG, "sendTrackingLog [isColdStart: "
                + isColdStart + "][isWarmStart: " + isWarmStart + "]");

        // This reduces to isColdStart || !isWarmStart. The warm track name is used only after a
        // launch was judged warm; a launch that was never recorded counts as cold.
        boolean shouldSendTrackingLog = isColdStart || (!isColdStart && !isWarmStart);
        generalLog_GenericTrackForAppStartMeasure(shouldSendTrackingLog, elapsedTime);
        isTrackingSent = true;
    }

}
