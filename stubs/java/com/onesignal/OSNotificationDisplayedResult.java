// Stand-in for OneSignal's OSNotificationDisplayedResult: the Android id a shown notification got.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
