package unnamed;

/**
 * Turns a Shark currency template into a format string: CURRENCY becomes the first argument
 * (%1$s), NUMBER the second (%2$s), SPACE a no-break space, and the underscores that separate the
 * tokens are dropped; any other text (a symbol such as "€") stays. For example
 * "CURRENCY_SPACE_NUMBER" gives "%1$s\u00A0%2$s".
 */
public final class FormatPatternConverter {

    private FormatPatternConverter() {
    }

    public static String convert(String template) {
        if (template == null) {
            return null;
        }
        // Underscores go last, so every one is removed, including any in kept symbol text. For
        // example, "NUMBER_CURRENCY" gives "%2$s%1$s".
        return template.replace("CURRENCY", "%1$s")
                .replace("NUMBER", "%2$s")
                .replace("SPACE", "\u00A0")
                .replace("_", "");
    }
}
