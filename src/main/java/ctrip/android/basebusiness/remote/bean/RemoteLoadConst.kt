/*
 * Fixed names for key-value storage keys, a broadcast key, and the folder and file names used when
 * saving and unpacking a remote bundle.
 */
package ctrip.android.basebusiness.remote.bean

object RemoteLoadConst {
    const val KV_REMOTE_LOAD_DOMAIN = "remoteLoadDomain"
    const val WEBTOOL_STATE_BROADCAST_KEY = "webtool_state_change"
    const val KV_UNZIP_PATH = "unzipPath"

    /**
     * 保存的文件夹名称
     */
    const val SAVE_ZIP_FOLDER_NAME = "zipFolder"
    const val SAVE_REMOTE_SOURCE_FOLDER_NAME = "remoteSource"
    /**
     * The suffix already includes the leading dot, so it is appended straight onto a base name.
     */
    const val ZIP_FILE_SUFFIX = ".zip"

    /**
     * 原始dex包名
     * 此名称无需修改，无关项目，为固定命名规则
     */
    const val DEX_FILE_NAME = "classes.dex"

    /**
     * 原始so库的文件夹名
     */
    const val NATIVE_LIBS_DIR_NAME = "nativeLibs"

}
