package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

/**
 * The start options of an activity opened with custom enter and exit animations.
 */
public final class ActivityOptionsBuilder {

    private ActivityOptionsBuilder() {
    }

    /**
     * The ids are anim resources. Pass the bundle to startActivity along with the intent.
     */
    public static Bundle makeCustomAnimation(Context context, int enterResId, int exitResId) {
        return ActivityOptions.makeCustomAnimation(context, enterResId, exitResId).toBundle();
    }

    public static Bundle make(Context context, int enterResId, int exitResId) {
        return makeCustomAnimation(context, enterResId, exitResId);
    }
}
