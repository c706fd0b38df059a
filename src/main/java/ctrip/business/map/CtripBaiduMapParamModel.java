package ctrip.business.map;

/**
 * 地图属性model
 * The map settings CtripBaiduMapBaseActivity.setAllProperties applies. Each default is the Baidu
 * map's own default.
 */
public class CtripBaiduMapParamModel {

    /** 缩放手势 */
    public boolean mNeedZoomGestures = true;

    /** 平移手势 */
    public boolean mNeedScrollGestures = true;

    /** 指南针 */
    public boolean mNeedCompass = true;

    /** 俯视手势 */
    public boolean mNeedOverlookGestures = true;

    /** 旋转手势 */
    public boolean mNeedRotateGestures = true;

    /** 底图标注 */
    public boolean mNeedMapPoi = true;

    /** 比例尺 */
    public boolean mShowScale = true;

    /** 缩放控件 */
    public boolean mShowZoomControls = true;

    /** 3D楼块 */
    public boolean mNeedBuildings = true;

    /** 缩放级别 */
    public float mZoom = 12f;
}
