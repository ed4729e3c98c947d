package soldelia.forum.util;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.BillingPageContent;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TMemberIapSubscription;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TMyIdentity;
import soldelia.forum.dto.TMyIdentityWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.user.UserManager;

/**
 * Keeps the signed-in member's own record from my/my_info: counters, badges, group, admin rights,
 * bans and the paid plan. reload() fetches it again and tells the callers; the last record is
 * kept in static fields so that screens can read it at any time.
 */
public class MyInfoManager {

    private static final String TAG = "MyInfoManager";

    private static final String PREF_MY_IDENTITY = "my_identity";

    /**
     * The last member record, null before the first reload or after logout.
     */
    public static TMember memberInfo;

    /**
     * The member is a forum administrator (adminid above 0).
     */
    public static boolean admin;

    @SuppressLint("StaticFieldLeak")
    private static MyInfoManager sInstance;

    private final Context applicationContext;
    private MyInfoSyncListener mMyInfoSyncListener;
    private MyInfoManagerListener mMyInfoManagerListener;
    private boolean mIsSyncing;
    private TMyIdentity mMyIdentity;

    /**
     * Told when a reload ends; isOk is false with the error on failure.
     */
    public interface Callbacks {
        void onSyncDone(boolean isOk, TMemberWrapper response, VolleyError error);
    }

    /**
     * Told after each reload, whatever its result.
     */
    public interface MyInfoSyncListener {
        void onMyInfoSyncDone();
    }

    /**
     * One listener told after each successful reload.
     */
    public static abstract class MyInfoManagerListener {
        public abstract void onSyncDone();
    }

    /**
     * Event posted when the member's ban state may have changed, so that screens redraw their
     * post buttons.
     */
    public static class UpdateBannedUserUI {
    }

    public MyInfoManager() {
        this(null);
    }

    private MyInfoManager(Context context) {
        this.applicationContext = context != null ? context.getApplicationContext() : null;
    }

