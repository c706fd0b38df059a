package unnamed;

import android.content.Context;
import android.content.Intent;

public interface MessageHandler {

    /**
     * Converts an activity result into an OppoPushMessage. The data Intent may be null when the result
     * carries none.
     */
    OppoPushMessage parseResult(Context context, int resultCode, Intent data);
}
