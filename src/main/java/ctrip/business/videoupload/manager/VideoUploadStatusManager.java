/*
 * Holds one process-wide video upload session in static fields: channel, source path, path of the
 * file actually sent, server uploadId, a status entry per block, byte progress and a retry count.
 * The usual order of calls is this. initVideoUploadStatus records channel and source path.
 * initTrulyUploadFileInfo records the sent file's size and dimensions. setCurrentUploadId stores
 * the server id, builds the block list and caches a VideoFileUploadParam. startFileUpload marks
 * the upload as running. After that come block status and progress updates, and the session ends
 * with fileUploadSuccess or fileUploadFailed. Most methods compare their arguments
 * case-insensitively with the current session and ignore calls for any other task.
 * initRestartVideoUploadStatus rebuilds block state from a server status result so an interrupted
 * upload can resume.
 */
package ctrip.business.videoupload.manager;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.business.videoupload.bean.GetBlockUploadStatusResult;
import ctrip.business.videoupload.bean.VideoBlockUploadStatus;
import ctrip.business.videoupload.bean.VideoFileUploadData;
import ctrip.business.videoupload.bean.VideoFileUploadParam;
import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.util.VideoUploadFileUtil;
import ctrip.business.videoupload.util.VideoUploadLogUtil;
import ctrip.business.videoupload.util.VideoUploadStatusChangeUtil;
import ctrip.business.videoupload.util.VideoUploadTraceUtil;
import ctrip.foundation.ProguardKeep;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>视频上传状态管理类
 */
@ProguardKeep
public class VideoUploadStatusManager {
    /**各个分段的上传状态**/
    private static volatile CopyOnWriteArrayList<VideoFileUploadData> uploadDataList;
    /**当前文件的上传状态**/
    private volatile static VideoFileUploadStatus currentFileUploadStatus = VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_IDLE;

    /**
     * 单个分段允许的最大失败次数，超过则认定为此次上传失败
     */
    private static final int VIDEO_UPLOAD_MAX_FAILED_TIMES = 2;
    /**当前要上传的视频文件的分段数量**/
    private static int currentFileBlockCount;
    /**当前的channel**/
    private static String currentChannel;
    /**当前文件上传ID**/
    private volatile static String currentUploadId;
    /**当前要上传到服务端的视频文件路径，之所以IVideoUploadManager接口的filePath和此变量不一样，是因为视频产生可能需要合成，合成之后会产生一个新的视频文件，所以此变量指向新产生的视频地址**/
    private static String currentTrulyUploadFilePath;
    /**当前上传到文件路径，这里的文件路径是对应到上传接口的filePath**/
    private static String currentFilePath;
    /**当前视频上传的宽度**/
    private static int currentVideoWidth;
    /**当前视频上传的高度**/
    private static int currentVideoHeight;
    /**
     * Total bytes to send: the size of the truly uploaded file, or the server's total_size on
     * restart. While it is 0, updateUploadProgress ignores every update.
     */
    private static long videoTotalLength;
    /**上传状态监听器**/
    private static VideoUploadManager.IVideoUploadListener uploadListener;
    /**当前已经上传成功的视频文件大小**/
    private static long currentLength;
    /**用于存储上一次上传成功后的文件大小，这样上一次的结果会保存下来，当前的上传失败的话，上传的视频文件大小可以恢复到之前成功的时候**/
    private static long currentLengthLastValue;
    /**当前已经重试多少次了**/
    private volatile static int currentRetryCount;
    /**已申请上传的文件参数缓存**/
    private static final List<VideoFileUploadParam> videoFileUploadParamList = new ArrayList<>();

    /**清除已经上传的文件缓存**/
    public static void clearVideoFileUploadParamList(){
        // Removes cached params for every channel and file, while clearVideoUploadStatus removes
        // only the current session's entry.
        videoFileUploadParamList.clear();
    }

