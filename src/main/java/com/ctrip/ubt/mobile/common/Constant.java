/*
 * Shared compile-time constants for a mobile event-tracking agent, with no state and no methods.
 * The fields cover database file names and versions, keys for reading remote configuration and
 * local storage, event type tags with their payload versions, boxed integer codes for steps and
 * network types, time units in milliseconds, and default service endpoints. Many config-key fields
 * hold a string that differs from the field's name, so anything matching stored or served data
 * must use the value, not the name.
 */
package com.ctrip.ubt.mobile.common;

public class Constant {


    /**
     * The first store's file name and version are kept as a pair; the version is an int, so a
     * schema change means raising it next to this name.
     */
    public static final String DB_NAME                          = "UBT.db" ;
    public static final int    DB_VERSION                       = 1;

    /**
     * The second store uses its own file name, so it is a separate file from DB_NAME rather than a
     * new version of the same file.
     */
    public static final String DB_NAME_V2                          = "UBTMSG.db" ;
    public static final int    DB_VERSION_V2                       = 2;

    /**
     * This is independent of DB_VERSION_V2, so raising the store version leaves this data version
     * at 1 until it is changed on its own.
     */
    public static final int    DB_MSG_DATA_VERSION              = 1;

    public static final String BILL_DB_NAME                          = "UBTBILL.db" ;

    public static final String BILL_DB_NAME_V2                       = "UBTBILLV2.db" ;

    public static final String ANR_TRACK                          = "ANR_TRACK" ;

    public static final String TAG                          = "UBTMobileAgent";
    public static final String SDK_OS                       = "Android";

    /**
     * These are lookup keys whose values differ from their names; for example
     * EXACTMAPPINGBlackList holds "EXACTBLACKLIST", so a search for the field name's text would
     * miss it.
     */
    public static final String PREFIXBlackList               = "PREFIXBLACKLIST";
    public static final String SUFFIXBlackList               = "SUFFIXBLACKLIST";
    public static final String EXACTMAPPINGBlackList         = "EXACTBLACKLIST";
    public static final String VALIDATIONKEY                 = "enableValidation";
    public static final String ObjectParamsFix               = "traceObjectParamsFix";

    public static final String UBT_VER                      = "3.9.14.1";

    public static final String T_ACT_TRACK                  = "T_ACT_TRACK";
    public static final String APP_LAUNCH_PV                = "sdk_app_launch";
    public static final String APP_ENTER_BACKGROUND_PV      = "sdk_enter_background";
    public static final String APP_CARRIER                  = "sdk_app_carrier";
    public static final String DevTrace_Key_ResetEnv        = "sdk_app_reset_env";
    public static final String DevTrace_Key_OverLength      = "sdk_app_overlength";
    public static final String Metric_Key_PVDuration        = "sdk_app_pv_duration";
    public static final String Metric_Key_Clean_DB          = "sdk_storage_trim";
    public static final String Metric_Key_Data_Lose         = "sdk_fx_ubt_mobile_dataloss";
    public static final String Malfunction_Key_Error = "sdk_error_normal";
    public static final String Metric_Key_Error = "sdk_internal_error";
    public static final String Malfunction_Key_Error_Fatal = "sdk_error_fatal";
    public static final String Metric_Key_Error_Fatal = "$.internal.error.fatal";
    public static final String Trace_Key_PVDuration         = "sdk_pv_duration";
    public static final String Trace_Key_Gen_New_Vid        = "sdk_app_mobile_visitor_new";
    public static final String Metric_Key_DB_Status         = "sdk_db_status";

    /**
     * Step codes are boxed Integers 0 to 5. They fall inside the small-value cache of Integer, so
     * == between autoboxed copies happens to match, but equals does not depend on that.
     */
    public static final Integer Init                        = 0;
    public static final Integer Load_Config                 = 1;
    public static final Integer Check_Net                   = 2;
    public static final Integer Load_Queue                  = 3;
    public static final Integer Send_Data                   = 4;
    public static final Integer Crash_Report                = 5;

