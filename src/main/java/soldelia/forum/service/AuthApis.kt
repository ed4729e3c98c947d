/*
 * Builds and enqueues the forum's member account requests with Volley. It covers logins,
 * registrations, account binds for Apple ID, Facebook, Google, Openpass and phone, verification
 * codes, password resets and changes, and username updates. Each request method follows one path:
 * it gets a base parameter map from CommonHelpers or getInitCommonApiParams, writes a "class" and
 * an "action" key plus its own fields, wraps the map and the response wrapper type in an
 * ApiGsonPostRequest or ApiGsonRequest, queues it and returns that same request. The methods
 * differ mainly in how they queue: some add straight to getRequestQueue(), some first set a
 * DefaultRetryPolicy on the request, and some go through CommonHelpers.configureRequestQueue or
 * CommonHelpers.retryAndAdd. getTrackingURL reads back the "class" and "action" keys that every
 * request method sets and folds them into a url's query.
 */
package soldelia.forum.service

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response

import soldelia.forum.dto.TChecktUsernameExistanceWrapper
import soldelia.forum.dto.TMemberLoginWrapper
import soldelia.forum.dto.TMemberRegisterWrapper
import soldelia.forum.dto.TPhoneRegionsWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.TSuggestUsernameWrapper
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.EmailLoginType

import unnamed.CommonHelpers

/**
 * Open and extends TPhoneServiceBase; it uses baseUrl, getRequestQueue() and
 * getInitCommonApiParams(), none of which is declared here, and holds no fields of its own, so all
 * a call needs comes from its arguments and those members.
 */
open class AuthApis : TPhoneServiceBase() {
    /**
     * Apple ID SSO bind to third party ID.
     *
     * @param listener
     * @param errorListener
     * @param idToken
     */
    fun appleBind(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                  idToken: String): Request<*> {
        // The base map comes from CommonHelpers.getCommonParamsWithListener, called with the error
        // listener and the token, each followed by a label string; keys are assigned into the
        // returned map right after, so it must be mutable.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", idToken, "idToken")
        // "class" and "action" select the server-side operation; every method in this class sets
        // both before building its request, and getTrackingURL reads the same two keys back.
        params["class"] = "member"
        params["action"] = "apple_bind"
        // The token travels under "id_token", not under the "idToken" label that was passed to the
        // helper above.
        params["id_token"] = idToken
        // The wrapper class given here matches the listener's type parameter, TStatusWrapper,
        // since both stand for the parsed reply that reaches listener.
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        // Queued as is, with no retry policy or priority set in this method; compare emailLogin
        // and the Facebook calls, which hand their request to configureRequestQueue instead.
        getRequestQueue().add(request)
        // The enqueued request itself is returned, so a caller can keep a handle on it, for
        // example to cancel it through Volley.
        return request
    }

