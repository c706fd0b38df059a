package unnamed;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MergePathsParser {
    /**
     * parse relies on this order: index 0 is nm, 1 is mm, 2 is hd. Reordering the keys changes
     * which branch handles each one.
     */
    public static final JsonReader.Options PROPERTY_KEYS = JsonReader.Options.of("nm", "mm", "hd");

    /**
     * Keys missing from the object leave the name and mode null and hidden false.
     */
    public static MergePaths parse(JsonReader jsonReader) throws IOException {
        String str = null;
        MergePaths.MergePathsMode mergePathsMode = null;
        boolean z = false;
        while (jsonReader.hasNext()) {
            int index = jsonReader.selectName(PROPERTY_KEYS);
            if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        jsonReader.skipName();
                        jsonReader.skipValue();
                    } else {
                        z = jsonReader.nextBoolean();
                    }
                } else {
                    mergePathsMode = MergePaths.MergePathsMode.forId(jsonReader.nextInt());
                }
            } else {
                str = jsonReader.nextString();
            }
        }
        return new MergePaths(str, mergePathsMode, z);
    }
}
