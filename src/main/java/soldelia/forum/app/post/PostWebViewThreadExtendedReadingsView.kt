/*
 * Builds the list of extended-reading rows for a thread. Each constructor gets a session code from
 * ABTestManager, inflates the layout into this view and looks up the row container.
 * setExtendedReadings then fills that container with one PostWebViewThreadExtendedReadingView per
 * thread.
 */
package soldelia.forum.app.post

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.R
import soldelia.forum.dto.TThread

class PostWebViewThreadExtendedReadingsView : LinearLayout {
    /**
     * Generated once per view instance, so every row built by any later setExtendedReadings call
     * shares the same code.
     */
    private val sessionCode: String

    private val threadExtendedReadings: LinearLayout

    constructor(context: Context) : super(context) {
        sessionCode = ABTestManager.genSessionCode(context)

        View.inflate(getContext(), R.layout.view_post_web_view_thread_extended_readings, this)

        threadExtendedReadings = this.findViewById(R.id.threadExtendedReadings)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        sessionCode = ABTestManager.genSessionCode(context)

        View.inflate(getContext(), R.layout.view_post_web_view_thread_extended_readings, this)

        threadExtendedReadings = this.findViewById(R.id.threadExtendedReadings)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        sessionCode = ABTestManager.genSessionCode(context)

        View.inflate(getContext(), R.layout.view_post_web_view_thread_extended_readings, this)

        threadExtendedReadings = this.findViewById(R.id.threadExtendedReadings)
    }

    fun setExtendedReadings(extendedReadings: List<TThread>) {
        // Clearing first makes repeated calls replace the rows instead of appending, and an empty
        // list leaves the container empty.
        threadExtendedReadings.removeAllViews()
        for ((i, thread) in extendedReadings.withIndex()) {
            val extendedReadingView = PostWebViewThreadExtendedReadingView(context)
            // The index is the zero-based list position, so the third thread is passed 2.
            extendedReadingView.setExtendedReading(i, thread, sessionCode)
            threadExtendedReadings.addView(extendedReadingView)
        }
    }
}
