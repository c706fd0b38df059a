/*
 * Turns a set of date and time component flags into a localized date string, and can split that
 * string around its AM/PM marker. The nested builder gathers bit flags through its set* methods.
 * build() asks DateTimeKeyRegistry for the string resource id of that exact flag combination. It
 * then fetches the date pattern for that id, caching it in GlobalStore.stringValues under the
 * locale plus the id. Finally it formats the builder's timestamp with SimpleDateFormat in the
 * value's time zone. parse() repeats the pattern lookup, calls build(), and hands both strings to
 * parseMeridiem. Failures give empty text rather than an exception.
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.l10n.entity.DateParseType;
import com.ctrip.ibu.localization.shark.SharkAttributesKey;
import com.ctrip.ibu.localization.shark.sharkeditor.SharkEditor;
import com.ctrip.ibu.localization.shark.util.SharkTrace;
import com.ctrip.ibu.localization.site.model.IBULocale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One formatted result. text is a mutable public field, and getText() may rewrite it in place.
 */
public class L10nDateText
{
    public String text;

    public L10nDateText(String text)
    {
        this.text = text;
    }

    /**
     * Every set* method only ORs bits into flags, so calls add up and never clear earlier bits.
     * The final combination must match a registry entry exactly, or build() and parse() give empty
     * results.
     */
    public static class L10nDateBuilder
    {
        public int flags;
        public DateTimeValue dateValue;
        public Locale locale = null;
        /**
         * withMeridiem is read only inside a set* call, so it must be set to true before that
         * call. Setting it afterwards adds no MERIDIEM bit.
         */
        public boolean withMeridiem = false;

        public L10nDateBuilder(DateTimeValue l10nDateValue)
        {
            this.dateValue = l10nDateValue;
            // locale defaults to Shark's configured local locale. If a caller sets it to null,
            // build() takes the getStringWithAppid path with no cache.
            this.locale = Shark.getConfiguration().getLocaleHolder().getLocalLocale();
        }

