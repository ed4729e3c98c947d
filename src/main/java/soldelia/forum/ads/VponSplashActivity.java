/*
 * Full-screen activity that shows a Vpon splash ad and passes its events on to an
 * NWSplashAdListener. onCreate reads the ad unit id and an optional TAdParam from the intent,
 * takes the listener and the ad object from static fields of SplashAd_VponStatic, then builds the
 * ad into the splash container and loads it. The two SDK listeners turn load, open, leave, close
 * and failure into listener calls, and both closing and failing finish the activity. onDestroy
 * releases the ad and clears those static fields, so they must be set again before each launch.
 */
package soldelia.forum.ads;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.evrerio.ads.VponAdListener;
import com.evrerio.ads.VponAdRequest;
import com.evrerio.ads.VponSplashAd;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.app.R;
import soldelia.forum.app.common.AppFragmentActivity;

public class VponSplashActivity extends AppFragmentActivity {
    /**
     * Constants
     */
    public static final String AD_PARAM="AD_PARAM";
    public static final String SID="SID";
    private static final String TAG = soldelia.forum.ads.VponSplashActivity.class.getSimpleName();

    /**
     * Widgets
     */
    RelativeLayout adsParent;

    /**
     * Instance Variables
     */
    // The splash ad
    private VponSplashAd vponSplashAd;
    private String adUnitId;
    private NWSplashAdListener nwAdListener;
    /**
     * Ad object handed back to the listener in the loaded, opened and error events, taken from
     * SplashAd_VponStatic in onCreate.
     */
    private SplashAd_VponStatic adObjRef;
    private TAdParam adParam;

    /**
     * The ad loading listener.
     */
    private final VponAdListener adListener =
            new VponAdListener() {
                @Override
                public void onAdLoaded() {
                    // Once an ad has loaded, the container turns black and the listener gets the
                    // loaded and the opened events one after the other, each behind its own null
                    // check.
                    if(adsParent!=null){
                        adsParent.setBackgroundColor(ContextCompat.getColor(VponSplashActivity.this, R.color.black));
                    }
                    if(nwAdListener!=null){
                        nwAdListener.onNWAdLoaded(adObjRef);
                    }

                    if(nwAdListener!=null){
                        nwAdListener.onNWAdOpened(adObjRef);
                    }
                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "Call onAdOpened");
                    // The SDK's open event reaches the listener as a click, not as an open.
                    if(nwAdListener!=null){
                        nwAdListener.onNWAdClicked();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(TAG, "Call onAdLeftApplication");
                    if(nwAdListener!=null){
                        nwAdListener.onNWAdLeftApplication();
                    }
                }

                @Override
                public void onAdClosed() {
                    Log.w(TAG, "Call onAdClosed");
                    if(nwAdListener!=null){
                        nwAdListener.onNWAdClosed();
                    }
                    // The activity finishes even when no listener is set.
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e(TAG, "Call onAdFailedToLoad");
                    if(nwAdListener!=null){
                        // Only the SDK error code is passed on; the message text is empty.
                        nwAdListener.onNWAdError(i,"",adObjRef);
                    }
                    finish();
                }
            };
    /**
     * The splash ad listener.
     */
    VponSplashAd.SplashAdListener splashAdListener =
            new VponSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdDisplayed() {
                    Log.e(TAG, "Call onSplashAdDisplayed");
                }

                @Override
                public void onSplashAllowToDismiss() {
                    Log.e(TAG, "Call onSplashAllowToDismiss");
                    // The close view becomes usable only after the SDK allows dismissal; tapping
                    // it reports a close and finishes the activity.
                    View v = findViewById(R.id.v_close);
                    if(v!=null){
                        v.setOnClickListener((view)-> {
                            if(nwAdListener!=null){
                                nwAdListener.onNWAdClosed();
                            }
                            finish();
                        });
                        v.setVisibility(View.VISIBLE);
                    }
                }
            };

    /**
     * Initializers
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation is requested only below Android O; from O on, the orientation is
        // not set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_vpon_splash);
        if(getIntent()!=null) {
            this.adUnitId = getIntent().getStringExtra(SID);
            this.adParam = (TAdParam) getIntent().getSerializableExtra(AD_PARAM);
        }
        // Without an ad unit id nothing can load, so the activity closes at once; this also covers
        // a null intent.
        if (adUnitId == null) {
            Log.e(TAG, "No ad unit id is provided!");
            finish();
            return;
        }

        adsParent = findViewById(R.id.splashContainer);
        // Both values come from static fields that the launching code sets and may be null, which
        // every callback checks before use.
        nwAdListener = SplashAd_VponStatic.sNWSplashAdListenerRef;
        adObjRef = SplashAd_VponStatic.sAdObjRef;
        vponSplashAd = new VponSplashAd(this, adUnitId, adsParent);
        vponSplashAd.setAdListener(adListener);
        vponSplashAd.setSplashAdListener(splashAdListener);
        VponAdRequest.Builder builder = new VponAdRequest.Builder();
        builder.setAutoRefresh(true);
        // Enable test device
        NWAd_Vpon.enableTestDevice(builder);
        VponAdRequest adRequest = builder.build();
        // The splash request is logged to the A/B test manager only when the intent carried a
        // TAdParam.
        if(adParam!=null) {
            ABTestManager abTestManager = ABTestManager.getInstance(this);
            abTestManager.generalLogAdSplashRequest(adParam,adUnitId);
        }
        vponSplashAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // vponSplashAd is still null when onCreate returned early for a missing ad unit id.
        if (vponSplashAd != null) vponSplashAd.destroy();
        // Clearing the statics keeps the listener and the ad object from outliving this activity,
        // so the next launch must set them again.
        SplashAd_VponStatic.sNWSplashAdListenerRef = null;
        SplashAd_VponStatic.sAdObjRef = null;
    }
}
