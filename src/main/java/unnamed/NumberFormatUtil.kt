package unnamed

/**
 * Formats numbers through a number builder.
 */
object NumberFormatUtil {
    @JvmStatic
    fun format(number: Number, builder: NumberBuilder<*>): CharSequence = builder.format(number)
}
