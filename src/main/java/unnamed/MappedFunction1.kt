/*
 * Adapts a captured AbstractCollection or AbstractMap into a one-argument function: kind 0 passes
 * value as it is to the collection call, and every other kind casts value to Map.Entry first,
 * throwing on any other value.
 */
package unnamed

import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.jvm.internal.markers.KMappedMarker

// One-argument callback for the stdlib abstract collections, selected by kind.
class MappedFunction1(
    @JvmField val delegate: KMappedMarker?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val kind = this.kind
        val delegate = this.delegate

        return when (kind) {
            0 -> AbstractCollection.a(delegate as AbstractCollection<*>, value)
            else -> AbstractMap.a(delegate as AbstractMap<*, *>, value as Map.Entry<*, *>)
        }
    }
}
