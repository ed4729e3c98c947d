// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;

import java.util.List;

/** A measurement session that would take friendly obstructions into account; here it measures nothing. */
public class ObstructionMeasure extends AdRequestTask implements AdRequestTask.VideoAdListener {
    public ObstructionMeasure(Context context, List<Verification> verifications, boolean isVideo) {}
}
