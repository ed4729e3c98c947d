// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evrerio.ads.VponAdListener;

/** An ad controller as the ad views drive it. */
public interface AdDisplayController<T> {
    /** Receives the outcome of a request made through requestAd. */
    interface AdResultCallback<T> extends AdView.Callback<T> {}

    Context getContext();

    void invalidateAd();

    boolean isAdReady();

    View getAdView();

    void setAdView(View adView);

    void setAdListener(VponAdListener listener);

    void attachActivity(Activity activity);

    void requestAd(RequestParams2 params, AdResultCallback<?> callback);

    void loadUrl(String url);

    default T getAdData() { return null; }

    default void setAdData(T data) {}

    default void onAdClicked() {}

    default void onAdOpened() {}

    default void onAdImpression() {}

    default void onUrlOpened() {}

    default void doAdRequest(RequestParams2 params, AdView.Callback<?> callback) {}
}
