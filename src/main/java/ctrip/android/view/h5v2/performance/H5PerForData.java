/*
 * Plain data holder for one H5 resource record: a URL, success and cache-status strings, and three
 * long timings, each with a getter and setter, plus a toString that prints every field.
 */
package ctrip.android.view.h5v2.performance;

import androidx.annotation.Keep;

import ctrip.foundation.ProguardKeep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so code that
 * looks them up by name still finds them.
 */
@ProguardKeep
@Keep
public class H5PerForData {

    private String url;
    /**
     * Success is a string, not a boolean, so whatever value the caller sets passes through
     * unchanged.
     */
    private String success;
    private String cacheStatus;
    /**
     * The timings are 0 until set, and they hold whatever unit the caller supplies.
     */
    private long downloadTime;
    private long startTime;
    private long executeTime;

    public String getCacheStatus() {
        return cacheStatus;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public void setCacheStatus(String cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "H5PerForData{" +
                "url='" + url + '\'' +
                ", success='" + success + '\'' +
                ", cacheStatus='" + cacheStatus + '\'' +
                ", downloadTime=" + downloadTime +
                ", startTime=" + startTime +
                ", executeTime=" + executeTime +
                '}';
    }
}
