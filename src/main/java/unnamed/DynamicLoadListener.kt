/*
 * Declares one callback reporting a bundle's load status, load id and paths, where totalPath may
 * be null.
 */
package unnamed

import ctrip.android.dynamic.status.DynamicLoadStatus

interface DynamicLoadListener {

    fun onLoadStatus(status: DynamicLoadStatus, bundleName: String, loadId: String, localPath: String, totalPath: String?)

}
