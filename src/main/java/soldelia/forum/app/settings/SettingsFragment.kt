/*
 * Builds the app's settings screen by binding each row of FragmentSettingsBinding to its current
 * value and giving it a click or switch handler. onViewCreated first keeps the restore bundle,
 * then calls every update* method in a fixed sequence; most rows read from and write to
 * SettingManager. Each switch handler normally saves the new value and sends a tracking event, but
 * while the bundle holds that switch's key it only resets the switch to the stored setting.
 * onSaveInstanceState writes those keys, and onViewStateRestored drops the bundle so later toggles
 * take effect again.
 */
package soldelia.forum.app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.soldelia.pns.utils.CoroutinesFun
import de.greenrobot.event.EventBus
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.App
import soldelia.forum.app.BaseApplication
import soldelia.forum.app.ChangeTextSizeFragment
import soldelia.forum.app.ContentActivity
import soldelia.forum.app.DiscussPlusPromoteDialog
import soldelia.forum.app.IapSubscriptionModalActivity
import soldelia.forum.app.NWQuickGenMemberLogoutDialog
import soldelia.forum.app.R
import soldelia.forum.app.WarnGamblingModalActivity
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentSettingsBinding
import soldelia.forum.app.notification.Notification
import soldelia.forum.app.setting.SettingsActivity
import soldelia.forum.comm.CookieManager
import soldelia.forum.dto.AutoLogin
import soldelia.forum.dto.TRemoteSettingWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.ThreadsBankViewModel
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.tune_home_hotlive.TuneHomeHotliveManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.ConfigCheckManager
import soldelia.forum.util.Feature
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.GAHelper
import soldelia.forum.util.HomeLivePersonalizeManager
import soldelia.forum.util.IConstant
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.ReminderForumRuleManager
import soldelia.forum.util.TUtil
import soldelia.forum.util.ThemeHelper
import soldelia.forum.util.common.ListItemViewStatus
import soldelia.forum.util.post.PostWebViewUtil
import soldelia.forum.util.setting.SettingManager
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager
import soldelia.ui.VolleyImageView

/**
 * Screen state lives in SettingManager and the other managers, not in the fragment; the fragment
 * only keeps the binding and the restore bundle, so every row is rebuilt from stored values each
 * time the view is created.
 */
class SettingsFragment : AppFragment() {
    // Kept while a saved state is being restored; switch callbacks then only re-sync the switch
    private var savedInstanceState: Bundle? = null

    /**
     * Assigned in onCreateView; the binding getter unwraps it with !!, so touching any row before
     * onCreateView throws a NullPointerException.
     */
    private var _binding: FragmentSettingsBinding? = null

    private val binding: FragmentSettingsBinding
        get() = _binding!!

    /**
     * True when the fragment is detached, has no context, or its host activity is finishing or
     * destroyed; handlers check it first because they run after user input or network replies,
     * when the host may already be gone.
     */
    private val isActivityInvalid: Boolean
        get() = activity == null || activity!!.isFinishing || activity!!.isDestroyed || context == null

