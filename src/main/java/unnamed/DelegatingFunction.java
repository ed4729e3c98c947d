/*
 * Presents one of two objects as a Guava Function: a FragmentedMp4Extractor whose modifyTrack is
 * applied to a Track, or an Escaper whose escape is applied to a String.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;
import com.google.common.escape.Escaper;

public final class DelegatingFunction implements Function {
    public final int kind;
    public final Object delegate;

    public DelegatingFunction(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object input) {
        int kind = this.kind;
        Object delegate = this.delegate;
        // Kind 0 needs a FragmentedMp4Extractor delegate and Track inputs, and any other kind
        // needs an Escaper and String inputs; otherwise the casts throw.
        switch (kind) {
            case 0:
                return ((FragmentedMp4Extractor) delegate).modifyTrack((Track) input);
            default:
                return ((Escaper) delegate).escape((String) input);
        }
    }
}
