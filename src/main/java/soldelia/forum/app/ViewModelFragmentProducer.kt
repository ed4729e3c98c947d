/*
 * A function object that returns the fragment given at construction on every call.
 */
package soldelia.forum.app

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
