/*
 * Wraps the Facebook SDK for login, profile lookup, album and photo listing, link sharing, like
 * counts and app-event logging, all through static state. init must run first: it creates
 * callbackManager and registers a login callback whose success path calls handleLoginSuccess,
 * which runs the stored pending action once. Entry points such as getFbUserInfo, getAlbumList,
 * getPhotoList, getProfilePicWithSize and shareToFacebook store the activity, listener and inputs
 * in static fields and set pendingAction. They then either run the Graph task at once when an
 * access token exists or start a login that resumes the task later. Results come back on Graph or
 * Volley callbacks through the listener fields, so a later call replaces the listener of an
 * earlier one still in flight.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import soldelia.forum.app.R;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.util.datastore.DataStoreManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {
    private static final String TAG = "FacebookHelper";

    /**
     * Empty, so every length check on it fails and the publish-permission login branches in
     * getAlbumList, getPhotoList and getProfilePicWithSize are skipped.
     */
    private static final String[] PERMISSION_PUBLISH = {};
    /**
     * Read permissions asked for at login and checked by isAllReqPermissionAccepted; with "email"
     * as the only entry, a token without email counts as not fully permitted.
     */
    private static final String[] PERMISSIONS_REQ = {"email"};
    /**
     * The activity from the most recent entry-point call, overwritten on each call; login requests
     * and handlePendingAction use it later.
     */
    private static Activity mActivity = null;
    private static OnGetAlbumListListener mOnGetAlbumListListener = null;
    /**
     * Kept as strings because they go straight into Graph request parameters; setProfilePicSize
     * and getProfilePicWithSize change them.
     */
    private static String profilePicWidth = "300";
    private static String profilePicHeight = "300";
    private static OnGetPhotoListListener mOnGetPhotoListListener = null;
    /**
     * Album whose photos getPhotoListTask fetches; getPhotoList sets it before the task runs now
     * or after login.
     */
    private static String mAlbumId = null;
    private static OnFbUserInfoObtained onFbUserInfoObtained = null;
    private static FacebookUser fbUser = null;
    /**
     * Which task to run after a login succeeds; entry points set it before checking the token and
     * reset it to NONE when they run the task straight away.
     */
    private static PendingAction pendingAction = PendingAction.NONE;
    /**
     * Share content built by shareToFacebook, kept so handlePendingAction can replay a POST_URL
     * after login.
     */
    private static Bundle params = null;
    private static AccessTokenTracker accessTokenTracker; //from com.facebook.AccessTokenTracker
    /**
     * Created on the first getLikeCount from the application context, so it outlives the activity
     * that first asked for it.
     */
    private static RequestQueue likeCountQueue = null;
    public final static String SHARETYPE_POST = "post";
    public final static String SHARETYPE_TITLE_AND_URL = "title_and_url";
    public final static String SHARETYPE_URL_ONLY = "url_only";
    public final static String SHARETYPE_OTHER = "other";
    /**
     * Bundle key from which shareToFacebook reads one of the SHARETYPE_ values above.
     */
    public final static String KEY_SHARE_CONTENT = "keyShareContent";
    public final static String KEY_SHARE_TYPE = "keyShareType";
    /**
     * Created in init and stays null until then; login results and share dialog results are
     * delivered through it.
     */
    public static CallbackManager callbackManager;
    /**
     * Same key string that the makeFbBundle methods read from the caller's bundle.
     */
    public final static String KEY_URL = "url";
    public final static String KEY_TITLE = "title";
    public final static String URL_PATTERN_LIKE = "social_plugin=like";
    public final static String URL_PATTERN_SHARE = "referrer=share_button";

    /**
     * Profile fields filled by getProfile from the /me response; getProfilePicTask may later
     * replace profilePath on the cached instance.
     */
    public static class FacebookUser {
        private String fbId;
        private String firstName;
        private String middleName;
        private String lastName;
        private String email;
        private String profilePath;

        public String getFbId() {
            return fbId;
        }

        public void setFbId(String fbId) {
            this.fbId = fbId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public void setMiddleName(String middleName) {
            this.middleName = middleName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getProfilePath() {
            return profilePath;
        }

        public void setProfilePath(String profilePath) {
            this.profilePath = profilePath;
        }

        /**
         * Joins the three parts with single spaces, then collapses double spaces and trims; e.g.
         * first "Ann", middle "" and last "Lee" give "Ann  Lee", then "Ann Lee".
         */
        public String getFullName() {
            return (TUtil.Null2Str(firstName) + " " +
                            TUtil.Null2Str(middleName) + " " +
                            TUtil.Null2Str(lastName)
            ).replace("  ", " ").trim();
        }
    }

    /**
     * Work to resume after a login; handlePendingAction maps each value other than NONE to exactly
     * one task.
     */
    public enum PendingAction {
        NONE,
        POST_URL,
        GET_PROFILE,
        GET_PROFILE_PIC,
        GET_ALBUM_LIST,
        GET_PHOTO_LIST
    }

    /**
     * Reads the permission set of the current access token, so a token must exist; callers check
     * isLogined before reaching it.
     */
    public static Set<String> getAcceptedPermission() {
        return AccessToken.getCurrentAccessToken().getPermissions();
    }

    /**
     * Registered on every ShareDialog by showShareDialog; only a cancel reaches the user, as a
     * toast, and only while an activity is stored.
     */
    private static final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.xd_share_fail, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(FacebookException error) {
            TUtil.logError(getTag(), "shareCallback onError()");
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            TUtil.log(getTag(), "shareCallback onSuccess()");
        }
    };

    public static String getTag() {return TAG;}

    public static FacebookUser getFbUser() {
        return fbUser;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Drops the cached user and the user-info listener, stops and discards the token tracker, then
     * logs out; getFbUserInfo cannot restart tracking until init creates a new tracker.
     */
    public static void closeActiveSession() {
        TUtil.logError(TAG, "closeActiveSession()");
        fbUser = null;
        onFbUserInfoObtained = null;
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
            accessTokenTracker = null;
        }
        LoginManager.getInstance().logOut();
    }

    public static OnGetAlbumListListener getOnGetAlbumListListener() {
        return mOnGetAlbumListListener;
    }

    public static OnGetPhotoListListener getOnGetPhotoListListener() {
        return mOnGetPhotoListListener;
    }

    public static OnFbUserInfoObtained getOnFbUserInfoObtained() {
        return onFbUserInfoObtained;
    }

    public static PendingAction getPendingAction() {
        return pendingAction;
    }

    /**
     * Stores the activity and listener first so the album task can run now or later from
     * handlePendingAction after a login.
     */
    public static void getAlbumList(Activity activity, OnGetAlbumListListener onGetAlbumListListener) {
        if (activity == null) return;

        mActivity = activity;
        mOnGetAlbumListListener = onGetAlbumListListener;

        // Set before the token check and cleared only on the immediate path, so on the login path
        // GET_ALBUM_LIST waits for the login callback.
        pendingAction = PendingAction.GET_ALBUM_LIST;
        if (isLogined()) {
            pendingAction = PendingAction.NONE;
            getAlbumListTask();
        } else {
            // With PERMISSION_PUBLISH empty, only the read-permission login below runs.
            if (PERMISSION_PUBLISH != null && PERMISSION_PUBLISH.length > 0) {
                LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(PERMISSION_PUBLISH));
            }
            if (PERMISSIONS_REQ != null && PERMISSIONS_REQ.length > 0) {
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(PERMISSIONS_REQ));
            }
        }
    } //END Method getAlbumList

    /**
     * Requests /me/albums and builds one FB_Album per entry of "data". A null response returns
     * without calling the listener. A null JSON body gives an empty list. A JSONException ends
     * parsing, and the listener still gets the albums read before it.
     */
    private static void getAlbumListTask() {
        if (!isLogined()) {
            return;
        }

        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/albums",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response == null) return;

                        JSONObject jsonObject_getAlbumList = response.getJSONObject();
                        List<FB_Album> fbAlbumList = new ArrayList<>();
                        try {
                            JSONArray jsonArray_data = jsonObject_getAlbumList == null ? new JSONArray() : jsonObject_getAlbumList.getJSONArray("data");
                            for (int i=0; i<jsonArray_data.length(); i++) {
                                JSONObject jsonObject_data = jsonArray_data.getJSONObject(i);
                                String albumId = jsonObject_data.getString("id");
                                // The icon URL is built locally from the album id and the current
                                // token rather than taken from the response.
                                String albumPicUrl = getPicUrlById(albumId);
                                FB_Album fbAlbum = new FB_Album(
                                        jsonObject_data.getString("id"),
                                        jsonObject_data.getString("name"),
                                        albumPicUrl,
                                        jsonObject_data.getInt("count") + ""
                                );
                                fbAlbumList.add(fbAlbum);
                            } //END For i, all Albums
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } //END get JSONArray "data"

                        if (getOnGetAlbumListListener() != null) {
                            getOnGetAlbumListListener().onComplete(fbAlbumList);
                        } //END if OnGetAlbumListListener is defined
                    }
                });
        graphRequest.executeAsync();
    } //END Method getAlbumListTask

    public static FacebookUser getFacebookUser() {
        return fbUser;
    }

    /**
     * Unlike the other entry points, it runs at once only when every PERMISSIONS_REQ entry is
     * granted as well as a token existing. Its login goes through callbackManager with the
     * activity cast to ActivityResultRegistryOwner, so the activity must implement that interface
     * or the cast throws.
     */
    public static void getFbUserInfo(Activity activity, OnFbUserInfoObtained onFbUserInfoObtained) {
        if (activity == null) return;

        mActivity = activity;
        FacebookHelper.onFbUserInfoObtained = onFbUserInfoObtained;
        // Restarts the token tracker only when init created it and closeActiveSession has not
        // discarded it since.
        if (accessTokenTracker != null) {
            accessTokenTracker.startTracking();
        }

        // GET_PROFILE stays pending on the login path, so the profile is fetched after the login
        // callback fires.
        pendingAction = PendingAction.GET_PROFILE;
        if (isLogined() && isAllReqPermissionAccepted()) {
            pendingAction = PendingAction.NONE;
            getProfile();
            TUtil.log(TAG, "getFbUserInfo() logged and have enough permission!");
        } else {
            TUtil.logError(TAG, "getFbUserInfo() not logged/ not have enough permission!");
            if (PERMISSIONS_REQ != null && PERMISSIONS_REQ.length > 0) {
                LoginManager.getInstance().logInWithReadPermissions((ActivityResultRegistryOwner)mActivity, callbackManager, Arrays.asList(PERMISSIONS_REQ));
            }
        }
    } //END getFbUserInfo

    /**
     * Returns without calling the listener when activity or listener is null, or when the URL is
     * empty. All calls share one Volley RequestQueue.
     */
    public static void getLikeCount(Activity activity, final String objUrl, final LikeCountListener listener) {
        if(activity == null || listener == null) return;
        if(TUtil.Null2Str(objUrl).length() == 0) return;

        // objUrl is encoded before it is inserted into the query.
        String fbApiUrl = String.format("https://api.facebook.com/method/links.getStats?urls=%1$s&format=json", Uri.encode(objUrl));
        // Lazily created once and reused by every later call.
        if (likeCountQueue == null) {
            likeCountQueue = Volley.newRequestQueue(activity.getApplicationContext()); //接收VolleyConnect回傳
        }
        RequestQueue queue = likeCountQueue;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, fbApiUrl,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A null body calls neither listener method.
                    if(response != null){
                        //返回資料型態為JSONArray
                        try {
                            // The body is parsed as a JSON array and total_count is read from its
                            // first element; e.g. [{"total_count":5}] gives onSuccess(5, objUrl).
                            // An empty array or a missing key throws JSONException and reports
                            // onFail instead.
                            if (new JSONArray(response).getJSONObject(0) != null) { //Facebook 有回傳正確資訊
                                int totalLikeCount = new JSONArray(response).getJSONObject(0).getInt("total_count");
                                listener.onSuccess(totalLikeCount, objUrl);
                            }
                            else { //Facebook 並無回傳正確資訊, 無此網址資料
                                listener.onFail(objUrl);
                            }
                        } catch (JSONException e) {
                            listener.onFail(objUrl);
                            e.printStackTrace();
                        }
                    }
                } //END onResponse
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors also report onFail with the requested URL, so the
                    // caller can match the failure to its request.
                    listener.onFail(objUrl);
                }
            }
        );

        queue.add(stringRequest);
    } //END Method getLikeCount

    /**
     * Works like getAlbumList, but also stores albumId in mAlbumId for the photo task to read.
     */
    public static void getPhotoList(Activity activity, String albumId, OnGetPhotoListListener onGetPhotoListListener) {
        if (activity == null) return;

        mActivity = activity;
        mAlbumId = albumId;
        mOnGetPhotoListListener = onGetPhotoListListener;

        pendingAction = PendingAction.GET_PHOTO_LIST;
        if (isLogined()) {
            pendingAction = PendingAction.NONE;
            getPhotoListTask();
        } else {
            if (PERMISSION_PUBLISH != null && PERMISSION_PUBLISH.length > 0) {
                LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(PERMISSION_PUBLISH));
            }
            if (PERMISSIONS_REQ != null && PERMISSIONS_REQ.length > 0) {
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(PERMISSIONS_REQ));
            }
        }
    }

    /**
     * Reads mAlbumId, so getPhotoList must have set it; e.g. id "123" gives the path
     * "/123/photos". Each photo takes its thumbnail from "picture" and its full image from
     * "source". A missing key throws and ends the loop, and the listener receives the photos read
     * so far.
     */
    public static void getPhotoListTask() {
        if (!isLogined()) {
            return;
        }

        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + mAlbumId + "/photos",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response == null) return;

                        JSONObject jsonObject_getPhotoList = response.getJSONObject();
                        List<FB_Photo> fbPhotoList = new ArrayList<>();
                        try {
                            JSONArray jsonArray_data = jsonObject_getPhotoList == null ? new JSONArray() : jsonObject_getPhotoList.getJSONArray("data");
                            for (int i=0; i<jsonArray_data.length(); i++) {
                                JSONObject jsonObject_data = jsonArray_data.getJSONObject(i);
                                FB_Photo fbPhoto = new FB_Photo(
                                        jsonObject_data.getString("id"),
                                        jsonObject_data.getString("picture"),
                                        jsonObject_data.getString("source")
                                );
                                fbPhotoList.add(fbPhoto);
                            } //END For i, get all photo info
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } //END get JSONArray "data"

                        if (getOnGetPhotoListListener() != null) {
                            getOnGetPhotoListListener().onComplete(fbPhotoList);
                        } //END if onGetPhotoListListener is defined
                    }
                });
        graphRequest.executeAsync();
    } //END Method getPhotoListTask

    /**
     * Returns "" when there is no token; otherwise the token goes into the query, e.g. id "42" and
     * token T give ".../42/picture?type=album&access_token=T".
     */
    public static String getPicUrlById(String id) {
        if (AccessToken.getCurrentAccessToken() != null) {
            return "https://graph.facebook.com/" + id + "/picture?type=album&access_token=" + AccessToken.getCurrentAccessToken().getToken();
        } else {
            return "";
        }
    }

    /**
     * Fetches /me with the fields listed below and replaces fbUser with a new FacebookUser each
     * time. optString turns any missing key into "", and middle_name is not among the requested
     * fields. If object is null, the exception is swallowed after fbUser has already been replaced
     * by an empty user, and the listener is not called.
     */
    private static void getProfile() {
        TUtil.logError(TAG, "calling getProfile()");
        if (AccessToken.getCurrentAccessToken() == null) return;

        GraphRequest graphRequest_getMe = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken(),
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    try {
                        TUtil.logError(getTag(), "getProfile() onCompleted(): " + GsonHelper.getGson().toJson(object));
                        setFbUser(new FacebookUser());
                        getFbUser().setFbId(object.optString("id"));
                        getFbUser().setFirstName(object.optString("first_name"));
                        getFbUser().setMiddleName(object.optString("middle_name"));
                        getFbUser().setLastName(object.optString("last_name"));
                        getFbUser().setEmail(object.optString("email"));
                        // Uses type=large, independent of profilePicWidth and profilePicHeight.
                        String profilePath = "https://graph.facebook.com/"+ object.optString("id") +"/picture?type=large";
                        getFbUser().setProfilePath(profilePath);
                        if (getOnFbUserInfoObtained() != null) {
                            // The listener gets the user, the same picture URL and the current
                            // token string.
                            getOnFbUserInfoObtained().onComplete(getFbUser(), profilePath, AccessToken.getCurrentAccessToken().getToken());
                        }
                    } catch (Exception e) {}
                }
            }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,first_name,last_name,link,email");
        graphRequest_getMe.setParameters(parameters);
        graphRequest_getMe.executeAsync();
    }

    /**
     * Asks for /me/picture at the stored size. With redirect=false, Graph answers with JSON whose
     * data.url holds the image address. The result only updates the cached user's profilePath; no
     * listener is called, so the URL is dropped when fbUser is null.
     */
    private static void getProfilePicTask() {
        Bundle params = new Bundle();
        params.putBoolean("redirect", false);
        params.putString("height", profilePicHeight);
        params.putString("type", "normal");
        params.putString("width", profilePicWidth);
        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/picture",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            if (response == null || response.getJSONObject() == null) return;
                            String profilePicUrl = response.getJSONObject().getJSONObject("data").getString("url");
                            if (getFbUser() != null) {
                                getFbUser().setProfilePath(profilePicUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        graphRequest.executeAsync();
    }

    /**
     * Stores the size before the token check so a task resumed after login uses it.
     */
    public static void getProfilePicWithSize(Activity activity, int picWidth, int picHeight) {
        if (activity==null) return;

        mActivity = activity;
        profilePicWidth = picWidth + "";
        profilePicHeight = picHeight + "";

        pendingAction = PendingAction.GET_PROFILE_PIC;
        if (isLogined()) {
            pendingAction = PendingAction.NONE;
            getProfilePicTask();
        } else {
            if (PERMISSION_PUBLISH != null && PERMISSION_PUBLISH.length > 0) {
                LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(PERMISSION_PUBLISH));
            }
            if (PERMISSIONS_REQ != null && PERMISSIONS_REQ.length > 0) {
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(PERMISSIONS_REQ));
            }
        }
    } //END Method getProfilePicWithSize

    /**
     * Needs a current access token.
     */
    public static String getToken() {
        return AccessToken.getCurrentAccessToken().getToken();
    }

    /**
     * Needs a current SDK profile; getUserPicUrl depends on it too.
     */
    public static String getUserId() {
        return Profile.getCurrentProfile().getId();
    }

    public static String getUserPicUrl() {
        return getPicUrlById(getUserId());
    }

    /**
     * Copies pendingAction and resets it before dispatching, so each stored action runs at most
     * once even if another login success arrives.
     */
    private static void handlePendingAction() {
        TUtil.logError(TAG, "handlePendingAction()");
        PendingAction previousPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previousPendingAction) {
            case POST_URL:
                TUtil.logError(TAG, "handlePendingAction() POST_URL");
                // Replays the share with the activity and params saved by shareToFacebook.
                showShareDialog(mActivity, params);
                break;
            case GET_PROFILE:
                TUtil.logError(TAG, "handlePendingAction() GET_PROFILE");
                getProfile();
                break;
            case GET_PROFILE_PIC:
                getProfilePicTask();
                break;
            case GET_ALBUM_LIST:
                getAlbumListTask();
                break;
            case GET_PHOTO_LIST:
                getPhotoListTask();
                break;
            default:
                break;
        }
    } //END Method handlePendingAction

    public static void setFbUser(FacebookUser FbUser) {
        FacebookHelper.fbUser = FbUser;
    }

    public static void setPendingAction(PendingAction pendingAction) {
        FacebookHelper.pendingAction = pendingAction;
    }

    /**
     * Call once at application start, before any login or share. It sets advertiser-ID collection
     * from the stored cookie consent, creates callbackManager and registers the login callback
     * that resumes pending actions. It creates the token tracker only if none exists.
     */
    public static void init(Application app) {
        TUtil.logError(TAG, "init()");
        if (TUtil.isDebugging()) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        // Consent is applied only when the application and its context are available.
        if(app!=null && app.getApplicationContext()!=null){
            boolean isConfirmed = DataStoreManager.getCookieConfirmed();
            FacebookSdk.setAdvertiserIDCollectionEnabled(isConfirmed);
            TUtil.log(TAG, "init setAdvertiserIDCollectionEnabled --> " + isConfirmed);
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginSuccess();
            }

            // A cancelled login drops the pending action so it does not fire on a later, unrelated
            // login.
            @Override
            public void onCancel() {
                if (FacebookHelper.getPendingAction() != PendingAction.NONE) {
                    FacebookHelper.setPendingAction(PendingAction.NONE);
                }
            }

            @Override
            public void onError(FacebookException exception) {
                // Only authorization errors drop the pending action; other errors leave it to run
                // on the next successful login.
                if (FacebookHelper.getPendingAction() != PendingAction.NONE
                        && exception instanceof FacebookAuthorizationException) {
                    FacebookHelper.setPendingAction(PendingAction.NONE);
                }
            }

        });

        if (accessTokenTracker == null) {
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                }
            };
        }
    } //END Method init

    /**
     * Returns true once the token includes "public_profile", whatever PERMISSION_PUBLISH holds;
     * with no token it returns false.
     */
    public static boolean isAllPublishPermissionsAccepted() {
        if (!isLogined()) {
            TUtil.logError(TAG, "isAllPublishPermissionsAccepted() No AccessToken found!");
            return false;
        }

        List<String> permissionArr = new ArrayList<>(getAcceptedPermission());
        TUtil.log(TAG, String.format("isAllPublishPermissionsAccepted() permissionArr: %s", permissionArr));
        if (permissionArr.contains("public_profile")) {
            return true;
        }
        return false;
    } //END Method isAllPublishPermissionsAccepted

    /**
     * Returns true when no permissions are required. Otherwise every required entry must be in the
     * token's set; e.g. a token granting only public_profile fails the "email" requirement. It
     * needs a current token whenever PERMISSIONS_REQ is non-empty.
     */
    public static boolean isAllReqPermissionAccepted() {
        if (PERMISSIONS_REQ != null && PERMISSIONS_REQ.length != 0) { //如果要求至少一個權限
            List<String> permissionArr = new ArrayList<>(getAcceptedPermission());

            for (String req_perm : PERMISSIONS_REQ) {
                if (!permissionArr.contains(req_perm)) { //如果需要的權限沒有被接受
                    return false;
                }
            } //END for, check all require permissions
        } //END if PERMISSIONS_REQ not null
        return true;
    } //END Method isAllReqPermissionAccepted

    private static boolean isLogined() {
        return AccessToken.getCurrentAccessToken() != null;
    } //END Method isLogined

    /**
     * Called by the login callback registered in init; runs and clears the stored pending action.
     */
    public static void handleLoginSuccess() {
        handlePendingAction();
    }

    /**
     * Returns without logging when context, category or action is null, or when
     * AppUtil.isDiscussApp is true and the "log_ga_to_fb" feature is off. The event name is the
     * category with spaces replaced by underscores, e.g. "Post Detail" becomes "Post_Detail".
     */
    public static void logEvent(
            Context context,
            String category,
            String action,
            String label,
            long value,
            HashMap<Integer, String> customDimensions) {
        if (context==null
                || category==null
                || action==null){
            return;
        }
        if (AppUtil.isDiscussApp() && !FeatureManager.shouldFeatureOn(context, "log_ga_to_fb")) {
            return;
        }

        String eventName = category.replace(" ", "_");
        Bundle bundle = new Bundle();
        bundle.putString("trackType", "event");
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        bundle.putString("server", AppUtil.getApiBaseUrl());
        // Adds the caller's custom dimensions to the bundle before it is logged.
        FAHelper.processCustomDimension(context, "GA_FB_Event", bundle, customDimensions);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName, bundle);
    }


	/**
	 * Joins the IDs with commas and removes the trailing comma, e.g. ["a","b"] becomes "a,b", then
	 * logs them as "dmpaud" under the key "dumpid". An empty list logs an empty string; a null
	 * list or the "log_lotame_to_fb" feature being off logs nothing.
	 */
	public static void logFbPixel_LotameAudienceIds(
			Context context,
			List<String> audienceIds){
		if (audienceIds==null
				|| !FeatureManager.shouldFeatureOn(context, "log_lotame_to_fb")){
			return;
		}

		StringBuilder audienceIdsString = new StringBuilder();
		for (String filter : audienceIds){
			audienceIdsString.append(filter).append(",");
		}
		if(audienceIdsString.length()>0){
			audienceIdsString.deleteCharAt(audienceIdsString.length()-1);
		}
		AppEventsLogger logger = AppEventsLogger.newLogger(context);
		Bundle bundle = new Bundle();
		bundle.putString("dumpid", audienceIdsString.toString());
		logger.logEvent("dmpaud", bundle);
	}

    /**
     * Uses the same null and feature gates as logEvent, but always logs under the fixed name
     * "page_view" with the screen name in the bundle.
     */
    public static void logScreenView(
            Context context,
            String screenName,
            HashMap<Integer, String> customDimensions) {
        if (context==null
                || screenName==null){
            return;
        }
        if (AppUtil.isDiscussApp() && !FeatureManager.shouldFeatureOn(context, "log_ga_to_fb")) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("trackType", "screenView");
        bundle.putString("screenNameString", screenName);
        bundle.putString("server", AppUtil.getApiBaseUrl());
        FAHelper.processCustomDimension(context, "GA_FB_ScreenView", bundle, customDimensions);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("page_view", bundle);
    }

    /**
     * Copies the caller's "url" into "link", the only key showShareDialog reads; a missing url
     * becomes "".
     */
    private static Bundle makeFbBundleForPost(Activity activity, Bundle params) throws Exception {
        Bundle facebookParams = new Bundle();
        String url = params.getString("url", "");
        facebookParams.putString("link", url);
        return facebookParams;
    }

    /**
     * Also copies "title", but showShareDialog reads only "link", so the title is not shown in the
     * dialog.
     */
    private static Bundle makeFbBundleForTitleAndUrl(Activity activity, Bundle params) throws Exception {
        Bundle facebookParams = new Bundle();
        String url = params.getString("url", "");
        facebookParams.putString("link", url);
        String title = params.getString("title", "");
        facebookParams.putString("title", title);
        return facebookParams;
    }

    private static Bundle makeFbBundleForUrlOnly(Activity activity, Bundle params) throws Exception {
        Bundle facebookParams = new Bundle();
        String url = params.getString("url", "");
        facebookParams.putString("link", url);
        return facebookParams;
    }

    /**
     * Only changes the size used by the next getProfilePicTask; it does not fetch anything.
     */
    public static void setProfilePicSize(int picWidth, int picHeight) {
        profilePicWidth = picWidth + "";
        profilePicHeight = picHeight + "";
    }

    /**
     * After its null checks it only logs when AppUtil.isDiscussApp is false; it touches no views.
     */
    @Deprecated
    public static void setupFBLike_footerAdapter(
            final Activity activity,
            final Fragment fragment,
            final View container_inflatedView,
            final HeaderViewAdpater headerViewAdapter) {
        if (activity==null
                || fragment==null
                || container_inflatedView==null
                || headerViewAdapter==null) return;

        if (!AppUtil.isDiscussApp()) {
            TUtil.logError(TAG, "setupFBLike_footerAdapter() This feature is for Discuss " +
                    "ONLY! Ignore action!");
        }
    } //END Method setupFBLike_footerAdapter

    /**
     * Hides the container when AppUtil.isDiscussApp is false; otherwise it leaves the container as
     * it is.
     */
    @Deprecated
    public static void setupFBLike_withContainer(
            final Activity activity,
            final Fragment fragment,
            final RelativeLayout container) {
        if (activity==null
                || fragment==null
                || container==null) return;

        if (!AppUtil.isDiscussApp()) {
            TUtil.logError(TAG, "setupFBLike_withContainer() This feature is for Discuss " +
                    "ONLY! Ignore action!");
            container.setVisibility(View.GONE);
        }
    } // End setupFBLike_withContainer

    /**
     * The share type is compared case-insensitively, e.g. "URL_ONLY" matches SHARETYPE_URL_ONLY.
     * SHARETYPE_OTHER and unknown types build no params, so the method returns without sharing.
     */
    public static void shareToFacebook(Activity activity, Bundle bundle) {
        if (activity == null) return;
        if (bundle == null) return;

        mActivity = activity;
        params = null;
        String shareType = bundle.getString(FacebookHelper.KEY_SHARE_TYPE, "");

        try {
            if (shareType.equalsIgnoreCase(FacebookHelper.SHARETYPE_POST)) {
                pendingAction = PendingAction.POST_URL;
                params = makeFbBundleForPost(activity, bundle);
            } else if (shareType.equalsIgnoreCase(FacebookHelper.SHARETYPE_TITLE_AND_URL)) {
                pendingAction = PendingAction.POST_URL;
                params = makeFbBundleForTitleAndUrl(activity, bundle);
            } else if (shareType.equalsIgnoreCase(FacebookHelper.SHARETYPE_URL_ONLY)) {
                pendingAction = PendingAction.POST_URL;
                params = makeFbBundleForUrlOnly(activity, bundle);
            } else if (shareType.equalsIgnoreCase(FacebookHelper.SHARETYPE_OTHER)) {

            }
            // params is cleared at the start of each call, so the check covers only a value built
            // here.
            if (params == null) return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also stops here when a builder threw, since params was cleared above and never assigned.
        if (params == null) return;
        TUtil.logError(TAG, "shareToFacebook() isLogined: " + isLogined() + ", isAllPublishPermissionsAccepted: " + isAllPublishPermissionsAccepted());
        // Sharing opens at once only with a token granting public_profile; otherwise a login
        // starts and handlePendingAction opens the dialog later from the stored params.
        if (isLogined() && isAllPublishPermissionsAccepted()) {
            pendingAction = PendingAction.NONE;
            showShareDialog(mActivity, params);
        } else {
            LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(PERMISSION_PUBLISH));
            TUtil.logError(TAG, "shareToFacebook() logInWithPublishPermissions, ask for more permissions now...");
        }
    } //END Method shareToFacebook

    /**
     * Builds a new dialog on every call and registers shareCallback through callbackManager, so
     * init must have run. Nothing is shown when link sharing is unavailable, and an empty "link"
     * leaves the content URL unset.
     */
    private static void showShareDialog(Activity activity, Bundle params) {
        TUtil.log(TAG, "showShareDialog()");
        if(activity==null || params==null) {
            return;
        }

        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareCallback);

        String url = params.getString("link", "");
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder();
            if(TUtil.Null2Str(url).length() > 0){
                linkContent.setContentUrl(Uri.parse(url));
            }
            shareDialog.show(linkContent.build());
        }
    }

    /**
     * Both methods return the requested URL so one listener can serve several concurrent requests.
     */
    public interface LikeCountListener{
        public void onSuccess(int likeCount, String url);
        public void onFail(String url);
    }

    /**
     * One album from /me/albums; count holds the photo count as a string, and iconUrl is the
     * tokenized picture URL from getPicUrlById.
     */
    public static class FB_Album {
        private String id;
        private String name;
        private String count;
        private String iconUrl;

        /**
         * The parameter order is id, name, iconUrl, count, which differs from the field order;
         * getAlbumListTask passes them in this order.
         */
        public FB_Album(String id, String name, String iconUrl, String count) {
            this.id = id;
            this.name = name;
            this.iconUrl = iconUrl;
            this.count = count;
        }

        public String getCount() {
            return count;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    } //END Class FB_Album

    /**
     * One photo from an album; getPhotoListTask fills iconUrl from the "picture" key and picUrl
     * from the "source" key.
     */
    public static class FB_Photo {
        private String id;
        private String iconUrl;
        private String picUrl;

        public FB_Photo(String id, String iconUrl, String picUrl) {
            this.id = id;
            this.iconUrl = iconUrl;
            this.picUrl = picUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

    } //END Class FB_Photo

    /**
     * Called on the Graph callback with the parsed albums, possibly empty or partial after a parse
     * error.
     */
    public interface OnGetAlbumListListener {
        public void onComplete(List<FB_Album> response);
    } //END Interface OnGetAlbumListListener

    /**
     * Called with the parsed photos, possibly empty or partial after a parse error.
     */
    public interface OnGetPhotoListListener {
        public void onComplete(List<FB_Photo> response);
    } //END Interface OnGetPhotoListListener

    /**
     * Called by getProfile with the new cached user, the large-picture URL and the current token
     * string.
     */
    public interface OnFbUserInfoObtained {
        public void onComplete(FacebookUser fbUser, String profilePath, String profileToken);
    } //END Interface OnFbUserInfoObtained

} //END Class FacebookHelper
