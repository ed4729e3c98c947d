/*
 * Shows one switch per notification type plus sound and vibration switches, each backed by
 * SettingManager. onActivityCreated looks up the views, hides rows for disabled features and loads
 * the switches from SettingManager. For a logged-in member it then syncs with the server and
 * reloads the switches when the sync succeeds; logged-out users see the mask views and a login
 * prompt instead. One shared listener identifies the toggled switch by reference and stores the
 * new value in SettingManager. Type switches also push the settings to the server, and most of
 * them log an analytics event.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.dto.TNotificationSetting;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.SettingManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.VolleyErrorHelper;

public class SettingsNotificationFragment extends Fragment {
    static final String TAG = "SettingsNotificationFragment";

    public static SettingsNotificationFragment newInstance() {
        return new SettingsNotificationFragment();
    }

    private Toolbar toolbar;
    private TextView loginForMoreText;
    /**
     * Holds the settings from the last successful server sync; the switches themselves read
     * SettingManager, not this field.
     */
    TNotificationSetting notificationSetting;
    /**
     * Filled from maskIds in onActivityCreated and cleared in onDestroyView, so a recreated view
     * never keeps views from the old layout in this reused list.
     */
    ArrayList<View> maskViews;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_notification_center, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView always returns the inflated layout.
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (getActivity() != null && toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.btn_back);
            toolbar.setNavigationOnClickListener(backClickListener);
        }

        if (maskViews == null)
            maskViews = new ArrayList<>();

        // Ids missing from the current layout are skipped, so the list can hold fewer than the
        // eight listed ids.
        for (int maskId : maskIds) {
            View view = getView().findViewById(maskId);
            if (view != null)
                maskViews.add(view);
        }
        TUtil.log(TAG, String.format("setupNotificationTypeDimMasks view sizes: %s", maskViews.size()));

        pmSwitch = (Switch) getView().findViewById(R.id.swNotificationPm);
        favSwitch = (Switch) getView().findViewById(R.id.swNotificationFav);
        recSwitch = (Switch) getView().findViewById(R.id.swNotificationRec);
        achievementsSwitch = (Switch) getView().findViewById(R.id.swNotificationAchievements);
        followSwitch = (android.widget.Switch) getView().findViewById(R.id.swNotificationFollow);
        quoteSwitch = (android.widget.Switch) getView().findViewById(R.id.swNotificationQuote);
        newFanSwitch = (android.widget.Switch) getView().findViewById(R.id.swNotificationNewFan);
        giftSwitch = (android.widget.Switch) getView().findViewById(R.id.swNotificationGift);

        soundSwitch = (Switch) getView().findViewById(R.id.swNotificationSound);
        vibrationSwitch = (Switch) getView().findViewById(R.id.swNotificationVibration);
        tagUserSwitch = (Switch) getView().findViewById(R.id.swNotificationTagUser);
        loginForMoreText = (TextView) getView().findViewById(R.id.tvLoginForMore);
        followContainer = (LinearLayout) getView().findViewById(R.id.loNotificationFollow);
        // When following is disabled, the row is hidden and the follow type is switched off in
        // SettingManager. The later initNotificationSwitches call therefore reads false and leaves
        // followSwitch unchecked.
        if (UserFollowingManager.isFollowEnable(getActivity()))
            followContainer.setVisibility(View.VISIBLE);
        else {
            followContainer.setVisibility(View.GONE);
            enableFollowNotification(false);
        }

        // Achievement and gift rows are hidden only when isUwantsApp is true; their switches are
        // still found and initialised either way.
        if (AppUtil.isUwantsApp()) {
            achievementsContainer = (ViewGroup) getView().findViewById(R.id.loNotificationAchievements);
            if (achievementsContainer != null)
                achievementsContainer.setVisibility(View.GONE);

            giftContainer = (ViewGroup) getView().findViewById(R.id.loNotificationGift);
            if (giftContainer != null)
                giftContainer.setVisibility(View.GONE);
        }

        tagUserContainer = (ViewGroup) getView().findViewById(R.id.loNotificationTagUser);
        // Tag-user row visibility follows the "user_tag" feature flag.
        tagUserContainer.setVisibility(FeatureManager.shouldFeatureOn(getActivity(), "user_tag") ? View.VISIBLE : View.GONE);

        // The switches first show the locally stored values, so the screen is filled before the
        // sync, or without one.
        initSoundSwitch();
        initNotificationSwitches();
        initVibrationSwitch();

        if (MemberManager.getInstance(getActivity()).isLogin()) {
            if (getActivity() != null) {
                AppUtil.showWaitDialog(getActivity());
                // The wait dialog stays up until onSyncDone. On success, the callback stores the
                // result and re-runs the three init methods, which read SettingManager again. On
                // failure it only logs an error, and the locally loaded values remain.
                SettingManager.getInstance(getActivity()).syncNotificationSetting(new SettingManager.NotificationSettingCallbacks() {
                    @Override
                    public void onSyncDone(boolean isSuccess, TNotificationSetting settings, VolleyError error) {
                        AppUtil.closeWaitDialog();

                        if (isSuccess) {
                            notificationSetting = settings;
                            initNotificationSwitches();
                            initSoundSwitch();
                            initVibrationSwitch();
                            TUtil.log(TAG, "syncNotificationSetting() success");
                        } else {
                            // The callback can arrive after the fragment is detached, when there
                            // is no context to build the error message, so the log is skipped
                            // then.
                            if (getContext() != null)
                                TUtil.logError(TAG, "syncNotificationSetting() Fail to sync settings, error: " + VolleyErrorHelper.getMessage(error, getActivity()));
                        }
                    }
                });
            }

            // The masks are hidden as soon as the member is known to be logged in, without waiting
            // for the sync result.
            setMasksEnabled(false);
            loginForMoreText.setVisibility(View.GONE);
        } else {
            setMasksEnabled(true);
            loginForMoreText.setVisibility(View.VISIBLE);
        }

        GAHelper.log_notification_settings_Screen_View(getActivity());
    }

    @Override
    public void onDestroyView() {
        if (maskViews != null)
            maskViews.clear();
        super.onDestroyView();
    }

    /**
     * One mask per notification type except recommendation: no id here corresponds to recSwitch.
     */
    final int[] maskIds = {
        R.id.maskNotificationPm,
        R.id.maskNotificationFav,
        R.id.maskNotificationQuote,
        R.id.maskNotificationAchievements,
        R.id.maskNotificationFollow,
        R.id.maskNotificationNewFan,
        R.id.maskNotificationGift,
        R.id.maskNotificationTagUser
    };
    /**
     * true shows every collected mask; false uses GONE, so the masks take no layout space.
     */
    private void setMasksEnabled(boolean isEnabled) {
        if (maskViews != null) {
            for(View view : maskViews) {
                if (view != null)
                    view.setVisibility(isEnabled ? View.VISIBLE: View.GONE);
            }
        }

        TUtil.log(TAG, String.format("setNotificationTypeDimMasks(enable: %s) view sizes: %s", isEnabled, maskViews.size()));
    }

    /**
     * The stored state is set before the shared listener is attached, so the first call does not
     * write the loaded value back. initVibrationSwitch follows the same order.
     */
    final void initSoundSwitch() {
        if (soundSwitch != null) {
            soundSwitch.setChecked(SettingManager.getInstance(getActivity()).isNotificationSoundEnabled());
            soundSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    final void initVibrationSwitch() {
        if (vibrationSwitch != null) {
            vibrationSwitch.setChecked(SettingManager.getInstance(getActivity()).isNotificationVibrationEnabled());
            vibrationSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * Listeners are removed first because setChecked fires OnCheckedChangeListener on a state
     * change. Without this, loading values would be treated as user toggles and would push
     * settings to the server. Unlike sound and vibration, these switches are used without null
     * checks, so each id must exist in the layout.
     */
    final void initNotificationSwitches() {
        recSwitch.setOnCheckedChangeListener(null);
        pmSwitch.setOnCheckedChangeListener(null);
        favSwitch.setOnCheckedChangeListener(null);
        achievementsSwitch.setOnCheckedChangeListener(null);
        followSwitch.setOnCheckedChangeListener(null);
        quoteSwitch.setOnCheckedChangeListener(null);
        newFanSwitch.setOnCheckedChangeListener(null);
        giftSwitch.setOnCheckedChangeListener(null);
        tagUserSwitch.setOnCheckedChangeListener(null);

        // The cached flags mirror SettingManager here, and the listener updates them again on each
        // toggle.
        pmEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_PM");
        favEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_FAV");
        achievementsEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_ACHIEVEMENT");
        followEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_FOLLOW");
        recEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_REC");
        quoteEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_QUOTE");
        newFanEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_NEW_FAN");
        giftEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_GIFT");
        tagUserEnabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_TAG_USER");

        recSwitch.setChecked(recEnabled);
        pmSwitch.setChecked(pmEnabled);
        favSwitch.setChecked(favEnabled);
        achievementsSwitch.setChecked(achievementsEnabled);
        followSwitch.setChecked(followEnabled);
        quoteSwitch.setChecked(quoteEnabled);
        newFanSwitch.setChecked(newFanEnabled);
        giftSwitch.setChecked(giftEnabled);
        tagUserSwitch.setChecked(tagUserEnabled);

        recSwitch.setOnCheckedChangeListener(checkedChangeListener);
        pmSwitch.setOnCheckedChangeListener(checkedChangeListener);
        favSwitch.setOnCheckedChangeListener(checkedChangeListener);
        achievementsSwitch.setOnCheckedChangeListener(checkedChangeListener);
        followSwitch.setOnCheckedChangeListener(checkedChangeListener);
        quoteSwitch.setOnCheckedChangeListener(checkedChangeListener);
        newFanSwitch.setOnCheckedChangeListener(checkedChangeListener);
        giftSwitch.setOnCheckedChangeListener(checkedChangeListener);
        tagUserSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    private Switch pmSwitch;
    private Switch favSwitch;
    private Switch recSwitch;
    private Switch achievementsSwitch;
    private Switch followSwitch;
    private Switch quoteSwitch;
    private Switch newFanSwitch;
    private Switch giftSwitch;
    private Switch soundSwitch;
    private Switch vibrationSwitch;
    private Switch tagUserSwitch;

    private boolean pmEnabled;
    private boolean favEnabled;
    private boolean achievementsEnabled;
    private boolean followEnabled;
    private boolean recEnabled;
    private boolean quoteEnabled;
    private boolean newFanEnabled;
    private boolean giftEnabled;
    private boolean tagUserEnabled;
    private ViewGroup followContainer;
    private ViewGroup achievementsContainer;
    private ViewGroup giftContainer;
    private ViewGroup tagUserContainer;

    /**
     * Delegates to the activity's back handling, which pops the back-stack entry SettingsActivity
     * added for this fragment.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
    };

    /**
     * Matching is by reference against the switch fields. A view not held in one of them falls
     * through every branch, and nothing is saved.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (getActivity() == null)
            return;

            // Sound and vibration are stored locally only; no server update is sent for them.
            if (buttonView == soundSwitch) {
                SettingManager.getInstance(getActivity()).enableNotificationSound(isChecked);

            } else if (buttonView == pmSwitch) {
                SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_PM", isChecked);
                pmEnabled = isChecked;
                GAHelper.log_click_on_receive_pm_notify_event(getActivity(), isChecked ? "y" : "n");

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();

            } else if (buttonView == favSwitch) {
                SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_FAV", isChecked);
                favEnabled = isChecked;
                GAHelper.log_click_on_receive_bookmark_notify_event(getActivity(), isChecked ? "y" : "n");

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();

            } else if (buttonView == recSwitch) {
                SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_REC", isChecked);
                recEnabled = isChecked;
                GAHelper.log_click_on_receive_recommend_notify_event(getActivity(), isChecked ? "y" : "n");

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();

            } else if (buttonView == achievementsSwitch) {
                SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_ACHIEVEMENT", isChecked);
                achievementsEnabled = isChecked;
                GAHelper.log_click_on_receive_rank_notify(getActivity(), isChecked ? "y" : "n");

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();

            } else if (buttonView == followSwitch) {
                // Follow goes through enableFollowNotification, the same helper onActivityCreated
                // uses when following is disabled.
                GAHelper.log_click_on_receive_follow_notify(getActivity(), isChecked ? "y" : "n");
                enableFollowNotification(isChecked);

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();

            } else if (buttonView == quoteSwitch) {
                SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_QUOTE", isChecked);
                quoteEnabled = isChecked;
                GAHelper.log_click_on_receive_quote_notify(getActivity(), isChecked ? "y" : "n");

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();

            } else if (buttonView == newFanSwitch) {
                GAHelper.log_click_on_receive_new_fan_notify_event(getActivity(), isChecked ? "y" : "n");
                SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_NEW_FAN", isChecked);
                newFanEnabled = isChecked;

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();

            } else if (buttonView == giftSwitch) {
                GAHelper.log_click_on_receive_gift_notify(getActivity(), isChecked ? "y" : "n");
                SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_GIFT", isChecked);
                giftEnabled = isChecked;

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();

            } else if (buttonView == vibrationSwitch) {
                SettingManager.getInstance(getActivity()).enableNotificationVibration(isChecked);

            } else if (buttonView == tagUserSwitch) {
                SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_TAG_USER", isChecked);
                tagUserEnabled = isChecked;

                if (getActivity() != null)
                    SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();
            }
        }
    };

    /**
     * Updates SettingManager and the cached flag only. It neither changes the switch nor contacts
     * the server, so callers that need a server update send it themselves.
     */
    private void enableFollowNotification(boolean isChecked) {
        SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_FOLLOW", isChecked);
        followEnabled = isChecked;
    }
}
