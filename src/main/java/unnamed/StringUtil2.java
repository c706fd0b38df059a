package unnamed;

/** Empty check used by the tracking helpers. */
public final class StringUtil2 {
    private StringUtil2() {}

    public static boolean isEmpty(CharSequence str) {
        // Null and empty count as empty. Whitespace does not.
        return str == null || str.length() == 0;
    }
}
