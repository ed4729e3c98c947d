/*
 * Keeps one preloaded app-open ad and shows it when the app comes to the foreground while an
 * OpeningActivity is current. The constructor registers for both per-activity callbacks and
 * process lifecycle events. From then on it records the current activity and any OpeningActivity,
 * and hands that activity to the preloaded ad. On process ON_START, showAdIfAvailable either shows
 * the ad or starts a fresh load. When a shown ad closes, the listener clears the preload, loads
 * the next one and lets the opening activity resume its pending action.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import soldelia.forum.app.App;
import soldelia.forum.app.OpeningActivity;

import unnamed.CommonHelpers;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
   private static final String LOG_TAG = AppOpenManager.class.getSimpleName();

   /**
    * Null until loadAppOpenAd stores what NWAdManager returns, and set back to null when a shown
    * ad closes.
    */
   private NWPreloadAppOpenAd mPreloadAppOpenAd = null;
   private Activity currentActivity;
   private OpeningActivity openingActivity;
   private final App myApplication;
   @SuppressWarnings({"FieldCanBeLocal", "unused"})
   private long loadTime = 0;

   public AppOpenManager(App myApplication) {
      this.myApplication = myApplication;
      this.myApplication.registerActivityLifecycleCallbacks(this);
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
   }

   /**
    * Builds slot parameters tagged APP_OPEN and asks NWAdManager to prepare the ad; the activity
    * may be null, which is what loadAd passes.
    */
   private void loadAppOpenAd(Activity myActivity) {
      TAdParam adParam = new TAdParam();
      adParam.setPageClassName("APP_OPEN");
      adParam.setAdSlot(TAdParam.SLOT_APP_OPEN);
      mPreloadAppOpenAd = NWAdManager.getInstance(myApplication.getApplicationContext())
         .prepareAppOpenAd(myActivity, adParam, new NWAdListener() {
            @Override
            public void onNWAdClosed() {
               Log.w(NWAdManager.TAG, "AppOpenAd Callbacks::onNWAdClosed!!");
               // Cleared before reloading, so isAdAvailable cannot report the ad that was just
               // dismissed.
               AppOpenManager.clearPreloadAppOpenAd(AppOpenManager.this);
               loadAd();
               // Raised only after an ad has closed; the "no-ad" check below lowers the same flag.
               NWAdManager.setShouldIgnoreHomeSplashAd(true);
               // resume the pending action of the opening activity.
               if (getOpeningActivity(AppOpenManager.this) != null) {
                  getOpeningActivity(AppOpenManager.this).resumeOpeningAction();
               }
            }

            @Override
            public void onNWAdOpened(NWAd nwAppOpenAd) {
            }

            @Override
            public void onNWAdLoaded(NWAd nwAppOpenAd) {
               // Milliseconds since the epoch at the moment the ad reported loaded.
               loadTime = (new Date()).getTime();
            }
         });
      // When NWAdManager hands back an ad whose unit id is "no-ad", the home splash flag is reset
      // to false.
      if (mPreloadAppOpenAd != null && "no-ad".equals(mPreloadAppOpenAd.getAdUnitId())) {
         NWAdManager.setShouldIgnoreHomeSplashAd(false);
      }
   }

   public static void clearPreloadAppOpenAd(AppOpenManager appOpenManager) {
      appOpenManager.mPreloadAppOpenAd = null;
   }

   public boolean isAdAvailable() {
      // Requires ads enabled globally, a preload present and the preload reporting a ready ad; the
      // short-circuit order keeps the null check ahead of the call.
      boolean isAdAvailable = NWAdManager.IS_AD_ENABLED && mPreloadAppOpenAd != null && mPreloadAppOpenAd.isAdAvailable();
      CommonHelpers.logConcatBoolean("isAdAvailable: ", isAdAvailable, LOG_TAG);
      return isAdAvailable;
   }

   public void loadAd() {
      loadAppOpenAd(null);
   }

   public void loadAdWithActivity(Activity activity) {
      loadAppOpenAd(activity);
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      // onActivityStarted and onActivityResumed do the same work, so whichever runs first has the
      // activity recorded before onStart checks it.
      currentActivity = activity;
      if (activity instanceof OpeningActivity) {
         openingActivity = (OpeningActivity) activity;
         if (mPreloadAppOpenAd != null) {
            mPreloadAppOpenAd.setCurrentActivity(activity);
         }
      }
   }

   @Override
   public void onActivityResumed(Activity activity) {
      currentActivity = activity;
      if (activity instanceof OpeningActivity) {
         openingActivity = (OpeningActivity) activity;
         if (mPreloadAppOpenAd != null) {
            mPreloadAppOpenAd.setCurrentActivity(activity);
         }
      }
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      // currentActivity is cleared for any destroyed activity, not only the one stored.
      currentActivity = null;
      if (activity instanceof OpeningActivity) {
         openingActivity = null;
      }
      if (mPreloadAppOpenAd != null) {
         mPreloadAppOpenAd.setCurrentActivity(null);
      }
   }

   /**
    * App comes to the foreground; shows the ad when the opening activity is current.
    *
    * note that ON_START may get called before onResume.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public void onStart() {
      // The ad is shown only when the recorded activity is an OpeningActivity; if no activity is
      // recorded yet, nothing happens.
      if (currentActivity != null) {
         if (currentActivity instanceof OpeningActivity) {
            showAdIfAvailable();
         }
      }
   }

   public void showAdIfAvailable() {
      // With no ready ad, a load is started instead, so a later foreground event can find one.
      if (isAdAvailable()) {
         mPreloadAppOpenAd.show();
      } else {
         loadAd();
      }
   }

   /**
    * Static accessor taking the instance; the anonymous ad listener reads the opening activity
    * through it.
    */
   public static OpeningActivity getOpeningActivity(AppOpenManager appOpenManager) {
      return appOpenManager.openingActivity;
   }

   public static void setLoadTime(AppOpenManager appOpenManager, long loadTime) {
      appOpenManager.loadTime = loadTime;
   }
}
