/*
 * Describes one file to upload: its local path plus string settings such as channel, scene and
 * content type; isPublic is a String as well.
 */
package ctrip.business.file.fileupload.model;

import ctrip.foundation.ProguardKeep;

/**
 * 待上传的文件
 */
@ProguardKeep
public class FileModel {
    public String filePath;
    public String isPublic;
    public String authorization;
    public String channel;
    public String scene;
    public String rand;
    public String contentType;
}
