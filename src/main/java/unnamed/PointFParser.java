/*
 * Reads a point from the JSON reader's next value and multiplies both coordinates by scale. Arrays
 * and objects go to PointParser.readPoint, and any other token type throws
 * IllegalArgumentException.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
    public static final PointFParser INSTANCE = new PointFParser();

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        JsonReader.Token token = reader.peek();
        if (token == JsonReader.Token.BEGIN_ARRAY) {
            return PointParser.readPoint(reader, scale);
        }

        if (token == JsonReader.Token.BEGIN_OBJECT) {
            return PointParser.readPoint(reader, scale);
        }

        if (token == JsonReader.Token.NUMBER) {
            // A bare number is taken as x and the next number as y; any further values in the
            // enclosing container are skipped.
            PointF point = new PointF(((float) reader.nextDouble()) * scale, ((float) reader.nextDouble()) * scale);
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return point;
        }

        throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
    }
}
