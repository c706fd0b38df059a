/*
 * Reads a property's keyframe data from a Lottie JSON reader into a list of Keyframe objects, then
 * links neighbouring keyframes. Depending on the tokens reader.F() reports for the "k" value,
 * parseKeyframes builds either one keyframe from an array that starts with a NUMBER, one keyframe
 * per element of any other array, or one keyframe from a non-array value. linkKeyframes then fills
 * each keyframe's end frame, and any missing end value, from its successor.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

public class KeyframeParser {
    /**
     * Only "k" is selected, so it maps to case 0 in parseKeyframes and every other name falls to
     * the default branch.
     */
    public static JsonReader.Options NAMES = JsonReader.Options.of("k");

    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition,
                                                float scale, ValueParser<T> valueParser, boolean hasMultipleDimensions) throws EOFException {
        List<Keyframe<T>> keyframes = new ArrayList<>();

        // A STRING token here yields only a warning on the composition and an empty list, returned
        // before linkKeyframes runs.
        if (reader.F() == JsonReader.Token.STRING) {
            composition.addWarning("Lottie doesn't support expressions.");
            return keyframes;
        }

        reader.e();
        while (reader.q()) {
            switch (reader.J(NAMES)) {
                case 0:
                    if (reader.F() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.c();

                        // A NUMBER right after BEGIN_ARRAY means the whole array is one value, so
                        // a single keyframe is parsed with the fifth argument false; otherwise
                        // each element is parsed with true.
                        if (reader.F() == JsonReader.Token.NUMBER) {
                            Keyframe<T> k = SingleKeyframeParser.parse(reader, composition, scale, valueParser, false, hasMultipleDimensions);
                            keyframes.add(k);

                        } else {
                            while (reader.q()) {
                                Keyframe<T> k = SingleKeyframeParser.parse(reader, composition, scale, valueParser, true, hasMultipleDimensions);
                                keyframes.add(k);

                            }
                        }
                        reader.f();
                    } else {
                        Keyframe<T> k = SingleKeyframeParser.parse(reader, composition, scale, valueParser, false, hasMultipleDimensions);
                        keyframes.add(k);
                    }
                    break;
                default:
                    // Names other than "k" are passed to reader.M() so the loop can move on to the
                    // next name.
                    reader.M();

            }
        }
        reader.g();

        linkKeyframes(keyframes);
        return keyframes;
    }

    /**
     * Sets each keyframe's end frame, and a missing end value, from the keyframe after it.
     * An incomplete last keyframe is removed unless it is the only one.
     */
    public static <T> void linkKeyframes(List<? extends Keyframe<T>> keyframes) {
        // Stops one short of the end because each step reads the next keyframe. For example, start
        // frames 0, 10 and 25 give end frames 10 and 25 to the first two, and the last keeps its
        // own end frame.
        for (int i = 0; i < keyframes.size() - 1; i++) {
            Keyframe<T> thisKeyframe = keyframes.get(i);
            Keyframe<T> nextKeyframe = keyframes.get(i + 1);
            thisKeyframe.endFrame = nextKeyframe.startFrame;

            if (thisKeyframe.endValue == null && nextKeyframe.startValue != null) {
                thisKeyframe.endValue = nextKeyframe.startValue;
                // A PathKeyframe whose end value was just filled in has computePath called again.
                if (thisKeyframe instanceof PathKeyframe) {
                    ((PathKeyframe) thisKeyframe).computePath();
                }
            }
        }

        // Needs a non-empty list; with none, get(size - 1) throws IndexOutOfBoundsException.
        Keyframe<T> lastKeyframe = keyframes.get(keyframes.size() - 1);
        if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null) && keyframes.size() > 1) {
            keyframes.remove(lastKeyframe);
        }
    }
}