    /**
     * Network codes reuse the step codes: NONE 0, 2G 1, 3G 2, 4G 3, OTHER 4, WIFI 5. Renumbering a
     * step code therefore also renumbers a network type.
     */
    public static final Integer NET_TYPE_NONE               = Init;
    public static final Integer NET_TYPE_2G                 = Load_Config;
    public static final Integer NET_TYPE_3G                 = Check_Net;
    public static final Integer NET_TYPE_4G                 = Load_Queue;
    public static final Integer NET_TYPE_OTHER              = Send_Data;
    public static final Integer NET_TYPE_WIFI               = Crash_Report;
    /**
     * 5G is the only network code given as a literal, so it stays 6 even if the aliased step codes
     * change.
     */
    public static final Integer NET_TYPE_5G                 =   6;


    //CONFIG
    public static final String CONFIG_URL_UAT               = "http://gateway-uat.example/restapi/soa2/10290/GetConfigData.json?category=ubt-android";
    /**
     * The test endpoint uses plain HTTP and the production one HTTPS; both carry the same fixed
     * category query parameter.
     */
    public static final String CONFIG_URL_PRD               = "https://api.example/restapi/soa2/10290/GetConfigData.json?category=ubt-android";
    public static final String CONFIG_VER                   = "3.0";
    /**
     * "ver" and "rev" are key names, while CONFIG_VER holds the value "3.0" sent or compared under
     * them.
     */
    public static final String CONFIG_VER_KEY               = "ver";
    public static final String CONFIG_REV_KEY               = "rev";
    public static final String CONFIG_UPDATE                = "CONFIG_UPDATE";
    public static final String AutoTest_Mode                = "AutoTest_Mode";
    /**
     * DEBUG_MODE and Debug_Mode differ only in letter case and hold different strings, so they are
     * two distinct keys.
     */
    public static final String DEBUG_MODE                = "debug_mode";
    public static final String Debug_Mode                = "Debug_Mode";

    /**
     * Per-network refresh-period keys; the Wi-Fi and 2G/3G/4G keys map to the network codes above,
     * and no key here covers 5G.
     */
    public static final String CONFIG_WIFI_PERIOD           = "CONFIG_UPDATEPERIOD_WIFI";
    public static final String CONFIG_2G_PERIOD             = "CONFIG_UPDATEPERIOD_CELLULAR_2G";
    public static final String CONFIG_3G_PERIOD             = "CONFIG_UPDATEPERIOD_CELLULAR_3G";
    public static final String CONFIG_4G_PERIOD             = "CONFIG_UPDATEPERIOD_CELLULAR_4G";
    public static final String CONFIG_TEST_CDN              = "TEST_CDN";
    public static final String CONFIG_TEST_CDN_TIME         = "TEST_CDN_TIME";

    //DISPATCH
    public static final String DISPATCH_URL                 = "DISPATCH_URL";
    /**
     * Each dispatch URL key has a debug twin, and the HTTP_POST pair is read under "HTTP_SERVER"
     * names rather than its field names.
     */
    public static final String DISPATCH_URL_DEBUG           = "DISPATCH_URL_DEBUG";
    public static final String DISPATCH_URL_HTTP_POST = "HTTP_SERVER";
    public static final String DISPATCH_URL_HTTP_POST_DEBUG = "HTTP_SERVER_DEBUG";
    /**
     * The field name says topic id, but the key read is "DISPATCH_EXCLUDE_TYPES".
     */
    public static final String CLOSE_TOPICID                = "DISPATCH_EXCLUDE_TYPES";
    /**
     * Realtime priority is the short 99, against the default minimum of 1 in
     * DISPATCH_DEFAULT_MIN_PRIORITY.
     */
    public static final short  DISPATCH_REALTIME_PRIORITY   = 99;
    public static final String USE_TCP                    = "USE_TCP";
    public static final String USE_HTTP                    = "USE_HTTP";
    public static final String USE_HTTP_POST = "USE_HTTP_POST";
    public static final String USE_PVSpecify = "USE_PVSpecify";
    public static final String USE_DIRECT_SENDDATA = "USE_DIRECT_SENDDATA";
    /**
     * Type labels used by debug checks are upper-case words, unlike the "m_" type tags further
     * down.
     */
    public static final String Debug_Check_Key_Type_MONITOR = "MONITOR";
    public static final String Debug_Check_Key_Type_ACTION = "ACTION";
    public static final String Debug_Check_Key_Type_TRACE = "TRACE";
    public static final String Debug_Check_Key_Type_EXPOSURE = "EXPOSURE";
    public static final String Debug_Check_Key_Type_PRIVATETRACE = "PRIVATETRACE";
    public static final String Debug_Check_Key_Type_METRIC = "METRIC";
    public static final String Debug_Check_Key_Type_DEV_TRACE = "DEV_TRACE";
    /**
     * Classifier key and value form a pair; the key keeps the "$." prefix used by other internal
     * keys.
     */
    public static final String Debug_Trace_Topic_Classifier = "$.ubt.hermes.topic.classifier";
    public static final String Debug_Trace_Topic_Value = "DebugCustom";

