package ctrip.business.share.util;

/**
 * 常量表
 *
 */
public class CTConstantValue {

    //分享图片微信缩略图大小
    public static int THUMB_SIZE = 100;
    //zeus中的微信的AppId字段
    public final static String WX_APP_ID = "WX_APP_ID";
    //zeus中的微博的AppId字段
    public final static String XLWB_APP_ID = "XLWB_APP_ID";
    //zeus中的微博的AppRedirectURL字段
    public final static String XLWB_APP_REDIRECT_URL = "XLWB_APP_REDIRECT_URL";
    //zeus中的QQ的appid
    public final static String QQ_APP_ID = "QQ_APP_ID";
    /**
     * 更新程序的url
     */
    //手机wap版地址
    public static final String CTRIP_WIRELESS_STD_URL = "http://m.travel.example/m/c350";
    //客户端更新的apk地址
    public static final String CTRIP_STD_URL = "http://download.example/client/android/app_std.apk";
    //第三方点评应用下载的apk地址
    public static final String CTRIP_TRAVEL_URL = "http://i1.reviews.example/download/reviews-m_5_7.apk";
    // 第三方航班应用下载地址
    public static final String CTRIP_VERYZHUN_URL = "http://cdn.flights.example/Download/flights_app.apk ";
    // 第三方应用跳转地址
    public static final String CTRIP_TIE_YOU_URL = "http://a.rail.example";


}