    /**
     * Unlike the other switches, this row is bound only after the remote settings reply arrives,
     * so it keeps its layout default until the fetch succeeds; a failed fetch shows a toast and
     * leaves the row unbound.
     */
    private fun updateImgWatermark() {
        if (!Feature.EMABLE_UWANTS_SP30_WATERMARK) {
            return
        }
        TPhoneService.newInstance(this)
            .getRemoteSettings({ obj: TRemoteSettingWrapper? ->
                if (obj == null || obj.remoteSetting == null) {
                    // A reply with no remoteSetting leaves both the stored flag and the switch as
                    // they were.
                    return@getRemoteSettings
                }
                // Only the exact string "1" turns the watermark on; "0", any other text or a null
                // watermark all give false.
                SettingManager.imgWatermark = obj.remoteSetting?.watermark == "1"
                val imgWatermarkSwitch = binding.settingsImgWatermark
                imgWatermarkSwitch.updateSwitch(
                    SettingManager.imgWatermark
                ) { onOff: Boolean ->
                    if (isActivityInvalid) {
                        return@updateSwitch
                    }
                    // The != true test treats a null bundle the same as a bundle without this key,
                    // so a fresh screen always takes the save-and-send path.
                    if (savedInstanceState?.containsKey("settingsImgWatermark") != true) {
                        SettingManager.imgWatermark = onOff
                        // The new value is stored locally before the server call, and the tracking
                        // event fires only in the success callback, so a failed update still
                        // leaves the local flag changed and shows only a toast.
                        TPhoneService.newInstance(TAG)
                            .updateRemoteSetting(
                                { statusWrapper: TStatusWrapper? ->
                                    GAHelper.log_switch_watermark_setting(
                                        imgWatermarkSwitch.context, if (onOff) "y" else "n"
                                    )
                                },
                                ToastErrorListener(activity),
                                if (onOff) "1" else "0"
                            )
                    } else {
                        imgWatermarkSwitch.updateSwitchIsChecked(SettingManager.imgWatermark)
                    }
                }
            }, ToastErrorListener(activity))
    }

    /**
     * Shows the cache size in megabytes by dividing the byte count by 1024 twice, e.g. 3,145,728
     * bytes gives "3.00MB"; tapping the row opens the clear-cache confirmation.
     */
    private fun updateCache() {
        if (isActivityInvalid) {
            return
        }
        // Update cache storage count label
        binding.settingsCache.updateStatus(
            getString(R.string.xd_setting_clear_cache_subtitles),
            ListItemViewStatus(
                String.format(
                    "%.2fMB",
                    AppUtil.getCacheDirSize(activity) / 1024f / 1024f
                ),
                null,
                null,
                null
            )
        ) { this.showClearCacheDialog() }
    }

