/*
 * Keeps a singleton Google Play Billing connection from getInstance and ties it to the
 * subscription and in-app product state that the server holds for the member. initBilling first
 * needs SKU lists from the API and only then connects; once setup succeeds it queries product
 * details and purchases. Each purchase goes through handlePurchase, then server verification in
 * fireApiVerifyPayment or SDK acknowledgement, and grantEntitlementNow or consumeIapPurchase
 * applies the result. For logged-in users each purchase query runs after a MyInfoManager reload,
 * and updateSkuDiscussPlusStatus builds the active and pending flags from that server state plus
 * the device purchases. Results reach the UI through LiveData and SingleLiveEvent fields; dialogs
 * use the activity last passed to create or resume, and Handler runnables debounce work and
 * schedule retries.
 */
package soldelia.forum.app.billing;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.VolleyError;
import com.google.common.collect.ImmutableList;
import com.litesuits.common.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.workers.WorkerUtils;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.IAPSubscriptionActivity;
import soldelia.forum.app.MagicItemStoreActivity;
import soldelia.forum.app.R;
import soldelia.forum.dto.BillingPageContent;
import soldelia.forum.dto.BillingProductDetails;
import soldelia.forum.dto.TIapVerifyPaymentWrapper;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

/**
 * Listens to the BillingClient directly: it is the purchases-updated listener, the connection
 * state listener and the product details listener for subscription queries. State is kept in plain
 * fields that are mostly touched without locking; only the two subscription flags and trackEvent
 * are synchronized.
 */
