package ctrip.business.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import ctrip.business.enumclass.IEnum;

/**
 * Finds IEnum constants by their values.
 */
public class EnumUtil {

    /** The constant of enumClass whose value is value; null when none. */
    public static IEnum getEnumByValue(int value, Class<?> enumClass) {
        // Only IEnum classes pass, so the casts below cannot fail; a non-enum class has no
        // constants and gives null.
        if (enumClass == null || !IEnum.class.isAssignableFrom(enumClass)) {
            return null;
        }
        Object[] constants = enumClass.getEnumConstants();
        if (constants == null) {
            return null;
        }
        for (Object constant : constants) {
            // When two constants share a value, the first one declared wins.
            if (((IEnum) constant).getValue() == value) {
                return (IEnum) constant;
            }
        }
        return null;
    }

    /** The constants of enumClass whose value bits are all set in bits, as an enumClass array. */
    public static IEnum[] getEnumArrByValue(int bits, Class<?> enumClass) {
        if (enumClass == null || !IEnum.class.isAssignableFrom(enumClass)) {
            return null;
        }
        List<Object> found = new ArrayList<>();
        Object[] constants = enumClass.getEnumConstants();
        if (constants != null) {
            for (Object constant : constants) {
                int value = ((IEnum) constant).getValue();
                // Value 0 is skipped because every set of bits contains it. For example, bits 5
                // matches values 1, 4 and 5 but not 2.
                if (value != 0 && (bits & value) == value) {
                    found.add(constant);
                }
            }
        }
        // The array is typed as enumClass so callers can cast it to that enum's array; it is
        // empty, not null, when nothing matches.
        IEnum[] result = (IEnum[]) Array.newInstance(enumClass, found.size());
        for (int i = 0; i < found.size(); i++) {
            result[i] = (IEnum) found.get(i);
        }
        return result;
    }
}