    /**
     * Resets the counter that VideoUploadRequestRetryManager raises on each retry.
     */
    public static synchronized void clearRetryInfo(){
        currentRetryCount = 0;
    }

    /**
     * Clears only the three identity fields. uploadId, the block list, progress and the cached
     * params are kept.
     */
    public static synchronized void clearVideoUploadInfo(){
        currentChannel = null;
        currentFilePath = null;
        currentTrulyUploadFilePath = null;
    }

    /**
     * 清除上传的状态数据
     */
    public static synchronized void clearVideoUploadStatus(){
        // Resets blocks and progress first. The identity fields are cleared only after the loop
        // below, because the loop matches entries against them.
        resetVideoUploadStatus();
        VideoFileUploadParam currentParam;
        if(videoFileUploadParamList != null){
            Iterator<VideoFileUploadParam> videoFileUploadParamIterator = videoFileUploadParamList.iterator();
            while(videoFileUploadParamIterator.hasNext()){
                currentParam = videoFileUploadParamIterator.next();
                // An entry is removed only when channel, source path and truly uploaded path all
                // match, ignoring case. Only the first such entry is removed, because of the
                // break.
                if(TextUtils.isEmpty(currentParam.getChannel()) || !currentParam.getChannel().equalsIgnoreCase(currentChannel)){
                    continue;
                }
                if(TextUtils.isEmpty(currentParam.getFilePath()) || !currentParam.getFilePath().equalsIgnoreCase(currentFilePath)){
                    continue;
                }
                if(TextUtils.isEmpty(currentParam.getTrulyUploadFilePath()) || !currentParam.getTrulyUploadFilePath().equalsIgnoreCase(currentTrulyUploadFilePath)){
                    continue;
                }
                videoFileUploadParamIterator.remove();
                break;
            }
        }
        currentUploadId = null;
        currentChannel = null;
        currentFilePath = null;
        currentTrulyUploadFilePath = null;
    }

    private static VideoFileUploadData combineVideoFileUploadData(String uploadId, int defaultIndex, VideoBlockUploadStatus uploadStatus){
        VideoFileUploadData videoFileUploadData = new VideoFileUploadData();
        videoFileUploadData.setUploadId(uploadId);
        videoFileUploadData.setPartIndex(defaultIndex);
        videoFileUploadData.setUploadStatus(uploadStatus);
        return videoFileUploadData;
    }

    /**
     * 根据渠道号和文件路径在此管理类中鉴别当前的task是否是在正常上传的一个task
     * @param channel 渠道号
     * @param filePath 文件路径
     * @return true 正常渠道号和文件路径 false 非当前初始化的渠道号和文件路径
     */
    private static boolean currentTaskCheck(String channel, String filePath){
        // Both arguments must be non-empty and match the current session, ignoring case. For
        // example, "CH" matches a stored "ch".
        return !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(filePath) && channel.equalsIgnoreCase(currentChannel) && filePath.equalsIgnoreCase(currentFilePath);
    }

    /**
     * 检查当前上传任务的参数是否是当前正在运行的上传任务参数
     * @param filePath 上传的文件路径
     * @param trulyUploadFilePath 真正上传的文件路径
     * @param uploadId 上传ID
     * @return true 同当前上传任务一致 false 不同当前上传任务一致
     */
    public static boolean currentUploadFileCheck(String filePath, String trulyUploadFilePath, String uploadId){
        // All three values must be non-empty and match. While currentUploadId is null, this always
        // returns false.
        return !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(uploadId) && !TextUtils.isEmpty(trulyUploadFilePath) && filePath.equalsIgnoreCase(currentFilePath) && trulyUploadFilePath.equalsIgnoreCase(currentTrulyUploadFilePath) && uploadId.equalsIgnoreCase(currentUploadId);
    }


    public static synchronized  void fileUploadFailed(){
        // resetVideoUploadStatus ends by setting IDLE, so after this returns the status reads
        // IDLE, not FAILED. Identity fields and cached params stay as they are.
        setCurrentFileUploadStatus(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED);
        resetVideoUploadStatus();
    }

