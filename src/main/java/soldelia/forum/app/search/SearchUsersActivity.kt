/*
 * Hosts SearchUsersFragment in the container view, passing on the gift model from the launching
 * intent under the fragment's argument key. When saved state exists the fragment manager has
 * already restored the fragment, so the early return stops a second copy being added.
 */
package soldelia.forum.app.search

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import soldelia.forum.app.R
import soldelia.forum.app.common.AppFragmentActivity
import soldelia.forum.dto.GiftViewModel
import unnamed.ParcelExtras

class SearchUsersActivity : AppFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)
        if (savedInstanceState != null) return

        // On API 33 and above the extra is read through ParcelExtras; below that the untyped
        // getParcelableExtra result is cast, giving null if it is absent or of another type.
        val arguments = bundleOf(
                SearchUsersFragment.ARG_GIFT_VIEW_MODEL to
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ParcelExtras.getGiftViewModelFromIntent(intent)
                        else intent.getParcelableExtra<Parcelable>(SearchUsersFragment.ARG_GIFT_VIEW_MODEL) as? GiftViewModel
        )

        supportFragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            add(R.id.container, SearchUsersFragment::class.java, arguments, TAG)
            commit()
        }
    }

    companion object {
        const val ARG_GIFT_VIEW_MODEL = "giftViewModel"
    }
}
