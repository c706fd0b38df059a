/*
 * Listener whose onContextAvailable callback ignores the supplied context entirely.
 */
package unnamed

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener

class ContextAvailableHook : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
    }
}
