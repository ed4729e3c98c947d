package unnamed

import android.content.Context
import com.cyvelin.auth.extensions.JsonExKt
import com.cyvelin.auth.jwt.IDTokenVerifier
import com.cyvelin.auth.jwt.Jwt
import com.cyvelin.auth.storage.FileStorageManager
import soldelia.forum.service.TPhoneServiceBase
import org.json.JSONArray
import org.json.JSONObject

// One-argument callback that forwards to the handler selected by kind, passing the captured delegate.
class SwitchFunction1(
    @JvmField val delegate: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    /**
     * Each kind fixes the types of delegate and value. A mismatched pairing throws
     * ClassCastException, and a null value fails every non-nullable cast. Kinds 0 to 3 and 17 are
     * handled; any other kind throws. (Kinds 4 to 6, library lambdas, and 7 to 16, 18 and the
     * former catch-all, whose screens no longer use this class, are in SwitchFunction1Internal.kt,
     * out of the build.)
     */
    override fun invoke(value: Any?): Any? {
        val kind = this.kind
        val delegate = this.delegate

        return when (kind) {
            0 -> JsonExKt.a(delegate as JSONArray, value as Int)
            1 -> IDTokenVerifier.d(delegate as Jwt, value as JSONObject)
            2 -> IDTokenVerifier.b(delegate as IDTokenVerifier, value as JSONObject)
            3 -> FileStorageManager.a(delegate as Context, value as String)
            17 -> (delegate as TPhoneServiceBase.StatusResponseListener<*>).retryWithCaptchaToken(value as String)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
