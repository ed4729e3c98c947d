/*
 * Holds timing figures, in seconds, for a post web view render, measured against a start
 * timestamp, along with the thread id and a bound position. Call updateStartTime before
 * updateTime, and updateApiStartTime before each updateApis, or the elapsed values are measured
 * from zero.
 */
package soldelia.forum.util.post

import java.io.Serializable

class PostWebViewRenderTime: Serializable {
    private val TAG: String = PostWebViewRenderTime::class.java.simpleName
    private var timeMap: MutableMap<String, Float> = LinkedHashMap()

    var apis = 0f
    private var apiStartTime = 0L

    var startTime: Long = 0
        private set

    var tid: String? = null
        private set

    fun getTime(key: String): Float {
        return timeMap[key] ?: 0f
    }

    val times: String
        get() = timeMap.toString()

    var onBindViewHolderPos: Int = 0


    fun updateApiStartTime() {
        apiStartTime = System.currentTimeMillis()
    }

    fun updateApis() {
        // Adds each call's span to a running total. For example, a start at 1000 ms and a call at
        // 3500 ms adds 2.5.
        apis += ((System.currentTimeMillis() - apiStartTime) / 1000.0).toFloat()
    }

    fun updateOnBindViewHolderPos(onBindViewHolderPos: Int) {
        this.onBindViewHolderPos = onBindViewHolderPos
    }

    fun updateStartTime() {
        startTime = System.currentTimeMillis()
    }

    fun updateTid(tid: String?) {
        this.tid = tid
    }

    fun updateTime(key: String) {
        // Stores the time elapsed since startTime, not since the previous key. Reusing a key
        // overwrites its value, but the key keeps its first insertion order in times.
        timeMap[key] = ((System.currentTimeMillis() - startTime) / 1000.0).toFloat()
    }
}
