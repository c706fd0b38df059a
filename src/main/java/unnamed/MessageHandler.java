package unnamed;

import android.content.Context;
import android.content.Intent;

public interface MessageHandler {

    /**
     * Converts an activity result into a Message2. The data Intent may be null when the result
     * carries none.
     */
    Message2 parseResult(Context context, int resultCode, Intent data);
}
