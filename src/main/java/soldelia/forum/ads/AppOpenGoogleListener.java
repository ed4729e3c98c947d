/*
 * Specialises the app-open ad listener for the Google network, with each callback deferring to the
 * base listener. It adds a network-tagged log line, a click report under the "AppOpenAd_Google"
 * label, or, for errors in debug builds, a short toast. The toast appears only when the stored
 * context is an Activity, and it is posted through that activity so it is built on the UI thread
 * whatever thread delivered the error.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class AppOpenGoogleListener extends NWAppOpenAdListener {

   public AppOpenGoogleListener(Context context, TAd ad, TAdParam adParam, NWPreloadAppOpenAd nwPreLoadAd) {
      super(context, ad, adParam, nwPreLoadAd);
   }

   @Override
   public void handleFallback() {
      TUtil.log(NWAdManager.TAG, "Handle fallback [ APPOPEN ] >>> from AppOpenAd_Google");
      super.handleFallback();
   }

   @Override
   public void onNWAdClicked() {
      super.onNWAdClicked();
      // Reported after the base click handling, so the click is attributed to this network
      // together with the slot parameters.
      NWAdManager.reportAdClick("AppOpenAd_Google", adParam);
   }

   @Override
   public void onNWAdClosed() {
      TUtil.log(NWAdManager.TAG, "onNWAdClosed >>> from AppOpenAd_Google");
      super.onNWAdClosed();
   }

   @Override
   public void onNWAdError(int errorCode, final String errorMsg, NWAppOpenAd nwAppOpenAd) {
      super.onNWAdError(errorCode, errorMsg, nwAppOpenAd);
      if (TUtil.isDebugging() && context != null && context instanceof Activity) {
         ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Re-reads the context field when the runnable runs, because it may have changed
               // between posting and running.
               Context tempCtx = context;
               if (tempCtx != null) {
                  Toast.makeText(tempCtx, "NWAdManager AppOpenAd_Google onAdFailedToLoad: " + errorMsg, Toast.LENGTH_SHORT).show();
               }
            }
         });
      }
   }

   @Override
   public void onNWAdOpened(NWAppOpenAd nwAppOpenAd) {
      TUtil.log(NWAdManager.TAG, "onNWAdOpened >>> from AppOpenAd_Google");
      super.onNWAdOpened(nwAppOpenAd);
   }
}
