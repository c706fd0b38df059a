/*
 * Converts a React Native ReadableArray of numbers into a float array. A null input gives null.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;

public class TransformParser {
    public static int copyToFloatArray(ReadableArray source, float[] target) {
        int d = source.size() > target.length ? target.length : source.size();
        for (int i = 0; i < d; i++) {
            target[i] = (float) source.getDouble(i);
        }
        // Returns the source size even when the target was too short. For source 5 and target 3,
        // three values are copied and 5 is returned.
        return source.size();
    }

    public static float[] toFloatArray(ReadableArray readableArray) {
        if (readableArray != null) {
            float[] result = new float[readableArray.size()];
            copyToFloatArray(readableArray, result);
            return result;
        }
        return null;
    }
}
