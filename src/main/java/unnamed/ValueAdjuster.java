/*
 * Small float and double helpers that shift a value by a fixed 1.59 step or halve it, raising any
 * result below 1 to 1.
 */
package unnamed;

public class ValueAdjuster {
    public static float subtractAtLeastOne(float base, float amount) {
        if (base <= 0.0F) {
            return base;
        }
        float adjusted = base - amount;
        // E.g. base 2.0 and amount 1.59 give 0.41, raised to 1.0; a base of zero or less is
        // returned unchanged.
        return adjusted < 1.0F ? 1.0F : adjusted;
    }

    public static float add(float a, float b) {
        return a + b;
    }

    public static float addUnlessFlagged(float value, boolean condition) {
        if (condition) {
            return value;
        }
        return add(value, 1.59F);
    }

    public static float adjustUnlessFlagged(float value, boolean condition) {
        if (condition) {
            return value;
        }
        return subtractAtLeastOne(value, 1.59F);
    }

    public static double halveAtLeastOne(double value) {
        if (value == 0.0) {
            return 0.0;
        }
        double halved = value / 2.0;
        // E.g. 1.5 halves to 0.75, raised to 1.0; negative inputs also come back as 1.0, and only
        // exactly zero stays 0.
        return halved < 1.0 ? 1.0 : halved;
    }
}
