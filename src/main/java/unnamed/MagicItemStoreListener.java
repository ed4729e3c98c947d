/*
 * Serves one MagicItemStoreFragment as both its swipe-to-refresh listener and a Volley response
 * listener, forwarding each event to a static handler on the fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.MagicItemStoreFragment;
import soldelia.forum.dto.TMagicItemsWrapper;

public final class MagicItemStoreListener implements SwipeRefreshLayout.OnRefreshListener, Response.Listener {
   public final MagicItemStoreFragment fragment;

   public MagicItemStoreListener(MagicItemStoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onRefresh() {
      MagicItemStoreFragment.onRefreshRequested(this.fragment);
   }

   /**
    * The response is cast to TMagicItemsWrapper, so this listener fits only requests that deliver
    * that type.
    */
   @Override
   public final void onResponse(Object response) {
      MagicItemStoreFragment.onMagicItemsLoaded(this.fragment, (TMagicItemsWrapper)response);
   }
}
