/*
 * Forwards each envelope result, together with its LRError, to
 * SelmeMexID.Companion.logEnvelopeResult, and keeps no state of its own.
 */
package unnamed;

import com.selmemex.ats.LRError;
import com.selmemex.ats.callbacks.LREnvelopeCallback;
import com.selmemex.ats.model.Envelope;

import soldelia.forum.app.ad.SelmeMexID;

public final class SelmeMexEnvelopeCallback implements LREnvelopeCallback {
   @Override
   public final void invoke(Envelope envelope, LRError error) {
      SelmeMexID.Companion.logEnvelopeResult(envelope, error);
   }
}
