/*
 * Shows one hashtag as a clickable label, inflating view_post_hashtag into itself from each
 * constructor. setHashtag displays the tag with a leading '#'. A click opens a search for the bare
 * tag through NaviManager, passing the thread id and a fixed source label.
 */
package soldelia.forum.app.post

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import soldelia.forum.app.R
import soldelia.forum.navigation.NaviManager

class PostHashtagView : LinearLayout {
    private val postHashtag: TextView

    constructor(ctx: Context): super(ctx) {
        inflate(getContext(), R.layout.view_post_hashtag, this)
        postHashtag = findViewById(R.id.postHashtag)
    }

    constructor(ctx: Context, attrs :AttributeSet): super(ctx, attrs) {
        inflate(getContext(), R.layout.view_post_hashtag, this)
        postHashtag = findViewById(R.id.postHashtag)
    }

    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int): super(ctx, attrs, defStyle) {
        inflate(getContext(), R.layout.view_post_hashtag, this)
        postHashtag = findViewById(R.id.postHashtag)
    }

    fun setHashtag(tid: String, hashtag: String) {
        postHashtag.apply {
            text = "#$hashtag"
            setOnClickListener {
                // The cast requires the view's context to be an Activity, and any other context
                // throws ClassCastException.
                val act = context as Activity
                NaviManager.viewSearch(act, hashtag, "tid_hashtag_bottom", tid, null, null, null)
            }
        }
    }
}
