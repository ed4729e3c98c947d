package unnamed;

import android.content.Context;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;
import com.airbnb.lottie.L;
import com.airbnb.lottie.network.LottieNetworkCacheProvider;
import java.io.File;
import soldelia.forum.bbcode.NoUnderLineCustomColor_URLSpan;
import soldelia.forum.ui.simple_webview.HtmlUtils;

/**
 * Left out of the build (listed in the unnamed README list): the parts of AppInitCallbacks that
 * are R8-merged library lambdas (WorkManager's database factory, Lottie's network cache
 * directory). They call minified library members (WorkDatabase.Companion.a, L.a) that no
 * published artifact has, and no own code uses them; the libraries run their own copies.
 *
 * Also the link-click callback (HtmlUtils.openUrl(Context, String) does not exist). No own code
 * builds it: the screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes no longer have.
 */
final class AppInitCallbacksInternal implements LottieNetworkCacheProvider, SupportSQLiteOpenHelper.Factory, NoUnderLineCustomColor_URLSpan.OnLinkClickListsner {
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

    @Override // soldelia.forum.bbcode.NoUnderLineCustomColor_URLSpan.OnLinkClickListsner
    public void clicked(String url) {
        // Link taps open the URL through HtmlUtils using the stored context.
        HtmlUtils.openUrl(this.context, url);
    }
}
