package soldelia.forum.util.common;

import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All purpose URL utility APIs.
 */
public final class UrlUtil {

    @NotNull
    public static final UrlUtil INSTANCE = new UrlUtil();

    private UrlUtil() {
    }

    /**
     * Return true if the given URL is deep link.
     */
    @JvmStatic
    public static final boolean isDeepLink(@Nullable String url) {
        // Null is never a deep link; any other URL is tested against the app's own scheme string.
        return url != null && StringsKt.startsWith(url, "exampleforum://", false);
    }


}
