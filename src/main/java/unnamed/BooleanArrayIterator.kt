/*
 * Walks a boolean array in order, with index as the position of the next element to return.
 */
package unnamed

import java.util.NoSuchElementException

public class BooleanArrayIterator(val array: BooleanArray) : BooleanIterator() {
    private var index = 0
    override fun hasNext() = index < array.size
    override fun nextBoolean(): Boolean {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the post-increment, so a call past the end leaves index at array.size and
            // hasNext stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
