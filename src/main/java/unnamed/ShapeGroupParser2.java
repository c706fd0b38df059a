/*
 * Reads the fields of one shape-group JSON object into a ShapePath.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;

public class ShapeGroupParser2 {

    public static JsonReader.Options NAMES = JsonReader.Options.of("nm", "ind", "ks", "hd");

    /**
     * Reads the name, index, shape data and hidden flag from the keys of the current object.
     * Unknown keys are skipped, and absent keys leave null, 0 or false. The caller must position
     * the reader inside the object and close it, since only hasNext is used here.
     */
    public static ShapePath parse(JsonReader reader, LottieComposition composition)
            throws EOFException {
        String name = null;
        ShapeModel transform = null;
        int index = 0;
        boolean hidden = false;

        while (reader.hasNext()) {
            // The case numbers follow the order of the keys in NAMES.
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    index = reader.nextInt();
                    break;
                case 2:
                    transform = AnimatableValueParser.parseShapeData(reader, composition);
                    break;
                case 3:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
            }
        }

        return new ShapePath(name, index, transform, hidden);
    }
}
