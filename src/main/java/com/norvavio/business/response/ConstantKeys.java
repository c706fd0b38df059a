/*
 * Gathers shared constants: integer request codes, string keys for settings, switches, pop-up
 * state, tracing and event fields, and enums that turn numeric codes into named values.
 * HOME_ENTRY_SETTINGS is not a literal. It is built from the app version name when this class is
 * initialized, so the application instance must exist by then, and the key differs from one app
 * version to the next.
 */
package com.norvavio.business.response;

import com.norvavio.m.WingonApplication;

import unnamed.AppPrefixUtils;

public class ConstantKeys {

    /**
     * The values 13 and 12 differ from each other and from the 32 used for the map plugin request.
     */
    public static final int USER_STATUS_CHANGED = 13;
    public static final int CLIENTID_CHANGED = 12;
    /**
     * 地图插件的请求码
     */
    public static final int RequestMapPlugin = 32;

    /**
     * 地图插件返回对象
     */
    public static final String KeyMapPluginObject = "K_KeyMapPluginObject";

    /**
     * 邮件验证开启的key
     */
    public static final String VERIFICATION_SETTING_KEY = "verification";
    /**
     * 邮件开启的key
     */
    public static final String EMAIL_SETTING_KEY = "email";

    /**
     * 场景
     */
    public static final String SCENE = "scene";

    /**
     * 推送订阅状态
     */
    public static final String PUSH_SUBSCRIBE_STATUS = "pushSubscribeStatus";


    /**
     * edm订阅状态
     */
    public static final String EDM_SUBSCRIBE_STATUS = "edmSubscribeStatus";
    /**
     * 判断是否是第一次使用
     */
    public static final String NOT_FIRST_RUN = "K_Not_First_run";
    /**
     * 判断是否显示网络无链接提示框
     */
    public static final String IS_SHOW_NETERROR = "K_Is_Show_NetError";

    /**
     * GoogleToken
     */
    public static final String GOOGLE_TOKEN_KEY = "norvaVio_google_token_key";

    /**
     * ChannelToken
     */
    public static final String CHANNEL_TOKEN_KEY = "norvavio_channel_token_key";

    /**
     * 是否打开MUPDF
     */
    public static final String ENABLE_MU_PDF_KEY = "enable_mupdf_android";
    /**
     * 是否已检查权限
     */
    public static final String KeyPermissionChecked = "KeyPermissionChecked";
    /**
     * 首页入口配置
     */
    public static final String HOME_ENTRY_SETTINGS = AppPrefixUtils.getAppVersionName(WingonApplication.getInstance().getApplicationContext()) + "_ENTRY_SETTING";
    /**
     * VoIP开关配置
     */
    public static final String ENABLE_VOIP_FUNCTION = "enable_voip_function";
    /**
     * 是否开启首页浏览开关
     */
    public static final String ENABLE_HOME_BROWSE = "enable_home_browse";
    /**
     * 是否开始行程卡
     */
    public static final String ENABLE_HOME_JOURNEY_CARD = "enable_home_journey_card";

    /**
     * 关闭首页通知组件时，记录的日期key
     */
    public static final String CLOSE_SYSTEM_NOTIFICATION_COMPONENT_DATE_KEY = "closeSystemNotificationComponentDateKey";

    /**
     * 是否显示首页通知组件Key
     */
    public static final String SHOW_COMPONENT = "showComponent";

    /**
     * 首页tab
     */
    public static final String THEME_TAB = "K_THEMETAB";

    /**
     * The key string is the same as the constant's name.
     */
    public static final String CT_3W_NEW_SYSTEM_WHITELIST = "CT_3W_NEW_SYSTEM_WHITELIST";

    /**
     * These keys share the "K_" prefix with NOT_FIRST_RUN, IS_SHOW_NETERROR and THEME_TAB, and
     * each one's string is distinct.
     */
    public static final String KeyShakeEnabled = "K_ShakeEnabled";
    public static final String KeyShakeFirstUsage = "K_ShakeFirstUsage";
    public static final String KeyShakeFunctionInvalid = "K_ShakeFunctionInvalid";