    public static final String NORMAL_PERIOD                    = "DISPATCH_PERIOD";
    public static final String REALTIME_PERIOD                  = "DISPATCH_PERIOD_REALTIME";
    public static final String DISPATCH_WIFI_PERIOD             = "DISPATCH_PERIOD_WIFI";
    public static final String DISPATCH_2G_PERIOD               = "DISPATCH_PERIOD_CELLULAR_2G";
    public static final String DISPATCH_3G_PERIOD               = "DISPATCH_PERIOD_CELLULAR_3G";
    public static final String DISPATCH_4G_PERIOD               = "DISPATCH_PERIOD_CELLULAR_4G";
    /**
     * The keys served differ from these names, for example REALTIMESENDQUEUE_MAX_SIZE is read as
     * "REALTIME_QUEUE_SIZE".
     */
    public static final String PACKET_MAX_LENGTH = "DISPATCH_PACKET_MAX_LENGTH";
    public static final String MSG_COUNT_MAX_SIZE = "MSG_COUNT_MAXSIZE";
    public static final String REALTIMESENDQUEUE_MAX_SIZE = "REALTIME_QUEUE_SIZE";
    public static final short  DISPATCH_DEFAULT_MIN_PRIORITY = 1;
    public static final String LOAD_MSG_COUNT                   = "DISPATCH_DEQUEUE_SIZE";
    public static final String MESSAGE_PRIOR                    = "MESSAGE_PRIORITY";
    public static final String MESSAGE_TTL                      = "MESSAGE_TTL";
    public static final String EVENT_MAX_PER_SECOND             = "EVENT_THRESHOLD_MAXPERSECOND";
    public static final String EVENT_MAX_REPEAT                 = "EVENT_THRESHOLD_MAXREPEAT";
    public static final String HYBRID_V2                        = "HYBRID_V2";
    /**
     * Dotted tags that tell HTTP send errors apart from TCP send errors.
     */
    public static final String HTTP_SEND_ERROR                  = "sender.http";
    public static final String TCP_SEND_ERROR                   = "sender.tcp";
    public static final String MAX_PACKAGE_COUNT = "DISPATCH_MAX_PACKAGE";

   // SESSION
    public static final String SESSION_EXPIRE                   = "SESSION_EXPIRY";

    //Database
    public static final String DB_STORAGE_MAX_SIZE              = "DB_MAXSIZE";
    /**
     * Two size keys under a "QUEUE_" prefix, although the fields are named after the database.
     */
    public static final String DB_MAX_FILE_SIZE                 = "QUEUE_MAX_FILE_SIZE";
    public static final String DB_MAX_MSG_SIZE                  = "QUEUE_MAX_MESSAGE_SIZE";
    public static final String CUSTOM_SAMPLING_RATE             = "CUSTOM_SAMPLING_RATE";
    public static final String DEFAULT_SAMPLING_RATE            = "DEFAULT_SAMPLING_RATE";
    /**
     * KEY_MAX_LENGTH is a local number 100, while UBT_KEY_MAX_LENGTH is only the config key
     * "KEY_LENGTH_LIMIT" under which a limit can be served.
     */
    public static final Integer KEY_MAX_LENGTH                  = 100;
    public static final String UBT_KEY_MAX_LENGTH               = "KEY_LENGTH_LIMIT";

