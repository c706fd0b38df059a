/*
 * Lets gesture code query views: a child by index, each view's pointer-events setting, and whether
 * a group intercepts touches.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.swmansion.gesturehandler.core.PointerEventsConfig

public interface PointerEventsProvider {
   public abstract fun getChildAt(viewGroup: ViewGroup, int: Int): View
   public abstract fun getPointerEventsConfig(view: View): PointerEventsConfig
   public abstract fun shouldInterceptTouch(viewGroup: ViewGroup): Boolean
}
