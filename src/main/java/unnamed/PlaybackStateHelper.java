/*
 * Casts an Object to PlaybackState and returns its extras; the cast fails for any other type.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

@RequiresApi(22)
public class PlaybackStateHelper {
    public static Bundle getPlaybackExtras(Object state) {
        return ((PlaybackState)state).getExtras();
    }
}
