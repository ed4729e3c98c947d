/*
 * Hosts the thread magic items fragment and passes it the thread extra from the launching intent.
 * The activity is subscribed to the default EventBus only while it is started.
 */
package soldelia.forum.app

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.add
import androidx.fragment.app.commit
import de.greenrobot.event.EventBus

class ThreadMagicItemsActivity : BaseFragmentActivity() {
    companion object {
        val TAG: String = ThreadMagicItemsActivity::class.java.simpleName
        const val ARG_THREAD = "thread"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)

        // The Elvis operator runs the commit only on first creation. After recreation, the
        // fragment manager restores the fragment along with its arguments.
        savedInstanceState ?: supportFragmentManager.commit {
            // If the extra is absent this is null, and the bundle then carries a null thread.
            val thread = intent.getSerializableExtra(ARG_THREAD)
            val args = bundleOf(ARG_THREAD to thread)
            setReorderingAllowed(true)
            add<ThreadMagicItemsFragment>(R.id.container, "ThreadMagicItemsFragment", args = args)
        }
    }

    public override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events reach this activity only between start
        // and stop.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
