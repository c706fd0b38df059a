package ctrip.business.crn.newmap;

/**
 *   常量类
 */
public class CRNMapModule {
    /**
     * 给地图添加所有annotation点
     */
    public static final String ADD_ANNOTATIONS = "addMapAnnotationsForProxyView";

    /**
     *  同上，支持添加显示userLocation
     */
    public static final String ADD_ANNOTATIONS_WITH_USER_LOCATION = "addMapAnnotationsAndUserLocationForProxyView";

    /**
     * 给地图添加所有annotations点，并自动适配annotations位置
     */
    public static final String ADD_ANNOTATIONS_AUTO_SCALE = "addMapAnnotationsForProxyViewAutoScale";

    /**
     * 移除地图所有annotations
     */
    public static final String REMOVE_ANNOTATIONS_WITH_CALLBACK = "removeAnnotationsWithCallback";

    /**
     * 给地图添加所有annotations点，同时自动适配annotations的位置，留出边距
     */
    public static final String ADD_ANNOTATIONS_WITH_PADDING = "addMapAnnotationsForProxyViewWithPadding";
}
