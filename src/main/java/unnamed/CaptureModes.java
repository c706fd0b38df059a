/*
 * Helpers for an int bitmask where 1 is PREVIEW, 2 VIDEO_CAPTURE and 4 IMAGE_CAPTURE.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CaptureModes {
    @NonNull
    public static String flagsToString(int flags) {
        // Names always come out as IMAGE_CAPTURE, PREVIEW, VIDEO_CAPTURE, so 7 gives
        // "IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE" and 0 gives "".
        List<String> flagsStr = new ArrayList<>();
        if ((flags & 4) != 0) {
            flagsStr.add("IMAGE_CAPTURE");
        }
        if ((flags & 1) != 0) {
            flagsStr.add("PREVIEW");
        }
        if ((flags & 2) != 0) {
            flagsStr.add("VIDEO_CAPTURE");
        }
        return String.join("|", flagsStr);
    }

    public static int bitCount(int flags) {
        int count = 0;
        int mask = 0b1;
        while (flags != 0) {
            // Adds the lowest bit each pass, so 5 (binary 101) counts 1, 0, 1 for 2.
            count += flags & mask;
            flags >>= 1;
        }
        return count;
    }

    public static boolean hasFlags(int flags, int flagsToCheck) {
        // True only if every bit of flagsToCheck is set; a flagsToCheck of 0 is always true.
        return (flags & flagsToCheck) == flagsToCheck;
    }
}
