/*
 * Keeps one process-wide FIFO queue of video upload tasks and runs them one at a time through
 * VideoUploadManager. The head of the queue is the task being run; tasks behind it wait as
 * PENDING. The add methods validate each task, fill it with metadata read from the file and reject
 * duplicates. Each add then either starts the task at once, if the queue was empty, or reports
 * PENDING. When the running task reaches SUCCESS, FAILED or CANCEL, the listener built in
 * executeVideoUploadTaskFromDeque polls it and starts the next one. Cancel removes a waiting task
 * directly and hands a running one to VideoUploadManager.
 */
package ctrip.business.videoupload.manager

import android.media.MediaMetadataRetriever
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_TASK_NOT_FOUND
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UPLOADING_EXIST
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_USER_CANCEL
import ctrip.business.videoupload.bean.VideoFileUploadStatus
import ctrip.business.videoupload.bean.VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_CANCEL
import ctrip.business.videoupload.bean.VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_COMPRESSING
import ctrip.business.videoupload.bean.VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED
import ctrip.business.videoupload.bean.VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_IDLE
import ctrip.business.videoupload.bean.VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_PENDING
import ctrip.business.videoupload.bean.VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_SUCCESS
import ctrip.business.videoupload.bean.VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_UPLOADING
import ctrip.business.videoupload.bean.VideoResolution
import ctrip.business.videoupload.bean.VideoUploadCancelResult
import ctrip.business.videoupload.bean.VideoUploadTask
import ctrip.business.videoupload.bean.VideoUploadTaskInfo
import ctrip.business.videoupload.bean.VideoUploadTaskParam
import ctrip.business.videoupload.manager.VideoUploadManager.IVideoUploadListener
import ctrip.business.videoupload.util.VideoUploadSharkUtil
import ctrip.business.videoupload.util.VideoUploadStatusChangeUtil
import ctrip.business.videoupload.util.VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo
import ctrip.business.videoupload.util.VideoUploadTraceUtil.clearTrulyUploadVideoInfo
import ctrip.business.videoupload.util.VideoUploadTraceUtil.traceVideoFileUploadAddTask
import ctrip.business.videoupload.util.VideoUploadTraceUtil.traceVideoFileUploadCancelCall
import ctrip.business.videoupload.util.VideoUploadTraceUtil.traceVideoFileUploadConditionCheckFailed
import ctrip.business.videoupload.util.VideoUploadTraceUtil.traceVideoFileUploadMethodCall
import ctrip.business.videoupload.util.VideoUploadTraceUtil.traceVideoFileUploadTaskStatus
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue

class VideoUploadTaskManager {

    /**
     * Holds every accepted task in arrival order. The head is the task handed to
     * VideoUploadManager and stays in the queue until its upload ends or it is skipped. Channel
     * and path are matched case-insensitively against this queue to find duplicates and cancel
     * targets.
     */
    private val videoUploadTasks: ConcurrentLinkedQueue<VideoUploadTask> = ConcurrentLinkedQueue()

    /**
     * Makes the empty check and offer of a new task atomic with the poll of a finished head, so
     * exactly one side starts the next task. Held only around queue operations.
     */
    private val queueLock = Any()


    /**
     * Holds the single instance, which is created when Holder is first accessed; getInstance is
     * the way callers obtain it.
     */
    object Holder {
        val INSTANCE = VideoUploadTaskManager()
    }

    companion object {
        @JvmStatic
        fun getInstance() = Holder.INSTANCE
    }


