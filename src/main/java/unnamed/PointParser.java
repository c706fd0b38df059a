package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads the plain values of an animation's JSON: numbers, points and colours. Numbers and points
 * are read as Lottie's own public parsers read them.
 */
public final class PointParser {

    private PointParser() {
    }

    /**
     * A number, or the first element of an array of numbers (a keyframe value written as [v]).
     */
    public static float parseFloat(JsonReader reader) throws IOException {
        // Scale 1 leaves the number as written.
        return com.airbnb.lottie.parser.FloatParser.INSTANCE.parse(reader, 1f);
    }

    /**
     * A point written as [x, y] or as {"x": .., "y": ..}, each coordinate multiplied by scale.
     */
    public static PointF readPoint(JsonReader reader, float scale) throws IOException {
        return com.airbnb.lottie.parser.PointFParser.INSTANCE.parse(reader, scale);
    }

    /**
     * A colour written as [r, g, b] (or with a fourth, alpha, component that is ignored), each
     * component between 0 and 1; the colour is opaque.
     */
    public static int parseColor(JsonReader reader) throws IOException {
        reader.beginArray();
        // Each component times 255, truncated: 0.5 gives 127, 1.0 gives 255.
        int r = (int) (reader.nextDouble() * 255);
        int g = (int) (reader.nextDouble() * 255);
        int b = (int) (reader.nextDouble() * 255);
        // A fourth (alpha) or any further component is skipped so endArray meets the end of the
        // array.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return Color.argb(255, r, g, b);
    }
}
