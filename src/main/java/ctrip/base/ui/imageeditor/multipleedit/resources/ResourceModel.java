/*
 * Holds one downloadable resource as a file type and URL, with equality keyed on the URL alone.
 */
package ctrip.base.ui.imageeditor.multipleedit.resources;

import java.util.Objects;

/**
 * 用来描述下载资源的信息
 */
public class ResourceModel {
    public ResourceFileType fileType;
    public String downLoadUrl;
    public ResourceModel(ResourceFileType fileType, String downLoadUrl){
        this.fileType = fileType;
        this.downLoadUrl = downLoadUrl;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        ResourceModel that = (ResourceModel) o;
        // fileType is left out of the comparison, so two models with the same URL but different
        // types are equal, and a Set keeps only one of them.
        return Objects.equals(downLoadUrl, that.downLoadUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(downLoadUrl);
    }
}
