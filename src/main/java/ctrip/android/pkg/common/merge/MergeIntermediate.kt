package ctrip.android.pkg.common.merge

import java.io.File

/**
 * Carries state between merge steps. sourceType stays UNKNOWN until the origin is known.
 */
data class MergeIntermediate(
    var originFile: File? = null, //original zip file  原始zip文件
    var originDir: File? = null, //original zip dir  原始dir目录
    var tmpOriginFile: File? = null, ///original tmp file  原始文件
    var mergeWorkDir: File? = null, //merge work dir  merge 工作目录
    var bakPath: String = "", // bak path use to merge a offline pkg
    var sourceType: SourceType = SourceType.UNKNOWN
) {
    enum class SourceType {
        UNKNOWN, //未知
        WORK_DIR, //work目录
        BAK_DIR, //bak目录
        DOWNLOAD_FILE, //文件
        APK_ASSETS  //apk中的Assets包
    }
}
