/*
 * Fades the rows of a vertical linear list by their distance from the middle of the layout,
 * recomputing after every layout pass and every vertical scroll.
 */
package soldelia.forum.app.donate

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs
import kotlin.math.max

/**
 * This layout will apply alpha feature to item in order to highlight the current item.
 */
class ThreadHighlightsLayoutManager(context: Context) : LinearLayoutManager(context) {
    private val TAG = "ThreadHighlightsLayoutManager"

    private fun tuneAlphaView() {
        // recyclerView holds half the layout height. A child whose center sits there gets alpha 1,
        // and alpha falls linearly to 0 at the top edge: with height 1000, a center at 250 gives 1
        // - 250/500 = 0.5.
        val recyclerView = height / 2.0f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child?.also {
                val previous = max(i - 1, 0)
                // The first child has no previous one. Each later pass overwrites the previous
                // child's alpha with 0.3f minus the current value, so every child but the last
                // ends with the value written while its successor is processed.
                val previousChild = if (i != previous) getChildAt(previous) else null

                val childTop = getDecoratedTop(it)
                val childBottom = getDecoratedBottom(it)
                val median =
                    (childTop + childBottom) / 2.0f
                // abs(median) mirrors a center above the top edge: a center at -100 is treated as
                // 100, giving 1 - 400/500 = 0.2.
                val currentAlphaF = 1 - (abs(recyclerView - abs(median)) / recyclerView)
                it.alpha = currentAlphaF
                previousChild?.alpha = (0.3f - currentAlphaF)
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        tuneAlphaView()
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        // Alpha is applied after the scroll so that it uses the new child positions; the consumed
        // distance is returned unchanged.
        return super.scrollVerticallyBy(dy, recycler, state)
            .also { _ ->
                tuneAlphaView()
            }
    }
}
