/*
 * The suppression lets this file use the runtime's internal ListBuilder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.Arrays
import java.util.Collections
import kotlin.collections.builders.ListBuilder

/**
 * Small list helpers: the builder lists of the Kotlin runtime, singleton lists, array copies.
 */
object ListBuilders {
    @JvmStatic
    fun <E> build(builder: MutableList<E>): List<E> {
        // Only lists made by createBuilder pass this cast; any other MutableList throws
        // ClassCastException.
        return (builder as ListBuilder<E>).build()
    }

    @JvmStatic
    fun <T> copyToObjectArray(os: Array<out T>, allowSameArray: Boolean): Array<Any?> {
        // The input is returned as is only when allowed and its runtime class is exactly Object[].
        // A String[] is copied into a new Object[] of the same size.
        return if (allowSameArray && os.javaClass == Array<Any?>::class.java) os as Array<Any?> else Arrays.copyOf(os, os.size, Array<Any?>::class.java)
    }

    @JvmStatic
    fun <E> createBuilder(): MutableList<E> {
        return ListBuilder<E>()
    }

    @JvmStatic
    fun <E> createBuilder(capacity: Int): MutableList<E> {
        return ListBuilder<E>(capacity)
    }

    @JvmStatic
    fun <T> singletonList(t: T): List<T> {
        return Collections.singletonList(t)
    }

    @JvmStatic
    fun <T> clearAt(index: Int, array: Array<T?>): Array<T?> {
        // An index at or past the end is ignored, but a negative one still throws.
        if (index < array.size) {
            array[index] = null
        }
        return array
    }
}