    public static final String DISABLED                         = "DISABLED";

    public static final String QUEUE_MAX_MESSAGES               = "LOCALQUEUE_MAXMESSAGES";


    //sharedPreference const
    public static final String UBT_MSQ_SEQ_NUM                  = "UBT_MSG_SEQ_NUM";
    public static final String UBT_PVID                         = "UBT_PVID";
    public static final String UBT_UUID                         = "UBT_UUID";
    public static final String UBT_RANDOM                       = "UBT_RANDOM";
    public static final String UBT_SID                          = "UBT_SID";
    public static final String UBT_LAUNCHID                     = "UBT_LAUNCHID";
    public static final String UBT_LAST_ACTIONTIME              = "UBT_LAST_ACTIONTIME";
    /**
     * The cached and current page-id keys differ only by the "CACHE_" prefix, so the two values
     * sit side by side in preferences.
     */
    public static final String UBT_CACHE_LATEST_PAGEID                  = "CACHE_LATEST_PAGEID";
    public static final String UBT_LATEST_PAGEID                = "LATEST_PAGEID";
    public static final String UBT_BOOTCOUNT                    = "UBT_BOOTCOUNT";
    public static final String UBT_FlAG                         = "UBT_FLAG";
    public static final String UBTDEBUG                         = "UBTDEBUG";

    //type
    public static final String TYPE_ACTION                      = "m_action";
    public static final String TYPE_TRACE                       = "m_trace";
    public static final String TYPE_EXPOSURE                    = "m_exposure";
    public static final String TYPE_MONITOR                     = "m_monitor";
    public static final String TYPE_HYBRID                      = "m_hybrid";
    public static final String TYPE_PAGEVIEW                    = "m_pv";
    public static final String TYPE_PRIVATE                     = "m_private";
    public static final String TYPE_MALFUNCTION                 = "m_malfunction";
    public static final String TYPE_METRIC                      = "m_metric";

    /**
     * Payload versions are strings, so they are compared as text, not as numbers.
     */
    public static final String ACTION_VERSION                   = "3";
    /**
     * ACTION_JS_URL is a config key, not a version, although it sits among the version strings.
     */
    public static final String ACTION_JS_URL                    = "ACTION_JS_URL";
    public static final String TRACE_VERSION                    = "3";
    public static final String EXPOSURE_VERSION                 = "1";
    public static final String MONITOR_VERSION                  = "1";
    public static final String METRIC_VERSION                  = "3";
    public static final String HYBRID_VERSION                    = "1";
    public static final String START_HYBRID_PAGE_VER = "1.0";
    public static final String PAGEVIEW_VERSION                 = "2";
    public static final String MALFUNCTION_VERSION = "1";
    /**
     * Error category keys share the "$.error." prefix and differ only in the last segment.
     */
    public static final String SOCKET_ERROR = "$.error.socket";
    public static final String DEFAULT_ERROR = "$.error.default";
    public static final String SQLITE_ERROR = "$.error.sqlite";
    /**
     * The upper-case value is the config key and the lower-case value is a separate string, so the
     * two are not interchangeable.
     */
    public static final String PROCEDURE_UPGRADE_CONF = "PROCEDURE_UPGRADE";
    public static final String PROCEDURE_UPGRADE = "procedure_upgrade";

    //METADATA
    public static final String META_PERSIST_VID                 = "persist_vid";
    public static final String META_LAUNCH_ID                   = "launchId";
    /**
     * The field is named as a timestamp but stores under "delFailCount"; stored data follows the
     * value.
     */
    public static final String META_LOADDB_TS                   = "delFailCount";
    public static final String META_DB_OPTIMIZE                 = "dbOptimize";
    public static final String META_RETRY_INTERVAL_RESIZE       = "retryInResize";
    public static final String LATEST_CLEAN_DB_INFO_KEY = "latest_clean_db_info";
    public static final String LATEST_SUCCESS_PVID_KEY = "latest_success_pvid";
    public static final String LATEST_SUCCESS_PV_TS_KEY = "latest_success_pv_ts";


