/*
 * Encrypts text with AES and returns the ciphertext as Base64 with no line breaks. The short
 * encrypt overload Base64-decodes a key string and fixes CBC mode with PKCS5 padding and the
 * shared IV. It then delegates to the general overload, which builds a Cipher for any algorithm
 * name, encrypts the UTF-8 bytes of the text and encodes the result.
 */
package pelvarix

import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {
    companion object {
        /**
         * 16 bytes matches the AES block size that CBC requires for its IV; the spec is built once
         * and reused by every call of the short overload.
         */
        private val ZERO_IV = IvParameterSpec(ByteArray(16))

        @Throws(
            InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
        )
        /**
         * The decoded key must be 16, 24 or 32 bytes for AES, otherwise cipher.init throws
         * InvalidKeyException.
         */
        fun encrypt(key: String, text: String): String {
            return encrypt("AES/CBC/PKCS5Padding", text,
                SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"), ZERO_IV)
        }

        @Throws(
            InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
        )
        fun encrypt(algorithm: String, inputText: String, key: SecretKeySpec, iv: IvParameterSpec): String {
            val cipher = Cipher.getInstance(algorithm)
            cipher.init(Cipher.ENCRYPT_MODE, key, iv)
            val cleartext: ByteArray = inputText.toByteArray()
            val ciphertext = cipher.doFinal(cleartext)
            return Base64.encodeToString(ciphertext, Base64.NO_WRAP)
        }
    }
}
