/*
 * Holds a selector and three untyped values, and when run casts the values to the types one static
 * handler needs and calls it. This lets one small class be handed to an executor or handler for
 * many kinds of deferred three-argument work. The values are fixed at construction and read once
 * per run; run returns nothing, so any result travels through the handlers or through the futures
 * and task sources passed in among the values.
 */
package unnamed;

import android.os.Bundle;

import androidx.room.QueryInterceptorDatabase;
import androidx.work.WorkRequest;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.DelayProducer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.NativeAppLoginMethodHandler;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.common.util.BiConsumer;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import soldelia.forum.ui.GifSearchKeyboardView;

// Runs the three-argument task chosen by kind.
public final class BackgroundTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind is the second parameter though it is stored first; the three values must match the
     * types the chosen kind casts them to, or run throws ClassCastException.
     */
    public BackgroundTaskRunnable(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        // Fields are copied to locals once, so each run reads one consistent set of four values.
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Taken for any kind outside 0 to 15, such as 16 or -1; here the second and third
            // values must both be strings.
            default: {
                GifSearchKeyboardView.onQueryChangedAction((GifSearchKeyboardView)first, (String)second, (String)third);
                return;
            }
            case 15: {
                ConfigGetParameterHandler.a((BiConsumer)first, (String)second, (ConfigContainer)third);
                return;
            }
            case 14: {
                // Kind 14 takes a Play services task completion source, not the bolts one used by
                // kind 4, though both classes share a simple name.
                Utils.e((Callable)first, (Executor)second, (com.google.android.gms.tasks.TaskCompletionSource)third);
                return;
            }
            case 13: {
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher)first, (Format)second, (DecoderReuseEvaluation)third);
                return;
            }
            case 12: {
                // Kind 12 passes third without a cast, so it may hold any object, including null.
                Util.c((com.google.common.util.concurrent.SettableFuture)first, (Runnable)second, third);
                return;
            }
            case 11: {
                // Kinds 11 and 12 expect Guava's settable future, while kind 3 takes the
                // WorkManager one; the names match but the classes differ.
                Util.e((ListenableFuture)first, (com.google.common.util.concurrent.SettableFuture)second, (AsyncFunction)third);
                return;
            }
            case 10: {
                MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher)first, (MediaSourceEventListener)second, (MediaLoadData)third);
                return;
            }
            case 9: {
                DrmSessionEventListener.EventDispatcher.e((DrmSessionEventListener.EventDispatcher)first, (DrmSessionEventListener)second, (Exception)third);
                return;
            }
            case 8: {
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher)first, (Format)second, (DecoderReuseEvaluation)third);
                return;
            }
            case 7: {
                NativeAppLoginMethodHandler.c((NativeAppLoginMethodHandler)first, (LoginClient.Request)second, (Bundle)third);
                return;
            }
            case 6: {
                CustomTabLoginMethodHandler.c((CustomTabLoginMethodHandler)first, (LoginClient.Request)second, (Bundle)third);
                return;
            }
            case 5: {
                DelayProducer.a((DelayProducer)first, (Consumer)second, (ProducerContext)third);
                return;
            }
            case 4: {
                Task.Companion.d((CancellationToken)first, (TaskCompletionSource)second, (Callable)third);
                return;
            }
            case 3: {
                WorkerUpdater.b((SettableFuture)first, (WorkManagerImpl)second, (WorkRequest)third);
                return;
            }
            case 2: {
                Processor.c((Processor)first, (ListenableFuture)second, (WorkerWrapper)third);
                return;
            }
            case 1: {
                // Kind 1 passes the query arguments as a List, while kind 0 below passes them as
                // an Object array.
                QueryInterceptorDatabase.d((QueryInterceptorDatabase)first, (String)second, (List)third);
                return;
            }
            // Kind 0 has no body and no break, so it falls out of the switch to the call after it;
            // every other case returns early, so that call runs only for kind 0.
            case 0: 
        }
        QueryInterceptorDatabase.g((QueryInterceptorDatabase)first, (String)second, (Object[])third);
    }
}
