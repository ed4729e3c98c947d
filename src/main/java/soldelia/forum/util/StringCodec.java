package soldelia.forum.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * URL coding and the digests the app needs. Null input gives "" so callers can concatenate.
 */
public class StringCodec {

    private static final String TAG = "StringCodec";

    private StringCodec() {
    }

    public static String urlencode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String urldecode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5sum(String value) {
        if (value == null) {
            value = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            TUtil.printException(e);
            return "";
        }
    }

    /**
     * HMAC-SHA512 of data under key, as lower-case hex. This is what a response "Digest:
     * sha-512=..." header is compared with. An empty key still gives a well defined digest.
     */
    public static String hmacSha512Digest(String data, String key) {
        if (data == null) {
            data = "";
        }
        if (key == null) {
            key = "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            // SecretKeySpec refuses an empty key; HMAC treats an empty key as one zero byte block,
            // which a single zero byte reproduces.
            mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[]{0} : keyBytes, "HmacSHA512"));
            return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            TUtil.printException(e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
