/*
 * Builds and runs the settings screen. onActivityCreated finds the rows and switches in the
 * inflated layout and sets each switch from SettingManager, MyInfoManager or preferences. Only
 * after that does it attach the shared listeners, so the initial values do not fire them. Two
 * listener fields route every toggle and click by comparing the source view with the stored
 * fields, then save local settings, log analytics and, for some options, call TPhoneService.
 * syncDndSetting reloads member info before pushing do-not-disturb state, and dndStartTime and
 * dndEndTime are shared by that method, the picker message and the label. EventBus registration
 * lasts from onStart to onStop.
 */
package soldelia.forum.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import soldelia.forum.comm.CookieManager;
import soldelia.forum.dto.AutoLogin;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TRemoteSettingWrapper;
import soldelia.forum.gcm.GcmOneSignalManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PrefUtil;
import soldelia.forum.util.SettingManager;
import soldelia.forum.util.TUtil;
import soldelia.ui.VolleyImageView;

public class SettingsFragment extends Fragment
{
	/**
	 * Tag for the logout result logs; it is also passed as the request tag to MyInfoManager.reload
	 * in syncDndSetting.
	 */
	private static final String logTag = "SettingsFragment";

	private View loFeedback, loTutorial, loLogout, loNotificationDnd, loClearCache, loFooter, loTextSize, loNotificationSettingsFeatureOn, loNotificationSettingsFeatureOff, loNotificationSettings, loTncRules;
	private View loNotificationDndTimeSettings, loNotificationPm, loNotificationFav, loPowerSaveMode;
	private LinearLayout sectionCreatePost;

	private TextView tvClearCache, tvLogout, tvVersionName, tvBetaVersion, tvNotificationDndTimeSettings;

