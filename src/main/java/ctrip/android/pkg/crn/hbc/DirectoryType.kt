/*
 * Names the package directories that are each checked for Hermes merge support.
 */
package ctrip.android.pkg.crn.hbc

/**
 * 可判断是否开启hermes合包功能的目录类型
 */
enum class DirectoryType {
    ASSET, WORK, BAK, DOWNLOAD
}
