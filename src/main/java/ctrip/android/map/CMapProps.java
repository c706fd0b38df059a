/*
 * Holds the setup options for one map: Google keys and map id, business type, country and language
 * codes, an initial center and zoom, zoom limits, whether to use a TextureMapView, and two display
 * flags. It is Serializable, so a whole option set can be passed as one value. The zoom setters
 * and setInitalLng return this, so calls can be chained. getMapLatLng prefers an explicitly set
 * point and otherwise builds one from the initial latitude and longitude.
 */
package ctrip.android.map;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.MapFeatureFlags;

public class CMapProps implements Serializable {

    private String mGoogleMapId;
    private String mLanguageReg;
    /**
     * Starts as an empty string, so getBizType returns "" until a type is set; the other string
     * fields stay null until set.
     */
    private String mBizType = "";
    /**
     * 是否使用textureMapView
     */
    private boolean useTextureMapView;

    public String getBizType() {
        return mBizType;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    private String mCountryCode;
    private ArrayList<String> mGoogleKeys;
    /**
     * The initial latitude and longitude are read only by getMapLatLng, and only when no explicit
     * point has been set.
     */
    private double mInitialLat = 0.0;
    private double mInitialLng = 0.0;
    private double mInitalZoomLevel = 12.0;
    /**
     * The zoom setters store values as given, with no range or ordering check between the minimum
     * and the maximum.
     */
    private int mMaxZoomLevel = 20;
    private int mMinZoomLevel = 3;
    /**
     * Once set, this point takes priority over mInitialLat and mInitialLng in getMapLatLng.
     */
    private CtripMapLatLng mapLatLng; //init position
    private boolean showOperateLayer;
    private boolean clearMode;

    public CMapProps() {
        // The default is read from the feature flag when the object is constructed;
        // setUseTextureMapView can still override it afterwards.
        useTextureMapView = MapFeatureFlags.isTextureMapViewEnabled();
    }

    public boolean isUseTextureMapView() {
        return useTextureMapView;
    }

    public void setUseTextureMapView(boolean useTextureMapView) {
        this.useTextureMapView = useTextureMapView;
    }

    // -------- Google Map keys start -----------
    public ArrayList<String> getGoogleKeys() {
        return mGoogleKeys;
    }

    public void setGoogleKeys(ArrayList<String> keys) {
        this.mGoogleKeys = keys;
    }

    public String getGoogleMapId() {
        return mGoogleMapId;
    }

    public void setGoogleMapId(String mapId) {
        this.mGoogleMapId = mapId;
    }
    // -------- Google Map keys end -----------

    // -------- Map Center settings init -----------
    @Deprecated
    public CMapProps setInitalLng(double initalLng) {
        this.mInitialLng = initalLng;
        return this;
    }

    public void setBizType(String bizType) {
        this.mBizType = bizType;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public double getInitalZoomLevel() {
        return mInitalZoomLevel;
    }

    public CMapProps setInitalZoomLevel(double initalZoomLevel) {
        this.mInitalZoomLevel = initalZoomLevel;
        return this;
    }
    // -------- Map Center settings end -----------

    public int getMaxZoomLevel() {
        return mMaxZoomLevel;
    }

    public CMapProps setMaxZoomLevel(int maxZoomLevel) {
        this.mMaxZoomLevel = maxZoomLevel;
        return this;
    }

    public int getMinZoomLevel() {
        return mMinZoomLevel;
    }

    public CMapProps setMinZoomLevel(int minZoomLevel) {
        this.mMinZoomLevel = minZoomLevel;
        return this;
    }

    public String getLanguageReg() {
        return mLanguageReg;
    }

    public void setLanguageReg(String mLanguageReg) {
        this.mLanguageReg = mLanguageReg;
    }

    public CtripMapLatLng getMapLatLng() {
        // With no explicit point, each call builds a fresh object with a null coordinate type that
        // is never stored, so edits to it are lost. With the defaults it is (0.0, 0.0).
        CtripMapLatLng mapLatLng = this.mapLatLng;
        if (mapLatLng == null) {
            mapLatLng = new CtripMapLatLng();
            mapLatLng.setLatLng(mInitialLat, mInitialLng);
        }
        return mapLatLng;
    }

    public void setMapLatLng(CtripMapLatLng mapLatLng) {
        this.mapLatLng = mapLatLng;
    }

    public boolean isShowOperateLayer() {
        return showOperateLayer;
    }

    public void setShowOperateLayer(boolean showOperateLayer) {
        this.showOperateLayer = showOperateLayer;
    }

    public boolean isClearMode() {
        return clearMode;
    }

    public void setClearMode(boolean clearMode) {
        this.clearMode = clearMode;
    }
}
