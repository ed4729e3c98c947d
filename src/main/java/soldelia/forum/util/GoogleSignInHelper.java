/*
 * Wraps the Google Sign-In client as a lazily created singleton for interactive sign-in through a
 * caller-supplied result launcher, silent sign-in, sign-out and access revocation. Each sign-out
 * completion ends in destroy(), which drops the singleton so the next getInstance builds a new
 * client, while callers still holding the old instance can keep using it. Completion listeners are
 * registered with an activity, so the Tasks API removes them when that activity stops.
 * shouldFeatureOn is a separate static gate for whether the feature is offered at all.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import soldelia.forum.app.R;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class GoogleSignInHelper {
	private static final String TAG = GoogleSignInHelper.class.getSimpleName();
	private final GoogleSignInClient mGoogleSignInClient;
	private static GoogleSignInHelper _instance;
	/**
	 * The application context, so the singleton holds no activity; used for the last-account
	 * lookup and the toast.
	 */
	private final Context mContext;

	/**
	 * Returns the singleton instance of this class.
	 */
	public static synchronized GoogleSignInHelper getInstance(@NonNull Context context) {
		if (_instance == null) {
			_instance = new GoogleSignInHelper(context);
			TUtil.log(TAG, "init GoogleSignInClient done");
		}
		return _instance;
	}

	private GoogleSignInHelper(@NonNull Context context) {
		mContext = context.getApplicationContext();
		// Requests the account id, the email and a server auth code issued for the configured
		// server client id.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestId()
				.requestEmail()
				.requestServerAuthCode(context.getString(R.string.firebase_server_client_id))
				.build();
		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
		TUtil.log(TAG, "init GoogleSignInClient done");
	}

	public GoogleSignInAccount getLastSignedInAccount()
	{
		GoogleSignInAccount lastSignedInAc = GoogleSignIn.getLastSignedInAccount(mContext);
		// Only logs; the method returns null when no account is signed in.
		if (lastSignedInAc != null) {
			String email = lastSignedInAc.getEmail();
		} else {
			Log.w(TAG, "getLastSignedInAccount ---> NO SIGNED A/C!!!");
		}

		return lastSignedInAc;
	}

	public void signIn(ActivityResultLauncher<Intent> activityResultLauncher, @Nullable Activity activity) {
		// With an activity it signs out first. That sign-out runs asynchronously, so the intent is
		// launched without waiting for it, and its completion later clears the singleton. Without
		// an activity, the current account is left as is.
		if(activity != null)
			signOut(activity);
		Intent intent = mGoogleSignInClient.getSignInIntent();
		activityResultLauncher.launch(intent);
	}

	public void signOut(@NonNull Activity activity) {
		Task<Void> voidTask = mGoogleSignInClient.signOut();
		voidTask.addOnCompleteListener(activity, task -> handleSignOut(task));
	}

	public void revokeAccess(@NonNull Activity activity) {
		mGoogleSignInClient.revokeAccess()
				.addOnCompleteListener(activity, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						TUtil.logError(TAG, "revokeAccess() success?: "+task.isSuccessful());
						// The toast is shown whatever the task outcome; only the log records
						// success.
						AppUtil.showToastStatusMsg(mContext, "Google a/c disconnected!", null);
					}
				});
	}

	public void signInSilently(@NonNull Activity activity, OnCompleteListener<GoogleSignInAccount> callback) {
		// check if there is previous sign-in account
		GoogleSignInAccount lastSignedInAc = getLastSignedInAccount();
		// A missing previous account is only logged; silent sign-in is still attempted and its
		// failure reaches the callback.
		if (lastSignedInAc == null) {
			TUtil.logError(TAG, "signInSilently NOT SIGNED IN!");
		}

		Task<GoogleSignInAccount> signInAccountTask = mGoogleSignInClient.silentSignIn();
		signInAccountTask.addOnCompleteListener(activity, task -> handleSilentSignIn(callback, task));
	}

	public static boolean shouldFeatureOn(Context context)
	{
		if(context == null)
			return false;
		// All three checks must pass: the device check, the "signin_with_google" feature flag and
		// the app check.
		boolean shouldFeatureOn = NWUuidManager.isGmsDevice(context) && FeatureManager.shouldFeatureOn(context, "signin_with_google") && AppUtil.isDiscussApp();
		CommonHelpers.logConcatBoolean("shouldFeatureOn: ", shouldFeatureOn, TAG);
		return shouldFeatureOn;
	}

	private static void handleSilentSignIn(OnCompleteListener callback, Task<GoogleSignInAccount> task) {
		if (task.isSuccessful()) {
			GoogleSignInAccount signedInAccount = task.getResult();
			String userEmail = signedInAccount.getEmail();
			// The auth code itself is never logged, only whether one is present.
			LogStringHelpers.logConcatFourStrings(">>> signInSilently SUCCESS, updated email[", userEmail, "], serverAuthCode: ", signedInAccount.getServerAuthCode() != null ? "***" : "null", TAG);
		} else {
			// Sign in failed, check out log for failed reason msg by calling task.getException()
			TUtil.logError(TAG, ">>> signInSilently FAIL, error: "+task.getException().toString());
		}

		// The callback gets the task on both success and failure and has to check isSuccessful
		// itself.
		if(callback != null)
			callback.onComplete(task);
	}

	private static void handleSignOut(Task<Void> task)
	{
		TUtil.logError(TAG, "signOut() success?: "+task.isSuccessful());
		TUtil.logError(TAG, "Google a/c signed out!");

		// Clears the singleton after every sign-out completion, successful or not.
		destroy();
	}

	public static void destroy() {
		// Only clears the static field; the client inside an existing instance is untouched.
		_instance = null;
		TUtil.logError(TAG, "destroy() DONE");
	}

	/**
	 * Public entry to the same handling as the silent sign-in listener: logs the outcome, then
	 * forwards the task.
	 */
	public static void onSilentSignInComplete(OnCompleteListener callback, Task<GoogleSignInAccount> task) {
		handleSilentSignIn(callback, task);
	}

	/**
	 * Also destroys the singleton, just as the sign-out listener does.
	 */
	public static void onSignOutComplete(Task<Void> task) {
		handleSignOut(task);
	}
}
