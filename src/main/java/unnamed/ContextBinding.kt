package unnamed

import kotlin.reflect.KClass

/**
 * An annotation to associate a type with a serializer class.
 *
 * @property with Specifies the serializer class used for this type.
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
public annotation class ContextBinding(val with: KClass<out BoundSerializer<*>> = BoundSerializer::class)
