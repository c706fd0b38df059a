/*
 * Holds the settings for one video upload task. The constructor is private, so instances come only
 * from Builder. The builder creates a single instance when it is made, each setter changes that
 * instance and returns the builder for chaining, and build hands it out. The defaults are 1080P,
 * auth check off, compression on and a size limit of 1024³ = 1,073,741,824.
 */
package ctrip.business.videoupload.bean

import ctrip.foundation.ProguardKeep

@ProguardKeep
class VideoUploadTaskParam private constructor(){
    /**
     * Never null, because setVideoResolution maps null back to this default.
     */
    var videoResolution: VideoResolution = VideoResolution.RESOLUTION_1080P

    /** 签名使用 */
    var auth: String? = null

    /** 是否经过同步标准化 */
    var syncStandardize: Boolean = false

    /** 是否使用auth校验 */
    var withAuthCheck = false

    /** 原始文件名 */
    var originalFilename: String? = null

    /** 是否不压缩视频进行上传*/
    var withoutCompress:Boolean = false

    var maxUploadSize:Long = DEFAULT_MAX_UPLOAD_SIZE

    companion object{
        const val DEFAULT_MAX_UPLOAD_SIZE:Long = 1024L * 1024L * 1024L  // 默认最大单文件上传数是1GB

    }

    class Builder {
        private val videoUploadTaskParam: VideoUploadTaskParam = VideoUploadTaskParam()
        /**
         * No range check is applied, so zero or negative values are stored as given.
         */
        fun setMaxUploadSize(maxUploadSize: Long):Builder{
            videoUploadTaskParam.maxUploadSize = maxUploadSize
            return this
        }

        fun setVideoResolution(resolution: VideoResolution?): Builder {
            videoUploadTaskParam.videoResolution = resolution ?: VideoResolution.RESOLUTION_1080P
            return this
        }

        fun setSyncStandardize(syncStandardize: Boolean): Builder{
            videoUploadTaskParam.syncStandardize = syncStandardize
            return this
        }


        fun setWithAuthCheck(withAuthCheck: Boolean): Builder{
            videoUploadTaskParam.withAuthCheck = withAuthCheck
            return this
        }


        fun setOriginalFilename(originalFilename: String?): Builder{
            videoUploadTaskParam.originalFilename = originalFilename
            return this
        }

        fun setAuth(auth: String?): Builder{
            videoUploadTaskParam.auth = auth
            return this
        }

        fun setWithoutCompress(withoutCompress: Boolean):Builder{
            videoUploadTaskParam.withoutCompress = withoutCompress
            return this
        }
        /**
         * Returns the builder's own instance rather than a copy, so later setter calls on this
         * builder still change the object already returned.
         */
        fun build(): VideoUploadTaskParam {
            return videoUploadTaskParam
        }
    }
}