    public static final String KeyRatingClicked = "K_RatingClicked";
    public static final String KeyFeedbackClicked = "K_FeedbackClicked";
    public static final String KeyInviteClicked = "K_InviteClicked";
    public static final String KeySignInClicked = "K_SignInClicked";
    public static final String KeyHasUnReadMsg = "K_HasUnReadMsg";

    public static final String LONG_URL_FORMAL_TIMEOUT = "long_url_formal_timeout";

    /**
     * 福利顶层弹窗次数
     */
    public static final String KEY_CLOSE_WEAL_POPUP_TIMES = "_weal_popup_times";
    /**
     * 用户最后关闭福利顶层弹窗的时间
     */
    public static final String KEY_SHOW_WEAL_POPUP_TIME_PREFIX = "show_weal_popup_time_prefix";
    /**
     * 用户最后关闭等级权益顶层弹窗的时间
     */
    public static final String KEY_SHOW_UPGRADE_RIGHTS_POPUP_TIME_PREFIX = "show_upgrade_rights_popup_time_prefix";

    /**
     * Each trace has a name string and, except TRACE_HYBRID_JOURNEY_FCP, an int flag. The flags
     * used are 0, 1, 2, 3, 4, 6 and 7, each once, so a flag leads back to exactly one name.
     * Declaration order is not flag order: DINGZHIYOU is 4 and ONLINE is 2.
     */
    public static final String TRACE_APP_HOME_TTI = "app_home_tti";
    public static final int TRACE_FLAG_APP_HOME_TTI = 0;
    public static final String TRACE_HYBRID_FIRST_SCREEN_TTI = "hybrid_first_screen_tti";
    public static final int TRACE_FLAG_HYBRID_FIRST_SCREEN_TTI = 1;
    public static final String TRACE_DINGZHIYOU_FIRST_SCREEN_TTI = "dingzhiyou_first_screen_tti";
    public static final int TRACE_FLAG_DINGZHIYOU_FIRST_SCREEN_TTI = 4;

    public static final String TRACE_ONLINE_FIRST_SCREEN_TTI = "online_first_screen_tti";
    public static final int TRACE_FLAG_ONLINE_FIRST_SCREEN_TTI = 2;
    public static final String TRACE_HYBRID_JOURNEY_FCP = "hybrid_journey_fcp";
    public static final String TRACE_HYBRID_JOURNEY_FIRST_SCREEN_TTI = "hybrid_journey_first_screen_tti";
    public static final int TRACE_FLAG_HYBRID_JOURNEY_FIRST_SCREEN_TTI = 6;
    public static final int TRACE_FLAG_LOCATION = 3;
    public static final String TRACE_LOCATION = "location";

    public static final String TRACE_LONG_URL_FORMAL_PERFORMANCE = "long_url_formal_performance";
    public static final int TRACE_FLAG_LONG_URL_FORMAL_PERFORMANCE = 7;

    /**
     * Names and strings differ: KEY_SCREEN_SIZE is "screen_resolution" and KEY_EVENT_TAG is
     * "label", while KEY_EVENT_LABEL is "event_label". Go by the strings as written.
     */
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_EVENT_LABEL = "event_label";
    public static final String KEY_EVENT_VALUE = "event_value";
    public static final String KEY_EVENT_TIME = "event_time";
    public static final String KEY_SCREEN_NAME = "screen_name";
    public static final String KEY_SCREEN_SIZE = "screen_resolution";
    /**
     * "OpenScreen" starts with a capital, but "click" and "input" do not. The exact case is part
     * of each value.
     */
    public static final String KEY_EVENT_OPEN_SCREEN = "OpenScreen";
    public static final String KEY_EVENT_CLICK = "click";
    public static final String KEY_EVENT_INPUT = "input";
    public static final String KEY_EVENT_TAG = "label";

    /**
     * The stage of a flight in flight status ("StageStatus"): planned, taken off, arrived, delayed
     * or cancelled. Read from the response by constant name.
     */
    public enum StageStatus {
        Plan,
        TakeOff,
        Arrive,
        Delays,
        Cancel;

        /** Whether other is this stage; false for null. */
        public boolean equal(StageStatus other) {
            // Identity is enough because each enum constant exists only once.
            return this == other;
        }
    }

    /**
     * The punctuality of a flight in flight status ("TimeStatus"), kept as the response gives it.
     */
    public enum TimeStatus {
    }

