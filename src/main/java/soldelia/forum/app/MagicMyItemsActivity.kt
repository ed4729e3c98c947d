/*
 * Hosts MagicMyItemsFragment and passes it an item id and a gift string from the intent. Both
 * extras become empty strings when absent, and the fragment is created only when there is no saved
 * state. Registration with the default EventBus lasts from onStart to onStop.
 */
package soldelia.forum.app

import android.os.Bundle

import de.greenrobot.event.EventBus

class MagicMyItemsActivity : BaseFragmentActivity() {
    private val FRAGMENT_TAG = "magic_my_items"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lore_main)

        if (savedInstanceState == null) {
            // The elvis defaults mean newInstance always receives non-null strings.
            val magicItemId = intent.getStringExtra(ARGS_MAGIC_ITEM_ID) ?: ""
            val giftStr = intent.getStringExtra(ARGS_GIFT_STR) ?: ""
            val magicListMyThreadsFragment = MagicMyItemsFragment.newInstance(magicItemId, giftStr)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, magicListMyThreadsFragment, FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the activity stays subscribed only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val ARGS_MAGIC_ITEM_ID = "ARGS_MAGIC_ITEM_ID"
        const val ARGS_GIFT_STR = "ARGS_GIFT_STR"
        val TAG = MagicMyItemsActivity::class.java.simpleName
    }
}
