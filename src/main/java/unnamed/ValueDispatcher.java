/*
 * Implements nine callback interfaces from several libraries in one object, so a single class can
 * take the place of many small callbacks. Only three methods switch on kind: getInterpolation,
 * apply_2 and onCompleted. The other methods ignore kind and always call the same target. Each
 * switch has a default branch, so a kind chosen for one interface still runs something when the
 * object is used through another. For example, kind 11 passed through getInterpolation takes its
 * default curve.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.PreferenceUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Predicate;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.List;

import org.json.JSONObject;

public final class ValueDispatcher implements Interpolator, OnApplyWindowInsetsListener, Function, FacebookSdk.GraphRequestCreator, FeatureManager.Callback, Predicate, ListenerSet.IterationFinishedEvent, Bundleable.Creator, Consumer {
    // selects which handler the multi-case callbacks dispatch to
    public final int kind;

    public ValueDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Ignores kind: each call tells the given DRM event dispatcher that keys were restored, so obj
     * must be a DrmSessionEventListener.EventDispatcher.
     */
    @Override // com.google.android.exoplayer2.util.Consumer
    public final void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply_2(Object obj) {
        // Kind 8 treats obj as a List. Every other kind, not just one, treats it as a Long, so a
        // List arriving here with another kind throws ClassCastException.
        switch (this.kind) {
            case 8:
                return WorkSpec.a((List) obj);
            default:
                return PreferenceUtils.a((Long) obj);
        }
    }

    /**
     * Ignores kind and forwards all four request arguments unchanged to the FacebookSdk routine,
     * returning the request it builds.
     */
    @Override // com.facebook.FacebookSdk.GraphRequestCreator
    public final GraphRequest createPostRequest(AccessToken accessToken, String graphPath, JSONObject parameters, GraphRequest.Callback callback) {
        return FacebookSdk.e(accessToken, graphPath, parameters, callback);
    }

    /**
     * Ignores kind and always decodes the bundle as ExoPlayer's AudioAttributes, not the
     * android.media class of the same name.
     */
    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return AudioAttributes.a(bundle);
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float input) {
        // Kinds 0 to 5 each select a Transition curve. Kind 6 and every other value, including
        // those used by the other interfaces, take the default curve.
        switch (this.kind) {
            case 0:
                return Transition.a(input);
            case 1:
                return Transition.h(input);
            case 2:
                return Transition.f(input);
            case 3:
                return Transition.e(input);
            case 4:
                return Transition.c(input);
            case 5:
                return Transition.g(input);
            default:
                return Transition.b(input);
        }
    }

    /**
     * Ignores kind; obj must be an AnalyticsListener, and the flag set is passed through
     * unchanged.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.i((AnalyticsListener) obj, flagSet);
    }

    /**
     * Ignores kind; whatever DrawerLayout's static routine returns becomes the insets passed back
     * to the view system.
     */
    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return DrawerLayout.a(view, windowInsetsCompat);
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public final void onCompleted(boolean enabled) {
        // Kinds 11 to 15 go to FacebookSdk, 16 to 21 to AppEventsManager$start$1, 22 to
        // ActivityLifecycleTracker, and 24 and 25 to InstrumentManager. Kind 23 has no case, so it
        // falls to the default with 26, any value below 11, and any value above 26.
        switch (this.kind) {
            case 11:
                FacebookSdk.b(enabled);
                return;
            case 12:
                FacebookSdk.f(enabled);
                return;
            case 13:
                FacebookSdk.g(enabled);
                return;
            case 14:
                FacebookSdk.c(enabled);
                return;
            case 15:
                FacebookSdk.h(enabled);
                return;
            case 16:
                AppEventsManager$start$1.e(enabled);
                return;
            case 17:
                AppEventsManager$start$1.d(enabled);
                return;
            case 18:
                AppEventsManager$start$1.a(enabled);
                return;
            case 19:
                AppEventsManager$start$1.f(enabled);
                return;
            case 20:
                AppEventsManager$start$1.c(enabled);
                return;
            case 21:
                AppEventsManager$start$1.b(enabled);
                return;
            case 22:
                ActivityLifecycleTracker.d(enabled);
                return;
            case 24:
                InstrumentManager.a(enabled);
                return;
            case 25:
                InstrumentManager.b(enabled);
                return;
            default:
                InstrumentManager.c(enabled);
                return;
        }
    }

    /**
     * Ignores kind; obj must be a CacheKey, and the boolean from ImagePipeline decides whether the
     * predicate matches.
     */
    @Override // com.facebook.common.internal.Predicate
    public final boolean apply(Object obj) {
        return ImagePipeline.a((CacheKey) obj);
    }
}
