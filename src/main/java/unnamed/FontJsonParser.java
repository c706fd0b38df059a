/*
 * Reads one JSON font object into a Font, taking family, name, style and ascent from the fFamily,
 * fName, fStyle and ascent keys in any order.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.model.Font;

import java.io.IOException;

public class FontJsonParser {
    /**
     * Index order here must match the case numbers in parseFont: 0 family, 1 name, 2 style, 3
     * ascent.
     */
    public static final JsonReader.Options FONT_FIELD_NAMES = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");

    public static Font parseFont(JsonReader reader) throws IOException {
        String family = null;
        String name = null;
        String style = null;
        // Keys absent from the object leave family, name and style null and ascent 0.
        float ascent = 0f;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(FONT_FIELD_NAMES)) {
                case 0:
                    family = reader.nextString();
                    break;
                case 1:
                    name = reader.nextString();
                    break;
                case 2:
                    style = reader.nextString();
                    break;
                case 3:
                    ascent = (float) reader.nextDouble();
                    break;
                // selectName gives -1 for an unlisted key without consuming it, so both the name
                // and its value are skipped.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new Font(family, name, style, ascent);
    }
}
