/*
 * Static pass-through layer: each method forwards its arguments unchanged to SystemValueSource or
 * SystemValueParser and returns that result, adding no checks or caching of its own.
 */
package unnamed;

public final class ValueAccessor {
    /**
     * getDefaultInt and getStringValue are the only two methods routed to SystemValueSource; the
     * other six all go to SystemValueParser.
     */
    public static final int getDefaultInt() {
        return SystemValueSource.getDefaultInt();
    }

    public static final int getIntValue(String str, int t, int t1, int t2) {
        return SystemValueParser.getIntValue(str, t, t1, t2);
    }

    public static final long getLongValue(String str, long t, long t1, long t2) {
        return SystemValueParser.getLongValue(str, t, t1, t2);
    }

    public static final String getStringValue(String str) {
        return SystemValueSource.getStringValue(str);
    }

    public static final String getStringValueOr(String str, String t) {
        return SystemValueParser.getStringValueOr(str, t);
    }

    public static final boolean getBooleanValue(String str, boolean flag) {
        return SystemValueParser.getBooleanValue(str, flag);
    }

    public static int getIntValueFor(String str, int t, int t1, int t2, int t3, Object object) {
        return SystemValueParser.getIntValueFor(str, t, t1, t2, t3, object);
    }

    public static long getLongValueFor(String str, long t, long t1, long t2, int t3, Object object) {
        return SystemValueParser.getLongValueFor(str, t, t1, t2, t3, object);
    }
}
