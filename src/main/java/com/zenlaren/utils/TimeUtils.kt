package com.zenlaren.utils

class TimeUtils () {

    // returns the time difference between a future epoch time and now time (in milliseconds)
    fun diffToNow(fromMs: Long): Long {
        // Negative once fromMs is past.
        return fromMs - System.currentTimeMillis()
    }

    // checks if the provided epoch time has expired, ie is in the past
    fun hasExpired(expiryMs: Long): Boolean {
        // Equal to now counts as expired.
        return expiryMs <= System.currentTimeMillis()
    }
}