	private Switch switchNotificationPm, switchNotificationFav, switchNotificationRec, switchNotificationSound, switchNotificationDnd, switchLowDataMode, switchPowerSaveMode;
	private Switch switchWaterMark;
	/**
	 * One listener serves every settings switch and picks the branch by identity against the
	 * switch fields, so a switch must be stored in its field before this is attached to it.
	 * Switches are set with setChecked before this is attached, so a toggle here always comes from
	 * the user.
	 */
	private CompoundButton.OnCheckedChangeListener notificationCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean onOffState) {
			// PM and FAV changes are saved locally first, then the whole notification setting is
			// pushed to the server. The activity check skips the push if the fragment has already
			// detached.
			if ( compoundButton == switchNotificationPm ) {
				SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_PM", onOffState);
				GAHelper.log_click_on_receive_pm_notify_event(getActivity(), onOffState ? "y" : "n");
				if (getActivity() != null) {
					SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();
				}
			} else if ( compoundButton == switchNotificationFav ) {
				SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_FAV", onOffState);
				GAHelper.log_click_on_receive_bookmark_notify_event(getActivity(), onOffState ? "y" : "n");
				if (getActivity() != null) {
					SettingManager.getInstance(getActivity()).updateNotificationSettingToServer();
				}
			} else if ( compoundButton == switchNotificationRec ) {
				// Recommendation, sound, low data and power save changes are saved only locally;
				// none of these branches calls the server.
				SettingManager.getInstance(getActivity()).enableNotification("NOTIFICATION_TYPE_REC", onOffState);
				GAHelper.log_click_on_receive_recommend_notify_event(getActivity(), onOffState ? "y" : "n");
			} else if ( compoundButton == switchLowDataMode ) {
				SettingManager.getInstance(getActivity()).enableLowDataMode(onOffState);
				GAHelper.log_click_on_reduce_data_mode(getContext(), onOffState ? "y" : "n");
			} else if ( compoundButton == switchNotificationSound ) {
				SettingManager.getInstance(getActivity()).enableNotificationSound(onOffState);
			} else if ( compoundButton == switchNotificationDnd ) {
				// DND Mode
				syncDndSetting(onOffState);
			} else if ( compoundButton == switchPowerSaveMode ) {
				SettingManager.getInstance(getActivity()).enablePowerSavingMode(onOffState);
				GAHelper.log_click_on_power_save_mode(getContext(), onOffState ? "y" : "n");
			} else if (compoundButton == switchWaterMark) {
				// enabled watermark
				SettingManager.getInstance(getActivity()).enableWatermark(onOffState);
				// The local watermark flag is saved before the remote call. A failed remote update
				// only shows a toast through ToastErrorListener and does not revert the switch or
				// the local flag.
				if (onOffState) {
					updateRemoteSetting("1");
				} else {
					updateRemoteSetting("0");
				}

			}
		}
	};

	/**
	 * Routes every settings row click by comparing the clicked view with the stored row fields. A
	 * row reaches this only if onActivityCreated gave it this listener.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if ( view == loFeedback ) {
				AppUtil.sendUserFeedBack(getActivity());
			} else if ( view == loClearCache ) {
				// Clearing happens only on the positive button. It empties both the image loader's
				// disk cache and the app cache directory, then updates the size label to show what
				// remains.
				new AlertDialog.Builder(getActivity())
						.setMessage(getString(R.string.xd_setting_dlg_clear_cache))
						.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								GAHelper.log_click_on_clear_cache(getActivity());
								VolleyImageView.getImageLoader(getActivity()).clearDiskCache();
								AppUtil.clearCacheDir(getActivity());
								updateCacheSizeText();
							}
						})
						.setNegativeButton(R.string.xd_general_cancel, null)
						.show();
			} else if ( view == loTutorial ) {
				// The tutorial URL comes from SettingManager; an invalid string makes the row do
				// nothing.
				String url = SettingManager.getInstance(getActivity()).getTutorialPageUrl();
				if ( AppUtil.isValidStr(url)) {
					NaviManager.handleUrl(getActivity(), url, null, false);
				}
			} else if ( view == loLogout ) {

				// check if <isquickgen> == 1:(quick gen member), ask him/her if want to change password or not
				boolean isQuickGenMember = false;
				// A member whose isquickgen value is exactly "1" gets a dialog offering a password
				// change instead of the logout confirmation. A null member falls through to the
				// normal confirmation.
				TMember iquickgenMember = MyInfoManager.getInstance(getActivity()).getMemberInfo();
				if (iquickgenMember != null && "1".equals(iquickgenMember.getIsQuickgen()))
				{
					isQuickGenMember = true;
				}


				if (true == isQuickGenMember) {
					NWQuickGenMemberLogoutDialog nwQuickGenMemberLogoutDialog = NWQuickGenMemberLogoutDialog.newInstance();
					nwQuickGenMemberLogoutDialog.setCallback(new NWQuickGenMemberLogoutDialog.OnButtonClicked() {
						@Override
						public void onButtonClickedConfirm() {
							TUtil.log("Setting", "showLogoutDialogForQuickGenMember onButtonClickedConfirm");
							if (getActivity() == null || getActivity().getApplicationContext() == null) {
								return;
							}
							Context context = getActivity().getApplicationContext();
							// The saved AutoLogin is needed to open the change password screen.
							// With none saved, confirming closes the dialog and nothing else
							// happens. Neither button in this dialog calls logout().
							AutoLogin autoLogin = MemberManager.getInstance(context).loadAutoLogin(context);
							if ( autoLogin != null ) {
								// view change password
								NaviManager.viewChangePassword(getActivity(), autoLogin, true, true, true);
							}

						}

						@Override
						public void onButtonClickedCancel() {
							TUtil.log("Setting", "showLogoutDialogForQuickGenMember onButtonClickedCancel");

						}
					});

					nwQuickGenMemberLogoutDialog.show(getChildFragmentManager(), NWQuickGenMemberLogoutDialog.class.getSimpleName());

				} else {
					// Regular members must confirm before logout() runs; cancel just closes the
					// dialog.
					new AlertDialog.Builder(getActivity())
							.setMessage(getString(R.string.xd_setting_confirmLogout))
							.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									logout();
								}
							})
							.setNegativeButton(R.string.xd_general_cancel, null)
							.show();
				}
			} else if ( view == loFooter ) {
				// The footer opens a fixed page through NaviManager with the same arguments as the
				// tutorial row.
				String url = "http://www.publisher.example/apps/?plain=1&ui_lang=zh_TW";
				NaviManager.handleUrl(getActivity(), url, null, false);
			} else if ( view == loTextSize ) {
				// The stored size level indexes for list subjects and post content are handed to
				// the dialog as its starting positions.
				int listSubjectTextSizeIndex 	= PrefUtil.getInt(getActivity(), "PREF_TEXT_SIZE_LEVEL_LIST_SUBJECT");
				int contentTextSizeIndex 		= PrefUtil.getInt(getActivity(), "PREF_TEXT_SIZE_LEVEL_POST_LIST_CONTENT");
				ChangeTextSizeFragment.newInstance(listSubjectTextSizeIndex, contentTextSizeIndex).show(getActivity().getSupportFragmentManager(), "ChangeTextSizeFragment");
			} else if ( view == loNotificationSettings ) {
				// Navigation is left to subscribers of these message types, so these rows work
				// only while something on the bus handles them.
				EventBus.getDefault().post(new SettingsActivity.GoToSettingsNotificationActionMsg());
			} else if ( view == loTncRules ) {
				EventBus.getDefault().post(new SettingsActivity.GoToTncRulesActionMsg());
			}
		}
	};

	public static SettingsFragment newInstance() {
		SettingsFragment f = new SettingsFragment();
		return f;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View viewRoot = inflater.inflate(R.layout.fragment_settings, container, false);
		return viewRoot;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentActivity act = getActivity();
		// All view lookups depend on both the activity and the inflated view being present.
		if ( (act != null) && (getView() != null) ) {

			// Setup features
			loNotificationSettingsFeatureOn = getView().findViewById(R.id.loNotificationSettingsFeatureOn);
			loNotificationSettingsFeatureOff = getView().findViewById(R.id.loNotificationSettingsFeatureOff);
			loNotificationSettings = getView().findViewById(R.id.loNotificationSettings);

			// With the notification center feature on, only a single entry row is shown and its
			// click posts a navigation message. With the feature off, the inline notification
			// switches in the else branch are used instead.
			if (NotificationCenterManager.isFeatureOn(getActivity())) {
				if ( loNotificationSettingsFeatureOff != null)
					loNotificationSettingsFeatureOff.setVisibility(View.GONE);

				if (loNotificationSettingsFeatureOn != null) {
					loNotificationSettingsFeatureOn.setVisibility(View.VISIBLE);
					loNotificationSettings.setOnClickListener(clickListener);
				}

			} else {
				if ( loNotificationSettingsFeatureOff != null)
					loNotificationSettingsFeatureOff.setVisibility(View.VISIBLE);

				if (loNotificationSettingsFeatureOn != null) {
					loNotificationSettingsFeatureOn.setVisibility(View.GONE);
					loNotificationSettings.setOnClickListener(null);
				}

				// Setup notification settings
				loNotificationPm = getView().findViewById(R.id.loNotificationPm);
				loNotificationFav = getView().findViewById(R.id.loNotificationFav);

				switchNotificationPm = (Switch) getView().findViewById(R.id.swNotificationPm);
				switchNotificationFav = (Switch) getView().findViewById(R.id.swNotificationFav);
				switchNotificationRec = (Switch) getView().findViewById(R.id.swNotificationRec);
				switchNotificationSound = (Switch) getView().findViewById(R.id.swNotificationSound);

				// PM and favourite notification rows need a logged-in member. The recommendation
				// and sound rows are not hidden here.
				if ( MemberManager.getInstance(getActivity()).isLogin()) {
					loNotificationPm.setVisibility(View.VISIBLE);
					loNotificationFav.setVisibility(View.VISIBLE);
				} else {
					loNotificationPm.setVisibility(View.GONE);
					loNotificationFav.setVisibility(View.GONE);
				}


				// Each switch is set from the stored value before the listener is attached, so
				// setting the initial state does not write settings or call the server.
				if(switchNotificationPm != null) {
					boolean enabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_PM");
					switchNotificationPm.setChecked(enabled);
					switchNotificationPm.setOnCheckedChangeListener(notificationCheckedListener);
				}

				if (switchNotificationFav != null) {
					boolean enabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_FAV");
					switchNotificationFav.setChecked(enabled);
					switchNotificationFav.setOnCheckedChangeListener(notificationCheckedListener);
				}

				if (switchNotificationRec != null) {
					boolean enabled = SettingManager.getInstance(getActivity()).isNotificationEnabled("NOTIFICATION_TYPE_REC");
					switchNotificationRec.setChecked(enabled);
					switchNotificationRec.setOnCheckedChangeListener(notificationCheckedListener);
				}

				if (switchNotificationSound != null) {
					boolean enabled = SettingManager.getInstance(getActivity()).isNotificationSoundEnabled();
					switchNotificationSound.setChecked(enabled);
					switchNotificationSound.setOnCheckedChangeListener(notificationCheckedListener);
				}
			}
		}

		// Setup switch reduce data mode
		switchLowDataMode = (Switch) getView().findViewById(R.id.swLowDataMode);

		// Rows bound to clickListener; their identity is what the listener compares against.
		loFeedback = getView().findViewById(R.id.loFeedback);
		loClearCache = getView().findViewById(R.id.loClearCache);
		loTutorial = getView().findViewById(R.id.loTutorial);
		loLogout = getView().findViewById(R.id.loLogout);
		loFooter = getView().findViewById(R.id.loFooter);
		loTextSize = getView().findViewById(R.id.loTextSize);
		loTncRules = getView().findViewById(R.id.loTncRules);
		tvClearCache = (TextView) getView().findViewById(R.id.tvClearCache);
		tvLogout = (TextView) getView().findViewById(R.id.tvLogout);
		tvVersionName = (TextView) getView().findViewById(R.id.tvVersionName);
		tvBetaVersion = (TextView) getView().findViewById(R.id.tvBetaVersion);
		switchNotificationDnd = (Switch) getView().findViewById(R.id.swNotificationDND);
		loNotificationDnd = getView().findViewById(R.id.loNotificationDND);
		loNotificationDndTimeSettings = getView().findViewById(R.id.loNotificationDNDTimeSettings);
		tvNotificationDndTimeSettings = (TextView) getView().findViewById(R.id.tvNotificationDNDTimeSettings);
		loPowerSaveMode = getView().findViewById(R.id.loPowerSaveMode);
		switchPowerSaveMode = (Switch) getView().findViewById(R.id.swPowerSaveMode);

		sectionCreatePost = (LinearLayout) getView().findViewById(R.id.sectionCreatePost);
		switchWaterMark = (Switch) getView().findViewById(R.id.swWaterMark);

		loFeedback.setOnClickListener(clickListener);
		loClearCache.setOnClickListener(clickListener);
		loTutorial.setOnClickListener(clickListener);
		loLogout.setOnClickListener(clickListener);
		loFooter.setOnClickListener(clickListener);
		loTextSize.setOnClickListener(clickListener);
		// The terms and rules row is always forced visible, whatever the layout declares.
		loTncRules.setVisibility(View.VISIBLE);
		loTncRules.setOnClickListener(clickListener);

		if ( getActivity() == null || getView() == null ) {
			return;
		}

		// The label shows the current cache directory size when the screen opens.
		updateCacheSizeText();

		// The logout row appears only when logged in and shows the member's username as its text.
		if ( MemberManager.getInstance(getActivity()).isLogin()) {
			loLogout.setVisibility(View.VISIBLE);
			TMember member = MemberManager.getInstance(getActivity()).getMember();
			if ( member != null ) {
				tvLogout.setText(member.getUsername());
			}
		} else {
			loLogout.setVisibility(View.GONE);
		}

		tvVersionName.setText(String.format("Version: %s (%s) %s", IConstant.APP_VERSION, IConstant.APP_BUILD_CODE, ""));

		tvBetaVersion.setVisibility(View.GONE);
		// In debug builds a hidden label is shown with a host label and the A/B test group read
		// from the AB_full cookie.
		if ( TUtil.isDebugging()) {
			String abTestGroup = TUtil.Null2Str(CookieManager.getInstance().getCookie("AB_full"));
			tvBetaVersion.setVisibility(View.VISIBLE);
			tvBetaVersion.setText(String.format("%s\n\nA/B Test: %s", "www.forum.example", abTestGroup));
			if ( "www1".startsWith("www.forum.example") ) {
				tvBetaVersion.setTextColor(getResources().getColor(R.color.red));
			}
		}

		Switch toggleNightMode = (Switch) getView().findViewById(R.id.swNightMode);
		if ( toggleNightMode != null ) {
			// Night mode is stored as an int preference: 1 means on, and the default 0 means off.
			int currentNightMode = PrefUtil.getInt(getActivity(), "KEY_NIGHT_MODE", 0);
			toggleNightMode.setChecked(currentNightMode == 1);
			// Each toggle hands the new state to the App instance, which applies it, and then logs
			// the choice.
			toggleNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
					((App)getActivity().getApplicationContext()).updateNightModeState(getActivity(), isOn);
					GAHelper.log_click_on_night_mode(getActivity(), isOn ? "y" : "n");
				}
			});
		}

		if ( switchLowDataMode != null ) {
			boolean isOn = SettingManager.getInstance(getActivity()).isLowDataModeEnabled();
			switchLowDataMode.setChecked(isOn);
			switchLowDataMode.setOnCheckedChangeListener(notificationCheckedListener);
		}

		if ( loPowerSaveMode != null ) {
			// One feature flag controls both whether the power save row is visible and whether its
			// switch is set up below.
			loPowerSaveMode.setVisibility(Feature.ENABLE_POWER_SAVE_MODE ? View.VISIBLE : View.GONE);
		}

		if ( switchPowerSaveMode != null && Feature.ENABLE_POWER_SAVE_MODE ) {
			boolean isOn = SettingManager.getInstance(getActivity()).isPowerSaveModeEnabled();
			switchPowerSaveMode.setChecked(isOn);
			switchPowerSaveMode.setOnCheckedChangeListener(notificationCheckedListener);
		}

		// The watermark section is set up only behind this feature flag. Otherwise
		// sectionCreatePost keeps its layout visibility and the watermark switch never gets a
		// listener.
		if ( Feature.EMABLE_UWANTS_SP30_WATERMARK ) {
			handleRemoteSettingScetion();
		}

		// Do-not-disturb appears only for logged-in members. Its initial state is on only when the
		// cached member's dnd status is exactly "1". syncDndSetting then runs with that state, so
		// every time the screen is built the state is reloaded and sent to the server again.
		if ( getActivity() != null && loNotificationDnd != null) {
			if ( MemberManager.getInstance(getActivity()).isLogin() ) {
				loNotificationDnd.setVisibility(View.VISIBLE);

				boolean enabled = false;
				TMember tMember = MyInfoManager.getInstance(getActivity()).getMemberInfo();
				if (tMember != null && "1".equals(tMember.getDndStatus())) {
					enabled = true;
				}

				if (switchNotificationDnd != null) {
					switchNotificationDnd.setChecked(enabled);
					switchNotificationDnd.setOnCheckedChangeListener(notificationCheckedListener);
				}

				syncDndSetting(enabled);
			} else {
				loNotificationDnd.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The directory size in bytes is divided by 1024 twice and printed with two decimals; for
	 * example, 5,242,880 bytes shows as "5.00MB".
	 */
	final void updateCacheSizeText() {
		long cachedSize = 0;
		cachedSize += AppUtil.getCacheDirSize(getActivity());
		tvClearCache.setText(String.format("%.2fMB", cachedSize/1024f/1024f));
	}

	/**
	 * Only the logout half of MemberManager.Callbacks does anything here; the login callback is
	 * left empty.
	 */
	final void logout() {
		MemberManager.getInstance(getActivity()).logout(getActivity(), new MemberManager.Callbacks() {
			@Override
			public void onLoginFinished(boolean success, VolleyError error) {

			}

			@Override
			public void onLogoutFinished(boolean success, VolleyError error) {
				if (getActivity() == null) return;
				// The result is forwarded to the host activity if it also implements
				// MemberManager.Callbacks, before this fragment acts on success.
				if (getActivity() instanceof MemberManager.Callbacks) {

					((MemberManager.Callbacks) getActivity()).onLogoutFinished(success, error);
				}

				if ( success ) {
					GAHelper.log_logout_event(getActivity());
					Intent intent = new Intent(getActivity(), ContentActivity.class);
					intent.putExtra("ARGS_RECREATE_ACTIVITY", true);
					// On success, the task is cleared and ContentActivity starts fresh with
					// ARGS_RECREATE_ACTIVITY set, so no screen from the logged-in session stays on
					// the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					TUtil.log(logTag, "logout SUCCESS");
				} else {
					TUtil.logError(logTag, "logout FAIL");
				}
			}
		});
	}

	/**
	 * Reloads member info first so the do-not-disturb hours sent to the server match what the
	 * server holds. It then shows or hides the time row and sends updateDND with "1" or "0".
	 * Nothing is sent when the time row is missing from the layout.
	 */
	private void syncDndSetting(final boolean enabled) {
		if (getActivity() == null) return;

		MyInfoManager.getInstance(getActivity()).reload(getActivity(), new MyInfoManager.Callbacks() {
			@Override
			public void onSyncDone(boolean success, TMemberWrapper memberWrapper, VolleyError error) {
				// A successful reload with a null wrapper or member ends the call silently. Any
				// failed reload shows the error dialog.
				if (getActivity() == null) return;
				if (success && (memberWrapper == null || memberWrapper.getMember() == null)) return;

				if ( success ) {
					// Server hours replace the fields only when present, so the defaults or
					// earlier values stay in place on null.
					dndStartTime = memberWrapper.getMember().getDndStartTime() != null ? memberWrapper.getMember().getDndStartTime() : dndStartTime;
					dndEndTime = memberWrapper.getMember().getDndEndTime() != null ? memberWrapper.getMember().getDndEndTime() : dndEndTime;

					if (loNotificationDndTimeSettings != null) {

						// Both branches send the same updateDND call and differ only in the time
						// row's visibility and click handling. The response listener ignores the
						// result, and errors show as a toast.
						if (enabled) {
							loNotificationDndTimeSettings.setVisibility(View.VISIBLE);
							TUtil.log("Settings", String.format("syncDNDSetting enable: %s", enabled));
							if (getActivity() != null) {
								GAHelper.log_on_off_dnd_mode(getActivity(), enabled ? "y" : "n");
								TPhoneService.newInstance(SettingsFragment.this).updateDND(
										new Response.Listener() {
											@Override
											public void onResponse(Object response) {
											}
										},
										new ToastErrorListener(getActivity()),
										enabled ? "1" : "0",
										dndStartTime,
										dndEndTime);
							}

							// The picker message carries the current hours so the picker can start
							// from them.
							loNotificationDndTimeSettings.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									EventBus.getDefault().post(new SettingsActivity.GoToDNDTimPickerActionMsg(dndStartTime, dndEndTime));
								}
							});

							showDndTime(dndStartTime, dndEndTime);
						} else {
							loNotificationDndTimeSettings.setOnClickListener(null);
							loNotificationDndTimeSettings.setVisibility(View.GONE);


							TUtil.log("Settings", String.format("syncDNDSetting enable: %s", enabled));
							if (getActivity() != null) {
								GAHelper.log_on_off_dnd_mode(getActivity(), enabled ? "y" : "n");
								TPhoneService.newInstance(SettingsFragment.this).updateDND(
										new Response.Listener() {
											@Override
											public void onResponse(Object response) {
											}
										},
										new ToastErrorListener(getActivity()),
										enabled ? "1" : "0",
										dndStartTime,
										dndEndTime);
							}
						}

						// The push token is registered again after either branch, but only when
						// the reload succeeded and the time row exists.
						GcmOneSignalManager.getInstance(getActivity()).registerToken();
					}
				}
				else {
					// A failed reload shows an error dialog and leaves the switch where the user
					// put it.
					AppUtil.showSimpleErrorDialog(getActivity(), error);
				}
			}
		}, logTag);
	}

	/**
	 * Any hour that parses to 1 through 24 is kept as given; every other value becomes "00". For
	 * example "12" becomes "12:00", while "0" and "25" both become "00:00".
	 */
	private static String formatHour(String hour) {
		String output = "00";
		if (NumberUtil.parseInt(TUtil.Null2Str(hour)) > 0 && NumberUtil.parseInt(TUtil.Null2Str(hour)) <= 24) {
			output = hour;
		}

		output = String.format("%s:00", output);
		return output;
	}

	/**
	 * Carries the hours chosen in the picker as strings; the handler below reads the
	 * package-private fields directly.
	 */
	public static class DNDMode_returnHourFromPickerMsg {
		String fromHour;
		String toHour;
		public DNDMode_returnHourFromPickerMsg(String fromHour, String toHour) {
			this.fromHour = fromHour;
			this.toHour = toHour;
		}
	}
	/**
	 * Only the label changes here. dndStartTime and dndEndTime, which the next updateDND call
	 * uses, are refreshed only by syncDndSetting. The sticky message is removed so it does not
	 * show again at the next registration.
	 */
	public void onEventMainThread(DNDMode_returnHourFromPickerMsg msg) {
		if ( msg != null ) {
			EventBus.getDefault().removeStickyEvent(msg);
			TUtil.log("onEventMainThread(DNDMode_returnHourFromPickerMsg from : " + msg.fromHour);
			TUtil.log("onEventMainThread(DNDMode_returnHourFromPickerMsg to : " + msg.toHour);
			showDndTime(msg.fromHour, msg.toHour);
		}
	}

	public static class MemberLogoutActionMsg {}
	/**
	 * Lets other screens ask this fragment to log out. The sticky message is removed first so a
	 * later onStart does not trigger logout again.
	 */
	public void onEventMainThread(MemberLogoutActionMsg msg) {
		TUtil.log("onEventMainThread(MemberLogoutActionMsg)");
		if ( msg != null ) {
			EventBus.getDefault().removeStickyEvent(msg);
			logout();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sticky registration delivers a picker result or logout request that was posted while the
		// fragment was stopped. The unregister in onStop ends delivery while the fragment is not
		// visible.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Writes both hours after their localized from/to labels on two lines, each hour passed
	 * through formatHour.
	 */
	private void showDndTime(String fromHour, String toHour) {
		if (tvNotificationDndTimeSettings != null) {
			tvNotificationDndTimeSettings.setText (String.format("%s %s\n%s %s",
					getString(R.string.xd_setting_notification_do_not_disturb_timesettings_from), formatHour(fromHour),
					getString(R.string.xd_setting_notification_do_not_disturb_timesettings_to), formatHour(toHour)));
		}
	}
	/**
	 * Hours shared between syncDndSetting, the picker message and the label; they start at "12"
	 * until the server supplies values.
	 */
	private String dndStartTime = "12", dndEndTime = "12";



	/**
	 * Shown only to logged-in members outside the discuss app. The switch is set from the local
	 * flag first, then from the server's value. Its listener is attached only after a non-null
	 * remote response, so toggles before that change nothing, and the server's value does not send
	 * an update back.
	 */
	public void handleRemoteSettingScetion() {
		if (getActivity() == null) {
			return;
		}
		if (!AppUtil.isDiscussApp() && MemberManager.getInstance(getActivity()).isLogin()) {
			if (sectionCreatePost != null) {
				sectionCreatePost.setVisibility(View.VISIBLE);
			}

			if (switchWaterMark != null) {
				boolean enabledWaterMark = SettingManager.getInstance(getActivity()).isWatermarkEnabled();
				switchWaterMark.setChecked(enabledWaterMark);
			}

			TPhoneService.newInstance(SettingsFragment.this).getRemoteSettings(
										new Response.Listener() {
											@Override
											public void onResponse(Object object) {
												// A null wrapper or setting leaves the switch at the
												// local value and without a listener.
												TRemoteSettingWrapper response = (TRemoteSettingWrapper) object;
												if (response == null || response.getRemoteSetting() == null) {
													return;
												}

												if (switchWaterMark != null) {
													// The watermark is on only when the server value is
													// exactly "1".
													boolean enabledWaterMark = "1".equals(TUtil.Null2Str(response.getRemoteSetting().getWatermark()));
													switchWaterMark.setChecked(enabledWaterMark);
													switchWaterMark.setOnCheckedChangeListener(notificationCheckedListener);
												}
											}
										},
										new ToastErrorListener(getActivity()));
		}

	}

	/**
	 * Sends "1" or "0" to the server. Analytics is logged only after a successful response and
	 * while the fragment is still attached, and failures show as a toast.
	 */
	public void updateRemoteSetting(final String value) {
		if (getActivity() == null) {
			return;
		}
		TPhoneService.newInstance(SettingsFragment.this).updateRemoteSetting(
									new Response.Listener() {
										@Override
										public void onResponse(Object response) {
											if (getActivity() != null) {
												GAHelper.log_switch_watermark_setting(getActivity(), "1".equals(value) ? "y" : "n");
											}
										}
									},
									new ToastErrorListener(getActivity()),
									value);
	}

}