    /**
     * Keys added to event data use either the "$." prefix or the "__" prefix, which keeps them
     * apart from user-supplied keys.
     */
    public static final String CallStackFrameClassNameKey = "$.callStackFrame";
    public static final String EmbeddedSource             = "EmbeddedSource";
    public static final String PV_Hierarchy_Index_Key     = "__page_level_index";
    public static final String Relation_Status_Key        = "__ubt_relation_Status";

    public static final String UserData_Length            = "__ubt_user_data_length";
    public static final String USER_MAX_LENGTH            = "USER_MAX_LENGTH";
    public static final String UserData_Identify_ID       = "__ubt_identify";
    public static final String UserData_Identify_ID_AutoFix       = "__ubt_identify_auto_fix";
    public static final String UserData_MSG_UNIQUE_ID     = "__ubt_msg_unique_id";
    public static final String SEND_TIMES           = "retry_times";
    /**
     * The trailing space lets a step name be appended directly, for example ERROR_PREFIX +
     * RESPONSE_PARSE gives "Error occurred during parseResponse".
     */
    public static final String ERROR_PREFIX           = "Error occurred during ";

    public static final String CACHE_SID                        = "CACHE_SID";

    public static final String RESPONSE_PARSE                  = "parseResponse";

    public static final String PAGEID_RELATION                = "pageid_relation";

    //发送的数据条数过多的提示信息
    public static final String LONG_MSG_WARN_KEY           = "UBT_WARN";
    public static final String LONG_MSG_WARN_VALUE           = "user data too long.";
    /**
     * Time units in milliseconds as int: MINUTE 60,000, HOUR 3,600,000, DAY 86,400,000, WEEK
     * 604,800,000. All fit in int, but int arithmetic such as 4 * WEEK gives 2,419,200,000, which
     * overflows int, so multiples need a long.
     */
    public static final int MINUTE                = 60*1000;
    public static final int HOUR                  = 60 * MINUTE;
    public static final int DAY                   = 24 * HOUR;
    public static final int WEEK                  = 7 * DAY;
    /**
     * SECOND is declared after MINUTE and is not used by it; MINUTE is built from the literal 60 *
     * 1000.
     */
    public static final int SECOND                = 1000;
    public static final String windowName                       = "CTRIP_ANDROID_VIEW";
    /**
     * Built at compile time from "//", windowName and "/PhoneWindow/DecorView", so changing
     * windowName changes this path prefix too.
     */
    public static final String prefixPath = "//" + windowName + "/PhoneWindow/DecorView";
    /**
     * Two tag keys for the same role; the second is the one named for RN.
     */
    public static final String ubtAutoActionTagKey = "ubt_auto_action_tag_key";
    public static final String ubtAutoActionTagKeyRN = "react_test_id";

    //-----------------TCP HOST SWITCH-------------------
    public static final String TCP_LONGConn = "L_TCP";
    public static final String TCP_HEADER_OPTIMIZE = "HEADER_TCP";
    public static final String BU_MSG_SEQ_NUM = "bu_msg_seq_num_file";
    public static final String RM_MSG_SEQ_NUM = "rm_msg_seq_num_file";
    public static final String MSG_SEQ_NUM = "msg_sequence_num_file";
    public static final String BU_RT_SEQ_NUM = "bu_rt_seq_num_file";
    public static final String RM_RT_SEQ_NUM = "rm_rt_seq_num_file";
    public static final String HYB_SEQ_NUM = "hybrid_sequence_num_file";
    public static final String SID_SEQ_NUM = "sid_sequence_num_file";
    public static final String MON_SEQ_NUM = "monitor_sequence_num_file";
    public static final String SENSOR_CHECK_TIME = "SENSOR_CHECK_TIME";
    /**
     * Both limits are boxed Integers, and the first is 500 times the second.
     */
    public static final Integer PROTOBUF_PACK_MAX_SIZE = 2000000;
    public static final Integer PACK_MAX_SIZE = 4000;
    /**
     * Each address lookup service has a test endpoint over HTTP and a production endpoint over
     * HTTPS.
     */
    public static final String SERVER_IP_CONFIG_URL_UAT               = "http://gateway-uat.example/restapi/soa2/23196/json/getUbtServerIP";
    public static final String SERVER_IP_CONFIG_URL_PRD               = "https://api.example/restapi/soa2/23196/json/getUbtServerIP";
    public static final String MCD_CONFIG_URL_UAT               = "http://gateway-uat.example/restapi/soa2/18088/getAppConfig";
    public static final String MCD_CONFIG_URL_PRD               = "https://api.example/restapi/soa2/18088/getAppConfig";
    public static final String ALIYUN_SERVER_IP_CONFIG_URL = "https://devwireless.example/api/json/getUbtServerIP";

