// Left out of the build: these helpers call minified members of the ads/IMA/tag-manager
// libraries (zzach.zzA, zzaea.zzx, zzuq.zzD, zzfk.zzf) that no published artifact has, and no own
// code calls them.
@file:JvmName("MixedValueHelpers")
@file:JvmMultifileClass

package unnamed

import com.google.android.gms.internal.pal.zzach

fun sumFourWithZzachA(i: Int, i1: Int, i2: Int, i3: Int): Int {
    return zzach.zzA(i) + i1 + i2 + i3
}
fun sumFourWithZzaeaX(i: Int, i1: Int, i2: Int, i3: Int): Int {
    return com.google.ads.interactivemedia.v3.internal.zzaea.zzx(i) + i1 + i2 + i3
}
fun sumThreeWithZzaeaX(i: Int, i1: Int, i2: Int): Int {
    return com.google.ads.interactivemedia.v3.internal.zzaea.zzx(i) + i1 + i2
}
fun sumIntHash(i: Int, i1: Int, i2: Int): Int {
    return com.google.android.gms.internal.gtm.zzuq.zzD(i) + i1 + i2
}
fun reportFormattedError(str: String, i: Int, str2: String) {
    com.google.android.gms.internal.ads.zzfk.zzf(str2, str + i)
}
fun hashIntsThree(i: Int, i1: Int, i2: Int): Int {
    return zzach.zzA(i) + i1 + i2
}
