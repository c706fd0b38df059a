package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * An annotation to associate a type with a serializer class.
 *
 * @property with Specifies the serializer class used for this type.
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
public annotation class ContextBinding(val with: KClass<out KSerializer<*>> = KSerializer::class)
