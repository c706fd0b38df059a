/*
 * Callback contract that takes an Intent and a Bundle to handle a result.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityResultHandler {
    void handleResult(Intent data, Bundle bundle);
}
