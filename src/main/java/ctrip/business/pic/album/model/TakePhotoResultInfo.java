/*
 * Carries the result of taking one camera photo: the capture path, the original path, timestamps,
 * file name, coordinates and the applied filter details. Every field is private and is reached
 * through a plain getter and setter pair with no checks or defaults, so an unset string reads as
 * null and an unset number as 0. The class implements Serializable but declares no
 * serialVersionUID, so the JVM derives one from the class shape, and adding or removing a member
 * changes it.
 */
package ctrip.business.pic.album.model;

import java.io.Serializable;

public class TakePhotoResultInfo implements Serializable {

    /** 相机拍摄图片路径 */
    private String cameraImagePath;

    /** 创建时间 */
    private long creationDate;
    /** 更新时间 */
    private long modificationDate;
    /** 文件名 */
    private String originalFileName;
    /** 经纬度信息 */
    private CoordinateInfo coordinate;
    /** 滤镜类别 */
    private String filterCategory;
    /** 滤镜名称 */
    private String filterName;
    /** 滤镜强度 */
    private int filterStrength;
    /** 滤镜业务所属模块名称 */
    private String filterModelName;
    /** 原图路径 */
    private String originalImagePath;

    /**
     * The setters can be called in any order; none of them depends on another field.
     */
    public TakePhotoResultInfo(){
    }

    public String getCameraImagePath() {
        return cameraImagePath;
    }

    public CoordinateInfo getCoordinate() {
        return coordinate;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public String getFilterCategory() {
        return filterCategory;
    }

    public String getFilterModelName() {
        return filterModelName;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getFilterStrength() {
        return filterStrength;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setCameraImagePath(String cameraImagePath) {
        this.cameraImagePath = cameraImagePath;
    }

    public void setCoordinate(CoordinateInfo coordinate) {
        this.coordinate = coordinate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setFilterCategory(String filterCategory) {
        this.filterCategory = filterCategory;
    }

    public void setFilterModelName(String filterModelName) {
        this.filterModelName = filterModelName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Stored as an int, unlike the String filterStrength on ImagePickerImageInfo, so copying
     * between the two needs a conversion; no range is enforced here.
     */
    public void setFilterStrength(int filterStrength) {
        this.filterStrength = filterStrength;
    }

    public void setModificationDate(long modificationDate) {
        this.modificationDate = modificationDate;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }
}
