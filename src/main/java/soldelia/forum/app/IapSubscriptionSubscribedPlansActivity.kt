/*
 * Hosts the subscribed-plans fragment in the shared container, adding it only on first creation so
 * restored instances keep their fragment. Whenever the activity is destroyed, it asks
 * BillingUtilities to validate the subscription state.
 */
package soldelia.forum.app

import android.os.Bundle

import androidx.fragment.app.add
import androidx.fragment.app.commit

import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.common.AppFragmentActivity

class IapSubscriptionSubscribedPlansActivity : AppFragmentActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_lore_main)

    if (savedInstanceState == null) {
      supportFragmentManager.commit {
        setReorderingAllowed(true)
        add<IapSubscribedPlansFragment>(
          containerViewId = R.id.container,
          tag = IapSubscribedPlansFragment.TAG)
      }
    }
  }

  override fun onDestroy() {
    // Invoked on each destroy, before the superclass teardown.
    BillingUtilities.validateSubscribed(this, true)
    super.onDestroy()
  }
}
