/*
 * ExoPlayer ExtractorsFactory whose createExtractors returns the extractor array from one of
 * fifteen sources, chosen by the kind passed at construction. The source is either a default
 * ExtractorsFactory helper or a single container format: AMR, FLAC, FLV, Matroska, MP3, fragmented
 * MP4, MP4, Ogg, AC-3, AC-4, ADTS, PS, TS or WAV. Each call delegates afresh, so the player gets
 * whatever those helpers build.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

public final class MediaExtractorsFactory implements ExtractorsFactory {
    // Selects which extractor factory is used.
    public final int kind;

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Kind 0 uses ExtractorsFactory.a, and kinds 1 to 13 use the listed formats in order. Kind
        // 14, and any other value such as 20, falls to the WAV extractor.
        switch (this.kind) {
            case 0:
                return ExtractorsFactory.a();
            case 1:
                return AmrExtractor.a();
            case 2:
                return FlacExtractor.a();
            case 3:
                return FlvExtractor.a();
            case 4:
                return MatroskaExtractor.a();
            case 5:
                return Mp3Extractor.a();
            case 6:
                return FragmentedMp4Extractor.a();
            case 7:
                // Unlike the neighbouring cases, this one calls b rather than a on Mp4Extractor.
                return Mp4Extractor.b();
            case 8:
                return OggExtractor.a();
            case 9:
                return Ac3Extractor.a();
            case 10:
                return Ac4Extractor.a();
            case 11:
                return AdtsExtractor.a();
            case 12:
                return PsExtractor.a();
            case 13:
                return TsExtractor.a();
            default:
                return WavExtractor.a();
        }
    }

    /**
     * The kind is the factory's only state, so two factories with equal kinds behave alike.
     */
    public MediaExtractorsFactory(int i) {
        this.kind = i;
    }
}
