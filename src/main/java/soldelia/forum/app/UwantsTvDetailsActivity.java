/*
 * Activity that hosts either a live video fragment or a video details fragment in R.id.container,
 * and both receive this activity's Intent. On first creation, a KEY_LIVE extra of "1" together
 * with an id makes it ask the service whether that video is live, and the answer decides which
 * fragment to open. KEY_LIVE without an id opens the live fragment directly, and any other Intent
 * opens the details fragment. Back handling lets a live fragment move its video into an overlay,
 * then finishes the activity after a short delay.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TUwantsTvDetailsWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

public class UwantsTvDetailsActivity extends BaseActivity {
    /**
     * Only the string value "1" selects the live path; any other value opens the normal details
     * fragment.
     */
    public static final String KEY_LIVE = "KEY_LIVE";

    /**
     * Replaces whatever is in the container; if the transaction throws, the exception is printed
     * and the activity goes back, which ends up finishing it.
     */
    private void gotoLiveFragment() {
        if (getSupportFragmentManager() == null) {
            return;
        }
        try {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.container,
                                                UwantsLiveVideoFragment.newInstance(getIntent()),
                                                "UwantsLiveVideoFragment")
                                       .commit();
        } catch (Exception e) {
            TUtil.printException(e);
            onBackPressed();
        }
    }

    /**
     * Same as gotoLiveFragment but for the details fragment.
     */
    private void gotoUwantsTvFrament() {
        if (getSupportFragmentManager() == null) {
            return;
        }
        try {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.container,
                                                UwantsTvDetailsFragment.newInstance(getIntent()),
                                                "UwantsTvDetailsFragment")
                                       .commit();
        } catch (Exception e) {
            TUtil.printException(e);
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager so that login or share flows started
        // from this screen receive their outcome.
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only a live fragment gets the overlay step; the lookup repeats findFragmentById for the
        // cast.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof UwantsLiveVideoFragment) {
            ((UwantsLiveVideoFragment) getSupportFragmentManager().findFragmentById(R.id.container)).addVideoWebViewToOverlay();
        }
        // super.onBackPressed is never called, so back always finishes this activity, 300 ms
        // later, instead of popping a fragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UwantsTvDetailsActivity.this.finish();
            }
        }, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PermissionManager.requestPermissionReadStorage(this);
        // Tablets keep free rotation and may get a density adjustment; phones are locked to
        // portrait.
        if (DeviceUtil.isTablet(this)) {
            DeviceUtil.fixScreenDensityIfPossible(this);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_lore_main);

        // After recreation the fragment manager restores the existing fragment, so the choice is
        // made only on first creation.
        if(savedInstanceState == null) {
            if(getIntent() != null &&
               getIntent().getExtras().containsKey(KEY_LIVE) &&
               "1".equals(getIntent().getExtras().getString(KEY_LIVE))) {
                if (getIntent().getExtras().containsKey(UwantsDetailsBaseFragment.INTENT_KEY_ID)) {
                    // The request is asynchronous, so the container stays empty until the response
                    // or error arrives.
                    TPhoneService.newInstance(this)
                                 .getVideoIsLive(new Response.Listener<TUwantsTvDetailsWrapper>() {
                                     @Override
                                     public void onResponse(TUwantsTvDetailsWrapper uwantsTvDetailsWrapper) {
                                         // A null wrapper leaves the container empty, with no
                                         // fragment and no message.
                                         if (uwantsTvDetailsWrapper != null) {
                                             // Only an isLive value of exactly "1" opens the live
                                             // fragment; any other valid or missing value opens
                                             // the details fragment.
                                             if (AppUtil.isValidStr(uwantsTvDetailsWrapper.getIsLive()) &&
                                                 "1".equals(uwantsTvDetailsWrapper.getIsLive())) {
                                                 UwantsTvDetailsActivity.openLiveFragment(UwantsTvDetailsActivity.this);
                                             } else {
                                                 UwantsTvDetailsActivity.openUwantsTvFragment(UwantsTvDetailsActivity.this);
                                             }
                                         }
                                     }
                                 },
                                 new ToastErrorListener(this) {
                                     @Override
                                     public boolean handleErrorResponse(VolleyError volleyError) {
                                         // If the base listener does not consume the error, a
                                         // non-cancelable dialog shows the message, and its only
                                         // button goes back, which finishes the activity. The
                                         // error counts as handled in both cases.
                                         boolean consumed = super.handleErrorResponse(volleyError);
                                         if (!consumed) {
                                             String errorMsg = VolleyErrorHelper.getMessage(volleyError,
                                                     UwantsTvDetailsActivity.this);
                                             (new AlertDialog.Builder(UwantsTvDetailsActivity.this)).setMessage(errorMsg)
                                                                                                    .setPositiveButton(
                                                                                                            R.string.xd_general_back,
                                                                                                            new DialogInterface.OnClickListener() {
                                                                                                                @Override
                                                                                                                public void onClick(
                                                                                                                        DialogInterface dialog,
                                                                                                                        int which) {
                                                                                                                    UwantsTvDetailsActivity.this.onBackPressed();
                                                                                                                }
                                                                                                            })
                                                                                                    .setCancelable(
                                                                                                            false)
                                                                                                    .create()
                                                                                                    .show();
                                         }
                                         return true;
                                     }
                                 },
                                 getIntent().getExtras().getString(UwantsDetailsBaseFragment.INTENT_KEY_ID));
                } else {
                    // Without an id there is nothing to check, so live playback is assumed.
                    gotoLiveFragment();
                }
            } else {
                // ... Normal UwantsTvDetailsFragment
                gotoUwantsTvFrament();
            }
        }
    }

    /**
     * Static entry points so the anonymous listeners can call the private fragment switches.
     */
    public static void openLiveFragment(UwantsTvDetailsActivity activity) {
        activity.gotoLiveFragment();
    }

    public static void openUwantsTvFragment(UwantsTvDetailsActivity activity) {
        activity.gotoUwantsTvFrament();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disable transition animation
        overridePendingTransition(0, 0);
    }
}
