/*
 * Helpers that connect Google Play Billing data (ProductDetails and Purchase) to the app's user,
 * subscription and ad-free state. Purchase checks compare a fixed package name, supported SKUs and
 * the account identifier on each purchase with the current user's token from getIapUserToken, and
 * they also check the order's recorded owner. Price helpers pull the number out of a
 * store-formatted price with a regex and turn the remaining text into a %s pattern, which is then
 * used to build average and discount labels. validateSubscribed throttles member reloads with a
 * stored next-due timestamp and then toggles ad-free mode. triggerPromoteDialog keeps a static
 * list of activities and a timestamp so that only one promote dialog is shown at a time.
 */
package soldelia.forum.app.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.BaseFragment;
import soldelia.forum.app.DiscussPlusPromoteDialog;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PrefUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.user.UserManager;

public class BillingUtilities {

    /**
     * Activities that have been asked to show the promote dialog. Entries are added and pruned
     * only in triggerPromoteDialog, so finished activities stay here until the next call.
     */
    public static List<FragmentActivity> fragmentActivities = new ArrayList<>();
    public static final String IapProductIdDiscussPlus = "discuss.iap.magic.discuss.plus.";
    public static final String IapProductIdMultiSuffix = ".multi";

    /**
     * Callback for MyInfoManager.reload. Ad-free state is refreshed only when the reload saved
     * valid member info; tmw and volleyError are not read.
     */
    private static void updateAdFreeOnSuccess(Context context, boolean validSaved, TMemberWrapper tmw, VolleyError volleyError) {
        if (!validSaved) {
            return;
        }

        updateAdFree(context);
    }

    public static void triggerSubscribedActions(Activity context) {
    }

    /**
     * Null-safe; exactly one subscription SKU literal is accepted.
     */
    public static boolean isSkuSupported(String sku) {
        return sku != null && sku.equals("discuss.plus.android");
    }

    /**
     * Any SKU with the "discuss.iap." prefix counts as a one-time IAP product.
     */
    public static boolean isIapSkuSupported(String sku) {
        return AppUtil.isValidStr(sku) && sku.startsWith("discuss.iap.");
    }

    /**
     * IAP is switched off purely from NWUuidManager's install-source check, and the product
     * lookups below then return null.
     */
    public static boolean isDisableIap(Context context) {
        return NWUuidManager.isInstallFromHuaweiAppGallery(context);
    }

    /**
     * Debug builds log at warning level to Logcat; other builds go through TUtil.log instead.
     */
    private static void printLog(String tag, String msg) {
        if (TUtil.isDebugging()) {
            Log.w(tag, msg);
        } else {
            TUtil.log(tag, msg);
        }
    }


    /**
     * An order is restorable when nobody has consumed it or when the current user consumed it. The
     * consumer uid is read from DataStoreManager first, and the shared-preference entry keyed by
     * the order id is read only when that returns null. It returns false when the order id is
     * invalid, when no user is logged in, or when a lookup throws. Example: a consumed uid of "42"
     * with a current uid of "42" gives true, while a current uid of "7" gives false.
     */
    private static boolean checkIfUserCanRestorePurchaseByOrderId(@NonNull Context context, String orderId) {
        boolean isReadyForRestoration = false;
        String myUid = null, consumedUid = null;

        if (AppUtil.isValidStr(orderId) && UserManager.isLoggedIn()) {
            try {
                myUid = UserManager.getUid();

                consumedUid = DataStoreManager.getOrderIdIapHistory(orderId);
                if (consumedUid == null) {
                    consumedUid = PrefUtil.getString(context, "iap_history::discuss.plus.android", orderId);
                }

                if (!AppUtil.isValidStr(consumedUid) || (AppUtil.isValidStr(myUid) && myUid.equals(consumedUid))) {
                    isReadyForRestoration = true;
                }
            } catch (Exception e) {
                TUtil.printException(e);
            }

            printLog("BillingUtilities", String.format("checkIfUserCanRestorePurchaseByOrderId() for myUid[%s] [orderId: %s] [consumedUid: %s] --> isReadyForRestoration: %s", myUid, orderId, consumedUid, isReadyForRestoration));
        }

        return isReadyForRestoration;
    }