    private fun showClearCacheDialog() {
        if (isActivityInvalid) {
            return
        }
        val builder = AlertDialog.Builder(
            requireActivity()
        )
        // Nothing is cleared unless the user confirms; Cancel has no listener and only closes the
        // dialog.
        builder.setMessage(getString(R.string.xd_setting_dlg_clear_cache))
            .setPositiveButton(
                R.string.xd_general_confirm,
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    GAHelper.log_click_on_clear_cache(activity)
                    // Clears the Volley image disk cache, the Glide cache and the cache directory,
                    // then resets forum rule prefs, three modal cooldowns and the saved post read
                    // position, so clearing also brings back those prompts.
                    VolleyImageView.getImageLoader(activity).clearDiskCache()
                    AppUtil.clearGlideCache(activity)
                    AppUtil.clearCacheDir(activity)
                    ReminderForumRuleManager.clearAllPrefs()
                    DiscussPlusPromoteDialog.Companion.resetCooldown()
                    IapSubscriptionModalActivity.Companion.resetCooldown()
                    WarnGamblingModalActivity.Companion.resetCooldown()
                    PostWebViewUtil.resetLastReadPos()
                    // Recomputes the size label right after clearing so the row shows the new size
                    // without reopening the screen.
                    updateCache()
                    // GA Track
                    val instance =
                        ABTestManager.getInstance(requireContext())
                    val data = Bundle()
                    val sizeBefore = AppUtil.getCacheDirSize(activity)
                    val sizeAfter = AppUtil.getCacheDirSize(activity)
                    // The tracking event is tagged cacheclean_CacheDir and carries two size
                    // readings in tr_data and tr_data2.
                    data.putString(
                        AB_GeneralLog.PARAM_TR_DES, "cacheclean_CacheDir"
                    )
                    data.putString("tr_data", sizeBefore.toString())
                    data.putString("tr_data2", sizeAfter.toString())
                    instance.generalLog_GenericTracking(data)
                })
            .setNegativeButton(R.string.xd_general_cancel, null)
            .show()
    }

    private fun updateLogout() {
        binding.settingsLogout.updateCb {
            if (isActivityInvalid) {
                return@updateCb
            }
            // Quick-gen accounts are asked to bind an email instead of going to the logout dialog;
            // U asks them to set a password first.
            if (UserManager.isQuickGen && AppUtil.isUwantsApp()) {
                showQuickGenLogoutDialog()
            } else if (UserManager.isQuickGen) {
                AuthenticationFun.showQuickGenBindEmailAlertDialog(activity)
            } else {
                // Seen and clicked tids are flushed before the logout alert is shown, so they are
                // sent even if the user then cancels.
                TuneHomeHotliveManager.getInstance(context)
                    .flushSeenAndClickedTids()
                AuthenticationFun.showLogoutAlertDialog(activity)
            }
        }
    }

    /**
     * Confirm opens the set-password form for the saved login (the credentials the email login kept).
     */
    private fun showQuickGenLogoutDialog() {
        val dialog = NWQuickGenMemberLogoutDialog.newInstance()
        dialog.setCallback(object : NWQuickGenMemberLogoutDialog.OnButtonClicked {
            override fun onButtonClickedCancel() = Unit

            override fun onButtonClickedConfirm() {
                // Without saved legacy login data, confirming does nothing at all.
                val saved = UserManager.authenticationLegacyAuthData ?: return
                // Only the username and password are copied into a new AutoLogin; its other fields
                // keep their defaults.
                val autoLogin = AutoLogin().apply { loginUsername = saved.loginUsername; loginPassword = saved.loginPassword }
                NaviManager.viewChangePassword(activity, autoLogin, true, true, true)
            }
        })
        // Shown through the child fragment manager, so the dialog is tied to this fragment's
        // lifecycle and tagged with its class name.
        dialog.show(childFragmentManager, NWQuickGenMemberLogoutDialog::class.java.simpleName)
    }

    private fun updateNotification() {
        binding.settingsNotification.updateCb { this.openNotificationSettings() }
    }

    private fun openNotificationSettings() {
        if (isActivityInvalid) {
            return
        }
        NaviManager.viewSettingsNotification(activity)
    }

    private fun updateTextSize() {
        binding.settingsTextSize.updateCb { this.showTextSizeDialog() }
    }

    private fun showTextSizeDialog() {
        // Checks only that an activity is attached, not whether it is finishing; the dialog opens
        // with the current subject and post text size levels.
        if (activity != null && activity!!.supportFragmentManager != null) {
            ChangeTextSizeFragment.newInstance(
                SettingManager.textSizeLevelThreadSubject,
                SettingManager.textSizeLevelPostContent
            ).show(
                requireActivity()
                    .supportFragmentManager, "ChangeTextSizeFragment"
            )
        }
    }

    /**
     * The row shows the label of the current image load mode with a right arrow; it is rebuilt
     * after each choice so the label follows the new mode.
     */
    private fun updateImgLoad() {
        binding.settingsImgLoad.updateStatus(
            null,
            ListItemViewStatus(
                SettingManager.imgLoadModeVal,
                null,
                ResourcesCompat.getDrawable(resources, R.drawable.icon_right, null),
                null
            )
        ) { this.showImgLoadModeDialog() }
    }

    private fun showImgLoadModeDialog() {
        val modes = SettingManager.imgLoadModeVals
        // An invalid host or a null or empty mode list means the picker never opens.
        if (isActivityInvalid || modes == null || modes.size <= 0) {
            return
        }
        val builder = AlertDialog.Builder(
            requireContext()
        )
        builder.setCancelable(true)
            .setTitle(this.resources.getString(R.string.xd_setting_auto_load_image_mode))
            .setSingleChoiceItems(
                modes as Array<CharSequence?>,
                SettingManager.imgLoadMode
            ) { dialog, which ->
                var which = which
                // Any index outside the list falls back to the first mode, e.g. which = 4 with
                // three modes stores 0.
                if (which < 0 || which >= modes.size) {
                    which = 0
                }
                SettingManager.imgLoadMode = which
                updateImgLoad()

                // GA Track
                val instance =
                    ABTestManager.getInstance(requireContext())
                val data = Bundle()
                // Indices 0, 1 and 2 map to the always, wifi and never tracking labels; any other
                // index keeps the always label.
                var des: String? = "setting_auto_load_image_always"
                when (which) {
                    0 -> des = "setting_auto_load_image_always"
                    1 -> des = "setting_auto_load_image_wifi"
                    2 -> des = "setting_auto_load_image_never"
                }
                data.putString(
                    AB_GeneralLog.PARAM_TR_DES, des
                )
                instance.generalLog_GenericTracking(data)

                // A single-choice list stays open after a tap, so the dialog is dismissed by hand
                // once the mode is saved and logged.
                dialog.dismiss()
            }
            .show()
    }

    private fun updateThreadHidedManage() {
        binding.settingsThreadHidedManage.updateCb { this.viewThreadHidedManage() }
    }

    private fun viewThreadHidedManage() {
        if (isActivityInvalid) {
            return
        }
        // When the home live personalize feature is off, tapping the row does nothing.
        if (!HomeLivePersonalizeManager.isFeatureOn(context)) {
            return
        }
        NaviManager.viewHomeLivePersonalizeEdit(activity)
    }

    private fun updateDataSave() {
        val dataSaveSwitch = binding.settingsDataSave
        // Switch handlers in this and the following rows share one pattern: outside a restore they
        // store the new value and log it, while during a restore they only reset the switch to the
        // stored value.
        dataSaveSwitch.updateSwitch(
            SettingManager.dataSaveMode
        ) { onOff: Boolean ->
            if (isActivityInvalid) {
                return@updateSwitch
            }

            if (savedInstanceState?.containsKey("settingsDataSave") != true) {
                SettingManager.dataSaveMode = onOff
                GAHelper.log_click_on_reduce_data_mode(dataSaveSwitch.context, if (onOff) "y" else "n")
            } else {
                dataSaveSwitch.updateSwitchIsChecked(SettingManager.dataSaveMode)
            }
        }
    }

    private fun updateNightMode() {
        val nightModeSwitch = binding.settingsNightMode
        nightModeSwitch.updateSwitch(
            SettingManager.nightMode
        ) { onOff: Boolean ->
            if (isActivityInvalid) {
                return@updateSwitch
            }

            if (savedInstanceState?.containsKey("settingsNightMode") != true) {
                // The setting is stored first so that updateLayerDim on the App reads the new
                // night mode when it redraws the dim layer over the current activity.
                SettingManager.nightMode = onOff
                val app = requireActivity().applicationContext as App
                app.updateLayerDim(activity)
                GAHelper.log_click_on_night_mode(activity, if (onOff) "y" else "n")
            } else {
                nightModeSwitch.updateSwitchIsChecked(SettingManager.nightMode)
            }
        }
    }

    private fun updateDarkMode() {
        val darkModeSwitch = binding.settingsDarkMode
        darkModeSwitch.updateSwitch(
            SettingManager.darkMode
        ) { onOff: Boolean ->
            if (isActivityInvalid) {
                return@updateSwitch
            }
            if (savedInstanceState?.containsKey("settingsDarkMode") != true) {
                SettingManager.darkMode = onOff
                // The theme is applied from the value just stored, "dark" when on and "light" when
                // off, and the tracking label is picked from that same stored value.
                ThemeHelper.applyTheme(if (SettingManager.darkMode) "dark" else "light")
                // GA Track
                val instance =
                    ABTestManager.getInstance(requireContext())
                val data = Bundle()
                val en =
                    if (SettingManager.darkMode) "setting_dark_mode_on" else "setting_dark_mode_off"
                data.putString(AB_GeneralLog.PARAM_TR_DES, en)
                instance.generalLog_GenericTracking(data)
            } else {
                darkModeSwitch.updateSwitchIsChecked(SettingManager.darkMode)
            }
        }
    }

    private fun updatePowerSave() {
        val powerSaveMode = binding.settingsPowerSave
        powerSaveMode.updateSwitch(
            SettingManager.powerSaveMode
        ) { onOff: Boolean ->
            if (isActivityInvalid) {
                return@updateSwitch
            }
            if (savedInstanceState?.containsKey("settingsPowerSave") != true) {
                SettingManager.powerSaveMode = onOff
                GAHelper.log_click_on_power_save_mode(powerSaveMode.context, if (onOff) "y" else "n")
            } else {
                powerSaveMode.updateSwitchIsChecked(SettingManager.powerSaveMode)
            }
        }
    }

    private fun updateThreadSwipe() {
        val threadSwipe = binding.settingsThreadSwipe
        threadSwipe.updateSwitch(
            SettingManager.threadSwipe
        ) { onOff: Boolean ->
            if (isActivityInvalid) {
                return@updateSwitch
            }
            if (savedInstanceState?.containsKey("settingsThreadSwipe") != true) {
                SettingManager.threadSwipe = onOff
                // The from part reflects whether the ThreadsBank feature setting is on, and the to
                // part reflects the new switch value.
                val tbOn =
                    ThreadsBankViewModel.isFeatureSettingOn(activity)
                var fromStr = String.format(AB_GeneralLog.VALUE_TR_DES_DEFAULT, if (tbOn) AB_GeneralLog.VALUE_TR_DES_ON else AB_GeneralLog.VALUE_TR_DES_OFF)
                // The "|" separator is added only when the from part is non-empty, so an empty
                // template leaves just the to part in the event.
                if (fromStr.isNotEmpty()) {
                    fromStr += "|"
                }

                val toStr = String.format(AB_GeneralLog.VALUE_TR_DES_ACTION, if (onOff) AB_GeneralLog.VALUE_TR_DES_ON else AB_GeneralLog.VALUE_TR_DES_OFF)
                val dataStr = fromStr + toStr
                // GA Track
                val instance = ABTestManager.getInstance(requireActivity())
                val data = Bundle()
                data.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(dataStr))
                instance.generalLog_PostListSwipeFeatureSettingOnOff(data)
            } else {
                threadSwipe.updateSwitchIsChecked(SettingManager.threadSwipe)
            }
        }
    }

    private fun updateThreadRecommend() {
        val threadRecommend = binding.settingsThreadRecommend
        threadRecommend.updateSwitch(
            SettingManager.extendedReadings
        ) { onOff: Boolean ->
            if (isActivityInvalid) {
                return@updateSwitch
            }
            if (savedInstanceState?.containsKey("settingsThreadRecommend") != true) {
                SettingManager.extendedReadings = onOff
                // Same from|to tracking string as the thread swipe row, except the from part comes
                // from the extendedreading_popup feature check.
                val tbOn = FeatureManager.shouldFeatureOn(
                    activity, "extendedreading_popup"
                )
                var fromStr = String.format(AB_GeneralLog.VALUE_TR_DES_DEFAULT, if (tbOn) AB_GeneralLog.VALUE_TR_DES_ON else AB_GeneralLog.VALUE_TR_DES_OFF)
                if (fromStr.isNotEmpty()) {
                    fromStr += "|"
                }

                val toStr = String.format(AB_GeneralLog.VALUE_TR_DES_ACTION, if (onOff) AB_GeneralLog.VALUE_TR_DES_ON else AB_GeneralLog.VALUE_TR_DES_OFF)
                val dataStr = fromStr + toStr
                // GA Track
                val instance = ABTestManager.getInstance(requireActivity())
                val data = Bundle()
                data.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(dataStr))
                instance.generalLog_ExtendedReadingSuggestionSettingOnOff(data)
            } else {
                threadRecommend.updateSwitchIsChecked(SettingManager.extendedReadings)
            }
        }
    }

    private fun updateAccount() {
        binding.settingsAccount.updateCb { this.openAccountStatus() }
    }

    private fun openAccountStatus() {
        if (isActivityInvalid) {
            return
        }
        NaviManager.toAuthenticationAccountStatus(activity)
    }

    private fun updateTutorial() {
        val settingsTutorial = binding.settingsTutorial
        // Uwants shows the tutorial entry, other apps show the FAQ
        settingsTutorial.updateTitle(getString(if (AppUtil.isUwantsApp()) R.string.xd_setting_tutorial else R.string.xd_setting_faq))
        settingsTutorial.updateCb { this.openTutorialUrl() }
    }

    private fun openTutorialUrl() {
        if (isActivityInvalid) {
            return
        }
        val tutorialUrl = ConfigCheckManager.getTutorialPageUrl()
        // When the configured tutorial URL is not a valid string, tapping the row does nothing.
        if (AppUtil.isValidStr(tutorialUrl)) {
            NaviManager.handleUrl(activity, tutorialUrl, null, false)
        }
    }

    private fun updateFeedback() {
        binding.settingsFeedback.updateCb {
            if (isActivityInvalid) {
                return@updateCb
            }
            // The feature flag picks between a confirmation dialog before contacting support and
            // sending feedback directly.
            if (Feature.ENABLE_SETTING_CONTACTUS_ENTRY_NEW_FLOW) {
                AppUtil.showConfirmDialogForContactUs(activity)
            } else {
                AppUtil.sendUserFeedBack(activity)
            }
        }
    }

    private fun updateTnc() {
        binding.settingsTnc.updateCb { this.openTncRules() }
    }

    private fun openTncRules() {
        // Posts a message on the default EventBus instead of navigating here, so the tnc page
        // opens only if a subscriber for GoToTncRulesActionMsg is registered.
        EventBus.getDefault().post(SettingsActivity.Companion.GoToTncRulesActionMsg())
    }

    private fun updateAppInfo() {
        val appInfo = binding.settingsVersion
        // Shows the version name followed by the build code in parentheses.
        appInfo.text = "Version: " + IConstant.APP_VERSION + " (" + IConstant.APP_BUILD_CODE + ")"
    }

    private fun updateAppDebug() {
        // Only runs in debug builds with a valid host, and the rows are built inside a coroutine
        // started from a new scope.
        if (TUtil.isDebugging() && !isActivityInvalid) {
            CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
                // update api server subdomain list
                if (IForumConstant.API_SERVER_SUBDOMAINS != null && IForumConstant.API_SERVER_SUBDOMAINS.size > 0) {
                    for (sub in IForumConstant.API_SERVER_SUBDOMAINS) {
                        val btnContainer = LayoutInflater.from(requireContext().applicationContext).inflate(R.layout.view_thread_hashtag_item, null)
                        val btnHashTag = btnContainer.findViewById<TextView>(R.id.tvTag)
                        btnHashTag.text = sub
                        // The subdomain in use is shown in bold and underlined so it stands out
                        // from the other choices.
                        if (sub != null && sub == BaseApplication.getCurrentApiSubDomain()) {
                            btnHashTag.setTypeface(null, Typeface.BOLD)
                            btnHashTag.paintFlags = btnHashTag.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        }
                        // Switch api server and restart the app on it
                        btnContainer.setOnClickListener {
                            // The new subdomain is stored before the toast, and the restart runs
                            // in the toast's callback.
                            BaseApplication.setCurrentApiSubDomain(sub)
                            AppUtil.showToastStatusMsg(
                                requireContext(),
                                "Restarting app to use server [" + AppUtil.getApiServer() + "]"
                            ) {
                                val intent = Intent(activity, ContentActivity::class.java)
                                intent.putExtra("ARGS_RECREATE_ACTIVITY", true)
                                // NEW_TASK with CLEAR_TASK discards the whole task, so every
                                // screen is rebuilt against the new server, and
                                // ARGS_RECREATE_ACTIVITY is passed to ContentActivity.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }
                        }
                        binding.settingsDebugEnv.addView(btnContainer)
                    }
                }

                // update api server
                binding.settingsDebugStr.also {
                    val tmpSubDn = AppUtil.getApiServer()
                    val ab_full = TUtil.Null2Str(
                        CookieManager.getInstance().getCookie("AB_full")
                    )
                    val nwtc = CookieManager.getInstance().getCookie("nwtc")
                    val notificationToken =
                        Notification.getInstance().notificationToken
                    val pnsPalyerId = Notification.getInstance().getPnsPlayerId()
                    // The debug text joins the API server, the AB_full and nwtc cookies, the
                    // notification token and the PNS player ID, with blank lines between them.
                    val debugStr =
                        (tmpSubDn + "\n\n" +
                            "A/B Test: " + ab_full + "\n\n" +
                            "nwtc: " + nwtc + "\n\n" +
                            "Notification Token: " + notificationToken + "\n\n" +
                            "PNS Player ID: " + pnsPalyerId)

                    it.text = debugStr
                    // Copy the debug info to the clipboard
                    it.setOnClickListener { _ ->
                        val manager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The clip takes the app's English name as its label and copies the text
                        // currently shown, followed by a confirmation toast.
                        val data = ClipData.newPlainText(getString(R.string.appNameEng), it.text)
                        if (data != null) {
                            manager.setPrimaryClip(data)
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.xd_share_clipboardDone),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

    private fun updateVisibility() {
        val isUwants = AppUtil.isUwantsApp()
        val isLogin = UserManager.isLoggedIn
        // Uwants hides the account, image load and discuss rows, and shows thread create only when
        // logged in. Other apps show account only when logged in, always show image load and
        // discuss, and hide thread create.
        val visibleForLogin = if (isLogin) View.VISIBLE else View.GONE
        val visibleForForum = if (isUwants) View.GONE else View.VISIBLE
        binding.settingsAccountWrap.setVisibility(if (isUwants) visibleForForum else visibleForLogin)
        binding.settingsImgLoadWrap.setVisibility(visibleForForum)
        binding.settingsDiscussWrap.setVisibility(visibleForForum)
        binding.settingsThreadHidedManageWrap.setVisibility(visibleForLogin)
        binding.settingsThreadCreateWrap.setVisibility(if (isUwants) visibleForLogin else View.GONE)
        // Logout and hidden thread management need a login in both apps, and the debug section
        // shows only while debugging.
        binding.settingsLogoutWrap.setVisibility(visibleForLogin)
        binding.settingsDebugWrap.setVisibility(if (TUtil.isDebugging()) View.VISIBLE else View.GONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root view itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the checked state of each of the seven switches under the keys their handlers look
        // for; the handlers check only that a key is present, not its value.
        outState.putBoolean("settingsDataSave", binding.settingsDataSave.switchIsChecked)
        outState.putBoolean("settingsNightMode", binding.settingsNightMode.switchIsChecked)
        outState.putBoolean("settingsDarkMode", binding.settingsDarkMode.switchIsChecked)
        outState.putBoolean("settingsPowerSave", binding.settingsPowerSave.switchIsChecked)
        outState.putBoolean("settingsThreadSwipe", binding.settingsThreadSwipe.switchIsChecked)
        outState.putBoolean(
            "settingsThreadRecommend",
            binding.settingsThreadRecommend.switchIsChecked
        )
        outState.putBoolean("settingsImgWatermark", binding.settingsImgWatermark.switchIsChecked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be stored before the update* calls below, because the switch handlers read it to
        // tell a restore apart from a user toggle.
        this.savedInstanceState = savedInstanceState
        // Visibility is set first, then each row is bound; the watermark row finishes later, when
        // its network reply arrives.
        updateVisibility()
        updateAppInfo()
        updateAppDebug()
        updateAccount()
        updateNotification()
        updateTextSize()
        updateImgLoad()
        updateDataSave()
        updateNightMode()
        updateDarkMode()
        updatePowerSave()
        updateThreadSwipe()
        updateThreadHidedManage()
        updateThreadRecommend()
        updateImgWatermark()
        updateTutorial()
        updateFeedback()
        updateCache()
        updateTnc()
        updateLogout()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Cleared once restoration is done, so every later toggle stores and logs its value again.
        this.savedInstanceState = null
    }
}
