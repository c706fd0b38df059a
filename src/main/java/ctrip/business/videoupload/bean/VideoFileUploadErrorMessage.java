/*
 * Each constant carries three values: a code string matching its name suffix, a Chinese
 * description, and a toast text. Most toast texts are format patterns of the form "%s(-2xx)" with
 * a distinct number from -201 to -213, and they need one argument before display. SUCCESS,
 * NETWORK_ERROR, USER_CANCEL and TASK_NOT_FOUND instead carry literal text.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * file: VideoFileUploadErrorMessage
 * description: video file upload error message
 */
@ProguardKeep
public enum VideoFileUploadErrorMessage {
    /**
     * 成功
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS("SUCCESS", "上传成功", "上传成功"),

    /**
     * 参数错误
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR("PARAM_ERROR", "参数错误", "%s(-201)"),

    /**
     * 存在同名上传
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UPLOADING_EXIST("UPLOADING_EXIST", "存在同名上传", "%s(-202)"),

    /**
     * 创建UploadId失败
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CREATE_UPLOADID_FAIL("CREATE_UPLOADID_FAIL", "创建UploadId失败", "%s(-203)"),

    /**
     * 单片视频分片超出最大失败次数
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_EXCEEDS_FAIL_LIMIT_COUNT("EXCEEDS_FAIL_LIMIT_COUNT", "单片视频分片超出最大失败次数", "%s(-204)"),

    /**
     * 计算分片数量失败
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CALCULATE_BLOCK_COUNT_FAIL("CALCULATE_BLOCK_COUNT_FAIL", "计算分片数量失败", "%s(-205)"),

    /**
     * 完成视频上传失败
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_COMPLETE_UPLOAD_FAILED("COMPLETE_UPLOAD_FAILED", "完成视频上传失败", "%s(-206)"),

    /**
     * 获取视频分片上传状态失败
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_BLOCK_UPLOAD_STATUS_FAILED("GET_BLOCK_UPLOAD_STATUS_FAILED", "获取视频分片上传状态失败", "%s(-207)"),

    /**
     * 文件Size超过最大限制
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_EXCEEDS_SIZE_LIMIT("EXCEEDS_SIZE_LIMIT", "文件Size超过最大限制", "%s(-208)"),

    /**
     * 视频文件压缩转码失败
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_COMPRESS_VIDEO_FAILED("COMPRESS_VIDEO_FAILED", "视频文件压缩转码失败", "%s(-209)"),

    /**
     * 缺少权限
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PERMISSION_CHECK_FAIL("PERMISSION_CHECK_FAIL", "缺少权限", "%s(-210)"),

    /**
     * 登录态获取失败
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_AUTH_FAIL("GET_AUTH_FAIL", "登录态获取失败", "%s(-211)"),

    /**
     * 登录态校验失败
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_AUTH_CHECK_FAIL("AUTH_CHECK_FAIL", "登录态校验失败", "%s(-212)"),

    /**
     * 网络错误
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_NETWORK_ERROR("NETWORK_ERROR", "网络错误", "网络好像断了，请重试"),

    /**
     * 用户取消
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_USER_CANCEL("USER_CANCEL", "用户取消", "已取消"),

    /**
     * 未找到匹配的上传Task
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_TASK_NOT_FOUND("TASK_NOT_FOUND", "未找到匹配的上传Task", "未找到匹配Task"),

    /**
     * 不支持
     */
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UN_SUPPORT("UN_SUPPORT", "不支持", "%s(-213)");

    /**
     * The stable code string, equal to the suffix of the constant's name, for example
     * "PARAM_ERROR".
     */
    public String errorDetail;
    public String description;
    /**
     * For a pattern entry, String.format(PARAM_ERROR.toastMessage, "text") yields "text(-201)".
     * The literal entries contain no %, so the same format call returns them unchanged.
     */
    public String toastMessage;

    /**
     * The arguments are taken in the order code, description, toast, matching the three values
     * written in each constant above.
     */
    private VideoFileUploadErrorMessage(String detail, String desc, String toastMessage) {
        this.errorDetail = detail;
        this.description = desc;
        this.toastMessage = toastMessage;
    }
}