    /**
     * Starts the head task, or discards heads that cannot run and recurses to the next. The
     * listener passed on forwards progress to the task's own listener and drives the queue forward
     * when a status ends the task.
     */
    private fun executeVideoUploadTaskFromDeque() {
        if (videoUploadTasks.isEmpty()) {
            return
        }
        // peek can still return null if another thread drained the queue after the isEmpty check.
        val videoUploadTask = videoUploadTasks.peek()

            ?: return
        // A head that is no longer PENDING or IDLE, for example one that already ended, is dropped
        // and the next head is tried, so the queue never stalls on it.
        if (videoUploadTask.uploadStatus != VIDEO_FILE_UPLOAD_STATUS_PENDING
            && videoUploadTask.uploadStatus != VIDEO_FILE_UPLOAD_STATUS_IDLE
        ) {
            videoUploadTasks.poll()
            executeVideoUploadTaskFromDeque()
            return
        }
        // The task stays at the head while VideoUploadManager runs it; all further queue movement
        // for this task happens in the callbacks below.
        VideoUploadManager.getInstance()
            .uploadVideoFileWithPermissionCheck(videoUploadTask, object :
                VideoUploadManager.IVideoUploadListener {
                override fun onSingleBlockUploadProgressChange(
                    blockIndex: Int,
                    progress: Long,
                    total: Long,
                    isUserPause: Boolean
                ) {
                    videoUploadTask.uploadListener?.onSingleBlockUploadProgressChange(
                        blockIndex,
                        progress, total, isUserPause
                    )
                }

                override fun onUploadProgressChange(
                    progress: Long,
                    total: Long,
                    isUserPause: Boolean
                ) {
                    videoUploadTask.uploadListener?.onUploadProgressChange(
                        progress,
                        total, isUserPause
                    )
                }

                // Status callbacks both notify the task's listener and advance the queue. The
                // listener call is posted to the UI thread, so it may run after the queue
                // bookkeeping below has already moved on.
                override fun <T> onUploadStatusChange(videoFileUploadStatus: VideoFileUploadStatus, data: T) {
                    ThreadUtils.runOnUiThread {
                        videoUploadTask.uploadListener?.onUploadStatusChange(
                            videoFileUploadStatus,
                            data
                        )
                    }
                    // Recording the status on the task lets cancelCurrentVideoUpload tell an
                    // uploading or compressing task apart from a waiting one.
                    videoUploadTask.uploadStatus = videoFileUploadStatus
                    // A callback whose info names a different channel or file than this task is
                    // treated as a mismatch. The head is dropped and the next task starts without
                    // waiting for an end status.
                    if (data is VideoUploadTaskInfo) {
                        val channel = videoUploadTask.channel
                        if (channel != null && !channel.equals(data.channel, ignoreCase = true)) {
                            //task info is not right
                            videoUploadTasks.poll()
                            executeVideoUploadTaskFromDeque()
                            return
                        }
                        val filePath = videoUploadTask.filePath
                        if (filePath != null && !filePath.equals(data.filePath, ignoreCase = true)) {
                            //task info is not right
                            videoUploadTasks.poll()
                            executeVideoUploadTaskFromDeque()
                            return
                        }
                    }
                    //if upload end
                    if (videoFileUploadStatus == VIDEO_FILE_UPLOAD_STATUS_SUCCESS
                        || videoFileUploadStatus == VIDEO_FILE_UPLOAD_STATUS_FAILED
                        || videoFileUploadStatus == VIDEO_FILE_UPLOAD_STATUS_CANCEL
                    ) {
                        // Example: with queue [A, B], A ending polls A, sees B and starts it. With
                        // queue [A] the queue becomes empty and hasNext is false, so the next add
                        // finds it empty and starts its own task.
                        val hasNext = synchronized(queueLock) {
                            videoUploadTasks.poll()
                            videoUploadTasks.isNotEmpty()
                        }
                        // Runs for every end status, before the next task is started.
                        clearTrulyUploadVideoInfo()
                        if (hasNext) executeVideoUploadTaskFromDeque()
                    }
                }

                override fun onVideoEditorProgressChange(progress: Float, isCallBackCancel: Boolean) {
                    videoUploadTask.uploadListener?.onVideoEditorProgressChange(
                        progress, isCallBackCancel
                    )
                }
            })
    }

