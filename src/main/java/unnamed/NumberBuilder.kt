package unnamed

import java.math.RoundingMode

/**
 * Formats a number into text; the setters configure it and return the builder itself.
 */
interface NumberBuilder<T : NumberBuilder<T>> {
    /**
     * T is the concrete builder, so the chained setters keep its type.
     */
    fun format(number: Number): CharSequence

    fun setGroupingUsed(value: Boolean): T

    fun setMinimumFractionDigits(digits: Int): T

    fun setMaximumFractionDigits(digits: Int): T

    fun setRoundingMode(mode: RoundingMode): T
}