    public static synchronized boolean fileUploadStatusRepeatCheck(VideoFileUploadStatus newStatus){
        // Returns true when the new status differs from the stored one, so false means the status
        // is a repeat.
        return currentFileUploadStatus != newStatus;
    }

    public static synchronized  void fileUploadSuccess(){
        // clearVideoUploadStatus also resets the status to IDLE and drops this session's cached
        // param and identity.
        setCurrentFileUploadStatus(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_SUCCESS);
        clearVideoUploadStatus();
    }

    public static String getCurrentChannel() {
        return currentChannel;
    }

    public static void setCurrentFileBlockCount(int currentFileBlockCount) {
        VideoUploadStatusManager.currentFileBlockCount = currentFileBlockCount;
    }

    public static int getCurrentFileBlockCount() {
        return currentFileBlockCount;
    }

    public static String getCurrentFilePath() {
        return currentFilePath;
    }


    public synchronized static VideoFileUploadStatus getCurrentFileUploadStatus() {
        return currentFileUploadStatus;
    }

    public static synchronized int getCurrentRetryCount() {
        return currentRetryCount;
    }

    public static String getCurrentTrulyUploadFilePath() {
        return currentTrulyUploadFilePath;
    }

    public static String getCurrentUploadId() {
        return currentUploadId;
    }

    public static int getCurrentVideoHeight(String channel, String filePath) {
        // Returns 0 for any channel or path that is not the current task.
        if(currentTaskCheck(channel, filePath)){
            return currentVideoHeight;
        }else{
            return 0;
        }
    }

    public static int getCurrentVideoWidth(String channel, String filePath) {
        if(currentTaskCheck(channel, filePath)){
            return currentVideoWidth;
        }else{
            return 0;
        }
    }

    /**
     * 获取默认的上传主机
     * @return 上传主机地址
     */
    private static String getDefaultUploadHost(){
        String url;
        // The host depends on the network environment type: FAT and UAT each get their own host,
        // and any other type gets the default host.
        switch (Env.getNetworkEnvType()){
            case FAT:{
                url = "upload.fat.example";
            }break;
            case UAT:{
                url = "upload.uat.example";
            }break;
            default:{
                url = "upload.example";
            }break;
        }
        return url;
    }


    /**
     * <p>通过用户指定的文件路径获取真正要上传的文件路径
     * @param channel 渠道号
     * @param filePath 指定文件路径
     * @return 真正要上传的文件路径
     */
    public synchronized static String getTrulyUploadPath(String channel, String filePath){
        // Returns null when the source file does not exist. On a match in the param cache it also
        // stores the found path in currentTrulyUploadFilePath.
        if(TextUtils.isEmpty(channel) || TextUtils.isEmpty(filePath) || !(new File(filePath)).exists()){//判空
            return null;
        }
        VideoFileUploadParam uploadParam;
        // Only entries added by setCurrentUploadId are searched. The first one whose channel and
        // source path match, ignoring case, wins.
        for(Iterator<VideoFileUploadParam> iterator = videoFileUploadParamList.iterator(); iterator.hasNext(); ){
            uploadParam = iterator.next();
            if(channel.equalsIgnoreCase(uploadParam.getChannel()) && filePath.equalsIgnoreCase(uploadParam.getFilePath())){
                currentTrulyUploadFilePath = uploadParam.getTrulyUploadFilePath();
                return uploadParam.getTrulyUploadFilePath();
            }
        }
        return null;
    }

    public static List<VideoFileUploadData> getUploadDataList() {
        // Returns the live list, not a copy. It is null before setCurrentUploadId or
        // initRestartVideoUploadStatus, and again after a reset.
        return uploadDataList;
    }

