/*
 * Bundles an integer result, a package error defaulting to Unknown, a merge code and intermediate.
 */
package ctrip.android.pkg.common.merge

import ctrip.android.pkg.PackageError

data class MergeResult(
    var ret: Int = 0,
    var retError: PackageError = PackageError.Unknown,
    var mergeErrorCode: Int = 0,
    var intermediate: MergeIntermediate? = null
)
