package ctrip.android.dynamic.bean

import ctrip.foundation.ProguardKeep

/**
 * 动态包加载所遇到的错误
 *
 * @param message 错误向外暴露字符串
 */
@ProguardKeep
enum class DynamicLoadError(val message: String) {
    //从云获取配置失败
    ERROR_LOAD_SDK_CONFIG_FAILED("LOAD_SDK_CONFIG_FAILED"),

    //网络请求失败
    ERROR_HTTP_REQUEST_FAILED("HTTP_REQUEST_FAILED"),

    //解压文件失败
    ERROR_UNZIP_FILE_FAILED("UNZIP_FILE_FAILED"),

    //zip包md5校验失败
    ERROR_ZIP_MD5_CHECK_FAILED("ZIP_MD5_CHECK_FAILED"),

    //so包md5校验失败
    ERROR_SO_MD5_CHECK_FAILED("SO_MD5_CHECK_FAILED"),

    //so包加载失败
    ERROR_SO_LOAD_FAILED("SO_LOAD_FAILED"),

    //加载任务已经存在
    ERROR_LOAD_ALREADY_EXIST("LOAD_ALREADY_EXIST"),

    //zip资源未准备完成
    ERROR_ZIP_UNREADY("ERROR_ZIP_UNREADY"),

    //本地so包文件夹不存在
    ERROR_SO_FOLDER_NOT_EXIST("SO_FOLDER_NOT_EXIST"),

    //so加载结果校验失败
    ERROR_SO_LOAD_CHECK_FAILED("SO_LOAD_CHECK_FAILED"),

    //本地so包信息校验失败
    ERROR_LOCAL_SO_INFO_CHECK_FAILED("LOCAL_SO_INFO_CHECK_FAILED"),

    //下载最新版包失败
    ERROR_DOWNLOAD_NEWEST_SDK_FAILED("DOWNLOAD_NEWEST_SDK_FAILED")
}