    public static String getUploadHostByUploadId(String uploadId){
        // A host stored in the cache is used only for the current uploadId. Any other or empty id
        // falls back to the default host.
        if(TextUtils.isEmpty(uploadId) || !uploadId.equalsIgnoreCase(currentUploadId)){
            return getDefaultUploadHost();
        }
        VideoFileUploadParam uploadParam;
        for(Iterator<VideoFileUploadParam> iterator = videoFileUploadParamList.iterator(); iterator.hasNext(); ){
            uploadParam = iterator.next();
            if(uploadId.equalsIgnoreCase(uploadParam.getUploadId())){
                return uploadParam.getUploadHost();
            }
        }
        return getDefaultUploadHost();
    }


    public static VideoUploadManager.IVideoUploadListener getUploadListener() {
        return uploadListener;
    }

    public static long getVideoTotalLength() {
        return videoTotalLength;
    }

    /**
     * 初始化上传参数，网络恢复的时候调用
     * @param trulyUploadFilePath 真正要上传的文件路径
     * @param filePath 待上传视频地址
     * @param uploadId 中断上传之前，服务器了返回的uploadId
     * @param getBlockUploadStatusResult 中断的时候获取的视频分段状态
     * @param listener 状态变化监听器，调用此接口之后，上传回调接口会用此参数作为回调返回的参数
     */
    public synchronized static void initRestartVideoUploadStatus(String trulyUploadFilePath, String filePath, String uploadId, GetBlockUploadStatusResult getBlockUploadStatusResult, VideoUploadManager.IVideoUploadListener listener){
        // Any missing or invalid input, or a server result with complete set, ends the session
        // through fileUploadFailed, because there is nothing left to resume.
        if(TextUtils.isEmpty(uploadId) || getBlockUploadStatusResult == null || getBlockUploadStatusResult.total_size <= 0 || getBlockUploadStatusResult.part_size <= 0 || TextUtils.isEmpty(trulyUploadFilePath) || !(new File(trulyUploadFilePath)).exists() || TextUtils.isEmpty(filePath) || !(new File(filePath)).exists() || getBlockUploadStatusResult.complete){//如果是已经上传成功了，则不允许继续重传了
            fileUploadFailed();
            return;
        }
        // The block count comes from the source filePath, while the total length on the next lines
        // comes from the server result.
        int fileUploadCount = VideoUploadFileUtil.getBlockCount(new File(filePath));
        if(fileUploadCount <= 0){//上传的文件数必须大于0
            fileUploadFailed();
            return;
        }
        // currentUploadId is not set here. Block and progress updates compare against it, so it
        // must already hold this id, for example from getCurrentUploadId.
        videoTotalLength = getBlockUploadStatusResult.total_size;
        VideoUploadStatusManager.currentFileBlockCount = fileUploadCount;
        uploadListener = listener;
        //开始初始化所有分段的状态
        initUploadDataList(uploadId, fileUploadCount);

        // When the server reports no finished parts, progress starts at 0 and every block stays
        // IDLE.
        if(getBlockUploadStatusResult.parts.length < 1){//没有任何分段传递上去过了
            currentLength = 0;
            currentLengthLastValue = 0;
            return;
        }else{
            int currentUploadSuccessIndex;
            // Server part numbers start at 1, so part 3 marks entry 2. Part numbers beyond the
            // list are skipped.
            for(int currentSuccessPartIndex : getBlockUploadStatusResult.parts){//此时currentSuccessPartIndex从1开始
                currentUploadSuccessIndex = currentSuccessPartIndex - 1;//减1，这时的currentUploadSuccessIndex 从0开始了
                if(currentUploadSuccessIndex < uploadDataList.size()){//防止数组越界异常，其实也不会发生这样的情况，因为dataList是根据视频大小生成的，视频文件大小不会发生改变
                    //将上传成功的分段的状态进行缓存
                    uploadDataList.set(currentUploadSuccessIndex, combineVideoFileUploadData(uploadId, currentUploadSuccessIndex, VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_SUCCESS));
                }
            }
            // Progress is estimated as part_size times the number of finished parts, capped at the
            // total. For example, 1048576 × 3 = 3145728, capped to a total of 2500000. Both fields
            // are set so that a later block failure rolls back to this baseline.
            long current = getBlockUploadStatusResult.part_size * getBlockUploadStatusResult.parts.length;
            currentLength = Math.min(current, getBlockUploadStatusResult.total_size);
            currentLengthLastValue = Math.min(current, getBlockUploadStatusResult.total_size);
            return;
        }
    }

