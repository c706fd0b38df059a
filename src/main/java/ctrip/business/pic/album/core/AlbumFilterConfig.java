/*
 * Carries filter and camera options: allowed ratios, filter names, the return-original and
 * show-filter flags, logging data, a biz tag, mask image and CRN URLs, a request code and the
 * entry AlbumConfig. Values are stored and returned as given; only getBizType turns null into an
 * empty string. Some setters chain by returning this and others return void, so a builder chain
 * has to stop before a void one. AlbumConfig.setFilterConfig calls setImageTakePreConfig(null) on
 * any instance it is given.
 */
package ctrip.business.pic.album.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AlbumFilterConfig implements Serializable {

    public enum RATIO_STATE {
        RATIO_3_4, // 3:4
        RATIO_16_9; // 16:9
    }

    /**
     * Both lists start empty, but setRatioState and setFilters store whatever list is passed, null
     * included. The getters return the field itself, so a caller that edits the returned list
     * changes this config.
     */
    private ArrayList<RATIO_STATE> states = new ArrayList<>();
    private ArrayList<String> needFilters = new ArrayList<>();

    private boolean isOriginImage = false; // 是否返回原图
    private boolean showFilter = false;// 是否展示滤镜
    /**
     * Raw Map kept for logging. As a field of a Serializable class, its entries must be
     * serializable for the config to be written out.
     */
    private Map logMap; // 埋点

    private String source; // 来源
    private String biztype = "";// 业务tag
    private String ext; // 扩展参数
    private String cameraMaskImageUrl; // 自定义拍摄蒙层图地址
    private String cameraMaskCRNUrl; // 自定义拍摄蒙层CRN地址
    private boolean isSystemCamera;

    /** 如果不为空，将当做startActivityForResult 处理 */
    private Integer startRequestCode;

    /**
     * Reference to the entry AlbumConfig, which may itself point back to this filter config
     * through its filterConfig field. Java serialization handles such a cycle.
     */
    private AlbumConfig imageSelectedConfigs;

    private ImageTakePreConfig imageTakePreConfig;

    public AlbumFilterConfig () {

    }

    public ArrayList<RATIO_STATE> getRatioStates () {
        return states;
    }

    /**
     * 滤镜埋点参数
     *
     * @return Map
     */
    public Map getLogMap () {
        return logMap;
    }

    /**
     * 获取埋点来源
     */
    public String getSource () {
        return source;
    }

    public String getBizType () {
        // A null from setBizType is normalised here and kept, so later reads skip the check.
        if (biztype == null) {
            biztype = "";
        }
        return biztype;
    }

    public String getExt () {
        return ext;
    }

    public String getCameraMaskImageUrl () {
        return cameraMaskImageUrl;
    }

    public String getCameraMaskCRNUrl () {
        return cameraMaskCRNUrl;
    }

    /**
     * @return 滤镜名字
     */
    public ArrayList<String> getFilters () {
        return needFilters;
    }

    public boolean isReturnOriginImage () {
        return isOriginImage;
    }

    public boolean isShowFilter () {
        return showFilter;
    }
    public boolean isSystemCamera() {
        return isSystemCamera;
    }

    public AlbumConfig getImageSelectedConfigs() {
        return imageSelectedConfigs;
    }

    /**
     * Boxed so that null stays distinct from a request code of 0.
     */
    public Integer getStartRequestCode() {
        return startRequestCode;
    }

    public ImageTakePreConfig getImageTakePreConfig() {
        return imageTakePreConfig;
    }

    public AlbumFilterConfig setBizType (String bizType) {
        this.biztype = bizType;
        return this;
    }

    /**
     * Returns void, unlike setBizType, so it cannot be chained.
     */
    public void setCameraMaskCRNUrl (String cameraMaskCRNUrl) {
        this.cameraMaskCRNUrl = cameraMaskCRNUrl;
    }

    public void setCameraMaskImageUrl (String cameraMaskImageUrl) {
        this.cameraMaskImageUrl = cameraMaskImageUrl;
    }

    public AlbumFilterConfig setExt (String ext) {
        this.ext = ext;
        return this;
    }

    /**
     * 滤镜埋点参数
     *
     * @param value Map
     */
    public void setLogMap (Map value) {
        logMap = value;
    }

    /**
     * 设置比例
     */
    public AlbumFilterConfig setRatioState (ArrayList<RATIO_STATE> states) {
        this.states = states;
        return this;
    }

    /**
     * 设置返回原图
     *
     * @return this
     */
    public AlbumFilterConfig setReturnOrigin () {
        this.isOriginImage = true;
        return this;
    }

    /**
     * 埋点使用的
     */
    public AlbumFilterConfig setSource (String source) {
        this.source = source;
        return this;
    }

    /**
     * 设置滤镜
     *
     * @return this
     */
    public AlbumFilterConfig setFilters (ArrayList<String> filters) {
        this.needFilters = filters;
        return this;
    }

    /**
     * 入口页AlbumConfig配置数据
     * 直接将入口数据传递进来，减少配置
     */
    public void setImageSelectedConfigs(AlbumConfig mAlbumConfig) {
        this.imageSelectedConfigs = mAlbumConfig;
    }

    public void setSystemCamera(boolean systemCamera) {
        isSystemCamera = systemCamera;
    }
    public void setStartRequestCode (Integer startRequestCode) {
        this.startRequestCode = startRequestCode;
    }

    public void setImageTakePreConfig (ImageTakePreConfig imageTakePreConfig) {
        this.imageTakePreConfig = imageTakePreConfig;
    }

    /**
     * 展示滤镜
     */
    public AlbumFilterConfig showFilter () {
        this.showFilter = true;
        return this;
    }
}
