/*
 * Reads Parcelable extras from Intents and Bundles with the class-checked getters and returns them
 * as Object for the caller to cast. Three fixed-class readers fetch the gift view model and a
 * callback Messenger; three credential request readers take the expected class from the caller.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import soldelia.forum.dto.GiftViewModel;

public abstract class ParcelExtras {
    public static Object getGiftViewModelFromIntent(Intent intent) {
        // Returns null when the extra is missing or holds another type.
        return intent.getParcelableExtra("giftViewModel", GiftViewModel.class);
    }

    public static Object getCreateCredentialRequestExtra(Intent intent, Class extraType) {
        // extraType is forwarded as the expected class, so a mismatch yields null rather than an
        // exception.
        return intent.getParcelableExtra("android.service.credentials.extra.CREATE_CREDENTIAL_REQUEST", extraType);
    }

    public static Object getGiftViewModelFromBundle(Bundle extras) {
        return extras.getParcelable("giftViewModel", GiftViewModel.class);
    }

    public static Object getClientCallbackMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static Object getGetCredentialRequestExtra(Intent intent, Class extraType) {
        return intent.getParcelableExtra("android.service.credentials.extra.GET_CREDENTIAL_REQUEST", extraType);
    }

    public static Object getBeginGetCredentialRequestExtra(Intent intent, Class extraType) {
        return intent.getParcelableExtra("android.service.credentials.extra.BEGIN_GET_CREDENTIAL_REQUEST", extraType);
    }
}