    /**
     * The weighted list key is spelled "WEIGTH" in both name and value, so the stored key must
     * keep that spelling.
     */
    public static final String TCP_IP_LIST = "IP_LIST";

    public static final String TCP_WEIGTH_IP_LIST = "WEIGTH_IP_LIST";
    //保存serverIP解析结果地址
    public static final String SERVER_IP_List = "SERVER_IP_List";
    //开关指定debug IP地址, 以及IP地址列表
    public static final String TCP_SERVER_IP_DEBUG = "SERVER_IP_DEBUG";
    public static final String TCP_IP_LIST_DEBUG = "IP_LIST_DEBUG";

    /**
     * These IPv6 keys are separate: one prefers IPv6 and one enables it, and the third names an
     * IPv6 TCP host.
     */
    public static final String SERVERIP_IPV6_PREFER  = "IPV6_PREFER";
    public static final String SERVERIP_IPV6_ENABLE = "IPV6_ENABLE";
    public static final String TCP_HOST_IPV6 = "TCP_HOST_IPV6";

    public static final String TCP_HOST = "TCP_HOST";

    public static final String OPEN_SERVER_IP = "USE_SERVER_IP";

    public static final String OPEN_DISCARD_KEYS = "OPEN_DISCARD_KEYS";

    public static final String SERVER_IP_FORBID_LOCAL_IP = "ForbidLocalIp";

    public static final String ServerIPRequestIntervalTime = "ServerIPRequestIntervalTime";

    public static final String SwitchOpenHttpPost = "SwitchOpenHttpPost";

    /**
     * IP weights are plain ints ranging from 0 to 2000.
     */
    public static final int MIN_IP_WEIGHT = 0;
    public static final int MAX_IP_WEIGHT = 2000;

    /**
     * Each collection host has two paths, "bf.gif" and "bee/collect", the latter named for POST.
     * The test host uses HTTP, while the production, overseas and sg hosts use HTTPS.
     */
    public static final String UAT_HTTP_SEND_DEFAULT_URL  = "http://collect-uat.example/bf.gif";
    public static final String PRD_HTTP_SEND_DEFAULT_URL  = "https://collect.example/bf.gif";
    public static final String UAT_HTTP_SEND_DEFAULT_URL_POST  = "http://collect-uat.example/bee/collect";
    public static final String PRD_HTTP_SEND_DEFAULT_URL_POST  = "https://collect.example/bee/collect";
    public static final String PRD_HTTP_SEND_DEFAULT_OVERSEA_URL  = "https://collect-oversea.example/bf.gif";
    public static final String PRD_HTTP_SEND_DEFAULT_OVERSEA_URL_POST  = "https://collect-oversea.example/bee/collect";

    public static final String PRD_HTTP_SEND_DEFAULT_SING_URL  = "https://collect-sg.example/bf.gif";
    public static final String PRD_HTTP_SEND_DEFAULT_SING_URL_POST  = "https://collect-sg.example/bee/collect";

    //-----------------TCP HOST SWITCH-------------------

    //Bill v2
    public static final String BILL_INTERVAL         =             "BILL_REPORT_INTERVAL_MIN";
    public static final String BILL_ENABLE           =             "BILL_ENABLE";
    /**
     * The report endpoints follow the same pattern as the others, HTTP for test and HTTPS for
     * production.
     */
    public static final String UBT_BILL_URL_UAT               = "http://api-uat.example/restapi/soa2/33314/json/report";
    public static final String UBT_BILL_URL_PRD               = "https://api.example/restapi/soa2/33314/json/report";

}
