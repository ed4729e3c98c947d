/*
 * Lets page JavaScript report a video's size: it stores width over height in the LiveData, then
 * runs the refresh callback on the UI thread.
 */
package soldelia.forum.app.post

import android.webkit.JavascriptInterface

import androidx.lifecycle.MutableLiveData

import com.litesuits.common.utils.HandlerUtil

class PostVideoJsInterface(
    private val videoRatio: MutableLiveData<Float>,
    private val updateVideoWebView: () -> Unit
) {
    @JavascriptInterface
    fun updateVideoRatio(width: Int, height: Int) {
        // Float division: a height of 0 yields Infinity or NaN rather than an exception.
        videoRatio.postValue(width.toFloat() / height)
        HandlerUtil.runOnUiThread { updateVideoWebView() }
    }

    companion object {
        val TAG: String = "PostVideoJsInterface"
    }
}
