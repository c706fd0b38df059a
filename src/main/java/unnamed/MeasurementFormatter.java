/*
 * Formats a number as a measurement by handing it, with this formatter's grouping, fraction digits
 * and rounding, to a MeasurementBuilder for the measurement type set here. The builder's text is
 * appended to the caller's buffer.
 */
package unnamed;

import com.ctrip.ibu.localization.l10n.number.factory.MeasurementBuilder;

import java.math.RoundingMode;
import java.text.FieldPosition;

/**
 * A number with a unit (MeasurementBuilder's Shark template and unit text for the measurement
 * type, e.g. "KILOMETER"), the number in this formatter's grouping, fraction digits and rounding.
 */
public class MeasurementFormatter extends NumberFormatter {

    /**
     * Empty until measurementType is called; a null type is also stored as empty.
     */
    private String measurementType = "";

    public MeasurementFormatter() {
        super();
    }

    public MeasurementFormatter measurementType(String type) {
        this.measurementType = type == null ? "" : type;
        return this;
    }

    /**
     * These overrides only narrow the return type, so a chain of setters can end in
     * measurementType.
     */
    @Override
    public MeasurementFormatter usesGroupingSeparator(boolean used) {
        super.usesGroupingSeparator(used);
        return this;
    }

    @Override
    public MeasurementFormatter roundingMode(RoundingMode mode) {
        super.roundingMode(mode);
        return this;
    }

    @Override
    public MeasurementFormatter minimumFractionDigits(int digits) {
        super.minimumFractionDigits(digits);
        return this;
    }

    @Override
    public MeasurementFormatter maximumFractionDigits(int digits) {
        super.maximumFractionDigits(digits);
        return this;
    }

    /**
     * A new builder is made from the current settings on each call, so a setting changed between
     * calls takes effect on the next format. The fieldPosition is not filled in.
     */
    @Override
    public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
        MeasurementBuilder builder = new MeasurementBuilder()
                .setMeasurementType(measurementType)
                .setGroupingUsed(isGroupingUsed())
                .setMaximumFractionDigits(getMaximumFractionDigits())
                .setMinimumFractionDigits(getMinimumFractionDigits())
                .setRoundingMode(getRoundingMode());
        return result.append(builder.format(number));
    }
}
