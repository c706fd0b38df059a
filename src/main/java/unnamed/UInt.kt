package unnamed

/**
 * Keeps 32 bits in an Int and reads them as unsigned, e.g. value -1 prints as 4294967295.
 */
inline class UInt(val value: Int) : Comparable<UInt> {

    /**
     * Compares this value with the specified value for order.
     * Returns zero if this value is equal to the specified other value, a negative number if it's less than other,
     * or a positive number if it's greater than other.
     */
    override fun compareTo(other: UInt): Int = Integer.compareUnsigned(this.value, other.value)

    /**
     * Returns a string representation of this unsigned integer value in base 10.
     */
    override fun toString(): String = (value.toLong() and 0xFFFFFFFFL).toString()

    companion object
}
