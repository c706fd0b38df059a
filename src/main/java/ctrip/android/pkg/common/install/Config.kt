/*
 * Holds the target path configuration and whether the install source is bundled assets.
 */
package ctrip.android.pkg.common.install

data class Config(
    var pathConfig: PathConfig,
    var isFromAssets: Boolean = false
)
