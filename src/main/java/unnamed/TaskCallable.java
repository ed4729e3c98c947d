/*
 * Wraps six unrelated background tasks as a Callable, with kind choosing the task and target
 * supplying its only input. The type of target depends on kind: IdGenerator for 0, a byte array
 * for 1, FirebaseInstallations for 2, RemoteConfigComponent for 3, ConfigStorageClient for 4, and
 * String otherwise. A mismatched pair throws ClassCastException only when call() runs, and an
 * IOException from a task propagates out.
 */
package unnamed;

import androidx.work.impl.utils.IdGenerator;

import com.google.android.exoplayer2.upstream.DataSourceBitmapLoader;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;
import com.evrerio.ads.VponNativeAd;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    // selects which task call() runs on the target
    public final int kind;
    public final Object target;

    public TaskCallable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                return IdGenerator.b((IdGenerator) obj);
            case 1:
                return DataSourceBitmapLoader.c((byte[]) obj);
            case 2:
                return FirebaseInstallations.a((FirebaseInstallations) obj);
            case 3:
                return ((RemoteConfigComponent) obj).getDefault();
            case 4:
                return ((ConfigStorageClient) obj).read();
            default:
                return VponNativeAd.DownloadImagesTask.a((String) obj);
        }
    }
}
