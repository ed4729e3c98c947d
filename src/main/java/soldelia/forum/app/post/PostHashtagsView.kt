/*
 * Lays out a post's hashtags as wrapping chips inside the FlexboxLayout inflated from
 * view_post_hashtags. setHashtags rebuilds that inner container with one PostHashtagView per
 * string, in list order, and a duplicate string yields a duplicate chip.
 */
package soldelia.forum.app.post

import android.content.Context
import android.util.AttributeSet
import com.google.android.flexbox.FlexboxLayout
import soldelia.forum.app.R

class PostHashtagsView : FlexboxLayout {
    /**
     * The chips are added to this inflated inner container, not directly to this view.
     */
    private val postHashtags: FlexboxLayout

    constructor(ctx: Context): super(ctx) {
        inflate(getContext(), R.layout.view_post_hashtags, this)
        postHashtags = findViewById(R.id.postHashtags)
    }

    constructor(ctx: Context, attrs :AttributeSet): super(ctx, attrs) {
        inflate(getContext(), R.layout.view_post_hashtags, this)
        postHashtags = findViewById(R.id.postHashtags)
    }

    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int): super(ctx, attrs, defStyle) {
        inflate(getContext(), R.layout.view_post_hashtags, this)
        postHashtags = findViewById(R.id.postHashtags)
    }

    fun setHashtags(tid: String, hashtags: List<String>) {
        // Clearing first makes each call replace the previous chips instead of adding to them, and
        // an empty list leaves no chips.
        postHashtags.removeAllViews()

        for (hashtag in hashtags) {
            // Each chip takes this view's context, which its click handler casts to an Activity.
            val postHashtag = PostHashtagView(context).also {
                it.setHashtag(tid = tid, hashtag = hashtag)
            }
            postHashtags.addView(postHashtag)
        }
    }
}
