/*
 * An extension on PostWebViewListFragment that runs only when the threads bank feature and the
 * thread swipe setting are both on. It adds the response's extended reading list to
 * ThreadsBankViewModel under a generated session code, then binds the swipe thread view.
 */
package soldelia.forum.app

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.dto.TExtendReadingWrapper
import soldelia.forum.dto.ThreadsBankViewModel
import soldelia.forum.util.setting.SettingManager

internal fun PostWebViewListFragment.setUpSwipeThread(response: TExtendReadingWrapper?) {
    if (ThreadsBankViewModel.isFeatureOn(activity) &&
        SettingManager.threadSwipe
    ) {
        ThreadsBankViewModel.addExtra(
            ABTestManager.genSessionCode(requireContext()),
            response?.listExtendedReading ?: arrayListOf(),
        )
        binding.postWebViewSwipeThread.setData(
            binding.swipeLayout.root,
            threadSelection,
            threadsBankViewModel,
        )
    }
}