    /**
     * Finds the first purchase that has the fixed package name, lists productId among its
     * products, is acknowledged, and carries an account identifier equal to the current token. It
     * returns null when none matches or when no user is logged in. shouldUseMainUid selects which
     * token is compared (see getIapUserToken).
     */
    public static Purchase getMyValidPurchase(@NonNull Context context, @NonNull ProductDetails productDetails,
                                              List<Purchase> purchases, boolean shouldUseMainUid) {
        if (!UserManager.isLoggedIn()) {
            return null;
        }

        Purchase myPurchase = null;
        String obfuscatedString = getObfuscatedString(getIapUserToken(context, shouldUseMainUid));
        String productId = productDetails.getProductId();
        // purchases must be non-null, because the loop dereferences it directly.
        for (Purchase purchase : purchases) {
            if (purchase != null && "soldelia.uwants2.app".equals(purchase.getPackageName()) && purchase.getProducts().contains(productId) && purchase.isAcknowledged()) {
                if (purchase.getAccountIdentifiers() != null && obfuscatedString.equals(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                    myPurchase = purchase;
                    printLog("BillingUtilities", String.format("getMyValidPurchase() ProductId: %s, ObfuscatedAccountId: %s, myPurchase: %s", productId, obfuscatedString, myPurchase));
                    break;
                }
            }
        }
        return myPurchase;
    }

    /**
     * Only the first product of each purchase is matched against supportedSkus. Acknowledgement
     * and account are not checked here, so any purchase from the fixed package with a listed SKU
     * is returned. The result is empty, not null, when no user is logged in.
     */
    public static List<Purchase> getSupportedPurchaseList(@NonNull Context context, List<String> supportedSkus, List<Purchase> purchases) {
        List<Purchase> supportedPurchases = new ArrayList<>(0);
        if (!UserManager.isLoggedIn()) {
            return supportedPurchases;
        }

        for (Purchase purchase : purchases) {
            if (purchase != null && "soldelia.uwants2.app".equals(purchase.getPackageName()) && AppUtil.isValidList(purchase.getProducts())) {
                String productId = purchase.getProducts().get(0);
                if (AppUtil.isValidStr(productId) && supportedSkus.contains(productId)) {
                    supportedPurchases.add(purchase);
                    printLog("BillingUtilities", String.format("getSupportedPurchaseList() ProductId: %s, Purchase:[%s]", productId, purchase));
                }
            }
        }
        return supportedPurchases;
    }

    /**
     * cachedUidInTokenUsed only gates the call: any invalid value gives 0. Each counted purchase
     * must have a supported first SKU (subscription or IAP prefix) and must pass
     * isPendingPurchase, which uses the token chosen by shouldUserMainUid.
     */
    public static int getPendingPurchaseCount(@NonNull Context context, String cachedUidInTokenUsed, List<Purchase> allPurchases, boolean shouldUserMainUid) {
        if (!AppUtil.isValidStr(cachedUidInTokenUsed) || !AppUtil.isValidList(allPurchases)) {
            return 0;
        }

        int count = 0;
        for (Purchase purchase : allPurchases) {
            if (AppUtil.isValidList(purchase.getProducts())) {
                if ((isSkuSupported(purchase.getProducts().get(0)) || isIapSkuSupported(purchase.getProducts().get(0))) && isPendingPurchase(context, purchase, shouldUserMainUid)) {
                    count++;
                }
            }
        }
        printLog("BillingUtilities", "getPendingPurchaseCount(): " + count);
        return count;
    }

    /**
     * Returns true when the SKU is supported, the order passes the restore-ownership check, and
     * either the purchase is unacknowledged or the user counts as owner. Being owner requires that
     * the user is not already IAP-subscribed, and then either the purchase has account identifiers
     * with no valid account id, or isPurchaseOwner accepts it.
     */
    public static boolean isPendingPurchase(@NonNull Context context, Purchase purchase, boolean shouldUseMainUid) {
        boolean isPending = false;

        if (context == null || purchase == null || !UserManager.isLoggedIn()) {
            return false;
        }

        boolean isSubscribed = MyInfoManager.getInstance(context).isIapSubscribed();
        String iapUserToken = getIapUserToken(context, shouldUseMainUid);
        String sku = (purchase.getProducts() != null ? purchase.getProducts().get(0) : null);
        boolean isPendingAck = !purchase.isAcknowledged();
        // && binds tighter than ||, so this reads (identifiers present AND account id invalid) OR
        // isPurchaseOwner, and the whole group is gated by !isSubscribed.
        boolean isPurchaseOwner = !isSubscribed && (
                purchase.getAccountIdentifiers() != null && !AppUtil.isValidStr(purchase.getAccountIdentifiers().getObfuscatedAccountId()) || isPurchaseOwner(context, sku, purchase, shouldUseMainUid)
        );
        if ((isSkuSupported(sku) || isIapSkuSupported(sku)) && (isPendingAck || isPurchaseOwner) && checkIfUserCanRestorePurchaseByOrderId(context, purchase.getOrderId())) {
            isPending = true;
        }

        // The whole purchase is serialized with Gson on every call, even in non-debug builds.
        printLog("BillingUtilities", "isPendingPurchase() sku[" + sku + "] iapUserToken: " + iapUserToken + " >> isPendingPurchase: " + isPending + " [Purchase: " + GsonHelper.getGson().toJson(purchase) + "]");

        return isPending;
    }


    public static boolean deviceHasGooglePlaySubscription(List<Purchase> purchases, String sku) {
        return getPurchaseForSku(purchases, sku) != null;
    }

    /**
     * Compares only the first product of each purchase. sku must be non-null, since equals is
     * called on it. The first match wins, and null is returned when the list is null or nothing
     * matches.
     */
    public static Purchase getPurchaseForSku(@Nullable List<Purchase> purchases, String sku) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (sku.equals(purchase.getProducts().get(0))) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * Linear search of the one-time product list held by the BillingClientLifecycle singleton; the
     * first entry whose product id equals productId is returned, otherwise null.
     */
    public static ProductDetails getProductDetails(Application application, String productId) {
        if (isDisableIap(application) || !AppUtil.isValidStr(productId)) {
            return null;
        }

        List<ProductDetails> iapProductDetailsList = getProductDetailsList(application);
        ProductDetails returnDetails = null;
        int skuListIndex = 0;
        while (skuListIndex < iapProductDetailsList.size()) {
            ProductDetails productDetails = iapProductDetailsList.get(skuListIndex);
            if (productDetails.getProductId().equals(productId)) {
                returnDetails = productDetails;
                break;
            }
            skuListIndex++;
        }

        return returnDetails;
    }

    public static List<ProductDetails> getProductDetailsList(Application application) {
        return BillingClientLifecycle.getInstance(application).iapProductDetailsList;
    }

    /**
     * Same search as getProductDetails, but over the current value of the subscription details
     * held by BillingClientLifecycle.
     */
    public static ProductDetails getSubscriptionProductDetails(Application application, String productId) {
        if (isDisableIap(application) || !AppUtil.isValidStr(productId)) {
            return null;
        }

        List<ProductDetails> skuProductDetailsList = getSubscriptionProductDetailsList(application);
        ProductDetails returnDetails = null;
        int skuListIndex = 0;
        while (skuListIndex < skuProductDetailsList.size()) {
            ProductDetails productDetails = skuProductDetailsList.get(skuListIndex);
            if (productDetails.getProductId().equals(productId)) {
                returnDetails = productDetails;
                break;
            }
            skuListIndex++;
        }

        return returnDetails;
    }

    public static List<ProductDetails> getSubscriptionProductDetailsList(Application application) {
        return BillingClientLifecycle.getInstance(application).skusWithProductDetails.getValue();
    }

    /**
     * Keep in mind that when this method is called, it's best to check
     * that allAvailableSubscriptionOfferAsList.size() > 0
     *
     * @param productDetails
     * @return A string list containing all available Subscription details in a single string.
     */
    @Deprecated
    public static List<String> getAllAvailableSubscriptionOfferAsStringList(ProductDetails productDetails) {
        // Null, not an empty list, signals a missing product or missing offer list, which is why
        // callers are told to check the size.
        if (productDetails == null || productDetails.getSubscriptionOfferDetails() == null) {
            return null;
        }

        List<String> allAvailableSubscriptionOfferAsList = new ArrayList<>(0);
        for (int subscriptionOfferDetailsIndex = 0; subscriptionOfferDetailsIndex < productDetails.getSubscriptionOfferDetails().size(); subscriptionOfferDetailsIndex++) {
            String pricingPhaseStr = "";
            ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails().get(subscriptionOfferDetailsIndex);
            if (subscriptionOfferDetails != null && subscriptionOfferDetails.getPricingPhases() != null && subscriptionOfferDetails.getPricingPhases().getPricingPhaseList() != null) {
                for (int pricingPhaseIdx = 0; pricingPhaseIdx < subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().size(); pricingPhaseIdx++) {
                    ProductDetails.PricingPhase pricingPhase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(pricingPhaseIdx);
                    // Each phase adds "#index<period|currency price> ", for example "#0<P1M|USD
                    // $4.99> ".
                    pricingPhaseStr += "#" + pricingPhaseIdx + "<" + pricingPhase.getBillingPeriod() + "|"
                            + pricingPhase.getPriceCurrencyCode() + " " + pricingPhase.getFormattedPrice() + "> ";
                }
            }
            String formattedOption = String.format("[%s] tags: %s\n%s\n[%s]\n", productDetails.getTitle(), subscriptionOfferDetails.getOfferTags(), pricingPhaseStr, getCustomFullSkuName(productDetails.getProductId(), subscriptionOfferDetails, true));
            allAvailableSubscriptionOfferAsList.add(formattedOption);

            printLog("BillingUtilities", String.format("\t>> getAllAvailableSubscriptionOfferAsStringList() Dialog Options added >>> [BasePlanId: %s][OfferId: %s, getOfferTags: %s][pricingPhaseStr:\n%s][OfferToken: %s]",
                    subscriptionOfferDetails.getBasePlanId(), subscriptionOfferDetails.getOfferId(), subscriptionOfferDetails.getOfferTags(), formattedOption, subscriptionOfferDetails.getOfferToken()));
        }
        return allAvailableSubscriptionOfferAsList;
    }

    /**
     * Average price per month. Below 10 it is kept to two decimals with HALF_UP rounding; from 10
     * upward it is rounded to a whole number. Example: 60 over 12 months gives 5.0, so the result
     * is "5.00" and a "$%s" pattern yields "$5.00"; 150 over 12 gives 12.5, which rounds to "13".
     */
    public static String getFormattedAvgPriceStr(String currencyPattern, float price, float applyMonth) {
        float priceFloat = price;
        float avgPriceFloat = priceFloat / applyMonth;
        String avgPriceStr = (avgPriceFloat < 10 ? new BigDecimal(avgPriceFloat).setScale(2, RoundingMode.HALF_UP).toString() : String.valueOf(Math.round(avgPriceFloat)));
        // currencyPattern is expected to hold one %s, as produced by getCurrencyPattern.
        String formattedAvgPriceStr = String.format(TUtil.Null2Str(currencyPattern), avgPriceStr);

        printLog("BillingUtilities", "getFormattedAvgPriceStr() currencyPattern: " + currencyPattern + ", price: " + price + ", duration: " + applyMonth + " (Avg. Price: " + avgPriceFloat + ")--> " + formattedAvgPriceStr);

        return formattedAvgPriceStr;
    }

    /**
     * Discount percentage against paying the base monthly price for the whole period. Example:
     * base 10 for 12 months gives 120; a reduced price of 90 gives (120-90)/120*100 = 25, so the
     * result is "25%". No saving or a higher price gives an empty string. So does a zero base with
     * a non-negative reduced price, because Math.round of NaN or negative infinity is not above 0.
     */
    public static String getFormattedPriceOffsetStr(float basePriceFloat, float priceReducedFloat, float priceMultipleMonth) {
        float orgPriceFloat = basePriceFloat * priceMultipleMonth;
        float priceReducedMultipleMonthFloat = priceReducedFloat;
        int reducedPercentage = Math.round((orgPriceFloat - priceReducedMultipleMonthFloat) / orgPriceFloat * 100);
        String offsetPriceStr = (reducedPercentage > 0 ? reducedPercentage + "%" : "");
        printLog("BillingUtilities", "getFormattedPriceOffsetStr() basePrice: " + basePriceFloat + ", originalPrice: " + orgPriceFloat + ", targetPrice: " + priceReducedFloat + ", duration: " + priceMultipleMonth + " --> " + offsetPriceStr);

        return offsetPriceStr;
    }

    /**
     * Takes the price of the first pricing phase of the base-plan offer (the one without offer
     * tags) whose base plan id equals originalPkgName, and only for the supported subscription
     * SKU. If several offers match, the last one seen wins. It returns 0.0f when nothing matches
     * or when an input is null.
     */
    public static float getBasePriceFloat(String originalPkgName, List<ProductDetails> skuWithProductDetails) {
        float basePriceFloat = 0.0f;
        if (originalPkgName != null && skuWithProductDetails != null) {
            for (ProductDetails productDetails : skuWithProductDetails) {
                if (isSkuSupported(productDetails.getProductId()) && AppUtil.isValidList(productDetails.getSubscriptionOfferDetails())) {
                    for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : productDetails.getSubscriptionOfferDetails()) {
                        if (originalPkgName.equals(subscriptionOfferDetails.getBasePlanId())) {
                            if (!AppUtil.isValidList(subscriptionOfferDetails.getOfferTags())) {
                                // getFormattedPriceStr drops ".00" before parsing, so "$12.00"
                                // parses through "$12" to 12.0.
                                basePriceFloat = getPriceFloat(getFormattedPriceStr(subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0)));
                            }
                        }
                    }
                }
            }

            printLog("BillingUtilities", "getBasePriceFloat(" + originalPkgName + ") --> " + basePriceFloat);
        }

