/*
 * Marker wrapper that getAccessibleContext returns and findFistAccessibleContextWrapper looks for.
 */
package ctrip.android.basebusiness.accessible

import android.content.Context
import android.content.MutableContextWrapper

class AccessibleContextWrapper(baseContext: Context) : MutableContextWrapper(baseContext) {
}
