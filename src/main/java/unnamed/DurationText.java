/*
 * Turns a number of seconds held in value into display text, following a pattern in text where the
 * letters d, h, m and s each add a day, hour, minute or second unit; any other character is
 * skipped. formatDuration builds one DurationUnit per letter. trimUnits marks the first unit as
 * leading and, when trimZeros is set, hides zero units. joinUnits then either asks the
 * localization library for one combined string or joins a string made for each unit. The localized
 * flag also selects the abbreviated unit names.
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.SharkAttributesKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DurationText {
    public double value;

    public String text;

    public boolean localized;

    public boolean trimZeros;

    /**
     * included and leading start as defaults and are set later by trimUnits; amount is the full
     * duration in seconds for every unit.
     */
    public abstract static class DurationUnit {
        public boolean included = true;

        public boolean abbreviated = true;

        public boolean leading = false;

        public String pattern = "";

        public double amount = 0d;

        /**
         * An unsupported pattern throws IllegalArgumentException, which formatDuration catches so
         * the character is skipped.
         */
        public static DurationUnit create(String pattern, double value, boolean abbreviated) {
            DurationUnit result;

            switch (pattern) {
                case "d":
                    result = new DayDuration();
                    break;
                case "h":
                    result = new HourDuration();
                    break;
                case "m":
                    result = new MinuteDuration();
                    break;
                case "s":
                    result = new SecondDuration();
                    break;
                default:
                    throw new IllegalArgumentException(
                            String.format("Duration Pattern %s is not supported", pattern));
            }

            result.pattern = pattern;
            result.amount = value;
            result.abbreviated = abbreviated;

            return result;
        }

        /**
         * The leading unit shows its whole count and later units show their remainder. For 3725 s
         * with pattern "hms": h (leading) gives 1, m gives 62 % 60 = 2, and s gives 3725 % 60 = 5.
         */
        public Number getDisplayValue() {
            return leading
                   ? this.wholeUnits()
                   : this.remainder();
        }

        /**
         * Gives "key.duration.h" when abbreviated and "key.duration.hour" otherwise.
         */
        public String getKey() {
            return String.format("key.duration.%s", this.unitName());
        }

        public String toLocalizedString() {
            return Shark.getStringWithAppid(
                    "6002", this.getKey(), this.getDisplayValue());
        }

        public abstract int wholeUnits();

        public abstract int remainder();

        public abstract String unitName();
    }

    public static class DayDuration extends DurationUnit {
        public static int secondsPerUnit = 86400;

        @Override
        public int wholeUnits() {
            return (int) (amount / secondsPerUnit);
        }

        @Override
        public int remainder() {
            return (int) (amount / secondsPerUnit);
        }

        @Override
        public String unitName() {
            return abbreviated ? "d" : "day";
        }
    }

    public static class HourDuration extends DurationUnit {
        public static int secondsPerUnit = 3600;

        @Override
        public int wholeUnits() {
            return (int) (this.amount / HourDuration.secondsPerUnit);
        }

        @Override
        public int remainder() {
            // Hours wrap at 24 when the unit is not leading; for example, 90000 s is 25 h, which
            // shows as 1.
            return (int) (this.amount / HourDuration.secondsPerUnit) % 24;
        }

        @Override
        public String unitName() {
            return abbreviated ? "h" : "hour";
        }
    }

    public static class MinuteDuration extends DurationUnit {
        public static int secondsPerUnit = 60;

        @Override
        public int wholeUnits() {
            return (int) (this.amount / MinuteDuration.secondsPerUnit);
        }

        @Override
        public int remainder() {
            return (int) (this.amount / MinuteDuration.secondsPerUnit) % 60;
        }

        @Override
        public String unitName() {
            return this.abbreviated ? "m" : "minute";
        }
    }

    public static class SecondDuration extends DurationUnit {
        @Override
        public int wholeUnits() {
            return (int) this.amount;
        }

        @Override
        public int remainder() {
            return (int) (this.amount % 60);
        }

        @Override
        public String unitName() {
            return this.abbreviated ? "s" : "second";
        }
    }

    /**
     * Returns null for empty text. The localized flag is passed as abbreviated, so localized
     * output uses the short unit names.
     */
    public String formatDuration() {
        List<DurationUnit> units = new ArrayList<>();

        if (TextUtils.isEmpty(text)) {
            return null;
        }

        for (char c : text.toCharArray()) {
            try {
                DurationUnit unit = DurationUnit.create(Character.toString(c), value, localized);
                units.add(unit);
            } catch (IllegalArgumentException e) {
                // A letter that names no unit (a separator, say) is skipped.
                SharkConfig.LogWrapper log = Shark.getConfiguration().logWrapper;
                if (log != null) {
                    log.v("DurationText", e.getMessage());
                }
            }
        }

        trimUnits(units);

        return joinUnits(units);
    }

    public final String joinUnits(List<DurationUnit> units) {
        List<String> rawElements = new ArrayList<>();

        // Builds one key from the included unit names plus their values; for example, "hms" with
        // 3725 s gives "key.duration.hms" with arguments [1, 2, 5].
        if (localized) {
            String key = "key.duration.";
            List<Object> params = new ArrayList<>();

            for (DurationUnit unit : units) {
                if (unit.included) {
                    key += unit.unitName();
                    params.add(unit.getDisplayValue());
                }
            }

            Map<SharkAttributesKey, Object> attributes = new HashMap<>();
            attributes.put(SharkAttributesKey.AppID, "6002");
            attributes.put(SharkAttributesKey.Arguments, params);
            return Shark.getString(key, attributes);
        } else {
            // 逐个单位取文案后拼接
            for (DurationUnit unit : units) {
                if (unit.included) {
                    String localized = unit.toLocalizedString();
                    rawElements.add(localized);
                }
            }

            String formatter = Shark.getStringWithAppid(
                    "6002", "key.duration.fullname.space");
            // The parts are joined with a space only when the library returns exactly "SPACE" for
            // this key; otherwise they are joined with nothing between them.
            String separator = formatter.equals("SPACE")
                               ? " "
                               : "";
            return TextUtils.join(separator, rawElements);
        }
    }

    /**
     * For example, 3600 s with "hms" gives "1h", 65 s gives "1m 5s", and 0 s gives "0s".
     */
    public final void trimUnits(List<DurationUnit> units) {
        if (units.size() <= 0) {
            return;
        }

        // Set even when trimZeros is off, so the first unit always shows its whole count rather
        // than a remainder.
        units.get(0).leading = true;

        if (!this.trimZeros) {
            return;
        }

        boolean allZero = true;

        // The forward pass hides the leading unit if its whole count is 0, then each following
        // zero-remainder unit while the unit before it is hidden. It stops at the first unit that
        // stays shown.
        for (int i = 0; i < units.size(); i++) {
            DurationUnit active = units.get(i);
            if (i == 0 && active.wholeUnits() == 0) {
                active.included = false;
            } else if (i > 0 && active.remainder() == 0 && !units.get(i - 1).included) {
                active.included = false;
            } else {
                allZero = false;
                break;
            }
        }

        // If every unit was hidden, the last one is shown again so the result is never empty; that
        // is how 0 s with "hms" becomes "0s".
        if (allZero) {
            units.get(units.size() - 1).included = true;
        } else {
            // 从尾部遍历
            for (int i = units.size() - 1; i >= 0; i--) {
                DurationUnit active = units.get(i);

                if (active.leading || active.remainder() != 0) {
                    break;
                }

                active.included = false;
            }
        }
    }
}