        return basePriceFloat;
    }

    /**
     * Returns the first non-empty base plan id among the offers of the supported subscription. It
     * returns null for other products or when no offer has one.
     */
    public static String getBasePlanId(ProductDetails productDetails) {
        String basePlanId;
        if (productDetails == null) {
            return null;
        }

        basePlanId = null;
        if (isSkuSupported(productDetails.getProductId()) && AppUtil.isValidList(productDetails.getSubscriptionOfferDetails())) {
            for (ProductDetails.SubscriptionOfferDetails offerDetails : productDetails.getSubscriptionOfferDetails()) {
                if (AppUtil.isValidStr(offerDetails.getBasePlanId())) {
                    basePlanId = offerDetails.getBasePlanId();
                    break;
                }
            }
        }

        printLog("BillingUtilities", String.format("getBasePlanId(%s) --> %s", productDetails.getProductId(), basePlanId));

        return basePlanId;
    }

    /**
     * Sorts the offers into free-trial offers and untagged base offers, and drops offers with any
     * other tags. If trials are allowed and at least one exists, only the trials are returned;
     * otherwise only the base offers. Example: offers [base, free-trial, promo-tagged] give
     * [free-trial] when allowed and [base] when not. The result is empty when productId differs
     * from the product's id.
     */
    public static List<ProductDetails.SubscriptionOfferDetails> getSupportedSubscriptionOfferDetailsList(Context context, String productId, ProductDetails productDetails, boolean featureAllowFreeTrial) {
        List<ProductDetails.SubscriptionOfferDetails> supportedSubscriptionOfferDetailsList = new ArrayList<>(0);

        if (AppUtil.isValidStr(productId) && productDetails != null) {
            List<ProductDetails.SubscriptionOfferDetails> normalSubscriptionOfferDetailsList = new ArrayList<>(0);
            List<ProductDetails.SubscriptionOfferDetails> freeTrialSubscriptionOfferDetailsList = new ArrayList<>(0);

            if (productDetails.getProductId().equals(productId) && AppUtil.isValidList(productDetails.getSubscriptionOfferDetails())) {
                for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : productDetails.getSubscriptionOfferDetails()) {
                    printLog("BillingUtilities", "  >> getSupportedSubscriptionOfferDetailsList [featureAllowFreeTrial: " + featureAllowFreeTrial + "] ---> subscriptionOfferDetails SKU[" + getCustomFullSkuName(productDetails.getProductId(), subscriptionOfferDetails, true) + "]:\n" + GsonHelper.getGson().toJson(subscriptionOfferDetails));
                    if (isFreeTrialOffer(subscriptionOfferDetails)) {
                        freeTrialSubscriptionOfferDetailsList.add(subscriptionOfferDetails);
                    } else if (subscriptionOfferDetails.getOfferTags().isEmpty()) {
                        normalSubscriptionOfferDetailsList.add(subscriptionOfferDetails);
                    }
                }

                if (featureAllowFreeTrial && !freeTrialSubscriptionOfferDetailsList.isEmpty()) {
                    supportedSubscriptionOfferDetailsList.addAll(freeTrialSubscriptionOfferDetailsList);
                } else {
                    supportedSubscriptionOfferDetailsList.addAll(normalSubscriptionOfferDetailsList);
                }
            }

            TUtil.log("BillingUtilities", "getSupportedSubscriptionOfferDetailsList [allowFreeTrial: " + featureAllowFreeTrial + "] ---> subscriptionOfferDetails SKU[" + productId + "] [original size: " + (AppUtil.isValidList(productDetails.getSubscriptionOfferDetails()) ? productDetails.getSubscriptionOfferDetails().size() : 0) + ", normalSubOfferDetails size: " + normalSubscriptionOfferDetailsList.size() + ", freeTrialSubOfferDetails size: " + freeTrialSubscriptionOfferDetailsList.size() + "] => [FINAL size: " + supportedSubscriptionOfferDetailsList.size() + "]");
        }

        return supportedSubscriptionOfferDetailsList;
    }

    /**
     * A free-trial offer is one whose tags contain the "free-trial" tag set in the Play Console.
     */
    public static boolean isFreeTrialOffer(ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails) {
        return subscriptionOfferDetails != null && subscriptionOfferDetails.getOfferTags() != null && subscriptionOfferDetails.getOfferTags().contains("free-trial");
    }

    /**
     * Free-trial mode needs the feature flag from isFeatureAllowFreeTrial and a free-trial result
     * from the offer scan over the given list.
     */
    public static boolean shouldShowAsFreeTrialMode(Context context, List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList) {
        boolean isAllowFreeTrial = isFeatureAllowFreeTrial(context);
        boolean hasFreeTrialOffer = false;
        if (isAllowFreeTrial && AppUtil.isValidList(subscriptionOfferDetailsList)) {
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                hasFreeTrialOffer = isFreeTrialOffer(subscriptionOfferDetails);
            }
        }
        boolean result = hasFreeTrialOffer && isAllowFreeTrial;

        printLog("BillingUtilities", "shouldShowAsFreeTrialMode() [isAllowFreeTrial: " + isAllowFreeTrial + "] [hasFreeTrialOffer: " + hasFreeTrialOffer + "]: " + result);

        return result;
    }

    /**
     * Rebuilds a store price from its pattern and its parsed float, dropping a trailing ".0".
     * Example: "$12.00" becomes the pattern "$%s" and the float 12.0, whose string "12.0" loses
     * ".0", giving "$12"; "$12.99" stays "$12.99".
     */
    public static String getFormattedPrice(String rawPrice) {
        String pricePattern = BillingUtilities.getCurrencyPattern(rawPrice);
        String priceStr = String.valueOf(getPriceFloat(rawPrice));
        return String.format(pricePattern, (priceStr.endsWith(".0") ? priceStr.replace(".0", "") : priceStr));
    }

    /**
     * Commas are removed before parsing, so "1,234.50" becomes 1234.5. Text without digits gives
     * an empty match, and 0.0f is passed as the fallback.
     */
    public static float getPriceFloat(String rawPrice) {
        return NumberUtil.parseFloat(getPrice(rawPrice).replaceAll(",", ""), 0.0f);
    }

    /**
     * Extracts the first numeric run. When a comma is present, the grouped pattern is used so that
     * thousands separators stay in the match. Example: "HK$1,234.50" matches "1,234.50", and
     * "$12.99" matches "12.99". Nothing found gives an empty string.
     */
    public static String getPrice(String rawPrice) {
        String pattern;
        if (TUtil.Null2Str(rawPrice).contains(",")) {
            pattern = "\\d{1,3}(?:[.,]\\d{3})*(?:[.,]\\d{2})?";
        } else {
            pattern = "\\d+(?:[.,]\\d{2})?";
        }
        Matcher m = Pattern.compile(pattern).matcher(rawPrice);

        String result = "";
        if (m.find()) {
            result = m.group(0);

        }

        printLog("BillingUtilities", "getPrice(" + rawPrice + ") --> " + result);
        return result;
    }

    /**
     * Removes every ".00" so that whole prices read without decimals, for example "$12.00" becomes
     * "$12". It returns null for a null phase or price.
     */
    public static String getFormattedPriceStr(ProductDetails.PricingPhase phase) {
        if (phase != null && phase.getFormattedPrice() != null) {
            return phase.getFormattedPrice().replace(".00", "");
        }
        return null;
    }

    /**
     * Replaces the numeric part with %s so that other numbers can be put in the same currency
     * format. Example: "HK$1,234.50" becomes "HK$%s". The two free-price literals map to a bare
     * "%s". A null input or an exception yields an empty pattern.
     */
    public static String getCurrencyPattern(String rawPrice) {
        String currencyStr = "";
        try {
            if (rawPrice != null) {
                if (rawPrice.equalsIgnoreCase("free") || rawPrice.equalsIgnoreCase("免費")) {
                    currencyStr = "%s";
                } else {
                    currencyStr = rawPrice.replace(getPrice(rawPrice), "%s");
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }

        printLog("BillingUtilities", "getCurrencyPattern(" + rawPrice + ") --> " + currencyStr);
        return currencyStr;
    }

    /**
     * Joins the SKU with ":"-separated base plan and offer ids, leaving out any part that is
     * missing. Example: SKU "p", base plan "monthly" and offer "intro" give "p:monthly:intro" with
     * includeOfferId set, and "p:monthly" without it.
     */
    public static String getCustomFullSkuName(String sku, ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails, boolean includeOfferId) {
        String basePlanIdPart = (subscriptionOfferDetails != null && AppUtil.isValidStr(subscriptionOfferDetails.getBasePlanId()) ? ":" + subscriptionOfferDetails.getBasePlanId() : "");
        String offerIdPart = ((subscriptionOfferDetails != null && includeOfferId && AppUtil.isValidStr(subscriptionOfferDetails.getOfferId())) ? ":" + subscriptionOfferDetails.getOfferId() : "");

        String fullSkuName = TUtil.Null2Str(sku) + basePlanIdPart + offerIdPart;

        return fullSkuName;
    }

    /**
     * Unlike getCustomFullSkuName, nothing is checked, so null parts are written as they are.
     */
    public static String getFullSkuId(String productId, String basePlanId) {
        return productId + ":" + basePlanId;
    }

    public static boolean isSubscriptionSku(String sku) {
        return "discuss.plus.android".equals(sku);
    }

    public static void validateSubscribed(Context context, boolean isForce) {
        validateSubscribed(context, isForce, true);
    }

    /**
     * Runs at most once per window for a logged-in user unless isForce is set. The stored value is
     * the next due time: now plus 14400 seconds, or 360 when debugging. It is written before the
     * reload starts, so calls made during the window skip even if that reload later fails.
     * checkMemberInfoIap chooses between reloading member info first and reading the current
     * cached state.
     */
    public static void validateSubscribed(Context context, boolean isForce, boolean checkMemberInfoIap) {
        long timestampNow = System.currentTimeMillis() / 1000L;
        long lastUpdateTimestamp = DataStoreManager.getIapSubscribedValidationTimestamp();
        if (UserManager.isLoggedIn()) {
            // Seconds are used on both sides, so the stored timestamp has to stay in seconds as
            // well.
            if (isForce || lastUpdateTimestamp < timestampNow) {
                DataStoreManager.setIapSubscribedValidationTimestamp(timestampNow + (TUtil.isDebugging() ? 360 : 14400)); // 6 mins when debugging, otherwise 4 hrs

                if (checkMemberInfoIap) {
                    MyInfoManager.getInstance(context).reload(
                            (validSaved, tmw, volleyError) -> updateAdFreeOnSuccess(context, validSaved, tmw, volleyError),
                            null, true
                    );
                } else {
                    updateAdFree(context);
                }
            }
        }
    }

    /**
     * Toggles ad-free mode from the cached IAP subscription flag, then posts an EventBus message
     * so that listening fragments re-evaluate their ad visibility.
     */
    private static void updateAdFree(Context context) {
        boolean isSubscribed = MyInfoManager.getInstance(context).isIapSubscribed();
        if (isSubscribed) {
            NWAdManager.enableAdFreeNow();
        } else {
            NWAdManager.disableAdFreeNow();
        }

        EventBus.getDefault().post(new BaseFragment.UpdateAdVisibilityActionMsg());
    }

    /**
     * The token is compared to a purchase's account identifier as-is, only passed through
     * TUtil.Null2Str.
     */
    public static String getObfuscatedString(String iapUserToken) {
        return TUtil.Null2Str(iapUserToken);
    }

    /**
     * The main-uid flag chooses MyInfoManager's IAP token over the logged-in uid, and surrounding
     * whitespace is trimmed so that comparisons with the purchase's account id are not thrown off.
     */
    public static String getIapUserToken(@NonNull Context context, boolean shouldUseMainUid) {
        return TUtil.Null2Str(shouldUseMainUid ? MyInfoManager.getInstance(context).getIapUserToken() : UserManager.getUid())
                .trim();
    }


    /**
     * Returns true if the current user is the purchase owner; otherwise false.
     */
    public static boolean isPurchaseOwner(@NonNull Context context, String sku, Purchase purchase, boolean shouldUseMainUid) {
        boolean isSkuPurchaseOwner = false;
        if (UserManager.isLoggedIn() && AppUtil.isValidStr(sku)) {
            String iapUserToken = getIapUserToken(context, shouldUseMainUid);
            // A purchase whose first product is a one-time IAP SKU counts as owned by any
            // logged-in user, whatever the account identifier. Only subscriptions go through the
            // full token check below.
            if (isIapSkuSupported(purchase.getProducts().get(0))) {
                isSkuPurchaseOwner = true;
            } else if (AppUtil.isValidStr(iapUserToken) && purchase.getProducts() != null && (isSkuSupported(sku) || isIapSkuSupported(sku)) && purchase.getProducts().contains(sku) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getAccountIdentifiers() != null && getObfuscatedString(iapUserToken).equals(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                isSkuPurchaseOwner = true;
            }

            printLog("BillingUtilities", "isPurchaseOwner() sku[" + sku + "] iapUserToken: " + iapUserToken + " >> isSkuPurchaseOwner: " + isSkuPurchaseOwner);
        }

        return isSkuPurchaseOwner;
    }

    /**
     * Returns TRUE on the first purchase that isPurchaseOwner accepts. Otherwise it returns the
     * result for the last purchase checked, which is FALSE, or null when the list is null or
     * empty, so callers must handle a null result before unboxing.
     */
    public static Boolean isPurchaseOwner(@NonNull Context context, String targetSku, List<Purchase> allPurchases, boolean shouldUseMainUid) {
        if (!UserManager.isLoggedIn() || targetSku == null) {
            return Boolean.FALSE;
        }

        Boolean isPurchaseOwner = null;
        if (allPurchases != null) {
            for (Purchase purchase : allPurchases) {
                isPurchaseOwner = isPurchaseOwner(context, targetSku, purchase, shouldUseMainUid);
                if (isPurchaseOwner) {
                    return Boolean.TRUE;
                }
            }
        }
        return isPurchaseOwner;
    }

    /**
     * A logged-in user's per-account flag takes precedence; the remote feature key is consulted
     * only when nobody is logged in.
     */
    public static boolean isFeatureAllowFreeTrial(Context context) {
        if (context == null) {
            return false;
        }

        if (UserManager.isLoggedIn()) {
            return UserManager.getAllowIapFreeTrial();
        }

        return FeatureManager.shouldFeatureOn(context, "iap_discuss_plus_allow_free_trial");
    }

    /**
     * Logs each product and then each pricing phase of each offer. The offer index still advances
     * for offers without phases, so log indices line up with positions in the list.
     */
    public static void printProductDetails(List<ProductDetails> iapProductDetailsList) {
        if (iapProductDetailsList == null) {
            return;
        }

        int productDetailsIndex = 0;
        for (ProductDetails productDetails : iapProductDetailsList) {
            printLog("BillingUtilities", String.format("printProductDetails >>> #%s ProductDetails [ProductId: %s][Type: %s][Name: %s][Desc: %s][OneTimePurchaseOfferDetails: %s][SubscriptionOfferDetails size: %s]",
                    (productDetailsIndex++),  productDetails.getProductId(), productDetails.getProductType(), productDetails.getName(), productDetails.getDescription(),
                    (productDetails.getOneTimePurchaseOfferDetails() != null ? productDetails.getOneTimePurchaseOfferDetails().toString() : ""),
                    (productDetails.getSubscriptionOfferDetails() != null ? productDetails.getSubscriptionOfferDetails().size() : "")));
            int subscriptionOfferDetailsIndex = 0;

            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : productDetails.getSubscriptionOfferDetails()) {
                String pricingPhaseStr;
                int pricingPhaseIdx;
                if ((subscriptionOfferDetails == null || subscriptionOfferDetails.getPricingPhases() == null) || subscriptionOfferDetails.getPricingPhases().getPricingPhaseList() == null) {
                    subscriptionOfferDetailsIndex++;
                } else {
                    for (pricingPhaseIdx = 0; pricingPhaseIdx < subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().size(); pricingPhaseIdx++) {
                        ProductDetails.PricingPhase pricingPhase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(pricingPhaseIdx);
                        pricingPhaseStr = "[#" + subscriptionOfferDetailsIndex + "-" + pricingPhaseIdx + "]"
                                + "[" + pricingPhase.getBillingPeriod() + "] "
                                + pricingPhase.getPriceCurrencyCode() + " "
                                + pricingPhase.getFormattedPrice();

                        printLog("BillingUtilities", String.format("\t>> printProductDetails BasePlan >>> SubscriptionOfferDetails[#%s]"
                                        + " [BasePlanId: %s][OfferId: %s][pricingPhaseStr#0: %s][OfferToken: %s]",
                                (subscriptionOfferDetailsIndex + "-" + pricingPhaseIdx),
                                subscriptionOfferDetails.getBasePlanId(),
                                subscriptionOfferDetails.getOfferId(),
                                pricingPhaseStr,
                                subscriptionOfferDetails.getOfferToken()));
                    }

                    subscriptionOfferDetailsIndex++;
                }
            }
        }
    }

    /**
     * Shows the promote dialog at most once per second, across all callers, through the static
     * promoteDialogTimestamp. It first checks whether any offer of the given products is a free
     * trial, because that decides the dialog mode and whether DiscussPlusPromoteDialog allows
     * showing it.
     */
    public static void triggerPromoteDialog(FragmentActivity activity, List<ProductDetails> productDetailsList) {
        System.currentTimeMillis();
        if (System.currentTimeMillis() - promoteDialogTimestamp < 1000)
            return;
        promoteDialogTimestamp = System.currentTimeMillis();
        TUtil.log("testing", "sub sub triggerPromoteDialog");
        boolean hasFreeTrialSkus = false;
        // The break exits only the inner loop; later products are still scanned, but the flag
        // stays true once set.
        for (ProductDetails productDetails : productDetailsList) {
            TUtil.log("testing", "sub sub triggerPromoteDialog 2");
            List<ProductDetails.SubscriptionOfferDetails> subOfferDetailsList = productDetails.getSubscriptionOfferDetails();
            if (subOfferDetailsList != null) {
                TUtil.log("testing", "sub sub triggerPromoteDialog 3");
                for (ProductDetails.SubscriptionOfferDetails offerDetails : subOfferDetailsList) {
                    TUtil.log(NWAdManager.TAG, "sub 1 " + isFreeTrialOffer(offerDetails));
                    if (isFreeTrialOffer(offerDetails)) {
                        TUtil.log("testing", "sub sub triggerPromoteDialog 4");
                        hasFreeTrialSkus = true;
                        break;
                    }
                }
            }
        }
        TUtil.log("testing", "sub sub hasFreeTrialSkus " + hasFreeTrialSkus);

        if (DiscussPlusPromoteDialog.Companion.canShowDialog(activity, hasFreeTrialSkus)) {
            // Drop finished or destroyed activities; stop if a promote dialog is already shown
            Iterator<FragmentActivity> iterator = fragmentActivities.iterator();
            while (iterator.hasNext()) {
                FragmentActivity fragmentActivity = iterator.next();
                if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
                    iterator.remove();
                } else {
                    List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof DiscussPlusPromoteDialog)
                            return;
                    }
                }
            }

            // The activity is registered before the dialog is shown, so later calls find its
            // dialog fragment and return early.
            if (!fragmentActivities.contains(activity))
                fragmentActivities.add(activity);

            NaviManager.viewDiscussPlusPromoteDialog(activity.getSupportFragmentManager(), hasFreeTrialSkus);
        }
    }

    /**
     * Milliseconds of the last accepted triggerPromoteDialog call. It starts at 0, so the first
     * call always passes the one-second check.
     */
    private static long promoteDialogTimestamp = 0;
}
