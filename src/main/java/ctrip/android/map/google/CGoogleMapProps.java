/*
 * A plain serializable holder of settings. Each private field has a getter and a setter that store
 * and return the value as given, without checks or copies.
 */
package ctrip.android.map.google;

import java.io.Serializable;
import java.util.ArrayList;

import ctrip.android.map.CtripMapLatLng;

/**
 * Start settings of a CGoogleMapView: business type, API keys and map id, language/region, the
 * initial center (in Google coordinates) and zoom, the zoom limits, and the clear-mode and scale
 * switches passed to the map page. Defaults follow CMapProps.
 */
public class CGoogleMapProps implements Serializable {
    /**
     * bizType starts empty rather than null, while the other strings and the key list stay null
     * until set.
     */
    private String bizType = "";
    private ArrayList<String> googleKeys;
    private String googleMapId;
    private String languageReg;
    private String countryCode;
    /**
     * Null until set; the setter keeps the caller's object, so later changes to that object show
     * here.
     */
    private CtripMapLatLng initalCenter;
    /**
     * By default the map starts at zoom 12 within limits of 3 to 20. The setters accept any value,
     * so callers keep min at or below start and start at or below max.
     */
    private double initalZoomLevel = 12.0;
    private float maxZoomLevel = 20;
    private float minZoomLevel = 3;
    /**
     * Both switches are off by default.
     */
    private boolean clearMode;
    private boolean showScale;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public ArrayList<String> getGoogleKeys() {
        return googleKeys;
    }

    /**
     * The list itself is stored, not a copy, so the caller and this holder share it.
     */
    public void setGoogleKeys(ArrayList<String> googleKeys) {
        this.googleKeys = googleKeys;
    }

    public String getGoogleMapId() {
        return googleMapId;
    }

    public void setGoogleMapId(String googleMapId) {
        this.googleMapId = googleMapId;
    }

    public String getLanguageReg() {
        return languageReg;
    }

    public void setLanguageReg(String languageReg) {
        this.languageReg = languageReg;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public CtripMapLatLng getInitalCenter() {
        return initalCenter;
    }

    public void setInitalCenter(CtripMapLatLng initalCenter) {
        this.initalCenter = initalCenter;
    }

    public double getInitalZoomLevel() {
        return initalZoomLevel;
    }

    public void setInitalZoomLevel(double initalZoomLevel) {
        this.initalZoomLevel = initalZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    public boolean isClearMode() {
        return clearMode;
    }

    public void setClearMode(boolean clearMode) {
        this.clearMode = clearMode;
    }

    public boolean isShowScale() {
        return showScale;
    }

    public void setShowScale(boolean showScale) {
        this.showScale = showScale;
    }
}
