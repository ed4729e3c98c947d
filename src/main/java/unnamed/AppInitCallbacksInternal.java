package unnamed;

import android.content.Context;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;
import com.airbnb.lottie.L;
import com.airbnb.lottie.network.LottieNetworkCacheProvider;
import java.io.File;

/**
 * Left out of the build (listed in the unnamed README list): the parts of AppInitCallbacks that
 * are R8-merged library lambdas (WorkManager's database factory, Lottie's network cache
 * directory). They call minified library members (WorkDatabase.Companion.a, L.a) that no
 * published artifact has, and no own code uses them; the libraries run their own copies.
 */
final class AppInitCallbacksInternal implements LottieNetworkCacheProvider, SupportSQLiteOpenHelper.Factory {
    public final Context context;

    public AppInitCallbacksInternal(Context context) {
        this.context = context;
    }

    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return ((WorkDatabase.Companion) null).a(this.context, configuration);
    }

    @Override // com.airbnb.lottie.network.LottieNetworkCacheProvider
    public File getCacheDir() {
        return L.a(this.context);
    }
}
