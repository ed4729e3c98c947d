/*
 * Screen shown while the server is under maintenance. It displays the message from a TStatus
 * extra, or a default title, and lets the user retry with the reload button; a retry also runs on
 * every resume after the first. A retry calls configCheckConfig. On success it clears
 * TPhoneServiceBase.sIsUnderMaintenance, hides both buttons and, after 1500 ms, starts
 * OpeningActivity and finishes the task's activities. On error it either shows a no-network
 * snackbar or writes the error message into the text view.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TConfigCheckWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.TPhoneServiceBase;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

public class TServerMaintenanceActivity extends AppFragmentActivity {
    static final private String TAG = TServerMaintenanceActivity.class.getSimpleName();

    /**
     * Lets onResume skip the check on the resume that follows onCreate, so the check runs only on
     * later returns to the screen.
     */
    private boolean isFirstEntry = true;

    private TStatus mTStatus;
    private TextView mTvMaintenanceMsg;
    private View btnReload, btnRedirect;

    private void updateStatusMsg(String s) {
        if (mTvMaintenanceMsg != null) mTvMaintenanceMsg.setText(TUtil.Null2Str(s));
    }

    private void setViewVisibility(View v, int visibility) {
        if (null != v) v.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        TUtil.log(TAG, "onCreate() @" + this.hashCode());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_maintenance);
        // Phones are locked to portrait; tablets keep rotation and get a density fix instead.
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }
        // The extra may be absent, in which case the default maintenance title is shown.
        mTStatus = (TStatus) getIntent().getSerializableExtra("INTENT_KEY_STATUS");
        mTvMaintenanceMsg = findViewById(R.id.tvMaintenanceMsg);
        String maintenanceMsg = mTStatus != null ? mTStatus.getMessage() : getString(R.string.xd_maintenance_title);
        updateStatusMsg(maintenanceMsg);
        // btnRedirect gets no listener here; it is only hidden once the server is reachable again.
        btnRedirect = findViewById(R.id.btnRedirect);
        btnReload = findViewById(R.id.btnReload);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireCheckServerStatus();
            }
        });
    }

    /**
     * Starts OpeningActivity with the isFromAppResume extra set. finishAffinity then closes this
     * activity and all activities below it in the same task.
     */
    public void startMainPage() {
        Intent i = new Intent(this, OpeningActivity.class);
        i.putExtra("isFromAppResume", true);
        startActivity(i);
        finishAffinity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        TUtil.log(TAG, "onNewIntent() @" + this.hashCode());
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        TUtil.log(TAG, "onDestroy() @" + this.hashCode());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        TUtil.log(TAG, "onBackPressed()");
        // Back does not return to the previous screen. With CLEAR_TOP and SINGLE_TOP, a
        // ContentActivity already in the task is brought to the front and the activities above it
        // are removed; the intent carries actionKillApp.
        Intent intent = new Intent(TServerMaintenanceActivity.this, ContentActivity.class);
        intent.putExtra("actionKillApp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstEntry) isFirstEntry = false;
        else {
            fireCheckServerStatus();
        }
    }

    public void fireCheckServerStatus() {
        // The message is replaced with a retrying text, and a wait dialog stays up until one of
        // the two callbacks closes it.
        updateStatusMsg(getString(R.string.xd_general_retrying) + "...");
        AppUtil.showWaitDialog(this);
        TPhoneService.newInstance(TAG).configCheckConfig(new Response.Listener<TConfigCheckWrapper>() {
            @Override
            public void onResponse(TConfigCheckWrapper response) {
                AppUtil.closeWaitDialog();

                // Clears the maintenance flag, which is a static field of TPhoneServiceBase and so
                // is shared across the process.
                TPhoneServiceBase.sIsUnderMaintenance = false;
                updateStatusMsg(getString(R.string.xd_maintenance_serverUpMessage));
                setViewVisibility(btnRedirect, View.GONE);
                setViewVisibility(btnReload, View.GONE);

                TUtil.logError(TAG, "Service has been resumed, pending to return mainpage after 1500 ms");
                // A Handler built with no looper uses the looper of the thread running this
                // callback; startMainPage runs there after the 1500 ms delay.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMainPage();
                        TUtil.logError(TAG, "Return mainpage now!");
                    }
                }, 1500);
            }
        }, new ToastErrorListener(this) {
                    @Override
                    public boolean handleErrorResponse(VolleyError e) {
                        AppUtil.closeWaitDialog();

                        // Network and server errors both get the same no-network snackbar and
                        // leave the message text as it is. Other errors replace the message with
                        // VolleyErrorHelper's text.
                        if (e instanceof NetworkError || e instanceof ServerError) {
                            Snackbar.make(mTvMaintenanceMsg,
                                    R.string.xd_general_noNetwork,
                                    Snackbar.LENGTH_LONG).show();
                        } else {
                            updateStatusMsg(VolleyErrorHelper.getMessage(e, TServerMaintenanceActivity.this));
                        }

                        // Every error is reported as handled, and super.handleErrorResponse is
                        // never called.
                        return true;
                    }
                }, this);
    }
}
