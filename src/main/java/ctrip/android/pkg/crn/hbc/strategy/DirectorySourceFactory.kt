/*
 * Maps each directory type to a new strategy instance. The exhaustive when needs an entry for any
 * type added to the enum.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.crn.hbc.DirectoryType

object DirectorySourceFactory {
    fun getDirectorySource(type: DirectoryType): HermesStrategy {
        return when (type) {
            DirectoryType.ASSET -> AssetHermesStrategy()
            DirectoryType.WORK -> WorkHermesStratregy()
            DirectoryType.BAK -> BakHermesStrategy()
            DirectoryType.DOWNLOAD -> DownloadHermesStrategy()
        }
    }
}