    /**
     * Apple ID SSO login.
     *
     * @param listener
     * @param errorListener
     * @param idToken
     */
    fun appleLogin(listener: Response.Listener<TMemberLoginWrapper>, errorListener: Response.ErrorListener,
                   idToken: String): Request<*> {
        // Same shape as appleBind; only the action and the reply type differ, with a
        // TMemberLoginWrapper carrying the login result to listener.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", idToken, "idToken")
        params["class"] = "member"
        params["action"] = "apple_login"
        params["id_token"] = idToken
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberLoginWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Apple ID SSO register.
     *
     * @param listener
     * @param errorListener
     * @param idToken
     * @param username
     */
    fun appleRegister(listener: Response.Listener<TMemberRegisterWrapper>, errorListener: Response.ErrorListener,
                      idToken: String,
                      username: String): Request<*> {
        // Unlike the Apple bind and login calls, the base map here comes from
        // CommonHelpers.getCommonParams with the token and the username as its two labelled
        // values, and the error listener is not passed to it.
        val params = CommonHelpers.getCommonParams(idToken, "idToken", username, "username")
        params["class"] = "member"
        params["action"] = "apple_register"
        params["id_token"] = idToken
        // Token and chosen username go in one request, and the reply arrives as a
        // TMemberRegisterWrapper; queued directly like the other Apple calls.
        params["username"] = username
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberRegisterWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Email bind.
     *
     * @param listener
     * @param errorListener
     * @param email
     */
    fun emailBind(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                  email: String): Request<*> {
        // The new address is sent as "emailnew"; apart from that key it appears only as the
        // labelled value given to the helper.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", email, "email")
        params["class"] = "member"
        params["action"] = "set_email"
        params["emailnew"] = email
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Get code for forgot password.
     *
     * @param listener
     * @param errorListener
     * @param email
     */
    fun emailForgotPasswordGetCode(listener: Response.Listener<TStatusWrapper>,
                                   errorListener: Response.ErrorListener,
                                   email: String): Request<*> {
        // Sends the address under "email" with action "lostpasswd" and gets only a status back;
        // the uid that emailForgotPasswordVerifyCode needs is not a parameter of this method.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", email, "email")
        params["class"] = "member"
        params["action"] = "lostpasswd"
        params["email"] = email
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Verify code for forgot password
     *
     * @param listener
     * @param errorListener
     * @param code
     * @param uid
     */
    fun emailForgotPasswordVerifyCode(listener: Response.Listener<TMemberLoginWrapper>,
                                      errorListener: Response.ErrorListener,
                                      code: String,
                                      uid: String): Request<*> {
        val params = CommonHelpers.getCommonParams(code, "code", uid, "uid")
        params["class"] = "member"
        // "checkpasswd" is also the action of forgotPasswordVerifyCodeUwants; this version sends
        // the code with a uid and expects a TMemberLoginWrapper rather than a TStatusWrapper.
        params["action"] = "checkpasswd"
        // Throughout this class a verification code travels as "vercode", whatever the Kotlin
        // parameter is called.
        params["vercode"] = code
        params["uid"] = uid
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberLoginWrapper::class.java,
                params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Login with email.
     *
     * @param listener
     * @param errorListener
     * @param username
     * @param password
     * @param questionId
     */
    fun emailLogin(listener: Response.Listener<TMemberLoginWrapper>,
                   errorListener: Response.ErrorListener,
                   username: String,
                   password: String,
                   questionId: String?, answer: String?,
                   refreshTopicRemainingReply: Boolean = false): Request<*> {
        // Username and password seed the base map as labelled values and are then written again
        // under "username" and "password".
        val params = CommonHelpers.getCommonParams(username, "username", password, "password")
        params["class"] = "member"
        params["action"] = "login"
        params["username"] = username
        params["password"] = password
        // questionid and answer are checked separately: a null or empty value leaves its key out
        // entirely rather than sending an empty string, so one can be sent without the other.
        if (!questionId.isNullOrEmpty()) {
            params["questionid"] = questionId
        }
        if (!answer.isNullOrEmpty()) {
            params["answer"] = answer
        }
        // With the default false no "restore" key is sent at all; this method never sends
        // "restore" as "0".
        if (refreshTopicRemainingReply) {
            params["restore"] = "1"
        }

        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberLoginWrapper::class.java,
                params, listener, errorListener)
        // Instead of getRequestQueue(), the request goes to CommonHelpers.configureRequestQueue
        // with priority IMMEDIATE, 60000, 0 and Volley's default backoff multiplier, the same
        // three numbers other methods here pass to DefaultRetryPolicy as timeout in milliseconds,
        // retry count and multiplier.
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // The request is queued through the object configureRequestQueue returns, not through
        // getRequestQueue().
        newReq.add(request)
        return request
    }

    /**
     * Register with email.
     *
     * @param listener
     * @param errorListener
     * @param username
     * @param password
     * @param email
     */
    fun emailRegister(listener: Response.Listener<TMemberRegisterWrapper>,
                      errorListener: Response.ErrorListener,
                      username: String,
                      password: String,
                      email: String): Request<*> {
        // Only password and email go to the helper as labelled values; username is written into
        // the map afterwards.
        val params = CommonHelpers.getCommonParams(password, "password", email, "email")
        params["class"] = "member"
        params["action"] = "register"
        params["username"] = username
        params["password"] = password
        // "password2" repeats the same password, so the confirmation field the server receives
        // always equals "password"; any check that the user typed both alike has to happen before
        // this call.
        params["password2"] = password
        params["email"] = email
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberRegisterWrapper::class.java, params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Password strength check.
     *
     * @param listener
     * @param errorListener
     * @param password
     */
    fun emailRegisterCheckPassword(listener: Response.Listener<TStatusWrapper>,
                                   errorListener: Response.ErrorListener,
                                   password: String): Request<*> {
        // Sends only the candidate password under action "check_password_strength"; the verdict
        // comes back in a TStatusWrapper.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", password, "password")
        params["class"] = "member"
        params["action"] = "check_password_strength"
        params["password"] = password
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        // DefaultRetryPolicy(10000, 0, default multiplier) gives this call a 10-second timeout
        // with no retries, so a slow reply ends in errorListener after about 10 s instead of being
        // sent again.
        request.setRetryPolicy(DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        getRequestQueue().add(request)
        return request
    }

    /**
     * Username check.
     *
     * @param listener
     * @param errorListener
     * @param username
     */
    fun emailRegisterCheckUsername(listener: Response.Listener<TChecktUsernameExistanceWrapper>,
                                   errorListener: Response.ErrorListener,
                                   username: String): Request<*> {
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", username, "username")
        params["class"] = "member"
        params["action"] = "check_username_existance"
        params["username"] = username
        // One of five methods built on ApiGsonRequest rather than ApiGsonPostRequest; the others
        // are emailRegisterGetSuggestUsername, emailRegisterSubscribeEdm,
        // infoUpdateGetSetPasswordCodeUwants and phoneGetRegionsData.
        val request: Request<*> = ApiGsonRequest(baseUrl, TChecktUsernameExistanceWrapper::class.java, params, listener, errorListener)
        // CommonHelpers.retryAndAdd takes the timeout, retry count and backoff multiplier followed
        // by the request twice, and this method adds the request to no queue itself, so queueing
        // rests on that call.
        CommonHelpers.retryAndAdd(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT,
                request, request)
        return request
    }

    /**
     * Get suggested usernames.
     *
     * @param listener
     * @param errorListener
     */
    fun emailRegisterGetSuggestUsername(listener: Response.Listener<TSuggestUsernameWrapper>, errorListener: Response.ErrorListener): Request<*> {
        // getInitCommonApiParams() is asserted non-null with !!, so a null base map throws
        // NullPointerException here before any request exists; no user input is added, only class
        // and action.
        val params = getInitCommonApiParams()!!
        params["class"] = "member"
        params["action"] = "api_suggest_username"
        // Suggested names come back in a TSuggestUsernameWrapper; queued through retryAndAdd with
        // 60000, 0 and the default multiplier, like emailRegisterCheckUsername.
        val request: Request<*> = ApiGsonRequest(baseUrl, TSuggestUsernameWrapper::class.java, params, listener, errorListener)
        CommonHelpers.retryAndAdd(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT,
                request, request)
        return request
    }

    /**
     * Subscribe EDM.
     *
     * @param listener
     * @param errorListener
     */
    fun emailRegisterSubscribeEdm(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener): Request<*> {
        // No user field is sent: the request holds only the base map plus class "member" and
        // action "edm_subscribe".
        val params = getInitCommonApiParams()!!
        params["class"] = "member"
        params["action"] = "edm_subscribe"
        val request: Request<*> = ApiGsonRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        CommonHelpers.retryAndAdd(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT,
                request, request)
        return request
    }

    /**
     * Verify code of email registration.
     *
     * @param listener
     * @param errorListener
     * @param code
     * @param uid
     */
    fun emailRegisterVerifyCode(listener: Response.Listener<TStatusWrapper>,
                                errorListener: Response.ErrorListener,
                                code: String,
                                uid: String): Request<*> {
        // Uses action "verify" with "vercode" and "uid"; registerVerifyCodeUwants uses the same
        // action but sends "emailphone" and a newsletter flag instead of a uid.
        val params = CommonHelpers.getCommonParams(code, "code", uid, "uid")
        params["class"] = "member"
        params["action"] = "verify"
        params["vercode"] = code
        params["uid"] = uid
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        // A 60000 ms timeout with zero retries means the code is submitted once; a dropped
        // connection ends in errorListener rather than in a second submission.
        request.setRetryPolicy(DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        getRequestQueue().add(request)
        return request
    }

    /**
     * Reset password of email account.
     *
     * @param listener
     * @param errorListener
     * @param code
     * @param uid
     * @param newPassword
     * @param confirmPassword
     * @param questionId
     */
    fun emailResetPassword(listener: Response.Listener<TStatusWrapper>,
                           errorListener: Response.ErrorListener,
                           code: String, uid: String,
                           newPassword: String,
                           confirmPassword: String,
                           questionId: String?, answer: String?): Request<*> {
        // Only the new and confirmation passwords are labelled values for the helper; code and uid
        // are written into the map directly below.
        val params = CommonHelpers.getCommonParams(newPassword, "newPassword", confirmPassword, "confirmPassword")
        params["class"] = "member"
        params["action"] = "getpasswd"
        params["vercode"] = code
        params["uid"] = uid
        params["newpassword"] = newPassword
        // The confirmation is sent exactly as given, so unlike emailRegister the two password
        // fields can differ when they reach the server.
        params["newpassword2"] = confirmPassword
        // Same optional security question rule as emailLogin: null or empty means the key is
        // absent.
        if (!questionId.isNullOrEmpty()) {
            params["questionid"] = questionId
        }
        if (!answer.isNullOrEmpty()) {
            params["answer"] = answer
        }
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Facebook SSO bind to third party ID.
     *
     * @param listener
     * @param errorListener
     * @param accessToken
     */
    fun facebookBind(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                     accessToken: String): Request<*> {
        // The Facebook token goes under "fb_accesstoken"; the action name "facebook_bind" is
        // shared with facebookBindUwants, which sends "pid" and "h" instead of a token.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", accessToken, "accessToken")
        params["class"] = "member"
        params["action"] = "facebook_bind"
        params["fb_accesstoken"] = accessToken
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        // IMMEDIATE priority with 60000, 0 and the default multiplier, handed to
        // configureRequestQueue like most Facebook and Google calls.
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Bind Facebook account.
     *
     * @param listener
     * @param errorListener
     * @param pendingId
     * @param pendingHash
     */
    fun facebookBindUwants(listener: Response.Listener<TStatusWrapper>,
                           errorListener: Response.ErrorListener,
                           pendingId: String, pendingHash: String): Request<*> {
        // Binds by a pending id and hash rather than a token; both are labelled values for the
        // helper and are then written as "pid" and "h".
        val params = CommonHelpers.getCommonParams(pendingId, "pendingId", pendingHash, "pendingHash")
        params["class"] = "member"
        params["action"] = "facebook_bind"
        params["pid"] = pendingId
        params["h"] = pendingHash
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Facebook SSO login.
     *
     * @param listener
     * @param errorListener
     * @param email
     * @param accessToken
     */
    fun facebookLogin(listener: Response.Listener<TMemberLoginWrapper>,
                      errorListener: Response.ErrorListener,
                      email: String,
                      accessToken: String): Request<*> {
        // Email and access token are both required and sent as "fb_email" and "fb_accesstoken";
        // the reply is a login wrapper, not a status.
        val params = CommonHelpers.getCommonParams(email, "email", accessToken, "accessToken")
        params["class"] = "member"
        params["action"] = "facebook_login"
        params["fb_email"] = email
        params["fb_accesstoken"] = accessToken
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberLoginWrapper::class.java, params, listener, errorListener)
        // Passes 10000 where most configured calls here pass 60000; googleLogin passes the same
        // 10000.
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Register a Facebook account.
     *
     * @param listener
     * @param errorListener
     * @param pid
     * @param hash
     * @param username
     */
    fun facebookRegister(listener: Response.Listener<TMemberRegisterWrapper>,
                         errorListener: Response.ErrorListener,
                         pid: String?, hash: String?, username: String): Request<*> {
        // pid and hash are nullable, so the helper's map is copied with toMutableMap into a
        // MutableMap<String, String?>; a null pid or hash is then stored as a null value rather
        // than skipped.
        val params: MutableMap<String, String?> = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", username, "username").toMutableMap()
        params["class"] = "member"
        params["action"] = "facebook_register"
        params["pid"] = pid
        params["h"] = hash
        params["username"] = username
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberRegisterWrapper::class.java, params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Register an account from a pending Facebook login.
     *
     * @param listener
     * @param errorListener
     * @param pendingId
     * @param pendingHash
     */
    fun facebookRegisterUwants(listener: Response.Listener<TMemberRegisterWrapper>,
                               errorListener: Response.ErrorListener,
                               pendingId: String?, pendingHash: String?): Request<*> {
        // Here the nullable pid and hash go straight into the map from getInitCommonApiParams(),
        // which therefore accepts null values; unlike facebookRegister no username is sent.
        val params = getInitCommonApiParams()!!
        params["class"] = "member"
        params["action"] = "facebook_register"
        params["pid"] = pendingId
        params["h"] = pendingHash
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberRegisterWrapper::class.java, params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Update username for an account created by Facebook.
     *
     * @param listener
     * @param errorListener
     * @param username
     * @param newsletter
     */
    fun facebookUpdateUsernameUwants(listener: Response.Listener<TStatusWrapper>,
                                     errorListener: Response.ErrorListener,
                                     username: String, newsletter: Boolean): Request<*> {
        // The username is both a labelled value for the helper and the "username" field of the
        // update.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", username, "username")
        params["class"] = "member"
        params["action"] = "facebook_update_username"
        params["username"] = username
        // newsletter is always sent, as "1" for true and "0" for false, so the server receives an
        // explicit choice either way.
        params["newsletter"] = if (newsletter) "1" else "0"
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java,
                params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Get code for forgot password.
     *
     * @param listener
     * @param errorListener
     * @param username
     * @param uid
     * @param emailPhone
     */
    fun forgotPasswordGetCodeUwants(listener: Response.Listener<TStatusWrapper>,
                                    errorListener: Response.ErrorListener,
                                    username: String?, uid: String?, emailPhone: String): Request<*> {
        // Only emailPhone is required; username and uid are each left out when null or empty, so a
        // call can name the account by "emailphone" alone.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", emailPhone, "emailPhone")
        params["class"] = "member"
        params["action"] = "lostpasswd"
        if (!username.isNullOrEmpty()) {
            params["username"] = username
        }
        if (!uid.isNullOrEmpty()) {
            params["uid"] = uid
        }
        params["emailphone"] = emailPhone
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Verify code for forgot password.
     *
     * @param listener
     * @param errorListener
     * @param emailPhone
     * @param code
     * @param username
     * @param uid
     */
    fun forgotPasswordVerifyCodeUwants(listener: Response.Listener<TStatusWrapper>,
                                       errorListener: Response.ErrorListener,
                                       emailPhone: String,
                                       code: String, username: String?, uid: String?): Request<*> {
        // Follows forgotPasswordGetCodeUwants with the same optional username and uid rules and
        // adds "vercode"; the reply is a TStatusWrapper, unlike emailForgotPasswordVerifyCode,
        // which yields a login wrapper.
        val params = CommonHelpers.getCommonParams(emailPhone, "emailPhone", code, "code")
        params["class"] = "member"
        params["action"] = "checkpasswd"
        params["emailphone"] = emailPhone
        params["vercode"] = code
        if (!username.isNullOrEmpty()) {
            params["username"] = username
        }
        if (!uid.isNullOrEmpty()) {
            params["uid"] = uid
        }
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Adds the class and action of the params to the url's query, unless the url already has them.
     */
    override fun getTrackingURL(url: String?, params: Map<String, String>?): String {
        // The parameter is shadowed by a local var so it can be reassigned while keeping the
        // nullable type.
        var url: String? = url
        // A null or empty url, or null params, skips the rewrite; the url is then only logged and
        // returned, with null turned into "".
        if (!(url == null || url.isEmpty() || params == null)) {
            val className: String? = params["class"]
            val action: String? = params["action"]
            // The !! cannot throw here because the guard above already ruled out a null url.
            if (url!!.contains("?")) {
                // If the query already holds either "class=" or "action=", nothing is added, so a
                // tagged url is not tagged twice; for example "…/api.php?action=x" stays as it is
                // even though class is missing.
                if (!(url.contains("class=") || url.contains("action="))) {
                    // The pair is inserted right after the question mark, ahead of the existing
                    // query: "…/api.php?page=2" with class "member" and action "login" becomes
                    // "…/api.php?class=member&action=login&page=2".
                    url = url.replace("?", String.format("?class=%s&action=%s&",
                            className, action))
                }
            } else {
                // Without a query the pair starts one: "…/api.php" with the same params becomes
                // "…/api.php?class=member&action=login".
                url = url + String.format("?class=%s&action=%s", className, action)
            }
        }
        // The final url, rewritten or not, goes to TUtil.printMessage under
        // TPhoneService.REQUEST_TAG before it is returned.
        TUtil.printMessage(TPhoneService.REQUEST_TAG, String.format("getTrackingURL() url:> %s", url))
        return url ?: ""
    }

    /**
     * Google SSO bind to third party ID.
     *
     * @param listener
     * @param errorListener
     * @param serverAuthCode
     */
    fun googleBind(listener: Response.Listener<TStatusWrapper>,
                   errorListener: Response.ErrorListener,
                   serverAuthCode: String): Request<*> {
        // Google calls send a server auth code, not a token, under "g_code", with action
        // "google_bind".
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", serverAuthCode, "serverAuthCode")
        params["class"] = "member"
        params["action"] = "google_bind"
        params["g_code"] = serverAuthCode
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        // Configured like facebookBind: IMMEDIATE, 60000, 0 and the default multiplier through
        // configureRequestQueue.
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Google SSO login.
     *
     * @param listener
     * @param errorListener
     * @param serverAuthCode
     */
    fun googleLogin(listener: Response.Listener<TMemberLoginWrapper>,
                    errorListener: Response.ErrorListener,
                    serverAuthCode: String): Request<*> {
        // Same "g_code" field as googleBind, with action "google_login" and a TMemberLoginWrapper
        // reply.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", serverAuthCode, "serverAuthCode")
        params["class"] = "member"
        params["action"] = "google_login"
        params["g_code"] = serverAuthCode
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberLoginWrapper::class.java,
                params, listener, errorListener)
        // 10000 here, matching facebookLogin rather than the 60000 of the Google bind and register
        // calls.
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Register a Google account.
     *
     * @param listener
     * @param errorListener
     * @param pid
     * @param hash
     * @param username
     */
    fun googleRegister(listener: Response.Listener<TMemberRegisterWrapper>, errorListener: Response.ErrorListener,
                       pid: String?, hash: String?, username: String): Request<*> {
        // Same nullable copy as facebookRegister: pid and hash may be null and are stored as such,
        // with action "google_register".
        val params: MutableMap<String, String?> = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", username, "username").toMutableMap()
        params["class"] = "member"
        params["action"] = "google_register"
        params["pid"] = pid
        params["h"] = hash
        params["username"] = username
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberRegisterWrapper::class.java, params,
                listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Change email.
     *
     * @param listener
     * @param errorListener
     * @param email
     * @param password
     * @param questionId
     * @param answer
     */
    fun infoUpdateChangeEmailUwants(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                                    email: String, password: String,
                                    questionId: String?, answer: String?): Request<*> {
        // Changing the email needs the current password, sent as "oldpassword", together with the
        // current security question and answer when they are given.
        val params = CommonHelpers.getCommonParams(email, "email", password, "password")
        params["class"] = "member"
        params["action"] = "info_update"
        params["emailnew"] = email
        params["oldpassword"] = password
        if (!questionId.isNullOrEmpty()) {
            params["questionid"] = questionId
        }
        if (!answer.isNullOrEmpty()) {
            params["answer"] = answer
        }
        // "questionidnew" is always "-1" in this method, whatever the caller passes;
        // infoUpdateChangePasswordUwants sends that key only when a new question id is given.
        params["questionidnew"] = "-1"
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java,
                params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Change password.
     *
     * @param listener
     * @param errorListener
     * @param oldPassword
     * @param questionId
     * @param answer
     * @param newPassword
     * @param questionIdNew
     * @param answerNew
     */
    fun infoUpdateChangePasswordUwants(listener: Response.Listener<TStatusWrapper>,
                                       errorListener: Response.ErrorListener,
                                       oldPassword: String,
                                       questionId: String?, answer: String?,
                                       newPassword: String,
                                       questionIdNew: String?, answerNew: String?): Request<*> {
        // Shares action "info_update" with infoUpdateChangeEmailUwants; the helper's map is copied
        // with toMutableMap into a MutableMap<String, String?>.
        val params: MutableMap<String, String?> = CommonHelpers.getCommonParams(oldPassword, "oldPassword", newPassword, "newPassword").toMutableMap()
        params["class"] = "member"
        params["action"] = "info_update"
        params["oldpassword"] = oldPassword
        if (!questionId.isNullOrEmpty()) {
            params["questionid"] = questionId
        }
        if (!answer.isNullOrEmpty()) {
            params["answer"] = answer
        }
        params["newpassword"] = newPassword
        // "newpassword2" repeats newPassword, so the confirmation field always matches in this
        // request.
        params["newpassword2"] = newPassword
        // questionidnew and answernew are each added only when questionIdNew and answerNew are
        // non-empty.
        if (!questionIdNew.isNullOrEmpty()) {
            params["questionidnew"] = questionIdNew
        }
        if (!answerNew.isNullOrEmpty()) {
            params["answernew"] = answerNew
        }
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java,
                params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Check old password.
     *
     * @param listener
     * @param errorListener
     * @param password
     * @param questionId
     * @param answer
     */
    fun infoUpdateCheckUwants(listener: Response.Listener<TStatusWrapper>,
                              errorListener: Response.ErrorListener,
                              password: String, questionId: String?, answer: String?): Request<*> {
        // Sends the current password as "oldpassword" with the optional question and answer under
        // action "info_update_check", the check counterpart of "info_update".
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", password, "password")
        params["class"] = "member"
        params["action"] = "info_update_check"
        params["oldpassword"] = password
        if (!questionId.isNullOrEmpty()) {
            params["questionid"] = questionId
        }
        if (!answer.isNullOrEmpty()) {
            params["answer"] = answer
        }
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java,
                params, listener, errorListener)
        // IMMEDIATE priority with 60000, 0 and the default multiplier, like the other info_update
        // calls.
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Get code for set password.
     *
     * @param listener
     * @param errorListener
     */
    fun infoUpdateGetSetPasswordCodeUwants(listener: Response.Listener<TStatusWrapper>,
                                           errorListener: Response.ErrorListener): Request<*> {
        // Takes nothing beyond the listeners; the request carries only the base map plus class
        // "member" and action "setpasswd".
        val params = getInitCommonApiParams()!!
        params["class"] = "member"
        params["action"] = "setpasswd"
        // Built as ApiGsonRequest and set up on the request itself, with setPriority(IMMEDIATE)
        // and a 60000 ms zero-retry DefaultRetryPolicy, then added to getRequestQueue().
        val request = ApiGsonRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        request.setPriority(Request.Priority.IMMEDIATE)
        request.setRetryPolicy(DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        getRequestQueue().add(request)
        return request
    }

    /**
     * Set password.
     *
     * @param listener
     * @param errorListener
     * @param code
     * @param password
     * @param questionId
     * @param answer
     */
    fun infoUpdateSetPasswordUwants(listener: Response.Listener<TStatusWrapper>,
                                    errorListener: Response.ErrorListener,
                                    code: String,
                                    password: String,
                                    questionId: String?, answer: String?): Request<*> {
        // questionid and answer are written unconditionally, so a null arrives in the map as a
        // null value and an empty string is sent as empty, unlike the isNullOrEmpty checks
        // elsewhere here.
        val params: MutableMap<String, String?> = CommonHelpers.getCommonParams(code, "code", password, "password").toMutableMap()
        params["class"] = "member"
        params["action"] = "getsetpasswd"
        params["vercode"] = code
        params["newpassword"] = password
        // "newpassword2" repeats password, so the two fields always match.
        params["newpassword2"] = password
        params["questionid"] = questionId
        params["answer"] = answer
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java,
                params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Verify code for set password.
     *
     * @param listener
     * @param errorListener
     * @param code
     */
    fun infoUpdateVerifySetPasswordCodeUwants(listener: Response.Listener<TStatusWrapper>,
                                              errorListener: Response.ErrorListener,
                                              code: String): Request<*> {
        // Only the code is sent, under "vercode" with action "checksetpasswd";
        // infoUpdateSetPasswordUwants sends a code under the same key with action "getsetpasswd".
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", code, "code")
        params["class"] = "member"
        params["action"] = "checksetpasswd"
        params["vercode"] = code
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java,
                params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Login with username, email address or phone number.
     *
     * @param listener
     * @param errorListener
     * @param loginType
     * @param username
     * @param password
     * @param questionId
     */
    fun loginUwants(listener: Response.Listener<TMemberLoginWrapper>,
                    errorListener: Response.ErrorListener,
                    loginType: EmailLoginType,
                    username: String,
                    password: String,
                    questionId: String?, answer: String?): Request<*> {
        // Unlike emailLogin, this login sends the login field type and has no restore option.
        val params = CommonHelpers.getCommonParams(username, "username", password, "password")
        params["class"] = "member"
        params["action"] = "login"
        // "loginfield" carries loginType.value alongside "username"; registerUwants sends the same
        // key.
        params["loginfield"] = loginType.value
        params["username"] = username
        params["password"] = password
        if (!questionId.isNullOrEmpty()) {
            params["questionid"] = questionId
        }
        if (!answer.isNullOrEmpty()) {
            params["answer"] = answer
        }
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberLoginWrapper::class.java,
                params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Logout the authenticated member.
     *
     * @param listener
     * @param errorListener
     */
    fun logout(listener: Response.Listener<TStatusWrapper>?, errorListener: Response.ErrorListener?): Request<*> {
        // Both listeners are nullable here, the only method in this class where they are, and they
        // are passed on to ApiGsonPostRequest unchanged.
        val params = getInitCommonApiParams()!!
        params["class"] = "member"
        params["action"] = "logout"
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        // Logout is queued with IMMEDIATE priority and 60000, 0 and the default multiplier through
        // configureRequestQueue.
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Openpass SSO bind to third party ID.
     *
     * @param listener
     * @param errorListener
     * @param idToken
     */
    fun openpassBind(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                     idToken: String): Request<*> {
        // Openpass sends its token under "authtoken", although the parameter is named idToken.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", idToken, "idToken")
        params["class"] = "member"
        params["action"] = "openpass_bind"
        params["authtoken"] = idToken
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java,
                params, listener, errorListener)
        // Unlike the Facebook and Google binds, queued directly with no priority or retry
        // settings.
        getRequestQueue().add(request)
        return request
    }

    /**
     * Openpass SSO login.
     *
     * @param listener
     * @param errorListener
     * @param idToken
     */
    fun openpassLogin(listener: Response.Listener<TMemberLoginWrapper>, errorListener: Response.ErrorListener,
                      idToken: String): Request<*> {
        // Same "authtoken" field as openpassBind, with action "openpass_login" and a
        // TMemberLoginWrapper reply; queued directly.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", idToken, "idToken")
        params["class"] = "member"
        params["action"] = "openpass_login"
        params["authtoken"] = idToken
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberLoginWrapper::class.java,
                params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Register a openpass account.
     *
     * @param listener
     * @param errorListener
     * @param pid
     * @param hash
     * @param username
     */
    fun openpassRegister(listener: Response.Listener<TMemberRegisterWrapper>,
                         errorListener: Response.ErrorListener,
                         pid: String?, hash: String?, username: String): Request<*> {
        // Same nullable pid/hash copy as facebookRegister, with action "openpass_register", but
        // queued directly instead of through configureRequestQueue.
        val params: MutableMap<String, String?> = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", username, "username").toMutableMap()
        params["class"] = "member"
        params["action"] = "openpass_register"
        params["pid"] = pid
        params["h"] = hash
        params["username"] = username
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberRegisterWrapper::class.java,
                params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Update password for email account.
     *
     * @param listener
     * @param errorListener
     * @param newPassword
     * @param oldPassword
     * @param newPasswordQuestionId
     * @param newPasswordAnswer
     */
    fun passwordUpdate(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                       newPassword: String, oldPassword: String?, newPasswordQuestionId: String?, newPasswordAnswer: String?): Request<*> {
        // Only newPassword is a labelled value for the helper; the old password and the new
        // security question are optional and handled below.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", newPassword, "newPassword")
        params["class"] = "member"
        params["action"] = "update_password"
        // The old password is only sent when given.
        oldPassword?.let {
            params["oldpassword"] = it
        }
        // "newpassword2" repeats newPassword, so the confirmation always matches.
        params["newpassword"] = newPassword
        params["newpassword2"] = newPassword
        // ?.let skips only null: an empty question id or answer is still sent as an empty string,
        // unlike the isNullOrEmpty checks used by the info_update methods.
        newPasswordQuestionId?.let {
            params["questionidnew"] = it
        }
        newPasswordAnswer?.let {
            params["answernew"] = it
        }
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Check password for email account.
     *
     * @param listener
     * @param errorListener
     * @param password
     */
    fun passwordUpdateCheck(listener: Response.Listener<TStatusWrapper>,
                            errorListener: Response.ErrorListener, password: String): Request<*> {
        // Only the current password is sent, as "oldpassword", under "update_password_check"; this
        // pairs with passwordUpdate the way infoUpdateCheckUwants pairs with "info_update".
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", password, "password")
        params["class"] = "member"
        params["action"] = "update_password_check"
        params["oldpassword"] = password
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Bind phone number to third party ID.
     *
     * @param listener
     * @param errorListener
     * @param phoneCountryCode
     * @param phone
     * @param code
     */
    fun phoneBind(listener: Response.Listener<TStatusWrapper>,
                  errorListener: Response.ErrorListener,
                  phoneCountryCode: String, phone: String, code: String): Request<*> {
        // phone and code are the helper's labelled values; the country code is not given to the
        // helper but is written below under the camel-case key "phoneCountryCode".
        val params = CommonHelpers.getCommonParams(phone, "phone", code, "code")
        params["class"] = "member"
        params["action"] = "phone_bind"
        params["phoneCountryCode"] = phoneCountryCode
        params["phone"] = phone
        params["vercode"] = code
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * If the phone number exists or not.
     *
     * @param listener
     * @param errorListener
     * @param phoneCountryCode
     * @param phone
     */
    fun phoneCheckValidity(listener: Response.Listener<TStatusWrapper>,
                           errorListener: Response.ErrorListener,
                           phoneCountryCode: String, phone: String): Request<*> {
        // Both country code and phone are labelled values for the helper and request fields; the
        // answer to action "phone_check" is only a status.
        val params = CommonHelpers.getCommonParams(phoneCountryCode, "phoneCountryCode", phone, "phone")
        params["class"] = "member"
        params["action"] = "phone_check"
        params["phoneCountryCode"] = phoneCountryCode
        params["phone"] = phone
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Request a code by SMS for phone number login.
     *
     * @param listener
     * @param errorListener
     * @param phoneCountryCode
     * @param phone
     */
    fun phoneGetCode(listener: Response.Listener<TStatusWrapper>,
                     errorListener: Response.ErrorListener,
                     phoneCountryCode: String, phone: String): Request<*> {
        // Action "phone_request" sends the same two fields as phoneCheckValidity and returns only
        // a status.
        val params = CommonHelpers.getCommonParams(phoneCountryCode, "phoneCountryCode", phone, "phone")
        params["class"] = "member"
        params["action"] = "phone_request"
        params["phoneCountryCode"] = phoneCountryCode
        params["phone"] = phone
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Get the list of countries supported.
     *
     * @param listener
     * @param errorListener
     */
    fun phoneGetRegionsData(listener: Response.Listener<TPhoneRegionsWrapper>, errorListener: Response.ErrorListener): Request<*> {
        // The only call here with class "config"; every other method uses "member". Built on
        // ApiGsonRequest and queued directly, with no user input.
        val params = getInitCommonApiParams()!!
        params["class"] = "config"
        params["action"] = "phone_auth_regions"
        val request: Request<*> = ApiGsonRequest(baseUrl, TPhoneRegionsWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Phone number login via SMS.
     *
     * @param listener
     * @param errorListener
     * @param phoneCountryCode
     * @param phone
     * @param code
     */
    fun phoneLogin(listener: Response.Listener<TMemberLoginWrapper>,
                   errorListener: Response.ErrorListener,
                   phoneCountryCode: String, phone: String, code: String): Request<*> {
        // Sends the same three fields as phoneBind ("phoneCountryCode", "phone", "vercode"),
        // differing in action and in returning a TMemberLoginWrapper.
        val params = CommonHelpers.getCommonParams(phone, "phone", code, "code")
        params["class"] = "member"
        params["action"] = "phone_login"
        params["phoneCountryCode"] = phoneCountryCode
        params["phone"] = phone
        params["vercode"] = code
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberLoginWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Register a phone account.
     *
     * @param listener
     * @param errorListener
     * @param pid
     * @param hash
     * @param username
     */
    fun phoneRegister(listener: Response.Listener<TMemberRegisterWrapper>,
                      errorListener: Response.ErrorListener,
                      pid: String?, hash: String?, username: String): Request<*> {
        // Same nullable pid/hash copy as facebookRegister, with action "phone_register", queued
        // directly.
        val params: MutableMap<String, String?> = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", username, "username").toMutableMap()
        params["class"] = "member"
        params["action"] = "phone_register"
        params["pid"] = pid
        params["h"] = hash
        params["username"] = username
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberRegisterWrapper::class.java,
                params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Send verify code to email or mobile phone.
     *
     * @param listener
     * @param errorListener
     * @param emailPhone Email or phone format.
     */
    fun registerGetCodeUwants(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                              emailPhone: String): Request<*> {
        // Action "vercode_resend" with "emailphone"; the retry policy below gives a 60000 ms
        // timeout and no retries.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", emailPhone, "emailPhone")
        params["class"] = "member"
        params["action"] = "vercode_resend"
        params["emailphone"] = emailPhone
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        request.setRetryPolicy(DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        getRequestQueue().add(request)
        return request
    }

    /**
     * Register an account with username, email address or phone number.
     *
     * @param listener
     * @param errorListener
     * @param loginType
     * @param username
     * @param password
     * @param emailPhone     Email or phone format.
     */
    fun registerUwants(listener: Response.Listener<TMemberRegisterWrapper>,
                       errorListener: Response.ErrorListener,
                       loginType: EmailLoginType,
                       username: String, password: String, emailPhone: String): Request<*> {
        // password and emailPhone are the helper's labelled values; loginfield, username and the
        // confirmation are written into the map below.
        val params = CommonHelpers.getCommonParams(password, "password", emailPhone, "emailPhone")
        params["class"] = "member"
        params["action"] = "register"
        params["loginfield"] = loginType.value
        params["username"] = username
        params["password"] = password
        // "password2" repeats password, so the confirmation always matches.
        params["password2"] = password
        params["emailphone"] = emailPhone
        // questionid "0" and an empty answer are sent every time, so this method gives the caller
        // no way to set a security question at registration.
        params["questionid"] = "0"
        params["answer"] = ""
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TMemberRegisterWrapper::class.java,
                params, listener, errorListener)
        val newReq = CommonHelpers.configureRequestQueue(request, Request.Priority.IMMEDIATE,
                60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        newReq.add(request)
        return request
    }

    /**
     * Verify code of registration.
     *
     * @param listener
     * @param errorListener
     * @param code
     * @param emailPhone     Email or phone format.
     * @param newsletter
     */
    fun registerVerifyCodeUwants(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                                 code: String, emailPhone: String, newsletter: Boolean): Request<*> {
        // Code and emailPhone are both labelled values and request fields under "vercode" and
        // "emailphone".
        val params = CommonHelpers.getCommonParams(code, "code", emailPhone, "emailPhone")
        params["class"] = "member"
        params["action"] = "verify"
        params["vercode"] = code
        params["emailphone"] = emailPhone
        // newsletter is always sent, "1" for true and "0" for false.
        params["newsletter"] = if (newsletter) "1" else "0"
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java,
                params, listener, errorListener)
        request.setRetryPolicy(DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        getRequestQueue().add(request)
        return request
    }

    /**
     * Reset password for account with username.
     *
     * @param listener
     * @param errorListener
     * @param emailPhone     Email or mobile phone format.
     * @param code
     * @param password
     * @param questionId
     * @param answer
     * @param username
     * @param uid
     */
    fun resetPasswordUwants(listener: Response.Listener<TStatusWrapper>,
                            errorListener: Response.ErrorListener,
                            emailPhone: String, code: String,
                            password: String,
                            questionId: String?, answer: String?,
                            username: String?, uid: String?): Request<*> {
        // Only code and password are labelled values; emailphone and vercode are always sent,
        // while question, answer, username and uid are each left out when null or empty.
        val params = CommonHelpers.getCommonParams(code, "code", password, "password")
        params["class"] = "member"
        params["action"] = "getpasswd"
        params["emailphone"] = emailPhone
        params["vercode"] = code
        params["newpassword"] = password
        // "newpassword2" repeats password, so the two fields always match, unlike
        // emailResetPassword, which takes a separate confirmation.
        params["newpassword2"] = password
        if (!questionId.isNullOrEmpty()) {
            params["questionid"] = questionId
        }
        if (!answer.isNullOrEmpty()) {
            params["answer"] = answer
        }
        if (!username.isNullOrEmpty()) {
            params["username"] = username
        }
        if (!uid.isNullOrEmpty()) {
            params["uid"] = uid
        }
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }

    /**
     * Update username.
     *
     * @param listener
     * @param errorListener
     * @param username
     */
    fun usernameUpdate(listener: Response.Listener<TStatusWrapper>, errorListener: Response.ErrorListener,
                       username: String): Request<*> {
        // Sends the new name under "username" with action "update_username" and queues directly;
        // the reply is only a status.
        val params = CommonHelpers.getCommonParamsWithListener(errorListener, "errorListener", username, "username")
        params["class"] = "member"
        params["action"] = "update_username"
        params["username"] = username
        val request: Request<*> = ApiGsonPostRequest(baseUrl, TStatusWrapper::class.java, params, listener, errorListener)
        getRequestQueue().add(request)
        return request
    }
}
