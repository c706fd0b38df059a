package unnamed

/**
 * Returns an empty read-only set.
 */
public inline fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()


/**
 * Returns a new [HashSet] with the specified elements.
 */
public fun <T> hashSetOf(vararg elements: T): HashSet<T> = elements.toCollection(HashSet(mapCapacity(elements.size)))


/**
 * Returns a new read-only set with the given elements.
 * The returned set preserves the element iteration order of the original array.
 */
public inline fun <T> linkedSetOf(vararg elements: T): Set<T> = elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))

/** Returns this set as an optimized read-only set. */
public inline fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    // Sizes above one return the receiver itself, not a copy, so later changes through a mutable
    // reference stay visible.
    0 -> emptySet()
    1 -> setOf(this.iterator().next())
    else -> this
}

/**
 * Returns a new read-only set with the given elements.
 * Elements of the set are iterated in the order they were specified.
 */
public inline fun <T> setOf(vararg elements: T): Set<T> = elements.toSet()