    /**
     * 根据真实要上次的文件路径初始化相应的数据
     * @param trulyUploadFilePath 真实要上传的文件路径
     */
    public synchronized static void initTrulyUploadFileInfo(String trulyUploadFilePath){
        // A missing file is ignored silently, and the earlier values stay.
        if(TextUtils.isEmpty(trulyUploadFilePath) || !(new File(trulyUploadFilePath)).exists()){
            return;
        }
        currentTrulyUploadFilePath = trulyUploadFilePath;
        // This size is what progress must reach exactly for updateUploadProgress to report
        // completion.
        videoTotalLength = new File(currentTrulyUploadFilePath).length();
        restoreVideoWidthHeightInfo(trulyUploadFilePath);//解析出视频的宽度和高度
    }

    /**
     * 初始化上传状态集合
     * @param defaultId 每个分段都会初始化一个默认的uploadId，初始化的时候只要给其赋值一个uploadId就行了，uploadId为空也不会有什么问题
     * @param defaultSize 视频分段数量
     */
    private static void initUploadDataList(String defaultId, int defaultSize){
        // Replaces the list with defaultSize IDLE entries, indices 0 to defaultSize-1, all
        // carrying defaultId, and sizes the trace start-time list to match. With a size of 0 the
        // list is empty, and isAllTaskSuccess then returns true.
        if(uploadDataList != null){
            uploadDataList.clear();
        }
        uploadDataList = null;
        uploadDataList = new CopyOnWriteArrayList<>();
        for(int i = 0; i < defaultSize; i++){
            uploadDataList.add(combineVideoFileUploadData(defaultId, i, VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_IDLE));
        }
        VideoUploadTraceUtil.initPartUploadStartMillisList(defaultSize);
    }

    /**
     * 初始化一个开始上传的状态
     * @param channel 上传前申请的channel
     * @param fileSystemAbsolutePath 待上传的文件路径
     * @param listener 上传回调监听器
     */
    public synchronized static void initVideoUploadStatus(String channel, String fileSystemAbsolutePath, VideoUploadManager.IVideoUploadListener listener){
        // Invalid input returns without changing any state. A valid call leaves uploadId and the
        // block list as they were.
        if(TextUtils.isEmpty(channel) || TextUtils.isEmpty(fileSystemAbsolutePath) || !(new File(fileSystemAbsolutePath)).exists()){
            return;
        }
        uploadListener = listener;//缓存uploadListener
        currentLength = 0;
        currentLengthLastValue = 0;
        //缓存渠道和当前的文件路径用作后续的状态变化后的校验
        currentChannel = channel;
        currentFilePath = fileSystemAbsolutePath;
        setCurrentFileUploadStatus(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_IDLE);//设置上传状态为初始状态
    }





