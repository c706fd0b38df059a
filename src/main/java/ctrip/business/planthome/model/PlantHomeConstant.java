/*
 * Holds the shared keys and defaults for the plant home page: the storage namespace and keys used
 * by PlantHomeUtils, the names of config blocks and events, and ad-SDK route strings.
 */
package ctrip.business.planthome.model;

/**
 * @desc 常量类
 */
public class PlantHomeConstant {
    public static final String PLANTHOMEPAGE = "PlantHomePage";
    public static final float DEFAULT_WIDE_SCREEN_RATIO = 0.7f;

    /**
     * Holds the JSON string written by saveContextInfo.
     */
    public static final String ContextInfoSPKey = "plathome_context_info";
    /**
     * Holds the time in epoch milliseconds of the last popup, which popupDidCall writes and
     * popupIsAllow reads.
     */
    public static final String PopupIntervalSPKey = "plathome_popup_latest";
    /**
     * The unit is seconds. PlantHomeUtils multiplies it by 1000, so 300 means five minutes between
     * popups.
     */
    public static final long DefaultPopupInterval = 300;
    /**
     * The key-value namespace under which both storage keys above are kept.
     */
    public static final String PlantHomeSPName = "CtripPlantHomeSP";

    public static final String SecondFloorConfig = "secondFloorConfig";
    public static final String FloatingNavigationBar = "floatingNavigationBarConfig";
    public static final String FloatingView = "floatingViewConfig";

    public static final String SideToolBoxConfig = "sideToolBoxConfig";
    public static final String TabBarConfig = "tabBarConfig";


    public static final String NavigatorEventConfig = "navigatorEventConfig";
    public static final String BottomPopupView = "bottomPopupEvent";
    public static final String ContainerScrollEvent = "containerScrollEvent";
    public static final String BizType = "bizType";

    public static final String TabBarHeight = "tabBarHeight";
    public static final String ContentHeight = "contentHeight";

    public static final String SELECTEDTABBUSNAME = "SELECTED_BUS_NAME";

    public static final String AD_SDK_GET_BANNER_AD = "adsdk/getBannerAd";
    public static final String AD_SDK_REFRESH_BANNER_AD = "adsdk/refreshBannerAd";

    public static final String ADConfig =  "adConfig";
    public static final String AD_SDK_DESTROY_BANNER_AD = "adsdk/destroyBannerAd";
}