    public static synchronized MyInfoManager getInstance(Context context) {
        if (sInstance == null || (sInstance.applicationContext == null && context != null)) {
            sInstance = new MyInfoManager(context);
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    // region member record

    public static TMember getMemberInfo() {
        return memberInfo;
    }

    public static void setMemberInfo(TMember member) {
        memberInfo = member;
        admin = member != null && NumberUtil.parseInt(member.getAdminId(), 0) > 0;
        if (member != null) {
            BadgeManager.setPmUnread(NumberUtil.parseInt(member.getPmNew(), 0));
        }
    }

    public static boolean getAdmin() {
        return admin;
    }

    public static String getGroupTitle() {
        return memberInfo != null ? TUtil.Null2Str(memberInfo.getGrouptitle()) : "";
    }

    public static String getGroupId() {
        return memberInfo != null ? memberInfo.getGroupid() : null;
    }

    public static String getRegDate() {
        return memberInfo != null ? TUtil.Null2Str(memberInfo.getRegdate()) : "";
    }

    public static String getRegMethod() {
        return memberInfo != null ? TUtil.Null2Str(memberInfo.getRegMethod()) : "";
    }

    // endregion

    // region reload

    public void reload() {
        reload(applicationContext, null, TAG);
    }

    public static void reload(Context context) {
        getInstance(context).reload(context, null, TAG);
    }

    public void reload(Callbacks callbacks, String tag) {
        reload(applicationContext, callbacks, tag);
    }

    /**
     * releaseMode asks the server to sign the reply (Want-Digest); the paid-plan checks use it.
     */
    public void reload(Callbacks callbacks, String tag, boolean releaseMode) {
        doReload(callbacks, tag, releaseMode);
    }

    /**
     * Fetches my/my_info. A guest gets onSyncDone(false, null, null) at once.
     */
    public void reload(Context context, final Callbacks callbacks, String tag) {
        doReload(callbacks, tag, false);
    }

    /**
     * from tells the server why my/my_info is asked for (app start, auth check).
     */
    public void reload(Callbacks callbacks, String tag, @Nullable ApiParamFrom from) {
        doReload(callbacks, tag, false, from);
    }

    private void doReload(final Callbacks callbacks, String tag, boolean releaseMode) {
        doReload(callbacks, tag, releaseMode, null);
    }

    private void doReload(final Callbacks callbacks, String tag, boolean releaseMode, @Nullable ApiParamFrom from) {
        if (!UserManager.isLoggedIn()) {
            if (callbacks != null) callbacks.onSyncDone(false, null, null);
            notifySyncDone(false);
            return;
        }
        mIsSyncing = true;
        final MyInfoManager manager = this;
        TPhoneService.newInstance(tag != null ? tag : TAG).getMemberInfo(
                (Response.Listener<TMemberWrapper>) response -> onMemberInfoReply(manager, true, callbacks, response),
                error -> {
                    mIsSyncing = false;
                    TUtil.log(TAG, "reload() failed: " + error);
                    if (callbacks != null) callbacks.onSyncDone(false, null, error);
                    notifySyncDone(false);
                },
                releaseMode, from);
    }

    /**
     * Reply of my/my_info: keeps the member and tells the callers.
     */
    public static void onMemberInfoReply(MyInfoManager manager, boolean isOk, Callbacks callbacks, TMemberWrapper response) {
        if (manager != null) manager.mIsSyncing = false;
        TMember member = response != null ? response.getMember() : null;
        if (member != null) {
            setMemberInfo(member);
        }
        boolean ok = isOk && member != null;
        if (callbacks != null) callbacks.onSyncDone(ok, response, null);
        if (manager != null) manager.notifySyncDone(ok);
    }

    /**
     * Reload requested from a queued runnable: runs unless one is already in flight.
     */
    public static void runDeferredRefresh(MyInfoManager manager) {
        if (manager != null && !manager.mIsSyncing) {
            manager.reload(manager.applicationContext, null, TAG);
        }
    }

    private void notifySyncDone(boolean ok) {
        if (mMyInfoSyncListener != null) {
            mMyInfoSyncListener.onMyInfoSyncDone();
        }
        if (ok && mMyInfoManagerListener != null) {
            mMyInfoManagerListener.onSyncDone();
        }
    }

    public void setMyInfoSyncListener(MyInfoSyncListener listener) {
        mMyInfoSyncListener = listener;
    }

    public void setMyInfoManagerListener(MyInfoManagerListener listener) {
        mMyInfoManagerListener = listener;
    }

    /**
     * Forgets the member (on logout).
     */
    public void destroy(Context context) {
        destroy();
    }

    public void destroy() {
        setMemberInfo(null);
        mMyInfoSyncListener = null;
        mMyInfoManagerListener = null;
        mMyIdentity = null;
    }

    // endregion

    // region badges

    public int getPmUnRead() {
        return BadgeManager.getPmUnread();
    }

    /**
     * The unread PM count changed (count as text).
     */
    public void updateBadge(String count) {
        int value = Math.max(0, NumberUtil.parseInt(count, 0));
        BadgeManager.setPmUnread(value);
        if (applicationContext != null) {
            BadgeManager.updateOutsideBadge(applicationContext, BadgeManager.getBadgeCount(applicationContext));
        }
    }

    public boolean hasAlert() {
        return applicationContext != null && BadgeManager.getBadgeCount(applicationContext) > 0;
    }

    public void clearAppBadge() {
        if (applicationContext != null) {
            BadgeManager.updateOutsideBadge(applicationContext, 0);
        }
    }

    /**
     * Reply of a badge update; the count is re-read on failure.
     */
    public static void handleBadgeUpdateResponse(MyInfoManager manager, String count, boolean success, String message,
                                                 VolleyError error) {
        if (manager == null) return;
        if (success) {
            manager.updateBadge(count);
        } else {
            TUtil.log(TAG, "handleBadgeUpdateResponse() " + message);
        }
    }

    // endregion

    // region bans and rights

    public boolean isUserBanned(String fid) {
        TMember member = memberInfo;
        if (member == null) return false;
        return member.getBannedMember() != null || (fid != null && member.isBanned(fid));
    }

    public boolean isUserBannedInFullsite() {
        TMember member = memberInfo;
        return member != null && member.getBannedMember() != null;
    }

    /**
     * "Banned until ..." of the forum (or of the whole site), null when not banned.
     */
    public String getRemainingUnbanDaysMsg(String fid, boolean onlyDate) {
        return ForumsFun.bannedMsg(fid, onlyDate);
    }

    /**
     * The member may ban users from posting and viewing in the forum: administrators everywhere,
     * moderators in the forums they moderate.
     */
    public boolean isPassToBan_postNvisit(String fid) {
        TMember member = memberInfo;
        if (member == null) return false;
        if (admin) return true;
        return fid != null && member.getAllowmoderatefid() != null && member.getAllowmoderatefid().contains(fid);
    }

    public boolean isFbUpdateUsernameNeeded() {
        TMember member = memberInfo;
        return member != null && "1".equals(member.getNeedUpdateUsername());
    }

    // endregion

    // region paid plan

    private static TMemberIapSubscription iap() {
        TMember member = memberInfo;
        return member != null ? member.getIapSubscription() : null;
    }

    public boolean isIapSubscribed() {
        TMemberIapSubscription s = iap();
        return s != null && "1".equals(s.getSubscribed());
    }

    public boolean isIapSubscribedBefore() {
        TMemberIapSubscription s = iap();
        return s != null && "1".equals(s.getSubscribedBefore());
    }

    public boolean isIapPaid() {
        TMemberIapSubscription s = iap();
        return s != null && "1".equals(s.getPaid());
    }

    public boolean isIapPendingNow() {
        TMemberIapSubscription s = iap();
        return s != null && "1".equals(s.getPending());
    }

    /**
     * Page text of a pending purchase: its reason as title and its description.
     */
    public BillingPageContent getIapPendingPageContent() {
        TMemberIapSubscription s = iap();
        BillingPageContent content = new BillingPageContent();
        if (s != null) {
            content.setTitle(TUtil.Null2Str(s.getPendingReason()));
            content.setDesc(TUtil.Null2Str(s.getPendingDesc()));
        }
        return content;
    }

    public String getIapUserToken() {
        TMemberIapSubscription s = iap();
        return s != null ? s.getUserToken() : null;
    }

    // endregion

    // region identity (verified email/phone for the ad identity)

    public TMyIdentity getMyIdentity() {
        return mMyIdentity;
    }

    /**
     * Loads the identity kept from the last fetch, when none is in memory.
     */
    public void getMyIdentityFromPref() {
        if (mMyIdentity != null || applicationContext == null) return;
        String json = PrefUtil.getString(applicationContext, PREF_MY_IDENTITY + "_" + TUtil.Null2Str(UserManager.getUid()));
        if (AppUtil.isValidStr(json)) {
            try {
                mMyIdentity = GsonHelper.getGson().fromJson(json, TMyIdentity.class);
            } catch (Exception e) {
                mMyIdentity = null;
            }
        }
    }

    public void fetchMyIdentity() {
        if (!UserManager.isLoggedIn()) return;
        final MyInfoManager manager = this;
        TPhoneService.newInstance(TAG).getMyIdentity(
                response -> handleMyIdentityResponse(manager, response),
                error -> TUtil.log(TAG, "fetchMyIdentity() failed: " + error));
    }

    public static void handleMyIdentityResponse(MyInfoManager manager, TMyIdentityWrapper response) {
        if (manager == null || response == null || response.getData() == null) return;
        manager.mMyIdentity = response.getData();
        if (manager.applicationContext != null) {
            PrefUtil.setString(manager.applicationContext, PREF_MY_IDENTITY + "_" + TUtil.Null2Str(UserManager.getUid()),
                    GsonHelper.getGson().toJson(response.getData()));
        }
    }

    public void resetMyIdentity() {
        mMyIdentity = null;
    }

    // endregion
}