        public L10nDateBuilder setHourMinuteSecond()
        {
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            flags |= DateTimeKeyModel.SECOND;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        public L10nDateBuilder setHourMinute()
        {
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        /**
         * shortMonth adds SHORT_MONTH on top of MONTH, not instead of it, so the key model carries
         * both bits.
         */
        public L10nDateBuilder setMonthDayTimeWithSeconds(boolean shortMonth)
        {
            if (shortMonth)
                flags |= DateTimeKeyModel.SHORT_MONTH;
            flags |= DateTimeKeyModel.MONTH;
            flags |= DateTimeKeyModel.DAY;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            flags |= DateTimeKeyModel.SECOND;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        public L10nDateBuilder setMonthDayTime(boolean shortMonth)
        {
            if (shortMonth)
                flags |= DateTimeKeyModel.SHORT_MONTH;
            flags |= DateTimeKeyModel.MONTH;
            flags |= DateTimeKeyModel.DAY;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        public L10nDateBuilder setYearMonthDayTimeWithSeconds(boolean shortMonth)
        {
            if (shortMonth)
                flags |= DateTimeKeyModel.SHORT_MONTH;
            flags |= DateTimeKeyModel.YEAR;
            flags |= DateTimeKeyModel.MONTH;
            flags |= DateTimeKeyModel.DAY;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            flags |= DateTimeKeyModel.SECOND;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        public L10nDateBuilder setYearMonthDayTime(boolean shortMonth)
        {
            if (shortMonth)
                flags |= DateTimeKeyModel.SHORT_MONTH;
            flags |= DateTimeKeyModel.YEAR;
            flags |= DateTimeKeyModel.MONTH;
            flags |= DateTimeKeyModel.DAY;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        /**
         * shortWeek adds SHORT_WEEK alongside WEEK; the two bits are set together.
         */
        public L10nDateBuilder setWeekTimeWithSeconds(boolean shortWeek)
        {
            if (shortWeek)
                flags |= DateTimeKeyModel.SHORT_WEEK;
            flags |= DateTimeKeyModel.WEEK;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            flags |= DateTimeKeyModel.SECOND;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        public L10nDateBuilder setWeekTime(boolean shortWeek)
        {
            if (shortWeek)
                flags |= DateTimeKeyModel.SHORT_WEEK;
            flags |= DateTimeKeyModel.WEEK;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        /**
         * The month and week style switches are independent, so any of the four short/long
         * pairings produces its own flag combination.
         */
        public L10nDateBuilder setMonthDayWeekTime(boolean shortMonth, boolean shortWeek)
        {
            if (shortMonth)
                flags |= DateTimeKeyModel.SHORT_MONTH;
            if (shortWeek)
                flags |= DateTimeKeyModel.SHORT_WEEK;
            flags |= DateTimeKeyModel.MONTH;
            flags |= DateTimeKeyModel.DAY;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            flags |= DateTimeKeyModel.WEEK;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        public L10nDateBuilder setYearMonthDayWeekTimeWithSeconds(boolean shortMonth, boolean shortWeek)
        {
            if (shortMonth)
                flags |= DateTimeKeyModel.SHORT_MONTH;
            if (shortWeek)
                flags |= DateTimeKeyModel.SHORT_WEEK;
            flags |= DateTimeKeyModel.YEAR;
            flags |= DateTimeKeyModel.MONTH;
            flags |= DateTimeKeyModel.DAY;
            flags |= DateTimeKeyModel.WEEK;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            flags |= DateTimeKeyModel.SECOND;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        public L10nDateBuilder setYearMonthDayWeekTime(boolean shortMonth, boolean shortWeek)
        {
            if (shortMonth)
                flags |= DateTimeKeyModel.SHORT_MONTH;
            if (shortWeek)
                flags |= DateTimeKeyModel.SHORT_WEEK;
            flags |= DateTimeKeyModel.YEAR;
            flags |= DateTimeKeyModel.MONTH;
            flags |= DateTimeKeyModel.DAY;
            flags |= DateTimeKeyModel.WEEK;
            flags |= DateTimeKeyModel.HOUR;
            flags |= DateTimeKeyModel.MINUTE;
            if (withMeridiem)
                flags |= DateTimeKeyModel.MERIDIEM;
            return this;
        }

        public L10nDateText build()
        {
            // The key model carries only the accumulated flags. The registry maps that combination
            // to a resource id, or returns -1 when nothing matches.
            DateTimeKeyModel keyModel = new DateTimeKeyModel();
            keyModel.flag = flags;

            int key_id = DateTimeKeyRegistry.getInstance().getStringResId(keyModel);
            // An unknown combination is checked before a null dateValue. It is logged and traced
            // with the flag and, when a value exists, its timestamp and zone, and an empty result
            // is returned.
            if (key_id == -1)
            {
                LocalizationLogger.error("L10nDateTimeFormatter", "no such DateTimeKeyModel found, check appended flag!");
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("flag", keyModel.flag);
                if (dateValue != null)
                {
                    errorMap.put("timeStamp", dateValue.getTimestamp());
                    errorMap.put("timeZone", dateValue.getTimeZone().toString());
                }
                SharkTrace.INSTANCE.debugTrace("key.shark.timeFormat", errorMap);
                return new L10nDateText("");
            }

            if (dateValue == null)
            {
                LocalizationLogger.error("L10nDateTimeFormatter", "no l10nDate found!");
                return new L10nDateText("");
            }

            try
            {
                String value;
                // With no locale, the pattern is fetched by resource id under app id "6002" each
                // time. Otherwise it is cached: locale en_US with id 123 gives the key "en_US123".
                if (locale == null)
                    value = Shark.getStringWithAppid("6002", key_id, new Object[0]);
                else
                {
                    String getValueKey = locale.toString() + key_id;
                    // A missing or empty cached value triggers a fetch. The resource's string from
                    // the context is used as the lookup key, with app id and locale attributes. An
                    // empty result is stored but still looks missing next time, so it is fetched
                    // again.
                    if (TextUtils.isEmpty(GlobalStore.stringValues.get(getValueKey)))
                    {
                        Map<String, String> attrMap = new HashMap<>();
                        attrMap.put(SharkAttributesKey.AppID, "6002");
                        attrMap.put(SharkAttributesKey.Locale, locale.toString());
                        value = Shark.getString(Shark.getContext().getString(key_id), attrMap);

                        GlobalStore.stringValues.put(getValueKey, value);
                    }
                    else
                        value = GlobalStore.stringValues.get(getValueKey);
                }

                SharkEditor sharkEditor = SharkEditor.INSTANCE;
                // While the editor's float view is open, the pattern string is removed from the
                // editor's values map before formatting.
                if (sharkEditor.getFloatViewOpen())
                    sharkEditor.getValuesMap().remove(value);

                Date date = new Date(dateValue.getTimestamp());
                String pattern;

                IBULocale currentLocale = LocaleManager.getInstance().getCurrentLocale();
                // The pattern's Danish check uses LocaleManager's current language. The formatting
                // locale comes from Shark's configuration, not from the builder's locale field.
                Locale formatLocale = Shark.getConfiguration().getLocaleHolder().getLocalLocale();
                String lauangeCode = currentLocale.getLauangeCode();
                // For language code "da", a quoted literal is put before the pattern unless it
                // already starts with "da " or "'da' ". For example, "HH.mm" becomes "'da' HH.mm"
                // and formats as "da 14.05".
                if ("da".equals(lauangeCode))
                {
                    String LauangeCodeSpace = lauangeCode + " ";
                    String LauangeCodeQuotationSpace = "'" + lauangeCode + "'" + " ";
                    if (!value.startsWith(LauangeCodeSpace) && !value.startsWith(LauangeCodeQuotationSpace))
                    {
                        pattern = "'da'" + " " + value;
                    }
                    else
                    {
                        pattern = value;
                    }
                }
                else
                {
                    pattern = value;
                }

                // An invalid pattern makes SimpleDateFormat throw, and the catch below turns that
                // into empty text.
                SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, formatLocale);
                dateFormat.setTimeZone(dateValue.getTimeZone());
                String formatted = dateFormat.format(date);

                return new L10nDateText(formatted);
            }
            catch (Exception e)
            {
                // The trace also carries the exception text and the flag, so a bad pattern can be
                // tied to its flag combination.
                LocalizationLogger.error("L10nDateTimeFormatter", e.toString());
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("flag", keyModel.flag);
                errorMap.put("error", e.toString());
                if (dateValue != null)
                {
                    errorMap.put("timeStamp", dateValue.getTimestamp());
                    errorMap.put("timeZone", dateValue.getTimeZone().toString());
                }
                SharkTrace.INSTANCE.debugTrace("key.shark.timeFormat", errorMap);
                return new L10nDateText("");
            }
        }

        /**
         * Returns the formatted date cut into typed parts. The list is empty when the flags match
         * no key or build() yields empty text.
         */
        public List<DateParsePart> parse(List<DateParseType> parseTypes)
        {
            ArrayList<DateParsePart> parseParts = new ArrayList<>();

            DateTimeKeyModel keyModel = new DateTimeKeyModel();
            keyModel.flag = flags;

            //校验有效性
            int key_id = DateTimeKeyRegistry.getInstance().getStringResId(keyModel);
            if (key_id == -1)
            {
                LocalizationLogger.error("L10nDateTimeFormatter", "no such DateTimeKeyModel found, check appended flag!");
                return parseParts;
            }

            String value;

            if (locale == null)
                value = Shark.getStringWithAppid("6002", key_id, new Object[0]);
            else
            {
                String getValueKey = locale.toString() + key_id;
                if (TextUtils.isEmpty(GlobalStore.stringValues.get(getValueKey)))
                {
                    Map<String, String> attrMap = new HashMap<>();
                    attrMap.put(SharkAttributesKey.AppID, "6002");
                    attrMap.put(SharkAttributesKey.Locale, locale.toString());
                    value = Shark.getString(Shark.getContext().getString(key_id), attrMap);

                    GlobalStore.stringValues.put(getValueKey, value);
                }
                else
                    value = GlobalStore.stringValues.get(getValueKey);
            }

            // build() repeats the registry lookup and the pattern fetch; when a locale is set,
            // that second fetch is served from the GlobalStore cache filled just above.
            String date = build().getText();
            if (TextUtils.isEmpty(date))
                return parseParts;

            return parseMeridiem(parseTypes, parseParts, value, date);
        }

        /**
         * Acts only when parseTypes contains MERIDIEM; otherwise parseParts comes back unchanged.
         * If the pattern has no lowercase "a" anywhere, the whole date becomes a single NONE part.
         */
        public final List<DateParsePart> parseMeridiem(List<DateParseType> parseTypes, List<DateParsePart> parseParts, String value, String date)
        {
            try
            {
                if (parseTypes.contains(DateParseType.MERIDIEM))
                {
                    if (value.indexOf("a") == -1)
                    {
                        parseParts.add(new DateParsePart(date, DateParseType.NONE));
                        return parseParts;
                    }

                    Map<String, String> attrMap = new HashMap<>();
                    attrMap.put(SharkAttributesKey.AppID, "6002");
                    if (locale != null)
                        attrMap.put(SharkAttributesKey.Locale, locale.toString());

                    // The AM and PM strings are fetched on every call under fixed keys. The locale
                    // attribute is added only when locale is non-null.
                    String am = Shark.getString("key.l10n.datetime.am", attrMap);
                    String pm = Shark.getString("key.l10n.datetime.pm", attrMap);

                    // Example: for date "9:05 PM" with am "AM" and pm "PM", the index is 5 and the
                    // marker is "PM". The split gives "9:05 ", "PM" and "", so the parts are NONE
                    // "9:05 " and MERIDIEM "PM", and the empty tail is skipped.
                    int meridiemIndex = indexOfEither(date, am, pm);
                    if (meridiemIndex != -1)
                    {
                        // If an empty am string is returned, indexOf matches at 0 with an empty
                        // marker. The MERIDIEM part is then empty and the whole date lands in the
                        // trailing NONE part.
                        String marker = findMarker(date, meridiemIndex, am, pm);
                        String[] three = splitAround(date, meridiemIndex, marker);

                        if (three[0].length() > 0)
                            parseParts.add(new DateParsePart(three[0], DateParseType.NONE));

                        parseParts.add(new DateParsePart(three[1], DateParseType.MERIDIEM));

                        if (three[2].length() > 0)
                            parseParts.add(new DateParsePart(three[2], DateParseType.NONE));
                    }
                    else
                        parseParts.add(new DateParsePart(date, DateParseType.NONE));
                }

            }
            catch (Exception e)
            {
                // Parts added before the failure stay in the returned list. The trace records the
                // pattern and the date string to help reproduce the failure.
                LocalizationLogger.error("L10nDateTimeFormatter", e.toString());
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("error", e.toString());
                if (dateValue != null)
                {
                    errorMap.put("timeStamp", dateValue.getTimestamp());
                    errorMap.put("timeZone", dateValue.getTimeZone().toString());
                }
                errorMap.put("formatString", value);
                errorMap.put("dateString", date);
                if (locale != null)
                    errorMap.put("locale", locale.toString());
                SharkTrace.INSTANCE.debugTrace("key.shark.timeFormat", errorMap);
            }
            return parseParts;
        }

        /**
         * The third argument takes whichever marker was found. The result is the text before
         * start, the marker, and the text after start plus the marker's length. A marker running
         * past the end makes substring throw, which parseMeridiem catches.
         */
        public final String[] splitAround(String date, int start, String am)
        {
            int end = start + am.length();
            return new String[]{
                    date.substring(0, start),
                    am,
                    date.substring(end)
            };
        }

        /**
         * Compares the trimmed tail against both markers in order and returns "" when neither
         * matches.
         */
        public final String findMarker(String date, int start, String one, String other)
        {
            String segment = date.substring(start).trim();
            if (segment.startsWith(one))
                return one;
            if (segment.startsWith(other))
                return other;
            return "";
        }

        /**
         * The first string is searched in full before the second. So in "PM ... AM" with one =
         * "AM", the later AM position is returned.
         */
        public static int indexOfEither(String text, String one, String other)
        {
            int i1 = text.indexOf(one);
            if (i1 != -1)
                return i1;
            int i2 = text.indexOf(other);
            if (i2 != -1)
                return i2;
            return -1;
        }
    }

    /**
     * For the current locales es_ES and en_AU, every period is removed, so "10 a.m." becomes "10
     * am". The result is written back into text, so later calls return the stripped value.
     */
    public String getText()
    {
        String local = LocaleManager.getInstance().getCurrentLocale().getLocale();
        if (!TextUtils.isEmpty(text) && text.contains(".") && ("es_ES".equals(local) || "en_AU".equals(local)))
            text = text.replace(".", "");

        return text;
    }
}
