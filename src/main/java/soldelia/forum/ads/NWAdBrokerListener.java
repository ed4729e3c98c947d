/*
 * Listener for the AdBroker network: fallback logs a tagged line before the base handling, and
 * clicks are reported under "AdBroker" after the base click handling.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWAdBrokerListener extends NWAdListener {

   public NWAdBrokerListener(Context ctx, TAd currAd, TAdParam currAdParam) {
      super(ctx, currAd, currAdParam); 
   }

   @Override
   public void handleFallback() {
      TUtil.log(NWAdManager.TAG, "Handle fallback >>> from AdBroker");
      super.handleFallback();
   }

   @Override
   public void onNWAdClicked() {
      super.onNWAdClicked();
      NWAdManager.reportAdClick("AdBroker", adParam);
   }
}
