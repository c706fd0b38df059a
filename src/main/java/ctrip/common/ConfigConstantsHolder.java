/*
 * Public static configuration values that stay null until some code assigns them, read through the
 * class itself.
 */
package ctrip.common;

public class ConfigConstantsHolder {

    public static String APP_ID;
    public static String INNER_VERSION;
    /**
     * 测试环境ip
     */
    public static String SERVER_IP_TEST;

    public static String SOURCEID;

    public static String SYSTEMCODE;
    public static String UBT_APPID;
    public static String VERSION_NAME;
}
