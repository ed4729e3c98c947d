/*
 * Hosts the magic item history list in R.id.container and stays registered with the default
 * EventBus only between onStart and onStop.
 */
package soldelia.forum.app

import android.os.Bundle
import de.greenrobot.event.EventBus

/**
 * 魔法卡 - 獲得魔法物品的log
 */
class MagicMyItemsHistoryActivity : BaseFragmentActivity() {
    private val FRAGMENT_TAG = "magic_my_items_history"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)

        // On recreation the fragment manager restores the earlier fragment under its tag, so
        // adding another would stack a duplicate.
        if (savedInstanceState == null) {
            val fm = supportFragmentManager
            val fragment = MagicMyItemsHistoryFragment.newInstance()
            fm.beginTransaction().replace(R.id.container, fragment, FRAGMENT_TAG).commit()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        val TAG: String = MagicMyItemsHistoryActivity::class.java.simpleName
    }
}
