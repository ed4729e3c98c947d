// Left out of the build, and no own code calls any of these: most call minified members of the
// ads/IMA/tag-manager libraries (zzach.zzA, zzaea.zzx, zzuq.zzD, zzfk.zzf) that no published
// artifact has; appendExceptionLabel needs RecyclerView's package-private exceptionLabel(),
// queueStateEvent ExoPlayer's protected SimpleBasePlayer.State, and joinListToBuilder a class of a
// player SDK package that is not in the checkout.
@file:JvmName("MixedValueHelpers")
@file:JvmMultifileClass

package unnamed

import androidx.recyclerview.widget.RecyclerView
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
fun appendExceptionLabel(recyclerView: RecyclerView, sb: StringBuilder): String {
    sb.append(recyclerView.exceptionLabel())
    return sb.toString()
}
fun joinListToBuilder(str: String, arrayList: ArrayList<String>, sb: StringBuilder): String {
    sb.append(com.garrobex.mobile.sdk.player.metrics.pixel.TrackingPixelsGenerator.join(str, arrayList))
    return sb.toString()
}
fun queueStateEvent(state: com.google.android.exoplayer2.SimpleBasePlayer.State, i: Int, listenerSet: com.google.android.exoplayer2.util.ListenerSet<com.google.android.exoplayer2.Player.Listener>, i2: Int) {
    // queueEvent only queues; listeners are called when the set is flushed.
    listenerSet.queueEvent(i2, PlayerStateEvent(state, i))
}
