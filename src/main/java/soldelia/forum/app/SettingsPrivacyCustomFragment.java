/*
 * Privacy settings page with two optional controls. A PPID switch is shown only when
 * Feature.ENABLE_ALLOW_PPID_TRACKING is set, and a button that opens the UMP privacy options form
 * is shown only when UMP reports that the options are required. Toggling the switch stores the
 * value through SettingManager. Turning it on also sends an opt-out through TPhoneService, whose
 * success or failure is only logged. onPpidOptOutToggled is a static way to call the toggle
 * handler from outside the instance.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import kotlin.Unit;

import soldelia.forum.app.ad.UMP;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.ListItemView;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.BaseErrorListener;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.setting.SettingManager;

import unnamed.LogHelpers;

public class SettingsPrivacyCustomFragment extends AppFragment {

    private static final String TAG = "SettingsPrivacyCustomFragment";
    /**
     * The setting is stored for both values, but the server is only called when the value is true.
     * The PPID hash is read at toggle time so both log lines name the same value.
     */
    private Unit applyPpidOptOut(Boolean aBoolean) {
        SettingManager.setPpid(aBoolean);
        if(aBoolean == true) {
            String ppidhash = FeatureManager.getGooglePPID(getContext());
            TPhoneService.newInstance(TAG).optOutPPID(result -> logDisablePpidResult(ppidhash, result),
                    new BaseErrorListener(getContext()) {
                        @Override
                        public boolean handleErrorResponse(VolleyError error) {
                            TUtil.logError(TAG, "disablePpid ppidhash[" + ppidhash + "] sync ERROR: " + VolleyErrorHelper.getMessage(error, getContext()));
                            return true;
                        }
                    });
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_privacy_custom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListItemView loPPIDTracking = view.findViewById(R.id.swPpidOptOut);
        if(loPPIDTracking != null) {
            if(Feature.ENABLE_ALLOW_PPID_TRACKING) {
                loPPIDTracking.setVisibility(View.VISIBLE);
                // The switch starts from the stored setting and reports each toggle to
                // applyPpidOptOut.
                loPPIDTracking.updateSwitch(SettingManager.getPpid(), this::applyPpidOptOut);
            } else {
                loPPIDTracking.setVisibility(View.GONE);
            }
        }

        LinearLayout umpRevocationWrap = view.findViewById(R.id.umpRevocationWrap);
        ListItemView umpRevocationBtn = view.findViewById(R.id.umpRevocationBtn);
        // When no privacy options are required, the whole wrapper is hidden, so the button's
        // callback is never set.
        if(UMP.Companion.isPrivacyOptionsRequired()) {
            umpRevocationBtn.updateCb(() -> launchPrivacyOptionsForm(view));
            umpRevocationWrap.setVisibility(View.VISIBLE);
        } else {
            umpRevocationWrap.setVisibility(View.GONE);
        }
    }

    /**
     * The cast needs the view to have an Activity as its context. Returns null for the Kotlin Unit
     * callback.
     */
    private static Unit launchPrivacyOptionsForm(View v) {
        UMP.showPrivacyOptionsForm((Activity) v.getContext());
        return null;
    }

    public static SettingsPrivacyCustomFragment newInstance() {
        return new SettingsPrivacyCustomFragment();
    }

    private static void logDisablePpidResult(String ppidhash, TStatusWrapper result) {
        LogHelpers.logConcat("disablePpid ppidhash[", ppidhash, "] sync SUCCESS", TAG);
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onPpidOptOutToggled(SettingsPrivacyCustomFragment self, Boolean aBoolean) {
        // Forwards to the private applyPpidOptOut on the given instance.
        return self.applyPpidOptOut(aBoolean);
    }
}
