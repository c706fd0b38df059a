/*
 * Inputs for one upload request. The fields are public and also have getters and setters, so
 * callers may set them either way.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * file: VideoUploadParam
 * description: param for video upload api
 */
@ProguardKeep
public class VideoUploadParam {
    /**
     * Passed through as text; this class does not check or parse it.
     */
    public String auth;
    public String bizType;
    public String channel;
    public String filePath;
    /**
     * Kept separate from filePath so the name reported can differ from the name on disk.
     */
    public String originalFilename;
    /**
     * An int rather than a boolean, defaulting to 0 when never set.
     */
    public int withAuthCheck;
    /**
     * Defaults to 0 when unset; this class does not compare it with any file size.
     */
    public long maxUploadSize;

    public String getAuth() {
        return auth;
    }

    public String getBizType() {
        return bizType;
    }

    public String getChannel() {
        return channel;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getMaxUploadSize() {
        return maxUploadSize;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public int getWithAuthCheck() {
        return withAuthCheck;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMaxUploadSize(long maxUploadSize) {
        this.maxUploadSize = maxUploadSize;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public void setWithAuthCheck(int withAuthCheck) {
        this.withAuthCheck = withAuthCheck;
    }
}
