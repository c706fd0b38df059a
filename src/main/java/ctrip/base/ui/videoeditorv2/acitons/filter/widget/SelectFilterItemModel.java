/*
 * Holds one filter entry (display name, category, filter name, thumbnail URL, download URL and
 * strengths) and also acts as its own download parameter. The download directory is a fixed filter
 * constant, the download URL is url, and the instance model is this object.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadConst;
import ctrip.base.ui.videoeditorv2.filedownload.ICTVideoEditorFileDownLoadParam;

import java.io.Serializable;

public class SelectFilterItemModel implements Serializable, ICTVideoEditorFileDownLoadParam {
    private String ctripName;
    private String category;
    private String filterName;
    private String path;
    private String drawableUrl;
    /**
     * -1 marks a strength the user has not set; any value of 0 or more overrides defaultStrength.
     */
    private float strength = -1.0f;
    private float defaultStrength;
    private String url;

    /**
     * Example: with strength -1 and defaultStrength 0.8 this returns 0.8; after setStrength(0) it
     * returns 0, because zero passes the test.
     */
    public float fetchCurrentStrength() {
        if (strength >= 0) {
            return strength;
        }
        return defaultStrength;
    }

    public String getCategory() {
        return category;
    }

    public String getCtripName() {
        return ctripName;
    }

    public float getDefaultStrength() {
        return defaultStrength;
    }

    public String getDrawableUrl() {
        return drawableUrl;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getPath() {
        return path;
    }

    public float getStrength() {
        return strength;
    }

    public String getUrl() {
        return url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCtripName(String ctripName) {
        this.ctripName = ctripName;
    }

    public void setDefaultStrength(float defaultStrength) {
        this.defaultStrength = defaultStrength;
    }

    public void setDrawableUrl(String drawableUrl) {
        this.drawableUrl = drawableUrl;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String fetchDownLoadDirPath() {
        // All filter items share this one directory, so the download manager tells their files
        // apart only by URL when looking up a complete file.
        return CTVideoEditorFileDownLoadConst.FILTER_DOWNLOAD_DIR_PATH;
    }

    @Override
    public String fetchDownLoadUrl() {
        return url;
    }

    @Override
    public Object fetchInstanceModel() {
        return this;
    }
}
