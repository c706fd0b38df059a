/*
 * Adapts a continuation to Waiter by passing invokeOnCancellation's segment and index unchanged to
 * its b method.
 */
package unnamed

class ChannelContinuation<E>(
    val continuation: kotlinx.coroutines.c<kotlinx.coroutines.channels.a<E>>
) : Waiter {
    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
        continuation.b(segment, index)
    }
}
