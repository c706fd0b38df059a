/*
 * Serializable record of one image's index, paths and album, filled in field by field.
 */
package ctrip.business.pic.album.model;

import java.io.Serializable;

public class CallbackLogModel implements Serializable{
    /** 索引 */
    public int index;
    public String imagePath;
    /** 专辑 */
    public String album;
    /** 图片路径 */
    public String path;

    public CallbackLogModel(){}
}