    /**
     * <p>检测当前上传的文件所有分段是否都上传完成
     * @param checkUploadId 上传ID，一般为init接口服务端返回的uploadId
     * @return true 所有分段上传完成 false 未全部上传完成
     */
    public synchronized static boolean isAllTaskSuccess(String checkUploadId){
        // Any id other than the current one gives false. If the id matches and the list is empty,
        // the loop never runs and the result is true.
        if(uploadDataList == null || TextUtils.isEmpty(checkUploadId) || !checkUploadId.equalsIgnoreCase(currentUploadId)){
            return false;
        }
        boolean result = true;
        VideoFileUploadData uploadData;
        for(Iterator<VideoFileUploadData> iterator = uploadDataList.iterator(); iterator.hasNext(); ){
            uploadData = iterator.next();
            if(uploadData.getUploadStatus() != VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_SUCCESS){
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 检测指定分段上传单元是否已经达到最大失败次数
     * @param checkUploadId 上传ID，一般为init接口服务端返回的uploadId
     * @param partIndex 当前要检查的分段index，从0开始
     * @return true 超过了最大的失败次数 false 未超过最大失败次数
     */
    public static synchronized boolean isExceedsFailedCountLimit(String checkUploadId, int partIndex){
        // Out-of-range, empty-list, foreign-id and negative-index cases all report "not exceeded".
        if(uploadDataList == null || uploadDataList.isEmpty() || partIndex > uploadDataList.size() - 1){
            return false;
        }
        if(TextUtils.isEmpty(checkUploadId) || !checkUploadId.equalsIgnoreCase(currentUploadId)){
            return false;
        }
        if(partIndex < 0){//partIndex需要大于等于0
            return false;
        }
        VideoFileUploadData videoFileUploadData = uploadDataList.get(partIndex);
        // failedTimes must be above 2, so the third failure of a block exceeds the limit. The
        // block must also still be in FAILED status.
        return videoFileUploadData.getUploadStatus() == VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_FAILED && videoFileUploadData.getFailedTimes() > VIDEO_UPLOAD_MAX_FAILED_TIMES;
    }

    /**
     * Identity fields, uploadId and the cached params are kept, so a failed session can still be
     * looked up afterwards.
     */
    public static synchronized void resetVideoUploadStatus(){
        if(uploadDataList != null){
            uploadDataList.clear();
            uploadDataList = null;
        }
        currentLength = 0;
        currentLengthLastValue = 0;
        videoTotalLength = 0;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        currentFileBlockCount = 0;
        setCurrentFileUploadStatus(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_IDLE);
        VideoUploadTraceUtil.clearBizType();//清除DC埋点使用的业务线信息
        clearRetryInfo();//清除视频上传重试信息
    }

    /**
     * Any exception, including a parse failure on missing metadata, leaves width and height at 0.
     */
    private synchronized static void restoreVideoWidthHeightInfo(String realFileSystemAbsolutePath){
        if(TextUtils.isEmpty(realFileSystemAbsolutePath)){
            currentVideoWidth = 0;
            currentVideoHeight = 0;
            return;
        }
        try{
            MediaMetadataRetriever mt = new MediaMetadataRetriever();
            mt.setDataSource(realFileSystemAbsolutePath);
            currentVideoWidth = Integer.parseInt(mt.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            currentVideoHeight = Integer.parseInt(mt.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            VideoUploadLogUtil.d("after restoreVideoWidthHeightInfo... times == " + System.currentTimeMillis() + "   width == " + currentVideoWidth + "  height == " + currentVideoHeight);
        }catch (Exception e){
            currentVideoWidth = 0;
            currentVideoHeight = 0;
        }
    }

    /**
     * Synchronized, so retries from concurrent managers all add to the count.
     */
    public static synchronized void retryCountIncrease(){
        currentRetryCount++;
    }

    public synchronized static void setCurrentFileUploadStatus(VideoFileUploadStatus newFileUploadStatus) {
        currentFileUploadStatus = newFileUploadStatus;
    }

    /**
     * <p>上传初始化接口调用成功之后调用
     * @param resultUploadId 上传接口服务端返回的uploadId
     * @param fileBlockCount 文件分段数
     * @param uploadHost 上传主机
     */
    public static void setCurrentUploadId(String resultUploadId, int fileBlockCount, String uploadHost){
        // A block count of 0 is accepted and gives an empty block list. A negative count or empty
        // id fails the session.
        if(fileBlockCount < 0 || TextUtils.isEmpty(resultUploadId)){//上传ID必须是一个非空值,分段数必须大于等于0
            fileUploadFailed();
            return;
        }
        currentUploadId = resultUploadId;
        currentFileBlockCount = fileBlockCount;
        initUploadDataList(resultUploadId, fileBlockCount);//初始化所有文件分段状态数据
        VideoFileUploadParam videoFileUploadParam;
        if(videoFileUploadParamList != null){
            // Drops an earlier entry for the same channel and source path, whatever its truly
            // path, before adding the new one. Because entries are added only here, the cache
            // holds at most one entry per channel and source path.
            for(Iterator<VideoFileUploadParam> iterator = videoFileUploadParamList.iterator(); iterator.hasNext(); ){
                videoFileUploadParam = iterator.next();
                if(TextUtils.isEmpty(videoFileUploadParam.getChannel()) || !videoFileUploadParam.getChannel().equalsIgnoreCase(currentChannel)){
                    continue;
                }
                if(TextUtils.isEmpty(videoFileUploadParam.getFilePath()) ||  !videoFileUploadParam.getFilePath().equalsIgnoreCase(currentFilePath)){
                    continue;
                }
                iterator.remove();//则需要清除此次现场文件原先的信息重新上传
                break;
            }
        }
        // The entry captures currentTrulyUploadFilePath as it is now, so initTrulyUploadFileInfo
        // has to run before this call.
        videoFileUploadParamList.add(new VideoFileUploadParam(currentChannel, currentFilePath, currentTrulyUploadFilePath, currentUploadId, uploadHost));
    }

    /**
     * 当上传申请申请结束之后调用，更改视频文件的上传状态为上传中
     */
    public synchronized static void startFileUpload(){
        setCurrentFileUploadStatus(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_UPLOADING);
        // The listener is told about the UPLOADING status right after it is stored, with that
        // status's message and no extra data.
        VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener, VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_UPLOADING, VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_UPLOADING.message, null));
    }

    /**
     * 更改指定uploadId，分段文件上传状态
     * @param updateUploadId 待更改uploadId
     * @param partIndex 指定分段号，从0开始
     * @param uploadStatus 更改之后的状态
     */
    public synchronized static void updateUploadBlockStatus(String updateUploadId, int partIndex, VideoBlockUploadStatus uploadStatus) {
        // Foreign ids, out-of-range indices and a null status are ignored, so late callbacks from
        // an old upload change nothing.
        if(uploadDataList == null || uploadDataList.isEmpty() || partIndex > uploadDataList.size() - 1 || TextUtils.isEmpty(updateUploadId) || !updateUploadId.equalsIgnoreCase(currentUploadId) || partIndex < 0 || uploadStatus == null){//当前任务未初始化||上传ID不正确||当前上传的分段还没开始（小于0）
            return;
        }
        VideoFileUploadData videoFileUploadData = uploadDataList.get(partIndex);
        videoFileUploadData.setUploadStatus(uploadStatus);
        // A failure or network error rolls the total back to the last success baseline, and a
        // success moves the baseline up. For example, with a baseline of 2000 bytes and 500 bytes
        // of partial progress, a failure returns currentLength to 2000 and a success raises the
        // baseline to 2500.
        if(uploadStatus == VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_FAILED){
            videoFileUploadData.setFailedTimes(videoFileUploadData.getFailedTimes() + 1);
            currentLength = currentLengthLastValue;//如果单个分段上传失败了，那么整个视频上次上传已经上传的文件长度只能为全部分段都上传成功的长度
        }else if(uploadStatus == VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_NETWORK_ERROR){
            currentLength = currentLengthLastValue;//同上，如果网络繁忙了，那么重传的时候整个视频上次上传已经上传的文件长度只能为全部分段都上传成功的长度
        }else if(uploadStatus == VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_SUCCESS){//如果单个分段上传成功，那么更新整个上传文件已经上传完成的长度
            currentLengthLastValue = currentLength;
        }
    }

    /**
     * 更改文件上传进度，包括了总进度以及单个分段进度
     * @param updateUploadId 更改上传进度的uploadId
     * @param currentLengthOneTime 在上一次进度的基础上增加的长度
     * @param partIndex 进度变化的分段index，从0开始
     * @param updateUploadedBytes 单个分段已上传的长度
     * @param updateTotalBytes 单个分段的总长度
     * @param updateIsSuccess true 分段上传完成，上传成功 false 未上传完成或者上传失败
     */
    public synchronized static void updateUploadProgress(String updateUploadId, long currentLengthOneTime, int partIndex, long updateUploadedBytes, long updateTotalBytes, boolean updateIsSuccess){
        // Nothing happens without a listener, a known total, the current id and a positive
        // increment.
        if(uploadListener == null || TextUtils.isEmpty(updateUploadId) || videoTotalLength <= 0 || !updateUploadId.equalsIgnoreCase(currentUploadId) || currentLengthOneTime <= 0){
            return;
        }
        //此时单位是byte
        currentLength += currentLengthOneTime;//记录总的进度
        // Completion needs exact equality. With a total of 10000, only a sum of exactly 10000
        // reports done.
        uploadListener.onUploadProgressChange(currentLength, videoTotalLength, currentLength == videoTotalLength);//总进度变化
        uploadListener.onSingleBlockUploadProgressChange(partIndex, updateUploadedBytes, updateTotalBytes, updateIsSuccess);//分段进度变化
    }


    /**
     * <p>获取当前上传视频的唯一标识，每个视频文件都有一个唯一的上传id，用于表明当前视频的上传状态
     *
     * @param channel            上传的渠道
     * @param sourceFilePath     用户指定上传的文件地址
     * @param currentTrulyUploadFilePath 真正需要上传到的文件地址
     * @return 对应文件的上传Id
     */
    public static synchronized String getCurrentUploadId(String channel, String sourceFilePath, String currentTrulyUploadFilePath){
        // The currentTrulyUploadFilePath parameter hides the static field, which is why the
        // comparison below qualifies it with the class name.
        if(TextUtils.isEmpty(channel) || TextUtils.isEmpty(sourceFilePath) || !(new File(sourceFilePath)).exists()){//判空
            return null;
        }else if(TextUtils.isEmpty(currentTrulyUploadFilePath) || !(new File(currentTrulyUploadFilePath)).exists()){
            return null;
        }else if(!channel.equalsIgnoreCase(currentChannel) || !sourceFilePath.equalsIgnoreCase(currentFilePath) || !currentTrulyUploadFilePath.equalsIgnoreCase(VideoUploadStatusManager.currentTrulyUploadFilePath)){//不是当前正在上传的文件
            return null;
        }
        VideoFileUploadParam uploadStatus;
        // On a match, currentUploadId is set to the cached id, so later status and progress calls
        // accept that id.
        for(Iterator<VideoFileUploadParam> iterator = videoFileUploadParamList.iterator(); iterator.hasNext(); ){
            uploadStatus = iterator.next();
            if(channel.equalsIgnoreCase(uploadStatus.getChannel())){//相同的渠道
                if(sourceFilePath.equalsIgnoreCase(uploadStatus.getFilePath()) && currentTrulyUploadFilePath.equalsIgnoreCase(uploadStatus.getTrulyUploadFilePath())){
                    currentUploadId = uploadStatus.getUploadId();
                    return uploadStatus.getUploadId();
                }
            }
        }
        return null;
    }


    /**
     * 视频上传的时候分段上传的状态注册回调
     */
    public interface IVideoBlockUploadStatusChangeListener{
        /**
         * 状态发生了变化
         * @param uploadId 上传文件 Id
         * @param partIndex 当前回调的分段index
         * @param newStatus 当前上传分段的新状态
         * @param uploadChannel 当前上传文件的渠道
         * @param uploadFilePath 上传源文件的地址
         */
        void onStatusChange(String uploadId, int partIndex, VideoBlockUploadStatus newStatus, String uploadChannel, String uploadFilePath);
    }
}
