/*
 * Works out what credit level and permission a member needs for each forum action, and explains a
 * refusal in a dialog. The rules live in one TForumUserRightWrapper, held in a static field and
 * also stored as JSON in the config store under CONFIG_NAME_FOR_USER_RIGHT. sync fetches a new
 * copy over the network, and save replaces both the field and the stored JSON. A lookup goes from
 * a forum id through getUserRightByFid to that forum's minimum rights; getUserRightByType then
 * picks the right for one PermType. createDialogView compares the member's credits with the
 * required credit to build the message, an optional progress panel and, for refused new threads
 * and replies, an A/B general log event.
 */
package soldelia.forum.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.R;
import soldelia.forum.dto.TForumUserRightWrapper;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TUserRight;
import soldelia.forum.dto.TUserRightForum;
import soldelia.forum.dto.TUserRightGroup;
import soldelia.forum.dto.TUserRightMin;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.datastore.DataStoreManager;

public class ForumUserRightManager
{
    private static final String TAG = ForumUserRightManager.class.getSimpleName();

    /**
     * Config key shared by setWrapper, which writes the JSON, and the no-argument loadFromAssets,
     * which reads it back.
     */
    public static final String CONFIG_NAME_FOR_USER_RIGHT = "forum_user_right";

    //========================================= Public ===========================================//

    public interface Callbacks
    {
        /**
         * success is true only together with a non-null result and a null error; on failure the
         * result may still hold an invalid server reply.
         */
        void onForumUserRightFinished(boolean success, @Nullable TForumUserRightWrapper result, @Nullable VolleyError error);
    }

    //-------------------- Getter / Setter / isXxx / hasXxx --------------------//

    private static TForumUserRightWrapper sWrapper;

    /**
     * Writes the JSON to the config store before caching it in sWrapper, so a later cold start
     * through getWrapper reads back the same rules.
     */
    public static void setWrapper(TForumUserRightWrapper wrapper) { TUtil.log(TAG, "setWrapper()"); DataStoreManager.setConfig(CONFIG_NAME_FOR_USER_RIGHT, GsonHelper.getGson().toJson(wrapper)); sWrapper = wrapper; }
    public static TForumUserRightWrapper getWrapper()
    {
        // Lazy load: the first call after process start restores the rules from the config store,
        // and later calls reuse the cached object.
        if (sWrapper == null)
        {
            sWrapper = loadFromAssets();
        }

        return sWrapper;
    }

    /**
     * Copies the bundled forum_user_right.json into the store and keeps it; nothing changes when the asset
     * is missing or unreadable.
     */
    public static TForumUserRightWrapper loadFromAssets(Context context) {
        String json = FileUtil.getStringFromAssets(context, "forum_user_right.json");
        // An empty or unreadable asset returns null before any parsing is tried.
        if (!AppUtil.isValidStr(json)) return null;
        try {
            TForumUserRightWrapper wrapper = GsonHelper.getGson().fromJson(json, TForumUserRightWrapper.class);
            // save writes both the cached field and the config store, so a successful parse here
            // replaces whatever rules were held before.
            if (wrapper != null) save(wrapper);
            return wrapper;
        } catch (Exception e) {
            TUtil.log(TAG, "loadFromAssets(context) unreadable: " + e);
            return null;
        }
    }

    public static TForumUserRightWrapper loadFromAssets()
    {
        // Despite its name, this reads the copy in the config store and not a bundled asset; when
        // nothing is stored, Gson returns null for a null string, so getWrapper stays null.
        String jsonString = DataStoreManager.getConfig(CONFIG_NAME_FOR_USER_RIGHT);
        return GsonHelper.getGson().fromJson(jsonString, TForumUserRightWrapper.class);
    }

    public static void save(@Nullable TForumUserRightWrapper wrapper)
    {
        // Kept as a separate entry point that simply delegates, so every write goes through the
        // same persist-then-cache path.
        setWrapper(wrapper);
    }

