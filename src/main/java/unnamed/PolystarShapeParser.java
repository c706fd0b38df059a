/*
 * Reads a Lottie polystar shape from JSON by matching each key against a fixed name table and
 * parsing the matching value. The caller must already be inside the shape object, because parse
 * neither begins nor ends it. Absent keys leave their fields null or false, and those values go
 * into the PolystarShape as they are. The version argument sets the starting direction flag, and a
 * "d" key in the object replaces it. Position goes through a local helper that accepts either a
 * "k" path value or split x and y values.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.parser.AnimatablePathValueParser;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PolystarShapeParser {
    /**
     * Each name's index in this table is its switch case below. For example, "or" at index 5 is
     * the outer radius and "d" at index 10 is the direction.
     */
    public static final JsonReader.Options fieldNames = JsonReader.Options.of("nm", "sy", "pt", "p", "r", "or", "os", "ir", "is", "hd", "d");

    public static PolystarShape parse(JsonReader reader, LottieComposition composition, int cts3Version) throws IOException {
        String name = null;
        PolystarShape.Type type = null;
        AnimatableFloatValue points = null;
        AnimatableValue<PointF, PointF> position = null;
        AnimatableFloatValue rotation = null;
        AnimatableFloatValue outerRadius = null;
        AnimatableFloatValue innerRadius = null;
        AnimatableFloatValue outerRoundedness = null;
        AnimatableFloatValue innerRoundedness = null;
        boolean hidden = false;
        // The flag starts true when the version argument is 3. A "d" key replaces it, so
        // cts3Version 3 with d equal to 1 ends up not reversed.
        boolean reversed = (cts3Version == 3);
        while (reader.hasNext()) {
            switch (reader.selectName(fieldNames)) {
                case 0: {
                    name = reader.nextString();
                    continue;
                }
                case 1: {
                    type = PolystarShape.Type.forValue(reader.nextInt());
                    continue;
                }
                case 2: {
                    // Passing false keeps the value unscaled. The radii below use the two-argument
                    // form, which scales by screen density.
                    points = AnimatableValueParser.parseFloat(reader, composition, false);
                    continue;
                }
                case 4: {
                    rotation = AnimatableValueParser.parseFloat(reader, composition, false);
                    continue;
                }
                // The cases are not in table order, but each one still matches its index, so "p"
                // at index 3 is the position.
                case 3: {
                    position = parsePosition(reader, composition);
                    continue;
                }
                case 5: {
                    // Both radii are parsed with density scaling, unlike the point count, rotation
                    // and roundedness values.
                    outerRadius = AnimatableValueParser.parseFloat(reader, composition);
                    continue;
                }
                case 7: {
                    innerRadius = AnimatableValueParser.parseFloat(reader, composition);
                    continue;
                }
                case 6: {
                    outerRoundedness = AnimatableValueParser.parseFloat(reader, composition, false);
                    continue;
                }
                case 8: {
                    innerRoundedness = AnimatableValueParser.parseFloat(reader, composition, false);
                    continue;
                }
                case 9: {
                    hidden = reader.nextBoolean();
                    continue;
                }
                case 10: {
                    reversed = reader.nextInt() == 3;
                    continue;
                }
                default: {
                    // Unknown keys are skipped together with their values, so unrecognised fields
                    // are ignored.
                    reader.skipName();
                    reader.skipValue();
                    continue;
                }
            }
        }
        // The constructor takes inner before outer for both radius and roundedness, the reverse of
        // parse order. Swapping these arguments would silently swap the values.
        return new PolystarShape(name, type, points, position, rotation, innerRadius, outerRadius, innerRoundedness, outerRoundedness, hidden, reversed);
    }

    /**
     * "k" holds the whole position, while "x" and "y" hold split components. They map to cases 0,
     * 1 and 2 below.
     */
    private static final JsonReader.Options positionNames = JsonReader.Options.of("k", "x", "y");

    /**
     * The position's wrapper object: its "k" holds the point or its keyframes; split positions
     * give "x" and "y" (Lottie's parseSplitPath, which is not public).
     */
    private static AnimatableValue<PointF, PointF> parsePosition(JsonReader reader, LottieComposition composition) throws IOException {
        AnimatablePathValue path = null;
        AnimatableFloatValue x = null;
        AnimatableFloatValue y = null;
        // Unlike parse, this consumes the position object's own braces, so the reader ends just
        // after that object.
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(positionNames)) {
                case 0:
                    path = AnimatablePathValueParser.parse(reader, composition);
                    break;
                case 1:
                    x = AnimatableValueParser.parseFloat(reader, composition);
                    break;
                case 2:
                    y = AnimatableValueParser.parseFloat(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // A "k" path wins when present. Otherwise a split value is built from x and y, either of
        // which is null if its key was absent.
        return path != null ? path : new AnimatableSplitDimensionPathValue(x, y);
    }
}
