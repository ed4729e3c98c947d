/*
 * Gathers the theme choices, log strings and small helpers used around giving candy in posts and
 * the candy pack dialog. Most lookups ask isCnyThemeEnabled, which reads a feature flag through
 * FeatureManager, and return either the themed resource id or the default one, so callers receive
 * ids, not resolved colours or drawables. Some helpers pack colour ids into Bundles under fixed
 * keys. getLogFrom and getLogCandyInfo turn the calling context and a pack into short log tokens,
 * and toCandyDashboard checks the user, logs the entry through ABTestManager and then opens the
 * dashboard URL.
 */
package soldelia.forum.app.donate

import android.app.Activity
import android.content.Context
import android.os.Bundle

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.NotificationCenterActivity
import soldelia.forum.app.R
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.ConfigCheckManager
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.user.AuthenticationFun

class CandyUtil {

    companion object {
        private val TAG = CandyUtil::class.java.simpleName

        @JvmStatic
        fun getCandyBtnText(context: Context?, forceDefault: Boolean = false): String {
            // A null context returns an empty label; forceDefault picks the plain label even while
            // the themed one is enabled.
            if (context == null) return ""
            return if (forceDefault || !isCnyThemeEnabled(context)) {
                context.getString(R.string.xd_donate_system_candy_post_give_btn)
            } else {
                context.getString(R.string.xd_donate_system_candy_post_give_btn_cny)
            }
        }

        @JvmStatic
        fun getCandyPacksDialogBtnBgColor(context: Context?, isEnabled: Boolean): Int {
            // A disabled button ignores the theme and always gets the disabled colour id.
            return if (isEnabled) {
                if (isCnyThemeEnabled(context)) {
                    R.color.candy_pri_cny
                } else {
                    R.color.app_orange
                }
            } else {
                R.color.post_btn_reaction_disabled
            }
        }

        @JvmStatic
        fun getCandyPacksDialogDefaultMsg(context: Context?, item: TMagicItem?): String {
            // Yields a message only when a pack is given, the theme is on and its sku ends in
            // ".cny.small" or ".cny.large"; e.g. sku "a.cny.large" picks the large message,
            // "a.small" or a null context gives an empty string.
            var result = ""
            item?.let {
                if (isCnyThemeEnabled(context)) {
                    result = when {
                        item.sku.endsWith(".cny.small") -> {
                            R.string.xd_donate_system_candy_dialog_msg_cny_small
                        }
                        item.sku.endsWith(".cny.large") -> {
                            R.string.xd_donate_system_candy_dialog_msg_cny_large
                        }
                        else -> null
                    }?.let {
                        context?.resources?.getString(it)
                    } ?: ""
                }
            }
            return result
        }

        @JvmStatic
        fun getCandyPacksDialogFooterSwitchColors(context: Context?, isEnabled: Boolean): Bundle {
            // Enabled state puts both "thumb" and "track", disabled puts only "track", so readers
            // must expect no "thumb" key then (Bundle.getInt returns 0 for a missing key).
            return Bundle().apply {
                if (isEnabled) {
                    val thumb: Int
                    val button: Int

                    if (isCnyThemeEnabled(context)) {
                        thumb = R.color.candy_packs_dialog_switch_thumb_active_cny
                        button = R.color.candy_packs_dialog_switch_background_active_cny
                    } else {
                        thumb = R.color.candy_packs_dialog_switch_thumb_active
                        button = R.color.candy_packs_dialog_switch_background_active
                    }
                    putInt("thumb", thumb)
                    putInt("track", button)
                } else {
                    putInt("track", R.color.candy_packs_dialog_switch_track)
                }
            }
        }

        @JvmStatic
        fun getCandyPacksDialogFragment(context: Context, thread: TThread?, post: TPost?): CandyPacksDialogFragment? {
            // Returns null without a thread or post; the flag is true only when getLogFrom finds
            // the context to be PostCandyRewardsActivity.
            if (thread == null || post == null) return null
            return CandyPacksDialogFragment.newInstance(thread, post,
                    getLogFrom(context) == "candy_list"
            )
        }

        @JvmStatic
        fun getCandyPacksDialogItemBgColor(context: Context?, isActive: Boolean): Int? {
            // Inactive items get null rather than a colour id, so callers must handle null.
            return if (isActive) {
                if (isCnyThemeEnabled(context)) {
                    R.color.candy_packs_dialog_active_background_cny
                } else {
                    R.color.candy_packs_dialog_active_background
                }
            } else {
                null
            }
        }

        @JvmStatic
        fun getCandyPacksDialogItemColor(context: Context?): Int {
            return if (isCnyThemeEnabled(context)) {
                R.color.post_btn_candy_list_text_cny
            } else {
                R.color.post_btn_candy_list_text
            }
        }

        @JvmStatic
        fun getCandyPacksDialogItemIconColor(context: Context?): Int {
            return if (isCnyThemeEnabled(context)) {
                R.color.candy_packs_dialog_checkbox_cny
            } else {
                R.color.candy_packs_dialog_checkbox
            }
        }

        @JvmStatic
        fun getFormattedCandyCount(candyCount: Int): String {
            val formatArgs = arrayOf<Any>(candyCount)
            return String.format("%,d", *formatArgs)
        }

        /**
         * Joins id, name, the given anonymity flag and an empty marker with underscores; e.g. id
         * 12, name "Big", flag "1" and num "0" give "12_Big_1_1". A null pack gives an empty
         * string.
         */
        fun getLogCandyInfo(it: TMagicItem?, rewardAnonymously: String): String {
            var result = ""
            it?.let {
                val sb = StringBuilder()
                sb.append(it.id)
                sb.append("_")
                sb.append(it.name)
                sb.append("_")
                sb.append(rewardAnonymously)
                sb.append("_")
                sb.append(if (isCandyPackEmpty(it)) "1" else "0")
                result = sb.toString()
            }
            return result
        }

        fun getLogFrom(context: Context?, fromMenu: Boolean? = false): String {
            // Compares the context's simple class name with those activities' TAG values in order,
            // so a call from NotificationCenterActivity reports "receive" even when fromMenu is
            // true; a null context with fromMenu false or null reports "post".
            return when {
                context?.javaClass?.simpleName == NotificationCenterActivity.TAG -> "receive"
                context?.javaClass?.simpleName == PostCandyRewardsActivity.TAG -> "candy_list"
                fromMenu == true -> "menu"
                else -> "post"
            }
        }

        @JvmStatic
        fun getPostFooterCandyBtnIcon(context: Context?): Int {
            // A null context returns the default icon before any theme check.
            return if (context == null) {
                R.drawable.icon_candy
            } else if (isCnyThemeEnabled(context)) {
                R.drawable.icon_cny_candy
            } else {
                R.drawable.icon_candy
            }
        }

        @JvmStatic
        fun getPostFooterCandyBtnTextColor(context: Context?): Int {
            return when  {
                context == null -> R.color.post_btn_reaction_inactive
                isCnyThemeEnabled(context) -> R.color.candy_pri_cny
                else -> R.color.post_btn_reaction_inactive
            }
        }

        @JvmStatic
        fun getPostFooterCandyBtnTextWithCandyColor(context: Context?): Int {
            // Reuses the header button colour, so both follow the same theme switch.
            return getPostHeaderCandyBtnBgColor(context)
        }

        @JvmStatic
        fun getPostHeaderCandyBgColor(context: Context?): Int {
            return if (isCnyThemeEnabled(context)) {
                R.color.candy_sec_cny
            } else {
                R.color.candy_sec
            }
        }

        @JvmStatic
        fun getPostHeaderCandyBtnBgColor(context: Context?): Int {
            return if (isCnyThemeEnabled(context)) {
                R.color.candy_pri_cny
            } else {
                R.color.candy_pri
            }
        }

        @JvmStatic
        fun getPostHeaderCandyBtnImg(context: Context?): Int {
            // The themed branch returns a drawable id while the default returns a raw resource id,
            // so callers must load each kind differently.
            return if (isCnyThemeEnabled(context)) {
                R.drawable.post_candy_btn_cny
            } else {
                R.raw.candy_btn_lottie
            }
        }

        @JvmStatic
        fun getPostQuoteHeaderCandyBannerColors(context: Context?): Bundle {
            return Bundle().apply {
                if (isCnyThemeEnabled(context)) {
                    putInt("background", R.color.post_quote_candy_banner_background_cny)
                    putInt("text", R.color.post_quote_candy_banner_text_cny)
                } else {
                    // The default banner reuses candy_sec and the dialog checkbox colour instead
                    // of dedicated ids.
                    putInt("background", R.color.candy_sec)
                    putInt("text", R.color.candy_packs_dialog_checkbox)
                }
            }
        }

        @JvmStatic
        fun getThreadHighlightBorderColor(context: Context?, isPinned: Boolean): Int {
            // Pinned threads take the orange border and the pin icon below regardless of the
            // theme.
            return if (isPinned) {
                R.color.app_orange
            } else {
                getPostHeaderCandyBtnBgColor(context)
            }
        }

        @JvmStatic
        fun getThreadHighlightImg(context: Context?, isPinned: Boolean): Int {
            return if (isPinned) {
                R.drawable.icon_pin
            } else if (isCnyThemeEnabled(context)) {
                R.drawable.thread_highlight_candy_cny
            } else {
                R.drawable.thread_highlight_candy
            }
        }

        fun isCandyPackEmpty(it: TMagicItem?): Boolean {
            // A null pack, or one whose num parses to zero or less, counts as empty.
            if (it == null) return true
            return (NumberUtil.parseInt(it.num) <= 0)
        }

        @JvmStatic
        fun isCnyThemeEnabled(context: Context?): Boolean {
            return FeatureManager.shouldFeatureOn(context, "cny_candy_2024")
        }

        @JvmStatic
        fun toCandyDashboard(context: Context?, fromMenu: Boolean? = false) {
            // The context must be an Activity or null since it is cast before use; the user check
            // runs first, so nothing is logged or opened for an invalid user.
            val activity = context as Activity?
            if (!AuthenticationFun.isValidUserForAction(activity)) return
            // Records the entry with its source from getLogFrom before navigation, so the log is
            // written even if opening the URL fails.
            ABTestManager.addGeneralLog_Candy(
                    context,
                    "candy_dashboard_entry",
                    getLogFrom(context, fromMenu),
                    null,
                    null,
                    null,
                    null
            )
            NaviManager.handleUrl(
                    activity,
                    ConfigCheckManager.getCandyDashboardUrl(),
                    null,
                    false
            )
        }
    }

}
