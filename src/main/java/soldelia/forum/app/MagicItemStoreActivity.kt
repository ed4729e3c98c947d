/*
 * Hosts the magic item store screen by adding MagicItemStoreFragment to R.id.container and passing
 * the uid and username intent extras through as fragment arguments.
 */
package soldelia.forum.app

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.add
import androidx.fragment.app.commit

import soldelia.forum.app.common.AppFragmentActivity

class MagicItemStoreActivity : AppFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)
        // Skipped on recreation because the fragment manager restores the existing fragment, which
        // would otherwise be added twice.
        if (savedInstanceState == null) {
            val args = bundleOf(
                ARG_UID to intent.getStringExtra(ARG_UID),
                ARG_USERNAME to intent.getStringExtra(ARG_USERNAME),
            )
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add<MagicItemStoreFragment>(R.id.container, TAG, args)
            }
        }
    }

    companion object {
        val TAG = MagicItemStoreActivity::class.java.simpleName
        const val ARG_UID = "uid"
        const val ARG_USERNAME = "username"
    }
}
