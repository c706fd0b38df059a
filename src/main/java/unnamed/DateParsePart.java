package unnamed;

import com.ctrip.ibu.localization.l10n.entity.DateParseType;

/** One piece of a formatted date string and its kind. */
public class DateParsePart {
    /**
     * Immutable. The texts of one split's parts, joined in order, give back the whole formatted
     * string.
     */
    private final String text;
    private final DateParseType parseType;

    public DateParsePart(String text, DateParseType parseType) {
        this.text = text;
        this.parseType = parseType;
    }

    public String getText() {
        return text;
    }

    public DateParseType getParseType() {
        return parseType;
    }
}
