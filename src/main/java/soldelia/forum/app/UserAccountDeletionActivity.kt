/*
 * Opens the account-deletion screen: it reads the TDeleteAccount passed under ARGS_DATA and puts
 * UserAccountDeletionFragment into the layout's container.
 */
package soldelia.forum.app

import android.os.Bundle

import soldelia.forum.dto.TDeleteAccount

class UserAccountDeletionActivity: BaseFragmentActivity() {

    companion object {
        const val ARGS_DATA = "ARGS_DATA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)

        // The cast is non-null, so starting this activity without a TDeleteAccount extra throws
        // here.
        @Suppress("DEPRECATION")
        val toLore = intent?.getSerializableExtra(ARGS_DATA) as TDeleteAccount

        // This runs only on first creation, because after recreation the fragment manager restores
        // the existing fragment.
        if (savedInstanceState == null) {
            val fragment = UserAccountDeletionFragment.newInstance(toLore)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
    }
}
