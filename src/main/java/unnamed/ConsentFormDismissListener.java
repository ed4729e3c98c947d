/*
 * Forwards the FormError reported when the consent form is dismissed to
 * UMP.Companion.onPrivacyFormDismissed, with no handling of its own.
 */
package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import soldelia.forum.app.ad.UMP;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
   @Override
   public final void onConsentFormDismissed(FormError formError) {
      UMP.Companion.onPrivacyFormDismissed(formError);
   }
}
