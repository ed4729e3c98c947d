/*
 * Hosts an Innity Engage ad, loaded through the IMAdEngage SDK, inside a centred RelativeLayout.
 * The constructor inflates cell_innity_adview and keeps it hidden. The caller sets the ad unit and
 * optional callbacks, then calls loadAd, which waits for the ad container to have a width and asks
 * for an ad no wider than that and no taller than a third of the screen. SDK results pass through
 * private wrapper callbacks; a successful load stores the banner, show places its view in
 * ad_container and reveals the layout, and destroy detaches the listener and releases the banner.
 * Touch handling schedules the release of a parent viewpager's intercept lock after each gesture
 * ends.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.EngageAdConfiguration;
import com.evlerio.imadsdk.engage.IMAdEngage;
import com.evlerio.imadsdk.engage.ad.EngageAd;

import java.util.Locale;

import soldelia.forum.app.R;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.InnityHelper;
import soldelia.forum.util.TUtil;

public class NWInnityEngageAdView extends RelativeLayout {

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view.
     */
    Handler handler;
    /**
     * Supplies the ad container that loadAd measures, so it must be set before loadAd; destroy
     * clears it once a banner has loaded.
     */
    protected  TAdParam            mAdParam;

    /**
     * Stays null until a non-empty id is set, and loadAd does nothing while it is null.
     */
    private String     adUnit;

    /**
     * Set by the load wrapper on success; non-null is what isAdReady reports.
     */
    EngageAd banner;

    /**
     * Caller-supplied and optional; the wrappers below forward to them only when they are set.
     */
    AdExecutor.AdLoadCallback adLoadCallback;
    IMAdEngage.AdEventCallback adEventCallback;

    private   View         adLayout;

    private View layoutContainer;
    /**
     * The container and listener registered by the last loadAd, kept so removeLayoutListener can
     * detach exactly that pair.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public NWInnityEngageAdView(Context context, TAdParam param) {
        super(context);
        setGravity(Gravity.CENTER);

        mAdParam = param;
        // create Layout for this adView
        adLayout = onCreateAdView();
        if (adLayout != null) {
            // Kept hidden until show finds ad_container and adds the banner.
            adLayout.setVisibility(GONE);
        }
        handler = new Handler();
    }
    /**
     * Receives the ad unit and an opened event from show; it is never called while it is null.
     */
    private NWAdListener       nwAdListener;

    public void setAdParam(TAdParam adParam) {
        this.mAdParam = adParam;
    }

    public void setNwAdListener(NWAdListener listener) {
        nwAdListener = listener;
    }

    public View getAdView() {
        return adLayout;
    }

    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View        adView = inflater.inflate(R.layout.cell_innity_adview, null);
        addView(adView);
        return adView;
    }

    public void setAdUnitId(String adUnitId) {
        // A null or empty id is ignored, so any previously set unit stays in place.
        if (TUtil.Null2Str(adUnitId).length() == 0) {
            return;
        }
        adUnit = adUnitId;
    }

    public boolean isAdReady() {
        return  banner != null;
    }

    private void releaseParentIntercept() {
        // Finds the ancestor with the viewpager id through AppUtil and, when there is one, lets it
        // intercept touches again.
        ViewParent parent = AppUtil.findParentRecursively(this, R.id.viewpager);
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    public void setAdEventCallback(IMAdEngage.AdEventCallback adEventCallback) {
        this.adEventCallback = adEventCallback;
    }

    public void setAdLoadCallback(AdExecutor.AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    /**
     * A single shared runnable, so removeCallbacks can cancel an earlier pending release.
     */
    private final Runnable mCancelTouchAction = () -> releaseParentIntercept();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // let the parent pager intercept touches again shortly after the gesture ends
        int action = motionEvent.getAction();
        // The condition holds only for ACTION_UP or ACTION_CANCEL. The earlier pending release is
        // cancelled first, so the release runs 3000 ms after the last up or cancel; the
        // interception result is always the superclass's.
        if ( action == MotionEvent.ACTION_UP
                || action != MotionEvent.ACTION_MOVE && action == MotionEvent.ACTION_CANCEL
        ) {
            handler.removeCallbacks(mCancelTouchAction);
            handler.postDelayed(mCancelTouchAction, 3000);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void loadAd() {
        // The SDK load call takes an Activity, so with any other context type loading is skipped.
        if (getContext() == null || !(getContext() instanceof Activity)) {
            return;
        }

        if (adUnit == null || InnityHelper.getInstance(getContext()) == null) {
            return;
        }

        // The default locale's language, upper-cased (for example "en" becomes "EN"), is sent as
        // the "lang" targeting property.
        String country = TUtil.Null2Str(Locale.getDefault().getLanguage()).toUpperCase();
        TargetProperties properties = new TargetProperties();
        properties.setProperty("lang", country);

        View view = mAdParam.getAdContainer();
        // Without a container the caller's load callback receives a "-1" failure and nothing is
        // registered.
        if (view == null) {
            TUtil.logError(NWAdManager.TAG, "NWInnityEngageAdView::loadAd() No ad container is found! ignore action!");
            if (adLoadCallback != null) {
                adLoadCallback.adFailed("-1", new Exception("No ad container is found!"));
            }
            return;
        }

        /*
         * Wait the layout finish rendering to get the measured width
         */
        removeLayoutListener();
        // The observer is taken from the container as it is now; removeLayoutListener later
        // detaches through layoutContainer's observer.
        ViewTreeObserver vto = view.getViewTreeObserver();
        // Each loadAd call replaces any pending listener. It fires load once, when the container
        // first has a non-zero width.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skip if the context or the ad container is gone
                if (getContext() == null || mAdParam == null || (mAdParam != null && mAdParam.getAdContainer() == null)) {
                    return;
                }
                View view = mAdParam.getAdContainer();
                // A third of the screen height, for example 2400px gives 800px, caps the height of
                // the ad area.
                float maxHeight = DeviceUtil.getScreenHeightPx(getContext()) / 3.0F;
                TUtil.logError(NWAdManager.TAG, "NWInnityEngageAdView::loadAd() [pubId: " + InnityHelper.PUBLISHER_ID + ", adunit: " + adUnit + "] getAdContainer w: " + view.getMeasuredWidth() + ", h: " + view.getMeasuredHeight() + " (max_h: "+maxHeight+")");
                if (view.getMeasuredWidth() > 0) {
                    // Removed before loading, so a later layout pass cannot start a second load.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The available area runs from (0,0) to (width, maxHeight), for example 1080
                    // by 800 pixels.
                    RectF rect = new RectF();
                    rect.top = 0;
                    rect.left = 0;
                    rect.right = view.getMeasuredWidth();
                    rect.bottom = maxHeight;
                    EngageAdConfiguration configuration = new EngageAdConfiguration.Builder().setAvailableAre(rect).build();
                    // The private wrappers receive the results, so the banner is stored before the
                    // caller's callbacks run.
                    IMAdEngage.with(InnityHelper.getInstance(getContext()), InnityHelper.PUBLISHER_ID).load((Activity) getContext(), adUnit, properties, cusAdLoadCallback, cusAdEventCallback, configuration);
                }
            }
        };
        vto.addOnGlobalLayoutListener(layoutListener);
        layoutContainer = view;
    }

    /**
     * Clears both fields even when nothing was registered, so further calls have no effect.
     */
    private void removeLayoutListener() {
        if (layoutContainer != null && layoutListener != null) {
            layoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutContainer = null;
        layoutListener = null;
    }

    public void destroy() {
        TUtil.logError(NWAdManager.TAG, "NWInnityEngageAdView::destroy()");
        removeLayoutListener();
        // Releases the banner only if an ad has loaded.
        if (banner != null) {
            // The banner's view is taken out of ad_container before the banner is destroyed; after
            // this, a later loadAd needs setAdParam first.
            ViewGroup group = (ViewGroup) getAdView().findViewById(R.id.ad_container);
            if (group != null) {
                group.removeView(banner.getView());
            }

            banner.destroy();
            banner = null;
            setAdParam(null);
        }
    }

    /**
     * Passes failures through unchanged; the ad code and exception reach the caller's callback as
     * the SDK gave them.
     */
    private final AdExecutor.AdLoadCallback cusAdLoadCallback = new AdExecutor.AdLoadCallback() {
        @Override
        public void adFailed(String s, Exception e) {
            if (adLoadCallback != null) {
                adLoadCallback.adFailed(s, e);
            }
        }

        @Override
        public void adReady(AdUnit adUnit) {
            // ad ready
            banner = (EngageAd) adUnit;
            if (adLoadCallback != null) {
                adLoadCallback.adReady(adUnit);
            }
        }
    };

    /**
     * Each SDK event is forwarded to the callback set at the time of the event and dropped when
     * none is set.
     */
    private final IMAdEngage.AdEventCallback cusAdEventCallback = new IMAdEngage.AdEventCallback() {
        @Override
        public void adActionDidEnd(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adActionDidEnd(engageAd);
        }

        @Override
        public void adActionWillBegin(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adActionWillBegin(engageAd);
        }

        @Override
        public void adActionWillLeaveApplication(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adActionWillLeaveApplication(engageAd);
        }

        @Override
        public void adDidBeginPreview(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adDidBeginPreview(engageAd);
        }

        @Override
        public void adDidCancelExpand(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adDidCancelExpand(engageAd);
        }

        @Override
        public void adDidCloseExpanded(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adDidCloseExpanded(engageAd);
        }

        @Override
        public void adDidEndPreview(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adDidEndPreview(engageAd);
        }

        @Override
        public void adDidExpand(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adDidExpand(engageAd);
        }

        @Override
        public void adDidUnload(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adDidUnload(engageAd);
        }

        @Override
        public void adWasClicked(EngageAd engageAd) {
            if (adEventCallback != null)
                adEventCallback.adWasClicked(engageAd);
        }
    };


    /**
     * Does nothing until a banner has loaded. The listener receives the ad unit before the banner
     * is shown.
     */
    public void show() {
        if (!this.isAdReady()) {
            return;
        }
        TUtil.log(NWAdManager.TAG, "NWInnityEngageAdView::show()");
        if (nwAdListener != null) nwAdListener.setAdUnit(adUnit);

        if (getAdView() != null) {
            ViewGroup group = (ViewGroup) getAdView().findViewById(R.id.ad_container);
            if (group != null) {
                group.addView(banner.getView());
                getAdView().setVisibility(View.VISIBLE);
            }
            else {
                // With no ad_container in the layout, the layout stays hidden, yet banner.show and
                // the opened event below still run.
                getAdView().setVisibility(GONE);
            }
        }
        banner.show();
        // Reported with a null argument after the banner's show call.
        if (nwAdListener != null) nwAdListener.onNWAdOpened(null);
    }
}
