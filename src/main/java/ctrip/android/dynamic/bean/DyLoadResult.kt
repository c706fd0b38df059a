/*
 * Two-valued outcome of a dynamic load, either success or failure.
 */
package ctrip.android.dynamic.bean

import ctrip.foundation.ProguardKeep

@ProguardKeep
enum class DyLoadResult {
    RESULT_SUCCESS, RESULT_FAILED
}
