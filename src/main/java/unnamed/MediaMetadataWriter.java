/*
 * Casts an untyped object to MediaMetadata and writes it into a Parcel, needing API 21 or later.
 */
package unnamed;

import android.media.MediaMetadata;
import android.os.Parcel;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class MediaMetadataWriter {
    public static void writeToParcel(Object mediaMetadata, Parcel dest, int flags) {
        ((MediaMetadata) mediaMetadata).writeToParcel(dest, flags);
    }
}
