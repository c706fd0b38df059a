/*
 * A plain serializable record of an id, a locale name, a locale version string and create and
 * update times. Instances can be built empty, with only an id, or fully populated. The class has
 * no Gson annotations and no Parcel support; its only transport mechanism is Serializable.
 */
package com.ctrip.ibu.localization.site.model;

import java.io.Serializable;
import java.util.Date;

/**
 * module更新
 */
public class ModuleUpdate implements Serializable {
    private Long id;
    private String localeName;
    private String localeVersion;
    private Date createTime;
    private Date updateTime;

    public ModuleUpdate() {

    }

    /**
     * Leaves the name, version and both times null.
     */
    public ModuleUpdate(Long id) {
        this.id = id;
    }

    public ModuleUpdate(Long id, String localeName, String localeVersion, Date createTime, Date
            updateTime) {
        this.id = id;
        this.localeName = localeName;
        this.localeVersion = localeVersion;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this
     * instance; setCreateTime likewise keeps the caller's reference.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getLocaleName() {
        return localeName;
    }

    public String getLocaleVersion() {
        return localeVersion;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public void setLocaleVersion(String localeVersion) {
        this.localeVersion = localeVersion;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
