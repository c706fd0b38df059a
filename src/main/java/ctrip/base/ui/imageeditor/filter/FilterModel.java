/*
 * Plain data holder for one filter entry, with public fields plus getters and setters for
 * grouping, version, names, description, file path and localization key. The provider passes
 * senseName to the host for a cover image URL and falls back to imageUrl as a drawable resource
 * name.
 */
package ctrip.base.ui.imageeditor.filter;

public class FilterModel {
    /**
     * Has no getter or setter, so it is read and written directly.
     */
    public int id;
    /**
     * Used as a drawable resource name, not a web address, when the host returns no cover image.
     */
    public String imageUrl;
    public String modelName;
    public String path;
    /*
    滤镜分类
     */
    public String category;
    /*
    滤镜效果
     */
    public String groupName;

    /*
    滤镜版本
     */
    public String version;
    /*
    名称
     */
    public String senseName;
    /*
    名称说明
     */
    public String ctripName;
    /*
    滤镜说明
     */
    public String info;
    public String sharkKey;

    /**
     * Leaves id at 0 and every other field null until set one by one.
     */
    public FilterModel() {
    }

    /**
     * Fills seven descriptive fields; id, imageUrl, modelName and path keep their defaults.
     */
    public FilterModel(String groupName, String category, String version, String senseName, String ctripName, String info, String sharkKey) {
        this.groupName = groupName;
        this.category = category;
        this.version = version;
        this.senseName = senseName;
        this.ctripName = ctripName;
        this.info = info;
        this.sharkKey = sharkKey;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Passed to the host's getFilterItemCoverImageUrl as the lookup name.
     */
    public String getSenseName() {
        return senseName;
    }

    public void setSenseName(String senseName) {
        this.senseName = senseName;
    }

    public String getCtripName() {
        return ctripName;
    }

    public void setCtripName(String ctripName) {
        this.ctripName = ctripName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSharkKey() {
        return sharkKey;
    }

    public void setSharkKey(String sharkKey) {
        this.sharkKey = sharkKey;
    }
}