public class BillingClientLifecycle implements
        LifecycleObserver,
        PurchasesUpdatedListener,
        BillingClientStateListener,
        ProductDetailsResponseListener {

    private static final String TAG = BillingClientLifecycle.class.getSimpleName();

    /**
     * Values posted on restoredPurchaseEvent and passed to notifyForRestorePurchaseAction; the
     * restore flows post NOT_FOUND only from handleRestorePurchases.
     */
    public static final int RESPONSE_CODE_RESTORE_PURCHASE_SUCCESS   = 0;
    public static final int RESPONSE_CODE_RESTORE_PURCHASE_NOT_FOUND = 1;
    public static final int RESPONSE_CODE_RESTORE_PURCHASE_FAILED    = 2;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BillingClientLifecycle INSTANCE;

    public static final String SYNC_BILLING_FROM_APP_START            = "onCreate";
    public static final String SYNC_BILLING_FROM_MEMBER_LOGIN_FINISHED = "onLoginFinished";

    public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";

    /**
     * Format string taking two arguments in order: the product id, then the app package name.
     */
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

    public static final String BasePlanID_DiscussPlus_Default      = "one-month";
    public static final String OfferTag_DiscussPlus_Free_Trial     = "free-trial";
    public static final String ProductID_DiscussPlus_DEV           = "discuss.plus.android.dev";
    public static final String ProductID_DiscussPlus_PROD          = "discuss.plus.android";
    /**
     * The product id that ownership, pending and replacement checks in this class use for the
     * subscription; it points at the production id.
     */
    public static final String ProductID_DiscussPlus               = ProductID_DiscussPlus_PROD;

    private final Application app;

    /**
     * Activity last reported through create or resume and cleared by destroy; dialogs, toasts,
     * billing flows and the in-app message check need it, and most UI paths return early when it
     * is null.
     */
    private Activity currentActivity;

    /**
     * The purchase event is observable. Only one instance of the observer will notified.
     */
    public SingleLiveEvent<List<ProductDetails>> skusUpdateEvent   = new SingleLiveEvent<>();
    /**
     * Posted by setSkuDiscussPlusActive and checkIfAnyPendingPurchases with the current device
     * purchase list so observers refresh the subscription page.
     */
    public SingleLiveEvent<List<Purchase>>       purchaseUpdateEvent = new SingleLiveEvent<>();

    /**
     * 0 - restore purchase success
     * <br>1 - restore purchase not found
     * <br>2 - restore purchase failed
     */
    public SingleLiveEvent<Integer> restoredPurchaseEvent = new SingleLiveEvent<>();

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the instance, and every delayed action below runs there.
     */
    private final Handler mHandler = new Handler();

    /**
     * Each runnable is kept so that scheduling a new one can first remove the pending copy, which
     * turns repeated triggers into one delayed run.
     */
    private Runnable mProcessPurchasesAction             = null; // Runnable for processPurchases()
    private Runnable mCheckStoreInAppMessageAction       = null; // Runnable for InAppMessage API call
    private Runnable mRetryForIapUserTokenAction         = null; // Runnable for retrying to sync the IAP subscription status from server
    /**
     * Counts failed server syncs in onQueryPurchasesSyncResultNow and empty-token rounds in
     * startSubscriptionBillingFlowResultNow; both paths stop after three and reset it to zero.
     */
    private int retryCountForIapUserToken                = 0;
    /**
     * Counts SKU fetch attempts started by initBilling while both SKU lists are empty; the fourth
     * call with empty lists gives up.
     */
    private int retryCountForInitBilling                 = 0;
    /**
     * True while a user-started restore query waits for handleRestorePurchases; it also stops
     * setSkuDiscussPlusActive from posting an inactive status to the UI during that query.
     */
    private boolean isQueryToRestorePurchases         = false;
    /**
     * When true, subscription purchases are verified by the server before acknowledgement; when
     * false they are acknowledged through the SDK directly with a fixed success message.
     */
    protected boolean shouldVerifyPaymentByServer     = true;
    /**
     * Set by processPendingPurchasesNow; notifyForRestorePurchaseAction does nothing unless it is
     * true, and clears it once restorePurchaseCount drops to zero.
     */
    private boolean isRestoringPendingPurchases       = false;

    /* Status for some API call flow. */
    private boolean isInitFailed         = false;
    // The set of SKUs required for subscription SKU detail.
    private final List<String> subscriptionSkusAvailable = new ArrayList<>();
    // The set of SKUs required for in-app product SKU detail.
    private final List<String> iapSkusAvailable         = new ArrayList<>();
    /**
     * Replaced, not mutated, when new query or update results arrive, except that a null update
     * list clears it in place.
     */
    private List<Purchase>     currentPurchasesListOnDevice = new ArrayList<>();

    public List<BillingProductDetails> subscriptionSkuDetails = new ArrayList<>();
    public List<ProductDetails> iapProductDetailsList  = new ArrayList<>();


    /**
     * The flag for retaining the subscription status.
     */
    private boolean isSkuDiscussPlusActive  = false;
    /**
     * Read and written only through the synchronized accessors below, so callbacks on different
     * threads see consistent values.
     */
    private boolean isSkuDiscussPlusPending = false;

    /**
     * Maps a product display name to the total quantity restored in the current pending-restore
     * round; entries are added by notifyForRestorePurchaseAction and never removed in this class.
     */
    public final HashMap<String, Integer> restoredPurchases = new HashMap<>();
    /**
     * Number of pending purchases still waiting for a verification result; incremented per
     * purchase in processPendingPurchasesNow and decremented per notification.
     */
    private int restorePurchaseCount = 0;

    @Nullable
    private BillingClient billingClient;

    public MutableLiveData<List<String>>            apiSubscriptionSkus             = new MutableLiveData<>();
    public MutableLiveData<List<String>>            apiIapSkus                      = new MutableLiveData<>();
    public MutableLiveData<List<BillingProductDetails>>       apiSubscriptionSkuDetails       = new MutableLiveData<>();
    public MutableLiveData<BillingPageContent>      apiSubscriptionSkusPageContent   = new MutableLiveData<>();
    private BillingPageContent                      subscriptionSkusPageContent        = null;
    public MutableLiveData<BillingPageContent>      apiSubscriptionPendingPageContent   = new MutableLiveData<>();
    private BillingPageContent                      subscriptionPendingPageContent        = null;
    public MutableLiveData<BillingPageContent>      apiSubscriptionSubscribedPageContent   = new MutableLiveData<>();
    private BillingPageContent                      subscriptionSubscribedPageContent        = null;
    /**
     * Receives the filtered device purchase list from processPurchases and handleRestorePurchases.
     */
    public MutableLiveData<List<Purchase>>          purchases                        = new MutableLiveData<>();
    /**
     * Receives only subscription product details; in-app details go to iapProductDetailsList and
     * skusUpdateEvent instead.
     */
    public MutableLiveData<List<ProductDetails>> skusWithProductDetails         = new MutableLiveData<>();

    // Callbacks of the IAP billing flow
    private Function1<? super Integer, Unit> IapBillingFlowSuccessCb = null;
    /**
     * Set by launchIapBillingFlow, invoked with the purchase quantity on success or cancellation,
     * and cleared by resetIapBillingFlowData; the product details are left in place after a reset.
     */
    private Function1<? super Integer, Unit> IapBillingFlowCancelCb = null;
    private ProductDetails IapBillingFlowProductDetails = null;
    // Temp Purchase Data Cache
    private List<Purchase> SubPurchasesList = null;
    /**
     * Hold the two purchase query results until both have arrived; null means that type's result
     * is still outstanding.
     */
    private List<Purchase> IapPurchasesList = null;

    /**
     * Last non-error tracking event, reused as context by the error, cancel and success events
     * sent from inside this class.
     */
    private String lastTrDetail = null;
    private String lastTrRef = null;
    private String lastTrDes = null;
    private String lastTrState = null;

    /**
     * Subscription the user last launched a billing flow for; it supplies the base plan id to
     * verification and is cleared in grantEntitlementNow once a purchase containing its product is
     * granted.
     */
    private BillingProductDetails targetPurchaseProductDetails = null;

    /**
     * Double-checked locking: the unsynchronized read avoids locking after the first call, and the
     * second check inside the lock stops two threads from both creating an instance.
     */
    public static BillingClientLifecycle getInstance(final Application application) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(application);
                }
            }
        }
        return INSTANCE;
    }

    public BillingClientLifecycle(Application application) {
        this.app = application;
    }

    /* -------- Accessors for the listener classes of this package. -------- */

    public static Activity getCurrentActivity(BillingClientLifecycle lifecycle) {
        // Static accessors let the listener classes in this package read and change private state
        // without holding package-private access.
        return lifecycle.currentActivity;
    }

    public static List<String> getIapSkusAvailable(BillingClientLifecycle lifecycle) {
        return lifecycle.iapSkusAvailable;
    }

    public static Handler getHandler(BillingClientLifecycle lifecycle) {
        return lifecycle.mHandler;
    }

    public static BillingPageContent getSubscriptionPendingPageContent(BillingClientLifecycle lifecycle) {
        return lifecycle.subscriptionPendingPageContent;
    }

    public static List<String> getSubscriptionSkusAvailable(BillingClientLifecycle lifecycle) {
        return lifecycle.subscriptionSkusAvailable;
    }

    public static BillingPageContent getSubscriptionSkusPageContent(BillingClientLifecycle lifecycle) {
        return lifecycle.subscriptionSkusPageContent;
    }

    public static BillingPageContent getSubscriptionSubscribedPageContent(BillingClientLifecycle lifecycle) {
        return lifecycle.subscriptionSubscribedPageContent;
    }

    public static void setSubscriptionPendingPageContent(BillingClientLifecycle lifecycle, BillingPageContent pageContent) {
        lifecycle.subscriptionPendingPageContent = pageContent;
    }

    public static void setSubscriptionSkusPageContent(BillingClientLifecycle lifecycle, BillingPageContent pageContent) {
        lifecycle.subscriptionSkusPageContent = pageContent;
    }

    public static void setSubscriptionSubscribedPageContent(BillingClientLifecycle lifecycle, BillingPageContent pageContent) {
        lifecycle.subscriptionSubscribedPageContent = pageContent;
    }

    public static void dismissProgressDialog(BillingClientLifecycle lifecycle) {
        lifecycle.dismissDlgProgress();
    }

    public static void notifyRestorePurchaseFailed(BillingClientLifecycle lifecycle) {
        // Posts FAILED only while a pending-purchase restore is running, because
        // notifyForRestorePurchaseAction ignores calls otherwise.
        lifecycle.notifyForRestorePurchaseAction(RESPONSE_CODE_RESTORE_PURCHASE_FAILED);
    }

    public static void resetInitBillingRetryCount(BillingClientLifecycle lifecycle) {
        lifecycle.resetRetryCountForInitBilling();
    }

    public static void showApiError(BillingClientLifecycle lifecycle, VolleyError errorResponse, Runnable positiveAction) {
        lifecycle.showApiErrorAlertMsg(errorResponse, positiveAction, null);
    }

    public static String getTag() {
        return TAG;
    }

    /* -------- BillingClient Callback Functions. -------- */
    @Override
    public void onBillingServiceDisconnected() {
        // Only logs; no reconnect is attempted here, so isReady stays false until a later
        // initBilling call starts a new connection.
        TUtil.logError(TAG, "initBilling() startConnection::onBillingServiceDisconnected");
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        TUtil.log(TAG, "initBilling() startConnection::onBillingSetupFinished billingResult[" + billingResult.toString() + "]", billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK);
        // A successful setup loads subscription and in-app product details and purchases, then
        // schedules the in-app message check that needs a ready client.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails(BillingType.Sub);
            querySkuDetails(BillingType.Iap);
            queryPurchases();
            checkIfAnyStoreInAppMessage();
        }
        else {
            // Even after a failed setup the purchase state is still refreshed; with the client not
            // ready, queryPurchasesAsync falls back to updateSkuDiscussPlusStatus so the flags
            // come from server data alone.
            queryPurchases();
        }
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> skuDetailsList) {
        TUtil.log(TAG, "V5 queryProductDetailsAsync() onProductDetailsResponse billingResult[" + billingResult + "]");
        // Only subscription detail queries use this listener; a non-OK result leaves
        // skusWithProductDetails and skusUpdateEvent unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            processProductDetails(skuDetailsList);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Returns after a log when the result is null so the response code read below cannot fail.
        if (billingResult == null) {
            Log.wtf(TAG, "initBilling() onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String updateDetail = String.format("initBilling() PurchasesUpdatedListener::onPurchasesUpdated billingResult[%s] Purchases:%s", billingResult, purchases);
        String updateStatus = "initBilling() onPurchasesUpdated: " + responseCode + " " + debugMessage;
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            TUtil.log(TAG, updateDetail);
            TUtil.log(TAG, updateStatus);
        }
        else {
            TUtil.logError(TAG, updateDetail);
            TUtil.logError(TAG, updateStatus);
        }
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    TUtil.logError(TAG, "initBilling() onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                }
                else {
                    // When BillingUtilities.isPurchaseOwner rejects the update list for the
                    // subscription product and this user, the update is dropped with only a log
                    // and no dialog.
                    if (BillingUtilities.isPurchaseOwner(app, ProductID_DiscussPlus, purchases, shouldVerifyPaymentByServer)) {
                        if (mHandler != null) {
                            showDlgProgress(app.getString(R.string.xd_iap_alert_in_progress));
                            // Debounce: a second update within three seconds removes the earlier
                            // runnable, so only the latest list is processed, three seconds after
                            // the last update, while the progress dialog shows.
                            if (mProcessPurchasesAction != null) {
                                mHandler.removeCallbacks(mProcessPurchasesAction);
                            }
                            mProcessPurchasesAction = () -> processUpdatedPurchasesNow(purchases);
                            mHandler.postDelayed(mProcessPurchasesAction, 3000);
                            TUtil.logError(TAG, "initBilling() onPurchasesUpdated, start processPurchases() after 3 seconds...");
                        }
                        else {
                            // Branch runs only if the handler is null; then the list is processed
                            // at once with no delay.
                            mProcessPurchasesAction = null;
                            processPurchases(purchases);
                        }
                    }
                    else {
                        // Checked that such purchases are not owned by this user, ignore action!
                        TUtil.logError(TAG, "  >> initBilling() onPurchasesUpdated, checked that such purchases are not owned by this user, ignore action!");
                    }
                }
                break;
            /* It is a problem with the services, and we're unable to make a payment. */
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            // All three service connection failures share one non-toast alert, which also sends an
            // error tracking event.
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Log.e(TAG, "initBilling() onPurchasesUpdated: The app is not connected to the Play Store service via the Google Play Billing Library.");
                showErrorAlertMsg("未能連接Google Play服務，請稍後再試。", "onPurchasesUpdated(SERVICE_UNAVAILABLE)", false, null, null);
                break;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                debugMessage = "DEVELOPER_ERROR: " + debugMessage;
                Log.e(TAG, "initBilling() onPurchasesUpdated " + debugMessage);
                showErrorAlertMsg(debugMessage, "onPurchasesUpdated(DEVELOPER_ERROR)", false, null, null);
                break;

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Log.e(TAG, "initBilling() onPurchasesUpdated: A user billing error occurred during processing.");
                showErrorAlertMsg("請重新確認付款方法。", "onPurchasesUpdated(BILLING_UNAVAILABLE)", false, null, null);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.w(TAG, "initBilling() onPurchasesUpdated: User canceled the purchase");
                AppUtil.showToastStatusMsg(currentActivity, "購買交易取消。", null);
                // For a supported in-app product started through launchIapBillingFlow the cancel
                // callback gets the quantity; any other cancel is tracked as a subscription cancel
                // with the last tracking context.
                if (IapBillingFlowProductDetails != null && BillingUtilities.isIapSkuSupported(IapBillingFlowProductDetails.getProductId())) {
                    if (IapBillingFlowCancelCb != null) {
                        // Defaults to one because a cancelled update usually carries no purchases;
                        // the first purchase's quantity is used only when the list is non-empty.
                        int quantity = 1;
                        if (purchases != null && purchases.size() > 0) {
                            Purchase purchase = purchases.get(0);
                            quantity = purchase.getQuantity();
                        }
                        IapBillingFlowCancelCb.invoke(quantity);
                    }
                }
                else {
                    trackEvent(lastTrRef, lastTrState, "cancel", lastTrDes);
                }
                // Clears both IAP callbacks so a later success or cancel cannot call stale ones.
                resetIapBillingFlowData();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.w(TAG, "initBilling() onPurchasesUpdated: The user already owns this item");
                AppUtil.showToastStatusMsg(currentActivity, "你已經購買此項目。", null);
                break;
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.NETWORK_ERROR:
            // These codes fall through with only the log lines written above and no UI.
            default:
                /* Other error codes are ignored. */
                break;
        }
    }

    /* -------- BillingClient Callback Functions. -------- */

    public void create(Activity activity) {
        // Records the activity for later dialogs; it does not start billing.
        TUtil.log(TAG, "" + activity.getClass().getSimpleName() + "::ON_CREATE");
        currentActivity = activity;
    }

    public void resume(Activity activity) {
        String tag = activity.getClass().getSimpleName();
        TUtil.log(TAG, "" + tag + "::ON_RESUME");
        // The resumed activity replaces any earlier one, so UI goes to whichever screen resumed
        // last.
        currentActivity = activity;

        // Rescheduled on every resume; the two-second debounce in checkIfAnyStoreInAppMessage
        // collapses rapid resumes into one store call.
        checkIfAnyStoreInAppMessage();

        /*
         * If current page is ContentActivity, cancel the pending retry to sync the IAP subscription status with server.
         */
        if (currentActivity instanceof ContentActivity) {
            // Returning to ContentActivity drops any scheduled server-sync retry from
            // scheduleQueryPurchasesRetryNow, so no retry or its dialogs appear there.
            if (mRetryForIapUserTokenAction != null) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRetryForIapUserTokenAction);
                }
                mRetryForIapUserTokenAction = null;
                TUtil.logError(TAG, "  >> pending action cancelled: RetryForIapUserTokenAction");
            }
        }
    }

    public void destroy(Activity activity) {
        TUtil.log(TAG, "" + activity.getClass().getSimpleName() + "::ON_DESTROY");
        // Any activity's destroy clears the shared activity and ends billing, which also empties
        // both SKU lists, so the next initBilling fetches SKUs from the API again before
        // reconnecting.
        currentActivity = null;

        endBilling();
    }

    public void gotoSubscriptionPage(Activity activity) {
        TUtil.log(TAG, "gotoSubscriptionPage()");
        // Only navigates; the subscription page is expected to start initBilling itself.
        NaviManager.viewIAPSubscription(activity);
    }

    /**
     * Grants the entitlement after the purchase has been acknowledged.
     */
    private void grantEntitlementNow(boolean isSubscribed, String statusMsg, Purchase purchase, boolean triggerActions) {
        // Runs on the UI thread by way of HandlerUtil from handleAcknowledgePurchaseBySDK or
        // onAcknowledgeResultNow, after the SDK acknowledgement succeeded or was already done.
        TUtil.log(TAG, String.format("handleAcknowledgePurchaseBySDK Grant Entitlement Now, isSubscribed[%s] statusMsg[%s] purchase:[%s]", isSubscribed, statusMsg, purchase));

        // Consumes the launch target only when this purchase contains its product, so a success
        // event is tracked once per launched flow and not for older restored purchases.
        if (targetPurchaseProductDetails != null && AppUtil.isValidList(purchase.getProducts()) && purchase.getProducts().contains(targetPurchaseProductDetails.getProductId())) {
            if (isSubscribed) {
                trackEvent(lastTrRef, lastTrState, "success", lastTrDes);
            }
            targetPurchaseProductDetails = null;
            TUtil.logError(TAG, "  >> handleAcknowledgePurchaseBySDK targetPurchaseProductDetails has been consumed");
        }

        // isSubscribed comes from the server's subscribed flag, or is true in the SDK-only path;
        // false shows the status message, if any, in a dialog that navigates back on confirm.
        if (isSubscribed) {
            setSkuDiscussPlusPending(false);
            setSkuDiscussPlusActive(true);

            // Add new purchase
            addPurchaseHistory(purchase.getOrderId());

            // During a pending-purchase restore this adds the product to restoredPurchases and may
            // post SUCCESS; outside a restore it does nothing.
            notifyForRestorePurchaseAction(RESPONSE_CODE_RESTORE_PURCHASE_SUCCESS, purchase);
            if (triggerActions) {
                BillingUtilities.triggerSubscribedActions(currentActivity);
            }
        }
        else if (AppUtil.isValidStr(statusMsg)) {
            // Needs currentActivity to be non-null; no check is made here before building the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder
                    .setCancelable(false)
                    .setMessage(TUtil.Null2Str(statusMsg))
                    .setPositiveButton(R.string.xd_general_confirm, this::goBackOnAckDialogNow);
            builder.show();
        }

        // Runs on every path so the verification progress dialog closes whether or not entitlement
        // was granted.
        dismissDlgProgress();
    }

    private void consumeIapPurchase(@NonNull Purchase purchase) {
        // Grants an in-app product after the server accepted it: the success callback receives the
        // purchase quantity, the callbacks are cleared, and a running restore is credited.
        dismissDlgProgress();

        if (IapBillingFlowSuccessCb != null) {
            IapBillingFlowSuccessCb.invoke(purchase.getQuantity());
        }
        resetIapBillingFlowData();

        notifyForRestorePurchaseAction(RESPONSE_CODE_RESTORE_PURCHASE_SUCCESS, purchase);
    }

    public void initBilling() {
        // Non-forced start: keeps an existing client and its SKU lists, reconnecting only if not
        // ready.
        initBilling(false);
    }

    public void initBilling(boolean forceInit) {
        TUtil.log(TAG, "initBilling() [forceInit: " + forceInit + "]");

        // Forcing tears down the client and clears the SKU lists, so this call takes the SKU-fetch
        // branch below instead of connecting.
        if (forceInit) {
            endBilling();
        }

        /*
         * If no SKUs are available, sync them from the API first and retry up to 3 times.
         */
        if (!AppUtil.isValidList(subscriptionSkusAvailable) && !AppUtil.isValidList(iapSkusAvailable)) {
            // With no SKUs at all this call only requests them and returns; connecting happens on
            // a later initBilling once the lists are filled.
            TUtil.logError(TAG, "  >> initBilling() No SKUs data is found, will sync data now... [Retry: " + retryCountForInitBilling + "]");

            // Counter trace: calls with counts 0, 1 and 2 each fire a SKU request and increment;
            // the next call sees 3, gives up and resets to 0.
            if (retryCountForInitBilling >= 3) {
                TUtil.logError(TAG, "  >> initBilling() sync data FAILED, terminate action!");
                if (currentActivity != null && currentActivity instanceof IAPSubscriptionActivity) {
                    // On the subscription page the failure is shown in a dialog that resets the
                    // counter and navigates back; elsewhere purchases are still refreshed from
                    // server state and the counter resets silently.
                    showErrorAlertMsg(app.getString(R.string.xd_general_dataLoadingFail), "initBilling()", false, this::resetInitBillingAndGoBackNow, null);
                }
                else {
                    queryPurchases();
                    resetRetryCountForInitBilling();
                }
            }
            else {
                fireApiGetSKUs();
                retryCountForInitBilling++;
            }
            return;
        }

        if (billingClient == null) {
            TUtil.log(TAG, "initBilling() BillingClient init...");

            // Created once per connection cycle; endBilling nulls it, so the next initBilling
            // builds a new client with this object as purchases listener and pending purchases
            // enabled.
            billingClient = BillingClient.newBuilder(app)
                                         .setListener(this)
                                         .enablePendingPurchases()
                                         .build();
        }

        // startConnection is skipped when the client is already ready, so repeated initBilling
        // calls do not start duplicate connections.
        if (billingClient != null && !billingClient.isReady()) {
            TUtil.log(TAG, "initBilling() BillingClient: Start connection...");
            billingClient.startConnection(this); // this: BillingClientStateListener
        }
    }

    public void launchIapBillingFlow(final ProductDetails skuDetails, Function1<? super Integer, Unit> successCb, @Nullable Function1<? super Integer, Unit> cancelCb) {
        // Nothing is stored and no flow starts when the client is not ready or no product details
        // are given; callers get no callback in that case.
        if (!isReady() || skuDetails == null) {
            TUtil.logError(TAG, "launchIapBillingFlow(): BillingClient is not ready");
            return;
        }
        // Stored before launching so onPurchasesUpdated and consumeIapPurchase can tell this
        // in-app flow from a subscription flow and reach its callbacks.
        IapBillingFlowProductDetails = skuDetails;
        IapBillingFlowSuccessCb = successCb;
        IapBillingFlowCancelCb = cancelCb;

        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "skuDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(skuDetails)
                                .build()
                );

        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList);

        String iapUserToken = BillingUtilities.getIapUserToken(app, shouldVerifyPaymentByServer);
        String deviceId = TUtil.Null2Str(NWUuidManager.getUUID(app)).trim();
        // The account and profile identifiers attached to the flow are derived by BillingUtilities
        // from the IAP user token and the trimmed device UUID; handleAcknowledgePurchaseByServer
        // checks purchases that carry a non-empty account identifier against this user.
        String obfuscatedAccountId = BillingUtilities.getObfuscatedString(iapUserToken);
        String obfuscatedProfileId = BillingUtilities.getObfuscatedString(deviceId);
        billingFlowParamsBuilder.setObfuscatedAccountId(obfuscatedAccountId);
        billingFlowParamsBuilder.setObfuscatedProfileId(obfuscatedProfileId);

        // Launch the billing flow
        billingClient.launchBillingFlow(currentActivity, billingFlowParamsBuilder.build());
    }

    /**
     * Check if continuous billing feature should be enable.
     *
     * @return T/F
     */
    public boolean isFeatureEnabled() {
        /*
         * Play Billing feature is only for the app which is on GMS device.
         */
        return FeatureManager.shouldFeatureOn(app, "iap_discuss_plus_entry") && NWUuidManager.isGmsDevice(app);
    }

    public boolean isReady() {
        // A client must exist and report ready; after endBilling or a failed setup this is false
        // and most query and launch paths return early.
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Synchronized readers pair with the synchronized setters so status updates from billing
     * callbacks and UI reads do not interleave.
     */
    public synchronized boolean isSkuDiscussPlusActive() {
        return isSkuDiscussPlusActive;
    }

    public synchronized boolean isSkuDiscussPlusPending() {
        return isSkuDiscussPlusPending;
    }

    public synchronized void setSkuDiscussPlusActive(boolean isSkuDiscussPlusActive) {
        String statusDetail = "  >> setSkuDiscussPlusActive: " + isSkuDiscussPlusActive;
        if (isSkuDiscussPlusActive) {
            TUtil.log(TAG, statusDetail);
        }
        else {
            TUtil.logError(TAG, statusDetail);
        }
        // The value is persisted to DataStoreManager and switches ad-free mode on or off before
        // observers are told.
        this.isSkuDiscussPlusActive = isSkuDiscussPlusActive;
        DataStoreManager.setIapSubscribed(isSkuDiscussPlusActive);

        if (this.isSkuDiscussPlusActive) {
            NWAdManager.enableAdFreeNow();
        }
        else {
            NWAdManager.disableAdFreeNow();
        }

        // During a restore query an inactive result is not posted, so the page does not flip to
        // the unsubscribed state before handleRestorePurchases finishes.
        if (isQueryToRestorePurchases && !isSkuDiscussPlusActive()) {
            TUtil.logError(TAG, "setSkuDiscussPlusActive() isQueryToRestorePurchases action detected, ignore to update UI!");
            return;
        }
        purchaseUpdateEvent.postValue(currentPurchasesListOnDevice);
    }

    public synchronized void setSkuDiscussPlusPending(boolean isSkuDiscussPlusPending) {
        String statusDetail = "  >> setSkuDiscussPlusPending: " + isSkuDiscussPlusPending;
        if (isSkuDiscussPlusPending) {
            TUtil.logError(TAG, statusDetail);
        }
        else {
            TUtil.log(TAG, statusDetail);
        }
        // Only stores the flag; unlike setSkuDiscussPlusActive it posts no event and persists
        // nothing.
        this.isSkuDiscussPlusPending = isSkuDiscussPlusPending;
    }

    private void endBilling() {
        // endConnection is called only on a ready client, but the reference is dropped in every
        // case so initBilling builds a new one.
        if (isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
        // Clearing both SKU lists makes the next initBilling fetch them from the API before
        // connecting.
        subscriptionSkusAvailable.clear();
        iapSkusAvailable.clear();

        TUtil.logError(TAG, "endBilling()");
    }

    /**
     * Request the available SKUs from API.
     */
    private void fireApiGetSKUs() {
        TUtil.log(TAG, "fireApiGetSKUs()");

        // Skipped when either list already has SKUs, so repeated callers do not stack API requests
        // once data exists.
        if (!AppUtil.isValidList(subscriptionSkusAvailable) && !AppUtil.isValidList(iapSkusAvailable)) {
            // SkusResponseListener receives the result with this object; failures go to the
            // ToastErrorListener subclass below.
            TPhoneService.newInstance(TAG).iapGetSkus(new SkusResponseListener(this),
                    new ToastErrorListener(currentActivity) {
                        @Override
                        public boolean handleErrorResponse(VolleyError errorResponse) {
                            TUtil.logError(BillingClientLifecycle.TAG, "\t>> fireApiGetSKUs ERROR errorResponse: " + VolleyErrorHelper.getMessage(errorResponse, BillingClientLifecycle.this.currentActivity));

                            // When the base handler does not deal with the error it is shown as an
                            // API alert; returning true marks it handled either way.
                            if (! super.handleErrorResponse(errorResponse)) {
                                BillingClientLifecycle.this.showApiErrorAlertMsg(errorResponse, null, null);
                            }
                            return true; /* The error has been handled */
                        }
                    });
        }
        else {
            TUtil.logError(TAG, "fireApiGetSKUs() Data exists, ignore action!");
        }
    }

    /**
     * Send the information to API for verifying purchase
     *
     * @param productId            SKU.
     * @param purchase             The purchase record on StoreFront.
     * @param isQueryPurchaseState T/F, T= called from onPurchasesUpdated()
     *                             <br>F= called when restoring pending purchases
     */
    private void fireApiVerifyPayment(String productId, Purchase purchase, Boolean isQueryPurchaseState) {
        TUtil.log(TAG, "fireApiVerifyPayment()");

        // Without a product id or purchase nothing is sent and the progress dialog is not shown.
        if (productId == null || purchase == null) {
            TUtil.logError(TAG, "fireApiVerifyPayment() Invalid request with EMPTY data!");
            return;
        }

        // Guests are skipped because verification needs the member's IAP user token; no restore
        // notification is sent in that case.
        if (!UserManager.isLoggedIn()) {
            TUtil.logError(TAG, "fireApiVerifyPayment() Invalid request for Guest user!");
            return;
        }

        // The progress dialog stays up until onVerifyPaymentResultNow, the error listener or
        // grantEntitlementNow dismisses it.
        showDlgProgress(app.getString(R.string.xd_iap_alert_purchase_verify));
        boolean isIapSku = BillingUtilities.isIapSkuSupported(productId);

        String iapUserToken = BillingUtilities.getIapUserToken(app, shouldVerifyPaymentByServer);
        NWUuidManager.getUUID(app);
        String orderData = purchase.getOriginalJson();
        // The server gets "1" for an in-app product and "0" for a subscription.
        String iapTypeFlag = isIapSku ? "1" : "0";
        String basePlanId = null;

        // The base plan is sent only for subscriptions whose product matches the launch target,
        // for example a restored subscription with no launched flow sends no base plan.
        if (targetPurchaseProductDetails != null && !isIapSku) {
            TUtil.log(TAG, "  >> fireApiVerifyPayment TargetPurchaseProductDetails is found! >>> ProductId["+ targetPurchaseProductDetails.getProductId() + "] BasePlanId["+ targetPurchaseProductDetails.getBasePlanId() +"]");
            if (productId.equals(targetPurchaseProductDetails.getProductId())) {
                basePlanId = targetPurchaseProductDetails.getBasePlanId();
            }
        }

        // A response goes to onVerifyPaymentResultNow with the same purchase and flags; network or
        // service errors go to VerifyPaymentErrorListener.
        TPhoneService.newInstance(TAG).iapVerifyPayment(
                response -> onVerifyPaymentResultNow(purchase, isIapSku, isQueryPurchaseState, response),
                new VerifyPaymentErrorListener(this, currentActivity, purchase, isIapSku),
                iapUserToken, productId, basePlanId, orderData, iapTypeFlag);
    }

    private void notifyForRestorePurchaseAction(int responseCode) {
        // Short form used for FAILED and other codes that carry no purchase; the SUCCESS path
        // needs a purchase and must use the two-argument form.
        notifyForRestorePurchaseAction(responseCode, null);
    }

    public void checkIfAnyStoreInAppMessage() {
        // Does nothing without an activity; a client that is not ready logs and skips scheduling.
        if (currentActivity != null && mHandler != null) {
            if (!isReady()) {
                TUtil.logError(TAG, "checkIfAnyInAppMessage(): BillingClient is not ready");
                return;
            }
            TUtil.log(TAG, "checkIfAnyInAppMessage()");

            // Debounce: a newer call removes the earlier runnable, so only one store check runs
            // two seconds after the last trigger.
            if (mCheckStoreInAppMessageAction != null) {
                mHandler.removeCallbacks(mCheckStoreInAppMessageAction);
            }
            mCheckStoreInAppMessageAction = this::checkStoreInAppMessageImpl;
            mHandler.postDelayed(mCheckStoreInAppMessageAction, 2000L);
        }
    }

    /**
     * Both handled result codes are only logged; no status refresh follows a reported subscription
     * status update.
     */
    private void checkStoreInAppMessageImpl() {
        class InAppResponseListener implements InAppMessageResponseListener {
            @Override
            public void onInAppMessageResponse(@NonNull InAppMessageResult inAppMessageResult) {
                if (inAppMessageResult.getResponseCode() == InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED) {
                    TUtil.log(TAG, "checkIfAnyInAppMessage() InAppMessageResponseListener::onInAppMessageResponse NO_ACTION_NEEDED");
                }
                else if (inAppMessageResult.getResponseCode() == InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED) {
                    TUtil.logError(TAG, "checkIfAnyInAppMessage() InAppMessageResponseListener::onInAppMessageResponse SUBSCRIPTION_STATUS_UPDATED");
                }
            }
        }

        try {
            // Checked again because the client or activity may have changed during the two-second
            // delay.
            if (!isReady() || currentActivity == null) return;

            InAppMessageParams params =
                    InAppMessageParams.newBuilder()
                            .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                            .build();

            // Asks Play to show transactional messages over the current activity; any exception
            // thrown here is printed and swallowed.
            billingClient.showInAppMessages(currentActivity, params, new InAppResponseListener());
        }
        catch (Exception e) {
            TUtil.printException(e);
        }
    }

    private void addPurchaseHistory(String orderId) {
        // Writes an order-to-member mapping only for a non-empty order id and a logged-in user
        // with a non-empty uid.
        if (AppUtil.isValidStr(orderId) && UserManager.isLoggedIn()) {
            // Prevent myUid is NULL
            String myUid = null;
            try {
                myUid = UserManager.getUid();
                if (AppUtil.isValidStr(myUid)) {
                    // Reads the whole history map, adds or overwrites the entry for this order id,
                    // and writes the map back; a failed cast or store error is printed and the
                    // entry is lost.
                    HashMap<String, String> iapHistory = (HashMap<String, String>) DataStoreManager.getIapHistory();
                    iapHistory.put(orderId, myUid);
                    DataStoreManager.setIapHistory(iapHistory);
                }
            }
            catch (Exception e) {
                TUtil.printException(e);
            }
            TUtil.log(TAG, "addPurchaseHistory() for myUid[" + myUid + "]" + "[orderId: " + orderId + "]");
        }
    }

    private void goBackOnAckDialogNow(DialogInterface dialog, int which) {
        // Navigates back from the screen that showed the acknowledgement status dialog.
        if (currentActivity != null) {
            currentActivity.onBackPressed();
        }
    }

    private void processUpdatedPurchasesNow(List<Purchase> skus) {
        // Target of the debounced runnable in onPurchasesUpdated.
        processPurchases(skus);
    }

    /**
     * Handle a result from querying of products and billing flows. Called by Callbacks.
     * See {@link BillingClientLifecycle#onProductDetailsResponse(BillingResult, List)}
     *
     * @param productDetailsList List of product details.
     */
    private void processProductDetails(@Nullable List<ProductDetails> productDetailsList) {
        TUtil.log(TAG, String.format("processProductDetails(), ProductDetails size: %s", (productDetailsList != null) ? productDetailsList.size() : "EMPTY"));
        // The same list goes to the persistent LiveData and the single-delivery event; a null list
        // is posted as null.
        skusWithProductDetails.postValue(productDetailsList);
        skusUpdateEvent.postValue(productDetailsList);
    }

    /**
     * Handle a result from purchases.
     *
     * @param purchases List of purchases from Callbacks.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            // A copy is kept so later changes to the callback's list do not affect the cached
            // device list.
            currentPurchasesListOnDevice = new ArrayList<>(purchases);
            TUtil.log(TAG, "processPurchases: " + purchases.size() + " purchase(s) [currentPurchasesListOnDevice size: " + currentPurchasesListOnDevice.size() + "]");
            this.purchases.postValue(currentPurchasesListOnDevice);

            for (Purchase purchase : purchases) {
                // Update purchases pass true, so after the SDK acknowledgement the subscribed
                // actions are triggered.
                handlePurchase(purchase, true);
            }
        }
        else {
            // Cleared in place without posting, so observers of purchases keep the last list they
            // received.
            currentPurchasesListOnDevice.clear();

            TUtil.logError(TAG, "processPurchases: with no purchases");
        }
    }

    private void onIapSkuDetailsResultNow(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
        // On failure the earlier in-app details stay and are posted again, so observers always
        // receive a list.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            iapProductDetailsList = skuDetailsList;
        }

        skusUpdateEvent.postValue(iapProductDetailsList);
    }

    private void onIapPurchasesResultNow(BillingResult billingResult, List<Purchase> purchaseList) {
        // Whichever of the two purchase queries answers second calls handleRestorePurchases; the
        // first only stores its result.
        IapPurchasesList = purchaseList;

        if (SubPurchasesList != null) {
            handleRestorePurchases();
        }
    }

    private void onSubPurchasesResultNow(BillingResult billingResult, List<Purchase> purchaseList) {
        SubPurchasesList = purchaseList;

        if (IapPurchasesList != null) {
            handleRestorePurchases();
        }
    }

    /**
     * Result of syncing the IAP subscription status from server in queryPurchases().
     * On failure, it retries up to 3 times.
     *
     * @param success
     * @param response
     * @param error
     */
    private void onQueryPurchasesSyncResultNow(boolean success, TMemberWrapper response, VolleyError error) {
        // Stops when the activity is gone, or on a failure once three retries have happened; the
        // counter is reset for the next round.
        if (currentActivity == null || (! success && retryCountForIapUserToken >= 3)) {
            TUtil.logError(TAG, "queryPurchases() Terminate action! [Retry: " + retryCountForIapUserToken + "]");
            resetRetryCountForIapUserToken();
            return;
        }

        // Incremented before the failure branch, so the first failure schedules with count 1; the
        // success branch resets it right away.
        retryCountForIapUserToken++;
        if (! success) {
            TUtil.logError(TAG, "queryPurchases() API IAP subscription status sync FAILED... [Retry: " + retryCountForIapUserToken + "]");

            // On failure the flags are recomputed from whatever member data and device purchases
            // are already cached.
            updateSkuDiscussPlusStatus();

            // Service status errors retry at once through the dialog's positive action; other
            // errors use scheduleQueryPurchasesRetryNow for a delayed retry.
            showApiErrorAlertMsg(error,
                                 error instanceof NWServiceStatusError ? this::onSyncFailedRetryQueryNow : this::scheduleQueryPurchasesRetryNow,
                                 null);
        }
        else {
            resetRetryCountForIapUserToken();

            TUtil.log(TAG, "queryPurchases() API IAP subscription status sync DONE...");
            // Store purchases are read only when the feature is on and the client is ready;
            // otherwise the flags come from server data alone.
            if (isFeatureEnabled() && isReady()) {
                queryPurchasesAsync();
            }
            else {
                updateSkuDiscussPlusStatus();
            }
        }
    }

    private void notifyForRestorePurchaseAction(int responseCode, Purchase purchase) {
        // Only a pending-purchase restore reacts; normal purchases and verifications outside a
        // restore leave the restore state alone.
        if (isRestoringPendingPurchases) {
            restorePurchaseCount--;

            if (responseCode == RESPONSE_CODE_RESTORE_PURCHASE_SUCCESS) {
                // Credits the first product in the purchase, looking up details as a subscription
                // or an in-app product.
                if (!purchase.getProducts().isEmpty()) {
                    String productId = purchase.getProducts().get(0);
                    ProductDetails skuDetails = null;
                    if (BillingUtilities.isSubscriptionSku(productId)) {
                        skuDetails = BillingUtilities.getSubscriptionProductDetails(app, productId);
                    }
                    else {
                        skuDetails = BillingUtilities.getProductDetails(app, productId);
                    }
                    String productName = (skuDetails != null ? skuDetails.getName() : null);
                    if (AppUtil.isValidStr(productName)) {
                        if (restoredPurchases.containsKey(productName)) {
                            // Quantities add up per product name, for example two restored
                            // purchases of the same product with quantities 1 and 2 leave 3 under
                            // that name.
                            restoredPurchases.put(productName, restoredPurchases.get(productName) + purchase.getQuantity());
                        }
                        else {
                            restoredPurchases.put(productName, purchase.getQuantity());
                        }
                    }
                }

                // SUCCESS is posted once, when the last outstanding restore reports; earlier
                // successes only update the map.
                if (restorePurchaseCount <= 0) {
                    restoredPurchaseEvent.postValue(responseCode);
                }
            }
            else {
                // Any non-success code is posted at once, even while other restores are still
                // outstanding.
                restoredPurchaseEvent.postValue(responseCode);
            }

            // Ends the restore round when no outstanding restores remain.
            if (restorePurchaseCount <= 0) {
                resetIsRestoringPurchases();
            }
        }
    }

    /**
     * Updates the active and pending status of the subscription from the API status
     * and the purchases on the device.
     */
    private void updateSkuDiscussPlusStatus() {
        TUtil.log(TAG, "updateSkuDiscussPlusStatus()");

        // All three start false, so a guest ends with pending and active both false.
        boolean isSkuPurchasePending    = false;
        boolean isApiIapPending         = false;
        boolean isApiIapSubscribed      = false;

        if (UserManager.isLoggedIn()) {
            isApiIapSubscribed = MyInfoManager.getInstance(app).isIapSubscribed();
            isApiIapPending    = MyInfoManager.getInstance(app).isIapPendingNow();

            boolean isSkuPurchaseOwner = false;
            // Each device purchase is checked; a subscription purchase this user owns while the
            // server reports not subscribed marks the state as pending.
            for (Purchase purchase : currentPurchasesListOnDevice) {
                isSkuPurchaseOwner = BillingUtilities.isPurchaseOwner(app, ProductID_DiscussPlus, purchase, shouldVerifyPaymentByServer);

                // Example: one owned subscription purchase on the device and server
                // isIapSubscribed false gives pending true and active false until the server
                // catches up.
                if (! BillingUtilities.isIapSkuSupported(purchase.getProducts().get(0)) && isSkuPurchaseOwner && !isApiIapSubscribed) {
                    TUtil.logError(TAG, " >> updateSkuDiscussPlusStatus() subscribed status by store and api is not matched!");
                    isSkuPurchasePending = true;
                }
            }

            String iapUserToken = BillingUtilities.getIapUserToken(app, shouldVerifyPaymentByServer);
            String updateDetail = "  >> updateSkuDiscussPlusStatus() "
                    + "[iapUserToken: " + (AppUtil.isValidStr(iapUserToken) ? "***" : iapUserToken)
                    + "]"
                    + "[isSkuPurchasePending: " + isSkuPurchasePending + ", isApiIapPending: " + isApiIapPending + "]"
                    + "[isSkuPurchaseOwner: " + isSkuPurchaseOwner + ", isApiIapSubscribed: " + isApiIapSubscribed + "]"
                    + " >> isValidSyncedSubscribed: " + isApiIapSubscribed;

            if (isApiIapSubscribed) {
                TUtil.log(TAG, updateDetail);
            }
            else {
                TUtil.logError(TAG, updateDetail);
            }
        }
        else {
            TUtil.logError(TAG, "  >> updateSkuDiscussPlusStatus() ignore action due to user is NOT LOGIN YET...");
        }

        // Pending is set before active so observers notified by setSkuDiscussPlusActive already
        // see the new pending value.
        setSkuDiscussPlusPending(isSkuPurchasePending || isApiIapPending);
        // Active follows the server value only; a device purchase alone never makes it true here.
        setSkuDiscussPlusActive(isApiIapSubscribed);
    }

    /**
     * Make sure any pending purchase on Google Play has been fulfilled after user signed in.
     *
     * @return T if any pending purchase is found.
     */
    private boolean checkIfAnyPendingPurchases() {
        // When an activity is present, the dialog is offered only on the subscription and
        // item-store pages; with no activity the check continues.
        if ((currentActivity != null) && !(currentActivity instanceof IAPSubscriptionActivity || currentActivity instanceof MagicItemStoreActivity)) return false;

        String tag = TAG;
        TUtil.log(tag, "checkIfAnyPendingPurchases() isQueryToRestorePurchases: " + isQueryToRestorePurchases);

        if (! AppUtil.isValidList(currentPurchasesListOnDevice)) {
            TUtil.logError(tag, "  >> checkIfAnyPendingPurchases() No store purchase is found, ignore action!");
            return false;
        }

        // Counting is left to BillingUtilities.getPendingPurchaseCount for this user and the
        // subscription product.
        int pendingIapCount = BillingUtilities.getPendingPurchaseCount(app, ProductID_DiscussPlus, currentPurchasesListOnDevice, shouldVerifyPaymentByServer);

        if (pendingIapCount > 0) {
            /*
             * Some purchases have not been verified yet, ask the user to restore them.
             */
            TUtil.logError(tag, String.format("\t>> checkIfAnyPendingPurchases() %s pending purchase(s) found, process for verifying purchase flow! Purchases:%s", pendingIapCount, currentPurchasesListOnDevice));

            // Every subscription purchase on the device marks the subscription pending while the
            // user decides.
            for (Purchase aPurchase : currentPurchasesListOnDevice) {
                final String productId = aPurchase.getProducts().get(0);

                if (BillingUtilities.isSubscriptionSku(productId)) {
                    setSkuDiscussPlusPending(true);
                }
            }

            // The dialog is built on the UI thread because this method runs from a purchase query
            // callback.
            HandlerUtil.runOnUiThread(() -> showPendingPurchaseDialogNow(pendingIapCount));

            // Also update UI for any unfinished transactions from Google Play.
            purchaseUpdateEvent.postValue(currentPurchasesListOnDevice);
            // True tells handleRestorePurchases not to post NOT_FOUND, since the dialog now owns
            // the restore outcome.
            return true;
        }
        return false;
    }

    private void processPendingPurchasesNow() {
        TUtil.log(TAG, " >> checkIfAnyPendingPurchases() start next action...");

        // Each purchase that BillingUtilities calls pending adds one to the outstanding count
        // before it is handled.
        for (Purchase p : currentPurchasesListOnDevice) {
            if (BillingUtilities.isPendingPurchase(app, p, shouldVerifyPaymentByServer)) {
                restorePurchaseCount++;
                TUtil.log(TAG, String.format("\t>> checkIfAnyPendingPurchases() process for verifying purchase flow now! Purchases:%s", currentPurchasesListOnDevice));

                // Set before handlePurchase so any result notification for this purchase is
                // counted toward the restore.
                isRestoringPendingPurchases = true;
                // Passes false, so granting a restored subscription does not trigger the
                // subscribed actions.
                handlePurchase(p, false);
            }
        }
    }

    private static void onPendingRestoreCancelNow() {
        // The cancel button only logs; pending purchases stay on the device and are found again on
        // the next query.
        TUtil.logError(TAG, " >> checkIfAnyPendingPurchases() start cancel action...");
    }

    /**
     * Handles a purchase from the store: purchased subscriptions are acknowledged by the server or the SDK,
     * purchased in-app products are verified by the server.
     *
     * @param purchase             The purchase from the query or the callback.
     * @param isQueryPurchaseState T/F
     */
    private void handlePurchase(Purchase purchase, Boolean isQueryPurchaseState) {
        // Needs a client and a purchase with at least one product id; other input is ignored
        // silently.
        if (billingClient == null || purchase == null || !AppUtil.isValidList(purchase.getProducts())) {
            return;
        }

        if (targetPurchaseProductDetails != null) {
            TUtil.log(TAG, "\t>>> handlePurchase TargetPurchaseProductDetails is found! >>> ProductId["+ targetPurchaseProductDetails.getProductId() + "] BasePlanId[" + targetPurchaseProductDetails.getBasePlanId() + "]");
        }

        // Any state other than PURCHASED, including pending payments, shows the payment-method
        // alert and is not verified.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            dismissDlgProgress();
            showErrorAlertMsg("請重新確認付款方法。", "onPurchasesUpdated(BILLING_UNAVAILABLE)", false, null, null);
            return;
        }

        // A purchase can carry several products; each is routed on its own, so one purchase may
        // start several verification calls.
        for (String productId : purchase.getProducts()) {
            TUtil.log(TAG, "\t>>> handlePurchase purchase >>> ProductId[" + productId + "][OrderId: " + purchase.getOrderId() + "][isAcknowledged: " + purchase.isAcknowledged() + "][isAutoRenewing: " + purchase.isAutoRenewing() + "][PurchaseState: " + purchase.getPurchaseState() + "] | PurchaseToken:[" + purchase.getPurchaseToken() + "] Signature:[" + purchase.getSignature() + "] ");

            // Handle purchase
            if (BillingUtilities.isSkuSupported(productId)) {
                // Grant entitlement to the user.
                TUtil.log(TAG, "\t\t>>> handlePurchase [" + productId + "] Purchase.PurchaseState.PURCHASED");
                // Subscription products take the acknowledgement path, which may check ownership
                // and then use server or SDK acknowledgement.
                handleAcknowledgePurchaseByServer(productId, purchase, isQueryPurchaseState);
            }
            else if (BillingUtilities.isIapSkuSupported(productId)) {
                // In-app products always go to server verification, with false for the query flag.
                fireApiVerifyPayment(productId, purchase, false);
            }
        }
    }

    /**
     * Acknowledge a purchase.
     *
     * @param productId            SKU of your own server side definition.
     * @param purchase             StoreFront Purchase record.
     * @param isQueryPurchaseState T/F
     */
    private void handleAcknowledgePurchaseByServer(String productId, Purchase purchase, Boolean isQueryPurchaseState) {
        TUtil.log(TAG, "handleAcknowledgePurchaseByServer() productId[" + productId + "], shouldVerifyPaymentByServer: " + shouldVerifyPaymentByServer);

        if (productId == null || purchase == null) {
            return;
        }

        // Ownership is checked only when the purchase carries a non-empty account identifier;
        // purchases without one go on to verification.
        if (purchase.getAccountIdentifiers() != null && AppUtil.isValidStr(purchase.getAccountIdentifiers().getObfuscatedAccountId()) && ! BillingUtilities.isPurchaseOwner(app, productId, purchase, shouldVerifyPaymentByServer)) {
            TUtil.logError(TAG, "  >> handleAcknowledgePurchaseByServer() productId[" + productId + "] orderId[" + purchase.getOrderId() + "] handling the purchase but this is not owned by this app user, terminate action!");
            // The alert's confirm action navigates back; the progress dialog is dismissed right
            // after.
            showErrorAlertMsg(
                    "你所使用的 Google 帳戶早前已成功訂閱，請嘗試登入其他 ExampleForum 帳戶。\n如需協助，請聯絡我們。(DU01)",
                    "handleAcknowledgePurchaseByServer", false, this::goBackAfterAcknowledgeNow, null);
            dismissDlgProgress();
            return;
        }

        // The server path acknowledges through the SDK only after onVerifyPaymentResultNow accepts
        // the response.
        if (shouldVerifyPaymentByServer) {
            // Verify the purchase by the server
            fireApiVerifyPayment(productId, purchase, isQueryPurchaseState);
        }
        else {
            // Acknowledge directly from client side.
            handleAcknowledgePurchaseBySDK(purchase, isQueryPurchaseState, true, "[DEV] Success");
        }
    }

    /**
     * Acknowledge SKU with Google Pay service API via SDK.
     *
     * @param purchase     Obtain the Purchase record from either onPurchasesUpdated() or queryPurchases().
     * @param subOwnership T/F. Whether to trigger the subscribed actions after the entitlement is granted.
     */
    private void handleAcknowledgePurchaseBySDK(Purchase purchase, boolean subOwnership, boolean subscribed, String statusMsg) {
        // Returns without a client or purchase; no progress dismissal or restore notification
        // happens then.
        if (billingClient == null || purchase == null) {
            return;
        }

        // Built once so both the acknowledged and the already-acknowledged paths grant the same
        // way; subOwnership becomes the trigger-actions flag.
        Runnable triggerActionsInstance = () -> grantEntitlementNow(subscribed, statusMsg, purchase, subOwnership);

        // Acknowledgement is sent only for purchases not yet acknowledged; its result goes to
        // onAcknowledgeResultNow.
        if (! purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                                             .setPurchaseToken(purchase.getPurchaseToken())
                                             .build();

            billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    billingResult -> onAcknowledgeResultNow(purchase, triggerActionsInstance, billingResult));
        }
        else {
            // An already acknowledged purchase is granted at once on the UI thread without another
            // store call.
            TUtil.logError(TAG, "handleAcknowledgePurchaseBySDK Already Acknowledged! [OrderId(): " + purchase.getOrderId() + "][PurchaseToken: " + purchase.getPurchaseToken() + "]");
            // Run triggerActionsInstance on UI
            HandlerUtil.runOnUiThread(triggerActionsInstance);
        }
    }

    /**
     * Query Google Play Billing for existing purchases.
     * For logged-in users, the IAP subscription status is synced from server first.
     */
    public void queryPurchases() {
        // Guests skip the server sync and read store purchases directly.
        if (! UserManager.isLoggedIn()) {
            queryPurchasesAsync();
        }
        else {
            // Logged-in users reload member data first; the reload result decides in
            // onQueryPurchasesSyncResultNow whether store purchases are read.
            MyInfoManager.getInstance(app).reload((success, response, error) -> onQueryPurchasesSyncResultNow(success, response, error), TAG + "::queryPurchases", true);
        }
    }

    /**
     * Query Google Play Billing for SKU's detailed information from StoreFront by provided billingType.
     */
    public void querySkuDetails(BillingType billingType) {
        // Sub and Iap each start one async query; no other type value does anything.
        switch (billingType) {
            case Sub:
                querySubSkuDetails();
                break;
            case Iap:
                queryIapSkuDetails();
                break;
        }
    }

    /**
     * Query Google Play for IAP products sku details.
     */
    private void queryIapSkuDetails() {
        // There is no ready check here; any exception, such as a null client, restarts billing
        // through initBilling and reposts the cached in-app details.
        try {
            // An empty SKU list still builds a query with an empty product list.
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>(0);
            for (String skuId : iapSkusAvailable) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(skuId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                productList.add(product);
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

            // The result goes to onIapSkuDetailsResultNow, not to onProductDetailsResponse, so
            // in-app details never reach skusWithProductDetails.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    (billingResult, productDetailsList) -> onIapSkuDetailsResultNow(billingResult, productDetailsList));
        }
        catch (Exception e) {
            initBilling();
            skusUpdateEvent.postValue(iapProductDetailsList);
        }
    }

    private void onSyncFailedRetryQueryNow() {
        // Used as the positive action of a service-status error alert, so the retry runs
        // immediately when the action fires, with no delay.
        TUtil.logError(TAG, " >> queryPurchases() API IAP subscription status sync FAILED... start next action now...");
        queryPurchases();
    }

    private void queryPurchasesAgainNow() {
        queryPurchases();
    }

    private void scheduleQueryPurchasesRetryNow() {
        // Linear backoff from the already-incremented counter: first failure waits 2000 ms, second
        // 4000 ms, third 6000 ms.
        long nextRetryInMs = retryCountForIapUserToken * 2 * 1000L;
        TUtil.logError(TAG, " >> queryPurchases() API IAP subscription status sync FAILED... start next action after " + nextRetryInMs + " ms...");

        try {
            if (mHandler != null) {
                // Any earlier scheduled retry is removed first, so at most one retry is pending.
                if (mRetryForIapUserTokenAction != null) {
                    mHandler.removeCallbacks(mRetryForIapUserTokenAction);
                    mRetryForIapUserTokenAction = null;
                }

                // A retry is scheduled only while the current activity is alive; otherwise the
                // sync stops with the counter as it is.
                if (currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing()) {
                    mRetryForIapUserTokenAction = this::queryPurchasesAgainNow;
                    mHandler.postDelayed(mRetryForIapUserTokenAction, nextRetryInMs);
                }
            }
        }
        catch (Exception e) {
            TUtil.printException(e);
        }
    }

    /**
     * Query the subscription SKU details from Google Play.
     */
    private void querySubSkuDetails() {
        // Missing subscription SKUs trigger an API fetch instead of a store query.
        if (! AppUtil.isValidList(subscriptionSkusAvailable)) {
            TUtil.logError(TAG, "querySkuDetails(): No SKU available!");
            fireApiGetSKUs();
            return;
        }

        if (!isReady()) {
            TUtil.logError(TAG, "querySkuDetails(): BillingClient is not ready");
            // The flag keeps repeated calls from stacking alerts; it is cleared when the alert's
            // action resets it and navigates back.
            if (! isInitFailed) {
                // The alert is shown only on the subscription page; elsewhere a not-ready client
                // fails silently.
                if (currentActivity instanceof IAPSubscriptionActivity) {
                    isInitFailed = true; // a flag to prevent from being called twice on multiple invoking.
                    showErrorAlertMsg("初始化失敗，請稍後再試。 (UN05)", "querySkuDetails()", false, this::resetInitFailedAndGoBackNow, null);
                }
            }
            return;
        }

        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>(0);
        for (String skuId : subscriptionSkusAvailable) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductId(skuId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            productList.add(product);
        }

        TUtil.log(TAG, "querySkuDetails() start... Available SKUs: " + productList.size());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.copyOf(productList))
                .build();

        // This object is the listener, so the result reaches onProductDetailsResponse and then
        // processProductDetails.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    /**
     * Query both the subscription and the in-app purchases from Google Play.
     * Both results are handled together in handleRestorePurchases().
     */
    private void queryPurchasesAsync() {
        /* Check to ensure everything's working properly. */
        if (!isReady()) {
            // Without a ready client the store cannot be asked, so the flags are recomputed from
            // server data and cached device purchases.
            TUtil.logError(TAG, "queryPurchasesAsync: BillingClient is not ready... will update SKU status now");
            updateSkuDiscussPlusStatus();
            return;
        }

        TUtil.log(TAG, "queryPurchasesAsync: SUBS & INAPP");

        /* Get feedback from the Play Store of all the user's existing purchases at this moment. */
        QueryPurchasesParams params1 = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        QueryPurchasesParams params2 = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        // The two queries run in parallel; their callbacks fill SubPurchasesList and
        // IapPurchasesList, and the later one triggers handleRestorePurchases.
        billingClient.queryPurchasesAsync(params1, (billingResult, purchaseList) -> onSubPurchasesResultNow(billingResult, purchaseList));
        billingClient.queryPurchasesAsync(params2, (billingResult, purchaseList) -> onIapPurchasesResultNow(billingResult, purchaseList));
    }

    /**
     * Sync the IAP subscription status from server, then query the store purchases to restore them.
     */
    public void queryToRestorePurchases() {
        TUtil.log(TAG, "queryToRestorePurchases() isQueryToRestorePurchases: " + isQueryToRestorePurchases);

        // Re-entry is blocked only once the flag is set, which happens after the member sync
        // succeeds.
        if (isQueryToRestorePurchases) {
            TUtil.logError(TAG, "queryToRestorePurchases() already in progress...");
            return;
        }

        // Needs the feature flag, a device with Play services and a logged-in user; otherwise
        // nothing is posted to restoredPurchaseEvent.
        if (! isFeatureEnabled() || UserManager.isLoggedIn() == false) {
            TUtil.logError(TAG, "queryToRestorePurchases() feature is not supported! ignore action!");
            return;
        }

        MyInfoManager.getInstance(app).reload((success, response, error) -> onRestoreSyncResultNow(success, response, error), TAG + "::queryToRestorePurchases", true);
    }

    private void onRestoreSyncResultNow(boolean success, TMemberWrapper response, VolleyError error) {
        // If the activity is gone the sync result is dropped and no restore event is posted.
        if (currentActivity == null) return;

        if (! success) {
            // A failed sync shows the error without actions and posts no restore event.
            showApiErrorAlertMsg(error, null, null);
        }
        else {
            TUtil.log(TAG, "queryToRestorePurchases() API IAP subscription status sync done, will start queryPurchasesAsync()...");

            if (isFeatureEnabled() && isReady()) {
                // Set before the query so handleRestorePurchases posts NOT_FOUND or hands off to
                // the pending dialog, and setSkuDiscussPlusActive holds back inactive updates
                // meanwhile.
                isQueryToRestorePurchases = true;
                queryPurchasesAsync();
            }
            else {
                updateSkuDiscussPlusStatus();
            }
        }
    }

    private void resetInitBillingAndGoBackNow() {
        // Resetting the counter lets the next visit to the subscription page try the SKU fetch
        // three more times.
        resetRetryCountForInitBilling();

        if (currentActivity != null) {
            currentActivity.onBackPressed();
        }
    }

    private void resetInitFailedAndGoBackNow() {
        // Clearing the flag allows the not-ready alert to appear again on a later query.
        isInitFailed = false;
        if (currentActivity != null) {
            currentActivity.onBackPressed();
        }
    }

    /**
     * Handle the purchases of both the subscription and the in-app products queried from the store.
     */
    private void handleRestorePurchases() {
        // Both store results are added to this one list, subscriptions first and then in-app
        // purchases.
        List<Purchase> purchaseList = new ArrayList<>(0);
        List rawRetrievedSubPurchasesList = purchaseList;
        rawRetrievedSubPurchasesList.addAll(SubPurchasesList);
        List rawRetrievedIapPurchasesList = purchaseList;
        rawRetrievedIapPurchasesList.addAll(IapPurchasesList);

        // Clearing both caches makes the next query round wait for two fresh results.
        SubPurchasesList = null;
        IapPurchasesList = null;

        ArrayList<String> skuList = new ArrayList<>(0);
        // The known subscription and in-app SKUs together form the filter for supported purchases.
        skuList.addAll(subscriptionSkusAvailable);
        skuList.addAll(iapSkusAvailable);
        TUtil.log(TAG, String.format("queryPurchasesAsync() PurchasesResponseListener::onQueryPurchasesResponse OriginalPurchasesList:%s", purchaseList));

        // Only purchases that BillingUtilities.getSupportedPurchaseList keeps for those SKUs
        // become the device list used by the status and pending checks.
        currentPurchasesListOnDevice = BillingUtilities.getSupportedPurchaseList(app, skuList, purchaseList);
        purchases.postValue(currentPurchasesListOnDevice);

        // Flags are updated before the pending check, which may mark the subscription pending
        // again afterwards.
        updateSkuDiscussPlusStatus();

        // When pending purchases exist the dialog takes over, and the restore query ends without a
        // NOT_FOUND event.
        if (checkIfAnyPendingPurchases()) {
            TUtil.logError(TAG, "queryPurchasesAsync() PurchasesResponseListener::onQueryPurchasesResponse Pending purchases are found, ignore action!");
            resetIsQueryToRestorePurchases();
        }
        else {
            // A user-started restore with nothing pending reports NOT_FOUND; the app-started query
            // posts nothing.
            if (isQueryToRestorePurchases) {
                restoredPurchaseEvent.postValue(RESPONSE_CODE_RESTORE_PURCHASE_NOT_FOUND);
                resetIsQueryToRestorePurchases();
            }
        }
    }

    private void onAcknowledgeResultNow(Purchase purchase, Runnable triggerActionsInstance, BillingResult billingResult) {
        // Success grants on the UI thread; failure only counts as a failed restore, leaving the
        // progress dialog to other paths.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            TUtil.log(TAG, "handleAcknowledgePurchaseBySDK SUCCESS [OrderId(): " + purchase.getOrderId() + "][PurchaseToken: " + purchase.getPurchaseToken() + "]: [billingResult: " + billingResult.getResponseCode() + "]");
            // Run triggerActionsInstance on UI
            HandlerUtil.runOnUiThread(triggerActionsInstance);
        }
        else {
            TUtil.logError(TAG, "handleAcknowledgePurchaseBySDK FAIL [OrderId(): " + purchase.getOrderId() + "][PurchaseToken: " + purchase.getPurchaseToken() + "]: [billingResult: " + billingResult.getResponseCode() + "]");

            notifyForRestorePurchaseAction(RESPONSE_CODE_RESTORE_PURCHASE_FAILED);
        }
    }

    private void goBackAfterAcknowledgeNow() {
        // Runs when the ownership error alert is confirmed, leaving the purchase screen.
        TUtil.log(TAG, "  >> handleAcknowledgePurchaseByServer() start next action...");

        if (currentActivity != null) {
            currentActivity.onBackPressed();
        }
    }

    private void showPendingPurchaseDialogNow(int pendingIapCount) {
        // Confirm starts verification of every pending purchase; cancel only logs.
        Runnable triggerRestoreAction = this::processPendingPurchasesNow;
        Runnable triggerActionsInstance = BillingClientLifecycle::onPendingRestoreCancelNow;

        // Needs currentActivity; this runs on the UI thread as posted from
        // checkIfAnyPendingPurchases.
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder
                .setCancelable(false)
                .setMessage("發現你還有 " + pendingIapCount + " 個未確認的購買項目，你要現在進行恢復購買嗎？")
                .setPositiveButton(R.string.xd_general_confirm, (dialog, which) -> runPendingPurchaseActionNow(triggerRestoreAction))
                .setNegativeButton(R.string.xd_general_cancel, (dialog, which) -> runPendingPurchaseActionNow(triggerActionsInstance));
        builder.show();
    }

    private void runPendingPurchaseActionNow(Runnable action) {
        // Both buttons go through here, so nothing runs if the activity was destroyed while the
        // dialog was open.
        if (currentActivity != null && action != null) {
            action.run();
        }
    }

    private void onVerifyPaymentResultNow(Purchase purchase, boolean isIapSku, Boolean isQueryPurchasesState, TIapVerifyPaymentWrapper response) {
        // TPhoneService.isDataValid decides whether the wrapper can be trusted; an invalid wrapper
        // takes the error branch even when its fields look complete.
        boolean isValidResponseWrapper = TPhoneService.isDataValid(response);
        TUtil.log(TAG, String.format("fireApiVerifyPayment SUCCESS onResponse, [isDataValid: %s] purchase:[%s] >> response:[%s]", isValidResponseWrapper, purchase, GsonHelper.getGson().toJson(response)), !isValidResponseWrapper);

        // Success needs a valid wrapper plus a result whose response says valid; any missing level
        // falls to the error branch.
        if (isValidResponseWrapper && response != null && response.getIapResult() != null && response.getIapResult().getResponse() != null && response.getIapResult().getResponse().isValid()) {
            String message = null;
            if (response.getStatus() != null) {
                message = response.getStatus().getMessage();
            }

            // In-app products finish through consumeIapPurchase; subscriptions still need the SDK
            // acknowledgement.
            if (isIapSku) {
                consumeIapPurchase(purchase);
            }
            else {
                // Only the string "1" counts as subscribed; any other value or null acknowledges
                // the purchase but shows the server message instead of granting.
                String subscribedStatus = response.getIapResult().getSubscribed();
                boolean subscribed = "1".equals(subscribedStatus);
                handleAcknowledgePurchaseBySDK(purchase, isQueryPurchasesState, subscribed, message);
            }
        }
        else {
            // Clears the IAP callbacks so a failed verification cannot invoke them later.
            resetIapBillingFlowData();

            TUtil.logError(TAG,
                    String.format(" >> fireApiVerifyPayment SUCCESS but something go wrong... " +
                                    "[isDataValid: %s] purchase:[%s]",
                            isValidResponseWrapper, purchase));

            // An invalid wrapper is turned into a service status error with code
            // "api_data_invalid", which shows the message without a code prefix or actions.
            if (! isValidResponseWrapper) {
                TUtil.logError(TAG, " >> fireApiVerifyPayment !!WARNING!! WTF!!! It is fake data!!!");

                String message = "回傳內容出現異常，請稍後再試。 (UN06)";
                showApiErrorAlertMsg(TPhoneService.createCustomServiceStatusError("api_data_invalid", message, response), null, null);
            }
            else {
                // Uses the server's message when present, else a JSON dump of the result so the
                // alert is never empty.
                String message = response.getIapResult().getResponse().getMessage();
                if (! AppUtil.isValidStr(message)) {
                    message = "[API INVALID] " + GsonHelper.getGson().toJson(response.getIapResult());
                }
                showErrorAlertMsg(message, "fireApiVerifyPayment", false, null, null);
            }

            // Purchases are queried again so the flags reflect the failed verification.
            queryPurchases();

            // Ends this purchase's share of a running restore as FAILED; outside a restore nothing
            // is posted.
            notifyForRestorePurchaseAction(RESPONSE_CODE_RESTORE_PURCHASE_FAILED);
            dismissDlgProgress();
        }
    }

    private void dismissDlgProgress() {
        // Skipped without an activity, since the progress dialog belongs to an activity.
        if (currentActivity == null) {
            return;
        }
        HandlerUtil.runOnUiThread(BillingClientLifecycle::dismissDlgProgressNow);
    }

    private static void dismissDlgProgressNow() {
        AppUtil.closeProgressDialog();
    }

    private void showDlgProgress(String message) {
        // Any open progress dialog is closed before the new message is shown on the UI thread.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            dismissDlgProgress();
            HandlerUtil.runOnUiThread(() -> showProgressMessageNow(message));
        }
    }

    private void showProgressMessageNow(String message) {
        // Reads currentActivity when the posted runnable runs, which may differ from the activity
        // that was checked.
        AppUtil.showProgressDialog(currentActivity, TUtil.Null2Str(message), false);
    }

    private void showApiErrorAlertMsg(VolleyError errorResponse, Runnable positiveAction, Runnable negativeAction) {
        // Without an activity no alert is shown and no error event is tracked.
        if (app != null && currentActivity != null) {
            boolean isServiceStatusError = errorResponse instanceof NWServiceStatusError;
            String message;
            if (isServiceStatusError) {
                TStatus status = ((NWServiceStatusError) errorResponse).getTstatus();
                // Service errors show the status as "[code] message", for example code E1 with
                // message m gives "[E1] m"; the "api_data_invalid" code shows just the message.
                message = status != null
                        ? ("api_data_invalid".equals(status.getCode()) ? "" : "[" + status.getCode() + "] ") + status.getMessage()
                        : null;
                // For that code both actions are dropped, so no retry is attached to invalid data.
                if (status != null && "api_data_invalid".equals(status.getCode())) {
                    positiveAction = null;
                    negativeAction = null;
                }
            }
            else {
                // Non-service errors get a message from VolleyErrorHelper and are shown as a
                // toast, because showAsToast is the inverse of isServiceStatusError.
                message = VolleyErrorHelper.getMessage(errorResponse, app);
            }
            showErrorAlertMsg(message, "showApiErrorAlertMsg()", !isServiceStatusError, positiveAction, negativeAction);
        }
    }

    public void showErrorAlertMsg(String message, String from, boolean showAsToast, Runnable positiveAction, Runnable negativeAction) {
        TUtil.logError(TAG, "showErrorAlertMsg() [from: " + from + "][showAsToast: " + showAsToast + "]: " + message);

        if (app != null) {
            // Nothing is shown or tracked for an empty message or a finishing or destroyed
            // activity.
            if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed() && AppUtil.isValidStr(message)) {
                if (showAsToast) {
                    AppUtil.showToastStatusMsg(currentActivity, message, positiveAction);
                }
                else {
                    // Adds a contact-us link that opens the IAP contact form with this message.
                    SpannableString spannableMessage = AppUtil.addCustomLinkSpanIntoMessage(currentActivity, TUtil.Null2Str(message), app.getString(R.string.xd_setting_contactus), 0,
                            new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    TUtil.log("showErrorAlertMsg() ClickableSpan onClick()");
                                    AppUtil.gotoContactUsFormForIAP(BillingClientLifecycle.this.currentActivity, message);
                                }
                            });

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("cancelable", false);
                        // The auth dialog gets the plain text of the message, so the link span is
                        // used only by the fallback dialog.
                        AuthenticationFun.showAuthAlertDialog((FragmentActivity) currentActivity, spannableMessage.toString(), true, bundle,
                                () -> runAlertAction(positiveAction), () -> runAlertAction(negativeAction));
                    }
                    catch (Exception e) {
                        // The fallback dialog adds a cancel button only when a negative action
                        // exists, and makes the link clickable once shown.
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                        builder
                                .setCancelable(false)
                                .setMessage(spannableMessage)
                                .setPositiveButton(R.string.xd_general_confirm, (di, which) -> runAlertAction(positiveAction));
                        if (negativeAction != null) {
                            builder.setNegativeButton(R.string.xd_general_cancel, (di, which) -> runAlertAction(negativeAction));
                        }
                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(di -> enableMessageLinks(dialog));
                        dialog.show();
                    }
                }

                // Example: message m after a last event with detail cancel tracks description
                // "err_m|erraction_cancel" under the last ref and state.
                String errorDes = "err_" + message + "|" + "erraction_" + lastTrDetail;
                trackEvent(lastTrRef, lastTrState, "error", errorDes);
            }
        }
    }

    private static Unit runAlertAction(Runnable action) {
        // Returns null so the same helper serves the Kotlin Unit-returning callbacks and the
        // dialog click handlers.
        if (action != null) {
            action.run();
        }
        return null;
    }

    // Make the contact-us link in the dialog message clickable.
    private static void enableMessageLinks(AlertDialog dialog) {
        // The message view is looked up after the dialog is shown, which is why this runs from the
        // show listener.
        TextView messageView = (TextView) dialog.getWindow().findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void startSubscriptionBillingFlow(BillingProductDetails apiSubscriptionSKU) {
        TUtil.log(TAG, "startSubscriptionBillingFlow()");

        // The progress dialog is shown only on the first attempt; retries from
        // startSubscriptionBillingFlowResultNow reuse the one already open.
        if (retryCountForIapUserToken == 0) {
            showDlgProgress(app.getString(R.string.xd_iap_alert_in_progress));
        }

        // The member data reload tells whether the user is already subscribed and provides the IAP
        // user token before any flow starts.
        MyInfoManager.getInstance(app).reload((success, response, error) -> startSubscriptionBillingFlowResultNow(apiSubscriptionSKU, success, response, error), TAG + "::startSubscriptionBillingFlow", true);
    }

    private void startSubscriptionBillingFlowResultNow(BillingProductDetails apiSubscriptionSKU, boolean success, TMemberWrapper response, VolleyError error) {
        // Without an activity the flow cannot launch, so only the progress dialog is closed.
        if (currentActivity == null) {
            dismissDlgProgress();
            return;
        }

        if (! success) {
            TUtil.logError(TAG, "startSubscriptionBillingFlow() API IAP subscription fetched FAILED...");
            dismissDlgProgress();
            // A failed reload shows the error without retrying and resets the counter.
            showApiErrorAlertMsg(error, null, null);
            resetRetryCountForIapUserToken();
            return;
        }

        if (response == null) {
            dismissDlgProgress();
            return;
        }

        // Pauses the callback's thread for one second before the member response is read.
        WorkerUtils.sleep(1000L);

        String iapUserToken = null;
        // The token is read only when both the member and its IAP subscription are present.
        boolean hasIapSubscription = response.getMember() != null && response.getMember().getIapSubscription() != null;
        if (hasIapSubscription) {
            iapUserToken = response.getMember().getIapSubscription().getUserToken();
        }

        // Ownership of the device purchases for this user is checked before launching so another
        // member's subscription is not replaced.
        Boolean isSkuDiscussPlusPurchaseOwner = BillingUtilities.isPurchaseOwner(app, ProductID_DiscussPlus, currentPurchasesListOnDevice, shouldVerifyPaymentByServer);
        TUtil.log(TAG, "startSubscriptionBillingFlow() API IAP subscription fetched... iapUserToken[" + iapUserToken + "] [isSkuDiscussPlusPurchaseOwner: " + isSkuDiscussPlusPurchaseOwner + "] [Retry: " + retryCountForIapUserToken + "]");

        // Branch order: already subscribed refreshes purchases; empty token retries; purchases
        // owned by someone else show an error; otherwise the flow launches.
        if (hasIapSubscription && "1".equals(response.getMember().getIapSubscription().getSubscribed())) {
            dismissDlgProgress();
            queryPurchasesAsync();
            resetRetryCountForIapUserToken();
            TUtil.logError(TAG, "startSubscriptionBillingFlow() this user has already subscribed the service, notify for update the page now!");
        }
        else if (! AppUtil.isValidStr(iapUserToken)) {
            // An empty token retries up to three times, one second apart, so the member data is
            // reloaded at most four times in total.
            if (retryCountForIapUserToken < 3) {
                retryCountForIapUserToken++;
                WorkerUtils.sleep(1000L);
                startSubscriptionBillingFlow(apiSubscriptionSKU);
            }
            else {
                dismissDlgProgress();
                showErrorAlertMsg("正在同步資料，請稍後再試。", "startSubscriptionBillingFlow()", false, null, null);
                resetRetryCountForIapUserToken();
            }
        }
        else if (isSkuDiscussPlusPurchaseOwner != null && !isSkuDiscussPlusPurchaseOwner) {
            // The account-mismatch alert closes the flow without launching billing.
            dismissDlgProgress();
            showErrorAlertMsg(
                    "你所使用的 Google 帳戶早前已成功訂閱，請嘗試登入其他 ExampleForum 帳戶。\n如需協助，請聯絡我們。(DU01)",
                    "startSubscriptionBillingFlow()", false, null, null);
            resetRetryCountForIapUserToken();
        }
        else {
            // Every launch branch resets the counter so the next purchase starts from a fresh
            // retry budget.
            dismissDlgProgress();
            launchSubscriptionBillingFlow(apiSubscriptionSKU);
            resetRetryCountForIapUserToken();
        }
    }

    private void launchSubscriptionBillingFlow(BillingProductDetails productDetails) {
        // Nothing is launched while the client is not ready; the progress dialog was already
        // dismissed by the caller.
        if (!isReady()) {
            TUtil.logError(TAG, "launchSubscriptionBillingFlow: BillingClient is not ready");
            return;
        }

        // A subscription launch needs store product details and an offer token, since Play
        // requires the token for subscription offers.
        if (productDetails == null || productDetails.getStoreProductDetails() == null
                || productDetails.getStoreSubscriptionOfferDetails() == null
                || productDetails.getStoreSubscriptionOfferDetails().getOfferToken() == null) {
            TUtil.logError(TAG, "launchSubscriptionBillingFlow: Invalid data input");
            return;
        }

        // Recorded before launch so verification can send its base plan and grantEntitlementNow
        // can track success for this product.
        targetPurchaseProductDetails = productDetails;
        ProductDetails storeProductDetails = productDetails.getStoreProductDetails();
        String offerToken = productDetails.getStoreSubscriptionOfferDetails().getOfferToken();

        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(storeProductDetails)
                                .setOfferToken(offerToken)
                                .build()
                );

        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
        billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList);

        // Same account and profile identifiers as the in-app flow, so ownership checks on returned
        // purchases can match this member.
        String iapUserToken = BillingUtilities.getIapUserToken(app, shouldVerifyPaymentByServer);
        String deviceId = TUtil.Null2Str(NWUuidManager.getUUID(app)).trim();
        String obfuscatedAccountId = BillingUtilities.getObfuscatedString(iapUserToken);
        String obfuscatedProfileId = BillingUtilities.getObfuscatedString(deviceId);
        billingFlowParamsBuilder.setObfuscatedAccountId(obfuscatedAccountId);
        billingFlowParamsBuilder.setObfuscatedProfileId(obfuscatedProfileId);
        TUtil.log(TAG, "  >> launchSubscriptionBillingFlow Extra Account Info for ProductId[" + storeProductDetails.getProductId()
                + "], iapUserToken(" + (AppUtil.isValidStr(iapUserToken) ? "***" : iapUserToken) + "):Obfuscated[" + obfuscatedAccountId
                + "] deviceId(" + deviceId + "):Obfuscated[" + obfuscatedProfileId + "]");

        // Replace the existing subscription of this user if any
        Purchase myValidPurchase = BillingUtilities.getMyValidPurchase(app, storeProductDetails, currentPurchasesListOnDevice, shouldVerifyPaymentByServer);
        // When this user already has a valid purchase for the product, its token is passed so Play
        // replaces that subscription instead of adding a second one.
        if (myValidPurchase != null && myValidPurchase.getPurchaseToken() != null) {
            String oldPurchaseToken = myValidPurchase.getPurchaseToken();
            billingFlowParamsBuilder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(5)
                            .build());
            TUtil.logError(TAG, String.format("\t>> launchSubscriptionBillingFlow Existing Purchase Found, OldPurchaseOwned:[%s]", myValidPurchase));
        }

        // The result is only logged; the outcome arrives later through onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(currentActivity, billingFlowParamsBuilder.build());
        String targetFullSkuId = targetPurchaseProductDetails != null ? targetPurchaseProductDetails.getFullSkuId() : null;
        TUtil.log(TAG, "launchSubscriptionBillingFlow [ProductId: " + storeProductDetails.getProductId() + "] DONE, BillingResult: " + billingResult + " [TargetPurchasePoductDetails: " + targetFullSkuId + "]");
    }

    public synchronized void trackEvent(String lastTrRef, String lastTrState, String lastTrDetail, String lastTrDes) {
        // Requires both a ref and a detail; calls from this class pass the stored ref, so they
        // track nothing until an outside trackEvent call has stored one.
        if (app != null && lastTrRef != null && lastTrDetail != null) {
            if (lastTrDes != null) {
                // Line breaks are stripped from the description before logging and sending.
                lastTrDes = lastTrDes.replaceAll("\n", "").replaceAll("\r", "");
            }
            TUtil.log(TAG, "trackEvent() [lastTrRef: " + this.lastTrRef + ", lastTrState: " + this.lastTrState
                    + ", lastTrDetail: " + this.lastTrDetail + ", lastTrDes: " + this.lastTrDes + "] [tr_ref: "
                    + lastTrRef + ", tr_state: " + lastTrState + ", tr_detail: " + lastTrDetail + ", tr_des: "
                    + lastTrDes + "]");
            ABTestManager.getInstance(app).generalLog_IapSubscriptionTracking(lastTrRef, lastTrState, lastTrDetail, lastTrDes);

            // Keep the last non-error event for the following error and result events
            if (!"error".equals(lastTrDetail)) {
                // The parameters shadow the fields; only non-error events overwrite the stored
                // context, so an error keeps the ref and state of the event before it.
                this.lastTrDetail = lastTrDetail;
                this.lastTrRef = lastTrRef;
                this.lastTrDes = lastTrDes;
                this.lastTrState = lastTrState;
            }
        }
    }

    private void resetIapBillingFlowData() {
        // The stored product details stay, and onPurchasesUpdated still reads them on a later
        // cancel.
        IapBillingFlowSuccessCb = null;
        IapBillingFlowCancelCb = null;
    }

    private void resetIsQueryToRestorePurchases() {
        // Cleared when handleRestorePurchases ends a user-started restore, so the next restore
        // request is accepted.
        isQueryToRestorePurchases = false;
    }

    private void resetIsRestoringPurchases() {
        isRestoringPendingPurchases = false;
    }

    private void resetRetryCountForIapUserToken() {
        retryCountForIapUserToken = 0;
    }

    private void resetRetryCountForInitBilling() {
        retryCountForInitBilling = 0;
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void goBackAfterAcknowledge(BillingClientLifecycle self) {
        // Static entry points let listener and runnable classes outside this class call private
        // steps with an explicit instance.
        self.goBackAfterAcknowledgeNow();
    }

    public static void goBackOnAckDialog(BillingClientLifecycle self, DialogInterface dialog, int which) {
        self.goBackOnAckDialogNow(dialog, which);
    }

    public static void onAcknowledgeResult(BillingClientLifecycle self, Purchase purchase, Runnable triggerActionsInstance, BillingResult billingResult) {
        self.onAcknowledgeResultNow(purchase, triggerActionsInstance, billingResult);
    }

    public static void onIapPurchasesResult(BillingClientLifecycle self, BillingResult billingResult, List<Purchase> purchaseList) {
        self.onIapPurchasesResultNow(billingResult, purchaseList);
    }

    public static void onIapSkuDetailsResult(BillingClientLifecycle self, BillingResult billingResult, List<ProductDetails> skuDetailsList) {
        self.onIapSkuDetailsResultNow(billingResult, skuDetailsList);
    }

    public static void onQueryPurchasesSyncResult(BillingClientLifecycle self, boolean success, TMemberWrapper response, VolleyError error) {
        self.onQueryPurchasesSyncResultNow(success, response, error);
    }

    public static void onRestoreSyncResult(BillingClientLifecycle self, boolean success, TMemberWrapper response, VolleyError error) {
        self.onRestoreSyncResultNow(success, response, error);
    }

    public static void onSubPurchasesResult(BillingClientLifecycle self, BillingResult billingResult, List<Purchase> purchaseList) {
        self.onSubPurchasesResultNow(billingResult, purchaseList);
    }

    public static void onSyncFailedRetryQuery(BillingClientLifecycle self) {
        self.onSyncFailedRetryQueryNow();
    }

    public static void onVerifyPaymentResult(BillingClientLifecycle self, Purchase purchase, boolean isIapSku, Boolean isQueryPurchasesState, TIapVerifyPaymentWrapper response) {
        self.onVerifyPaymentResultNow(purchase, isIapSku, isQueryPurchasesState, response);
    }

    public static void processPendingPurchases(BillingClientLifecycle self) {
        self.processPendingPurchasesNow();
    }

    public static void processUpdatedPurchases(BillingClientLifecycle self, List<Purchase> skus) {
        self.processUpdatedPurchasesNow(skus);
    }

    public static void queryPurchasesAgain(BillingClientLifecycle self) {
        self.queryPurchasesAgainNow();
    }

    public static void resetInitBillingAndGoBack(BillingClientLifecycle self) {
        self.resetInitBillingAndGoBackNow();
    }

    public static void resetInitFailedAndGoBack(BillingClientLifecycle self) {
        self.resetInitFailedAndGoBackNow();
    }

    public static void scheduleQueryPurchasesRetry(BillingClientLifecycle self) {
        self.scheduleQueryPurchasesRetryNow();
    }

    public static void showProgressMessage(BillingClientLifecycle self, String message) {
        self.showProgressMessageNow(message);
    }

    public static void checkStoreInAppMessageNow(BillingClientLifecycle self) {
        self.checkStoreInAppMessageImpl();
    }

    public static void handleBillingResponseCode(BillingClientLifecycle self, int responseCode) {
        self.notifyForRestorePurchaseAction(responseCode);
    }

    /**
     * Both wrappers run the callback when non-null and return the helper's result, for callers
     * that need a Unit return.
     */
    public static Unit invokeErrorCallback(Runnable callback) {
        return runAlertAction(callback);
    }

    public static Unit invokeErrorCallbackUnit(Runnable callback) {
        return runAlertAction(callback);
    }

    /**
     * Click-handler shapes that ignore the dialog and button and just run the callback.
     */
    public static void runErrorCallbackOnClick(Runnable callback, DialogInterface dialog, int which) {
        runAlertAction(callback);
    }

    public static void runErrorCallbackOnNegative(Runnable callback, DialogInterface dialog, int which) {
        runAlertAction(callback);
    }

    /**
     * Both confirm and cancel forward to runPendingPurchaseActionNow, which runs the action only
     * while an activity is present.
     */
    public static void onPendingRestoreConfirm(BillingClientLifecycle self, Runnable action, DialogInterface dialog, int which) {
        self.runPendingPurchaseActionNow(action);
    }

    public static void onPendingRestoreCancel(BillingClientLifecycle self, Runnable action, DialogInterface dialog, int which) {
        self.runPendingPurchaseActionNow(action);
    }
}
