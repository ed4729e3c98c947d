/*
 * An LRU cache of guest ad layouts keyed by Int that hands every layout it drops, by eviction,
 * removal or replacement, to NWAdManager.recycleAdView.
 */
package soldelia.forum.app

import android.widget.LinearLayout
import androidx.collection.LruCache
import soldelia.forum.ads.NWAdManager

internal class GuestAdViewsLruCache(maxSize: Int) : LruCache<Int, LinearLayout>(maxSize) {

    override fun entryRemoved(
        evicted: Boolean,
        key: Int,
        oldValue: LinearLayout,
        newValue: LinearLayout?,
    ) {
        NWAdManager.recycleAdView(oldValue)
        super.entryRemoved(evicted, key, oldValue, newValue)
    }
}
