/*
 * Static helpers for Google Play services and billing code: size sums for serialized fields,
 * building a BillingResult, reading a binder wrapper from a parcel, and presized string
 * concatenation. The methods share no state and may be called in any order.
 */
package unnamed;

import android.os.Parcel;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzfk;
import com.google.android.gms.internal.ads.zzhat;
import com.google.android.gms.internal.clearcut.zzbn;
import com.google.android.gms.internal.play_billing.zzby;
import com.google.android.gms.internal.vision.zzii;

public abstract class ProtoHelpers {
    /**
     * Adds what zzby.zzw returns for fieldTag to the two sizes; int addition wraps silently on
     * overflow.
     */
    public static int varintSizeSum3(int fieldTag, int tagSize, int innerSize) {
        return zzby.zzw(fieldTag) + tagSize + innerSize;
    }

    /**
     * Same pattern with zzbn.zzt of the first argument plus three sizes.
     */
    public static int varintSizeSum4(int flags, int size1, int size2, int size3) {
        return zzbn.zzt(flags) + size1 + size2 + size3;
    }

    /**
     * Sets code and message on a fresh builder before building, so each call returns a new
     * BillingResult.
     */
    public static BillingResult buildBillingResult(int responseCode, String debugMessage) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        return builder.build();
    }

    /**
     * Reads one strong binder and then recycles the parcel, so callers must not touch the parcel
     * after this returns.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * The first argument only presizes the builder: (10, "id=", 42) yields "id=42" for any
     * non-negative capacity, while a negative one throws NegativeArraySizeException.
     */
    public static String concat3(int prefixLen, String prefix, int middle) {
        StringBuilder sb = new StringBuilder(prefixLen);
        sb.append(prefix);
        sb.append(middle);
        return sb.toString();
    }

    public static String concat5(int initialCapacity, String prefix, int middle, String suffix, int end) {
        StringBuilder sb = new StringBuilder(initialCapacity);
        sb.append(prefix);
        sb.append(middle);
        sb.append(suffix);
        sb.append(end);
        return sb.toString();
    }

    /**
     * A null string argument is appended as the text "null" rather than failing.
     */
    public static String concat3Strings(int length, String first, String second) {
        StringBuilder sb = new StringBuilder(length);
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String concat4Strings(int length, String first, String second, String third) {
        StringBuilder sb = new StringBuilder(length);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending before converting.
     */
    public static StringBuilder appendFour(int capacity, String first, String second, String third, String fourth) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb;
    }

    /**
     * The key comes first: ("x", "k", "v") passes "v" and "kx" to zzfk.zzf. A null prefix becomes
     * "null", while a null key throws NullPointerException.
     */
    public static void setPrefixedValue(String prefix, String key, String value) {
        zzfk.zzf(value, key.concat(String.valueOf(prefix)));
    }

    /**
     * Sums zzhat.zzD of the first argument with the two sizes; zzii.zzg is used the same way
     * below.
     */
    public static int sizeOfEnumFields(int value, int size1, int size2) {
        return zzhat.zzD(value) + size1 + size2;
    }

    public static int sizeOfFourFields(int value, int size1, int size2, int size3) {
        return zzii.zzg(value) + size1 + size2 + size3;
    }
}
