/*
 * Each newBuilder call returns a fresh builder around its own NumberFormatter for the current
 * locale. Each setter applies to that formatter and returns the builder so calls chain.
 */
package unnamed

import java.math.RoundingMode

/**
 * Makes the plain number builder: the current locale's decimal format.
 */
object NumberBuilderFactory {

    @JvmStatic
    fun newBuilder(): DecimalNumberBuilder = DecimalNumberBuilder()

    class DecimalNumberBuilder : NumberBuilder<DecimalNumberBuilder> {
        val numberFormatter: NumberFormatter = NumberFormatter()

        override fun format(number: Number): CharSequence = numberFormatter.format(number)

        override fun setGroupingUsed(value: Boolean): DecimalNumberBuilder {
            numberFormatter.isGroupingUsed = value
            return this
        }

        override fun setMinimumFractionDigits(digits: Int): DecimalNumberBuilder {
            numberFormatter.minimumFractionDigits = digits
            return this
        }

        override fun setMaximumFractionDigits(digits: Int): DecimalNumberBuilder {
            numberFormatter.maximumFractionDigits = digits
            return this
        }

        override fun setRoundingMode(mode: RoundingMode): DecimalNumberBuilder {
            // A rounding mode the formatter rejects leaves its current mode in place, so this
            // setter does not throw for it.
            numberFormatter.setRoundingModeSafely(mode)
            return this
        }
    }
}
