/*
 * Wraps a KType and passes every property through to origin. Equality is its own: two wrappers are
 * equal only when their origins are equal and both classifiers are classes with the same Java
 * class.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

class KTypeWrapper(val origin: KType) : KType {
    override val isMarkedNullable: Boolean
        get() = origin.isMarkedNullable
    override val classifier: KClassifier?
        get() = origin.classifier
    override val arguments: List<KTypeProjection>
        get() = origin.arguments

    override val annotations: List<Annotation>
        get() = origin.annotations

    override fun equals(other: Any?): Boolean {
        val ownClassifier = classifier
        return when {
            other == null -> false
            // A non-wrapper gives a null origin here, so it never equals a wrapper.
            this.origin != (other as? KTypeWrapper)?.origin -> false
            ownClassifier is KClass<*> -> {
                val cls = (other as? KType)?.classifier
                when {
                    cls != null && cls is KClass<*> -> ownClassifier.java == cls.java
                    else -> false
                }
            }

            else -> false
        }
    }

    /**
     * Equal wrappers have equal origins, so hashing origin keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return origin.hashCode()
    }

    override fun toString(): String {
        return "KTypeWrapper: ${origin}"
    }
}
