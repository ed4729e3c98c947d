/*
 * Guava Function whose selector, fixed at construction, picks which of five conversions apply
 * performs; the class holds no other state.
 */
package unnamed;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.TreeBasedTable;
import com.google.common.net.MediaType;

import java.util.Collection;
import java.util.Map;

public final class FunctionDispatcher implements Function {
    public final int selector;

    public FunctionDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object apply(Object obj) {
        // The input must match the chosen case: a Track for 0, a Bundleable for 1, a Map for 2, a
        // String for 3 and a Collection otherwise, or the cast throws ClassCastException.
        switch (this.selector) {
            case 0:
                return Mp4Extractor.a((Track) obj);
            case 1:
                return ((Bundleable) obj).toBundle();
            case 2:
                return TreeBasedTable.a((Map) obj);
            case 3:
                return MediaType.a((String) obj);
            default:
                return ImmutableMultiset.copyOf((Collection) obj);
        }
    }
}
