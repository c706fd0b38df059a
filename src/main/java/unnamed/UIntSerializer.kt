/*
 * Serializer for UnsignedInt whose descriptor, built once, is an inline descriptor named
 * kotlin.UInt over the Int companion serializer.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Serializer for `kotlin.UInt`.
 */
object UIntSerializer : DescribedSerializer<UnsignedInt> {

    private val uintDescriptor: SerialDescriptor = inlineDescriptor("kotlin.UInt", IntCompanion.serializer())

    override val descriptor: SerialDescriptor
        get() = uintDescriptor
}
