/*
 * Holds references to five MutableLiveData objects taken from the App's billing client lifecycle
 * object at construction. The view model and that object therefore share the same SKU,
 * product-detail and purchase state rather than copies, and values set there are visible through
 * these fields.
 */
package soldelia.forum.app.billing;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

import soldelia.forum.app.App;
import soldelia.forum.dto.BillingProductDetails;

public class BillingViewModel extends AndroidViewModel {
    App subApp;
    private MutableLiveData<List<String>> apiSubscriptionSkus;
    private MutableLiveData<List<String>> apiIapSkus;
    private MutableLiveData<List<BillingProductDetails>> apiSubscriptionSkuDetails;
    private MutableLiveData<List<Purchase>> purchases;
    private MutableLiveData<List<ProductDetails>> skusWithProductDetails;

    public BillingViewModel(Application application) {
        super(application);
        // Throws ClassCastException if the Application is not App; the cast is needed to reach
        // getBillingClientLifecycle.
        this.subApp = (App) application;
        this.apiSubscriptionSkus = this.subApp.getBillingClientLifecycle().apiSubscriptionSkus;
        this.apiIapSkus = this.subApp.getBillingClientLifecycle().apiIapSkus;
        this.apiSubscriptionSkuDetails = this.subApp.getBillingClientLifecycle().apiSubscriptionSkuDetails;
        this.purchases = this.subApp.getBillingClientLifecycle().purchases;
        this.skusWithProductDetails = this.subApp.getBillingClientLifecycle().skusWithProductDetails;
    }
}