    public static @Nullable ArrayList<TUserRightGroup> getUserRightGroupList()
    {
        // The first getWrapper call fills the cache, so the second call does not touch the store
        // again.
        if (getWrapper() != null) { return getWrapper().getForumList(); }
        // With no rules loaded, callers get an empty list instead of null.
        return new ArrayList<>();
    }

    /**
     * 取回用戶相對 PM 權限
     */
    public static @Nullable TUserRightForum getUserRightPM()
    {
        if (getWrapper() != null) { return getWrapper().getUserRightPM(); }
        return null;
    }

    //===================== Get Data / Query / Prepare Data / Refresh ======================//

    public static @Nullable TUserRightMin getMinUserRightByFid(@NonNull String fid)
    {
        // Returns null both when the forum is unknown and when its entry has no minimum rights.
        TUserRightForum userRightForumObj = getUserRightByFid(fid);
        return userRightForumObj != null ? userRightForumObj.getMinUserRight() : null;
    }

    public static @Nullable TUserRightForum getUserRightByFid(@NonNull String fid)
    {
        TForumUserRightWrapper wrapperObj = getWrapper();
        // fid is checked for null even though it is annotated non-null, so a null id returns null
        // instead of throwing.
        if(wrapperObj != null && fid != null && wrapperObj.getForumList() != null)
        {
            for (int i = 0, iLen = wrapperObj.getForumList().size(); i < iLen; i ++)
            {
                TUserRightGroup userRightGroupObj = wrapperObj.getForumList().get(i);
                for (int j = 0, jLen = userRightGroupObj.getForums().size(); j < jLen; j++)
                {
                    TUserRightForum userRightForumObj = userRightGroupObj.getForums().get(j);
                    // Each top-level forum is tested before its subforums; with fid "12", a forum
                    // "12" returns before any subforum "12" under an earlier sibling could be
                    // found.
                    if (fid.equals(userRightForumObj.getFid()))
                    {
                        return userRightForumObj;
                    }

                    // Only one level of subforums is searched, and a null subforum list counts as
                    // zero entries.
                    for (int k = 0, kLen = userRightForumObj.getSubforums() != null ? userRightForumObj.getSubforums().size() : 0; k < kLen; k++)
                    {
                        TUserRightForum userRightForumObjInSub = userRightForumObj.getSubforums().get(k);
                        // Null subforum entries are skipped instead of failing the whole search.
                        if (userRightForumObjInSub != null && fid.equals(userRightForumObjInSub.getFid()))
                        {
                            return userRightForumObjInSub;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static @Nullable TUserRight getUserRightByType(@NonNull TUserRightMin min, @NonNull PermType type)
    {
        TUserRight userRight = null;
        // With a null min, every type falls through to a null result.
        if (min != null)
        {
            switch (type)
            {
                case VIEW:
                    userRight = min.getViewPerm();
                    break;

                case POST:
                    userRight = min.getPostPerm();
                    break;

                case REPLY:
                    userRight = min.getReplyPerm();
                    break;

                case POST_ATTACH:
                    userRight = min.getPostAttachPerm();
                    break;

                case ALLOW_POST_POLL:
                    userRight = min.getAllowPostPoll();
                    break;

                case SEND_PM:
                    userRight = min.getSendPM();
                    break;
            }
        }

        // The chosen right is logged as JSON, so a null result logs as a null value.
        TUtil.log(TAG, "getUserRightByType(" + type + ") UserRight: " + GsonHelper.getGson().toJson(userRight));
        return userRight;
    }

    public static void showUserRightDialogForPM(@NonNull Activity activity)
    {
        // Guards callers that pass null despite the annotation.
        if (activity == null) { return; }

        PermType type = PermType.SEND_PM;
        // A logged-out user gets a member built below with the guest title, group id "7", group
        // type "member" and zero credits, so the credit comparison and progress panel still have
        // values to use.
        TMember curMember = MyInfoManager.getInstance(activity).getMemberInfo() != null ? MyInfoManager.getInstance(activity).getMemberInfo() : new TMember();
        // Q: 係咪 Guest (沒有 Login) ？
        if (MyInfoManager.getInstance(activity).getMemberInfo() == null)
        {
            // A: 遊客 User ! 我地夾硬都要弄一個給佢
            curMember = new TMember();
            curMember.setGrouptitle(activity.getString(R.string.xd_member_guest));
            curMember.setGroupid("7");
            curMember.setGroupType("member");
            curMember.setCredits("0");
        }

        // PM rights come from the wrapper's own PM entry and not from any forum id.
        TUserRightForum userRightForumObj = getUserRightPM();
        TUserRightMin min = userRightForumObj != null ? userRightForumObj.getMinUserRight() : null;
        // Without PM rules this returns quietly; no fallback message is shown, unlike the forum
        // variant.
        if (min == null) { return; }

        TUserRight userRight = getUserRightByType(min, type);
        if (userRight == null)
        {
            TUtil.logError(TAG, "showUserRightDialogForPM(" + type + ") no user right found");
            return;
        }
        int memberCredits    = NumberUtil.parseInt(curMember.getCredits());
        // -1 is the fallback when the required credit is missing or not a number, and it means
        // there is no credit gap to show.
        int requiredCredits  = NumberUtil.parseInt(userRight.getCredit(), -1);
        TUtil.log(TAG, "showUserRightDialogForPM(" + type + ") credit member: " + memberCredits + ", required: " + requiredCredits);

        View llDlg = createDialogView(activity, type, curMember, userRight, memberCredits, requiredCredits, null, null, null);
        if (llDlg != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(llDlg);

            builder.setPositiveButton(R.string.xd_general_confirm, null);
            // The full-detail button is added only when there is a real credit gap; for example,
            // 30 credits against 50 required adds it, while a required value of -1 does not.
            if (requiredCredits >= 0 && memberCredits < requiredCredits)
            {
                // Copied into an effectively final local so the anonymous listener can capture it,
                // since curMember is reassigned above.
                TMember finalCurMember = curMember;
                builder.setNegativeButton(R.string.xd_general_fulldetail, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (activity != null)
                        {
                            NaviManager.viewUserRightForMember(activity, finalCurMember);
                        }
                    }
                });
            }
            builder.show();
        }
    }

    public static void showUserRightDialogForPostPerm(@NonNull Activity activity, @NonNull String fid, @NonNull String forumName)
    {
        // Post-permission dialog without a source tag for logging.
        showUserRightDialog(activity,fid,PermType.POST, forumName, null);
    }

    public static void showUserRightDialog(@NonNull Activity activity, @NonNull String fid, @NonNull PermType type, String source)
    {
        // Same as the five-argument form but with no forum name, so the POST messages are
        // formatted with a null name.
        showUserRightDialog(activity, fid, type, null, source);
    }

    public static void showUserRightDialog(@NonNull Activity activity, @NonNull String fid, @NonNull PermType type, @Nullable String forumName, @Nullable String source)
    {
        if (activity == null) { return; }

        TMember curMember = MyInfoManager.getInstance(activity).getMemberInfo() != null ? MyInfoManager.getInstance(activity).getMemberInfo() : new TMember();
        // Q: 係咪 Guest (沒有 Login) ？
        if (MyInfoManager.getInstance(activity).getMemberInfo() == null)
        {
            // A: 遊客 User ! 我地夾硬都要弄一個給佢
            curMember = new TMember();
            curMember.setGrouptitle(activity.getString(R.string.xd_member_guest));
            curMember.setGroupid("7");
            curMember.setGroupType("member");
            curMember.setCredits("0");
        }

        // Missing rules for the forum fall back to a generic per-type refusal message instead of
        // the credit dialog.
        TUserRightMin min = getMinUserRightByFid(fid);
        if (min == null) //Forum not found or no User Right Info
        {
            TUtil.logError(TAG, "showUserRightDialog(" + fid + ", " + type + ") no min user right found");
            String errMsg = getDefaultErrorMessageByType(activity, type, forumName);
            if (errMsg != null)
            {
                AppUtil.showDlg(activity, errMsg);
                // Logged only for POST and REPLY, because generalLog_NewThreadOrPostWarning
                // ignores the other types.
                generalLog_NewThreadOrPostWarning(activity, type, AB_GeneralLog.VALUE_TR_DES_REASON_NO_PERMISSION, fid, source);
            }
            return;
        }

        // 取回用戶所需的 perm & credit
        TUserRight userRight = getUserRightByType(min, type);
        if (userRight == null)
        {
            TUtil.logError(TAG, "showUserRightDialog(" + fid + ", " + type + ") no user right found");
            String errMsg = getDefaultErrorMessageByType(activity, type, forumName);
            if (errMsg != null)
            {
                AppUtil.showDlg(activity, errMsg);
                generalLog_NewThreadOrPostWarning(activity, type, AB_GeneralLog.VALUE_TR_DES_REASON_NO_PERMISSION, fid, source);
            }
            return;
        }
        int memberCredits    = NumberUtil.parseInt(curMember.getCredits());
        int requiredCredits  = NumberUtil.parseInt(userRight.getCredit(), -1);
        TUtil.log(TAG, "showUserRightDialog(" + fid + ", " + type + ") credit member: " + memberCredits + ", required: " + requiredCredits);

        // fid and source are passed only so the dialog builder can log the refusal reason.
        View llDlg = createDialogView(activity, type, curMember, userRight, memberCredits, requiredCredits, forumName, fid, source);
        if (llDlg != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(llDlg);

            builder.setPositiveButton(R.string.xd_general_confirm, null);

            TMember finalCurMember = curMember;
            // Unlike the PM dialog, the full-detail button is always offered here, even when there
            // is no credit gap.
            builder.setNegativeButton(R.string.xd_general_fulldetail, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (activity != null)
                    {
                        // Opens the rights page for this forum and the member whose credits were
                        // shown.
                        NaviManager.viewUserRightForFid(activity, fid, finalCurMember);
                    }
                }
            });

            builder.show();
        }
    }

    public static void showUserDisabledReply(@NonNull Context context)
    {
        // Reuses the permission layout with a fixed disabled-reply text and the progress panel
        // hidden, since no credit level applies.
        View llDlg = LayoutInflater.from(context).inflate(R.layout.view_member_permission_exp, null);
        if (llDlg != null)
        {
            TextView tvPermissionDesc = (TextView)llDlg.findViewById(R.id.tvPermissionDesc);
            if(tvPermissionDesc != null)
            {
                tvPermissionDesc.setText(context.getResources().getString(R.string.xd_admin_member_disabled_reply));
            }
            View loExp = llDlg.findViewById(R.id.loExp);
            if(loExp != null)
            {
                loExp.setVisibility(View.GONE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(llDlg);

            builder.setPositiveButton(R.string.xd_general_confirm, null);

            builder.show();
        }
    }

    private static View createDialogView(@NonNull Activity activity, @NonNull PermType type, @NonNull TMember member, @NonNull TUserRight userRight, int memberCredits, int requiredCredits, @Nullable String forumName, @Nullable String fid, @Nullable String source)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the AlertDialog attaches the view itself.
        @SuppressLint("InflateParams") View rootLlDlg = inflater.inflate(R.layout.view_member_permission_exp, null);

        if(rootLlDlg == null){ return null; }

        TextView tvPermissionDesc = (TextView)rootLlDlg.findViewById(R.id.tvPermissionDesc);
        if(tvPermissionDesc != null)
        {
            // By default the message names the level required, taken from userRight.getName().
            String errMsg = getErrorMessageByType(activity, type, userRight.getName(), forumName);

            // If the member already meets the credit, for example 80 against 50 required, the
            // refusal is not about credits, so the generic message replaces the level message and
            // the case is logged as a lack of permission.
            if (requiredCredits >= 0 && memberCredits >= requiredCredits)
            {
                errMsg = getDefaultErrorMessageByType(activity, type, forumName);
                TUtil.logError(TAG, "createDialogView(" + type + ") credit member: " + memberCredits + ", required: " + requiredCredits + ", Strange case that memberCredit > requiredCredits but not allowed.");
                generalLog_NewThreadOrPostWarning(activity, type, AB_GeneralLog.VALUE_TR_DES_REASON_NO_PERMISSION, fid, source);
            }

            tvPermissionDesc.setText(errMsg);
        }
        View loExp = rootLlDlg.findViewById(R.id.loExp);
        if(loExp != null)
        {
            // The progress panel starts hidden and is shown below only for a credit gap.
            loExp.setVisibility(View.GONE);
        }

        // Only a member-type group with a real gap sees progress; for example, 40 of 100 credits
        // shows the panel with the current group title, the target level name and a bar at 40 out
        // of 100.
        if ("member".equalsIgnoreCase(member.getGroupType()) && requiredCredits >= 0 && memberCredits < requiredCredits)
        {
            if(loExp != null)
            {
                loExp.setVisibility(View.VISIBLE);
            }

            TextView tvCurrentLevel = (TextView) rootLlDlg.findViewById(R.id.tvCurrentLevel);
            if (tvCurrentLevel != null)
            {
                tvCurrentLevel.setText(member.getGrouptitle()); /* 會員等級 */
            }

            TextView tvNextLevel = (TextView) rootLlDlg.findViewById(R.id.tvNextLevel);
            if (tvNextLevel !=null)
            {
                tvNextLevel.setText(userRight.getName()); /* 下個等級 */
            }

            ProgressBar pb = (ProgressBar)rootLlDlg.findViewById(R.id.pbExp);
            pb.setMax(requiredCredits);
            pb.setProgress(memberCredits);

            // Logged as not enough score, in contrast to the no-permission reason used elsewhere.
            generalLog_NewThreadOrPostWarning(activity, type, AB_GeneralLog.VALUE_TR_DES_REASON_NOT_ENOUGH_SCORE, fid, source);
        }

        return rootLlDlg;
    }

    private static void generalLog_NewThreadOrPostWarning(Context context, @NonNull PermType type, String reason, String fid, String source)
    {
        // Skips logging when no usable context is available.
        if(context == null || context.getApplicationContext() == null)
        {return;}

        String dType = null;

        // Only new-thread (POST) and reply (REPLY) refusals map to a log type; every other
        // PermType ends with dType null and nothing is logged.
        if(type == PermType.POST)
        {
            dType = AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_THREAD;
        }
        else if(type == PermType.REPLY)
        {
            dType = AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST;
        }

        if(dType == null)
        {return;}

        ABTestManager.addGeneralLog_NewThreadOrPostWarning(context, dType, reason ,fid, source);
    }

    public static @Nullable String getDefaultErrorMessageByType(@NonNull Context context, @NonNull PermType type,@Nullable String forumName)
    {
        String errMsg = null;
        // Generic text per type that does not depend on a level name; VIEW, REPLY, attachment,
        // poll and PM messages take no forum name.
        switch (type)
        {
            case VIEW:
                errMsg = context.getString(R.string.xd_general_no_view_fid_permission);
                break;

            case POST:
                // forumName is formatted into the string and may be null when the caller has none.
                errMsg = context.getString(R.string.xd_createPost_premissionNotAllowAtThisForum, forumName);
                break;

            case REPLY:
                errMsg = context.getString(R.string.xd_postList_noPremissionReply);
                break;

            case POST_ATTACH:
                errMsg = context.getString(R.string.xd_createPost_premissionNotAllowPostAttachment);
                break;

            case ALLOW_POST_POLL:
                errMsg = context.getString(R.string.xd_createPost_premissionNotAllowCreateVote);
                break;

            case SEND_PM:
                errMsg = context.getString(R.string.xd_pm_premissionNotAllowSendPM);
                break;
        }

        return errMsg;
    }

    public static @Nullable String getErrorMessageByType(@NonNull Context context, @NonNull PermType type, @NonNull String userRightName,@Nullable String forumName)
    {
        String errMsg = null;
        // A null level name returns null, so the caller's TextView would be set to null text.
        if (userRightName != null)
        {
            switch (type)
            {
                case VIEW:
                    errMsg = context.getString(R.string.xd_permission_errMsgViewperm, userRightName);
                    break;

                case POST:
                    errMsg = context.getString(R.string.xd_permission_errMsgPostperm, userRightName, forumName);
                    break;

                case REPLY:
                    errMsg = context.getString(R.string.xd_permission_errMsgReplyperm, userRightName);
                    break;

                case POST_ATTACH:
                    errMsg = context.getString(R.string.xd_permission_errMsgPostattach, userRightName);
                    break;

                case ALLOW_POST_POLL:
                    errMsg = context.getString(R.string.xd_permission_errMsgPostpoll, userRightName);
                    break;

                case SEND_PM:
                    errMsg = context.getString(R.string.xd_permission_errMsgNewPM, userRightName);
                    break;
            }
        }
        return errMsg;
    }

    public static @Nullable Request<?> sync(@Nullable Context context, @Nullable Callbacks callbacks)
    {
        TUtil.log(TAG, "sync() w/ Callbacks");
        // With no context no request is made, and the caller gets null without any callback.
        if (context == null) { return null; }
        TPhoneService phoneService = TPhoneService.newInstance(TAG);
        // The returned Request lets the caller cancel the fetch; success goes to onSyncResponse
        // and failure to CustomErrorListener.
        return phoneService.configGetConfigForumUserRight(
                response -> onSyncResponse(callbacks, context, response),
                new CustomErrorListener(context, callbacks));
    }

    private static void onSyncResponse(@Nullable Callbacks callbacks, @NonNull Context context, @Nullable TForumUserRightWrapper reponse)
    {
        // A reply without a forum list is rejected and nothing is saved, so the previous rules
        // stay in force.
        if (reponse == null || reponse.getForumList() == null)
        {
            TUtil.logError(TAG, "sync(): Invalid response");
            if (callbacks != null) { callbacks.onForumUserRightFinished(false, reponse, new VolleyError(context.getString(R.string.xd_general_noData))); }
            return;
        }

        /* 更新本地資訊 */
        save(reponse);

        // Called only after save, so the callback already sees the new rules through getWrapper.
        if (callbacks != null) { callbacks.onForumUserRightFinished(true, reponse, null); }
    }

    //============================================ Misc ==========================================//

    public enum PermType { VIEW, POST, REPLY, POST_ATTACH, ALLOW_POST_POLL, SEND_PM }

    public static class CustomErrorListener extends ToastErrorListener
    {
        /**
         * May be null; the error path then only shows the toast and writes the logs.
         */
        Callbacks callbacks;

        public CustomErrorListener(Context context, Callbacks callbacks)
        {
            super(context);
            this.callbacks = callbacks;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            // The parent class shows the error toast before the extra logging and the callback
            // run.
            super.onErrorResponse(error);

            // Service status errors carry an extra object from the server, which is dumped as JSON
            // for diagnosis.
            if (error instanceof NWServiceStatusError)
            {
                TUtil.logError(TAG, VolleyErrorHelper.getMessage(error, getContext()));
                Object obj = ((NWServiceStatusError) error).getObject();
                if (obj != null)
                {
                    TUtil.logError(TAG, "onErrorResponse: " + GsonHelper.getGson().toJson(obj) );
                }
            }

            // The callback gets no result, only the Volley error.
            if (callbacks != null) { callbacks.onForumUserRightFinished(false, null, error); }
        }
    }

    /**
     * Reply of the forum_user_right config: keeps it and tells the caller.
     */
    public static void handleSyncResponse(Callbacks callbacks, Context context, TForumUserRightWrapper wrapper)
    {
        // Unlike onSyncResponse, this saves any non-null wrapper even when its forum list is null.
        if (wrapper != null) save(wrapper);
        // Reports success purely on whether a wrapper was given, always with a null error.
        if (callbacks != null) callbacks.onForumUserRightFinished(wrapper != null, wrapper, null);
    }
}
