/*
 * Encrypts and decrypts strings with AES under a 128-bit key derived from a seed string, carrying
 * ciphertext as uppercase hex text. encrypt and decrypt both derive the key with deriveKey from
 * the seed's bytes. A value therefore decrypts only with the same seed and the same derivation
 * branch. toHex and toByte convert between bytes and two-character hex pairs.
 */
package soldelia.forum.util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {

   public static String encrypt(String seed, String cleartext) throws
         InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, 
         BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      byte[] rawKey = deriveKey(seed.getBytes());
      byte[] result = cleartext.getBytes();
      SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
      // Ciphertext bytes become hex, two characters per byte.
      return toHex(cipher.doFinal(result));
   }

   public static String decrypt(String seed, String encrypted) throws InvalidKeyException,
         NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, 
         IllegalBlockSizeException, NoSuchPaddingException {
      byte[] rawKey = deriveKey(seed.getBytes());
      byte[] enc = toByte(encrypted);
      SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      byte[] result = cipher.doFinal(enc);
      // Decoded with the platform default charset, as getBytes was in encrypt.
      return new String(result);
   }

   private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
      KeyGenerator kgen = KeyGenerator.getInstance("AES");
      SecureRandom sr;
      try {
         // With the "Crypto" provider, the key is a KeyGenerator output driven by a SHA1PRNG
         // seeded with the seed. Without it, the key is the first 16 bytes of the seed's SHA-256
         // digest. The two branches give different keys for the same seed.
         sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
      } catch (NoSuchProviderException e) {
         return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
      }
      sr.setSeed(seed);
      kgen.init(128, sr);
      SecretKey skey = kgen.generateKey();
      return skey.getEncoded();
   }

   public static String toHex(String txt) {
      return toHex(txt.getBytes());
   }

   public static String fromHex(String hex) {
      return new String(toByte(hex));
   }

   public static byte[] toByte(String hexString) {
      // An odd-length string drops its last character, so "0A1" yields {0x0A}. Non-hex pairs throw
      // NumberFormatException, and "FF" parses to 255, which byteValue turns into -1.
      int len = hexString.length()/2;
      byte[] result = new byte[len];
      for (int i = 0; i < len; i++)
         result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
      return result;
   }

   public static String toHex(byte[] buf) {
      // A null array gives an empty string rather than an exception.
      if (buf == null)
         return "";
      StringBuffer result = new StringBuffer(2*buf.length);
      for (int i = 0; i < buf.length; i++) {
         byte b = buf[i];
         // The masks pick each nibble even for negative bytes. For -1 (0xFF), b >> 4 sign-extends
         // to -1 and masking with 0x0F gives 15, so the output is "FF".
         result.append("0123456789ABCDEF".charAt((b >> 4) & 0x0F)).append("0123456789ABCDEF".charAt(b & 0x0F));
      }
      return result.toString();
   }
}
