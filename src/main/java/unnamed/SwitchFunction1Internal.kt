// Left out of the build (listed in the unnamed README list): kinds 4 to 6 of SwitchFunction1,
// R8-merged library lambdas (kotlin-stdlib's TypeReference, kotlinx-coroutines' future and
// play-services adapters) that call minified members (TypeReference.a, FutureKt.a, TasksKt.c)
// that no published artifact has. No own code builds these kinds.
package unnamed

import com.google.android.gms.tasks.CancellationTokenSource
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.tasks.TasksKt

internal class SwitchFunction1Internal(
    @JvmField val delegate: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    // Only kinds 5 and 6 accept a null value.
    override fun invoke(value: Any?): Any? {
        val kind = this.kind
        val delegate = this.delegate

        return when (kind) {
            4 -> TypeReference.a(delegate as TypeReference, value as KTypeProjection)
            5 -> FutureKt.a(delegate as CompletableFuture<*>, value as Throwable?)
            6 -> TasksKt.c(delegate as CancellationTokenSource, value as Throwable?)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