    /**
     * The kind of a place in the flight city search (FlightPoiInfo "Type"): a city with or without
     * an airport, an airport, a province, a scenic spot or a country; any other code is OTHER.
     * No file gives the server's codes: 3 to 6 are this app's own (assumed), in the order the
     * search list's icon switch names them.
     */
    public enum PoiType {
        City_With_Airport(1),
        Airport(2),
        City_No_Airport(3),
        Province(4),
        Scenery(5),
        Country(6),
        OTHER(-1);

        /**
         * Each code is fixed at declaration. OTHER uses -1, which lies outside the positive codes
         * 1 to 6.
         */
        private final int value;

        PoiType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static PoiType getPoiType(int value) {
            // A linear scan over values() returns the constant whose code matches. For example, 2
            // gives Airport and 6 gives Country, while 0 or 7 give OTHER. -1 also gives OTHER,
            // because it matches OTHER's own code.
            for (PoiType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    /**
     * Maps notification codes 0 to 10 one-to-one onto named categories, with DEFAULT (value 100)
     * for any other code. getTypeName gives each category a text label.
     */
    public enum Notification_Category {
        UPDATE(0),
        ACTIVITY(1),
        FLIGHT_STATUS(2),
        DEEP_LINK(3),
        ORDER(4),
        CHANGE_NOTIFY(5),
        SYSTEM_NOTICE_COMMON(6),
        WHERE_TO_COMMON(7),
        ORDER_NOTICE_COMMON(8),
        ACTIVITY_COMMON(9),
        CUSTOMER_SERVICE_COMMON(10),
        DEFAULT(100);

        private int value;

        Notification_Category(int value) {
            this.value = value;
        }

        public static Notification_Category getNotificationCategory(int value) {
            // Any code outside 0 to 10, negatives included, falls to DEFAULT. Since 100 also lands
            // there, getNotificationCategory(c.getValue()) returns c for all twelve constants.
            switch (value) {
                case 0:
                    return UPDATE;
                case 1:
                    return ACTIVITY;
                case 2:
                    return FLIGHT_STATUS;
                case 3:
                    return DEEP_LINK;
                case 4:
                    return ORDER;
                case 5:
                    return CHANGE_NOTIFY;
                case 6:
                    return SYSTEM_NOTICE_COMMON;
                case 7:
                    return WHERE_TO_COMMON;
                case 8:
                    return ORDER_NOTICE_COMMON;
                case 9:
                    return ACTIVITY_COMMON;
                case 10:
                    return CUSTOMER_SERVICE_COMMON;
                default:
                    return DEFAULT;
            }
        }


        public static String getTypeName(Notification_Category category) {
            String typeName = "";
            // A null category throws NullPointerException at the switch. The labels do not follow
            // the constant names: ORDER_NOTICE_COMMON gives "XOrderNoticeCommon", ACTIVITY_COMMON
            // gives "YActivityCommon" and ACTIVITY gives "Activities".
            switch (category) {
                case UPDATE:
                    typeName = "Update";
                    break;
                case ACTIVITY:
                    typeName = "Activities";
                    break;
                case FLIGHT_STATUS:
                    typeName = "FlightNotice";
                    break;
                case DEEP_LINK:
                    typeName = "Deeplink";
                    break;
                case ORDER:
                    typeName = "Order";
                    break;
                case CHANGE_NOTIFY:
                    typeName = "ChangeNotify";
                    break;
                case SYSTEM_NOTICE_COMMON:
                    typeName = "SystemNoticeCommon";
                    break;
                case WHERE_TO_COMMON:
                    typeName = "WhereToCommon";
                    break;
                case ORDER_NOTICE_COMMON:
                    typeName = "XOrderNoticeCommon";
                    break;
                case ACTIVITY_COMMON:
                    typeName = "YActivityCommon";
                    break;
                case CUSTOMER_SERVICE_COMMON:
                    typeName = "CUSTOMER_SERVICE_COMMON";
                    break;
                // Only DEFAULT reaches this branch, because every other constant has its own case.
                // As a result, the starting "" is always overwritten.
                default:
                    typeName = "DEFAULT";
                    break;
            }
            return typeName;
        }

        public int getValue() {
            return value;
        }

    }

}