    /** 读取视频的时长、宽高、码率与帧率，写入 task */
    private fun getVideoFileBaseInfo(videoUploadTask: VideoUploadTask?, filePath: String?) {
        if (filePath == null || videoUploadTask == null) {
            return
        }
        // A missing file skips the retriever entirely, so the task keeps whatever metadata values
        // it already had.
        if (!File(filePath).exists()) {
            return
        }
        var contentLength: Long = 0
        var width: Long = 0
        var height: Long = 0
        var bitrate: Long = 0
        var videoFrameRate: Long = 0
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            val length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            contentLength = if (length != null) java.lang.Long.parseLong(length) else 0
            val videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            width = if (videoWidth != null) java.lang.Long.parseLong(videoWidth) else 0
            val videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            height = if (videoHeight != null) java.lang.Long.parseLong(videoHeight) else 0
            val videoBitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            bitrate = if (videoBitrate != null) java.lang.Long.parseLong(videoBitrate) else 0
            // Frame count is read in its own try, so a failure here only loses the frame rate and
            // keeps the other four values.
            try {
                val videoFrameCount =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                val frameCount = if (videoFrameCount != null) java.lang.Long.parseLong(videoFrameCount) else 0
                if (contentLength > 0 && frameCount > 0) {
                    // Frames per second from frames per millisecond. Example: 900 frames over
                    // 30000 ms gives 900 / 30000 * 1000 = 30. A zero duration or zero frame count
                    // leaves it at 0.
                    videoFrameRate = (frameCount * 1.0f / contentLength * 1000).toLong()
                }
            } catch (ignore: Exception) {
            }

        } catch (ignore: Exception) {
        } finally {
            try {
                // The retriever is released on every path, including after a parse failure.
                retriever.release()
            } catch (ignore: Exception) {
            }
        }
        videoUploadTask.fileLength = contentLength
        videoUploadTask.originalWidth = width
        videoUploadTask.originalHeight = height
        videoUploadTask.originalBitrate = bitrate
        videoUploadTask.originVideoFrameRate = videoFrameRate
    }

    /** 用于单个增加 task 的情况
     *  @param filePath 文件路径
     *  @param maxVideoSizeMb 最大视频大小 默认为 1073741824L
     *  @param maxResolution 视频最大分辨率 默认为 1080p
     */
    @Synchronized
    @JvmOverloads
    fun addVideoUploadTask(
        bizType: String?, channel: String?, filePath: String?,
        maxVideoSizeMb: Long = 1073741824L,
        withoutCompress: Boolean = false,
        maxResolution: VideoResolution? = VideoResolution.RESOLUTION_1080P,
        videoUploadListener: IVideoUploadListener?
    ) {
        // Packs the size, compression and resolution options into a VideoUploadTaskParam and goes
        // through the main single-task add.
        addVideoUploadTask(
            bizType, channel, filePath, VideoUploadTaskParam.Builder()
                .setMaxUploadSize(maxVideoSizeMb)
                .setWithoutCompress(withoutCompress)
                .setVideoResolution(maxResolution)
                .build(), videoUploadListener
        )
    }

    /** 用于单个增加 task 的情况
     *  @param filePath 文件路径
     */
    @Synchronized
    fun addVideoUploadTask(
        bizType: String?,
        channel: String?,
        filePath: String?,
        taskParam: VideoUploadTaskParam?,
        videoUploadListener: IVideoUploadListener?
    ) {
        // Main entry for one file. Failures are reported to the listener as FAILED and never
        // thrown.
        traceVideoFileUploadAddTask(bizType, channel, filePath)
        val videoUploadTask =
            VideoUploadTask(bizType, channel, filePath, taskParam)
        videoUploadTask.uploadListener = videoUploadListener
        // Metadata is read before validation, so even a rejected task is traced with its file
        // length, size and bitrate.
        getVideoFileBaseInfo(videoUploadTask, filePath)
        traceVideoFileUploadMethodCall(
            bizType,
            channel,
            filePath,
            videoUploadTask.originalFilename,
            if (filePath != null && File(filePath).exists()) File(filePath).length() else 0,
            videoUploadTask.fileLength,
            videoUploadTask.originalWidth,
            videoUploadTask.originalHeight,
            videoUploadTask.originalBitrate
        )
        var message: VideoFileUploadErrorMessage
        // The task's own channel and path are checked. A null or empty value of either fails with
        // PARAM_ERROR before the queue is touched.
        if (null == videoUploadTask.channel || videoUploadTask.channel.isEmpty()
            || null == videoUploadTask.filePath || videoUploadTask.filePath.isEmpty()
        ) {
            message = VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR
            traceVideoFileUploadConditionCheckFailed(
                videoUploadTask.bizType,
                message.errorDetail,
                videoUploadTask.channel,
                videoUploadTask.filePath,
                if (videoUploadTask.filePath != null && File(videoUploadTask.filePath).exists()) File(videoUploadTask.filePath).length() else 0
            )
            VideoUploadStatusChangeUtil.onUploadStatusChange(
                videoUploadTask.uploadListener,
                VIDEO_FILE_UPLOAD_STATUS_FAILED,
                combineVideoUploadTaskInfo(
                    videoUploadTask.channel, videoUploadTask.filePath,
                    message.errorDetail,
                    VideoUploadSharkUtil.getVideoUploadResultToastMessage(message)
                )
            )
            return
        }
        // A task with the same channel and path, compared ignoring case, anywhere in the queue
        // counts as a duplicate, whether it is running or waiting.
        val task = videoUploadTasks.firstOrNull { task: VideoUploadTask ->
            videoUploadTask.channel.equals(task.channel, true) && videoUploadTask.filePath.equals(
                task.filePath,
                true
            )
        }
        if (null != task) {
            message = VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UPLOADING_EXIST
            traceVideoFileUploadConditionCheckFailed(
                videoUploadTask.bizType,
                message.errorDetail,
                videoUploadTask.channel,
                videoUploadTask.filePath,
                File(videoUploadTask.filePath).length()
            )
            VideoUploadStatusChangeUtil.onUploadStatusChange(
                videoUploadTask.uploadListener,
                VIDEO_FILE_UPLOAD_STATUS_FAILED,
                combineVideoUploadTaskInfo(
                    videoUploadTask.channel, videoUploadTask.filePath,
                    message.errorDetail,
                    VideoUploadSharkUtil.getVideoUploadResultToastMessage(message)
                )
            )
            return
        }
        // An empty queue means no task is running, so this task becomes the head and starts at
        // once, keeping the status it was created with. Otherwise it is marked PENDING before the
        // offer, so executeVideoUploadTaskFromDeque will later accept it as a head.
        val startNow = synchronized(queueLock) {
            val isEmpty = videoUploadTasks.isEmpty()
            if (!isEmpty) videoUploadTask.uploadStatus = VIDEO_FILE_UPLOAD_STATUS_PENDING
            videoUploadTasks.offer(videoUploadTask)
            isEmpty
        }
        if (startNow) {
            traceVideoFileUploadTaskStatus(videoUploadTask.channel, videoUploadTask.filePath, "executeTask")
            // Only the caller that found the queue empty starts execution; later tasks are started
            // by the running task's end callback.
            executeVideoUploadTaskFromDeque()
        } else {
            traceVideoFileUploadTaskStatus(videoUploadTask.channel, videoUploadTask.filePath, "addToTasks")
            // A queued task gets an immediate PENDING notice carrying its channel, path and the
            // status message.
            val waitForVideoUploadStatus = VIDEO_FILE_UPLOAD_STATUS_PENDING
            val videoUploadTaskInfo = VideoUploadTaskInfo()
            videoUploadTaskInfo.channel = videoUploadTask.channel
            videoUploadTaskInfo.filePath = videoUploadTask.filePath
            videoUploadTaskInfo.errorMessage = waitForVideoUploadStatus.message
            VideoUploadStatusChangeUtil.onUploadStatusChange(
                videoUploadTask.uploadListener,
                waitForVideoUploadStatus, videoUploadTaskInfo
            )
        }
    }


    /** 用于 批量添加 task 的情况
     *  @param maxVideoSizeMb 最大视频大小 默认为 1073741824L
     *  @param maxResolution 视频最大分辨率 默认为 1080p
     */
    @Synchronized
    @JvmOverloads
    fun addVideoUploadTask(
        bizType: String?, channel: String?, filePaths: List<String>?,
        maxVideoSizeMb: Long = 1073741824L,
        withoutCompress: Boolean = false,
        maxResolution: VideoResolution? = VideoResolution.RESOLUTION_1080P,
        videoUploadListener: IVideoUploadListener?
    ) {
        // A null or empty list fails once with PARAM_ERROR, carrying the channel and no path.
        // Otherwise each path is added on its own, so some files can be accepted while others
        // fail, all reporting to the same listener.
        if (filePaths.isNullOrEmpty()) {
            val message = VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR
            VideoUploadStatusChangeUtil.onUploadStatusChange(
                videoUploadListener,
                VIDEO_FILE_UPLOAD_STATUS_FAILED,
                combineVideoUploadTaskInfo(
                    channel, null, message.errorDetail,
                    VideoUploadSharkUtil.getVideoUploadResultToastMessage(message)
                )
            )
            return
        }
        for (filePath in filePaths) {
            addVideoUploadTask(
                bizType,
                channel,
                filePath,
                maxVideoSizeMb,
                withoutCompress,
                maxResolution,
                videoUploadListener
            )
        }
    }

    /**
     * Uses the default size value and passes a null resolution rather than the 1080p default of
     * the fuller overload.
     */
    fun addVideoUploadTask(
        bizType: String?, channel: String?, filePaths: List<String>?,
        withoutCompress: Boolean = false,
        videoUploadListener: IVideoUploadListener?
    ) {
        addVideoUploadTask(
            bizType,
            channel,
            filePaths,
            1073741824L,
            withoutCompress,
            null,
            videoUploadListener
        )
    }

    /**
     * Single-file form with the default size value and a null resolution.
     */
    @Synchronized
    fun addVideoUploadTask(
        bizType: String?,
        channel: String?,
        filePath: String?,
        withoutCompress: Boolean = false,
        videoUploadListener: IVideoUploadListener?
    ) {
        addVideoUploadTask(
            bizType,
            channel,
            filePath,
            1073741824L,
            withoutCompress,
            null,
            videoUploadListener
        )
    }


    /** 用于 批量添加 task 的情况
     * @param param 上传的 task 参数
     * */
    @Synchronized
    fun addVideoUploadTask(
        bizType: String?,
        channel: String?,
        filePaths: List<String>?,
        param: VideoUploadTaskParam?,
        videoUploadListener: IVideoUploadListener?
    ) {
        // Only an empty, non-null list reports PARAM_ERROR; a null list adds nothing and reports
        // nothing.
        if (null != filePaths && filePaths.isEmpty()) {
            val message = VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR
            VideoUploadStatusChangeUtil.onUploadStatusChange(
                videoUploadListener,
                VIDEO_FILE_UPLOAD_STATUS_FAILED,
                combineVideoUploadTaskInfo(
                    null, null, message.errorDetail,
                    VideoUploadSharkUtil.getVideoUploadResultToastMessage(message)
                )
            )
            return
        }
        filePaths?.forEach {
            // Every file shares the same param object and listener.
            addVideoUploadTask(bizType, channel, it, param, videoUploadListener)
        }
    }

    /** 取消上传：未开始的任务直接从队列移除，上传或压缩中的任务交给 VideoUploadManager 取消 */
    @Synchronized
    @JvmOverloads
    fun cancelCurrentVideoUpload(
        bizType: String?,
        channel: String?,
        filePath: String?,
        cancelListener: VideoUploadManager.IVideoUploadCancelListener? = null
    ) {
        // Cancellation needs both channel and path to be non-empty. Only the first matching task
        // in queue order is acted on, and exactly one result is sent to cancelListener on every
        // path that reaches it.
        traceVideoFileUploadCancelCall(channel, filePath, if (filePath != null) File(filePath).length() else 0)
        if (!channel.isNullOrEmpty() && !filePath.isNullOrEmpty()) {
            // The queue's iterator supports remove, so a waiting task can be taken out during the
            // scan.
            val iterator = videoUploadTasks.iterator()
            while (iterator.hasNext()) {
                val task = iterator.next()
                if (channel.equals(task.channel, true) && filePath.equals(task.filePath, true)) {
                    // A waiting task (not the running head, not uploading or compressing) is
                    // removed from the queue here. Its own listener gets CANCEL and the cancel
                    // listener gets SUCCESS.
                    if (task.uploadStatus != VIDEO_FILE_UPLOAD_STATUS_UPLOADING
                        && task.uploadStatus != VIDEO_FILE_UPLOAD_STATUS_COMPRESSING
                        && task !== videoUploadTasks.peek()
                    ) {
                        val message = VIDEO_FILE_UPLOAD_ERROR_MESSAGE_USER_CANCEL
                        traceVideoFileUploadConditionCheckFailed(
                            bizType,
                            message.errorDetail,
                            channel,
                            filePath,
                            File(filePath).length()
                        )
                        VideoUploadStatusChangeUtil.onUploadStatusChange(
                            task.uploadListener,
                            VIDEO_FILE_UPLOAD_STATUS_CANCEL,
                            combineVideoUploadTaskInfo(
                                channel, filePath,
                                message.errorDetail,
                                VideoUploadSharkUtil.getVideoUploadResultToastMessage(message)
                            )
                        )
                        cancelListener?.onCancelResult(
                            VideoUploadCancelResult.VIDEO_UPLOAD_CANCEL_RESULT_SUCCESS,
                            VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail
                        )
                        // Removing a waiting task never affects the running head, so no new task
                        // needs to be started here.
                        iterator.remove()
                    } else {
                        // For the running task, the result reaches cancelListener through
                        // VideoUploadManager. Any CANCEL status that follows goes through the
                        // listener in executeVideoUploadTaskFromDeque, which polls the head and
                        // starts the next task.
                        VideoUploadManager.getInstance()
                            .cancelVideoUpload(task, channel, filePath, task.originalFilename, cancelListener)
                    }
                    return
                }
            }
            // The scan found no task with this channel and path.
            cancelListener?.onCancelResult(
                VideoUploadCancelResult.VIDEO_UPLOAD_CANCEL_RESULT_FAILED,
                VIDEO_FILE_UPLOAD_ERROR_MESSAGE_TASK_NOT_FOUND.errorDetail
            )
            return
        }
        // Reached only when channel or path is null or empty.
        cancelListener?.onCancelResult(
            VideoUploadCancelResult.VIDEO_UPLOAD_CANCEL_RESULT_FAILED,
            VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail
        )
    }

}
