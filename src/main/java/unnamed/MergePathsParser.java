/*
 * Reads one merge-paths object from a Lottie JSON reader, taking its name, mode id and hidden flag
 * and skipping any other key.
 */
package unnamed;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MergePathsParser {
    /**
     * The order here sets the indexes selectName returns: 0 for nm, 1 for mm, 2 for hd.
     */
    public static final JsonReader.Options PROPERTY_KEYS = JsonReader.Options.of("nm", "mm", "hd");

    public static MergePaths parse(JsonReader jsonReader) throws IOException {
        String name = null;
        MergePaths.MergePathsMode mode = null;
        boolean hidden = false;
        // No beginObject or endObject is called here, so the caller must open the object before
        // this and close it after.
        while (jsonReader.hasNext()) {
            int index = jsonReader.selectName(PROPERTY_KEYS);
            if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        // Unmatched keys need both name and value skipped so the reader stays
                        // positioned on the next key.
                        jsonReader.skipName();
                        jsonReader.skipValue();
                    } else {
                        hidden = jsonReader.nextBoolean();
                    }
                } else {
                    mode = MergePaths.MergePathsMode.forId(jsonReader.nextInt());
                }
            } else {
                name = jsonReader.nextString();
            }
        }
        // Missing keys leave name and mode null and hidden false.
        return new MergePaths(name, mode, hidden);
    }
}
