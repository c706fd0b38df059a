/*
 * Declares a lookup that returns a serializer for a class, given optional type-argument
 * serializers.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

abstract class ContextualProvider {
  abstract  fun <T : Any> getContextual(
    kClass: KClass<T>,
    typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
  ): KSerializer<T>
}
