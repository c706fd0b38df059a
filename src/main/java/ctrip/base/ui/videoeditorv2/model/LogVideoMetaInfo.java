package ctrip.base.ui.videoeditorv2.model;

import java.io.Serializable;

/**
 * 上传日志媒体信息模型
 */
public class LogVideoMetaInfo implements Serializable {
    /**
     * 码率
     */
    public int bitrate;
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 帧率
     */
    public float fps;
    /**
     * 高度
     */
    public int height;
    /**
     * 长度
     */
    public float length;
    /**
     * 文件路径
     */
    public String path;
    /**
     * 大小
     */
    public float size;
    /**
     * 宽度
     */
    public int width;
}
