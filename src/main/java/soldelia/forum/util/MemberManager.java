/*
 * Keeps the signed-in forum member and the stored credentials used to sign in again, and runs
 * login, logout and registration requests through TPhoneService. A single instance is created
 * lazily by getInstance, which loads the persisted member into a static field that the static
 * accessors share. clearMemberData drops both the member and that instance, so the next
 * getInstance reloads from preferences. Each login path builds an AutoLogin and fires a request;
 * on success, updateMemberData persists the member and credentials and resyncs dependent managers,
 * and only then is the caller's Callbacks told the outcome. autologin picks the forum or Facebook
 * path from the stored site id, and the two dialog methods share one static AlertDialog slot.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.branch.referral.Branch;

import java.io.Serializable;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ads.AdDataLogger;
import soldelia.forum.ads.DfpTrackingPixel;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.R;
import soldelia.forum.comm.CookieManager;
import soldelia.forum.dto.AutoLogin;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TMemberLoginWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto_legacy.TLegacyAutoLogin;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.gcm.GcmOneSignalManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.upf.NWUPFTrackManager;

public class MemberManager {
    private static final String TAG = MemberManager.class.getSimpleName();

    // Experiment 11 (ad config fetched again after a member change); ABTest_Discuss no longer
    // lists it, so its id and action live here.
    private static final String EXPT11 = "11";

    /**
     * Re-syncs the ad configuration with no completion listener. It is called from
     * updateMemberData and clearMemberData, and only while experiment EXPT11 is active.
     */
    private static void expt11_fetchAdConfig(Context context) {
        NWAdManager.sync(context, null);
    }

    /**
     * Describes an action to resume after a login or verification step; isInactiveUser stores one
     * in a Bundle under the key "actionMsg". Being Serializable lets it go through
     * putSerializable, but the data field is an Object, so whatever is put there must also be
     * Serializable or writing the Bundle fails.
     */
    public static class RequestLoginDoneActionMsg implements Serializable
    {
        public String action = null;
        public Object data = null;
        /**
         * Stays 0 unless the constructor taking an int is used.
         */
        public int position;
        public String ga_from; //Analytics name

        public RequestLoginDoneActionMsg(String action){
            // Delegates with null data, so position and ga_from keep their defaults.
            this(action, null);
        }

        public RequestLoginDoneActionMsg(String action, Object data){
            this.action = action;
            this.data = data;
        }

        public RequestLoginDoneActionMsg(String action, Object data, int position){
            this.action = action;
            this.data = data;
            this.position = position;
        }

        public RequestLoginDoneActionMsg(String action, Object data, String ga_from){
            this.action = action;
            this.data = data;
            this.ga_from = ga_from;
        }
    }

    /**
     * Completion hooks for the asynchronous operations: login paths report through onLoginFinished
     * and logout through onLogoutFinished, with a null error on success.
     */
    public interface Callbacks
    {
        void onLoginFinished(boolean success, VolleyError error);
        void onLogoutFinished(boolean success, VolleyError error);
    }

    /**
     * Preference file shared by the member record, the stored AutoLogin credentials and the auth
     * code; the three PREF_KEY values below are keys inside it.
     */
    public static final String PREF_FILENAME      = "member-v2";
    public static final String PREF_KEY_AUTOLOGIN = "autologin";
    public static final String PREF_KEY_MEMBER    = "member";
    public static final String PREF_KEY_AUTHCODE = "authCode";

    /**
     * Site ids stored in AutoLogin. autologin dispatches on them, so a stored AutoLogin with any
     * other site id does not log in.
     */
    public static final String REG_FROM_FORUM     = "D";
    public static final String REG_FROM_FACEBOOK  = "F";

    /**
     * Login type values sent with the login request. loginByForum substitutes LOGIN_TYPE_USERNAME
     * for null, and migrated legacy data uses LOGIN_TYPE_UID when only a uid was stored.
     */
    public static final String LOGIN_TYPE_USERNAME = "username";
    public static final String LOGIN_TYPE_PHONE    = "phone";
    public static final String LOGIN_TYPE_UID      = "uid";

    /**
     * Returned by getUserProfile in place of a uid when no member is loaded.
     */
    public static final String GUEST_USER_PROFILE   = "guest";

    private final String memberPrefKey = "member";

    /**
     * Created lazily by getInstance and set back to null by clearMemberData.
     */
    private static MemberManager instance;
    /**
     * Static, so the static accessors (getUserProfile, memberGroupTitle, memberRegDate,
     * memberRegBy) read the same member as the instance methods; it is overwritten each time an
     * instance is constructed.
     */
    private static TMember       currentMember;
    /**
     * One slot for whichever dialog either show method displayed last; each method dismisses the
     * previous dialog before storing its new one.
     */
    public static AlertDialog sAlertDialog = null;

    /**
     * Reads the persisted member at once, so a fresh instance created after clearMemberData
     * reflects whatever the preference store now holds.
     */
    private MemberManager(Context cxt) {
        if ( cxt == null )
            throw new IllegalStateException("Context must not be null.");
        currentMember = load(cxt);
    }

    /**
     * Synchronized so concurrent first calls create only one instance. The Context is used only on
     * that first creation and is ignored afterwards.
     */
    public static synchronized MemberManager getInstance(Context cxt) {
        if (instance == null) {
            instance = new MemberManager(cxt);
            TUtil.log(TAG, "created new instance!");
        }
        return instance;
    }

    public TMember getMember() {
        return currentMember;
    }

    /**
     * Changes only the in-memory member; save writes to preferences first and then calls this.
     */
    public void setMember(TMember member) {
        TUtil.log(TAG, "setMember()");
        currentMember = member;
    }

    /**
     * Logged-in state is simply a non-null member, with no cookie or token check here;
     * isMemberCookieInvalid covers the cookie.
     */
    public boolean isLogin() {
        return currentMember != null;
    }

    public boolean isAdmin()
    {
        if (isLogin() == false)
            return false;

        // Membership in any of these group ids counts as admin. A member with a null group id
        // matches none of them, because equals with a null argument returns false.
        String adminGroupIDs[] = {"1", "2", "26", "31"};
        for (String adminGroupID : adminGroupIDs) {
            if (adminGroupID.equals(currentMember.getGroupid()))
                return true;
        }

        return false;
    }

    /**
     * The Context argument is not read; the result is the member's uid, or GUEST_USER_PROFILE when
     * no member is loaded.
     */
    public static String getUserProfile(Context cxt)
    {
        return (currentMember == null) ? GUEST_USER_PROFILE : currentMember.getUid();
    }

    /**
     * Returns true only when a member is logged in. Otherwise it opens the login screen, passing
     * actionFlag, title and msg through, and returns false. A null activity returns false without
     * navigating.
     */
    public boolean checkIfLoginDone(Activity activity, Intent actionFlag, String title, String msg)
    {
        if(activity == null)
            return false;

        boolean isLogin = isLogin();
        if(!isLogin)
        {
            // launch login screen
            NaviManager.viewMemberLogin(activity, actionFlag, title, msg);
        }
        return isLogin;
    }

    public static String memberGroupTitle()
    {
        return currentMember == null ? null : currentMember.getGrouptitle();
    }

    /**
     * Only group id "8" is treated as unverified. With no member the result is true, which is why
     * isInactiveUser also checks isLogin.
     */
    public boolean isMemberVerified()
    {
        return currentMember == null ? true :
                !"8".equals(currentMember.getGroupid());
    }

    /**
     * The constructor stores this result directly as currentMember, so its value is whatever
     * PrefUtil.getClass returns for the PREF_KEY_MEMBER entry.
     */
    protected TMember load(Context cxt) {
        return (TMember)PrefUtil.getClass(cxt, PREF_FILENAME, PREF_KEY_MEMBER, TMember.class);
    }

    /**
     * Returns false without touching memory when cxt is null or the write fails. Only a successful
     * write replaces currentMember, which keeps memory and storage in step.
     */
    protected boolean save(Context cxt, TMember input) {
        boolean result = false;
        if ( cxt != null )
        {
            result = PrefUtil.setClass(cxt, PREF_FILENAME, PREF_KEY_MEMBER, input);
            if (result)
                setMember(input);
        }
        return result;
    }

    /**
     * Clears the stored member entry by writing null. Unlike save, it leaves currentMember alone,
     * and clearMemberData resets that itself.
     */
    protected boolean remove(Context cxt) {
        boolean result = false;
        if ( cxt != null )
            result = PrefUtil.setClass(cxt, PREF_FILENAME, PREF_KEY_MEMBER, null);
        return result;
    }

    /**
     * Overwrites any stored credentials; both updateMemberData and the legacy migration call it.
     */
    public boolean saveAutoLogin(Context cxt, AutoLogin input){
        TUtil.log(TAG, "saveAutoLogin()");
        return PrefUtil.setClass(cxt, PREF_FILENAME, PREF_KEY_AUTOLOGIN, input);
    }

    /**
     * Nothing of type AutoLogin stored gives null, because the instanceof check below also rejects
     * null.
     */
    public AutoLogin loadAutoLogin(Context cxt)
    {
        TUtil.log(TAG, "loadAutoLogin()");

        AutoLogin autoLogin = null;
        Object obj = PrefUtil.getClass(cxt, PREF_FILENAME, PREF_KEY_AUTOLOGIN, AutoLogin.class);

        if (obj instanceof AutoLogin)
        {
            autoLogin = (AutoLogin) obj;
            TUtil.log(TAG, "loadAutoLogin: v3 autologin found!");
        }

        return autoLogin;
    }

    public boolean removeAutoLogin(Context cxt){
        TUtil.log(TAG, "removeAutoLogin()");
        return PrefUtil.remove(cxt, PREF_FILENAME, PREF_KEY_AUTOLOGIN);
    }

    /**
     * Reads through the three-argument PrefUtil.getClass under the name "member", the same name
     * the migration later passes to PrefUtil.remove.
     */
    private static TLegacyAutoLogin loadLegacyAutoLogin(Context cxt){
        TUtil.log(TAG, "loadLegacyAutoLoginData()");
        return (TLegacyAutoLogin)PrefUtil.getClass(cxt, "member", TLegacyAutoLogin.class);
    }

    /**
     * Migrates legacy v2 autologin data to the v3 autologin data, if no v3 data is stored yet.
     */
    public boolean checkIfLegacyAutoLoginExisting(Context cxt){
        TUtil.log(TAG, "checkIfLegacyAutoLoginExisting()");

        // Stays false unless a migrated AutoLogin is actually saved, so false covers both "nothing
        // to migrate" and a failed save.
        boolean saveAutoLoginResult = false;
        AutoLogin savedAutoLogin = loadAutoLogin(cxt);

        // Existing v3 data takes precedence; when it is present, the legacy data is not read or
        // removed.
        if (savedAutoLogin == null)
        {
            TUtil.logError(TAG, "checkIfLegacyAutoLoginExisting() no current autologin data found, attempt to load legacy autologin data");

            boolean legacyDataFound = loadLegacyAutoLogin(cxt) != null;

            TUtil.log(TAG, "checkIfLegacyAutoLoginExisting() check Legacy v2 AutoLogin is existing: "+legacyDataFound);

            if (legacyDataFound)
            {
                // convert Legacy data -> v3 autologin data and remove the legacy data
                TUtil.log(TAG, "loadAutoLoginIfLegacyAutoLoginExisting()");

                AutoLogin v3AutoLogin = null;
                // The legacy data is read again here instead of reusing the check above, so the
                // null test below applies to this second read.
                TLegacyAutoLogin legacyAutoLogin = loadLegacyAutoLogin(cxt);

                TUtil.log(TAG, "loadAutoLoginIfLegacyAutoLoginExisting: Legacy v2 AutoLogin found: " + (legacyAutoLogin != null));

                if (legacyAutoLogin != null)
                {
                    String username = legacyAutoLogin.getUsername();
                    String uid = legacyAutoLogin.getUid();
                    String password = legacyAutoLogin.getPassword();
                    String questionId = legacyAutoLogin.getQuestionID();
                    String answerHint = legacyAutoLogin.getAnswerHint();

                    boolean loginByUid = false;
                    // A legacy record with only a uid is migrated with the uid as the login name
                    // and LOGIN_TYPE_UID; if both are present the username is kept. Example:
                    // username null and uid "123" give loginUsername "123" with type uid.
                    if (username == null && uid != null)
                    {
                        username = uid;
                        loginByUid = true;
                    }

                    // At least one of name or password must be non-empty. If neither is, nothing
                    // is built, the legacy data stays, and the method returns false.
                    if (AppUtil.isValidStr(username) || AppUtil.isValidStr(password))
                    {
                        v3AutoLogin = new AutoLogin();
                        v3AutoLogin.setSite_id( REG_FROM_FORUM );
                        v3AutoLogin.setLoginType( loginByUid ? LOGIN_TYPE_UID : LOGIN_TYPE_USERNAME );
                        v3AutoLogin.setLoginUsername( username );
                        v3AutoLogin.setLoginPassword( password );
                        v3AutoLogin.setLoginSecurityQuestionId( questionId );
                        v3AutoLogin.setLoginSecurityAnswer( answerHint );

                        // The legacy entry is removed as soon as the v3 object is built, before
                        // the save below.
                        if (PrefUtil.remove(cxt, "member"))
                        {
                            TUtil.logError(TAG, "loadAutoLoginIfLegacyAutoLoginExisting() legacy autologin data is removed!");
                        }
                    }
                }

                TUtil.log(TAG, "loadAutoLoginIfLegacyAutoLoginExisting return: " + (v3AutoLogin != null));

                if (v3AutoLogin != null)
                {
                    // save it up to comply migrate to v3 autologin data
                    saveAutoLoginResult = saveAutoLogin(cxt, v3AutoLogin);
                }
            }
        }

        return saveAutoLoginResult;
    }


    /**
     * Starts the Facebook login request with a new AutoLogin holding site id REG_FROM_FACEBOOK,
     * the email and the token. On success the shared response listener persists that AutoLogin for
     * later autologin. Returns the request object from TPhoneService.
     */
    public Request<?> loginByFacebook(final Context cxt, String fbEmail, String fbToken, final Callbacks callbacks)
    {
        TUtil.printMessage(TAG, "loginByFacebook()");

        final AutoLogin autoLogin = new AutoLogin();
        autoLogin.setSite_id( REG_FROM_FACEBOOK );
        autoLogin.setFbToken( fbToken );
        autoLogin.setFbEMail( fbEmail );

        return TPhoneService.newInstance( this ).memberFacebookLogin(
                createLoginResponseListener(cxt, autoLogin, callbacks),
                createLoginErrorListener(cxt, callbacks), fbEmail, fbToken);
    }

    /**
     * Refreshes the Facebook user info first and calls loginByFacebook only from that callback. As
     * a result this method returns null and the login request is not available to the caller. cxt
     * is cast to Activity below, so any other Context type throws ClassCastException.
     */
    public Request<?> autoLoginByFacebook(final Context cxt, final AutoLogin autoLogin, final Callbacks callbacks)
    {
        TUtil.log(TAG, "autoLoginByFacebook()");
        Request<?> result = null;

        boolean canLogin = autoLogin != null &&
                    AppUtil.isValidStr(autoLogin.getFbEMail()) &&
                    AppUtil.isValidStr(autoLogin.getFbToken());

        if (canLogin)
        {
            Activity activity = (Activity) cxt;

            FacebookHelper.OnFbUserInfoObtained userInfoListener = new FacebookHelper.OnFbUserInfoObtained() {
                @Override
                public void onComplete(final FacebookHelper.FacebookUser user, final String profileUrl, final String fbToken) {

                    TUtil.log(TAG, "Facebook email >>> "+(user != null ? user.getEmail() : null));
                    TUtil.log(TAG, "Facebook pic url >>> "+profileUrl);
                    TUtil.log(TAG, "Facebook token >>> "+(fbToken != null));

                    // A null Context stops here before any login request is made.
                    if (cxt == null)
                        return;

                    // Both a user and a token are needed. When either is missing, the failure is
                    // only logged and the caller's callbacks receive nothing.
                    boolean isLoggedIn = user != null && fbToken != null;

                    if (isLoggedIn)
                    {
                        // update latest fb token to store for auto login so that it can login next time
                        autoLogin.setFbToken( fbToken );
                        // The autoLogin passed in is not saved here. loginByFacebook builds its
                        // own AutoLogin from this email and token, and that is the one the
                        // response listener stores.
                        loginByFacebook(cxt, autoLogin.getFbEMail(), autoLogin.getFbToken(),callbacks);

                        TUtil.logError(TAG, "autoLoginByFacebook(): fire API now...");
                    }
                    else
                    {
                        TUtil.logError(TAG, "[DEBUG] FB get user info fail");
                    }
                }
            };

            FacebookHelper.getFbUserInfo( activity, userInfoListener );
        }
        else
        {
            TUtil.logError(TAG, "autoLoginByFacebook(): autoLogin null ");

            // Invalid stored data is reported synchronously, before this method returns.
            if (callbacks != null)
            {
                VolleyError error = new VolleyError("ERROR - Invalid FB login data");

                callbacks.onLoginFinished(false, error);
            }
        }

        return result;
    }

    /**
     * The optional security question and answer are copied into the AutoLogin only when non-empty,
     * but the request receives them exactly as passed. The AutoLogin becomes the stored
     * credentials once the response listener runs.
     */
    public Request<?> loginByForum(Context cxt, String loginType, String loginUsername, String loginPassword, String securityQuestionId, String securityAnswer, Callbacks callbacks)
    {
        TUtil.log(TAG, "loginByForum() loginType: " + loginType);

        // A null type falls back to LOGIN_TYPE_USERNAME, and that value is also what gets stored
        // for later autologin.
        if(loginType == null)
            loginType = LOGIN_TYPE_USERNAME;

        final AutoLogin autoLogin = new AutoLogin();

        autoLogin.setSite_id( REG_FROM_FORUM );
        autoLogin.setLoginType( loginType );
        autoLogin.setLoginUsername( loginUsername );
        autoLogin.setLoginPassword( loginPassword );

        if(AppUtil.isValidStr(securityQuestionId))
            autoLogin.setLoginSecurityQuestionId(securityQuestionId);

        if(AppUtil.isValidStr(securityAnswer))
            autoLogin.setLoginSecurityAnswer(securityAnswer);

        // For phone logins, the entered value is also kept in the email/phone field of the stored
        // credentials.
        if( LOGIN_TYPE_PHONE.equals(loginType) )
        {
            autoLogin.setLoginEmailPhone(loginUsername);
        }

        return TPhoneService.newInstance( TAG ).memberLogin(
                createLoginResponseListener(cxt, autoLogin, callbacks),
                createLoginErrorListener(cxt, callbacks),
                loginType, loginUsername, loginPassword, securityQuestionId, securityAnswer
        );
    }

    /**
     * Returns null without calling callbacks when the data is null or its site id is empty. A site
     * id other than REG_FROM_FORUM or REG_FROM_FACEBOOK also returns null silently, and the
     * Facebook path returns null even when it proceeds.
     */
    public Request<?> autologin(Context cxt, AutoLogin autoLogin, Callbacks callbacks){
        TUtil.log(TAG, "autologin()");
        if (autoLogin == null ||
            AppUtil.isValidStr( autoLogin.getSite_id() ) == false)
        {
            Log.e(TAG, "autologin(): ERROR - Invalid data");
            return null;
        }

        Request<?> resultRequest = null;

        String site_id = autoLogin.getSite_id();
        if( REG_FROM_FORUM.equals( site_id ))
        {
            //Forum
            resultRequest = autoLoginByForum(cxt, autoLogin, callbacks);
        }
        else if( REG_FROM_FACEBOOK.equals( site_id ))
        {
            //Facebook
            resultRequest = autoLoginByFacebook(cxt, autoLogin, callbacks);
        }

        return resultRequest;
    }

    /**
     * Replays the stored forum fields through loginByForum, where a null login type becomes
     * LOGIN_TYPE_USERNAME.
     */
    public Request<?> autoLoginByForum(Context cxt, AutoLogin autoLogin, Callbacks callbacks)
    {
        TUtil.log(TAG, "autoLoginByForum()");
        Request<?> result = null;

        boolean canLogin = autoLogin != null;

        if (canLogin)
        {
            String loginType             = autoLogin.getLoginType();
            String loginUsername         = autoLogin.getLoginUsername();
            String loginPassword         = autoLogin.getLoginPassword();
            String loginSecurityQuestion = autoLogin.getLoginSecurityQuestionId();
            String loginSecurityAnswer   = autoLogin.getLoginSecurityAnswer();

            result = loginByForum(cxt, loginType, loginUsername,
                    loginPassword, loginSecurityQuestion, loginSecurityAnswer, callbacks);
        }
        else
        {
            TUtil.logError(TAG,"autoLoginByForum(): autoLogin null ");

            if (callbacks != null)
            {
                VolleyError error = new VolleyError("ERROR - Invalid login data");

                callbacks.onLoginFinished(false, error);
            }
        }

        return result;
    }

    /**
     * Local member data is cleared only after the server answers successfully; on an error
     * response, nothing local changes.
     */
    public void logout(Context cxt, final Callbacks callbacks) {
        TUtil.log(TAG, "logout()");
        fireApiLogout(cxt, callbacks);
    }

    protected void fireApiLogout(final Context cxt, final Callbacks callbacks) {
        TUtil.log(TAG, "fireApiLogout()");

        // The response body is not inspected, so any successful response counts as logged out.
        TPhoneService.newInstance(TAG).memberLogout(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                TUtil.log("Logout Success!");
                // History and the Facebook session are cleared before clearMemberData, which also
                // resets the singleton. The callback runs last, so the caller already sees isLogin
                // return false.
                ApiHistoryLogManager.clearHistory( cxt ); //clear history
                fireFacebookLogout();
                clearMemberData(cxt);

                if(callbacks!=null)
                    callbacks.onLogoutFinished(true, null);
            }
        }, new ToastErrorListener(cxt)
        {
            @Override
            public boolean handleErrorResponse(VolleyError error)
            {
                // The base handling runs first, then the failure is reported to callbacks.
                super.handleErrorResponse(error);
                if(callbacks!=null)
                    callbacks.onLogoutFinished(false, error);
                return true;
            }
        });
    }

    private static void fireFacebookLogout()
    {
        TUtil.log(TAG, "fireFacebookLogout()");

        FacebookHelper.closeActiveSession();
        TUtil.logError(TAG, "fireFacebookLogout(): FB session closed.");
    }

    /**
     * Runs after a successful login. member must be non-null when autoLogin is given, since its
     * fields are read. With a null cxt, only the CrashlyticsHelper call at the end runs.
     */
    protected void updateMemberData(final Context cxt, final TMember member, AutoLogin autoLogin)
    {
        TUtil.log(TAG, "updateMemberData()");

        if (cxt != null)
        {
            // The result of save is ignored, so the steps below run even if the member could not
            // be written.
            save(cxt, member);

            // Display fields are copied from the member into the AutoLogin. That same object is
            // then added to MultiUserAccountManager and saved as the current autologin.
            if (autoLogin != null) {
                autoLogin.setDisplayUsername(member.getUsername());
                autoLogin.setDisplayAvatar(member.getAvatar());
                autoLogin.setDisplayUid(member.getUid());
                MultiUserAccountManager multiUserAcctMgr = MultiUserAccountManager.newInstance(cxt);
                multiUserAcctMgr.addAccount(autoLogin);
                saveAutoLogin(cxt, autoLogin);
            }


            ConfigSmiliesManager.sync(cxt, null);


            //Register Notification Token
            GcmOneSignalManager mgr = GcmOneSignalManager.getInstance(cxt);
            mgr.registerToken();

            FeatureManager.sync( cxt, null );

            // Per-user local state is reset on a member change. clearMemberData resets the same
            // managers, but it also clears MyBlockUserManager and calls Branch logout in place of
            // setIdentity.
            if (AppUtil.isDiscussApp()) {
                // reload AB test
                ABTestManager.getInstance(cxt).reloadDueToUserChange();

                // clear Home Latest Thread Read records
                HomeLatestThreadReadManager.getInstance(cxt).destroy();

                // clear local Post List search history
                PostListSearchHistoryManager.getInstance(cxt).destroy();

                // The %s format passes the uid as text; a null uid becomes the string "null"
                // rather than throwing.
                Branch.getInstance().setIdentity( String.format( "%s", member.getUid() ) );

                AdDataLogger.destroy();

                VisitedFidsHistoryManager.getInstance(cxt).destroy(); //visited topics

                WaterPostFilterManager.getInstance(cxt).destroy(); //water flag filter
            }

            // The ad config is refetched only while experiment EXPT11 is active. The check runs
            // after any AB test reload above.
            if ( ABTestManager.getInstance(cxt).isExptActive(EXPT11) ) {
                expt11_fetchAdConfig(cxt);
            }

            // Start - Track Member Login marketing event to UPF
            new Handler().postDelayed(new Runnable() {
                // Runs two seconds later on the Handler's Looper. new Handler() binds to the
                // calling thread's Looper, so this method needs a thread that has one, such as the
                // main thread where Volley delivers responses.
                public void run() {
                    NWUPFTrackManager.log(cxt, "Member Login");
                    
                    new DfpTrackingPixel().logAppUserSegments(cxt, "Member Login");
                }
            }, 2000);
            // End - Track Member Login marketing event to UPF

        }

        // Runs even when cxt is null.
        CrashlyticsHelper.logUser(member);
    }

    /**
     * Full clear, including the server resyncs and the logout tracking event.
     */
    public void clearMemberData(final Context cxt){
        clearMemberData(cxt, true);
    }

    /**
     * In-memory state and caches are cleared first, so they are cleared even when cxt is null;
     * persisted data and per-user managers need cxt. needSyncApi false skips the feature, ad and
     * smilies resyncs and the tracking event.
     */
    public void clearMemberData(final Context cxt, boolean needSyncApi)
    {
        TUtil.log(TAG, "clearMemberData()");

        setMember(null);
        CookieManager.getInstance().clearMemberCookieInStore();
        ForumDetailsManager.clearAllForumDetailsCache();
        CacheDataByIdHelper.clearAllCache();

        if (cxt != null)
        {
            //Clear Cache
            removeAutoLogin(cxt);
            // Stored credentials and the stored member record are removed together.
            remove(cxt);
            MyInfoManager.getInstance(cxt).clearAppBadge(); //badge number should not record anymore
            MyInfoManager.getInstance(cxt).destroy(cxt);
            PersonalizeManager.getInstance(cxt).destroy(cxt); //user data does not remain
            // commit() writes synchronously, so the auth code that getAuthCode reads is gone
            // before the steps below run.
            cxt.getSharedPreferences(MemberManager.PREF_FILENAME, Context.MODE_PRIVATE).edit().remove(PREF_KEY_AUTHCODE).commit();
            ForumAdminUtil.clearAdminSession(); //Clear any admin related

            if (AppUtil.isDiscussApp()) {
                // reload AB test
                ABTestManager.getInstance(cxt).reloadDueToUserChange();

                // clear Home Latest Thread Read records
                HomeLatestThreadReadManager.getInstance(cxt).destroy();

                // clear local Post List search history
                PostListSearchHistoryManager.getInstance(cxt).destroy();

                MyBlockUserManager.getInstance(cxt).destroy();

                // Clears the Branch identity that updateMemberData set.
                Branch.getInstance().logout();

                AdDataLogger.destroy();

                VisitedFidsHistoryManager.getInstance(cxt).destroy(); //visited topics

                WaterPostFilterManager.getInstance(cxt).destroy(); //water flag filter
            }

            if (needSyncApi)
            {
                FeatureManager.sync( cxt, null );

                if ( ABTestManager.getInstance(cxt).isExptActive(EXPT11) ) {
                    expt11_fetchAdConfig(cxt);
                }

                //Clear Smilies Manager
                //delete all smilies first, then sync again
                ConfigSmiliesManager.remove(cxt);
                ConfigSmiliesManager.sync(cxt, null);

                // Start - Track Member Logout marketing event to UPF
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        NWUPFTrackManager.log(cxt, "Member Logout");

                        new DfpTrackingPixel().logAppUserSegments(cxt, "Member Logout");
                    }
                }, 2000);
                // End - Track Member Logout marketing event to UPF
            }
            else
            {
                TUtil.logError( TAG, "clearMemberData() no API sync is needed." );
            }

        }

        // Set after the clear so the next getInstance constructs a new object, whose constructor
        // reloads currentMember from preferences.
        instance = null; // recreate new instance when login again

        CrashlyticsHelper.logUser(null);
    }

    /**
     * Shared by both login paths. Forum details and cached by-id data are cleared on any response,
     * before the member is checked. Next, updateMemberData persists the member and credentials,
     * the auth code is stored if present, and the callback runs last.
     */
    private Response.Listener<TMemberLoginWrapper> createLoginResponseListener(final Context cxt, final AutoLogin autoLogin, final Callbacks callbacks)
    {
        return new Response.Listener<TMemberLoginWrapper>() {

            @Override
            public void onResponse(TMemberLoginWrapper wrapper) {
                ForumDetailsManager.clearAllForumDetailsCache();
                CacheDataByIdHelper.clearAllCache();
                // Nothing is persisted when the wrapper or its member is null.
                if(wrapper!=null && wrapper.getMemberLogin()!=null){
                    updateMemberData(cxt, wrapper.getMemberLogin(), autoLogin);

                    //Store AuthCode
                    if (wrapper.getMemberLogin().getAuthcode() != null)
                    {
                        PrefUtil.setString(cxt, PREF_FILENAME, PREF_KEY_AUTHCODE, wrapper.getMemberLogin().getAuthcode());
                    }
                }//login ok
                TUtil.log(TAG, "createLoginResponseListener callbacks==null"+(callbacks==null));
                if(callbacks!=null){
                    callbacks.onLoginFinished(true, null);
                }
            }
        };
    }

    /**
     * Reports each login request failure to callbacks after the base ToastErrorListener handling
     * has run.
     */
    private Response.ErrorListener createLoginErrorListener(Context cxt, final Callbacks callbacks)
    {
        return new ToastErrorListener(cxt){
            @Override
            public boolean handleErrorResponse(VolleyError error)
            {
                super.handleErrorResponse(error);
                if(callbacks!=null){
                    callbacks.onLoginFinished(false, error);
                }
                return true;
            }
        };
    }

    public static String[] getLoginTypes(Context cxt)
    {
        return cxt.getResources().getStringArray(R.array.memberLoginTypes);
    }

    public static String getLoginTypeName(Context cxt, int index)
    {
        String[] list = getLoginTypes(cxt);
        // Out-of-range indexes give null instead of throwing. For example, with three entries,
        // index 3 or -1 returns null and index 2 returns the last entry.
        return index >=0 && index < list.length ? list[index] : null;
    }

    public static String[] getSecurityQuestions(Context cxt)
    {
        return cxt.getResources().getStringArray(R.array.memberSecurityQuestions);
    }

    public static String getSecurityQuestionName(Context cxt, int index)
    {
        String[] list = getSecurityQuestions(cxt);
        // Same bounds rule as getLoginTypeName, applied to the security question array.
        return index >=0 && index < list.length ? list[index] : null;
    }



    /**
     * Keeps characters 0 to 3 and 5 to 6 of the registration date and drops the one at index 4, so
     * a value shaped yyyy-MM-dd gives yyyyMM. The stored value needs at least seven characters, or
     * substring throws StringIndexOutOfBoundsException.
     */
    public static String memberRegDate() {
        return (currentMember != null) && (currentMember.getRegdate() != null) ?
                currentMember.getRegdate().substring(0,4) + currentMember.getRegdate().substring(5,7) : null;
    }

    /**
     * Equivalent to returning getRegMethod, with a null member mapped to null.
     */
    public static String memberRegBy() {
        return (currentMember != null) && (currentMember.getRegMethod() != null) ?
                currentMember.getRegMethod() : null;
    }

    /**
     * Reads the auth code stored by the login response listener; clearMemberData removes it.
     */
    public String getAuthCode(Context context) {
        return PrefUtil.getString(context, PREF_FILENAME, PREF_KEY_AUTHCODE);
    }

    /**
     * The member cookie is invalid when cdb_auth is marked "deleted", or missing while logged in.
     */
    public boolean isMemberCookieInvalid()
    {
        // There are two separate reasons: a cdb_auth value of "deleted" in any state, or no
        // cdb_auth at all while a member is loaded. Being logged out with no cookie counts as
        // valid.
        boolean isInvalid = false;

        if ("deleted".equalsIgnoreCase(CookieManager.getInstance().getCookie("cdb_auth")))
            isInvalid = true;

        if (isLogin() && CookieManager.getInstance().getCookie("cdb_auth") == null)
            isInvalid = true;

        return isInvalid;
    }

    /**
     * Registers a new account from pending Facebook data, then logs in with the stored Facebook
     * email and token. Both pendingId and pendingHash are required, and empty values fail at once
     * through callbacks. A progress dialog is shown before the request and closed when the
     * follow-up login finishes or the request fails.
     */
    public void fireFacebookRegisterForNewAccount(@NonNull final Activity activity, @NonNull final AutoLogin autoLogin,
                                                  final String ga_from, final Callbacks callbacks)
    {
        // The @NonNull annotations are not enforced at runtime, so null is still checked and
        // reported here.
        if (activity == null)
        {
            TUtil.logError(TAG, "Init data cannot be null");
            if (callbacks != null)
                callbacks.onLoginFinished(false, new VolleyError("Init data cannot be null"));
            return;
        }

        if (autoLogin == null)
        {
            TUtil.logError(TAG, "Init data cannot be null");
            if (callbacks != null)
                callbacks.onLoginFinished(false, new VolleyError("Init data cannot be null"));
            return;
        }


        // These converted values are tested with isValidStr below, and both must pass for the
        // request to be sent.
        final String pendingId = TUtil.Null2Str(autoLogin.getPendingId());
        final String pendingHash = TUtil.Null2Str(autoLogin.getPendingHash());

        TUtil.log(TAG, String.format("fireFacebookRegisterForNewAccount() fire API, pid: %s, h: %s", pendingId, pendingHash));

        if (AppUtil.isValidStr(pendingId) && AppUtil.isValidStr(pendingHash))
        {
            AppUtil.showProgressDialog(activity, activity.getString(R.string.xd_login_fbRegPending), false);

            TPhoneService.newInstance( MemberManager.this ).memberFacebookRegisterNew(
                    new Response.Listener<TStatusWrapper>() {

                        @Override
                        public void onResponse(TStatusWrapper wrapper) {
                            TUtil.log(TAG, "fireFacebookRegisterForNewAccount() memberFacebookRegister SUCCESS");

                            if (activity == null)
                            {
                                AppUtil.closeProgressDialog();
                                return;
                            }

                            // Any non-null status counts as registered; its contents are not
                            // examined.
                            boolean success = (wrapper != null) && (wrapper.getStatus() != null);

                            if (success)
                            {
                                if (activity != null && autoLogin != null) {

                                    String fbEmail = TUtil.Null2Str(autoLogin.getFbEMail());
                                    String fbToken = TUtil.Null2Str(autoLogin.getFbToken());

                                    if(AppUtil.isValidStr(fbEmail) && AppUtil.isValidStr(fbToken)) {


                                        // The progress dialog closes only when this login
                                        // finishes, and its result is forwarded to callbacks
                                        // unchanged.
                                        MemberManager.getInstance(activity).loginByFacebook(activity, fbEmail, fbToken, new Callbacks() {
                                            @Override
                                            public void onLoginFinished(boolean success, VolleyError error) {

                                                AppUtil.closeProgressDialog();

                                                if (callbacks != null)
                                                    callbacks.onLoginFinished(success, error);
                                            }

                                            @Override
                                            public void onLogoutFinished(boolean success, VolleyError error) {
                                            }
                                        });

                                    } else {
                                        TUtil.logError(TAG, "Invalid init data for Facebook Login");
                                        if (callbacks != null)
                                            callbacks.onLoginFinished(false, new VolleyError("Invalid init data for Facebook Login"));
                                    }

                                } else {
                                    TUtil.logError(TAG, "Init data cannot be null");
                                    if (callbacks != null)
                                        callbacks.onLoginFinished(false, new VolleyError("Init data cannot be null"));
                                }

                                // The registration event is logged whenever the status check
                                // passes, whatever the follow-up login does.
                                GAHelper.log_register_with_facebook_event(activity, ga_from);

                            }
                            else
                            {
                                AppUtil.closeProgressDialog();
                                if (callbacks != null)
                                    callbacks.onLoginFinished(false, new VolleyError("Invalid response for Facebook Registration"));
                            }
                        } //onResponse
                    },  //Start listener
                    new ToastErrorListener(activity) {

                        @Override
                        public boolean handleErrorResponse(VolleyError error) {

                            // The status code is examined only when super.handleErrorResponse
                            // returns false.
                            if (!super.handleErrorResponse(error))
                            {
                                //check error code
                                if (error instanceof NWServiceStatusError)
                                {
                                    NWServiceStatusError errorStatus = (NWServiceStatusError) error;
                                    TStatus status = errorStatus.getTstatus();

                                    if(status!=null) {
                                        final String errorName = status.getCode();

                                        // For this code, a Facebook login is tried with the stored
                                        // email and token. The branch returns early, so the
                                        // failure report at the end does not run for it.
                                        if ("facebook_pending_record_not_found".equals(errorName))
                                        {
                                            TUtil.logError(TAG, "fireFacebookRegisterForNewAccount received error: facebook_pending_record_not_found, try step2 then");
                                            if (activity != null && autoLogin != null)
                                            {

                                                String fbEmail = TUtil.Null2Str(autoLogin.getFbEMail());
                                                String fbToken = TUtil.Null2Str(autoLogin.getFbToken());

                                                if (AppUtil.isValidStr(fbEmail) && AppUtil.isValidStr(fbToken))
                                                {

                                                    MemberManager.getInstance(activity).loginByFacebook(activity, fbEmail, fbToken, new Callbacks() {
                                                        @Override
                                                        public void onLoginFinished(boolean success, VolleyError error) {
                                                            AppUtil.closeProgressDialog();
                                                            if(callbacks != null)
                                                                callbacks.onLoginFinished(success, error);
                                                        }

                                                        @Override
                                                        public void onLogoutFinished(boolean success, VolleyError error) {
                                                        }
                                                    });
                                                }
                                                else
                                                {
                                                    TUtil.logError(TAG, "Invalid init data for Facebook Login");
                                                    if (callbacks != null)
                                                        callbacks.onLoginFinished(false, new VolleyError("Invalid init data for Facebook Login"));
                                                }
                                            }
                                            else
                                            {
                                                TUtil.logError(TAG, "Init data cannot be null");
                                                if (callbacks != null)
                                                    callbacks.onLoginFinished(false, new VolleyError("Init data cannot be null"));
                                            }
                                            return true;
                                        }

                                    }

                                }
                            }

                            // Reached for any other error, including status errors with a
                            // different code or no status.
                            AppUtil.closeProgressDialog();
                            if(callbacks != null)
                                callbacks.onLoginFinished(false, error);
                            return true;
                        }
                    },  //Error listener
                    pendingId, pendingHash);
        }
        else
        {
            TUtil.logError(TAG, "Invalid init data for Facebook Registration");
            if (callbacks != null)
                callbacks.onLoginFinished(false, new VolleyError("Invalid init data for Facebook Registration"));
            return;
        }
    }


    /**
     * Synchronized like showDialogForMemberDisabledReply, since both replace sAlertDialog. Nothing
     * is shown when logged out or when the message is empty.
     */
    public synchronized void showDialogForMemberVerification(@NonNull final Activity activity, String message, final Bundle extra)
    {
        if (activity == null || AppUtil.isValidStr(message) == false)
            return;

        if (isLogin())
        {
            if (sAlertDialog != null)
            {
                sAlertDialog.dismiss();
                sAlertDialog = null;
            }

            final TMember memberInfo = MyInfoManager.getInstance(activity).getMemberInfo();
            // When a username update is needed, the button offers the update instead of
            // verification, and the same flag is passed on to the verify page.
            final boolean showUpdateUsername = MyInfoManager.getInstance(activity).isFbUpdateUsernameNeeded();

            int submitButtonText = showUpdateUsername ? R.string.xd_verification_usernameUpdateNow : R.string.xd_verification_VerifyNow;

            // The title stays empty unless both conditions below hold.
            String dialogTitle = "";
            if (AppUtil.isUwantsApp() && showUpdateUsername) {
                dialogTitle = activity.getResources().getString(R.string.xd_profile_createUsername);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(dialogTitle)
                    .setMessage(message)
                    .setPositiveButton(submitButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            // When memberInfo is null, pressing the button only dismisses the
                            // dialog, as AlertDialog buttons do by default.
                            if (activity != null && memberInfo != null) {

                                NaviManager.viewVerifyPageIfMemberIsUnverified(activity, memberInfo, showUpdateUsername, extra);
                            }
                        }
                    });


            sAlertDialog = builder.create();


            sAlertDialog.show();
        }
    }

    /**
     * Unlike the verification dialog, this one shows regardless of login state and sets only a
     * message.
     */
    public synchronized void showDialogForMemberDisabledReply( @NonNull final Activity activity, String message)
    {
        if (AppUtil.isValidStr(message) == false)
            return;

        if ( sAlertDialog != null)
        {
            sAlertDialog.dismiss();
            sAlertDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message);

        sAlertDialog = builder.create();

        sAlertDialog.show();
    }

    /**
     * Same as passing null data.
     */
    public boolean isInactiveUser(Activity activity, final String actionMsg){
        return isInactiveUser(activity, actionMsg, null);
    }

    /**
     * Returns true for a logged-in, unverified member and shows the verification dialog; guests
     * and verified members get false. actionMsg and data are wrapped into the Bundle under
     * "actionMsg" so the verify page receives them.
     */
    public boolean isInactiveUser(Activity activity, final String actionMsg, Object data)
    {
        boolean invalid = false;

        if (isLogin() && !isMemberVerified())
        {
            invalid = true;

            String dialogMsg = activity.getString(R.string.xd_createPost_verifyBeforeCreatePost);
            // The username-change prompt replaces the verify prompt when a Facebook username
            // update is needed.
            if(MyInfoManager.getInstance(activity).isFbUpdateUsernameNeeded())
            {
                dialogMsg = activity.getString(R.string.xd_createPost_changeNameBeforeCreatePost);
            }

            Bundle extra = new Bundle();
            RequestLoginDoneActionMsg actionMsgWrapper = new RequestLoginDoneActionMsg(actionMsg, data);
            extra.putSerializable("actionMsg", actionMsgWrapper);
            showDialogForMemberVerification(activity, dialogMsg, extra);
        }

        return invalid;
    }
}
