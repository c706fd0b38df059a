/*
 * Builds Gson instances that read and write Joda DateTime through the nested adapters, write HTML
 * characters unescaped, and can be limited to @Expose fields. Every fromJson helper builds a fresh
 * builder and Gson per call and nothing is cached; the short-named helpers default to @Expose
 * only. Reading a DateTime tries the string forms in parseDate, then a plain number; writing
 * always emits a number.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

/**
 * Json构造器
 */
public class GsonUtils {

    /**
     * 创建GsonBuilder
     */
    public static GsonBuilder createGsonBuilder(boolean isExpose) {
        // Every helper goes through this method, so a change here applies to all of them.
        GsonBuilder builder = new GsonBuilder();
        // When set, only fields marked with @Expose are read or written.
        if (isExpose)
            builder.excludeFieldsWithoutExposeAnnotation();
        // The deserializer and serializer are registered separately, so reading and writing
        // DateTime both go through this class.
        builder.registerTypeAdapter(DateTime.class, new DateTimeDeserializer());
        builder.registerTypeAdapter(DateTime.class, new DateTimeSerializer());
        builder.disableHtmlEscaping();
        return builder;
    }

    public static <T> T fromJsonReader(Reader jsonReader, Type type) {
        // The reader variant defaults to honouring @Expose only.
        return fromJsonReaderWithExpose(jsonReader, type, true);
    }

    public static <T> T fromJsonReaderWithExpose(Reader jsonReader, Type type, boolean isExpose) {
        // The reader goes to Gson as given; closing it stays with the caller.
        return createGsonBuilder(isExpose).create().fromJson(jsonReader, type);
    }

    /**
     * 解析DateTime
     */
    public static class DateTimeDeserializer implements JsonDeserializer<DateTime> {

        private DateTimeDeserializer() {
        }

        @Override
        public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // String forms are tried first. If none match, the value is read as a number; a
            // string in none of these forms gives no date.
            DateTime dateTime = parseDate(json.getAsString());

            // A number such as 1500000000 is read by getAsString as "1500000000", matches none of
            // the string forms, and lands here.
            if (dateTime == null) {
                try {
                    // Unlike the /Date( form, the number goes to utcDateTime undivided.
                    dateTime = DateTimeUtils.utcDateTime(json.getAsJsonPrimitive().getAsLong());
                } catch (NumberFormatException e) {
                    // Only NumberFormatException is caught: a string like "abc" gives null here.
                    return null;
                }
            }

            return dateTime;
        }

        @Nullable
        public final DateTime parseDate(String source) {
            // Matches "/Date(<number>)/" with an optional <sign><hh><mm> suffix. For
            // "/Date(1500000000000+0800)/", group 1 is 1500000000000, group 2 is +08 and group 3
            // (minutes) is ignored.
            Pattern pattern = Pattern.compile("/Date\\((-?\\d+)(?:([\\+-]\\d{2})(\\d{2}))?\\)/");
            // The pattern is compiled on every call, and find() is not anchored, so the
            // /Date(...)/ text may sit inside a longer string.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                // Group 1 is divided by 1000, so the example passes 1500000000 to utcDateTime
                // before 8 hours are added.
                long millis = Long.parseLong(matcher.group(1)) / 1000L;
                // "+08" loses its plus and gives 8; "-05" parses to -5, so -0530 shifts by -5
                // hours only.
                int tzHours = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2).replaceFirst("\\+", ""));
                return DateTimeUtils.utcDateTime(millis).plusHours(tzHours);
            } else if (source.matches("^\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
                // Month comes first in these slash forms: "03/04/2020" reads as 4 March.
                return DateTimeUtils.parseDateTime(source, "MM/dd/yyyy HH:mm:ss");
            } else if (source.matches("^\\d{1,2}/\\d{1,2}/\\d{4}$")) {
                return DateTimeUtils.parseDateTime(source, "MM/dd/yyyy");
            } else if (source.matches("^\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
                return DateTimeUtils.parseDateTime(source, "yyyy/MM/dd HH:mm:ss");
            } else if (source.matches("^\\d{4}/\\d{1,2}/\\d{1,2}$")) {
                return DateTimeUtils.parseDateTime(source, "yyyy/MM/dd");
            } else if (source.matches("^\\d{4}-\\d{1,2}-\\d{1,2}$")) {
                // Dash forms are accepted as date only, with minutes, or with seconds; an ISO
                // string with a T matches none and ends as null on the numeric path.
                return DateTimeUtils.parseDateTime(source, "yyyy-MM-dd");
            } else if (source.matches("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}$")) {
                return DateTimeUtils.parseDateTime(source, "yyyy-MM-dd HH:mm");
            } else if (source.matches("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
                return DateTimeUtils.parseDateTime(source, "yyyy-MM-dd HH:mm:ss");
            }

            // Null tells deserialize to fall back to reading a numeric timestamp.
            return null;
        }
    }

    /**
     * 序列化DateTime
     */
    public static class DateTimeSerializer implements JsonSerializer<DateTime> {

        private DateTimeSerializer() {
        }

        @Override
        public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes whatever toSeconds returns as a JSON number, not a date string.
            return new JsonPrimitive(DateTimeUtils.toSeconds(src));
        }
    }

    @Nullable
    public static <T> T fromJsonString(String jsonString, Class<T> classOfT) {
        // Like fromJsonReader, this shorter form honours @Expose only.
        return fromJsonStringWithExpose(jsonString, classOfT, true);
    }

    @Nullable
    public static <T> T fromJsonStringWithExpose(String jsonString, Class<T> classOfT, boolean isExpose) {
        // Null or empty input returns null without building a Gson.
        if (TextUtils.isEmpty(jsonString)) return null;
        // Takes Class<T>, so type arguments are lost; a generic target such as List<Foo> needs the
        // Reader variant's Type.
        return createGsonBuilder(isExpose).create().fromJson(jsonString, classOfT);
    }
}
