/*
 * Hosts PostCandyRewardsFragment and passes it the thread, post and position taken from the
 * launching intent as its arguments.
 */
package soldelia.forum.app.donate

import android.os.Bundle
import androidx.core.os.bundleOf
import soldelia.forum.app.R
import soldelia.forum.app.common.AppFragmentActivity
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread

class PostCandyRewardsActivity : AppFragmentActivity() {
    companion object {
        val TAG = PostCandyRewardsActivity::class.java.simpleName

        const val ARG_THREAD = "thread"
        const val ARG_POST = "post"
        const val ARG_POSITION = "position"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)

        // When the activity is recreated, the fragment manager restores the fragment, so it is
        // added only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            // A missing thread or post extra makes the cast throw; a missing position becomes -1.
            val agrs = bundleOf(
                ARG_THREAD to intent.getSerializableExtra(ARG_THREAD) as TThread,
                ARG_POST to intent.getSerializableExtra(ARG_POST) as TPost,
                ARG_POSITION to intent.getIntExtra(ARG_POSITION, -1)
            )

            // The fragment is tagged with the activity's TAG and placed in R.id.container of the
            // inflated layout.
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.container, PostCandyRewardsFragment::class.java, agrs, TAG)
                .commit()
        }
    }
}
