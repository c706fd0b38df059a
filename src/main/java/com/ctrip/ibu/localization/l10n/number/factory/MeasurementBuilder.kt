/*
 * Formats a number together with a localized measurement unit into a Spanned string. The setters
 * configure the shared NumberFormatter and the measurement type, and each returns the builder for
 * chaining. format then formats the number and maps the type to a MeasurementSharkEnum entry. It
 * fetches that entry's unit text and template from Shark under one app id, and fills the
 * template's NUMBER and UNIT placeholders. Call setMeasurementType before format, because the
 * default empty type matches only NONE.
 */
package com.ctrip.ibu.localization.l10n.number.factory

import android.text.SpannableString
import android.text.Spanned
import com.ctrip.ibu.localization.Shark
import java.math.RoundingMode
import unnamed.NumberBuilder
import unnamed.NumberFormatter

class MeasurementBuilder: NumberBuilder<MeasurementBuilder> {
    @get:JvmName("getNumberFormatter")
    val numberFormatter: NumberFormatter = NumberFormatter()

    @get:JvmName("getMeasurementType")
    private var measurementType: String = ""

    override fun format(number: Number): Spanned {
        // The number is formatted first, using whatever grouping, fraction digits and rounding the
        // setters applied.
        val value = numberFormatter.format(number)

        // An unknown type throws in debug mode and falls back to NONE otherwise; see findByType.
        val measurementSharkEnum = MeasurementSharkEnum.findByType(measurementType)

        val unitString = Shark.getStringWithAppid(MEASUREMENT_APP_ID, measurementSharkEnum.sharkKey)
        // The template key is the unit key plus ".template", e.g.
        // key.units.metric.distance.template for KILOMETER.
        val template = Shark.getStringWithAppid(MEASUREMENT_APP_ID, measurementSharkEnum.toTemplateSharkKey())
        // Placeholders are replaced before symbols, and underscores are removed last. For example,
        // a template NUMBER_SPACE_UNIT becomes "%1$s_SPACE_%2$s", then "%1$s" and "%2$s" joined by
        // a non-breaking space. Only template text loses underscores; the number and unit are
        // inserted afterwards.
        return SpannableString(String.format(template.applyTemplate().translateSymbols(), value, unitString))
    }

    fun setMeasurementType(type: String): MeasurementBuilder {
        measurementType = type
        return this
    }

    /**
     * Turns NUMBER into argument one and UNIT into argument two, so the template may place them in
     * either order.
     */
    private fun String.applyTemplate(): String {
        return this.replace("NUMBER", "%1\$s")
                .replace("UNIT", "%2\$s")
    }

    /**
     * SPACE becomes a non-breaking space so number and unit are not split across lines; every
     * underscore is then dropped, so underscores act only as token separators.
     */
    private fun String.translateSymbols(): String = this.replace("SPACE", "\u00A0")
            .replace("_", "")

    override fun setGroupingUsed(value: Boolean): MeasurementBuilder {
        numberFormatter.isGroupingUsed = value
        return this
    }

    override fun setMinimumFractionDigits(digits: Int): MeasurementBuilder {
        numberFormatter.minimumFractionDigits = digits
        return this
    }

    override fun setMaximumFractionDigits(digits: Int): MeasurementBuilder {
        numberFormatter.maximumFractionDigits = digits
        return this
    }

    override fun setRoundingMode(mode: RoundingMode): MeasurementBuilder {
        numberFormatter.setRoundingModeSafely(mode)
        return this
    }

    companion object {
        const val MEASUREMENT_APP_ID = "6002"
    }

    /**
     * Maps each measurement type name to the Shark key of its unit text; the template key is
     * derived from that key.
     */
    enum class MeasurementSharkEnum(val sharkKey: String, val type: String) {
        NONE("key.measurement.type.error", ""),

        CELSIUS("key.temperature.celsius.symbol", "CELSIUS"),
        FAHRENHEIT("key.temperature.fahrenheit.symbol", "FAHRENHEIT"),

        KILOMETER("key.units.metric.distance", "KILOMETER"),

        METER("key.units.metric.distance.meter", "METER"),

        SQUAREMETER("key.units.metric.area", "SQUAREMETER"),

        KILOGRAM("key.units.metric.weight.kilogram", "KILOGRAM"),

        MILE("key.units.imperial.distance", "MILE"),

        FEET("key.units.imperial.distance.feet", "FEET"),

        SQUAREFEET("key.units.imperial.area", "SQUAREFEET"),

        POUND("key.units.imperial.weight.pound", "POUND"),

        PERCENT("key.units.percent", "PERCENT"),

        CENTIMETER("key.units.metric.distance.centimeter", "CENTIMETER"),

        INCH("key.units.imperial.distance.inch", "INCH");

        fun toTemplateSharkKey(): String {
            return sharkKey + ".template"
        }

        companion object {
            /**
             * Returns the first entry whose type equals the argument ignoring case, so "celsius"
             * gives CELSIUS and "" gives NONE. With no match, first throws NoSuchElementException.
             * That exception is rethrown in debug mode and turned into NONE otherwise.
             */
            fun findByType(type: String): MeasurementSharkEnum {
                return try {
                    MeasurementSharkEnum.values().first {
                        type.equals(it.type, true)
                    }
                } catch (exception: NoSuchElementException) {
                    if (Shark.getConfiguration().isDebug()) {
                        throw exception
                    }

                    NONE
                }
            }
        }
    }
}
