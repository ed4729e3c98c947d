/*
 * Keeps unread-notification and private-message counts in static fields, and shows them on a menu
 * item's action badge and on the launcher icon. Counts arrive through updateAllBadge or the
 * setters. For a logged-in user, getBadgeCount picks one of the two counts depending on whether
 * the notification center feature is on. The three-argument inApp_setBadgeCount turns that count
 * into text, passes it through getBadgeStr (which caps it at "99+" or swaps in a marker string),
 * draws the badge, and wires a click that opens the right drawer menu.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;

import de.greenrobot.event.EventBus;

import me.leolin.shortcutbadger.ShortcutBadger;

import soldelia.forum.app.MenuFragment;
import soldelia.forum.app.R;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.user.UserManager;

import unnamed.LogStringHelpers;
import unnamed.TextHelpers;

public class BadgeManager {

    private static final String TAG = BadgeManager.class.getSimpleName();
    /**
     * Static and shared by all activities; the last value written wins.
     */
    private static int notificationCount, pmUnread;
    private static String gaScreen;
    private static MenuItem menuItem;

    /**
     * Returns 0 when logged out. Otherwise it returns notificationCount when
     * NotificationCenterManager reports the feature on, and pmUnread when it does not.
     */
    public static int getBadgeCount(final Context context) {
        int count = 0;
        if(UserManager.isLoggedIn()){
            if(NotificationCenterManager.isFeatureOn(context))
                count = getNotificationCount();
            else
                count = getPmUnread();
        }

        return count;
    }

    public static int getNotificationCount() {
        return notificationCount;
    }

    public static int getPmUnread() {
        return pmUnread;
    }

    /**
     * Does nothing for a null activity. A logged-in user gets the count drawn and the launcher
     * badge updated. A logged-out user gets empty text, and the launcher badge is left as it was.
     */
    public static void inApp_setBadgeCount(
            Activity activity,
            MenuItem menuItem,
            String screen)
    {
        if (activity == null) return;

        BadgeManager.menuItem = menuItem;
        BadgeManager.gaScreen = screen;

        if(UserManager.isLoggedIn()) {
            int count = getBadgeCount(activity);
            BadgeManager.inApp_setBadgeCount(activity, menuItem, LogStringHelpers.concatIntString(count, ""), BadgeManager.gaScreen);
            BadgeManager.updateOutsideBadge(activity, count);
        } else {
            BadgeManager.inApp_setBadgeCount(activity, menuItem, "", BadgeManager.gaScreen);
        }
    }

    /**
     * Records the item and screen, then draws the badge in the same way as inApp_setBadgeCount.
     */
    public static void inApp_setupBadge(
            Activity activity,
            MenuItem menuItem,
            String screen)
    {
        BadgeManager.menuItem = menuItem;
        BadgeManager.gaScreen = screen;
        inApp_setBadgeCount(activity, menuItem, screen);
    }


    public static void inApp_setBadgeCount(
            Activity activity,
            MenuItem menuItem,
            String countValue,
            String screen)
    {
        // Redraws the badge first and then reattaches the click listener to the action view.
        inApp_updateBadge(activity, menuItem, countValue);
        inApp_badgeOnClick(activity, menuItem, screen);
    }


    public static void inApp_updateBadge(final Activity activity, MenuItem menuItem, String countValue) {
        String badgeStr = getBadgeStr(activity, countValue);

        // Without an activity, only the text is updated with no icon or style. getBadgeStr returns
        // the plain count in that case, so markers never reach this branch.
        if (activity == null) {
            ActionItemBadge.update(menuItem, badgeStr);
        } else {
            ActionItemBadge.update(
                    activity,
                    menuItem,
                    ResourcesCompat.getDrawable(activity.getResources(), R.drawable.icon_my, null),
                    new BadgeStyle(
                            BadgeStyle.Style.DEFAULT,
                            R.layout.notification_badge,
                            activity.getResources().getColor(R.color.red),
                            Color.parseColor("#CC0000"),
                            Color.WHITE),
                    badgeStr);

            // A null badgeStr means there is neither a positive count nor a marker.
            if (badgeStr != null) {
                // "IAP_OPENED" and "UNVER" are markers from getBadgeStr, not counts. They blank
                // the text and swap the badge background, and they expect the action view to
                // contain menu_badge.
                switch (badgeStr) {
                    case "IAP_OPENED":
                        TextView pmBadge = ((TextView) menuItem.getActionView().findViewById(R.id.menu_badge));
                        pmBadge.setText("  ");
                        menuItem.getActionView().findViewById(R.id.menu_badge).setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.menu_unread, null));
                        menuItem.getActionView().findViewById(R.id.menu_badge).setBackgroundTintList(AppCompatResources.getColorStateList(activity,R.color.menu_red_dot));
                        break;
                    case "UNVER":
                        TextView pmBadge2 = ((TextView) menuItem.getActionView().findViewById(R.id.menu_badge));
                        pmBadge2.setText("  ");
                        menuItem.getActionView().findViewById(R.id.menu_badge).setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.my_badge_verify, null));
                        break;
                }
            }

        }
    }


    /**
     * Examples: "5" stays "5", "150" becomes "99+", and "0" gives null.
     */
    private static String getBadgeStr(final Activity activity, String countValue) {
        int countInt = NumberUtil.parseInt(countValue);
        String badgeStr = null;

        if (countInt > 0) {
            badgeStr = countValue;

            if (countInt > 99)
                badgeStr = "99+";
        }

        // Returns before the marker checks, so callers without an activity only ever get count
        // text.
        if (activity == null) {
            return badgeStr;
        }

        // A logged-in user who fails isValidUserForAction gets "UNVER", which takes priority over
        // both the count and "IAP_OPENED".
        if (UserManager.isLoggedIn() && !UserManager.isValidUserForAction())
            return "UNVER";

        // When the feature flag is on, the NWUuidManager install-source check is false, and the
        // purchase page has not been viewed, "IAP_OPENED" replaces any count text.
        if (FeatureManager.shouldFeatureOn(activity, "iap_discuss_plus_entry")
                && !NWUuidManager.isInstallFromHuaweiAppGallery(activity)
                && !DataStoreManager.getIapPageViewed())
            badgeStr = "IAP_OPENED";

        return badgeStr;
    }


    /**
     * Does nothing when the item has no action view. A click does something only when the activity
     * implements DrawerLayoutManager: it logs the GA event, posts MenuUpdateMsg on the default
     * EventBus, and toggles the right menu.
     */
    public static void inApp_badgeOnClick(final Activity activity, final MenuItem menuItem, final String screen) {
        if (menuItem.getActionView() != null) {
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity == null) return;
                    if (activity != null && activity instanceof DrawerLayoutManager) {
                        GAHelper.log_my_btn_clicked_event(activity, screen);
                        EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                        ((DrawerLayoutManager) activity).toggleRightMenu();
                    }
                }
            });
            // Clears any long-click listener already on the action view.
            menuItem.getActionView().setOnLongClickListener(null);
        }
    }

    public static void setNotificationCount(int countVal) {
        notificationCount = countVal;
    }

    public static void setPmUnread(int pmUnreadCount) {
        pmUnread = pmUnreadCount;
    }


    /**
     * Only stores the counts and logs them; nothing is redrawn until inApp_setBadgeCount runs
     * again.
     */
    public static void updateAllBadge(int pmUnreadCount, int notificationCount) {
        BadgeManager.setPmUnread(pmUnreadCount);
        BadgeManager.setNotificationCount(notificationCount);
        TextHelpers.logConcatInts("myinfo updateAllBadge pmUnread: ", pmUnreadCount, ", notificationCount: ", notificationCount, TAG);
    }

    /**
     * Updates the badge number on the app launcher icon.
     *
     * @param context to get BadgeNumber Handler to update
     * @param number this is total notification number
     */
    public static void updateOutsideBadge(final Context context, final int number) {
        if (context != null) {
            // A null context is ignored. Otherwise ShortcutBadger applies the number to the
            // launcher icon.
            ShortcutBadger.applyCount(context, number);
        }
    }

    /**
     * Always makes the badge visible. The background changes only when resid is positive, so 0
     * keeps the current one.
     */
    public static void updateSpecificBadge(TextView badge, String countStr, int resid){
        badge.setVisibility(View.VISIBLE);
        badge.setText(countStr);
        if (resid > 0)
            badge.setBackgroundResource(resid);
    }

    /**
     * Examples: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge.
     */
    public static void updateSpecificBadge(TextView badge, int count){
        badge.setVisibility(View.VISIBLE);
        if (count > 99)
            badge.setText("99+");
        else if (count > 0)
            badge.setText(count+"");
        else
            badge.setVisibility(View.GONE);
    }
}
