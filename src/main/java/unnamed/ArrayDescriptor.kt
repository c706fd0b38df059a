/*
 * Describes an array collection to the serializer under the fixed name kotlin.Array.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class ArrayDescriptor(elementDesc: SerialDescriptor) : CollectionLikeDescriptor(elementDesc) {

    override val serialName: String
        get() = "kotlin.Array"
}
